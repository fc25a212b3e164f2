/*
 * Holds one category record that Gson fills from JSON, with each field bound to the key in its
 * SerializedName; the accessors only read and write these public fields, so code may also use the
 * fields directly.
 */
package com.bratatia.miband5_watchface.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Categories {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("tag")
    @Expose
    public String tag;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("link_thumb")
    @Expose
    public String link_thumb;
    /**
     * Kept as a string; Product has a field under the same JSON key, id_album.
     */
    @SerializedName("id_album")
    @Expose
    public String id_album;
    /**
     * Plain int counters; a key missing from the JSON leaves them at 0.
     */
    @SerializedName("count_view")
    @Expose
    public int count_view;
    @SerializedName("total_img")
    @Expose
    public int total_img;
    /**
     * Stored as an int, not a boolean, and isIs_first returns that int unchanged.
     */
    @SerializedName("is_first")
    @Expose
    public int is_first;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink_thumb() {
        return link_thumb;
    }

    public void setLink_thumb(String link_thumb) {
        this.link_thumb = link_thumb;
    }

    public String getId_album() {
        return id_album;
    }

    public void setId_album(String id_album) {
        this.id_album = id_album;
    }

    public int getCount_view() {
        return count_view;
    }

    public void setCount_view(int count_view) {
        this.count_view = count_view;
    }

    public int getTotal_img() {
        return total_img;
    }

    public void setTotal_img(int total_img) {
        this.total_img = total_img;
    }

    public int isIs_first() {
        return is_first;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }
}
