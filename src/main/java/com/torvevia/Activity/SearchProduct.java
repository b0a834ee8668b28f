/*
 * Searches products by text and shows the results in a two-column grid, with a sort choice,
 * wishlist toggling and a round trip to ProductDetail. The results live in SharedManager's shared
 * aryProducts list. initComponents, searchProducts and the home arrow clear that list, the
 * adapter's click callbacks index into it, and the adapter is notified after each change.
 * Submitting a query sets searchText and calls searchProducts. Picking a sort item sets sortOrder
 * and re-runs the search only when there are already results. Returning from ProductDetail copies
 * the FAVOURITE extra into the row that was opened.
 */
package com.torvevia.Activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Adapter.ProductAdapter;
import com.torvevia.Model.ProductListDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProduct extends BaseActivity {
    /**
     * catId is fixed to "0" in prepareViews. searchText stays null until the first query is
     * submitted.
     */
    private String searchText, catId;
    /**
     * sortOrder starts at 0, matching action_sort0, which onCreateOptionsMenu checks. clickedIndex
     * is the list position of the product most recently opened in ProductDetail.
     */
    private int sortOrder, clickedIndex;
    private ProductAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager recyclerViewlayoutManagergrid;
    private LinearLayoutManager linearLayoutManager;
    private AppProgressDialog loader;
    private TextView textNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);

        Common.getAppObject(SearchProduct.this);
        // The application object keeps a static reference to this screen until onDestroy.
        FashionFluteApplication.searchProduct = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void setHeader() {

    }

    @Override
    protected void initComponents() {
        // Clearing the shared list first means the grid starts empty even if the list still held
        // rows from an earlier use.
        SharedManager.getInstance().aryProducts.clear();
        try {
            textNoData = findViewById(R.id.textNoData);
            recyclerView = findViewById(R.id.product_recycler_view);
            loader = new AppProgressDialog(this);
            textNoData.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void prepareViews() {
        catId = "0";
        // The recycler and its adapter are set up 9 ms later, so the adapter field stays unset
        // until this runnable has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRecyclerProperty();
            }
        }, 9);
    }

    private void setRecyclerProperty() {
        linearLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The linear manager set just above is replaced here, so the grid with two spans is what
        // takes effect; the 1 passed to the constructor is overwritten by setSpanCount(2).
        recyclerViewlayoutManagergrid = new GridLayoutManager(this, 1);
        recyclerViewlayoutManagergrid.setSpanCount(2);
        recyclerView.setLayoutManager(recyclerViewlayoutManagergrid);

        setAdapterProduct_RCV();
    }

    private void setAdapterProduct_RCV() {
        // Both callbacks receive the row position, which is used directly as an index into
        // aryProducts.
        adapter = new ProductAdapter(this, new ProductAdapter.ProductClick() {
            @Override
            public void ProductDetailClick(int index) {
                // Records that the cart flow started from search. Request code
                // ACTIVITY_PRODUCT_DETAIL_CODE is matched in onActivityResult, and clickedIndex lets
                // it update the same row.
                SharedManager.getInstance().CART_FROM = Constants.CARTFROM.SEARCH_PRODUCT;
                clickedIndex = index;
                ProductListDataModel objProduct = SharedManager.getInstance().aryProducts.get(index);

                Intent intent = new Intent(SearchProduct.this, ProductDetail.class);
                intent.putExtra("INDEX", index);
                intent.putExtra("PRODUCT_ID", objProduct.getProductId());
                intent.putExtra("PRODUCT_NAME", objProduct.getTitle());
                startActivityForResult(intent, Constants.ACTIVITY_PRODUCT_DETAIL_CODE);
            }

            @Override
            public void BtnFavouriteClick(final int index) {
                // The wishlist request is posted 1 ms later on this thread's Handler rather than
                // being sent inside the adapter's click handling.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        favourite_UnFavourite(index);
                    }
                }, 1);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();

        //Search Option
        inflater.inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_SearchProduct).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Search product...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("TextSubmit", query);
                // Only leading whitespace is removed, so "  red shirt " becomes "red shirt " with
                // the trailing space kept. That value is used both as the title and as the search
                // term.
                searchText = query.replaceFirst("^\\s*", "");

                searchView.setIconified(true);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                setTitle(searchText);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchProducts();
                    }
                }, 10);

                // Returning false tells SearchView that this listener did not fully handle the
                // submit, which lets the widget carry out its default action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("TextChange ", newText);
                return false;
            }
        });

        // Sort Option
        inflater.inflate(R.menu.sort_btn, menu);
        // Checking sort0 at creation matches the initial sortOrder of 0, so the menu and the field
        // agree before any sort is picked.
        MenuItem menuItem = menu.findItem(R.id.action_sort0);
        menuItem.setChecked(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points to this instance, so a newer
        // SearchProduct that has already replaced it keeps its reference.
        if (FashionFluteApplication.searchProduct == this) {
            FashionFluteApplication.searchProduct = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            Log.d("Back Id = ", String.valueOf(item.getItemId()));
            // The home arrow empties the shared list before finishing, so the next screen that
            // reads aryProducts does not see these search results; no result is set for the
            // caller.
            SharedManager.getInstance().aryProducts.clear();
            finish();
            return true;
        } else if (id == R.id.action_SearchProduct) {
            Log.d("Search Id = ", String.valueOf(item.getItemId()));
            return true;
        }

        // Every other item is marked checked, including the action_sort parent that opens the sort
        // list.
        item.setChecked(true);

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

        // The search is repeated only when results exist and the tapped item is not the
        // action_sort parent. With no results yet, picking a sort just records sortOrder, which
        // the next submitted query then uses.
        if (SharedManager.getInstance().aryProducts.size() > 0 && !(id == R.id.action_sort)) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchProducts();
                }
            }, 10);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The FAVOURITE extra defaults to the row's current wishlist flag, so a result without
        // that extra leaves the heart unchanged. clickedIndex must still point at the same row,
        // which holds as long as the list was not reloaded in the meantime.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.ACTIVITY_PRODUCT_DETAIL_CODE) {
            ProductListDataModel objProduct = SharedManager.getInstance().aryProducts.get(clickedIndex);
            boolean onFavourite = data.getBooleanExtra("FAVOURITE", objProduct.getWishList());
            objProduct.setWishList(onFavourite);
            SharedManager.getInstance().aryProducts.set(clickedIndex, objProduct);
            adapter.notifyDataSetChanged();
        }
    }


    private void searchProducts() {
        textNoData.setVisibility(View.GONE);
        if (!Common.isNetworkAvailable(SearchProduct.this)) {
            return;
        }
        loader.show();

        // Uri.encode percent-escapes the query for use as a path segment, so "red shirt" becomes
        // "red%20shirt".
        String Text = Uri.encode(searchText);
        StringBuilder URL = new StringBuilder();
        // The segments are appended directly after SEARCH_PRODUCTS as text/catId/userId/sortOrder;
        // for user 17 with sort 3 this ends in "red%20shirt/0/17/3".
        URL.append(Endpoint.BASEURL + Endpoint.SEARCH_PRODUCTS).append(Text).append("/").append(catId).append("/").append(SharedManager.getInstance().objUser.getUserId()).append("/").append(sortOrder);
        Log.d("Products = ", URL.toString());

        //Clear array
        SharedManager.getInstance().aryProducts.clear();
        // The grid is emptied at once, so the old results disappear while the new request is in
        // flight.
        adapter.notifyDataSetChanged();

        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();

        networkUtils.executeJsonRequest(Request.Method.GET, URL, null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jsonObject) {
                Log.d("Products = ", jsonObject.toString());
                loader.dismiss();
                if (jsonObject.has("code") && jsonObject.has("status")) {
                    try {
                        Log.d("Code = ", jsonObject.getString("code"));
                        if (jsonObject.getString("code").equals("200") && jsonObject.getString("status").equals("success")) {
                            if (jsonObject.has("data")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                // An empty array, a missing data field or any other code or status
                                // all show the same message, which quotes the search text.
                                if (array.length() > 0) {

                                    for (int i = 0; i < array.length(); i++) {
                                        ProductListDataModel objProduct = new Gson().fromJson(array.get(i).toString(), ProductListDataModel.class);
                                        SharedManager.getInstance().aryProducts.add(objProduct);
                                    }
                                    adapter.notifyDataSetChanged();

                                } else {

                                    textNoData.setText(getString(R.string.app_no_data) + " for " + "\"" + searchText + "\"");
                                    textNoData.setVisibility(View.VISIBLE);
                                }
                            } else {

                                textNoData.setText(getString(R.string.app_no_data) + " for " + "\"" + searchText + "\"");
                                textNoData.setVisibility(View.VISIBLE);
                            }
                        } else {

                            textNoData.setText(getString(R.string.app_no_data) + " for " + "\"" + searchText + "\"");
                            textNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }
                return jsonObject;
            }

            @Override
            public void onError(VolleyError error) {
                loader.dismiss();
                // After a transport error the grid stays empty, because the list was cleared
                // before the request.
                Toast.makeText(SearchProduct.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void favourite_UnFavourite(final int index) {
        if (!Common.isNetworkAvailable(SearchProduct.this)) {
            return;
        }
        loader.show();

        // A product that is not yet wishlisted gets a POST with customer_id and product_id in the
        // body. One already wishlisted gets a DELETE with both ids in the path and a null body.
        int apiType = Request.Method.POST;
        Map<String, String> param = null;

        // This row object is captured, so the success callback flips the flag on the same instance
        // that was used to choose the request.
        final ProductListDataModel objProduct = SharedManager.getInstance().aryProducts.get(index);
        StringBuilder URL = new StringBuilder();

        //Favourite/UnFavourite
        if (!objProduct.getWishList()) {

            //post
            apiType = Request.Method.POST;
            URL.append(Endpoint.BASEURL + Endpoint.WISHLIST);
            param = new HashMap<>();
            param.put("customer_id", SharedManager.getInstance().objUser.getUserId());
            param.put("product_id", objProduct.getProductId());

            //Delete
        } else {
            apiType = Request.Method.DELETE;
            URL.append(Endpoint.BASEURL + Endpoint.WISHLIST + "/").append(SharedManager.getInstance().objUser.getUserId()).append("/").append(objProduct.getProductId());

        }

        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(apiType, URL, param, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jsonObject) {
                loader.dismiss();
                Log.d("Product Detail = ", jsonObject.toString());
                if (jsonObject.has("code") && jsonObject.has("status")) {
                    try {
                        Log.d("Code = ", jsonObject.getString("code"));
                        if (jsonObject.getString("code").equals("200") && jsonObject.getString("status").equals("success")) {
                            // The flag is flipped only after the server confirms, so a failed or
                            // rejected request leaves the heart as it was.
                            if (!objProduct.getWishList()) {
                                objProduct.setWishList(true);
                            } else {
                                objProduct.setWishList(false);
                            }
                            SharedManager.getInstance().aryProducts.set(index, objProduct);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-success response shows the server's message field; if that
                            // field is missing, getString throws and the exception is only logged.
                            Toast.makeText(SearchProduct.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }
                return jsonObject;
            }

            @Override
            public void onError(VolleyError error) {
                loader.dismiss();
                Toast.makeText(SearchProduct.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
