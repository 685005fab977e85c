package com.brideren.loseweight.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One row of the record store: type 1 holds the profile and target (id 95), type 2 a diary entry.
 */
@DatabaseTable(tableName = "user")
public class UserModel implements Serializable {
    @DatabaseField(id = true)
    public long user_id;
    @DatabaseField
    public long time_since1970;
    @DatabaseField
    public float weight;
    @DatabaseField
    public int type;
    @DatabaseField
    public String content = "";
    @DatabaseField
    public String ref_loca = "";
    @DatabaseField
    public String gender;
    @DatabaseField
    public float height;
    //目标体重
    @DatabaseField
    public float startWt;
    //背景图片的资源id
    @DatabaseField
    public int defBg;
}
