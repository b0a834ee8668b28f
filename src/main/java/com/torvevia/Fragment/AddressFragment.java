/*
 * Shows the signed-in customer's saved addresses in a RecyclerView and lets the user add, edit,
 * delete or pick one; the rows come from the shared SharedManager address list. onCreateView
 * inflates the layout, then runs initComponents, prepareViews and setListeners in that order,
 * because each later step uses views found by the earlier one. A GET keyed by the user id refills
 * the shared list and rebuilds the adapter, and a DELETE removes one entry by its index. Adding
 * and editing go through NewAddress for a result, and a RESULT_OK return reloads the list. Picking
 * an address records its id, returns its index to the host activity and backs out.
 */
package com.torvevia.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Activity.NewAddress;
import com.torvevia.Activity.PaymentMethod;
import com.torvevia.Adapter.AddressAdapter;
import com.torvevia.Model.AddressDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.SharedManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TextView textNoData;
    private View v;
    private Button btnChoosePayment;
    /**
     * Bundle key that carries the manage flag from newInstance to onCreate.
     */
    private static final String IS_MANAGE = "is_manage";
    /**
     * When true, the payment button is hidden in showHideControls and the flag is handed to the
     * adapter.
     */
    private boolean is_manage = false;
    /**
     * One dialog serves both load and delete: it is shown before each request and dismissed in
     * both the success and error callbacks.
     */
    private AppProgressDialog loader;
    private AddressAdapter adapter;
    /**
     * Empty means nothing has been picked yet; only CheckBoxClick assigns it, and nothing in this
     * class clears it on reload.
     */
    String addressId = "";

    public AddressFragment() {
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, so Android restores it when it
     * re-creates the fragment.
     */
    public static AddressFragment newInstance(boolean is_manage) {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_MANAGE, is_manage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called, and the
        // add-address menu item would not appear.
        setHasOptionsMenu(true);
        // Reset first, so a missing Bundle or missing key both leave the flag false.
        is_manage = false;
        if (getArguments() != null) {
            is_manage = getArguments().getBoolean(IS_MANAGE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initComponents looks up every view through it.
        v = inflater.inflate(R.layout.fragment_address, container, false);
        initComponents();
        prepareViews();
        setListeners();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void setHeader() {
    }

    @Override
    protected void initComponents() {
        try {
            textNoData = (TextView) v.findViewById(R.id.textNoAddress);
            recyclerView = (RecyclerView) v.findViewById(R.id.address_recycler_view);
            btnChoosePayment = (Button) v.findViewById(R.id.btnChoosePayment);
            loader = new AppProgressDialog(getActivity());
            // Both start hidden; showHideControls and the load response decide later whether
            // either is shown.
            textNoData.setVisibility(View.GONE);
            btnChoosePayment.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        // Runs before any data is loaded, so it reflects whatever the shared list holds at this
        // moment; getAddress calls it again after a successful load.
        showHideControls();
        setRecyclerProperty();
    }

    @Override
    protected void setListeners() {
        btnChoosePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means no address has been picked, so a warning is shown instead of
                // opening PaymentMethod.
                if(addressId.equals("")) {
                    new AlertDialog.Builder(getActivity())
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setTitle("Alert")
                            .setMessage("Please, select address.")
                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears a shared dialog flag in SharedManager when the
                                    // warning is dismissed.
                                    SharedManager.getInstance().isDialog = false;
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else {
                    startActivity(new Intent(getActivity(), PaymentMethod.class));
                }
            }
        });
    }

    /**
     * In manage mode only the button is touched. Otherwise textNoData is shown when the shared
     * list is empty and hidden when it has entries, and the final line leaves the button hidden in
     * either case.
     */
    private void showHideControls() {
        if (is_manage) {
            btnChoosePayment.setVisibility(View.GONE);
        } else {
            if (SharedManager.getInstance().aryAddress.size() > 0) {
                textNoData.setVisibility(View.GONE);
                btnChoosePayment.setVisibility(View.VISIBLE);
            } else {
                textNoData.setVisibility(View.VISIBLE);
                btnChoosePayment.setVisibility(View.GONE);
            }
            btnChoosePayment.setVisibility(View.GONE);//By default hide it.
        }
    }

    private void setRecyclerProperty() {
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The RecyclerView's own size does not depend on how many rows the adapter holds.
        recyclerView.setHasFixedSize(true);

        // The Handler is created here on the UI thread, so getAddress runs on that thread 100 ms
        // after onCreateView has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAddress();
            }
        }, 100);

    }

    /**
     * Called after every successful load, so each reload builds a fresh adapter. The callback
     * positions index straight into the shared address list.
     */
    private void setAdapter() {
        adapter = new AddressAdapter(getActivity(), is_manage, new AddressAdapter.AddressBtnClick() {
            @Override
            public void CheckBoxClick(int index, boolean isChecked) {
                AddressDataModel OBJ;
                // Walks the whole list so exactly one entry ends up selected. For example, index 1
                // in a list of three selects item 1, deselects items 0 and 2, stores item 1's id
                // and returns "1".
                for (int i = 0; i < SharedManager.getInstance().aryAddress.size(); i++) {
                    OBJ = SharedManager.getInstance().aryAddress.get(i);
                    if (i == index) {
                        addressId = OBJ.getAddressId();
                        OBJ.setSeleted(true);
                        // Pass result to caller Activity
                        Intent data = new Intent();
                        // The index is sent as a String under "INDEX", so the caller must read it
                        // with getStringExtra and parse it.
                        data.putExtra("INDEX", Integer.toString(index));
                        getActivity().setResult(Activity.RESULT_OK, data);
                        // onBackPressed is called in the middle of the loop; the loop still
                        // finishes deselecting the remaining entries, and the adapter is notified
                        // afterwards.
                        getActivity().onBackPressed();
                    } else {
                        OBJ.setSeleted(false);
                    }
                    // Writes back the same object it read, so the list keeps the same entries in
                    // the same order.
                    SharedManager.getInstance().aryAddress.set(i, OBJ);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void EditAddress(int index) {
                Intent intent = new Intent(getActivity(), NewAddress.class);
                intent.putExtra("IS_EDIT", true);
                // Hands the model from the shared list to the editor, and IS_EDIT tells NewAddress
                // to open in edit mode rather than add mode.
                intent.putExtra("OBJ_ADDRESS", SharedManager.getInstance().aryAddress.get(index));
                // Editing and adding both use request code ACTIVITY_NEWADDRESS_CODE, and
                // onActivityResult reloads the whole list for either one.
                startActivityForResult(intent, Constants.ACTIVITY_NEWADDRESS_CODE);
            }

            @Override
            public void DeleteAddress(final int index) {
                new AlertDialog.Builder(getActivity())
                        .setIcon(R.drawable.delete)
                        .setTitle("Delete")
                        .setMessage("Are you sure you want to delete this address?")
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The server call runs only on YES; NO just closes the dialog.
                                deleteAddress(index);
                            }
                        })
                        .show();

            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from NewAddress reloads the list; a cancelled add or edit leaves
        // it as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.ACTIVITY_NEWADDRESS_CODE) {
            getAddress();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_review_btn, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu item from add_review_btn opens NewAddress in add mode, using the same request
        // code as editing.
        if (id == R.id.action_AddReview) {
            Intent intent = new Intent(getActivity(), NewAddress.class);
            intent.putExtra("IS_EDIT", false);
            startActivityForResult(intent, Constants.ACTIVITY_NEWADDRESS_CODE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getAddress() {
        // Hidden at the start of every load, so in manage mode it stays hidden even when the list
        // comes back empty.
        textNoData.setVisibility(View.GONE);
        // Without a network connection nothing happens: no request is sent, the list is not
        // cleared and no message is shown.
        if (Common.isNetworkAvailable(getActivity())) {
            loader.show();
            String url = Endpoint.BASEURL + Endpoint.ADDRESS_BY_CUST_ID + SharedManager.getInstance().objUser.getUserId();
            Log.d("Address = ", url);
            // The shared list is emptied before the request goes out, so it stays empty if the
            // request fails or the response is rejected. The rows shown go with it.
            SharedManager.getInstance().aryAddress.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            new NetworkUtilsImpl().executeJsonRequest(
                    Request.Method.GET, new StringBuilder(url), null, new NetworkRequestListener() {
                        @Override
                        public JSONObject onSuccess(JSONObject response) {
                            Log.d("Products = ", response.toString());
                            loader.dismiss();
                            if (response.has("code") && response.has("status")) {
                                try {
                                    Log.d("Code = ", response.getString("code"));
                                    // Both values are compared as strings, so the response must
                                    // have code "200" and status "success" to be used; otherwise
                                    // the no-data text is shown.
                                    if (response.getString("code").equals("200") && response.getString("status").equals("success")) {
                                        if (response.has("data")) {
                                            JSONArray aryData = response.getJSONArray("data");
                                            if (aryData != null) {
                                                AddressDataModel objDataModel;
                                                for (int i = 0; i < aryData.length(); i++) {
                                                    // Each array element is turned back into a JSON
                                                    // string and parsed by Gson into its own model, then
                                                    // appended, so the server's order is kept.
                                                    objDataModel = new Gson().fromJson(aryData.get(i).toString(), AddressDataModel.class);
                                                    SharedManager.getInstance().aryAddress.add(objDataModel);
                                                }
                                                // For an empty data array the loop adds nothing. In
                                                // non-manage mode showHideControls then shows the
                                                // no-data text, and setAdapter still builds a new
                                                // adapter.
                                                showHideControls();
                                                setAdapter();
                                            } else {
                                                textNoData.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            textNoData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        textNoData.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    Log.d("Error...", "");
                                    e.printStackTrace();
                                }
                            }
                            // The response is returned unchanged; a reply without code or status
                            // only dismisses the loader.
                            return response;
                        }

                        @Override
                        public void onError(VolleyError error) {
                            loader.dismiss();
                            // getActivity is null once the fragment has been detached, so the
                            // toast is skipped when the response arrives after the screen is gone.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void deleteAddress(final int index) {
        if (Common.isNetworkAvailable(getActivity())) {
            loader.show();
            // The address id is looked up from the index when the request is built, and the same
            // index is used again later to remove the entry.
            String url = Endpoint.BASEURL + Endpoint.DELETE_ADDRESS + SharedManager.getInstance().aryAddress.get(index).getAddressId();
            Log.d("Delete Address = ", url);
            new NetworkUtilsImpl().executeJsonRequest(
                    Request.Method.DELETE, new StringBuilder(url), null, new NetworkRequestListener() {
                        @Override
                        public JSONObject onSuccess(JSONObject response) {
                            Log.d("Delete Addtress = ", response.toString());
                            loader.dismiss();
                            if (response.has("code") && response.has("status")) {
                                try {
                                    if (response.getString("code").equals("200") && response.getString("status").equals("success")) {
                                        if (response.has("data")) {
                                            // A true value removes the entry and shows a
                                            // confirmation; false removes nothing and shows no
                                            // message.
                                            boolean isDeleted = response.getBoolean("data");
                                            if (isDeleted) {
                                                SharedManager.getInstance().aryAddress.remove(index);
                                                adapter.notifyDataSetChanged();
                                                Toast.makeText(getActivity(), "Address has been deleted.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        // Shown only when code or status is not a success; a reply
                                        // without those keys gives no feedback beyond dismissing
                                        // the loader.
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
                                Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
