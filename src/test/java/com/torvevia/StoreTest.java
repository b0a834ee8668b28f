/*
 * Checks the store screen end to end. A logged-in user opens it from the side menu's drawer, and
 * the list shows the seeded stores. Tapping one starts the zoom screen on that store's gallery.
 * logIn, waitFor, row and server are inherited from ShopTestBase.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvevia.Activity.SideMenu;
import com.torvevia.Activity.ZoomImage;
import com.torvevia.Utils.SharedManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreTest extends ShopTestBase {

    @Test
    public void listsStoresAndTappingOneZoomsItsImages() throws Exception {
        logIn();
        SideMenu menu = Robolectric.buildActivity(SideMenu.class).setup().get();
        NavigationView drawer = menu.findViewById(R.id.navigationView);
        // performIdentifierAction triggers the item as a tap would, so the menu's own handler
        // swaps in the store screen.
        drawer.getMenu().performIdentifierAction(R.id.nav_store, 0);
        // The list fills only after the server answers, so this polls until the RecyclerView
        // exists and has an adapter.
        waitFor(() -> menu.findViewById(R.id.storeRCV) != null
                && ((RecyclerView) menu.findViewById(R.id.storeRCV)).getAdapter() != null);
        RecyclerView list = menu.findViewById(R.id.storeRCV);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Andheri Store", ((TextView) row(list, 0).findViewById(R.id.textStoreTitle)).getText().toString());
        // The server sends no picture for this one; its name still shows.
        assertEquals("Navrangpura Store", ((TextView) row(list, 2).findViewById(R.id.textStoreTitle)).getText().toString());

        row(list, 1).performClick();
        Intent zoom = shadowOf(menu).getNextStartedActivity();
        assertEquals(ZoomImage.class.getName(), zoom.getComponent().getClassName());
        // The images arrive as full URLs under server.imageUrl(), not as names to be joined to a
        // base path.
        assertFalse(zoom.getBooleanExtra("IS_IMAGE_BASE_PATH", true));
        assertEquals(0, zoom.getIntExtra("IMAGE_POSITION", -1));
        ViewPager pages = Robolectric.buildActivity(ZoomImage.class, zoom).setup().get().findViewById(R.id.zoomPager);
        // Two pages, because the second store has two gallery images; the pager opens at the
        // position passed in the intent, 0.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        // The tapped store's image URLs are read back from the shared singleton.
        assertEquals(server.imageUrl() + "store2-inside.jpg", SharedManager.getInstance().aryProductImages.get(1));
    }
}
