package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of /config/public/get; each field is null when the server leaves it out.
 */
public class SettingInfoBean extends BaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String weiboid;

        private String weibo_url;

        private LinksBean links;

        public String getWeiboid() {
            return weiboid;
        }

        public void setWeiboid(String weiboid) {
            this.weiboid = weiboid;
        }

        public String getWeibo_url() {
            return weibo_url;
        }

        public void setWeibo_url(String weibo_url) {
            this.weibo_url = weibo_url;
        }

        public LinksBean getLinks() {
            return links;
        }

        public void setLinks(LinksBean links) {
            this.links = links;
        }

        public static class LinksBean {

            private String privacy_policy;

            private String thanks;

            public String getPrivacy_policy() {
                return privacy_policy;
            }

            public void setPrivacy_policy(String privacy_policy) {
                this.privacy_policy = privacy_policy;
            }

            public String getThanks() {
                return thanks;
            }

            public void setThanks(String thanks) {
                this.thanks = thanks;
            }
        }
    }
}
