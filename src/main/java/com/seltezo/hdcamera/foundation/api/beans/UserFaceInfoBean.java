package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.db.DBColumn;
import com.seltezo.hdcamera.foundation.db.DBTable;
import com.seltezo.hdcamera.foundation.db.DBType;

/**
 * One stored face of a user (data is the face feature JSON); rows of the face info table.
 */
@DBTable(tableColumnCount = 6)
public class UserFaceInfoBean {

    @DBColumn(primary = true, notNull = true)
    private String user_index;

    @DBColumn
    private String user_id;

    @DBColumn
    private String yaw;

    @DBColumn
    private String pitched;

    @DBColumn
    private String data;

    @DBColumn(type = DBType.LONG)
    private long update_time;

    public String getUser_index() {
        return user_index;
    }

    public void setUser_index(String user_index) {
        this.user_index = user_index;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getYaw() {
        return yaw;
    }

    public void setYaw(String yaw) {
        this.yaw = yaw;
    }

    public String getPitched() {
        return pitched;
    }

    public void setPitched(String pitched) {
        this.pitched = pitched;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
