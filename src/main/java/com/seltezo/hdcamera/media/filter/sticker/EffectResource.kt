package com.seltezo.hdcamera.media.filter.sticker

// An unpacked sticker effect: the paths of its frame images in play order and the rate they play at.
class EffectResource(val frames: List<String>, val fps: Int)
