package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.db.DBColumn;
import com.seltezo.hdcamera.foundation.db.DBTable;
import com.seltezo.hdcamera.foundation.db.DBType;

/**
 * A face user of this device; rows of the user table (primary key user_index).
 */
@DBTable(tableColumnCount = 5)
public class UserBean {

    @DBColumn(primary = true, notNull = true)
    private String user_index;

    @DBColumn
    private String user_id;

    @DBColumn(type = DBType.INTEGER)
    private int age;

    @DBColumn(type = DBType.INTEGER)
    private int gender;

    /** The face shapes seen for this user, the latest last, comma separated (FaceShapeUpdater); none at first. */
    @DBColumn
    private String face_shape = "";

    private String user_type;

    private String nickname;

    private String avatar;

    private String sex;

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

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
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

    public String getFaceShape() {
        return face_shape;
    }

    public void setFaceShape(String faceShape) {
        this.face_shape = faceShape;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
