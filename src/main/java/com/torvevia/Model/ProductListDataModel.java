package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A product of a category, search or wishlist list, with its rating and wishlist flag.
 */
public class ProductListDataModel {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("name")
    private String title;
    @SerializedName("thumb")
    private String thumbnail;
    @SerializedName("price")
    private String price;
    @SerializedName("rating")
    private String rates;
    /**
     * Null when the key is absent; unboxing it without a check throws NullPointerException.
     */
    @SerializedName("wishlist")
    private Boolean wishList;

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

    public String getRates() {
        return rates;
    }

    public Boolean getWishList() {
        return wishList;
    }

    public void setWishList(Boolean wishList) {
        this.wishList = wishList;
    }
}
