/*
 * Gson fills each field from the JSON key named in its annotation, and every value, ids included,
 * is kept as text. Only the selection flag has a setter; the other exposed fields can only be
 * read.
 */
package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One address of the customer. Serializable so it can travel in an Intent as OBJ_ADDRESS.
 */
public class AddressDataModel implements Serializable {

    @SerializedName("address_id")
    private String addressId;
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    @SerializedName("company")
    private String company;
    @SerializedName("address_1")
    private String address1;
    @SerializedName("address_2")
    private String address2;
    @SerializedName("city")
    private String city;
    /**
     * The JSON "postcode" is held under the name pincode.
     */
    @SerializedName("postcode")
    private String pincode;
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("country")
    private String country;
    /**
     * The JSON "zone_id" and "zone" are held as stateId and state.
     */
    @SerializedName("zone_id")
    private String stateId;
    @SerializedName("zone")
    private String state;
    /**
     * Not in the JSON, so it stays null until a row is picked.
     */
    private Boolean isSeleted;

    public String getAddressId() {
        return addressId;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountry() {
        return country;
    }

    public String getStateId() {
        return stateId;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it before any row is picked gets a
     * NullPointerException.
     */
    public Boolean getSeleted() {
        return isSeleted;
    }

    public void setSeleted(Boolean seleted) {
        isSeleted = seleted;
    }
}
