/*
 * Empty class with no members; it holds no state or behaviour.
 */
package com.seltezo.hdcamera.media

class MathMethodUtil {

}
