/*
 * Gson fills the fields from the JSON keys in the annotations, and Parcelable lets the object
 * travel in a Bundle. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them; a mismatch would shift every value that follows. The option list is
 * parceled through OrderProductOptionDataModel.CREATOR, so that type must also be Parcelable.
 */
package com.torvevia.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product line of an order, with its chosen options, all scalars held as text.
 */
public class OrderProductDataModel implements Parcelable {

    /**
     * Written and read first in the parcel, even though no getter exposes it.
     */
    @SerializedName("product_id")
    private String productId;
    @SerializedName("name")
    private String productName;
    @SerializedName("image")
    private String productImage;
    @SerializedName("brand")
    private String productBrand;
    @SerializedName("price")
    private String productPrice;
    @SerializedName("quantity")
    private String productQuantity;
    /**
     * Null when the JSON omits "option".
     */
    @SerializedName("option")
    private List<OrderProductOptionDataModel> productOption;

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public List<OrderProductOptionDataModel> getProductOption() {
        return productOption;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected OrderProductDataModel(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productImage = in.readString();
        productBrand = in.readString();
        productPrice = in.readString();
        productQuantity = in.readString();
        // writeTypedList records a null list as a marker, and createTypedArrayList returns null
        // for it, so a missing option list stays null after the round trip.
        productOption = in.createTypedArrayList(OrderProductOptionDataModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productImage);
        dest.writeString(productBrand);
        dest.writeString(productPrice);
        dest.writeString(productQuantity);
        // Each element is written with its own writeToParcel.
        dest.writeTypedList(productOption);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this through the public static field named CREATOR when it rebuilds the object
     * from a Parcel.
     */
    public static final Parcelable.Creator<OrderProductDataModel> CREATOR = new Parcelable.Creator<OrderProductDataModel>() {
        @Override
        public OrderProductDataModel createFromParcel(Parcel in) {
            return new OrderProductDataModel(in);
        }

        @Override
        public OrderProductDataModel[] newArray(int size) {
            return new OrderProductDataModel[size];
        }
    };
}
