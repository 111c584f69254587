package com.seltezo.hdcamera.foundation.api.beans;

/**
 * The ext of a resource pack: its names.
 */
public class ExtBean {

    private LanBean lan;

    public LanBean getLan() {
        return lan;
    }

    public void setLan(LanBean lan) {
        this.lan = lan;
    }
}
