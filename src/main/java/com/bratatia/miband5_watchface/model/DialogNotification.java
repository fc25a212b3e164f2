/*
 * Holds a notification dialog's id with its title and message in two languages, read by Gson from
 * the keys named in SerializedName; the accessors just read and write the fields.
 */
package com.bratatia.miband5_watchface.model;

import com.google.gson.annotations.SerializedName;

public class DialogNotification {
    @SerializedName("id")
    int id;
    @SerializedName("title_vn")
    String title_vn;
    @SerializedName("title_en")
    String title_en;
    @SerializedName("message_vn")
    String message_vn;
    @SerializedName("message_en")
    String message_en;

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTitle_vn() {
        return title_vn;
    }

    public void setTitle_vn(String title_vn) {
        this.title_vn = title_vn;
    }

    public String getMessage_vn() {
        return message_vn;
    }

    public void setMessage_vn(String message_vn) {
        this.message_vn = message_vn;
    }

    public String getMessage_en() {
        return message_en;
    }

    public void setMessage_en(String message_en) {
        this.message_en = message_en;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
