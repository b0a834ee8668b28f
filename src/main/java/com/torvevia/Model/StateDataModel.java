/*
 * Gson fills the state's id and name from the JSON fields zone_id and name; both are only read
 * back.
 */
package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One state (zone) of a country.
 */
public class StateDataModel {

    @SerializedName("zone_id")
    private String stateId;
    @SerializedName("name")
    private String stateName;

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
