/*
 * Returns a new BlackenFilter on each call, with nothing cached or shared.
 */
package com.seltezo.hdcamera.media.effect.heatdeath

object BlackenFilterFactory {
    fun createFilter(): BlackenFilter {
        return BlackenFilter()
    }
}
