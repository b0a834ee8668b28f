/*
 * Gson fills the four read-only fields from "product_id", "name", "thumb" and "price". The price
 * stays the server's text and is not parsed.
 */
package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A product of the home screen's new and top rated lists.
 */
public class NewProductDataModel {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("name")
    private String title;
    @SerializedName("thumb")
    private String thumbnail;
    @SerializedName("price")
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPrice() {
        return price;
    }
}
