/*
 * Holds two strings, rainbow and lookup, each null until its setter runs; nothing here reads or
 * checks them.
 */
package com.seltezo.hdcamera.foundation.api.beans;

public class EffectConfigBean {

    private String rainbow;

    private String lookup;

    public String getRainbow() {
        return rainbow;
    }

    public void setRainbow(String rainbow) {
        this.rainbow = rainbow;
    }

    public String getLookup() {
        return lookup;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }
}
