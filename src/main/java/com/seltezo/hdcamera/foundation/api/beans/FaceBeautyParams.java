package com.seltezo.hdcamera.foundation.api.beans;

/**
 * Face warp and skin levels for one face.
 */
public class FaceBeautyParams {

    private float skin_smooth;

    private float recommend_skin_smooth;

    private float eyesAreaAmount;

    public float mm_thin_face_;

    public float lip_size_;

    private float eye_size_;

    public float eye_distance_;

    public float chin_length_;

    public float forehead_ud_;

    private float eye_lids;

    private float teeth_whiten;

    private float skin_whitening;

    public float short_face_, lip_thickness_, nose_tip_size_, nose_ridge_width_, nose_width_, nose_size_, nose_lift_, eye_tilt_ratio_, chin_width_;

    public float getSkin_whitening() {
        return skin_whitening;
    }

    public float getSkin_smooth() {
        return skin_smooth;
    }

    public void setSkin_smooth(float skin_smooth) {
        this.skin_smooth = skin_smooth;
    }

    public float getRecommend_skin_smooth() {
        return recommend_skin_smooth;
    }

    public void setRecommend_skin_smooth(float recommend_skin_smooth) {
        this.recommend_skin_smooth = recommend_skin_smooth;
    }

    public float getEyesAreaAmount() {
        return eyesAreaAmount;
    }

    public void setEyesAreaAmount(float eyesAreaAmount) {
        this.eyesAreaAmount = eyesAreaAmount;
    }

    public float getMm_thin_face_() {
        return mm_thin_face_;
    }

    public void setMm_thin_face_(float mm_thin_face_) {
        this.mm_thin_face_ = mm_thin_face_;
    }

    public float getLip_size_() {
        return lip_size_;
    }

    public void setLip_size_(float lip_size_) {
        this.lip_size_ = lip_size_;
    }

    public float getEye_size_() {
        return eye_size_;
    }

    public void setEye_size_(float eye_size_) {
        this.eye_size_ = eye_size_;
    }

    public float getEye_distance_() {
        return eye_distance_;
    }

    public void setEye_distance_(float eye_distance_) {
        this.eye_distance_ = eye_distance_;
    }

    public float getChin_length_() {
        return chin_length_;
    }

    public void setChin_length_(float chin_length_) {
        this.chin_length_ = chin_length_;
    }

    public float getForehead_ud_() {
        return forehead_ud_;
    }

    public void setForehead_ud_(float forehead_ud_) {
        this.forehead_ud_ = forehead_ud_;
    }

    public float getEye_lids() {
        return eye_lids;
    }

    public void setEye_lids(float eye_lids) {
        this.eye_lids = eye_lids;
    }

    public float getTeeth_whiten() {
        return teeth_whiten;
    }

    public void setTeeth_whiten(float teeth_whiten) {
        this.teeth_whiten = teeth_whiten;
    }
}
