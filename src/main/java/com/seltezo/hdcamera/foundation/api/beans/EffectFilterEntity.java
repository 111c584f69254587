package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import java.util.List;

/**
 * Reply of /effect/filter/type: the filters and their resource zips.
 */
public class EffectFilterEntity extends BaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<FiltersBean> filters;

        public List<FiltersBean> getFilters() {
            return filters;
        }

        public void setFilters(List<FiltersBean> filters) {
            this.filters = filters;
        }

        public static class FiltersBean {

            private String id;

            private String version;

            private String resourceURL;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getResourceURL() {
                return resourceURL;
            }

            public void setResourceURL(String resourceURL) {
                this.resourceURL = resourceURL;
            }
        }
    }
}
