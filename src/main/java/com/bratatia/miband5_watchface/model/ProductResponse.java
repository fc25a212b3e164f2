package com.bratatia.miband5_watchface.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the home list, whose "data" key holds the products.
 */
public class ProductResponse {
    @SerializedName("data")
    @Expose
    List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
