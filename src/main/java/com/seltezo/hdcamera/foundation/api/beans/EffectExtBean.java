package com.seltezo.hdcamera.foundation.api.beans;

import java.util.List;

/**
 * The ext of an effect pack: names, plugins and whether it overlays a filter.
 */
public class EffectExtBean {

    private LanBean lan;

    private List<PlugginsBean> pluggins;

    private boolean has_overlay_filter;

    private boolean video_support;

    public LanBean getLan() {
        return lan;
    }

    public void setLan(LanBean lan) {
        this.lan = lan;
    }

    public List<PlugginsBean> getPluggins() {
        return pluggins;
    }

    public void setPluggins(List<PlugginsBean> pluggins) {
        this.pluggins = pluggins;
    }

    public boolean isHas_overlay_filter() {
        return has_overlay_filter;
    }

    public void setHas_overlay_filter(boolean has_overlay_filter) {
        this.has_overlay_filter = has_overlay_filter;
    }

    public boolean isVideo_support() {
        return video_support;
    }

    public static class PlugginsBean {

        private String type;

        private List<String> options;

        private float defaultValue;

        private float minimum;

        private float maximum;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public float getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(float defaultValue) {
            this.defaultValue = defaultValue;
        }

        public float getMinimum() {
            return minimum;
        }

        public void setMinimum(float minimum) {
            this.minimum = minimum;
        }

        public float getMaximum() {
            return maximum;
        }

        public void setMaximum(float maximum) {
            this.maximum = maximum;
        }
    }

    /** The camera position the effect asks for, null when it names none. */
    private Integer camera_position;

    public Integer getCamera_position() {
        return camera_position;
    }
}
