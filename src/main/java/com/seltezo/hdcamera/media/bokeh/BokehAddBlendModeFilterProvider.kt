/*
 * Singleton factory function that returns a new BokehAddBlendModeFilter on each invoke.
 */
package com.seltezo.hdcamera.media.bokeh

object BokehAddBlendModeFilterProvider : () -> BokehAddBlendModeFilter {

	/**
	* 描述：创建效果 filter 的实例对象
	*/
	override fun invoke(): BokehAddBlendModeFilter = BokehAddBlendModeFilter()
}
