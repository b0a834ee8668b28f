/*
 * Checks rules that need exact numbers. These are the checkout and confirmation totals with and
 * without a coupon, the retry policy NetworkUtilsImpl gives its requests, and how request
 * parameters become the query string. The network tests catch the request inside the app's stopped
 * Volley queue and inspect it without sending it. The totals test puts the cart straight into
 * SharedManager and lets Checkout fetch the shipping charge and coupon from the server.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.widget.EditText;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torvevia.Activity.Checkout;
import com.torvevia.Activity.OrderConfirm;
import com.torvevia.Model.CartListDataModel;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends ShopTestBase {

    @Test
    public void checkoutAndConfirmKeepThePaiseOfEachPriceWithAndWithoutCoupon() throws Exception {
        logIn();
        // Two at 249.99 and one at 100.50 give 499.98 + 100.50 = 600.48, so the paise must survive
        // both the multiplication and the addition.
        addCartLine("249.99", "2");
        addCartLine("100.50", "1");
        Checkout checkout = Robolectric.buildActivity(Checkout.class).setup().get();
        // The shipping charge arrives from the server. Whole amounts are shown without decimals,
        // unlike the fractional totals.
        waitFor(() -> text(checkout, R.id.textShippingCharge).equals("₹ 50"));
        assertEquals("₹ 600.48", text(checkout, R.id.textActualAmount));
        assertEquals("₹ 650.48", text(checkout, R.id.textPayableAmount));
        // OrderConfirm, built afterwards with no extras, shows the same payable total as Checkout.
        assertEquals("₹ 650.48", text(Robolectric.buildActivity(OrderConfirm.class).setup().get(), R.id.textPayableAmount));

        ((EditText) checkout.findViewById(R.id.editTextCouponcode)).setText("SAVE10");
        checkout.findViewById(R.id.textApplyCouponCode).performClick();
        // The coupon takes 60 off, 650.48 - 60 = 590.48, and the paise stay unchanged.
        waitFor(() -> text(checkout, R.id.textPayableAmount).equals("₹ 590.48"));
        OrderConfirm confirm = Robolectric.buildActivity(OrderConfirm.class).setup().get();
        assertEquals("₹ -60", text(confirm, R.id.textCouponCodePrice));
        assertEquals("₹ 590.48", text(confirm, R.id.textPayableAmount));
    }

    @Test
    public void customPolicyThrowsClientErrorsAtOnceAndRetriesTheRest() throws Exception {
        RetryPolicy policy = queued(server.baseUrl() + "country", null).getRetryPolicy();
        // A 400 is thrown at once and is not counted as a retry.
        assertThrows(VolleyError.class, () -> policy.retry(error(400)));
        assertEquals(0, policy.getCurrentRetryCount());
        policy.retry(error(404));
        policy.retry(error(500));
        policy.retry(new TimeoutError());
        assertThrows(VolleyError.class, () -> policy.retry(error(503)));
        // A 404, a 500 and a timeout are each retried. The 503 after them is refused yet still
        // counted, which leaves the count at 4.
        assertEquals(4, policy.getCurrentRetryCount());
    }

    @Test
    public void paramsGoEncodedIntoTheQueryStringAndNullParamsAddNothing() {
        // LinkedHashMap keeps insertion order, so the expected query string has a fixed order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("customer_id", "1");
        params.put("address_1", "Flat 4 & 5, 12 Hill Road");
        String url = server.baseUrl() + "address";
        // Spaces become %20 rather than +, and the ampersand and comma are escaped, so they cannot
        // split the parameter or change its value.
        assertEquals(url + "?customer_id=1&address_1=Flat%204%20%26%205%2C%2012%20Hill%20Road", queued(url, params).getUrl());
        // Null params leave the URL exactly as given, with no trailing question mark.
        assertEquals(url, queued(url, null).getUrl());
    }

    /** Adds a cart line to SharedManager as CartFragment does, from the server's JSON. */
    private static void addCartLine(String price, String quantity) {
        // Both fields are quoted JSON strings, which Gson maps onto the model.
        String json = "{\"price\":\"" + price + "\",\"quantity\":\"" + quantity + "\"}";
        SharedManager.aryCart.add(new Gson().fromJson(json, CartListDataModel.class));
    }

    /** The request NetworkUtilsImpl puts in the app's queue, held there (the queue is stopped) and taken out. */
    private static Request<?> queued(String url, Map<String, String> params) {
        RequestQueue queue = FashionFluteApplication.getInstance().getRequestQueue();
        // With the queue stopped, the request is added but never dispatched.
        queue.stop();
        new NetworkUtilsImpl().executeJsonRequest(Request.Method.POST, new StringBuilder(url), params, null);
        List<Request<?>> taken = new ArrayList<>();
        // The filter both collects and cancels each pending request, since add returns true.
        // Exactly one must come from the single call.
        queue.cancelAll(r -> !r.isCanceled() && taken.add(r));
        assertEquals(1, taken.size());
        return taken.get(0);
    }

    private static VolleyError error(int status) {
        // The response carries only the status code, an empty body and no headers, which is what
        // the policy reads.
        return new VolleyError(new NetworkResponse(status, new byte[0], false, 0, new ArrayList<>()));
    }
}
