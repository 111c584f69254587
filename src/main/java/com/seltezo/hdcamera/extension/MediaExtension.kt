/*
 * Declares MediaExtension as a singleton object that has no members.
 */
package com.seltezo.hdcamera.extension

object MediaExtension {

}
