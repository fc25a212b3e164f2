/*
 * Represents one downloadable item, filled by Gson from JSON through the SerializedName keys or
 * assembled in code with the nested Builder. tabName and page carry no SerializedName and are set
 * from the builder or the setters. Three converters copy the same seven fields into a HomeTable,
 * TrendTable or DownloadTable builder. None of these converters carries over tabName or page.
 */
package com.bratatia.miband5_watchface.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bratatia.miband5_watchface.db.table.DownloadTable;
import com.bratatia.miband5_watchface.db.table.HomeTable;
import com.bratatia.miband5_watchface.db.table.TrendTable;

public class Product {
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("id_image")
    @Expose
    public String id_image;
    @SerializedName("id_album")
    @Expose
    public String id_album;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("link_thumb")
    @Expose
    public String link_thumb;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * The JSON key is link_bin, while the field and its accessors are named link_data.
     */
    @SerializedName("link_bin")
    @Expose
    public String link_data;

    public String tabName;
    public String page;


    /**
     * Gson can use this no-argument constructor when it creates a Product from JSON; every field
     * then starts null or 0.
     */
    public Product(){

    }
    /**
     * Copies every Builder field; id_image and description have no setters here, so they are
     * assigned directly.
     */
    private Product(Builder builder) {
        setId(builder.id);
        id_image = builder.id_image;
        setId_album(builder.id_album);
        description = builder.description;
        setLink_thumb(builder.link_thumb);
        setTitle(builder.title);
        setLink_data(builder.link_data);
        setTabName(builder.tabName);
        setPage(builder.page);

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink_thumb() {
        return link_thumb;
    }

    public void setLink_thumb(String link_thumb) {
        this.link_thumb = link_thumb;
    }

    public String getLink_data() {
        return link_data;
    }

    public void setLink_data(String link_data) {
        this.link_data = link_data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getId_album() {
        return id_album;
    }

    public void setId_album(String id_album) {
        this.id_album = id_album;
    }


    /**
     * Collects values through chained calls that each return the same Builder; build() hands it to
     * the private constructor, and any value never set stays null or 0.
     */
    public static final class Builder {
        private int id;
        private String id_image;
        private String id_album;
        private String description;
        private String link_thumb;
        private String title;
        private String link_data;

        private String tabName;
        private String page;

        public Builder() {
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder id_image(String id_image) {
            this.id_image = id_image;
            return this;
        }

        public Builder id_album(String id_album) {
            this.id_album = id_album;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder link_thumb(String link_thumb) {
            this.link_thumb = link_thumb;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder link_data(String link_data) {
            this.link_data = link_data;
            return this;
        }

        public Builder tabName(String tabName) {
            this.tabName = tabName;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Product build() {
            return new Product(this);
        }
    }

    /**
     * Copies id, id_album, description, id_image, link_data, link_thumb and title into a new
     * HomeTable; tabName and page are left out.
     */
    public HomeTable getHomeTable(){
        return new HomeTable.Builder()
                .id(getId())
                .id_album(getId_album())
                .description(description)
                .id_image(id_image)
                .link_data(getLink_data())
                .link_thumb(getLink_thumb())
                .title(getTitle())
                .build();
    }

    /**
     * Same seven fields as getHomeTable, copied into a TrendTable.
     */
    public TrendTable getTrendTable(){
        return new TrendTable.Builder()
                .id(getId())
                .id_album(getId_album())
                .description(description)
                .id_image(id_image)
                .link_data(getLink_data())
                .link_thumb(getLink_thumb())
                .title(getTitle())
                .build();
    }

    /**
     * Same seven fields again, copied into a DownloadTable.
     */
    public DownloadTable getDownTable(){
        return new DownloadTable.Builder()
                .id(getId())
                .id_album(getId_album())
                .description(description)
                .id_image(id_image)
                .link_data(getLink_data())
                .link_thumb(getLink_thumb())
                .title(getTitle())
                .build();
    }

}
