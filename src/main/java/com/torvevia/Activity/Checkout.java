/*
 * Shows the order summary for the cart held in SharedManager and collects billing and shipping
 * addresses before handing the payable amount to PaymentMethod. prepareViews totals the cart,
 * starts a fresh postOrder map in SharedManager, and posts a shipping-charge request. initValues
 * recomputes the payable amount, refreshes the summary rows and writes shipping and coupon keys
 * into postOrder. It runs once at once and again each time a shipping charge or a successful
 * coupon reply arrives. The address fields open CommonActivity's address picker, and the chosen
 * address ID is written into postOrder on return. onCreate must run initComponents before
 * prepareViews, because initValues writes into the views that initComponents looks up.
 */
package com.torvevia.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Model.AddressDataModel;
import com.torvevia.Model.CartListDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the address picker; onActivityResult acts only on results that carry it.
     */
    private static final int REQ_CODE_ADDRESS = 103;
    private static final String BASE_URL = Endpoint.BASEURL;

    private ScrollView scrollview;
    private CheckBox checkBoxWallet;
    private EditText editTextCouponcode, textBillingAddress, textShippingAddress;
    Button btnContinue;
    private TextView textApplyCouponCode, textActualAmountTitle, textActualAmount, textShippingChargeTitle, textShippingCharge,
            textCouponCodeTitle, textCouponCodePrice, textWalletPointTitle, textWalletPoint,
            textPayableAmountTitle, textPayableAmount;
    private LinearLayout llCouponCode, llApplyCouponCode, llApplyWallet, llAddress,
            llActualAmount, llShippingCharge, llCouponCodeSummary, llWalletPoint, llPayableAmount;

    private AppProgressDialog loader;

    /**
     * Set to true by the billing field and false by the shipping field just before the picker
     * opens; onActivityResult reads it to choose the field and postOrder key for the result. It is
     * boxed, so it is null until the first tap and onSaveInstanceState can tell that case apart.
     */
    Boolean isBillingAddress;
    /**
     * Amounts travel as strings: mainAmount is the cart subtotal, strShippingCharge and
     * strCouponPrice start at "0" in initComponents, and strAmountPayable is what PaymentMethod
     * receives.
     */
    String mainAmount = "", strShippingCharge, strCouponPrice, strAmountPayable ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Common.getAppObject(this);
        // Stores this instance in a static field of FashionFluteApplication. onDestroy clears it.
        FashionFluteApplication.checkout = Checkout.this;
        // Which field the open address picker fills survives a recreation of this screen.
        if (savedInstanceState != null) {
            isBillingAddress = savedInstanceState.getBoolean("IS_BILLING_ADDRESS");
        }

        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        }
        catch (NullPointerException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initComponents() {
        // Any exception during lookup is only printed, so a failed lookup leaves that field and
        // every later one null.
        try {
            scrollview = (ScrollView) findViewById(R.id.scrollview);

            llCouponCode = (LinearLayout) findViewById(R.id.llCouponCode);
            llApplyCouponCode = (LinearLayout) findViewById(R.id.llApplyCouponCode);
            editTextCouponcode = (EditText) findViewById(R.id.editTextCouponcode);
            textApplyCouponCode = (TextView) findViewById(R.id.textApplyCouponCode);

            llApplyWallet = (LinearLayout) findViewById(R.id.llApplyWallet);
            checkBoxWallet = (CheckBox) findViewById(R.id.checkBoxWallet);

            llAddress = (LinearLayout) findViewById(R.id.llAddress);
            textBillingAddress = (EditText) findViewById(R.id.textBillingAddress);
            // With no key listener the field cannot be typed into but still receives touches,
            // which open the address picker.
            textBillingAddress.setKeyListener(null);
            textShippingAddress = (EditText) findViewById(R.id.textShippingAddress);
            textShippingAddress.setKeyListener(null);

            llActualAmount = (LinearLayout) findViewById(R.id.llActualAmount);
            textActualAmountTitle = (TextView) findViewById(R.id.textActualAmountTitle);
            textActualAmount = (TextView) findViewById(R.id.textActualAmount);

            llShippingCharge = (LinearLayout) findViewById(R.id.llShippingCharge);
            textShippingChargeTitle = (TextView) findViewById(R.id.textShippingChargeTitle);
            textShippingCharge = (TextView) findViewById(R.id.textShippingCharge);

            llCouponCodeSummary = (LinearLayout) findViewById(R.id.llCouponCodeSummary);
            textCouponCodeTitle = (TextView) findViewById(R.id.textCouponCodeTitle);
            textCouponCodePrice = (TextView) findViewById(R.id.textCouponCodePrice);

            llWalletPoint = (LinearLayout) findViewById(R.id.llWalletPoint);
            textWalletPointTitle = (TextView) findViewById(R.id.textWalletPointTitle);
            textWalletPoint = (TextView) findViewById(R.id.textWalletPoint);

            llPayableAmount = (LinearLayout) findViewById(R.id.llPayableAmount);
            textPayableAmountTitle = (TextView) findViewById(R.id.textPayableAmountTitle);
            textPayableAmount = (TextView) findViewById(R.id.textPayableAmount);

            btnContinue = (Button) findViewById(R.id.btnContinue);

            loader = new AppProgressDialog(this);

            // The coupon entry row is toggled by taps on llCouponCode, and the coupon summary row
            // is shown by initValues once a coupon price other than "0" is set.
            llApplyWallet.setVisibility(View.GONE);
            llApplyCouponCode.setVisibility(View.GONE);
            llCouponCodeSummary.setVisibility(View.GONE);
            llWalletPoint.setVisibility(View.GONE);

            // These defaults let initValues parse both values before the shipping request answers;
            // a coupon price of "0" means no coupon.
            strCouponPrice = "0";
            strShippingCharge = "0";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        // Each unit price keeps its paise. For example, price "249.99" with quantity "2" adds
        // 499.98. An empty cart gives "0". A quantity that is not an integer string throws
        // NumberFormatException.
        double amount = 0;
        for (int i = 0; i < SharedManager.getInstance().aryCart.size(); i++) {
            CartListDataModel objData = SharedManager.getInstance().aryCart.get(i);
            amount = amount + (new Integer(objData.getQuantity().toString())*Double.parseDouble(objData.getPrice()));
        }

        mainAmount = Common.getAmountText(amount);
        strAmountPayable = Common.getAmountText(amount);

        // A new map replaces any order left in SharedManager from an earlier visit. Keys are then
        // added here, by initValues and by onActivityResult, and the map is read after this screen
        // hands over to PaymentMethod.
        SharedManager.getInstance().postOrder = new HashMap<String, String>();
        SharedManager.getInstance().postOrder.put("customer_id", SharedManager.getInstance().objUser.getUserId());
        SharedManager.getInstance().postOrder.put("sub_total", mainAmount);

        // The request is posted to run 10 ms later on the main thread, so initValues below has
        // already filled the summary with shipping "0" and the listeners are set before the loader
        // appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getShippingCharge();
            }
        }, 10);

        // This first pass shows the subtotal with shipping "0"; the shipping reply calls
        // initValues again with the real charge.
        initValues();
    }

    @Override
    protected void setListeners() {
        try {

            llCouponCode.setOnClickListener(this);
            textApplyCouponCode.setOnClickListener(this);
            btnContinue.setOnClickListener(this);

            checkBoxWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Common.hideKeyboard(Checkout.this);
                    editTextCouponcode.setCursorVisible(false);

                    if(isChecked) {
                        textWalletPoint.setText("₹ 100");
                        textPayableAmount.setText("₹ 999");
                    }
                    else {
                        textWalletPoint.setText("₹ 0");
                        textPayableAmount.setText("₹ 1,099");
                    }
                }
            });

            // The coupon cursor is hidden when the keyboard is dismissed elsewhere; tapping the
            // field shows it again.
            editTextCouponcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editTextCouponcode.setCursorVisible(true);
                }
            });

            editTextCouponcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Enter or Done hides the keyboard and cursor; returning false lets the
                    // default editor action still run.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        Common.hideKeyboard(Checkout.this);
                        editTextCouponcode.setCursorVisible(false);
                    }
                    return false;
                }

            });

            // Returning true consumes every touch, so the field never takes focus or raises the
            // keyboard. Only ACTION_UP opens the picker, so one tap starts one picker rather than
            // one per move event.
            textBillingAddress.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    Common.hideKeyboard(Checkout.this);
                    clearTextViewFocus();
                    final int action = event.getAction();

                    if (action == MotionEvent.ACTION_UP) {
                        // The flag must be set before the picker starts, because onActivityResult
                        // reads it when the picker returns.
                        isBillingAddress = true;
                        Intent intent = new Intent(Checkout.this, CommonActivity.class);
                        intent.putExtra("FRAGMENT_NAME", "FRAGMENT_ADDRESS");
                        startActivityForResult(intent, REQ_CODE_ADDRESS);
                    }
                    return true;
                }
            });

            textShippingAddress.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    Common.hideKeyboard(Checkout.this);
                    clearTextViewFocus();
                    final int action = event.getAction();

                    if (action == MotionEvent.ACTION_UP) {
                        // Same as the billing field, except the result is marked for shipping.
                        isBillingAddress = false;
                        Intent intent = new Intent(Checkout.this, CommonActivity.class);
                        intent.putExtra("FRAGMENT_NAME", "FRAGMENT_ADDRESS");
                        startActivityForResult(intent, REQ_CODE_ADDRESS);
                    }
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // llCouponCode toggles the coupon entry row; hiding the row also drops the keyboard and
        // cursor.
        if (view.getId() == R.id.llCouponCode) {
            if(llApplyCouponCode.getVisibility() == View.GONE) {
                llApplyCouponCode.setVisibility(View.VISIBLE);
            }
            else {
                Common.hideKeyboard(this);
                editTextCouponcode.setCursorVisible(false);

                llApplyCouponCode.setVisibility(View.GONE);
            }
        }
        else if(view.getId() == R.id.textApplyCouponCode) {
            // An empty code shakes the field and shows an error, and no request is sent.
            if (editTextCouponcode.getText().toString().equals("")) {
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(findViewById(R.id.editTextCouponcode));
                editTextCouponcode.setError("Please enter coupon code!");
                return;
            }

            Common.hideKeyboard(this);
            editTextCouponcode.setCursorVisible(false);

            // The request is posted to run 10 ms later, after the keyboard has been hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyCoupon();
                }
            }, 10);
        }

        // This is a plain if rather than else-if, but the view IDs differ, so only one branch acts
        // on any click.
        if(view.getId() == R.id.btnContinue) {
            Common.hideKeyboard(this);

            // The check reads the field text, which only onActivityResult fills, since typing into
            // these fields is disabled.
            if(textBillingAddress.getText().toString().equals("")) {
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(findViewById(R.id.textBillingAddress));
                textBillingAddress.setError("Please, select Billing Address!");
                return;
            }
            if(textShippingAddress.getText().toString().equals("")) {
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(findViewById(R.id.textShippingAddress));
                textShippingAddress.setError("Please, select Shipping Address!");
                return;
            }
            // Clears errors left by earlier failed attempts once both addresses are present.
            textBillingAddress.setError(null);
            textShippingAddress.setError(null);

            // Only the payable amount travels in the intent; the rest of the order stays in
            // SharedManager.postOrder.
            Intent intent = new Intent(this, PaymentMethod.class);
            intent.putExtra("PAYABLE_AMOUNT", strAmountPayable);
            startActivity(intent);
        }
    }

    /**
     * Called on each address-field touch and after each activity result, so no field keeps focus
     * while the picker is open or after it returns.
     */
    private void clearTextViewFocus() {
        editTextCouponcode.clearFocus();
        textBillingAddress.clearFocus();
        textShippingAddress.clearFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Common.hideKeyboard(this);
        editTextCouponcode.setCursorVisible(false);
        return true;
    }

    /**
     * Rebuilds the summary from the four amount strings and mirrors shipping and coupon into
     * postOrder, so each call leaves postOrder matching what is shown.
     */
    private void initValues() {
        textActualAmount.setText("₹ " + Common.getCurrencyFormate(mainAmount));
        textShippingCharge.setText("₹ " + Common.getCurrencyFormate(strShippingCharge));

        SharedManager.getInstance().postOrder.put("shipping_charg", strShippingCharge);

        // Only the exact string "0" counts as no coupon; any other coupon price, "0.00" included,
        // takes the coupon branch.
        if(strCouponPrice.equals("0")) {
            llCouponCodeSummary.setVisibility(View.GONE);
            // Without a coupon, payable = subtotal + shipping. For example, "1000" + "99.50" gives
            // "1099.50".
            strAmountPayable = Common.getAmountText(Double.parseDouble(mainAmount) + Double.parseDouble(strShippingCharge));

            // Without a coupon, both coupon keys are still written as empty strings, so the map
            // always has them.
            SharedManager.getInstance().postOrder.put("coupun_code", "");
            SharedManager.getInstance().postOrder.put("coupun_charg_amount", "");
        }
        else {
            // The title and the coupon_code key take the field's text at the time of this call.
            textCouponCodeTitle.setText("Coupon (" + editTextCouponcode.getText().toString() + ")");
            textCouponCodePrice.setText("₹ -" + Common.getCurrencyFormate(strCouponPrice));
            llCouponCodeSummary.setVisibility(View.VISIBLE);
            // With a coupon, strAmountPayable holds the server's payable_amount, and shipping is
            // added to it. For example, a payable_amount of "900" and shipping "99" sum to 999,
            // which Common.getAmountText then formats.
            strAmountPayable = Common.getAmountText(Double.parseDouble(strAmountPayable) + Double.parseDouble(strShippingCharge));

            SharedManager.getInstance().postOrder.put("coupun_code", editTextCouponcode.getText().toString());
            SharedManager.getInstance().postOrder.put("coupun_charg_amount", strCouponPrice);
        }
        textPayableAmount.setText("₹ " + Common.getCurrencyFormate(strAmountPayable));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQ_CODE_ADDRESS) {
            String index = data.getStringExtra("INDEX");
            AddressDataModel objData = SharedManager.getInstance().aryAddress.get(Integer.parseInt(index));

            // Builds a multi-line label. For example, address1 "12 Park Road", city "Pune",
            // pincode "411001", state "Maharashtra" and country "India" give "12 Park Road\nPune -
            // 411001\nMaharashtra, India". Address1 is checked only for null, so an empty one
            // still adds a leading newline.
            String strAddress = "";
            if(objData.getAddress1() != null)
                strAddress = strAddress + objData.getAddress1() + "\n";
            if(objData.getAddress2() != null && !objData.getAddress2().equals(""))
                strAddress = strAddress + objData.getAddress2() + "\n";
            if(objData.getCity() != null && !objData.getCity().equals(""))
                strAddress = strAddress + objData.getCity();
            if(objData.getPincode() != null && !objData.getPincode().equals(""))
                strAddress = strAddress + " - " + objData.getPincode();
            if(objData.getState() != null && !objData.getState().equals(""))
                strAddress = strAddress + "\n" + objData.getState();
            if(objData.getCountry() != null && !objData.getCountry().equals(""))
                strAddress = strAddress + ", " + objData.getCountry();

            // The flag chooses both the field to fill and the postOrder key, billing_address_id or
            // delivery_address_id.
            if(isBillingAddress) {
                textBillingAddress.setText(strAddress);
                SharedManager.getInstance().postOrder.put("billing_address_id", objData.getAddressId());
            }
            else {
                textShippingAddress.setText(strAddress);
                SharedManager.getInstance().postOrder.put("delivery_address_id", objData.getAddressId());
            }
        }

        // Runs for every result, cancelled ones included.
        clearTextViewFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is saved only after it has been set; putBoolean takes a primitive, so passing
        // null would throw while unboxing.
        if (isBillingAddress != null) {
            outState.putBoolean("IS_BILLING_ADDRESS", isBillingAddress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only while it still points to this instance, so a newer Checkout
        // stored there is left in place.
        if (FashionFluteApplication.checkout == this) {
            FashionFluteApplication.checkout = null;
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("key","val");
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    private void getShippingCharge() {
        // Without a network no request is sent, and the shipping charge stays at "0".
        if (!Common.isNetworkAvailable(this)) {
            return;
        }

        loader.show();

        String strBaseUrl = "";
        strBaseUrl = BASE_URL + Endpoint.GET_SHIPPING_CHARGE;
        Log.d("Cart = ", strBaseUrl);
        NetworkUtilsImpl objNetworkUtils = new NetworkUtilsImpl();
        objNetworkUtils.executeJsonRequest(Method.GET, new StringBuilder(strBaseUrl), null, new NetworkRequestListener() {

            @Override
            public JSONObject onSuccess(JSONObject jsonData) {
                Log.d("Cart = ", jsonData.toString());
                loader.dismiss();

                // Only code "200" with status "success" and a "data" key changes the shipping
                // charge; any other reply keeps the current value and closes the loader.
                if (jsonData.has("code") && jsonData.has("status")) {
                    try {
                        Log.d("Code = ", jsonData.getString("code"));
                        if (jsonData.getString("code").equals("200") && jsonData.getString("status").equals("success")) {
                            if (jsonData.has("data")) {
                                // "data" is read as a string and parsed again, which handles both
                                // a nested object and JSON sent as text. flat_charge is kept as a
                                // string for initValues to parse.
                                JSONObject objData = new JSONObject(jsonData.getString("data"));
                                strShippingCharge = objData.getString("flat_charge");

                                initValues();
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                        loader.dismiss();
                    }
                }

                return jsonData;
            }

            @Override
            public void onError(VolleyError objVolleyError) {
                loader.dismiss();
                Toast.makeText(Checkout.this, "Error: " + objVolleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void applyCoupon() {
        // Without a network the tap does nothing, and the coupon state is unchanged.
        if (!Common.isNetworkAvailable(this)) {
            return;
        }

        loader.show();
        String strBaseUrl = "";
        // Uri.encode keeps the code as one path segment; for example, "SAVE 10/X" becomes
        // "SAVE%2010%2FX".
        String strCouponName = Uri.encode(editTextCouponcode.getText().toString());
        // The subtotal without shipping is sent, since initValues adds shipping to the
        // payable_amount that comes back.
        String strTotalAmount = mainAmount;
        String strUserId = SharedManager.getInstance().objUser.getUserId();
        strBaseUrl = BASE_URL + Endpoint.APPLY_COUPON + strCouponName + "/" + strTotalAmount + "/" + strUserId;
        Log.d("Cart = ", strBaseUrl);
        NetworkUtilsImpl objNetworkUtils = new NetworkUtilsImpl();
        objNetworkUtils.executeJsonRequest(Method.GET, new StringBuilder(strBaseUrl), null, new NetworkRequestListener() {

            @Override
            public JSONObject onSuccess(JSONObject jsonData) {
                Log.d("Cart = ", jsonData.toString());
                loader.dismiss();

                if (jsonData.has("code") && jsonData.has("status")) {
                    try {
                        Log.d("Code = ", jsonData.getString("code"));
                        // On success both the discount and the server's payable_amount are stored
                        // before initValues redraws. Code "400" with status "Fail", capital F,
                        // means an invalid code, and any other combination shows no message.
                        if (jsonData.getString("code").equals("200") && jsonData.getString("status").equals("success")) {
                            if (jsonData.has("data")) {
                                JSONObject objData = new JSONObject(jsonData.getString("data"));
                                strCouponPrice = objData.getString("discount_amount");
                                strAmountPayable = objData.getString("payable_amount");
                                initValues();
                                Toast.makeText(Checkout.this, "Coupon has been applied successfully.", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(Checkout.this, "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (jsonData.getString("code").equals("400") && jsonData.getString("status").equals("Fail")) {
                            Toast.makeText(Checkout.this, "Couponcode is invalid.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                        loader.dismiss();
                    }
                }

                return jsonData;
            }

            @Override
            public void onError(VolleyError objVolleyError) {
                loader.dismiss();
                Toast.makeText(Checkout.this, "Error: " + objVolleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
