/*
 * Holds one record of seven public fields, an int id and six strings, built either with the
 * no-argument constructor or the nested Builder. Five of the fields also have getter and setter
 * pairs, while id and id_image are reached only as fields. getProduct copies all seven values into
 * a new Product.
 */
package com.bratatia.miband5_watchface.db.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bratatia.miband5_watchface.model.Product;

public class TrendTable {

    /**
     * id is the only field carrying Gson's Expose and SerializedName annotations, with the
     * serialized name equal to the Java name.
     */
    @Expose
    @SerializedName(value = "id")
    public int id;

    public String id_image;

    public String id_album;

    public String description;

    public String link_thumb;

    public String title;

    public String link_data;

    /**
     * Leaves id at 0 and the six strings null until assigned.
     */
    public TrendTable() {
    }

    /**
     * id and id_image have no setters, so they are assigned directly; the other five values go
     * through their setters, which write the same public fields.
     */
    private TrendTable(Builder builder) {
        id = builder.id;
        id_image = builder.id_image;
        setId_album(builder.id_album);
        setDescription(builder.description);
        setLink_thumb(builder.link_thumb);
        setTitle(builder.title);
        setLink_data(builder.link_data);
    }

    /**
     * These accessors read and write the public fields themselves, so field access and accessor
     * access always agree.
     */
    public String getId_album() {
        return id_album;
    }

    public void setId_album(String id_album) {
        this.id_album = id_album;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_data() {
        return link_data;
    }

    public void setLink_data(String link_data) {
        this.link_data = link_data;
    }

    /**
     * Builds a new Product from the current values on every call; unset fields arrive as 0 or
     * null.
     */
    public Product getProduct() {
        return new Product.Builder()
                .id(id)
                .id_album(id_album)
                .id_image(id_image)
                .description(description)
                .link_data(link_data)
                .link_thumb(link_thumb)
                .title(title)
                .build();
    }

    /**
     * Mutable builder whose setters return the same instance for chaining; build can be called
     * more than once.
     */
    public static final class Builder {
        private int id;
        private String id_image;
        private String id_album;
        private String description;
        private String link_thumb;
        private String title;
        private String link_data;

        public Builder() {
        }

        public Builder id(int val) {
            id = val;
            return this;
        }

        public Builder id_image(String val) {
            id_image = val;
            return this;
        }

        public Builder id_album(String val) {
            id_album = val;
            return this;
        }

        public Builder description(String val) {
            description = val;
            return this;
        }

        public Builder link_thumb(String val) {
            link_thumb = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder link_data(String val) {
            link_data = val;
            return this;
        }

        /**
         * Each call returns a separate TrendTable copied from the builder's current values.
         */
        public TrendTable build() {
            return new TrendTable(this);
        }
    }
}
