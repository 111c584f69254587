package com.seltezo.hdcamera.foundation.api.beans;

import java.util.List;

/**
 * The ext of a filter pack: names and overlay color [r, g, b, a].
 */
public class FilterExtBean {

    private LanBean lan;

    private List<Double> overlay;

    public LanBean getLan() {
        return lan;
    }

    public void setLan(LanBean lan) {
        this.lan = lan;
    }

    public List<Double> getOverlay() {
        return overlay;
    }

    public void setOverlay(List<Double> overlay) {
        this.overlay = overlay;
    }
}
