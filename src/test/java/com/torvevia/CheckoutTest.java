/*
 * Robolectric tests of the checkout flow: cart into Checkout, address pickers, coupons,
 * PaymentMethod, OrderConfirm and My Orders in the side menu. openCheckout logs in, puts two units
 * of product 4 in the cart, taps the cart's checkout and builds Checkout from the started intent,
 * keeping the cart activity and the Checkout controller in fields so later steps can check the
 * cart finished or recreate Checkout. Screens started by the app are caught with started, and
 * lists are awaited by their row count.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torvevia.Activity.Checkout;
import com.torvevia.Activity.CommonActivity;
import com.torvevia.Activity.OrderConfirm;
import com.torvevia.Activity.OrderDetail;
import com.torvevia.Activity.PaymentMethod;
import com.torvevia.Activity.SideMenu;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends ShopTestBase {

    @Test
    public void checkoutShowsSumsTakesCouponAndAddress() throws Exception {
        Checkout checkout = openCheckout();
        // 2 × 499 = 998 for the items; with the 50 shipping awaited in openCheckout the payable
        // amount is 1,048.
        assertEquals("₹ 998", text(checkout, R.id.textActualAmount));
        assertEquals("₹ 1,048", text(checkout, R.id.textPayableAmount));
        // Continue without a billing address is refused with a field error.
        checkout.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please, select Billing Address!",
                ((EditText) checkout.findViewById(R.id.textBillingAddress)).getError().toString());
        // Opens the coupon entry so a code can be typed and applied.
        checkout.findViewById(R.id.llCouponCode).performClick();
        applyCoupon(checkout, "BOGUS");
        waitFor(() -> "Couponcode is invalid.".equals(ShadowToast.getTextOfLatestToast()));
        applyCoupon(checkout, "SAVE10");
        // Applying SAVE10 must lower the payable amount shown from 1,048 to 949; the invalid code
        // before it must change nothing but a toast.
        waitFor(() -> text(checkout, R.id.textPayableAmount).equals("₹ 949"));
        pickFirstAddress(checkout, R.id.textBillingAddress, false);
        // The picked address is shown as street lines, then city and postcode, then state and
        // country.
        assertEquals("12 Hill Road\nBandra West\nMumbai - 400050\nMaharashtra, India",
                text(checkout, R.id.textBillingAddress));
        // Turned while the picker is open, the screen still fills the field that opened it.
        Checkout turned = pickFirstAddress(checkout, R.id.textShippingAddress, true);
        assertEquals("12 Hill Road\nBandra West\nMumbai - 400050\nMaharashtra, India",
                text(turned, R.id.textShippingAddress));
    }

    @Test
    public void placeOrderConfirmsItAndShowsMyOrders() throws Exception {
        Checkout checkout = openCheckout();
        // The side menu is built ahead of the order; after back on the confirmation its My Orders
        // list must show the new order.
        SideMenu side = Robolectric.buildActivity(SideMenu.class).setup().get();
        pickFirstAddress(checkout, R.id.textBillingAddress, false);
        pickFirstAddress(checkout, R.id.textShippingAddress, false);
        checkout.findViewById(R.id.btnContinue).performClick();
        // Continue with both addresses set starts PaymentMethod, which shows the same 1,048
        // payable.
        Activity payment = Robolectric.buildActivity(PaymentMethod.class, started()).setup().get();
        assertEquals("₹ 1,048", text(payment, R.id.textPayableAmount));
        payment.findViewById(R.id.btnPlaceOrder).performClick();
        Activity confirm = Robolectric.buildActivity(OrderConfirm.class, started()).setup().get();
        // The cart and checkout behind the confirmation are closed, so back lands on My Orders.
        assertTrue(cart.isFinishing() && checkout.isFinishing());
        // The server now holds the order with the single cart line and its quantity 2.
        JSONObject order = call("GET", "order/1").getJSONArray("data").getJSONObject(0);
        assertEquals(1, order.getJSONArray("product").length());
        assertEquals("2", order.getJSONArray("product").getJSONObject(0).getString("quantity"));
        assertEquals("₹ 998", text(confirm, R.id.textActualAmount));
        assertEquals("₹ 1,048", text(confirm, R.id.textPayableAmount));
        confirm.onBackPressed();
        RecyclerView orders = waitForRows(side, R.id.orderRCV, 1);
        // The row shows the server's order id after a #.
        assertEquals("#" + order.getString("order_id"), text(row(orders, 0), R.id.textOrderId));
    }

    @Test
    public void myOrdersListsTheServersOrdersAndOpensOne() throws Exception {
        logIn();
        // Three units of product 1 with option 4 are ordered straight through the API, without the
        // screens.
        call("POST", "cart?customer_id=1&product_id=1&quantity=3&size=M&option=4");
        call("POST", "order?customer_id=1&billing_address_id=1&delivery_address_id=1");
        SideMenu side = Robolectric.buildActivity(SideMenu.class).setup().get();
        ((NavigationView) side.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        RecyclerView orders = waitForRows(side, R.id.orderRCV, 1);
        row(orders, 0).findViewById(R.id.llOrder).performClick();
        Activity detail = Robolectric.buildActivity(OrderDetail.class, started()).setup().get();
        View product = row(detail.findViewById(R.id.productRCV), 0);
        assertEquals("Classic White Formal Shirt", text(product, R.id.textTitle));
        // The line total 3,445.50 + 50 = 3,495.50, the value in the third row of the amounts list.
        assertEquals("₹ 3,445.50", text(product, R.id.textTotalPrice));
        assertEquals("₹ 3,495.50", text(row(detail.findViewById(R.id.amountRCV), 2), R.id.textValue));
    }

    /**
     * Kept from openCheckout so the order test can check the cart finished.
     */
    private Activity cart;
    /**
     * Kept so pickFirstAddress can recreate Checkout as on a configuration change.
     */
    private ActivityController<Checkout> checkoutScreen;

    /** Two T-shirts (499 each) in the cart, then the cart's continue into Checkout, with shipping loaded. */
    private Checkout openCheckout() throws Exception {
        logIn();
        call("POST", "cart?customer_id=1&product_id=4&quantity=2&size=M&option=5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("FRAGMENT_NAME", "FRAGMENT_CART");
        cart = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        waitFor(() -> cart.findViewById(R.id.llCheckout).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.btnCheckout).performClick();
        checkoutScreen = Robolectric.buildActivity(Checkout.class, started()).setup();
        Checkout checkout = checkoutScreen.get();
        // Shipping arrives in its own reply; waiting for ₹ 50 makes the amounts complete before
        // the tests read them.
        waitFor(() -> text(checkout, R.id.textShippingCharge).equals("₹ 50"));
        return checkout;
    }

    private static void applyCoupon(Checkout checkout, String code) {
        ((EditText) checkout.findViewById(R.id.editTextCouponcode)).setText(code);
        checkout.findViewById(R.id.textApplyCouponCode).performClick();
    }

    /**
     * Touches the field, ticks the first address in the picker it opens and hands the pick back,
     * to the checkout screen made anew meanwhile when turned; returns the screen that took it.
     */
    private Checkout pickFirstAddress(Checkout checkout, int field, boolean turned) {
        // A lone ACTION_UP touch opens the address picker for this field.
        checkout.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent request = shadowOf(checkout).getNextStartedActivityForResult().intent;
        // The picker is the address fragment in CommonActivity, started for a result.
        assertEquals("FRAGMENT_ADDRESS", request.getStringExtra("FRAGMENT_NAME"));
        Activity picker = Robolectric.buildActivity(CommonActivity.class, request).setup().get();
        // Ticking the checkbox sets the picker's result code and intent, which are then delivered
        // by hand.
        row(waitForRows(picker, R.id.address_recycler_view, 1), 0).findViewById(R.id.checkBoxSelect).performClick();
        // When turned, Checkout is recreated after the picker opened, so the result reaches a new
        // instance under the original request intent.
        Checkout taker = turned ? checkoutScreen.recreate().get() : checkout;
        shadowOf(taker).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return taker;
    }

    private static Intent started() {
        Intent[] next = new Intent[1];
        // Reads the application's shadow, so intents started by any activity built in the test are
        // found.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static RecyclerView waitForRows(Activity screen, int id, int rows) {
        // The view, its adapter and the exact row count are each awaited, since the rows arrive
        // with a reply.
        waitFor(() -> screen.findViewById(id) != null && ((RecyclerView) screen.findViewById(id)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount() == rows);
        return screen.findViewById(id);
    }
}
