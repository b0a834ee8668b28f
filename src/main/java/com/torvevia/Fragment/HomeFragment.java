/*
 * Builds the home screen: an image slider, a horizontal strip of main categories with an
 * expandable sub-category list, and rows of new and top-rated products. Every section starts
 * hidden and becomes visible only once its data sits in the SharedManager singleton lists and its
 * adapter is attached. prepareViews reuses lists already filled by an earlier visit, or fires a
 * network request whose success callback fills the list and then attaches the adapter. Picking a
 * main category rebuilds the expandable list, and opening a leaf group or tapping a child launches
 * CommonActivity with a product list for that category id.
 */
package com.torvevia.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Activity.CommonActivity;
import com.torvevia.Activity.SearchProduct;
import com.torvevia.Adapter.CategoryExpandableListAdapter;
import com.torvevia.Adapter.MainCategoryAdapter;
import com.torvevia.Adapter.NewProductAdapter;
import com.torvevia.Adapter.SliderAdapter;
import com.torvevia.Model.CategoryModel;
import com.torvevia.Model.NewProductDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.SharedManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no product or category data of its own: all lists live in SharedManager, so they survive
 * when the fragment is recreated and are read again on the next visit.
 */
public class HomeFragment extends BaseFragment {
    private LinearLayout llNewProducts, llTopRatedProducts;
    private ViewPager mPager;
    private CardView cardviewMainCategory, cardviewSubCategory;
    private RecyclerView mainCategoryRecyclerView, newProductsRecyclerView, topRatedRecyclerView;
    private LinearLayoutManager linearLayoutManager, newProductsLLManager, topRatedLLManager;
    private MainCategoryAdapter adapter;
    private NewProductAdapter newProductsAdapter, topRatedAdapter;
    private AppProgressDialog loader;

    /**
     * Rebuilt by showCategory on every main-category click; the group listeners read it through
     * getGroupCount.
     */
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    /**
     * Group titles of the selected category, in the key order of listParent; group positions in
     * the expandable list index into this list.
     */
    List<String> listChild;
    /**
     * Maps each group title to its child names for the selected category, taken from
     * arySubCategory at the clicked index.
     */
    HashMap<String, List<String>> listParent;
    private FloatingActionButton btnCart;

    private int currentPage = 0;
    private LinearLayout llImageSlider;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public HomeFragment() {
    }

    /**
     * Stores both strings in the arguments bundle so they survive recreation by the framework;
     * onCreate reads them back.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search button is not added.
        setHasOptionsMenu(true);
        // Arguments are null when the fragment is made with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Root of the inflated layout; initComponents and setSlider look up views through it, so it
     * must be assigned before either runs.
     */
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_home, container, false);
        // initComponents must run first, because prepareViews and setListeners use the views it
        // finds, for example btnCart.
        initComponents();
        prepareViews();
        setListeners();
        return v;
    }

    @Override
    protected void setHeader() {
    }

    @Override
    protected void setListeners() {
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on the singleton before the activity starts; CommonActivity chooses which
                // fragment to show from the FRAGMENT_NAME extra.
                SharedManager.getInstance().SCREEN_TAG = 1;
                Intent intent = new Intent(getActivity(), CommonActivity.class);
                intent.putExtra("FRAGMENT_NAME", "FRAGMENT_CART");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initComponents() {
        try {
            llImageSlider = v.findViewById(R.id.llImageSlider);
            mPager = v.findViewById(R.id.pager);

            cardviewMainCategory = v.findViewById(R.id.cardviewMainCategory);
            mainCategoryRecyclerView = v.findViewById(R.id.mainCategory_rcv);

            cardviewSubCategory = v.findViewById(R.id.cardviewSubCategory);
            expandableListView = v.findViewById(R.id.expandableListView);

            llNewProducts = v.findViewById(R.id.llNewProducts);
            newProductsRecyclerView = v.findViewById(R.id.newProducts_rcv);

            llTopRatedProducts = v.findViewById(R.id.llTopRatedProducts);
            topRatedRecyclerView = v.findViewById(R.id.topRated_rcv);

            btnCart = v.findViewById(R.id.btnCart);

            // One dialog is shared by all four requests; each success and error callback dismisses
            // it.
            loader = new AppProgressDialog(getActivity());

            // Each section stays hidden until its adapter is attached, so a section whose data
            // never arrives, or arrives empty, stays hidden.
            llImageSlider.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
            cardviewMainCategory.setVisibility(View.GONE);
            cardviewSubCategory.setVisibility(View.GONE);
            llNewProducts.setVisibility(View.GONE);
            llTopRatedProducts.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        // The Handler belongs to the thread that runs onCreateView, so the setup runs about 10 ms
        // later on that same thread, after the view has been returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A non-empty cached list skips the request; an empty one triggers
                // getSliderImages, whose success path calls setSlider.
                if (SharedManager.getInstance().arySliderImages.size() > 0) {
                    setSlider();
                } else {
                    getSliderImages();
                }

                // Each of the three setups below decides on its own between cache and network, so
                // up to four requests can be in flight at once.
                setMainCategoryRecyclerView();

                setNewProductsRecyclerView();

                setTopRatedRecyclerView();
            }
        }, 10);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setSlider() {
        // SliderAdapter gets only the activity, so what the pager shows is decided inside the
        // adapter.
        mPager.setAdapter(new SliderAdapter(getActivity()));
        CircleIndicator indicator = v.findViewById(R.id.indicator);
        // The indicator is bound after the adapter is set, so it has pages to draw dots for.
        indicator.setViewPager(mPager);
        llImageSlider.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.VISIBLE);
    }

    private void setMainCategoryRecyclerView() {
        // getActivity() must be non-null here; the delayed runnable relies on the fragment still
        // being attached.
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        mainCategoryRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that changes to the items do not change the size of the view itself.
        mainCategoryRecyclerView.setHasFixedSize(true);

        if (SharedManager.getInstance().aryAllCategory.size() > 0) {
            setMainCategoryAdapter();
        } else {
            getCategories();
        }
    }

    /**
     * Rebuilds aryMainCategory from scratch out of the raw JSON in aryAllCategory, in the same
     * order. showCategory and its listeners use one index across aryMainCategory, aryAllCategory
     * and arySubCategory, so these lists must stay aligned.
     */
    private void setMainCategoryAdapter() {
        Log.i("Data = ", String.valueOf(SharedManager.getInstance().aryAllCategory));
        SharedManager.getInstance().aryMainCategory = new ArrayList<>();

        for (int i = 0; i < SharedManager.getInstance().aryAllCategory.size(); i++) {
            // Every element of aryAllCategory must be a JSONObject; getCategories adds the raw
            // elements of the data array, and any other element type would fail this cast.
            JSONObject jsonObject = (JSONObject) SharedManager.getInstance().aryAllCategory.get(i);
            Gson gson = new Gson();
            // The object is turned back into a JSON string so that Gson can map its fields onto
            // CategoryModel.
            CategoryModel categoryModel = gson.fromJson(jsonObject.toString(), CategoryModel.class);
            // Clears any earlier highlight, so no category is shown as selected after a rebuild.
            categoryModel.setSelected(false);
            SharedManager.getInstance().aryMainCategory.add(categoryModel);
        }

        // Called only after aryMainCategory has been rebuilt, so it sees the fresh list.
        SharedManager.getInstance().fillSubCategories();

        // Single selection: tapping index 2 in a strip of 4 sets all four to false, sets index 2
        // to true, redraws the strip, then shows the groups of category 2.
        adapter = new MainCategoryAdapter(getActivity(), new MainCategoryAdapter.MainCategoryClick() {
            @Override
            public void MainCategoryClick(int index) {
                for (int i = 0; i < SharedManager.getInstance().aryMainCategory.size(); i++) {
                    CategoryModel categoryModel = SharedManager.getInstance().aryMainCategory.get(i);
                    categoryModel.setSelected(false);
                    if (i == index) {
                        categoryModel.setSelected(true);
                    }
                    SharedManager.getInstance().aryMainCategory.set(i, categoryModel);
                }
                // The adapter field is already assigned by the time any click can arrive, because
                // it is set right after this callback object is built.
                adapter.notifyDataSetChanged();
                showCategory(index);
            }
        });
        mainCategoryRecyclerView.setAdapter(adapter);
        // The strip is shown only after the adapter is attached.
        cardviewMainCategory.setVisibility(View.VISIBLE);
    }

    private void setNewProductsRecyclerView() {
        newProductsLLManager = new LinearLayoutManager(getActivity().getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        newProductsRecyclerView.setLayoutManager(newProductsLLManager);
        newProductsRecyclerView.setHasFixedSize(true);

        if (SharedManager.getInstance().aryNewProducts.size() > 0) {
            setNewProductsAdapter();
        } else {
            getNewProducts();
        }
    }

    private void setNewProductsAdapter() {
        // The new and top-rated rows use the same adapter class; the type constant is the only
        // thing that tells them apart here.
        newProductsAdapter = new NewProductAdapter(getActivity(), Constants.PRODUCTS_TYPE_NEW);
        newProductsRecyclerView.setAdapter(newProductsAdapter);
        llNewProducts.setVisibility(View.VISIBLE);
    }

    private void setTopRatedRecyclerView() {
        topRatedLLManager = new LinearLayoutManager(getActivity().getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        topRatedRecyclerView.setLayoutManager(topRatedLLManager);
        topRatedRecyclerView.setHasFixedSize(true);

        if (SharedManager.getInstance().aryTopRatedProducts.size() > 0) {
            setTopRatedProductsAdapter();
        } else {
            getTopRatedProducts();
        }
    }

    private void setTopRatedProductsAdapter() {
        // Same adapter class as the new-products row, built with the top-rated type constant
        // instead.
        topRatedAdapter = new NewProductAdapter(getActivity(), Constants.PRODUCTS_TYPE_TOP_RATED);
        topRatedRecyclerView.setAdapter(topRatedAdapter);
        llTopRatedProducts.setVisibility(View.VISIBLE);
    }

    /**
     * index is final because the listeners below capture it; each category click installs new
     * listeners that hold the new index.
     */
    private void showCategory(final int index) {
        listParent = SharedManager.getInstance().arySubCategory.get(index);
        // The order of HashMap keys is not the order in which they were inserted, so group
        // positions need not match the JSON order; the listeners therefore find the subcategory by
        // name, not by position.
        listChild = new ArrayList<>((listParent).keySet());
        expandableListAdapter = new CategoryExpandableListAdapter(getActivity(), listChild, listParent);
        expandableListView.setAdapter(expandableListAdapter);
        cardviewSubCategory.setVisibility(View.VISIBLE);

        // Asks for a new layout pass, since both the adapter and the visibility of the card have
        // just changed.
        expandableListView.requestLayout();

        // Acts as an accordion: it collapses every other group, then looks for the JSON
        // subcategory whose name equals the expanded group's title. If that subcategory has an
        // empty "sub" array, it counts as a leaf and opens its products directly. Example: main
        // category "Men" with group "Shoes" and no children sends CAT_NAME "Men Shoes" with the id
        // of Shoes.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                Log.d("Expand Index = ", String.valueOf(groupPosition));
                int groupCount = expandableListAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }

                CategoryModel categoryModel = SharedManager.getInstance().aryMainCategory.get(index);
                JSONObject jsonObject = (JSONObject) SharedManager.getInstance().aryAllCategory.get(index);
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("sub");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = (JSONObject) jsonArray.get(i);
                        Log.i("Name = " + jObject.getString("name"), "CLicked = " + listChild.get(groupPosition));
                        if (jObject.getString("name").equals(listChild.get(groupPosition))) {
                            JSONArray jArray = jObject.getJSONArray("sub");
                            if (jArray.length() == 0) {
                                SharedManager.getInstance().CART_FROM = Constants.CARTFROM.HOME_CATEGORY;
                                // Collapses the leaf group again, so it is not left open and empty
                                // when the user comes back; this fires the collapse listener,
                                // which only logs.
                                expandableListView.collapseGroup(groupPosition);
                                Intent intent = new Intent(getActivity(), CommonActivity.class);
                                intent.putExtra("FRAGMENT_NAME", "FRAGMENT_PRODUCT_LIST");
                                intent.putExtra("CAT_ID", jObject.getString("category_id"));
                                intent.putExtra("CAT_NAME", categoryModel.getCatName() + " " + jObject.getString("name"));
                                startActivity(intent);
                            }
                            // Stops at the first name match; if two subcategories share a name,
                            // only the first is ever used.
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                Log.d("Collapse Index = ", String.valueOf(groupPosition));
            }
        });

        // Does the same name lookup as the expand listener, then takes the child at childPosition
        // from the matched group's "sub" array. This assumes the child order in listParent matches
        // the JSON order. An index out of range throws a JSONException, which is caught and
        // logged.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Log.d("Category Index = ", String.valueOf(groupPosition));
                Log.d("Sub Category Index = ", String.valueOf(childPosition));

                CategoryModel categoryModel = SharedManager.getInstance().aryMainCategory.get(index);
                JSONObject jsonObject = (JSONObject) SharedManager.getInstance().aryAllCategory.get(index);
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("sub");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = (JSONObject) jsonArray.get(i);
                        Log.i("Name = " + jObject.getString("name"), "CLicked = " + listChild.get(groupPosition));
                        if (jObject.getString("name").equals(listChild.get(groupPosition))) {
                            JSONArray jArray = jObject.getJSONArray("sub");
                            if (jArray.length() > 0) {
                                SharedManager.getInstance().CART_FROM = Constants.CARTFROM.HOME_CATEGORY;
                                JSONObject object = (JSONObject) jArray.get(childPosition);
                                Intent intent = new Intent(getActivity(), CommonActivity.class);
                                intent.putExtra("FRAGMENT_NAME", "FRAGMENT_PRODUCT_LIST");
                                intent.putExtra("CAT_ID", object.getString("category_id"));
                                intent.putExtra("CAT_NAME", categoryModel.getCatName() + " " + object.getString("name"));
                                startActivity(intent);
                            }
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returning false leaves the click unconsumed, so the list still runs its default
                // handling.
                return false;
            }
        });
    }

    /**
     * When there is no network it returns without showing the loader, and the slider stays hidden.
     */
    private void getSliderImages() {
        if (!Common.isNetworkAvailable(getActivity())) {
            return;
        }
        loader.show();

        // Cleared before the request, so a failed request leaves the cache empty and the next
        // visit asks again.
        SharedManager.getInstance().arySliderImages.clear();
        new NetworkUtilsImpl().executeJsonRequest(Request.Method.GET, new StringBuilder(Endpoint.BASEURL + Endpoint.SLIDER_IMAGES), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jObject) {
                // Dismissed before the detach check, so the dialog closes even when the answer
                // arrives after the user has left.
                loader.dismiss();
                // The user may have left Home before the answer came.
                if (getActivity() == null) {
                    return jObject;
                }
                Log.d("Categories = ", jObject.toString());
                if (jObject.has("code") && jObject.has("status")) {
                    try {
                        // Success needs both code "200" and status "success"; any other reply is
                        // ignored without a message.
                        if (jObject.getString("code").equals("200") && jObject.getString("status").equals("success")) {
                            if (jObject.has("data")) {
                                JSONArray sliderImgArray = jObject.getJSONArray("data");
                                if (sliderImgArray != null) {
                                    if (sliderImgArray != null) {
                                        for (int i = 0; i < sliderImgArray.length(); i++) {
                                            // Each element of the data array is cast to String, so
                                            // the array must hold plain strings.
                                            SharedManager.getInstance().arySliderImages.add((String) sliderImgArray.get(i));
                                        }
                                    }
                                    // Runs even when the data array is empty, which makes the
                                    // slider visible with no pages.
                                    setSlider();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }

                return jObject;
            }

            @Override
            public void onError(VolleyError volleyError) {
                loader.dismiss();
                // A toast needs a context, so it is shown only while the fragment is still
                // attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Unlike the product requests, this does not clear the cached list first; aryAllCategory is
     * replaced only when a valid reply arrives.
     */
    private void getCategories() {
        if (!Common.isNetworkAvailable(getActivity())) {
            return;
        }
        loader.show();

        new NetworkUtilsImpl().executeJsonRequest(Request.Method.GET, new StringBuilder(Endpoint.BASEURL + Endpoint.ALL_CATEGORY), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jObject) {
                loader.dismiss();
                // The user may have left Home before the answer came.
                if (getActivity() == null) {
                    return jObject;
                }
                Log.d("Categories = ", jObject.toString());
                if (jObject.has("code") && jObject.has("status")) {
                    try {
                        if (jObject.getString("code").equals("200") && jObject.getString("status").equals("success")) {
                            if (jObject.has("data")) {
                                // A new list replaces the old one rather than being appended to,
                                // so repeated calls cannot duplicate categories.
                                SharedManager.getInstance().aryAllCategory = new ArrayList<>();
                                JSONArray categoryhJsonArray = jObject.getJSONArray("data");
                                if (categoryhJsonArray != null) {
                                    for (int i = 0; i < categoryhJsonArray.length(); i++) {
                                        SharedManager.getInstance().aryAllCategory.add(categoryhJsonArray.get(i));
                                    }
                                }
                                // Converts the raw JSON into models and attaches the strip; it
                                // runs even when the array is empty, which shows an empty strip.
                                setMainCategoryAdapter();
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }

                return jObject;
            }

            @Override
            public void onError(VolleyError volleyError) {
                loader.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The URL is the base, the endpoint path and HOME_PRODUCT_LIMIT joined as plain strings, and
     * the same string is logged just above.
     */
    private void getNewProducts() {
        if (!Common.isNetworkAvailable(getActivity())) {
            return;
        }
        loader.show();
        Log.d("Products = ", Endpoint.BASEURL + Endpoint.NEW_PRODUCTS + Constants.HOME_PRODUCT_LIMIT);

        // Cleared before the request, so a failed or empty reply leaves the cache empty and the
        // next visit fetches again.
        SharedManager.getInstance().aryNewProducts.clear();
        new NetworkUtilsImpl().executeJsonRequest(Request.Method.GET, new StringBuilder(Endpoint.BASEURL + Endpoint.NEW_PRODUCTS + Constants.HOME_PRODUCT_LIMIT), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jObject) {
                Log.d("Products = ", jObject.toString());
                loader.dismiss();
                // The user may have left Home before the answer came.
                if (getActivity() == null) {
                    return jObject;
                }
                if (jObject.has("code") && jObject.has("status")) {
                    try {
                        Log.d("Code = ", jObject.getString("code"));
                        if (jObject.getString("code").equals("200") && jObject.getString("status").equals("success")) {
                            if (jObject.has("data")) {
                                JSONArray jsonArray = jObject.getJSONArray("data");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Gson gson = new Gson();
                                        // Each array element is turned into a string and parsed
                                        // into NewProductDataModel; an element that does not fit
                                        // that model makes Gson throw, which is not a
                                        // JSONException and is not caught here.
                                        NewProductDataModel productDataModel = gson.fromJson(jsonArray.get(i).toString(), NewProductDataModel.class);
                                        SharedManager.getInstance().aryNewProducts.add(productDataModel);
                                    }
                                    // The adapter is attached and the row shown only when at least
                                    // one product came back; an empty array keeps the row hidden.
                                    if (jsonArray.length() > 0) {
                                        setNewProductsAdapter();
                                    }
                                }
                            }
                        } else {
                            // A reply that is not a success shows the server's "message"; if that
                            // field is missing, getString throws and the catch only logs.
                            Toast.makeText(getActivity(), jObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }

                return jObject;
            }

            @Override
            public void onError(VolleyError volleyError) {
                loader.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirrors getNewProducts, with the top-rated endpoint, aryTopRatedProducts and the top-rated
     * adapter setter.
     */
    private void getTopRatedProducts() {
        if (!Common.isNetworkAvailable(getActivity())) {
            return;
        }
        loader.show();
        Log.d("Products = ", Endpoint.BASEURL + Endpoint.TOP_RATED_PRODUCTS + Constants.HOME_PRODUCT_LIMIT);

        SharedManager.getInstance().aryTopRatedProducts.clear();
        new NetworkUtilsImpl().executeJsonRequest(Request.Method.GET, new StringBuilder(Endpoint.BASEURL + Endpoint.TOP_RATED_PRODUCTS + Constants.HOME_PRODUCT_LIMIT), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jObject) {
                Log.d("Products = ", jObject.toString());
                loader.dismiss();
                // The user may have left Home before the answer came.
                if (getActivity() == null) {
                    return jObject;
                }
                if (jObject.has("code") && jObject.has("status")) {
                    try {
                        Log.d("Code = ", jObject.getString("code"));
                        if (jObject.getString("code").equals("200") && jObject.getString("status").equals("success")) {
                            if (jObject.has("data")) {
                                JSONArray jsonArray = jObject.getJSONArray("data");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Gson gson = new Gson();
                                        NewProductDataModel productDataModel = gson.fromJson(jsonArray.get(i).toString(), NewProductDataModel.class);
                                        SharedManager.getInstance().aryTopRatedProducts.add(productDataModel);
                                    }
                                    // As with new products, an empty result leaves the top-rated
                                    // row hidden.
                                    if (jsonArray.length() > 0) {
                                        setTopRatedProductsAdapter();
                                    }
                                }
                            }
                        } else {
                            // A reply that is not a success shows the server's message; a missing
                            // message field ends in the catch below.
                            Toast.makeText(getActivity(), jObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }

                return jObject;
            }

            @Override
            public void onError(VolleyError volleyError) {
                loader.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This menu appears only because onCreate called setHasOptionsMenu(true).
        inflater.inflate(R.menu.search_btn, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {  // Handle item selection
        int id = item.getItemId();
        // The search item opens SearchProduct and returns true to mark the selection as handled;
        // any other item goes to the superclass.
        if (id == R.id.action_Search) {
            Intent intent = new Intent(getActivity(), SearchProduct.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
