/*
 * Supplies a new HeadEnlargeGroupFilter on each call, so the object can serve as a lazy
 * initializer.
 */
package com.seltezo.hdcamera.media.effect

import com.seltezo.hdcamera.media.effect.headwarp.HeadEnlargeGroupFilter

internal object HeadEnlargeFilterFactory : () -> HeadEnlargeGroupFilter {
    override fun invoke(): HeadEnlargeGroupFilter {
        return HeadEnlargeGroupFilter()
    }
}
