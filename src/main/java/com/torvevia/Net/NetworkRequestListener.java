/*
 * Receives either the parsed JSON response or the Volley error of one request.
 */
package com.torvevia.Net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface NetworkRequestListener {
    JSONObject onSuccess(JSONObject response);

    void onError(VolleyError error);
}
