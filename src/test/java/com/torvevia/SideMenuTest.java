/*
 * Exercises SideMenu's drawer with a logged-in customer. Chosen items replace the fragment in
 * sideMenuContainer and set the title. Log out clears the stored login and opens Login. The
 * contact page's taps start call, mail and browser intents, the terms show their text, and the two
 * web pages load their Endpoint URLs. choose() selects an item as a tap would and runs the main
 * looper, so the fragment transaction has taken effect before the test reads it.
 */
package com.torvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvevia.Activity.Login;
import com.torvevia.Activity.SideMenu;
import com.torvevia.Fragment.HomeFragment;
import com.torvevia.Fragment.OrderListFragment;
import com.torvevia.Fragment.ProductListFragment;
import com.torvevia.Net.Endpoint;
import com.torvevia.Utils.ApplicationSharedPreferences;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SideMenuTest extends ShopTestBase {

    private SideMenu menu;

    @Before
    public void openSideMenu() throws Exception {
        // Every test starts logged in, so SideMenu is built with SharedManager.objUser already
        // set.
        logIn();
        menu = Robolectric.buildActivity(SideMenu.class).setup().get();
    }

    /** Chooses a drawer item as the user would and returns the fragment then shown. */
    private Fragment choose(int itemId) {
        NavigationView nav = menu.findViewById(R.id.navigationView);
        // Calls the listener directly with the real menu item instead of opening the drawer.
        menu.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        // Idling commits the fragment transaction. Without it, the container would still hold the
        // previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    private Fragment shown() {
        return menu.getSupportFragmentManager().findFragmentById(R.id.sideMenuContainer);
    }

    private String loadedUrl(int itemId) {
        WebView web = choose(itemId).getView().findViewById(R.id.webView);
        // The page loads after the fragment's view is set up, so the shadow's last loaded URL is
        // awaited.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void drawerItemsShowTheirScreens() {
        // Home is shown on opening, before any item is chosen.
        assertTrue(shown() instanceof HomeFragment);

        assertTrue(choose(R.id.nav_orders) instanceof OrderListFragment);
        assertEquals("My Orders", menu.getTitle().toString());

        Fragment wishlist = choose(R.id.nav_wishlist);
        assertTrue(wishlist instanceof ProductListFragment);
        RecyclerView list = wishlist.getView().findViewById(R.id.product_recycler_view);
        // The server's wishlist holds two products. Waiting for both shows the list was loaded,
        // not just created.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("My Wishlist", menu.getTitle().toString());
    }

    @Test
    public void logOutForgetsUserAndOpensLogin() {
        Context context = RuntimeEnvironment.getApplication();
        // Both values are stored first, so the test can see log out remove the keys rather than
        // merely change them.
        ApplicationSharedPreferences.set(Constants.PREFS_IS_LOGGED_IN, true, context);
        ApplicationSharedPreferences.set(Constants.PREFS_USER_DATA, "{\"customer_id\":\"1\"}", context);

        choose(R.id.nav_logout);

        assertFalse(ApplicationSharedPreferences.containsKey(context, Constants.PREFS_IS_LOGGED_IN));
        assertFalse(ApplicationSharedPreferences.containsKey(context, Constants.PREFS_USER_DATA));
        assertNull(SharedManager.objUser);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
        // SideMenu finishes after starting Login.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void contactUsTapsCallMailAndBrowse() {
        View contact = choose(R.id.nav_contact_us).getView();

        // Without CALL_PHONE the first tap only asks for it.
        contact.findViewById(R.id.textMobile).performClick();
        // The request is recorded by the activity's shadow, and its first permission must be
        // CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(menu).getNextStartedActivity().getAction()));
        // Granting the permission on the application makes the next tap start the call directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        contact.findViewById(R.id.textMobile).performClick();
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The contact page's number arrives as a tel: URI in the call intent's data.
        assertEquals(Uri.parse("tel:+91-00000-00000"), call.getData());

        contact.findViewById(R.id.textEmail).performClick();
        // Mail goes through a chooser whose wrapped intent is an ACTION_SEND with the recipient in
        // EXTRA_EMAIL.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        contact.findViewById(R.id.textWebsite).performClick();
        Intent browse = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The website tap opens a browser view of the shop's address.
        assertEquals(Uri.parse("https://store.example/"), browse.getData());
    }

    @Test
    public void termsShowTheirText() {
        View terms = choose(R.id.nav_terms).getView();
        // The terms fragment's root is a ViewGroup whose first child is the TextView holding the
        // full text.
        TextView text = (TextView) ((ViewGroup) terms).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Terms and Conditions"));
        assertTrue(text.getText().toString().contains("4. Returns."));
    }

    @Test
    public void webPagesLoadTheirUrls() {
        // Each web item loads exactly its Endpoint constant.
        assertEquals(Endpoint.VISIT_OUR_WEBSITE, loadedUrl(R.id.nav_website));
        assertEquals(Endpoint.BUSINESS_INQUIRY, loadedUrl(R.id.nav_business_inquiry));
    }
}
