package com.seltezo.hdcamera.foundation.api.beans;

/**
 * The config of a model pack; each model reads its own field.
 */
public class MakeupConfig {

    private String fd;

    private String fa;

    private String features;

    private String age;

    private String gender;

    private String sg_model;

    public String getFd() {
        return fd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public String getFa() {
        return fa;
    }

    public void setFa(String fa) {
        this.fa = fa;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSg_model() {
        return sg_model;
    }

    public void setSg_model(String sg_model) {
        this.sg_model = sg_model;
    }
}
