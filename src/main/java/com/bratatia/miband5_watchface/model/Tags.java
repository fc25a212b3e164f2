/*
 * Holds the language and property lists that Gson reads from the lang and property keys, plus a
 * Response wrapper that reads a Tags object from a data key.
 */
package com.bratatia.miband5_watchface.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bratatia.miband5_watchface.db.table.LangTable;
import com.bratatia.miband5_watchface.db.table.PropertyTable;

import java.util.List;

public class Tags {
    @SerializedName("lang")
    @Expose
    List<LangTable> arrLang;

    @SerializedName("property")
    @Expose
    List<PropertyTable> arrProperty;


    public List<LangTable> getArrLang() {
        return arrLang;
    }

    public void setArrLang(List<LangTable> arrLang) {
        this.arrLang = arrLang;
    }

    public List<PropertyTable> getArrProperty() {
        return arrProperty;
    }

    public void setArrProperty(List<PropertyTable> arrProperty) {
        this.arrProperty = arrProperty;
    }

    /**
     * Response is a non-static inner class, so creating one with new needs an enclosing Tags
     * instance.
     */
    public class Response{
        @SerializedName("data")
        Tags tags;

        public Tags getTags() {
            return tags;
        }

        public void setTags(Tags tags) {
            this.tags = tags;
        }
    }
}
