/*
 * Shows a single order that another screen has already placed in SharedManager.objOrder, with no
 * network request. onCreate closes the screen at once when that object is missing; otherwise it
 * looks up the views and fills them. Text fields go through valueOrDash, so null or empty values
 * appear as "-". Both addresses are built line by line by getAddress, using join and appendLine.
 * The product and amount lists go to their adapters as plain lists, with null replaced by an empty
 * list.
 */
package com.torvevia.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.torvevia.Adapter.OrderPaymentAdapter;
import com.torvevia.Adapter.OrderProductAdapter;
import com.torvevia.Model.OrderAmountDataModel;
import com.torvevia.Model.OrderDataModel;
import com.torvevia.Model.OrderProductDataModel;
import com.torvevia.R;
import com.torvevia.Utils.SharedManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One order from My Orders, read from SharedManager.objOrder: id, date, latest status, products,
 * amount lines, payment method and both addresses.
 */
public class OrderDetail extends BaseActivity {

    private TextView textOrderId, textOrderDate, textOrderStatus, textPaymentMethod,
            textShippingAddress, textBillingAddress;
    private RecyclerView productRCV, amountRCV;
    /**
     * The order being shown, taken from SharedManager; this class only reads it.
     */
    private OrderDataModel objOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // OrderListFragment sets the order just before starting this screen. It is gone when the
        // process was restarted, and then there is nothing to show.
        objOrder = SharedManager.getInstance().objOrder;
        // Returning right after finish keeps prepareViews from reading a null order.
        if (objOrder == null) {
            finish();
            return;
        }

        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void initComponents() {
        // Exceptions here are printed and swallowed, so onCreate carries on to prepareViews either
        // way.
        try {
            textOrderId = (TextView) findViewById(R.id.textOrderId);
            textOrderDate = (TextView) findViewById(R.id.textOrderDate);
            textOrderStatus = (TextView) findViewById(R.id.textOrderStatus);
            productRCV = (RecyclerView) findViewById(R.id.productRCV);
            amountRCV = (RecyclerView) findViewById(R.id.amountRCV);
            textPaymentMethod = (TextView) findViewById(R.id.textPaymentMethod);
            textShippingAddress = (TextView) findViewById(R.id.textShippingAddress);
            textBillingAddress = (TextView) findViewById(R.id.textBillingAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        // valueOrDash turns a null or empty id into "Order #-".
        textOrderId.setText("Order #" + valueOrDash(objOrder.getOrderId()));

        // Only the date part, as in the order list.
        String strDate = objOrder.getOrderDate();
        // Null values and values of ten characters or fewer are shown unchanged; a longer value
        // keeps only characters 0 to 9, so a 19-character value loses its last nine.
        if (strDate != null && strDate.length() > 10) {
            strDate = strDate.substring(0, 10);
        }
        textOrderDate.setText("Date: " + valueOrDash(strDate));

        // The latest status is the last entry of the history.
        String strStatus = null;
        // A null or empty history leaves strStatus null, which shows as "Status: -".
        if (objOrder.getOrderStatus() != null && objOrder.getOrderStatus().size() > 0) {
            strStatus = objOrder.getOrderStatus().get(objOrder.getOrderStatus().size() - 1).getOrderStatus();
        }
        textOrderStatus.setText("Status: " + valueOrDash(strStatus));

        textPaymentMethod.setText(valueOrDash(objOrder.getOrderPaymentMethod()));

        // Shipping and payment fields are passed in the same order, so both addresses get the same
        // layout.
        textShippingAddress.setText(getAddress(objOrder.getOrderShippingFirstname(), objOrder.getOrderShippingLastname(),
                objOrder.getOrderShippingCompany(), objOrder.getOrderShippingAddress_1(), objOrder.getOrderShippingAddress_2(),
                objOrder.getOrderShippingCity(), objOrder.getOrderShippingPincode(),
                objOrder.getOrderShippingState(), objOrder.getOrderShippingCountry()));
        textBillingAddress.setText(getAddress(objOrder.getOrderPaymentFirstname(), objOrder.getOrderPaymentLastname(),
                objOrder.getOrderPaymentCompany(), objOrder.getOrderPaymentAddress_1(), objOrder.getOrderPaymentAddress_2(),
                objOrder.getOrderPaymentCity(), objOrder.getOrderPaymentPincode(),
                objOrder.getOrderPaymentState(), objOrder.getOrderPaymentCountry()));

        setProductAdapter();
        setAmountAdapter();
    }

    @Override
    protected void setListeners() {
    }

    private void setProductAdapter() {
        // The adapters count their list, so a missing list becomes an empty one.
        List<OrderProductDataModel> aryProduct = objOrder.getOrderProduct();
        if (aryProduct == null) {
            aryProduct = new ArrayList<>();
        }
        productRCV.setLayoutManager(new LinearLayoutManager(this));
        // The list scrolls with the page, not on its own.
        productRCV.setNestedScrollingEnabled(false);
        productRCV.setAdapter(new OrderProductAdapter(this, aryProduct, null));
    }

    private void setAmountAdapter() {
        List<OrderAmountDataModel> aryAmount = objOrder.getOrderAmount();
        if (aryAmount == null) {
            aryAmount = new ArrayList<>();
        }
        amountRCV.setLayoutManager(new LinearLayoutManager(this));
        amountRCV.setNestedScrollingEnabled(false);
        amountRCV.setAdapter(new OrderPaymentAdapter(this, aryAmount));
    }

    /**
     * Only null and the empty string become "-"; whitespace-only text is returned unchanged.
     */
    private String valueOrDash(String value) {
        if (value == null || value.equals("")) {
            return "-";
        }
        return value;
    }

    /**
     * Builds "First Last\nCompany\nAddress1\nAddress2\nCity - Pincode\nState, Country", skipping
     * empty parts.
     */
    private String getAddress(String firstName, String lastName, String company, String address1, String address2,
                              String city, String pincode, String state, String country) {
        // Each appendLine call drops empty parts, so no blank lines appear. With only address1 "X"
        // and city "Y" set, the result is "X\nY". With every part empty the builder stays empty
        // and the method returns "-".
        StringBuilder strAddress = new StringBuilder();
        appendLine(strAddress, join(firstName, " ", lastName));
        appendLine(strAddress, company);
        appendLine(strAddress, address1);
        appendLine(strAddress, address2);
        appendLine(strAddress, join(city, " - ", pincode));
        appendLine(strAddress, join(state, ", ", country));
        return valueOrDash(strAddress.toString());
    }

    /**
     * The separator is used only when both parts are present; otherwise the method returns
     * whichever part is present, or "" when neither is. For city "Y" and an empty pincode the
     * result is just "Y", with no dangling " - ".
     */
    private String join(String first, String separator, String second) {
        boolean hasFirst = first != null && !first.equals("");
        boolean hasSecond = second != null && !second.equals("");
        if (hasFirst && hasSecond) {
            return first + separator + second;
        }
        return hasFirst ? first : (hasSecond ? second : "");
    }

    private void appendLine(StringBuilder builder, String line) {
        // Skipped lines never add a separator, so several empty parts in a row leave no trace.
        if (line == null || line.equals("")) {
            return;
        }
        // The newline goes before each line except the first, so the text never starts or ends
        // with one.
        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(line);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate behaves like the back key, and the event is consumed.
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
