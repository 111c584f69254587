package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of /account/register/wx_status: whether the WeChat user is registered, and the profile to register or sign in with.
 */
public class WXRegisterStatusBean extends BaseResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String tmp_id;

        private String nickname;

        private String avatar;

        private String sex;

        private boolean registered;

        public boolean isRegistered() {
            return registered;
        }

        public String getTmp_id() {
            return tmp_id;
        }

        public void setTmp_id(String tmp_id) {
            this.tmp_id = tmp_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
