/*
 * Holds one beauty filter's display data and parameters as mutable properties on a BeautyBaseBean.
 */
package com.seltezo.hdcamera.gui.view.adapter

class BeautyFilterBean(
    var url: String,
    var name: String,
    var color: Int,
    var value: Float,
    var id: String,
    var version: Int,
    var valueType: String,
    var styleType: String,
    var overlayColor: Int
) : BeautyBaseBean() {

}
