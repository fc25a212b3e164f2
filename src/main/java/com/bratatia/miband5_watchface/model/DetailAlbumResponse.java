package com.bratatia.miband5_watchface.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of one page of an album or of a filter search, whose "data" key holds the products.
 */
public class DetailAlbumResponse {
    @SerializedName("data")
    @Expose
    List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
