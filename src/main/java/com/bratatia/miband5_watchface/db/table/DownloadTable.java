/*
 * Holds one record of seven public fields, an int id and six strings, which can be filled directly
 * after the no-argument constructor or through the nested Builder. getProduct copies every field
 * into a new Product through Product.Builder, so a field left unset stays at 0 or null in both the
 * record and the Product.
 */
package com.bratatia.miband5_watchface.db.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bratatia.miband5_watchface.model.Product;

/**
 * The items in this table are downloaded yet.
 */
public class DownloadTable{

    /**
     * id is the only field carrying Gson's Expose and SerializedName annotations, and the
     * serialized name equals the Java name.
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
     * Leaves id at 0 and every string field null until they are assigned directly.
     */
    public DownloadTable() {
    }

    /**
     * Private, so outside code reaches it only through Builder.build; each builder value is copied
     * as it stands, with no checks or defaults.
     */
    private DownloadTable(Builder builder) {
        id = builder.id;
        id_image = builder.id_image;
        id_album = builder.id_album;
        description = builder.description;
        link_thumb = builder.link_thumb;
        title = builder.title;
        link_data = builder.link_data;
    }

    /**
     * Builds a fresh Product on each call from the current field values, so fields reassigned
     * later do not alter a Product already returned.
     */
    public Product getProduct(){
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
     * Mutable builder whose setters return the same instance for chaining; build may be called
     * repeatedly, each call producing a new, independent record.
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

        public DownloadTable build() {
            return new DownloadTable(this);
        }
    }
}
