package com.torvevia.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;

import com.torvevia.Fragment.AddressFragment;
import com.torvevia.Fragment.BusinessInquiryFragment;
import com.torvevia.Fragment.ContactUsFragment;
import com.torvevia.Fragment.HomeFragment;
import com.torvevia.Fragment.OrderListFragment;
import com.torvevia.Fragment.ProductListFragment;
import com.torvevia.Fragment.StoreFragment;
import com.torvevia.Fragment.TermsConditionFragment;
import com.torvevia.Fragment.VisitOurWebsite;
import com.torvevia.R;
import com.torvevia.Utils.ApplicationSharedPreferences;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;

/**
 * Main screen after login: a navigation drawer whose items swap fragments in one container, plus
 * Log out. It starts on Home, and the action bar title follows the chosen item.
 */
public class SideMenu extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_menu);

        Common.getAppObject(this);
        // OrderConfirm reaches this screen through the static field to show My Orders.
        FashionFluteApplication.sideMenu = SideMenu.this;

        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void initComponents() {
        try {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            navigationView = (NavigationView) findViewById(R.id.navigationView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        // The toggle draws the drawer icon in the action bar's Up position. The two framework
        // strings are only the accessibility descriptions for open and close.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, android.R.string.ok, android.R.string.cancel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        showScreen(navigationView.getMenu().findItem(R.id.nav_home));
    }

    @Override
    protected void setListeners() {
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);

        if (item.getItemId() == R.id.nav_logout) {
            logout();
            return false;
        }

        showScreen(item);
        return true;
    }

    /**
     * Called by OrderConfirm on its way back, so the new order is seen in My Orders.
     */
    public void openOrderList() {
        showScreen(navigationView.getMenu().findItem(R.id.nav_orders));
    }

    private void showScreen(MenuItem item) {
        Fragment f = null;
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            f = new HomeFragment();
        } else if (id == R.id.nav_wishlist) {
            f = ProductListFragment.newInstance(null, true);
        } else if (id == R.id.nav_orders) {
            f = new OrderListFragment();
        } else if (id == R.id.nav_addresses) {
            f = AddressFragment.newInstance(true);
        } else if (id == R.id.nav_store) {
            f = new StoreFragment();
        } else if (id == R.id.nav_contact_us) {
            f = new ContactUsFragment();
        } else if (id == R.id.nav_terms) {
            f = new TermsConditionFragment();
        } else if (id == R.id.nav_website) {
            f = new VisitOurWebsite();
        } else if (id == R.id.nav_business_inquiry) {
            f = new BusinessInquiryFragment();
        }

        if (f == null) {
            return;
        }

        navigationView.setCheckedItem(id);
        // The fragments do not set their own titles, so the item's title is used.
        setTitle(item.getTitle());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.sideMenuContainer, f, f.getClass().getSimpleName());
        // openOrderList runs while this screen is stopped (OrderConfirm's back), after its state
        // has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Forgets the stored and in-memory user, then opens Login as the only screen of the task.
     */
    private void logout() {
        ApplicationSharedPreferences.removeKeyAndValue(this, Constants.PREFS_IS_LOGGED_IN);
        ApplicationSharedPreferences.removeKeyAndValue(this, Constants.PREFS_USER_DATA);
        SharedManager.getInstance().objUser = null;

        Intent intent = new Intent(this, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the drawer icon; other items go on to the fragment's menu.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setHeader() {
    }
}
