/*
 * Gson fills a cart line from the JSON keys in the annotations. Quantity is the only field a
 * setter can change after parsing.
 */
package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the customer's cart. The option text holds one "Name: Value" line per chosen value.
 */
public class CartListDataModel {

    @SerializedName("cart_id")
    private String cartId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("name")
    private String productName;
    @SerializedName("image")
    private String image;
    @SerializedName("option")
    private String optionValue;
    /**
     * Kept as the server's text; nothing here parses it into a number.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("quantity")
    private String quantity;

    public String getCartId() {
        return cartId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getImage() {
        return image;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Quantity stays text, such as "2", and callers convert it themselves when they need a number.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
