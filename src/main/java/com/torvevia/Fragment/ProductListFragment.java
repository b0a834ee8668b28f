/*
 * Lists products for one category, or for the current user's wishlist, in a two-column grid, with
 * a sort menu and a favourite toggle on each item. The category id and the wishlist flag arrive
 * through newInstance's arguments and are read in onCreate. Products live in the shared
 * SharedManager.aryProducts list: initComponents and each fetch clear it, getProducts refills it
 * from the server, and adapter positions index into it. Picking a sort option re-fetches with the
 * new sortOrder. Toggling a favourite sends a POST or DELETE for a wishlist entry and flips the
 * item's flag once the server reports success. Returning from ProductDetail copies its FAVOURITE
 * result back into the same entry.
 */
package com.torvevia.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Activity.ProductDetail;
import com.torvevia.Adapter.ProductAdapter;
import com.torvevia.Model.ProductListDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.SharedManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String CATEGORY_ID = "category_id";
    private static final String IS_WISHLIST = "IS_WISHLIST";

    private View v;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;

    private String catId;
    private boolean isWishlist;

    private TextView textNoData;
    private AppProgressDialog loader;
    /**
     * clickedIndex is the aryProducts position last opened in ProductDetail. sortOrder is the
     * chosen sort option, from 0 to 8; it starts at 0 and is appended to the fetch URL.
     */
    private int clickedIndex, sortOrder;
    private GridLayoutManager recyclerViewlayoutManagergrid;

    public ProductListFragment() {
    }

    /**
     * param1 is the category id and param2 turns on wishlist mode. putBoolean auto-unboxes param2,
     * so a null Boolean throws.
     */
    public static ProductListFragment newInstance(String param1, Boolean param2) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, param1);
        args.putBoolean(IS_WISHLIST, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment's sort menu.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            catId = getArguments().getString(CATEGORY_ID);
            // Defaults to false when the key is absent, which means category mode. In wishlist
            // mode getProducts does not use catId.
            isWishlist = getArguments().getBoolean(IS_WISHLIST, false);

            if (isWishlist) {
                getActivity().setTitle("My Wishlist");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_product_list, container, false);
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
    protected void initComponents() {

        // The shared product list is emptied as soon as the view is built, so entries left there
        // by another screen are not shown here.
        SharedManager.getInstance().aryProducts.clear();

        try {
            textNoData = (TextView) v.findViewById(R.id.textNoData);
            recyclerView = (RecyclerView) v.findViewById(R.id.product_recycler_view);
            loader = new AppProgressDialog(getActivity());
            textNoData.setVisibility(View.GONE);
            // Both views start hidden; the list becomes visible only when setAdapterProduct_RCV
            // runs after a reply with at least one product.
            recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        // Layout setup and the first fetch run 100 ms later on the main thread, after onCreateView
        // has returned the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRecyclerProperty();
            }
        }, 100);
    }

    @Override
    protected void setHeader() {

    }

    @Override
    protected void setListeners() {

    }

    //-----------------------Set RCV Property------------------------------------------//

    private void setRecyclerProperty() {
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The grid manager set here replaces the linear one set just above; a span count of 2 puts
        // two products in each row.
        recyclerViewlayoutManagergrid = new GridLayoutManager(getActivity(), 1);
        recyclerViewlayoutManagergrid.setSpanCount(2);
        recyclerView.setLayoutManager(recyclerViewlayoutManagergrid);

        getProducts();
    }

    //-----------------------Set Adapter RCV Category----------------------------------//

    private void setAdapterProduct_RCV() {
        // A new adapter is made for each non-empty reply. Click positions are used as indexes into
        // SharedManager.aryProducts, so the adapter's rows must follow that list's order.
        adapter = new ProductAdapter(getActivity(), new ProductAdapter.ProductClick() {
            @Override
            public void ProductDetailClick(int position) {
                // clickedIndex is kept so onActivityResult can update the same entry. Request code
                // ACTIVITY_PRODUCT_DETAIL_CODE must match the check there.
                clickedIndex = position;

                ProductListDataModel objProduct = SharedManager.getInstance().aryProducts.get(position);

                Intent intent = new Intent(getActivity(), ProductDetail.class);
                intent.putExtra("PRODUCT_ID", objProduct.getProductId());
                intent.putExtra("PRODUCT_NAME", objProduct.getTitle());
                startActivityForResult(intent, Constants.ACTIVITY_PRODUCT_DETAIL_CODE);
            }

            @Override
            public void BtnFavouriteClick(final int index) {
                // The toggle is posted with a 1 ms delay, so it runs on a later pass of the main
                // loop, after the click callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        favourite_UnFavourite(index);

                    }
                }, 1);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sort_btn, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Checks the first sort option, which matches sortOrder's starting value of 0.
        menu.findItem(R.id.action_sort0).setChecked(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The tapped item is marked checked before its id is matched, whatever the id is.
        item.setChecked(true);

        // Each sort item maps to its own index; for example, action_sort3 gives sortOrder 3. An id
        // not listed here leaves sortOrder unchanged.
        if (item.getItemId() == R.id.action_sort0) {
            sortOrder = 0;
        } else if (item.getItemId() == R.id.action_sort1) {
            sortOrder = 1;
        } else if (item.getItemId() == R.id.action_sort2) {
            sortOrder = 2;
        } else if (item.getItemId() == R.id.action_sort3) {
            sortOrder = 3;
        } else if (item.getItemId() == R.id.action_sort4) {
            sortOrder = 4;
        } else if (item.getItemId() == R.id.action_sort5) {
            sortOrder = 5;
        } else if (item.getItemId() == R.id.action_sort6) {
            sortOrder = 6;
        } else if (item.getItemId() == R.id.action_sort7) {
            sortOrder = 7;
        } else if (item.getItemId() == R.id.action_sort8) {
            sortOrder = 8;
        }

        // Re-fetches only when products are already shown and the tapped item is not action_sort
        // itself; the 10 ms post runs the fetch after this callback returns. With an empty list
        // the new sortOrder is only stored for the next fetch.
        if (SharedManager.getInstance().aryProducts.size() > 0) {
            if (item.getItemId() != R.id.action_sort) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getProducts();
                    }
                }, 10);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    //------------------------On Activity Result---------------------------------------------//

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result from ProductDetail is handled; clickedIndex still points at the
        // product that was opened.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.ACTIVITY_PRODUCT_DETAIL_CODE) {

            ProductListDataModel objProduct = SharedManager.getInstance().aryProducts.get(clickedIndex);
            // When the FAVOURITE extra is absent, the current flag is used as the default, so the
            // entry stays as it is.
            objProduct.setWishList(data.getBooleanExtra("FAVOURITE", objProduct.getWishList()));

            // In wishlist mode, a product that is no longer a favourite is removed and every later
            // entry shifts down by one; otherwise the updated entry is written back at the same
            // index.
            if (isWishlist && (objProduct.getWishList() == false)) {
                SharedManager.getInstance().aryProducts.remove(clickedIndex);
            } else {
                SharedManager.getInstance().aryProducts.set(clickedIndex, objProduct);
            }

            adapter.notifyDataSetChanged();
        }
    }

    //-----------------------Get Products-----------------------------------------------//

    private void getProducts() {
        textNoData.setVisibility(View.GONE);

        if (!Common.isNetworkAvailable(getActivity())) {
            return;
        }

        loader.show();
        String API;

        // In category mode the URL appends catId, the user id and sortOrder; for example, catId
        // "12", user "5" and sortOrder 2 end in "12/5/2". In wishlist mode the URL appends "/",
        // the user id, "/" and sortOrder after the wishlist path.
        if (isWishlist == false) {
            API = Endpoint.BASEURL + Endpoint.PRODUCTS_BY_CATEGORY + catId + "/" + SharedManager.getInstance().objUser.getUserId() + "/" + sortOrder;
        } else {
            API = Endpoint.BASEURL + Endpoint.WISHLIST + "/" + SharedManager.getInstance().objUser.getUserId() + "/" + sortOrder;
        }

        Log.d("Products = ", API);
        // The list is cleared before the request is sent, so a failed or rejected reply leaves it
        // empty. The rows shown go with it.
        SharedManager.getInstance().aryProducts.clear();
        // adapter stays null until the first non-empty reply, so only a list already on screen is
        // refreshed to show no rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        new NetworkUtilsImpl().executeJsonRequest(Request.Method.GET, new StringBuilder(API), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject result) {

                Log.d("Products = ", result.toString());
                loader.dismiss();

                if (result.has("code") && result.has("status")) {
                    try {
                        Log.d("Code = ", result.getString("code"));

                        // code must be the string "200" and status must be "success"; otherwise
                        // the empty-state text is shown.
                        if ((result.getString("code").equals("200")) && (result.getString("status").equals("success"))) {
                            if (result.has("data")) {
                                JSONArray jsonArray = result.getJSONArray("data");

                                // An empty data array shows the empty-state text, and a
                                // RecyclerView made visible by an earlier reply stays visible with
                                // no rows.
                                if (jsonArray != null && jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into JSON text and mapped by
                                        // Gson onto ProductListDataModel, then appended in reply
                                        // order.
                                        ProductListDataModel objProduct = new Gson().fromJson(jsonArray.get(i).toString(), ProductListDataModel.class);
                                        SharedManager.getInstance().aryProducts.add(objProduct);
                                    }
                                    // A fresh adapter is attached and the list made visible after
                                    // every non-empty reply.
                                    setAdapterProduct_RCV();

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
                        // A JSON error is only logged: the loader is already gone, but no
                        // empty-state text is shown.
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }
                return result;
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

    //---------------------------Favourite/Un-Favourite-----------------------------------------//

    private void favourite_UnFavourite(final int index) {
        // When offline it returns before the loader appears, and the item's flag stays unchanged.
        if (!Common.isNetworkAvailable(getActivity())) {
            return;
        }

        loader.show();

        // Declared final so the callback flips the flag on this same object; which request is sent
        // depends on the flag's current value.
        final ProductListDataModel objProduct = SharedManager.getInstance().aryProducts.get(index);

        String API;
        int method;
        Map<String, String> map = null;

        // Not yet in the wishlist: a POST to the wishlist path with customer_id and product_id as
        // parameters. Already in it: a DELETE to wishlist/userId/productId with no parameters.
        if (objProduct.getWishList() == false) {
            API = Endpoint.BASEURL + Endpoint.WISHLIST;
            map = new HashMap<>();
            map.put("customer_id", SharedManager.getInstance().objUser.getUserId());
            map.put("product_id", objProduct.getProductId());
            method = Request.Method.POST;
        } else {
            API = Endpoint.BASEURL + Endpoint.WISHLIST + "/" + SharedManager.getInstance().objUser.getUserId() + "/" + objProduct.getProductId();
            method = Request.Method.DELETE;
        }

        new NetworkUtilsImpl().executeJsonRequest(method, new StringBuilder(API), map, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject result) {

                loader.dismiss();
                Log.d("Product Detail = ", result.toString());

                if (result.has("code") && result.has("status")) {
                    try {
                        Log.d("Code = ", result.getString("code"));

                        if ((result.getString("code").equals("200")) && (result.getString("status").equals("success"))) {

                            // The local flag is flipped only after the server confirms success, so
                            // a failed call leaves the item's state as it was.
                            if (objProduct.getWishList() == false) {
                                objProduct.setWishList(true);
                            } else {
                                objProduct.setWishList(false);
                            }

                            SharedManager.getInstance().aryProducts.set(index, objProduct);
                            adapter.notifyDataSetChanged();

                        }
                        else {
                            // Shows the server's message. If the reply has no message key,
                            // getString throws and the catch below only logs it.
                            Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }

                }
                return result;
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
