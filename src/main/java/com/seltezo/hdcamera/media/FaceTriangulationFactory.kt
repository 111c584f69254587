/*
 * Returns FaceTriangulation.instance; invoking the object and calling createTriangulation give the
 * same result.
 */
package com.seltezo.hdcamera.media

internal object FaceTriangulationFactory : () -> FaceTriangulation {

    override fun invoke(): FaceTriangulation {
        return createTriangulation()
    }

    fun createTriangulation(): FaceTriangulation {
        return FaceTriangulation.instance
    }
}
