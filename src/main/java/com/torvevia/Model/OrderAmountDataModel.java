/*
 * Holds one titled amount line of an order, mapped by Gson from the title and value keys. As a
 * Parcelable, its constructor reads the two strings in the same order writeToParcel writes them.
 */
package com.torvevia.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderAmountDataModel implements Parcelable {

    @SerializedName("title")
    private String amountTitle;
    /**
     * The amount is kept as the string the JSON gives; nothing here parses it as a number, so
     * formatting and currency symbols pass through unchanged.
     */
    @SerializedName("value")
    private String amountValue;

    public String getAmountTitle() {
        return amountTitle;
    }

    public void setAmountTitle(String amountTitle) {
        this.amountTitle = amountTitle;
    }

    public String getAmountValue() {
        return amountValue;
    }

    public void setAmountValue(String amountValue) {
        this.amountValue = amountValue;
    }

    protected OrderAmountDataModel(Parcel in) {
        amountTitle = in.readString();
        amountValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amountTitle);
        dest.writeString(amountValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrderAmountDataModel> CREATOR = new Parcelable.Creator<OrderAmountDataModel>() {
        @Override
        public OrderAmountDataModel createFromParcel(Parcel in) {
            return new OrderAmountDataModel(in);
        }

        @Override
        public OrderAmountDataModel[] newArray(int size) {
            return new OrderAmountDataModel[size];
        }
    };
}
