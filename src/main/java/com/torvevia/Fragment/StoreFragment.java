/*
 * Shows store entries from the server as a vertical list of raw JSON objects and opens their
 * images in a zoom viewer. onCreateView binds the views and creates aryData; setRecyclerProperty
 * then sets up the list and posts getStoreData 100 ms later. getStoreData fetches the store
 * endpoint, appends each object in the reply's data array to aryData and attaches a StoreAdapter
 * over it. Tapping an entry copies its images array into SharedManager.aryProductImages and starts
 * ZoomImage at the first image.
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
import com.torvevia.Activity.ZoomImage;
import com.torvevia.Adapter.StoreAdapter;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends BaseFragment {

    private View v;
    private LinearLayoutManager linearLayoutManager;
    private TextView textNoData;
    private AppProgressDialog loader;
    private RecyclerView recyclerView;
    private StoreAdapter adapter;
    /**
     * Holds each store entry as the JSONObject taken from the reply. StoreImageClick casts
     * elements back to JSONObject, so only such objects may be added. It is created once per view
     * and is only ever appended to.
     */
    ArrayList<Object> aryData;

    public StoreFragment() {}

    public static StoreFragment newInstance(String param1, String param2) {
        StoreFragment fragment = new StoreFragment();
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
        v = inflater.inflate(R.layout.fragment_store, container, false);
        // initComponents must create aryData and bind the views before prepareViews schedules the
        // fetch that uses them.
        initComponents();
        prepareViews();
        setListeners();
        return v;
    }


    @Override
    protected void initComponents() {

        // Any exception while binding is printed and swallowed, which can leave the later fields
        // unassigned.
        try
        {
            aryData = new ArrayList<>();
            textNoData = (TextView) v.findViewById(R.id.textNoData);
            recyclerView = (RecyclerView) v.findViewById(R.id.storeRCV);
            loader = new AppProgressDialog(getActivity());
            textNoData.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        setRecyclerProperty();
    }

    @Override
    protected void setHeader() {

    }

    @Override
    protected void setListeners() {

    }

    //-----------------------Set Recycler Property----------------------------------------//

    private void setRecyclerProperty()
    {
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The fetch runs 100 ms later on the main thread, after onCreateView has returned the
        // view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getStoreData();
            }
        }, 100);
    }

    //------------------------Set Store RCV-------------------------------------------//

    private void setStore_RCV()
    {
        // A new adapter is built over aryData after each non-empty reply; positions passed to the
        // click handler index into aryData.
        adapter = new StoreAdapter(getActivity(), aryData, new StoreAdapter.StoreClick() {
            @Override
            public void StoreImageClick(int position) {

                // The shared image list is cleared first, so it ends up holding only this entry's
                // images.
                SharedManager.getInstance().aryProductImages.clear();
                JSONObject obj = (JSONObject) aryData.get(position);

                try
                {
                    JSONArray ary = obj.getJSONArray("images");

                    for (int j = 0; j < ary.length(); j++)
                    {
                        // Each element of images must be a JSON string, because of the cast to
                        // String.
                        SharedManager.getInstance().aryProductImages.add((String) ary.get(j));
                    }

                    // With no images the shared list stays empty and no viewer opens; otherwise
                    // ZoomImage starts at index 0 with IS_IMAGE_BASE_PATH set to false.
                    if (ary.length() > 0)
                    {
                        Intent intent = new Intent(getActivity(), ZoomImage.class);
                        intent.putExtra("IMAGE_POSITION", 0);
                        intent.putExtra("IS_IMAGE_BASE_PATH", false);
                        startActivity(intent);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    //---------------------------Get Store Products-------------------------------------------//

    private void getStoreData()
    {
        textNoData.setVisibility(View.GONE);

        if(!Common.isNetworkAvailable(getActivity())){
            return;
        }
        loader.show();
        String API = Endpoint.BASEURL + Endpoint.GET_STORE;

        Log.d("Store = ", API);
        // This clears the shared product list, not aryData; aryData keeps whatever it already held
        // and the reply is appended to it.
        SharedManager.getInstance().aryProducts.clear();

        new NetworkUtilsImpl().executeJsonRequest(Request.Method.GET, new StringBuilder(API), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject result) {

                Log.d("Products = ", result.toString());
                loader.dismiss();

                if (result.has("code") && result.has("status"))
                {
                    try
                    {
                        Log.d("Code = ", result.getString("code"));

                        // code must be the string "200" and status must be "success"; any other
                        // reply shows the empty-state text.
                        if ((result.getString("code").equals("200")) && (result.getString("status").equals("success")))
                        {
                            if (result.has("data"))
                            {
                                JSONArray jsonArray = result.getJSONArray("data");

                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        // getJSONObject throws if an element is not an object;
                                        // that lands in the catch below, which only logs it.
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        aryData.add(obj);
                                    }
                                    setStore_RCV();
                                    textNoData.setVisibility(View.GONE);
                                }
                                else
                                {
                                    textNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                textNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            textNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (JSONException e) {
                        // JSON errors are only logged; entries added before the failing element
                        // stay in aryData, but no adapter is attached.
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure only dismisses the loader and shows the Volley message as a
                // toast, and only when the fragment still has an activity.
                loader.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
