/*
 * Hosts one of three fragments, chosen by the FRAGMENT_NAME extra: the cart, a product list for
 * the CAT_ID category, or the address picker that Checkout opens for a result. onCreate reads the
 * extra and sets the title, and prepareViews then places the matching fragment in the
 * commonActivity container. An unrecognised name changes no title and loads no fragment.
 */
package com.torvevia.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.torvevia.Fragment.AddressFragment;
import com.torvevia.Fragment.CartFragment;
import com.torvevia.Fragment.ProductListFragment;
import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.FashionFluteApplication;

public class CommonActivity extends BaseActivity {

    String fragment, catName, catId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // Callers must pass FRAGMENT_NAME, because every later branch calls fragment.equals on it.
        Bundle bundle = getIntent().getExtras();
        fragment = bundle.getString("FRAGMENT_NAME");

        Common.getAppObject(this);
        // Only the cart is kept, for PaymentMethod to close after an order; an address picker
        // opened from Checkout must not take its place.
        if (fragment.equals("FRAGMENT_CART")) FashionFluteApplication.commonActivity = CommonActivity.this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(fragment.equals("FRAGMENT_CART")) {
            setTitle(R.string.nav_cart);
        }
        else if(fragment.equals("FRAGMENT_PRODUCT_LIST")) {
            setTitle(bundle.getString("CAT_NAME"));
            // catId is kept for loadProductListFragment, which runs afterwards from prepareViews.
            catId = bundle.getString("CAT_ID");
        }
        else if(fragment.equals("FRAGMENT_ADDRESS")) {
            setTitle("Select Address");
        }

        initComponents();
        prepareViews();
        setListeners();
    }

    private void loadCartFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f = new CartFragment();
        ft.replace(R.id.commonActivity, f, "CartFragment");

        // commitAllowingStateLoss commits even after the state has been saved, but then this
        // change may be missing when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    private void loadProductListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f = ProductListFragment.newInstance(catId, false);
        ft.replace(R.id.commonActivity, f, "ProductListFragment");

        ft.commitAllowingStateLoss();
    }

    private void loadAddressFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f = new AddressFragment();
        ft.replace(R.id.commonActivity, f, "AddressFragment");

        ft.commitAllowingStateLoss();
    }

    /**
     * This screen has no views of its own; all content comes from the hosted fragment.
     */
    @Override
    protected void initComponents() { }

    @Override
    protected void setListeners() { }

    @Override
    protected void prepareViews() {
        if(fragment.equals("FRAGMENT_CART")) {
            loadCartFragment();
        }
        else if(fragment.equals("FRAGMENT_PRODUCT_LIST")) {
            loadProductListFragment();
        }
        else if(fragment.equals("FRAGMENT_ADDRESS")) {
            loadAddressFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes through onBackPressed, so it leaves the screen the same way as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setHeader() {
    }
}
