package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import java.util.List;

/**
 * Reply of /resource/list/get: the resource packs of one type.
 */
public class ResourceGetBean extends BaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One pack: its zip of the given version, icons, and ext (a JSON text the ExtParser reads).
         */
        public static class ListBean {

            private String id;

            private int version;

            private int index;

            private String zipurl;

            private String icon;

            private String icon_2;

            private String ext;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getZipurl() {
                return zipurl;
            }

            public void setZipurl(String zipurl) {
                this.zipurl = zipurl;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon_2() {
                return icon_2;
            }

            public void setIcon_2(String icon_2) {
                this.icon_2 = icon_2;
            }

            public String getExt() {
                return ext;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }
        }
    }
}
