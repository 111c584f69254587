/*
 * Records capture settings for one photo or video: effect and filter names, camera position,
 * aspect, a blur amount, a capture delay and two int fields named is_*. With only the default
 * constructor, every field starts at 0 or null until its setter is called, and no setter checks
 * its value.
 */
package com.seltezo.hdcamera.foundation.api.beans;

public class PhotoVideoInfo {

    private String effectname;
    private String camera_position;
    /**
     * A float with no bounds enforced here; whatever is set comes back unchanged from
     * getBlur_amount.
     */
    private float blur_amount;
    private int capture_delay;
    /**
     * Stored as an int rather than a boolean; this class sets no rule for which values count as
     * enabled.
     */
    private int is_auto_save_enabled;
    private int is_touchsreen_capture_enabled;
    private String aspect;
    private String filtername;

    public float getBlur_amount() {
        return blur_amount;
    }

    public void setBlur_amount(float blur_amount) {
        this.blur_amount = blur_amount;
    }

    public int getCapture_delay() {
        return capture_delay;
    }

    public void setCapture_delay(int capture_delay) {
        this.capture_delay = capture_delay;
    }

    public String getCamera_position() {
        return camera_position;
    }

    public void setCamera_position(String camera_position) {
        this.camera_position = camera_position;
    }

    public int getIs_auto_save_enabled() {
        return is_auto_save_enabled;
    }

    public void setIs_auto_save_enabled(int is_auto_save_enabled) {
        this.is_auto_save_enabled = is_auto_save_enabled;
    }

    public int getIs_touchsreen_capture_enabled() {
        return is_touchsreen_capture_enabled;
    }

    public void setIs_touchsreen_capture_enabled(int is_touchsreen_capture_enabled) {
        this.is_touchsreen_capture_enabled = is_touchsreen_capture_enabled;
    }

    public String getEffectname() {
        return effectname;
    }

    public void setEffectname(String effectname) {
        this.effectname = effectname;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getFiltername() {
        return filtername;
    }

    public void setFiltername(String filtername) {
        this.filtername = filtername;
    }
}
