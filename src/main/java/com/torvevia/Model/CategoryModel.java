package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A main category of the category tree, with the selection flag of the home screen's strip.
 */
public class CategoryModel {

    @SerializedName("category_id")
    private String catId;
    @SerializedName("name")
    private String catName;
    @SerializedName("image")
    private String catImage;
    /**
     * Not in the JSON; false until a category is tapped.
     */
    private boolean isSelected;

    public String getCatName() {
        return catName;
    }

    public String getCatImage() {
        return catImage;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
