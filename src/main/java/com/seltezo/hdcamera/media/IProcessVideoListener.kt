/*
 * Reports processing progress as an integer and success with a path.
 */
package com.seltezo.hdcamera.media

interface IProcessVideoListener {
    fun onProcessProgress(progress: Int)
    fun onProcessSuccess(path:String)
}
