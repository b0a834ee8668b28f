package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in customer, filled by Gson from the login data and kept as JSON in the preferences.
 */
public class UserDataModel {

    @SerializedName("customer_id")
    private String userId;
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("telephone")
    private String telephone;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
