/*
 * Each invocation or create call builds a new EyeSparkleFilter instance.
 */
package com.seltezo.hdcamera.media.makeup2

object EyeSparkleFilterFactory : (() -> EyeSparkleFilter) {

    override fun invoke(): EyeSparkleFilter = create()

    fun create(): EyeSparkleFilter {
        return EyeSparkleFilter()
    }

}
