package com.seltezo.hdcamera.foundation.api.beans;

import java.util.List;

/**
 * The manifest of a makeup detail pack.
 */
public class DetailManifestBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private TitleBean name;

        private String icon_v6;

        private List<String> layers;

        private List<Double> overlay;

        private List<Double> title_color;

        public TitleBean getName() {
            return name;
        }

        public void setName(TitleBean name) {
            this.name = name;
        }

        public String getIcon_v6() {
            return icon_v6;
        }

        public void setIcon_v6(String icon_v6) {
            this.icon_v6 = icon_v6;
        }

        public List<String> getLayers() {
            return layers;
        }

        public void setLayers(List<String> layers) {
            this.layers = layers;
        }

        public List<Double> getOverlay() {
            return overlay;
        }

        public void setOverlay(List<Double> overlay) {
            this.overlay = overlay;
        }

        public List<Double> getTitle_color() {
            return title_color;
        }

        public void setTitle_color(List<Double> title_color) {
            this.title_color = title_color;
        }

        public static class TitleBean {

            private String zhHans;

            private String en;

            public String getZhHans() {
                return zhHans;
            }

            public void setZhHans(String zhHans) {
                this.zhHans = zhHans;
            }

            public String getEn() {
                return en;
            }

            public void setEn(String en) {
                this.en = en;
            }
        }
    }
}
