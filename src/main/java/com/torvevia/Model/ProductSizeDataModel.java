/*
 * Holds one size option of a product as Gson fills it: the JSON keys size, quantity, price and
 * price_prefix go into the first four fields, all kept as strings. The selection flag carries no
 * annotation, so Gson can only match it by its field name.
 */
package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

public class ProductSizeDataModel {

    @SerializedName("size")
    private String size;
    @SerializedName("quantity")
    private String sizeQuantity;
    @SerializedName("price")
    private String price;
    @SerializedName("price_prefix")
    private String price_prefix;
    /**
     * Boxed, so getSelected returns null, not false, unless the JSON had an isSelected key or
     * setSelected was called.
     */
    private Boolean isSelected;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSizeQuantity() {
        return sizeQuantity;
    }

    public void setSizeQuantity(String sizeQuantity) {
        this.sizeQuantity = sizeQuantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_prefix() {
        return price_prefix;
    }

    public void setPrice_prefix(String price_prefix) {
        this.price_prefix = price_prefix;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

}
