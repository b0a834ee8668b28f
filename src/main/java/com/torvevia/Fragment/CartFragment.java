/*
 * Shows the signed-in user's cart in a list, lets the user change quantities or remove items, and
 * checks stock before moving on to checkout. onCreateView binds the views and sets up the
 * RecyclerView, then fetches the cart 100 ms later. The reply fills the static
 * SharedManager.aryCart list, which the adapter, the total and the visibility toggles all read.
 * The quantity and remove buttons send PUT or DELETE requests, and aryCart at the clicked position
 * changes only after the server reports success. The checkout button asks the server which
 * products lack stock, then either opens Checkout or lists those products in a dialog.
 */
package com.torvevia.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Activity.Checkout;
import com.torvevia.Adapter.CartAdapter;
import com.torvevia.Model.CartListDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends BaseFragment {
    /**
     * Bundle keys that newInstance uses to store the two string arguments and onCreate uses to
     * read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Root view inflated in onCreateView; initComponents looks up every child view in it, so it
     * must be set before initComponents runs.
     */
    private View v;

    private TextView textNoData;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built in setAdapterCart_RCV only after a successful cart fetch; updateCartProducts and
     * deleteCartProducts call notifyDataSetChanged on it to redraw from aryCart.
     */
    private CartAdapter adapter;

    /**
     * Holds the total and the checkout button; showHideControls shows it only while aryCart has
     * entries.
     */
    private LinearLayout llCheckout;
    private LinearLayout llAmount;
    private TextView textTotalPrice;
    private Button btnCheckout;

    /**
     * One progress dialog shared by all four requests; each request shows it and its success and
     * error callbacks dismiss it.
     */
    private AppProgressDialog loader;

    public CartFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CartFragment.
     */
    public static CartFragment newInstance(String param1, String param2) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // onCreate reads these arguments back; setArguments must be called before the fragment is
        // added.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_cart, container, false);

        // The order matters: prepareViews and setListeners use the views that initComponents looks
        // up, and prepareViews schedules the cart fetch.
        initComponents();
        prepareViews();
        setListeners();

        return v;
    }

    @Override
    protected void setHeader() {}

    @Override
    protected void initComponents() {
        // An exception while binding is printed and swallowed, which leaves the later fields null.
        try {
            textNoData = (TextView) v.findViewById(R.id.textNoData);
            recyclerView = (RecyclerView) v.findViewById(R.id.product_recycler_view);

            llCheckout = (LinearLayout) v.findViewById(R.id.llCheckout);
            llAmount = (LinearLayout) v.findViewById(R.id.llTotalPrice);
            textTotalPrice = (TextView) v.findViewById(R.id.textTotalPrice);
            btnCheckout = (Button) v.findViewById(R.id.btnCheckout);

            loader = new AppProgressDialog(getActivity());

            // Both the empty message and the checkout bar start hidden, and the cart reply decides
            // which one to show.
            textNoData.setVisibility(View.GONE);
            llCheckout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        setRecyclerProperty();
    }

    @Override
    protected void setListeners() {
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The validation runs as a task posted to the main thread's queue 10 ms later, not
                // directly inside the click callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCartValidation();
                    }
                },10);
            }
        });
    }

    private void setRecyclerProperty() {
        // Initialize list view properties
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The fetch is posted on the main thread, so it can only run after onCreateView has
        // returned the inflated view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCartProducts();
            }
        },100);
    }

    /**
     * Runs after each successful fetch. It updates visibility and the total, then replaces the
     * adapter. The callbacks receive a row position and use it as an index into aryCart, so rows
     * must follow the list's order.
     */
    private void setAdapterCart_RCV() {
        showHideControls();

        setTotalAmount();

        // Create an instance of RecyclerView Adapter class
        adapter = new CartAdapter(getActivity(), new CartAdapter.BtnClick() {
            @Override
            public void BtnMinusClick(final int pos){
                SharedManager manager = SharedManager.getInstance();
                final CartListDataModel objData = SharedManager.aryCart.get(pos);
                // The quantity is a numeric string. For example "3" gives tempQty 2, so "2" is
                // sent. At "1" tempQty is 0 and nothing is sent, so minus never goes below one and
                // only the remove button deletes a line.
                Integer tempQty = new Integer(objData.getQuantity().toString()) - 1;
                if(tempQty >= 1){
                    final String qty = String.valueOf((tempQty));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateCartProducts(pos, objData.getCartId(), qty);

                        }
                    },10);
                }
            }

            @Override
            public void BtnPlusClick(final int pos){
                SharedManager manager = SharedManager.getInstance();
                final CartListDataModel objData = SharedManager.aryCart.get(pos);
                // For example "3" becomes "4". No upper bound is checked here, so the server's
                // reply decides whether the change is accepted.
                final String qty = String.valueOf((new Integer(objData.getQuantity().toString()) + 1));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCartProducts(pos, objData.getCartId(), qty);

                    }
                },10);
            }
            @Override
            public void BtnRemoveClick(final int pos){
                // The delete request is sent only after YES; NO just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setTitle("Remove")
                        .setMessage("Are you sure you want to remove this item?")

                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedManager manager = SharedManager.getInstance();
                                // pos is the position captured at click time and is read when YES
                                // is tapped.
                                final CartListDataModel model = SharedManager.aryCart.get(pos);
                                deleteCartProducts(pos, model.getCartId());
                            }
                        })
                        .show();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void setTotalAmount() {
        // Sums quantity times unit price over aryCart; an empty cart gives a total of 0.
        double total = 0;
        SharedManager manager = SharedManager.getInstance();
        for(int i = 0; i < SharedManager.aryCart.size(); ++i) {
            manager = SharedManager.getInstance();
            CartListDataModel model = SharedManager.aryCart.get(i);

            // Each price keeps its paise. For example, quantity "3" with price "199.99" gives
            // 599.97. A quantity that is not an integer string throws NumberFormatException.
            double price = Integer.parseInt(model.getQuantity()) * Double.parseDouble(model.getPrice());

            total += price;
        }
        // The total is passed as a string to the shared currency formatter.
        textTotalPrice.setText("₹ " + Common.getCurrencyFormate(Common.getAmountText(total)));
    }

    private void showHideControls(){
        SharedManager manager = SharedManager.getInstance();
        // A non-empty cart shows the checkout bar and hides the empty message; an empty cart does
        // the reverse.
        if(SharedManager.aryCart.size() > 0){
            llCheckout.setVisibility(View.VISIBLE);
            textNoData.setVisibility(View.GONE);
        }else{
            llCheckout.setVisibility(View.GONE);
            textNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If isEmpty is true, the server reported no unavailable products, unableArray is null and is
     * not read. Otherwise each id in unableArray is matched against the productId of each cart
     * line.
     */
    private void gotoNextScreen(Boolean isEmpty, JSONArray unableArray) {
        if(isEmpty) {
            startActivity(new Intent(getActivity(), Checkout.class));
        }else {
            String productNames = "";
            for(int i = 0; i < unableArray.length(); ++i) {
                try {
                    for(int j = 0; j < SharedManager.aryCart.size(); ++j) {
                        SharedManager manager = SharedManager.getInstance();
                        CartListDataModel model = SharedManager.aryCart.get(j);
                        // Compares the string form of the array entry with the product id, and
                        // break keeps only the first cart line with that id. For example, ids "12"
                        // and "15" matching "Shirt" and "Cap" build "'Shirt',\n'Cap'". An id that
                        // matches no cart line adds nothing.
                        if(unableArray.get(i).toString().equals(model.getProductId())) {

                            if(productNames.equals(""))
                                productNames = "'" + model.getProductName() + "'";
                            else
                                productNames = productNames + ",\n" + "'" + model.getProductName() + "'";

                            break;
                        }
                    }
                } catch (final JSONException e) {
                    // A bad array entry is logged and skipped, and the remaining ids are still
                    // processed.
                    e.printStackTrace();
                }
            }
            new AlertDialog.Builder(getActivity())
                    .setMessage(productNames + "\nAbove products' quantity is not available.")
                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedManager manager = SharedManager.getInstance();
                            // The shared isDialog flag is reset to false when the user closes this
                            // dialog.
                            SharedManager.isDialog = false;
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getCartProducts() {

        textNoData.setVisibility(View.GONE);

        SharedManager manager = SharedManager.getInstance();
        // The shared list is emptied before the connectivity check. With no network the list stays
        // empty, the loader is not shown and no adapter is set.
        SharedManager.aryCart.clear();
        if(!Common.isNetworkAvailable(getActivity()))
            return;

        loader.show();

        manager = SharedManager.getInstance();

        // The cart URL is base + cart path + "/" + user id, so objUser must already be set before
        // this screen loads.
        String strURL = Endpoint.BASEURL + Endpoint.CART + "/" + SharedManager.objUser.getUserId();
        Log.d("Cart = ", strURL);
        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Method.GET, new StringBuilder(strURL), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject response) {
                Log.d("Cart = ", response.toString());
                // The loader is dismissed first, so no branch below leaves it open, including a
                // JSON error.
                loader.dismiss();

                if(response.has("code") && response.has("status")){
                    try {
                        Log.d("Code = ", response.getString("code"));
                        // Success needs code "200" and status "success", both compared as strings.
                        // Any other pair only refreshes visibility from the now empty list, which
                        // shows the no-data message.
                        if(response.getString("code").equals("200") && response.getString("status").equals("success")) {
                            if (response.has("data")) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                if(jsonArray != null) {
                                    for (int i=0;i<jsonArray.length();++i) {
                                        // Gson parses each array element into a CartListDataModel,
                                        // and the elements are appended in server order, which is
                                        // the order adapter positions use.
                                        CartListDataModel objModel = new Gson().fromJson(jsonArray.get(i).toString(), CartListDataModel.class);
                                        SharedManager manager = SharedManager.getInstance();
                                        SharedManager.aryCart.add(objModel);
                                    }

                                    setAdapterCart_RCV();

                                }else {
                                    // Cart is Empty
                                    showHideControls();
                                }
                            } else {
                                showHideControls();
                            }
                        }else{
                            showHideControls();
                        }
                    } catch (JSONException e) {
                        // After a parse error the exception is only logged. Neither the adapter
                        // nor visibility is updated, though aryCart may already hold the items
                        // added before the failure.
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }
                return response;
            }

            @Override
            public void onError(VolleyError error) {
                loader.dismiss();
                // The toast is skipped when the fragment is no longer attached, because
                // getActivity() then returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the new absolute quantity in the path, not a change: cart id "7" and qty "4" give
     * ".../7/4". Local state changes only when "data" is true.
     */
    private void updateCartProducts(final int pos, String cartId, final String qty) {

        textNoData.setVisibility(View.GONE);

        if(!Common.isNetworkAvailable(getActivity()))
            return;

        loader.show();

        String strURL = Endpoint.BASEURL + Endpoint.CART + "/" + cartId + "/" + qty;
        Log.d("Cart = ", strURL);
        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Method.PUT, new StringBuilder(strURL), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject response) {
                Log.d("Cart = ", response.toString());
                loader.dismiss();

                if(response.has("code") && response.has("status")){
                    try {
                        Log.d("Code = ", response.getString("code"));
                        if(response.getString("code").equals("200") && response.getString("status").equals("success")) {
                            if (response.has("data")) {
                                if(response.getBoolean("data")) {
                                    SharedManager manager = SharedManager.getInstance();
                                    // The same CartListDataModel object is updated in place and
                                    // set back at pos. The total is then recomputed before the
                                    // list redraws.
                                    CartListDataModel objData = SharedManager.aryCart.get(pos);
                                    objData.setQuantity(qty);
                                    manager = SharedManager.getInstance();
                                    SharedManager.aryCart.set(pos, objData);
                                    setTotalAmount();

                                    adapter.notifyDataSetChanged();
                                }else {
                                    // A false "data", a missing "data" and a non-success code all
                                    // show the same retry toast and leave aryCart untouched.
                                    Toast.makeText(getActivity(), "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getActivity(), "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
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
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends DELETE to base + cart path + "/" + cartId. aryCart is shortened only after the server
     * returns "data" true.
     */
    private void deleteCartProducts(final int pos, String cartId) {

        textNoData.setVisibility(View.GONE);

        if(!Common.isNetworkAvailable(getActivity()))
            return;

        loader.show();

        String strURL = Endpoint.BASEURL + Endpoint.CART + "/" + cartId;
        Log.d("Cart = ", strURL);
        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Method.DELETE, new StringBuilder(strURL), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject response) {
                Log.d("Cart = ", response.toString());
                loader.dismiss();

                if(response.has("code") && response.has("status")){
                    try {
                        Log.d("Code = ", response.getString("code"));
                        if(response.getString("code").equals("200") && response.getString("status").equals("success")) {
                            if (response.has("data")) {
                                if(response.getBoolean("data")) {
                                    Toast.makeText(getActivity(), "Product has been removed successfully.", Toast.LENGTH_SHORT).show();
                                    SharedManager manager = SharedManager.getInstance();
                                    // Removing at pos shifts later items down by one. The total
                                    // and visibility are then recomputed, so a cart emptied this
                                    // way shows the no-data message, and notifyDataSetChanged
                                    // redraws every row.
                                    SharedManager.aryCart.remove(pos);
                                    setTotalAmount();
                                    showHideControls();
                                    adapter.notifyDataSetChanged();
                                }else {
                                    Toast.makeText(getActivity(), "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getActivity(), "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                        loader.dismiss();
                    }
                }
                return response;
            }

            @Override
            public void onError(VolleyError error) {
                loader.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void checkCartValidation(){
        if(!Common.isNetworkAvailable(getActivity()))
            return;

        loader.show();
        SharedManager manager = SharedManager.getInstance();
        // The user id is appended straight after CART_CHECK_QUANTITY, with no "/" added here,
        // unlike the cart URL.
        String strURL = Endpoint.BASEURL + Endpoint.CART_CHECK_QUANTITY + SharedManager.objUser.getUserId();
        Log.d("Cart Validation = ", strURL);
        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Method.GET, new StringBuilder(strURL), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject response) {
                Log.d("Cart Validation = ", response.toString());
                loader.dismiss();

                if(response.has("code") && response.has("status")){
                    try {
                        Log.d("Code = ", response.getString("code"));
                        if(response.getString("code").equals("200") && response.getString("status").equals("success")) {
                            if (response.has("data")) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                // An empty "data" array means every item is available, so Checkout
                                // opens. A non-empty array holds the product ids to report.
                                if(jsonArray.length() == 0) {
                                    gotoNextScreen(true, null);
                                }
                                else {
                                    gotoNextScreen(false, jsonArray);
                                }

                            } else {
                                Toast.makeText(getActivity(), "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                            }
                        }else if(response.getString("code").equals("400") && response.getString("status").equals("Fail")){
                            // Only a "400" code with status "Fail" gets its own toast; any other
                            // non-success pair leaves the screen with no message.
                            Toast.makeText(getActivity(), "Couponcode is invalid.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                        loader.dismiss();
                    }
                }
                return response;
            }

            @Override
            public void onError(VolleyError error) {
                loader.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
