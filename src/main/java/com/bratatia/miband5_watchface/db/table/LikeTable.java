package com.bratatia.miband5_watchface.db.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the same seven values as HomeTable and TrendTable, but only as public fields, with no
 * getters, setters or Product mapping.
 */
public class LikeTable {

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
     * The public no-arg constructor lets reflection-based code create an instance and set the
     * fields afterwards.
     */
    public LikeTable() {
    }

    /**
     * Copies each value, so later setter calls on the Builder do not change an instance that has
     * already been built.
     */
    private LikeTable(Builder builder) {
        id = builder.id;
        id_image = builder.id_image;
        id_album = builder.id_album;
        description = builder.description;
        link_thumb = builder.link_thumb;
        title = builder.title;
        link_data = builder.link_data;
    }

    /**
     * {@code LikeTable} builder static inner class.
     */
    public static final class Builder {
        /**
         * An id that is never set stays 0, and unset strings stay null in the built object.
         */
        private int id;
        private String id_image;
        private String id_album;
        private String description;
        private String link_thumb;
        private String title;
        private String link_data;

        public Builder() {
        }

        /**
         * Sets the {@code id} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code id} to set
         * @return a reference to this Builder
         */
        public Builder id(int val) {
            id = val;
            return this;
        }

        /**
         * Sets the {@code id_image} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code id_image} to set
         * @return a reference to this Builder
         */
        public Builder id_image(String val) {
            id_image = val;
            return this;
        }

        /**
         * Sets the {@code id_album} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code id_album} to set
         * @return a reference to this Builder
         */
        public Builder id_album(String val) {
            id_album = val;
            return this;
        }

        /**
         * Sets the {@code description} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code description} to set
         * @return a reference to this Builder
         */
        public Builder description(String val) {
            description = val;
            return this;
        }

        /**
         * Sets the {@code link_thumb} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code link_thumb} to set
         * @return a reference to this Builder
         */
        public Builder link_thumb(String val) {
            link_thumb = val;
            return this;
        }

        /**
         * Sets the {@code title} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code title} to set
         * @return a reference to this Builder
         */
        public Builder title(String val) {
            title = val;
            return this;
        }

        /**
         * Sets the {@code link_data} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code link_data} to set
         * @return a reference to this Builder
         */
        public Builder link_data(String val) {
            link_data = val;
            return this;
        }


        /**
         * Returns a {@code LikeTable} built from the parameters previously set.
         *
         * @return a {@code LikeTable} built with parameters of this {@code LikeTable.Builder}
         */
        public LikeTable build() {
            return new LikeTable(this);
        }
    }

}
