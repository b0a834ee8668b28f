/*
 * Shows the order summary held in the shared SharedManager postOrder map: subtotal, shipping
 * charge, an optional coupon line and the payable total. prepareViews reads the map once when the
 * screen is created. Both the back button and the home arrow open the order list through the
 * application's side menu before closing.
 */
package com.torvevia.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;

public class OrderConfirm extends BaseActivity {
    private LinearLayout llActualAmount, llShippingCharge, llCouponCodeSummary;
    private TextView textActualAmountTitle, textActualAmount,
            textShippingChargeTitle, textShippingCharge,
            textCouponCodeTitle, textCouponCodePrice,
            textPayableAmount;

    @Override
    protected void setHeader() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initComponents() {
        try {
            llActualAmount = (LinearLayout) findViewById(R.id.llActualAmount);
            textActualAmountTitle = (TextView) findViewById(R.id.textActualAmountTitle);
            textActualAmount = (TextView) findViewById(R.id.textActualAmount);

            llShippingCharge = (LinearLayout) findViewById(R.id.llShippingCharge);
            textShippingChargeTitle = (TextView) findViewById(R.id.textShippingChargeTitle);
            textShippingCharge = (TextView) findViewById(R.id.textShippingCharge);

            llCouponCodeSummary = (LinearLayout) findViewById(R.id.llCouponCodeSummary);
            textCouponCodeTitle = (TextView) findViewById(R.id.textCouponCodeTitle);
            textCouponCodePrice = (TextView) findViewById(R.id.textCouponCodePrice);
            textPayableAmount = (TextView) findViewById(R.id.textPayableAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void prepareViews() {
        // The keys must match those written into postOrder, spelled as here (shipping_charg,
        // coupun_code), and each amount must be a numeric string because the totals below parse
        // it.
        textActualAmount.setText("\u20B9 " + Common.getCurrencyFormate(SharedManager.getInstance().postOrder.get("sub_total")));
        textShippingCharge.setText("\u20B9 " + Common.getCurrencyFormate(SharedManager.getInstance().postOrder.get("shipping_charg")));

        String strTotalAmount = "";
        // An empty coupun_code means there is no coupon, so the coupon row is hidden. A missing
        // key returns null and this equals call throws, so the key must be present.
        if (SharedManager.getInstance().postOrder.get("coupun_code").equals("")) {
            llCouponCodeSummary.setVisibility(View.GONE);
            // The amounts keep their paise. For example, 499.99 and 50.50 give 550.49.
            double subTotal = Double.parseDouble(SharedManager.getInstance().postOrder.get("sub_total"));
            double shippingCharge = Double.parseDouble(SharedManager.getInstance().postOrder.get("shipping_charg"));
            strTotalAmount = Common.getAmountText(subTotal + shippingCharge);

            // Writes empty strings back to both coupon keys of the shared map, so later readers of
            // postOrder find them set.
            SharedManager.getInstance().postOrder.put("coupun_code", "");
            SharedManager.getInstance().postOrder.put("coupun_charg_amount", "");
        } else {
            textCouponCodeTitle.setText("Coupon (" + SharedManager.getInstance().postOrder.get("coupun_code") + ")");
            textCouponCodePrice.setText("\u20B9 -" + Common.getCurrencyFormate(SharedManager.getInstance().postOrder.get("coupun_charg_amount")));
            llCouponCodeSummary.setVisibility(View.VISIBLE);
            double subTotal = Double.parseDouble(SharedManager.getInstance().postOrder.get("sub_total"));
            double shippingCharge = Double.parseDouble(SharedManager.getInstance().postOrder.get("shipping_charg"));
            double totalAmount = subTotal + shippingCharge;
            // The discount must be a whole-number string, since Integer.parseInt throws on a value
            // such as 50.5 or on an empty one. For example, subtotal 500.0 plus shipping 40.0
            // minus coupon 100 gives 440.0.
            int couponCharge = Integer.parseInt(SharedManager.getInstance().postOrder.get("coupun_charg_amount"));

            strTotalAmount = Common.getAmountText(totalAmount - couponCharge);
        }

        textPayableAmount.setText("\u20B9 " + Common.getCurrencyFormate(strTotalAmount));
    }

    @Override
    public void onBackPressed() {
        // Common.getAppObject runs before the static sideMenu is used; the order list opens, and
        // then super closes this screen.
        Common.getAppObject(this);
        FashionFluteApplication.sideMenu.openOrderList();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow goes through onBackPressed, so it also opens the order list
                // instead of only finishing.
                onBackPressed();
                return true;
        }

        // Otherwise, do the normal menu stuff
        return super.onOptionsItemSelected(item);
    }
}
