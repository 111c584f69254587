/*
 * A runnable that writes the byte arrays into a cache-directory file named by owner.fileName,
 * leaving the writing itself to owner.writeFile10K.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.util.CameraDirs
import java.io.File

internal class WriteFileRunnable(val owner: LoginPresenter, val bytes: Array<ByteArray>) : Runnable {

    override fun run() {
        val file = File(CameraDirs.getCacheDir(), owner.fileName)
        owner.writeFile10K(file, bytes)
    }
}
