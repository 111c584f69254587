/*
 * Empty open base type that bean classes can extend.
 */
package com.seltezo.hdcamera.gui.view.adapter

open class BeautyBaseBean
