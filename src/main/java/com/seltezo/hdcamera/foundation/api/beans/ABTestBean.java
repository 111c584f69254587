package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import java.util.List;

/**
 * Reply of /config/user/ab: the A/B items that apply to this user.
 */
public class ABTestBean extends BaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            private String item;

            private String value;

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
