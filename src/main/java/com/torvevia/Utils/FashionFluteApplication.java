/*
 * Application subclass that stores itself in a static field when created and owns one lazily built
 * Volley request queue for the whole process. Requests added without a tag get the class TAG, so
 * cancelPendingRequests(TAG) cancels them together. It also exposes static fields for several
 * activities.
 */
package com.torvevia.Utils;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torvevia.Activity.Checkout;
import com.torvevia.Activity.CommonActivity;
import com.torvevia.Activity.PaymentMethod;
import com.torvevia.Activity.ProductDetail;
import com.torvevia.Activity.SearchProduct;
import com.torvevia.Activity.SideMenu;

public class FashionFluteApplication extends Application {

    public static final String TAG = "FashionFluteApplication";

    private static FashionFluteApplication fInstance;
    private ImageLoader fImageLoader;
    private RequestQueue fRequestQueue;

    public static SideMenu sideMenu;
    public static CommonActivity commonActivity;
    public static Checkout checkout;
    public static ProductDetail productDetail;
    public static SearchProduct searchProduct;
    public static PaymentMethod paymentMethod;

    @Override
    public void onCreate() {
        super.onCreate();
        fInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized FashionFluteApplication getInstance() {
        return fInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue outlives any single
        // activity.
        if (fRequestQueue == null)
            fRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return fRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, null);
    }

    /**
     * Does nothing if no request was ever queued, since the queue is created only on demand.
     */
    public void cancelPendingRequests(Object tag) {
        if (fRequestQueue != null) {
            fRequestQueue.cancelAll(tag);
        }
    }

}
