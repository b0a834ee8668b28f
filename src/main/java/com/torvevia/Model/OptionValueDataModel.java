/*
 * Holds one selectable value of a product option, filled by Gson from the JSON keys named in the
 * annotations, plus two ints, isSelected and parentTag, that carry no annotation. As a Parcelable
 * it moves between components, and its constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.torvevia.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OptionValueDataModel implements Parcelable {

    @SerializedName("product_option_value_id")
    private String product_option_value_id;
    @SerializedName("option_value_name")
    private String option_value_name;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("price")
    private String price;
    @SerializedName("price_prefix")
    private String price_prefix;
    /**
     * Without a SerializedName annotation this stays 0 after parsing, unless the JSON has a key
     * with this exact field name. Its accessors are named getSelected and setSelected.
     */
    private int  isSelected;
    /**
     * Not annotated either, but it is still parceled, as the last int written and read.
     */
    private int parentTag;

    public String getProduct_option_value_id() {
        return product_option_value_id;
    }

    public void setProduct_option_value_id(String product_option_value_id) {
        this.product_option_value_id = product_option_value_id;
    }

    public String getOption_value_name() {
        return option_value_name;
    }

    public void setOption_value_name(String option_value_name) {
        this.option_value_name = option_value_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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

    public int getSelected() {
        return isSelected;
    }

    public void setSelected(int selected) {
        isSelected = selected;
    }

    public int getParentTag() {
        return parentTag;
    }

    public void setParentTag(int parentTag) {
        this.parentTag = parentTag;
    }

    /**
     * Reads five strings and then two ints, matching writeToParcel field for field. Reordering one
     * method without the other would put every later value into the wrong field.
     */
    protected OptionValueDataModel(Parcel in) {
        product_option_value_id = in.readString();
        option_value_name = in.readString();
        quantity = in.readString();
        price = in.readString();
        price_prefix = in.readString();
        isSelected = in.readInt();
        parentTag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_option_value_id);
        dest.writeString(option_value_name);
        dest.writeString(quantity);
        dest.writeString(price);
        dest.writeString(price_prefix);
        dest.writeInt(isSelected);
        dest.writeInt(parentTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.createTypedArrayList uses this to rebuild each value through the protected
     * constructor, as ProductOptionDataModel does for its list.
     */
    public static final Parcelable.Creator<OptionValueDataModel> CREATOR = new Parcelable.Creator<OptionValueDataModel>() {
        @Override
        public OptionValueDataModel createFromParcel(Parcel in) {
            return new OptionValueDataModel(in);
        }

        @Override
        public OptionValueDataModel[] newArray(int size) {
            return new OptionValueDataModel[size];
        }
    };
}
