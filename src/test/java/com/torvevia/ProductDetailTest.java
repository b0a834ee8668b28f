/*
 * Checks the product screens for product 1 against the server: the detail screen's image pager,
 * price, sizes and options; the order in which add to cart refuses missing choices, and the cart
 * line it stores; tapping an image to open ZoomImage at that image; and the review list, adding a
 * review and refusing a blank one. Each test logs in through open() before its screen is built,
 * then reads back what the screen saved with call().
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvevia.Activity.ProductDetail;
import com.torvevia.Activity.Review;
import com.torvevia.Activity.ZoomImage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class ProductDetailTest extends ShopTestBase {

    /** Opens a screen of product 1 (the shirt with sizes, a select and a checkbox option). */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // Logging in first means the screen is created with SharedManager.objUser already set.
        logIn();
        Intent intent = new Intent().putExtra("PRODUCT_ID", "1").putExtra("PRODUCT_NAME", "Classic White Formal Shirt");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for the exact expected text rather than any toast, because earlier taps in the same
     * test leave their own toasts behind, and a stale toast with other text cannot satisfy the
     * wait.
     */
    private static void tapAndExpectToast(View view, String toast) {
        view.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsProductAndAddsChosenSizeAndOptionsToCart() throws Exception {
        ProductDetail screen = open(ProductDetail.class);
        ViewPager pager = screen.findViewById(R.id.pager);
        // Waiting for the adapter marks the product data as arrived, before any count or text is
        // read.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("\u20B9 999.00", ((TextView) screen.findViewById(R.id.textPrice)).getText().toString());
        RecyclerView sizes = screen.findViewById(R.id.sizeRCV);
        RecyclerView options = screen.findViewById(R.id.productOptionRCV);
        assertEquals(4, sizes.getAdapter().getItemCount());
        // Sizes keep the server's order, so position 3 is XL and position 1, tapped below, is M,
        // which the cart line confirms.
        assertEquals("XL", text(row(sizes, 3), R.id.textSize));
        assertEquals("Colour", text(row(options, 0), R.id.textOptionName));
        assertEquals("Extras", text(row(options, 1), R.id.textOptionName));

        View addToCart = screen.findViewById(R.id.btnAddToCart);
        // Add to cart demands a size first and then the Colour option before it accepts the line.
        tapAndExpectToast(addToCart, "Please, select size.");
        row(sizes, 1).findViewById(R.id.textSize).performClick();
        tapAndExpectToast(addToCart, "Please, select Colour.");
        // Each option row holds its own nested list of values under the same id, so it is found
        // from that row rather than from the screen.
        RecyclerView colours = row(options, 0).findViewById(R.id.productOptionRCV);
        row(colours, 1).findViewById(R.id.textOptionValue).performClick();
        RecyclerView extras = row(options, 1).findViewById(R.id.productOptionRCV);
        row(extras, 0).findViewById(R.id.textOptionValue).performClick();
        tapAndExpectToast(addToCart, "Product has been added to cart.");

        JSONArray cart = call("GET", "cart/1").getJSONArray("data");
        assertEquals(1, cart.length());
        assertEquals("Size: M\nColour: Sky Blue\nExtras: Gift Wrap", cart.getJSONObject(0).getString("option"));
        // The stored price is the base 999 plus the two chosen options' extra amounts: 999 + 50 +
        // 49 = 1098.
        assertEquals(999 + 50 + 49, cart.getJSONObject(0).getDouble("price"), 0.001);
    }

    @Test
    public void tappingAnImageOpensZoomAtThatImage() throws Exception {
        ProductDetail screen = open(ProductDetail.class);
        ViewPager pager = screen.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // Jumps to the second image without animation, so the pager scrolls straight to it.
        pager.setCurrentItem(1, false);
        // Waits until a page sits at the new scroll position, since layout happens only when the
        // looper runs.
        waitFor(() -> shown(pager) != null);
        shown(pager).findViewById(R.id.image).performClick();

        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomImage.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen receives the tapped position, 1, and opens its own pager of all three
        // images there.
        assertEquals(1, zoom.getIntExtra("IMAGE_POSITION", -1));
        ViewPager zoomPager = Robolectric.buildActivity(ZoomImage.class, zoom).setup().get().findViewById(R.id.zoomPager);
        assertEquals(3, zoomPager.getAdapter().getCount());
        assertEquals(1, zoomPager.getCurrentItem());
    }

    /** The page the pager shows now: the one laid out where the pager has scrolled to. */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The width check stops an unlaid-out pager, where every left edge and the scroll
            // offset are all 0, from matching its first child.
            if (pager.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void listsReviewsAndAddsOne() throws Exception {
        Review screen = open(Review.class);
        RecyclerView list = screen.findViewById(R.id.reviewRCV);
        waitFor(() -> list.getAdapter() != null);
        // Three reviews come from the server. After submitting, the new one takes row 0 ahead of
        // them.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Collar is a bit stiff.", text(row(list, 0), R.id.textDescription));

        // Calls the menu handler directly with a fake item, which opens the add-review card
        // without a real menu.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_AddReview));
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) screen.findViewById(R.id.editTextWriteReview)).setText("Fits true to size");
        tapAndExpectToast(screen.findViewById(R.id.textSubmit), "Review has been submitted successfully.");
        // The list refreshes after the toast, so the fourth row is awaited on its own.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Fits true to size", text(row(list, 0), R.id.textDescription));

        JSONObject added = call("GET", "review/1").getJSONArray("data").getJSONObject(0);
        assertEquals("Fits true to size", added.getString("text"));
        // The server keeps the rating as a string, and the author comes from the logged-in
        // customer, not from anything typed.
        assertEquals("4", added.getString("rating"));
        assertEquals("Demo User", added.getString("author"));
    }

    @Test
    public void blankReviewIsRefused() throws Exception {
        Review screen = open(Review.class);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_AddReview));
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        EditText review = screen.findViewById(R.id.editTextWriteReview);
        // Spaces alone count as a blank review.
        review.setText("   ");
        screen.findViewById(R.id.textSubmit).performClick();
        assertEquals("Please, write a review.", review.getError().toString());
        // After the refusal the add-review card is still visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardAddReview).getVisibility());
    }
}
