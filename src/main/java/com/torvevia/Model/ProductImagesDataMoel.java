/*
 * Wraps one product image value taken from the image key, as a Parcelable that writes and reads
 * just that one string.
 */
package com.torvevia.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductImagesDataMoel implements Parcelable{

    /**
     * Kept as the raw string from the JSON. Nothing here checks whether it is a full address or a
     * relative path.
     */
    @SerializedName("image")
    private String productImage;

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    protected ProductImagesDataMoel(Parcel in) {
        productImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator resolves as the nested type of the implemented Parcelable interface, so it needs no
     * import of its own.
     */
    public static final Creator<ProductImagesDataMoel> CREATOR = new Creator<ProductImagesDataMoel>() {
        @Override
        public ProductImagesDataMoel createFromParcel(Parcel in) {
            return new ProductImagesDataMoel(in);
        }

        @Override
        public ProductImagesDataMoel[] newArray(int size) {
            return new ProductImagesDataMoel[size];
        }
    };
}
