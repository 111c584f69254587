/*
 * Carries age, gender, face shape and skin quality values together with an AppInfo, all set by the
 * one constructor and changeable through setters; toString prints every field, including the
 * nested AppInfo.
 */
package com.seltezo.hdcamera.foundation.api.beans;

public class PeopleFeatureBean {


    private int age;
    private int gender;
    private int faceShape;
    /**
     * A boxed Float, so unlike the int fields it can be null, and toString then prints
     * skinQuality=null.
     */
    private Float skinQuality;
    private AppInfo appInfo;

    public PeopleFeatureBean(int age, int gender, int faceShape, Float skinQuality, AppInfo appInfo) {
        this.age = age;
        this.gender = gender;
        this.faceShape = faceShape;
        this.skinQuality = skinQuality;
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * The nested appInfo prints through its own toString, e.g. appInfo=AppInfo{language='en',
     * configuration='c'}, or as appInfo=null.
     */
    @Override
    public String toString() {
        return "PeopleFeatureBean{" +
                "age=" + age +
                ", gender=" + gender +
                ", faceShape=" + faceShape +
                ", skinQuality=" + skinQuality +
                ", appInfo=" + appInfo +
                '}';
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getFaceShape() {
        return faceShape;
    }

    public void setFaceShape(int faceShape) {
        this.faceShape = faceShape;
    }

    public Float getSkinQuality() {
        return skinQuality;
    }

    public void setSkinQuality(Float skinQuality) {
        this.skinQuality = skinQuality;
    }
}
