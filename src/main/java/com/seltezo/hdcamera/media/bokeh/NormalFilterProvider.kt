/*
 * Singleton factory function that returns a new NormalFilter on each invoke.
 */
package com.seltezo.hdcamera.media.bokeh

import com.momo.mcamera.mask.NormalFilter

object NormalFilterProvider : () -> NormalFilter {

	/**
	* 描述：创建效果 filter 的实例对象
	*/
	override fun invoke(): NormalFilter = NormalFilter()
}
