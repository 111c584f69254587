/*
 * Callback for a tapped face item, with its position and bean.
 */
package com.seltezo.hdcamera.gui.view.adapter

interface IFaceAdapterListener{
	fun onItemClick(position: Int, faceBean: FaceBean)

}
