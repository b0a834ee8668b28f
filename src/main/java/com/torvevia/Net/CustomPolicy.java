package com.torvevia.Net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

/**
 * A response below 500 that isn't 404 fails at once, without counting as a retry.
 */
public class CustomPolicy extends DefaultRetryPolicy {

    public CustomPolicy(int timeoutMilliSeconds, int maxNumRetries, float backoffMultiplier) {
        super(timeoutMilliSeconds, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Only server errors and 404 are retried; errors without a response (e.g. timeouts) are retried too
        if (error.networkResponse != null
                && error.networkResponse.statusCode < 500 && error.networkResponse.statusCode != 404) {
            throw error;
        }
        // Otherwise DefaultRetryPolicy counts the attempt and grows the timeout, and throws once
        // no retries remain.
        super.retry(error);
    }

}
