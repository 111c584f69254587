/*
 * Declares an empty package-private class with no members.
 */
package com.seltezo.hdcamera.gui.view.effect;

class EffectHelper {
}
