package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.db.DBColumn;
import com.seltezo.hdcamera.foundation.db.DBTable;
import com.seltezo.hdcamera.foundation.db.DBType;

/**
 * The beauty config kept per face user; rows of the face config table.
 */
@DBTable(tableColumnCount = 6)
public class FaceConfigBean {

    @DBColumn(primary = true, notNull = true)
    private String userid;

    @DBColumn(type = DBType.NUMERIC)
    private float score;

    @DBColumn
    private String finder_color;

    @DBColumn
    private String beauty;

    @DBColumn
    private String makeup;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getFinder_color() {
        return finder_color;
    }

    public void setFinder_color(String finder_color) {
        this.finder_color = finder_color;
    }

    public String getBeauty() {
        return beauty;
    }

    public void setBeauty(String beauty) {
        this.beauty = beauty;
    }

    public String getMakeup() {
        return makeup;
    }

    public void setMakeup(String makeup) {
        this.makeup = makeup;
    }
}
