package com.seltezo.hdcamera.foundation.api.beans;

import java.util.List;

/**
 * The config of a finder or skin-analyze pack: its images and watermark.
 */
public class FinderConfig {

    private List<String> images;

    private String waterMark;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }
}
