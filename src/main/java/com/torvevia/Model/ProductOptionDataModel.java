/*
 * Holds one configurable option of a product, with its ids, name and type, together with the list
 * of OptionValueDataModel choices that Gson parses under options_value. As a Parcelable it writes
 * four strings and then the whole value list. Passing an option therefore carries every value with
 * it, including each value's isSelected and parentTag.
 */
package com.torvevia.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductOptionDataModel implements Parcelable {

    @SerializedName("product_option_id")
    private String productOptionId;
    @SerializedName("option_id")
    private String optionId;
    @SerializedName("name")
    private String optionName;
    @SerializedName("type")
    private String optionType;
    /**
     * The element type must stay a Parcelable with a CREATOR, because the parcel code writes and
     * rebuilds this list through it.
     */
    @SerializedName("options_value")
    private List<OptionValueDataModel> options_value;

    public String getProductOptionId() {
        return productOptionId;
    }

    public void setProductOptionId(String productOptionId) {
        this.productOptionId = productOptionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public List<OptionValueDataModel> getOptions_value() {
        return options_value;
    }

    public void setOptions_value(List<OptionValueDataModel> options_value) {
        this.options_value = options_value;
    }

    protected ProductOptionDataModel(Parcel in) {
        productOptionId = in.readString();
        optionId = in.readString();
        optionName = in.readString();
        optionType = in.readString();
        // createTypedArrayList reads what writeTypedList wrote: a count and then each element,
        // with a null list coming back as null. A list of two values is rebuilt as two new
        // OptionValueDataModel objects, not the original instances.
        options_value = in.createTypedArrayList(OptionValueDataModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productOptionId);
        dest.writeString(optionId);
        dest.writeString(optionName);
        dest.writeString(optionType);
        // The list must be written last to match the constructor, which reads it after the four
        // strings.
        dest.writeTypedList(options_value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProductOptionDataModel> CREATOR = new Parcelable.Creator<ProductOptionDataModel>() {
        @Override
        public ProductOptionDataModel createFromParcel(Parcel in) {
            return new ProductOptionDataModel(in);
        }

        @Override
        public ProductOptionDataModel[] newArray(int size) {
            return new ProductOptionDataModel[size];
        }
    };
}
