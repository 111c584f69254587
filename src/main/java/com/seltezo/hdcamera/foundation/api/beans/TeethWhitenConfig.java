/*
 * Holds two strings, lookup and mask, each null until its setter runs; this class neither reads
 * nor validates them.
 */
package com.seltezo.hdcamera.foundation.api.beans;

public class TeethWhitenConfig {

    private String lookup;
    private String mask;

    public String getLookup() {
        return lookup;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
