/*
 * Tests the product lists reached through CommonActivity, SideMenu and SearchProduct, and compares
 * each with what the server returns for the same request. It covers a category's order and
 * re-sorting, a category with no products, the wishlist heart changing the server's wishlist and
 * My Wishlist listing it, and search with and without matches. The helpers lay a RecyclerView out
 * oversized so every row exists, then read titles or heart icons from those rows. names() reads
 * the server's answer directly, so each expected list comes from the server.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torvevia.Activity.CommonActivity;
import com.torvevia.Activity.SearchProduct;
import com.torvevia.Activity.SideMenu;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProductListTest extends ShopTestBase {

    /**
     * CommonActivity shows the product-list fragment when FRAGMENT_NAME says so, with CAT_ID
     * choosing the category and CAT_NAME the title. The helper returns only once rows have
     * arrived.
     */
    private static CommonActivity openCategory(String catId, String catName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("FRAGMENT_NAME", "FRAGMENT_PRODUCT_LIST").putExtra("CAT_ID", catId).putExtra("CAT_NAME", catName);
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        waitFor(() -> loaded(screen));
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.product_recycler_view);
    }

    private static boolean loaded(Activity screen) {
        // Checks each step for null because waitFor polls this before the fragment's list or its
        // adapter may exist.
        return list(screen) != null && list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() > 0;
    }

    /** Lays the grid out large enough for every row, then returns each row's view. */
    private static List<View> rows(RecyclerView rv) {
        // An exact 20000-pixel square is larger than any list here, so a holder is bound for every
        // position. A row left off screen would have no holder, and
        // findViewHolderForAdapterPosition would return null.
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 20000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static List<String> titles(RecyclerView rv) {
        return rows(rv).stream().map(row -> ((TextView) row.findViewById(R.id.textTitle)).getText().toString())
                .collect(Collectors.toList());
    }

    private static int heart(RecyclerView rv, int position) {
        ImageView heart = rows(rv).get(position).findViewById(R.id.imgWishlist);
        // Reads which drawable resource the icon was made from, so heart_fill and heart can be
        // told apart.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    private static List<String> names(String path, String key) throws Exception {
        JSONArray data = call("GET", path).getJSONArray("data");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            names.add(data.getJSONObject(i).getString(key));
        }
        return names;
    }

    /** Types the text into the action bar's search box and presses the keyboard's search key. */
    private static void search(SearchProduct screen, String text) {
        // The box is the framework SearchView's own text field. It is looked up by its system id
        // search_src_text in the window's decor view because it lives in the action bar, not in
        // the activity layout.
        EditText box = screen.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
        box.setText(text);
        // Pressing the keyboard's search action submits the query as a real keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void categoryShowsServerProductsAndSortReordersThem() throws Exception {
        logIn();
        CommonActivity screen = openCategory("1", "Men");
        RecyclerView rv = list(screen);
        assertEquals("Men", screen.getTitle().toString());
        // The shown order must equal the server's answer for the same path.
        assertEquals(names("product_by_category/1/1/0", "name"), titles(rv));

        // Until the sorted list comes, the next frame shows no rows of the old one.
        RequestQueue queue = FashionFluteApplication.getInstance().getRequestQueue();
        // Stopping the shared Volley queue holds the sorted request unsent, so the screen can be
        // checked between dropping the old rows and receiving new ones.
        queue.stop();
        // This menu item's server path differs only in its last segment: 0 before, 4 here.
        shadowOf(screen).clickMenuItem(R.id.action_sort4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // No children means the old rows were cleared as soon as the sort was chosen.
        assertEquals(0, rv.getChildCount());
        // Restarting the queue sends the held request, and the wait then compares the list with
        // the server's order for the matching path.
        queue.start();
        List<String> byPriceDown = names("product_by_category/1/1/4", "name");
        waitFor(() -> titles(rv).equals(byPriceDown));

        // A category without products says so.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("FRAGMENT_NAME", "FRAGMENT_PRODUCT_LIST").putExtra("CAT_ID", "312").putExtra("CAT_NAME", "Kids Tees");
        CommonActivity none = Robolectric.buildActivity(CommonActivity.class, empty).setup().get();
        // Category 312 has no products on the server, so the list's empty-state text must become
        // visible.
        waitFor(() -> none.findViewById(R.id.textNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void heartChangesTheWishlistOnServerAndMyWishlistListsIt() throws Exception {
        logIn();
        RecyclerView rv = list(openCategory("112", "Men Casual"));
        // Row 1's product starts on the wishlist, so its heart starts filled.
        assertEquals(R.drawable.heart_fill, heart(rv, 1));
        rows(rv).get(0).findViewById(R.id.imgWishlist).performClick();
        // Tapping row 0's empty heart adds its product: the server list grows to three ids and the
        // icon fills.
        waitFor(() -> heart(rv, 0) == R.drawable.heart_fill);
        assertEquals(List.of("2", "3", "7"), names("wishlist/1/0", "product_id"));
        rows(rv).get(1).findViewById(R.id.imgWishlist).performClick();
        // Tapping row 1's filled heart removes id 3 from the server list and empties the icon.
        waitFor(() -> heart(rv, 1) == R.drawable.heart);
        assertEquals(List.of("2", "7"), names("wishlist/1/0", "product_id"));

        SideMenu menu = Robolectric.buildActivity(SideMenu.class).setup().get();
        // Waits for the home screen's slider images and top-rated section, so home has finished
        // loading before the wishlist replaces it.
        waitFor(() -> SharedManager.getInstance().arySliderImages.size() > 0
                && menu.findViewById(R.id.llTopRatedProducts).getVisibility() == View.VISIBLE); // Home has loaded
        menu.onNavigationItemSelected(((NavigationView) menu.findViewById(R.id.navigationView)).getMenu().findItem(R.id.nav_wishlist));
        waitFor(() -> loaded(menu));
        assertEquals("My Wishlist", menu.getTitle().toString());
        // My Wishlist shows the two products left on the server's list.
        assertEquals(List.of("Oxford Casual Shirt", "Floral Maxi Dress"), titles(list(menu)));
    }

    @Test
    public void searchListsMatchingProductsOrSaysNoneFound() throws Exception {
        logIn();
        SearchProduct screen = Robolectric.buildActivity(SearchProduct.class).setup().get();
        RecyclerView rv = list(screen);
        TextView noData = screen.findViewById(R.id.textNoData);
        waitFor(() -> rv.getAdapter() != null);

        search(screen, "shirt");
        // The expected titles come from the server's search path for the same term. The list must
        // be non-empty so the comparison cannot pass on two empty lists.
        List<String> matches = names("getfindproduct/shirt/0/1/0", "name");
        assertFalse(matches.isEmpty());
        waitFor(() -> titles(rv).equals(matches));
        assertEquals(View.GONE, noData.getVisibility());

        search(screen, "zzz");
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // With no match, the screen shows the app's no-data string followed by the term in quotes,
        // and the adapter is left empty.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_no_data) + " for \"zzz\"",
                noData.getText().toString());
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
