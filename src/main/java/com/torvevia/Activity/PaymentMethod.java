/*
 * This is the final checkout step. It shows the payable amount passed in the intent, and when the
 * place-order button is tapped it posts the order that Checkout left in SharedManager.postOrder,
 * with the payment method added. The screen registers itself in a static field of
 * FashionFluteApplication. On a successful reply it starts OrderConfirm and then finishes the
 * other shopping screens held in such static fields, along with itself. Failures and server
 * rejections show a toast and leave the user here to try again.
 */
package com.torvevia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the payable amount from Checkout and places the order (SharedManager.postOrder plus the
 * payment method). On success it opens OrderConfirm and closes the shopping screens behind it.
 */
public class PaymentMethod extends BaseActivity implements View.OnClickListener {

    /**
     * Value sent as payment_method with every order placed from this screen.
     */
    private static final String CASH_ON_DELIVERY = "Cash On Delivery";

    private TextView textPayableAmount;
    private RadioButton radioCashOnDelivery;
    private Button btnPlaceOrder;
    private AppProgressDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Common.getAppObject(this);
        // Stored in a static field, like the other shopping screens that closeShoppingScreens
        // reaches the same way.
        FashionFluteApplication.paymentMethod = PaymentMethod.this;

        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void initComponents() {
        try {
            textPayableAmount = (TextView) findViewById(R.id.textPayableAmount);
            radioCashOnDelivery = (RadioButton) findViewById(R.id.radioCashOnDelivery);
            btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
            // One dialog per screen: shown while the order request runs and dismissed in both
            // callbacks.
            loader = new AppProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        // Cash On Delivery is the only method, so it starts checked.
        radioCashOnDelivery.setChecked(true);

        // Without the extra, the label keeps its layout text; with it, the amount is formatted by
        // Common.getCurrencyFormate and prefixed with the rupee sign.
        String strPayableAmount = getIntent().getStringExtra(Constants.PAYABLE_AMOUNT);
        if (strPayableAmount != null) {
            textPayableAmount.setText("₹ " + Common.getCurrencyFormate(strPayableAmount));
        }
    }

    @Override
    protected void setListeners() {
        try {
            btnPlaceOrder.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnPlaceOrder) {
            placeOrder();
        }
    }

    private void placeOrder() {
        // Without a connection the method returns before the loader is shown, so no dialog is left
        // open.
        if (!Common.isNetworkAvailable(this)) {
            return;
        }

        // postOrder is created by Checkout; without it there is nothing to order.
        if (SharedManager.getInstance().postOrder == null) {
            Toast.makeText(this, Constants.ERROR_MSG, Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after both checks pass; each callback below dismisses it.
        loader.show();

        // A copy, so the shared map that OrderConfirm reads gets no payment method.
        Map<String, String> params = new HashMap<>(SharedManager.getInstance().postOrder);
        params.put("payment_method", CASH_ON_DELIVERY);

        // The order goes to BASEURL followed by POST_ORDERS, posted with the copied params.
        new NetworkUtilsImpl().executeJsonRequest(Request.Method.POST, new StringBuilder(Endpoint.BASEURL + Endpoint.POST_ORDERS), params,
                new NetworkRequestListener() {
                    @Override
                    public JSONObject onSuccess(JSONObject response) {
                        Log.d("Order = ", response.toString());
                        loader.dismiss();
                        // A reply lacking code or status only closes the loader, with no message
                        // shown.
                        if (response.has("code") && response.has("status")) {
                            try {
                                // Both must match as strings, code "200" and status "success"; any
                                // other pair shows the server's message instead.
                                if (response.getString("code").equals("200") && response.getString("status").equals("success")) {
                                    // OrderConfirm is started before the other screens finish, so
                                    // the app has a screen to show while the rest close.
                                    startActivity(new Intent(PaymentMethod.this, OrderConfirm.class));
                                    closeShoppingScreens();
                                } else {
                                    Toast.makeText(PaymentMethod.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Log.d("Error...", "");
                                e.printStackTrace();
                            }
                        }
                        return response;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loader.dismiss();
                        // Network or HTTP failures show Volley's message; the order stays unplaced
                        // and the button can be tapped again.
                        Toast.makeText(PaymentMethod.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Finishes the screens between SideMenu and this one, so back from OrderConfirm lands on
     * SideMenu.
     */
    private void closeShoppingScreens() {
        // Each static field may be null, for example when that screen was not opened in this flow,
        // so each one is checked before finish.
        if (FashionFluteApplication.checkout != null) {
            FashionFluteApplication.checkout.finish();
        }
        if (FashionFluteApplication.productDetail != null) {
            FashionFluteApplication.productDetail.finish();
        }
        if (FashionFluteApplication.searchProduct != null) {
            FashionFluteApplication.searchProduct.finish();
        }
        if (FashionFluteApplication.commonActivity != null) {
            FashionFluteApplication.commonActivity.finish();
        }
        // This screen finishes last, after the screens behind it.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back and consumes the event.
        switch (item.getItemId()) {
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
