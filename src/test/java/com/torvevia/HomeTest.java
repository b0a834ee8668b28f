/*
 * Robolectric tests of the Home content of SideMenu: slider, main categories, new and top-rated
 * products, and the sub-category list that opens product lists. What Home shows is compared with
 * the server's own lists fetched through names. RecyclerView rows are read after a forced
 * oversized layout, since only laid-out rows have view holders. One test stops the Volley queue so
 * Home is left before any reply, then checks every request is answered and the next screen stays
 * in place.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torvevia.Activity.CommonActivity;
import com.torvevia.Activity.SideMenu;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends ShopTestBase {

    private static boolean shown(SideMenu a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Home counts as loaded once the pager, the main-category card and both product sections are
     * visible.
     */
    private static SideMenu openHome() {
        SideMenu a = Robolectric.buildActivity(SideMenu.class).setup().get();
        waitFor(() -> shown(a, R.id.pager) && shown(a, R.id.cardviewMainCategory)
                && shown(a, R.id.llNewProducts) && shown(a, R.id.llTopRatedProducts));
        return a;
    }

    /** Lays the list out large enough for every row, then reads each row's text view. */
    private static List<String> rows(RecyclerView rv, int textId) {
        // An exact 20000-pixel measure and layout bind every row, so
        // findViewHolderForAdapterPosition gives a holder for each position rather than null for
        // rows off screen.
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 20000, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> names(String path) throws Exception {
        JSONArray data = call("GET", path).getJSONArray("data");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Entries that are plain strings are used as they are; objects give their name field.
            names.add(data.get(i) instanceof String ? data.getString(i) : data.getJSONObject(i).getString("name"));
        }
        return names;
    }

    /** Each sub-category shown, in the list's order, with the names of its children. */
    private static Map<String, List<String>> subCategories(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        Map<String, List<String>> shown = new LinkedHashMap<>(); // equals() ignores the order
        for (int g = 0; g < a.getGroupCount(); g++) {
            List<String> children = new ArrayList<>();
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                children.add((String) a.getChild(g, c));
            }
            shown.put((String) a.getGroup(g), children);
        }
        return shown;
    }

    private static void tapCategory(RecyclerView categories, int position) {
        // Laying the list out first makes the holder for the tapped position exist.
        rows(categories, R.id.textCategory);
        categories.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a sub-category (a group of the list) by name, and returns its position. */
    private static int tapGroup(ExpandableListView list, String name) {
        // The group's position is the name's index in insertion order, which follows the adapter's
        // group order.
        int group = new ArrayList<>(subCategories(list).keySet()).indexOf(name);
        // Converts the packed group position to the flat position the list passes for a real tap.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        return group;
    }

    private static void assertOpens(SideMenu home, String catId, String catName) {
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("FRAGMENT_PRODUCT_LIST", started.getStringExtra("FRAGMENT_NAME"));
        assertEquals(catId, started.getStringExtra("CAT_ID"));
        assertEquals(catName, started.getStringExtra("CAT_NAME"));
    }

    /** Home shows the server's slider images, main categories and 5 new and 5 top-rated products. */
    @Test
    public void homeShowsSliderCategoriesAndNewAndTopRatedProducts() throws Exception {
        SideMenu home = openHome();
        // Both the pager's page count and the stored slider list must match the server's slider
        // images.
        assertEquals(names("getsliderimg").size(), ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(names("getsliderimg"), SharedManager.getInstance().arySliderImages);
        assertEquals(names("category"), rows(home.findViewById(R.id.mainCategory_rcv), R.id.textCategory));
        // The 5 in each path matches the five products Home shows per section.
        assertEquals(names("getnewproducts/5"), rows(home.findViewById(R.id.newProducts_rcv), R.id.textTitle));
        assertEquals(names("gettopratedproducts/5"), rows(home.findViewById(R.id.topRated_rcv), R.id.textTitle));
    }

    @Test
    public void leavingHomeBeforeItsAnswersComeLeavesTheNextScreenRunning() {
        RequestQueue queue = FashionFluteApplication.getInstance().getRequestQueue();
        queue.stop(); // Home's requests wait until the user has left it
        SideMenu menu = Robolectric.buildActivity(SideMenu.class).setup().get();
        // Lets Home send its requests, which wait in the stopped queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Switching to Terms leaves Home while its requests are still pending.
        menu.onNavigationItemSelected(((NavigationView) menu.findViewById(R.id.navigationView)).getMenu().findItem(R.id.nav_terms));
        shadowOf(Looper.getMainLooper()).idle();
        // Restarting lets the pending requests be answered after Home is gone.
        queue.start();
        int[] unanswered = new int[1];
        waitFor(() -> {
            unanswered[0] = 0;
            // cancelAll asks the filter about each request in the queue; this filter counts them
            // and returns false, so none is cancelled and the wait ends when the count is 0.
            queue.cancelAll(request -> ++unanswered[0] < 0); // counts, cancels none
            return unanswered[0] == 0;
        });
        // After every Home reply has been handled, the screen must still be Terms & Conditions.
        assertEquals("Terms & Conditions", menu.getTitle().toString());
    }

    @Test
    public void mainCategoryShowsItsSubCategoriesWhichOpenTheirProductLists() throws Exception {
        SideMenu home = openHome();
        RecyclerView categories = home.findViewById(R.id.mainCategory_rcv);
        ExpandableListView list = home.findViewById(R.id.expandableListView);
        // Tapping in the first Home must not show the sub-category card of the second.
        SideMenu other = openHome(); // a second Home keeps its own taps

        tapCategory(categories, 0);
        assertTrue(shown(home, R.id.cardviewSubCategory));
        assertFalse(shown(other, R.id.cardviewSubCategory));
        // Map equality ignores group order, but each children List keeps its order.
        assertEquals(Map.of("Shirts", List.of("Formal", "Casual"), "T-Shirts", List.of(),
                "Jeans", List.of("Slim Fit", "Regular Fit")), subCategories(list));

        // A group without children opens its product list at once with its own id and name.
        tapGroup(list, "T-Shirts");
        assertOpens(home, "12", "Men T-Shirts");

        // A group with children only expands; its second child, Casual, then opens with id 112.
        int shirts = tapGroup(list, "Shirts");
        assertNull(shadowOf(home).getNextStartedActivity());
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(shirts, 1)), 1);
        assertOpens(home, "112", "Men Casual");

        // Each main category shows its own sub-categories.
        tapCategory(categories, 1);
        assertEquals(Map.of("Dresses", List.of("Maxi", "Party"), "Tops", List.of(), "Kurtis", List.of()),
                subCategories(list));
    }
}
