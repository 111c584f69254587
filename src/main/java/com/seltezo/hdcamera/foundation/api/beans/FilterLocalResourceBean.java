package com.seltezo.hdcamera.foundation.api.beans;

import java.util.List;

/**
 * The config of a bundled filter resource: its image files.
 */
public class FilterLocalResourceBean {

    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
