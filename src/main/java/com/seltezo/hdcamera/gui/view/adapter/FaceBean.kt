package com.seltezo.hdcamera.gui.view.adapter

// One detected face in the face list: its finder colour and user id
class FaceBean(val color: Int, val userId: String)
