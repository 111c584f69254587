package com.seltezo.hdcamera.foundation.api.beans;

import java.util.List;

/**
 * The ext of a resource pack: its names; beauty and makeup packs add their colours (r, g, b, alpha
 * 0..1) and value type, makeup its none_type, styles their type.
 */
public class ExtBean {

    private LanBean lan;
    private List<Double> color;
    private List<Double> overlay;
    private ValueBean value;
    private String none_type;
    private String type;

    public List<Double> getColor() {
        return color;
    }

    public List<Double> getOverlay() {
        return overlay;
    }

    public ValueBean getValue() {
        return value;
    }

    public String getNone_type() {
        return none_type;
    }

    public String getType() {
        return type;
    }

    public static class ValueBean {
        private String type;

        public String getType() {
            return type;
        }
    }

    public LanBean getLan() {
        return lan;
    }

    public void setLan(LanBean lan) {
        this.lan = lan;
    }
}
