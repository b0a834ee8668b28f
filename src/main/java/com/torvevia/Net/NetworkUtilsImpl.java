/*
 * Sends JSON requests through Volley. executeJsonRequest puts the parameters into the URL and
 * builds a JsonObjectRequest that forwards success and failure to the given listener. It then sets
 * a retry policy and queues the request on the application-wide request queue. Results reach the
 * listener asynchronously, after the method has returned.
 */
package com.torvevia.Net;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvevia.Utils.FashionFluteApplication;

import java.util.Map;

import org.json.JSONObject;

public class NetworkUtilsImpl implements INetworkUtils {

    private static final int REQUEST_TIMEOUT = 5000;
    private static final int MAX_RETRIES = 3;
    /**
     * With DefaultRetryPolicy's growth rule, a multiplier of 1 doubles the timeout on each retry:
     * 5000, 10000, 20000 and 40000 ms across the first try and the three retries.
     */
    private static final int BACKOFF_MULTIPLIER = 1;

    @Override
    public void executeJsonRequest(final int method,
                                   StringBuilder url,
                                   final Map<String, String> params,
                                   final NetworkRequestListener requestListener) {
        // Params go into the query string for every method and in the map's iteration order, each
        // value Uri-encoded ("12 Hill Road" goes out as "12%20Hill%20Road"). They are appended to
        // the caller's builder, so reusing that builder repeats them.
        if (params != null) {
            int indexKey = 0;
            for (Map.Entry<String, String> paramsUrl : params.entrySet()) {
                if (indexKey == 0) {
                    url.append("?");
                } else {
                    url.append("&");
                }
                url.append(paramsUrl.getKey()).append("=").append(Uri.encode(paramsUrl.getValue()));
                indexKey++;
            }
        }

        // No request body is sent, so the query string is the only carrier of the parameters.
        JsonObjectRequest json = new JsonObjectRequest(method, url.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestListener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                requestListener.onError(error);
            }
        });

        // CustomPolicy hands client errors other than 404 straight to onError without retrying.
        json.setRetryPolicy(new CustomPolicy(REQUEST_TIMEOUT, MAX_RETRIES, BACKOFF_MULTIPLIER));
        FashionFluteApplication.getInstance().addToRequestQueue(json);
    }

}
