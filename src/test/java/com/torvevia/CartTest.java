/*
 * Robolectric tests of the cart screen, a CommonActivity showing the FRAGMENT_CART fragment. Lines
 * are put in customer 1's server cart with call before the screen opens; the test then taps
 * quantity, remove and checkout and compares rows, totals and the server's copy. openCart sets the
 * screen and list fields that total and the tests read, so it must run first.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvevia.Activity.Checkout;
import com.torvevia.Activity.CommonActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CartTest extends ShopTestBase {

    private CommonActivity screen;
    private RecyclerView list;

    private void openCart() {
        screen = Robolectric.buildActivity(CommonActivity.class,
                new Intent().putExtra("FRAGMENT_NAME", "FRAGMENT_CART")).setup().get();
        list = screen.findViewById(R.id.product_recycler_view);
        // Rows are read only after the list has an adapter.
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Checked exceptions from call become AssertionError so this can run inside waitFor lambdas.
     */
    private static JSONArray serverCart() {
        try {
            return call("GET", "cart/1").getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String serverQuantity(int line) {
        return serverCart().optJSONObject(line).optString("quantity");
    }

    private String total() {
        return text(screen.findViewById(R.id.llCheckout), R.id.textTotalPrice);
    }

    @Test
    public void listsCartChangesQuantityAndRemovesLine() throws Exception {
        logIn();
        // Size M with options 2,4 must show as one line of Size, Colour and Extras; the second
        // line has no size or options.
        call("POST", "cart?customer_id=1&product_id=1&quantity=1&size=M&option=2,4");
        call("POST", "cart?customer_id=1&product_id=3&quantity=2&size=&option=");
        openCart();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Classic White Formal Shirt", text(row(list, 0), R.id.textTitle));
        assertEquals("Size: M, Colour: Sky Blue, Extras: Monogram", text(row(list, 0), R.id.textOption));
        // Unit 1,198.50 plus the second line's 2,598 for two units gives the total 3,796.50.
        assertEquals("\u20B9 1,198.50", text(row(list, 0), R.id.textUnitPrice));
        assertEquals("\u20B9 2,598", text(row(list, 1), R.id.textTotalPrice));
        assertEquals("\u20B9 3,796.50", total());

        row(list, 0).findViewById(R.id.imgQtyPlus).performClick();
        // Waits for both the server quantity and the row to show 2; then 2 × 1,198.50 = 2,397, and
        // 2,397 + 2,598 = 4,995, whole amounts shown without decimals.
        waitFor(() -> serverQuantity(0).equals("2") && text(row(list, 0), R.id.textQuantity).equals("2"));
        assertEquals("\u20B9 2,397", text(row(list, 0), R.id.textTotalPrice));
        assertEquals("\u20B9 4,995", total());
        row(list, 0).findViewById(R.id.imgQtyMinus).performClick();
        waitFor(() -> serverQuantity(0).equals("1") && text(row(list, 0), R.id.textQuantity).equals("1"));

        // Removing asks for confirmation; after the positive button only product 1 is left, so the
        // total falls back to 1,198.50.
        row(list, 1).findViewById(R.id.imgRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, serverCart().length());
        assertEquals("1", serverCart().getJSONObject(0).getString("product_id"));
        assertEquals("\u20B9 1,198.50", total());
    }

    @Test
    public void checkoutNamesProductShortOfStockElseOpensCheckout() throws Exception {
        logIn();
        // The test expects two units of product 8 to be short of stock and one unit of product 3
        // not.
        call("POST", "cart?customer_id=1&product_id=8&quantity=2&size=&option=");
        call("POST", "cart?customer_id=1&product_id=3&quantity=1&size=&option=");
        openCart();
        screen.findViewById(R.id.btnCheckout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        // The alert names the short product in quotes on a line above the fixed sentence.
        assertEquals("'Sequin Party Dress'\nAbove products' quantity is not available.", message);
        alert.dismiss();

        // Row 0 is product 8; lowering it to 1 clears the shortage, so the second Checkout tap
        // must start the Checkout activity.
        row(list, 0).findViewById(R.id.imgQtyMinus).performClick();
        waitFor(() -> serverQuantity(0).equals("1"));
        screen.findViewById(R.id.btnCheckout).performClick();
        Intent[] next = new Intent[1];
        // The next intent appears only after the stock check replies, so it is awaited and kept in
        // the array.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Checkout.class.getName(), next[0].getComponent().getClassName());
    }
}
