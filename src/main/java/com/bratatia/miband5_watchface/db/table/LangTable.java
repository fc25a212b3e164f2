package com.bratatia.miband5_watchface.db.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of all_tag's "lang" list. selected is the filter dialog's tick and is not stored.
 */
public class LangTable {
    @Expose
    @SerializedName(value = "id")
    public int id;

    @Expose
    @SerializedName(value = "name")
    public String name;

    public transient boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
