/*
 * Gson fills the id and name from "country_id" and "name"; both stay text.
 */
package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One country of the country list.
 */
public class CountryDataModel {

    @SerializedName("country_id")
    private String countryId;
    @SerializedName("name")
    private String countryName;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }
}
