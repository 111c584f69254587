/*
 * Plain holder for four text fields describing one animated view.
 */
package com.seltezo.hdcamera.foundation.gui.view.animation;

public class ViewInfo {
    public String name;
    public String value;
    public String label;
    public String description;

}
