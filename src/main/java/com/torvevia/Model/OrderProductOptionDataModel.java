/*
 * Holds one chosen option of an ordered product as name, value and type strings parsed by Gson,
 * and moves between components as a Parcelable.
 */
package com.torvevia.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderProductOptionDataModel implements Parcelable {


    @SerializedName("name")
    private String optionName;
    @SerializedName("value")
    private String optionValue;
    /**
     * The type string is parsed and parceled like the other fields, but nothing in this class
     * interprets it.
     */
    @SerializedName("type")
    private String optionType;

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    /**
     * Reads type first, then name and value. This follows writeToParcel's order, not the order in
     * which the fields are declared, so the two methods have to change together.
     */
    protected OrderProductOptionDataModel(Parcel in) {
        optionType = in.readString();
        optionName = in.readString();
        optionValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionType);
        dest.writeString(optionName);
        dest.writeString(optionValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrderProductOptionDataModel> CREATOR = new Parcelable.Creator<OrderProductOptionDataModel>() {
        @Override
        public OrderProductOptionDataModel createFromParcel(Parcel in) {
            return new OrderProductOptionDataModel(in);
        }

        @Override
        public OrderProductOptionDataModel[] newArray(int size) {
            return new OrderProductOptionDataModel[size];
        }
    };
}
