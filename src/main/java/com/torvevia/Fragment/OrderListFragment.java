/*
 * Shows the current user's orders in a vertical list. onCreateView inflates the layout;
 * initComponents then binds the views and creates the empty order list and progress dialog, and
 * prepareViews sets up the RecyclerView and schedules getOrders. getOrders empties the shared cart
 * and fetches the orders for the user id held in SharedManager. It parses each entry of the
 * reply's data array with Gson into aryOrder, and setOrderAdapter then shows either the list or
 * the no-data text. Tapping a row hands the chosen order to OrderDetail through SharedManager
 * rather than through the intent.
 */
package com.torvevia.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Activity.OrderDetail;
import com.torvevia.Adapter.OrderListAdapter;
import com.torvevia.Model.OrderDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseFragment {

    private View v;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView orderRCV;
    private TextView textNoData;
    /**
     * Orders parsed from the reply, in the order the server sent them. Adapter positions index
     * straight into it, so a click at position p reads aryOrder.get(p). It is created once per
     * view in initComponents and is only ever appended to.
     */
    ArrayList<OrderDataModel> aryOrder;
    private AppProgressDialog loader;

    public OrderListFragment() {}

    public static OrderListFragment newInstance(String param1, String param2) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_order_list, container, false);
        // The order matters: initComponents must bind textNoData and orderRCV and create aryOrder
        // before prepareViews runs, because setRecyclerProperty and the delayed getOrders use
        // them.
        initComponents();
        prepareViews();
        setListeners();
        return v;
    }


    @Override
    protected void initComponents() {
        textNoData = (TextView) v.findViewById(R.id.textNoData);
        orderRCV = (RecyclerView) v.findViewById(R.id.orderRCV);
        aryOrder = new ArrayList<>();
        loader = new AppProgressDialog(getActivity());
        // Starts hidden so the empty-state text does not appear before any reply has been handled.
        textNoData.setVisibility(View.GONE);
    }

    @Override
    protected void prepareViews() {
        setRecyclerProperty();
    }

    /**
     * Picks between the list and the empty-state text by aryOrder's size. With 0 orders the
     * RecyclerView is hidden and textNoData is shown; with 1 or more it is the reverse.
     */
    private void showHideControls() {
        if (aryOrder.size() > 0) {
            orderRCV.setVisibility(View.VISIBLE);
            textNoData.setVisibility(View.GONE);
        } else {
            orderRCV.setVisibility(View.GONE);
            textNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setHeader() {

    }

    @Override
    protected void setListeners() {

    }

    //-------------------------Set Recycler Property----------------------------------------//

    private void setRecyclerProperty()
    {
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        orderRCV.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // re-measuring itself.
        orderRCV.setHasFixedSize(true);

        // The first fetch is posted to the main thread 100 ms later, after onCreateView has
        // returned the inflated view. It is skipped if the user has left by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getOrders();
                }
            }
        }, 100);
    }

    //--------------------------Set Adapter For Order RCV--------------------------------------//

    private void setOrderAdapter()
    {
        showHideControls();

        // A new adapter is built over aryOrder; the click callback receives an adapter position
        // that indexes straight into aryOrder.
        OrderListAdapter adapter = new OrderListAdapter(getActivity(), aryOrder, new OrderListAdapter.OrderClick() {
            @Override
            public void OrderClick(int position) {
                // The chosen order reaches OrderDetail through SharedManager's objOrder field
                // rather than as an intent extra, so it must be set before startActivity.
                SharedManager.getInstance().objOrder = aryOrder.get(position);
                startActivity(new Intent(getActivity(), OrderDetail.class));
            }
        });

        orderRCV.setAdapter(adapter);
    }

    //-----------------------------Get Orders-------------------------------------------------//


    private void getOrders()
    {
        textNoData.setVisibility(View.GONE);
        // The shared cart is emptied on every fetch, and this happens before the network check, so
        // it is cleared even when the device is offline.
        SharedManager.getInstance().aryCart.clear();

        // When offline the method returns before the loader is shown; textNoData stays hidden, so
        // neither the list nor the empty-state text appears.
        if(!Common.isNetworkAvailable(getActivity())){
            return;
        }
        loader.show();

        // The user id is appended directly after the orders path, with no separator added here;
        // this line needs a non-null objUser.
        String strUrl = Endpoint.BASEURL + Endpoint.GET_ORDERS + SharedManager.getInstance().objUser.getUserId();

        Log.d("Orders = ",strUrl);

        new NetworkUtilsImpl().executeJsonRequest(Request.Method.GET, new StringBuilder(strUrl), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject result) {

                Log.d("Order = " ,result.toString());
                loader.dismiss();

                // A reply missing either code or status only dismisses the loader; aryOrder and
                // the views keep their current state.
                if (result.has("code") && result.has("status"))
                {
                    try
                    {
                        Log.d("Code = " ,result.getString("code"));

                        // Both fields are compared as strings, so code must be "200" and status
                        // exactly "success"; any other pair shows the empty state.
                        if(( result.getString("code").equals("200") ) && ( result.getString("status").equals("success") ))
                        {
                            if (result.has("data"))
                            {
                                JSONArray jsonArray = result.getJSONArray("data");

                                if (jsonArray != null)
                                {
                                    // Each element is turned back into JSON text and mapped by
                                    // Gson onto OrderDataModel. An empty array adds nothing, and
                                    // setOrderAdapter then shows the empty-state text because
                                    // aryOrder.size() is 0.
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        OrderDataModel objOrder = new Gson().fromJson(jsonArray.get(i).toString(), OrderDataModel.class);
                                        aryOrder.add(objOrder);
                                    }
                                    setOrderAdapter();
                                }
                                else
                                {
                                    showHideControls();
                                }
                            }
                            else
                            {
                                showHideControls();
                            }
                        }
                        else
                        {
                            showHideControls();
                        }
                    }
                    catch (JSONException e)
                    {
                        // A missing or mistyped field, such as data not being an array, ends up
                        // here and shows the empty state.
                        Log.d("Error...","");
                        e.printStackTrace();
                        showHideControls();
                    }
                }
                return result;
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure only dismisses the loader and shows the Volley message as a
                // toast; the toast is skipped when the fragment has no activity.
                loader.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
