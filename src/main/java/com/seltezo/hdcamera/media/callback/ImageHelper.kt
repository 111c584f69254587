package com.seltezo.hdcamera.media.callback

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image

class ImageHelper {

    /**
     * Only images in one of these formats can be converted:
     *
     * [ImageFormat.YUV_420_888]
     *
     * [ImageFormat.NV21]
     *
     * [ImageFormat.YV12]
     *
     * @return `true` if the image format is supported
     */
    private fun isImageFormatSupported(image: Image): Boolean {
        return when (image.format) {
            ImageFormat.YUV_420_888, ImageFormat.NV21, ImageFormat.YV12 -> true
            else -> false
        }
    }

    /**
     * Copies the cropped Y, U and V planes of [image] into one byte array.
     *
     * @param image       the Image to convert; it is expected to have three YUV 4:2:0 planes.
     * @param colorFormat either [COLOR_FormatI420] (Y, then U, then V) or
     * [COLOR_FormatNV21] (Y, then interleaved V and U).
     * @return the converted YUV data
     */
    private fun getDataFromImage(image: Image, colorFormat: Int): ByteArray {
        require(!(colorFormat != COLOR_FormatI420 && colorFormat != COLOR_FormatNV21)) { "only support COLOR_FormatI420 " + "and COLOR_FormatNV21" }
        if (!isImageFormatSupported(image)) {
            throw RuntimeException("can't convert Image to byte array, format " + image.format)
        }
        val crop = image.cropRect
        val format = image.format
        val width = crop.width()
        val height = crop.height()
        val planes = image.planes
        val rowData = ByteArray(planes[0].rowStride)
        // All three accepted formats are 12 bits per pixel, so a 640x480 crop gives 460800 bytes.
        val bufferSize = width * height * ImageFormat.getBitsPerPixel(format) / 8
        val data = ByteArray(bufferSize)

        // Start offset and step in the output array for each plane.
        val channelOffset = intArrayOf(0, 0, 0)
        val outputStride = intArrayOf(1, 2, 2)
        when (colorFormat) {
            COLOR_FormatI420 -> {
                channelOffset[0] = 0
                channelOffset[1] = width * height
                // V follows Y and the quarter-size U plane. For 640x480, U starts at 307200 and V
                // at 384000.
                channelOffset[2] = (width.toDouble() * height * 1.25).toInt()

                outputStride[0] = 1
                outputStride[1] = 1
                outputStride[2] = 1
            }
            COLOR_FormatNV21 -> {
                channelOffset[0] = 0
                // V and U both step by 2, with U one byte after V, so chroma is interleaved as
                // V,U.
                channelOffset[1] = width * height + 1
                channelOffset[2] = width * height

                outputStride[0] = 1
                outputStride[1] = 2
                outputStride[2] = 2
            }
            else -> {
            }
        }
        for (i in planes.indices) {
            val buffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride

            // For multi-planar yuv images, assuming yuv420 with 2x2 chroma subsampling.
            val w = if (i == 0) width else width / 2
            val h = if (i == 0) height else height / 2

            // Chroma planes are subsampled, so the crop origin is halved for planes 1 and 2.
            buffer.position(rowStride * (crop.top / (if (i == 0) 1 else 2)) + pixelStride * (crop.left / (if (i == 0) 1 else 2)))
            for (row in 0 until h) {
                var length: Int
                if (pixelStride == 1 && outputStride[i] == 1) {
                    length = w
                    buffer[data, channelOffset[i], length]
                    channelOffset[i] += length
                } else {
                    // The last pixel needs only one byte. For w=320 and pixelStride 2, this reads
                    // 639 bytes, so the read never runs past the buffer end.
                    length = (w - 1) * pixelStride + 1
                    buffer[rowData, 0, length]
                    for (col in 0 until w) {
                        data[channelOffset[i]] = rowData[col * pixelStride]
                        channelOffset[i] += outputStride[i]
                    }
                }
                // No skip after the last row, because the row stride could move the position past
                // the buffer limit.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length)
                }
            }
        }
        return data
    }

    companion object {
        private const val COLOR_FormatI420 = 1
        private const val COLOR_FormatNV21 = 2
    }
}
