/*
 * This is the product page. On start it fetches the product for the current user from
 * PRODUCT_DETAIL and fills the image pager, price, rating, review count, description, sizes and
 * options from the reply. Images and sizes are kept in SharedManager lists, emptied and refilled
 * for each product, while options live in aryOptions. The adapters record the user's choices on
 * those models, and addToCart reads them back, checks that required choices are made and posts the
 * cart entry. isFavourite doubles as the loaded flag: it stays null until the first successful
 * load, and wishlist toggling and add to cart do nothing before then.
 */
package com.torvevia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Adapter.ProductImageAdapter;
import com.torvevia.Adapter.ProductOptionAdapter;
import com.torvevia.Adapter.ProductSizeAdapter;
import com.torvevia.Model.OptionValueDataModel;
import com.torvevia.Model.ProductImagesDataMoel;
import com.torvevia.Model.ProductOptionDataModel;
import com.torvevia.Model.ProductSizeDataModel;
import com.torvevia.Net.Endpoint;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.torvevia.Utils.FashionFluteApplication;
import com.torvevia.Utils.SharedManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one product (PRODUCT_ID, PRODUCT_NAME extras): images, price, rating, sizes, options and
 * description, with the wishlist heart, reviews and add to cart. Going back returns RESULT_OK with
 * the wishlist state as the boolean extra FAVOURITE.
 */
public class ProductDetail extends BaseActivity {

    /**
     * Required extra; it goes into the product, wishlist and cart requests.
     */
    private String productId;
    /**
     * Starts as the PRODUCT_NAME extra and is replaced by the server's name once loaded; Review
     * receives whichever value it holds.
     */
    private String productName;

    private ViewPager pager;
    private CircleIndicator indicator;
    private ImageView imageFavourite;
    private TextView textProductName, textPrice, textReviews, textDescription;
    private RatingBar ratingBar;
    private LinearLayout llSize;
    private RecyclerView sizeRCV, productOptionRCV;
    private Button btnAddToCart, btnGoToCart;

    private ProductSizeAdapter sizeAdapter;
    private ProductOptionAdapter optionAdapter;
    /**
     * Option groups of the loaded product, in reply order; index i in this list matches the
     * parentTag set on that group's values.
     */
    private List<ProductOptionDataModel> aryOptions;

    /**
     * Null until the product has loaded; then the wishlist state, flipped after each confirmed
     * wishlist request.
     */
    private Boolean isFavourite;
    /**
     * Kept as text, as the server sent it, because it is only shown and passed to Review.
     */
    private String totalReviews = "0";

    private AppProgressDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        Common.getAppObject(ProductDetail.this);
        // PaymentMethod closes this screen through this static field after an order.
        FashionFluteApplication.productDetail = this;

        Bundle extras = getIntent().getExtras();
        // Both extras are read from the bundle without a null check, so callers must start this
        // screen with extras set.
        productId = extras.getString(Constants.PRODUCT_ID);
        productName = extras.getString(Constants.PRODUCT_NAME);

        // The title keeps this extra's value even after the loaded name replaces productName.
        setTitle(productName);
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
        // The image and size lists are shared, so they are emptied before this product fills them.
        SharedManager.getInstance().aryProductImages.clear();
        SharedManager.getInstance().aryProductSize.clear();
        aryOptions = new ArrayList<>();

        try {
            pager = findViewById(R.id.pager);
            indicator = findViewById(R.id.indicator);
            imageFavourite = findViewById(R.id.imageFavourite);
            textProductName = findViewById(R.id.textProductName);
            textPrice = findViewById(R.id.textPrice);
            ratingBar = findViewById(R.id.ratingBar);
            textReviews = findViewById(R.id.textReviews);
            llSize = findViewById(R.id.llSize);
            sizeRCV = findViewById(R.id.sizeRCV);
            productOptionRCV = findViewById(R.id.productOptionRCV);
            textDescription = findViewById(R.id.textDescription);
            btnAddToCart = findViewById(R.id.btnAddToCart);
            btnGoToCart = findViewById(R.id.btnGoToCart);

            loader = new AppProgressDialog(this);

            // Placeholders until the reply arrives: the extra's name, "Reviews (0)", and hidden
            // size and option sections.
            textProductName.setText(productName);
            textReviews.setText("Reviews (" + totalReviews + ")");
            llSize.setVisibility(View.GONE);
            productOptionRCV.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        // Sizes scroll sideways. Options stack vertically and, with nested scrolling off, scroll
        // with the page.
        sizeRCV.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        sizeRCV.setHasFixedSize(true);

        productOptionRCV.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        productOptionRCV.setNestedScrollingEnabled(false);

        // Posted, so the load starts only after onCreate has finished, including setListeners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getProductDetail(false);
            }
        }, 100);
    }

    @Override
    protected void setListeners() {
        imageFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to toggle until the product, and with it the wishlist state, has loaded.
                if (isFavourite != null) {
                    favourite_UnFavourite();
                }
            }
        });

        textReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count goes along to Review; a RESULT_OK reply triggers the refresh
                // in onActivityResult.
                Intent intent = new Intent(ProductDetail.this, Review.class);
                intent.putExtra(Constants.PRODUCT_ID, productId);
                intent.putExtra(Constants.PRODUCT_NAME, productName);
                intent.putExtra(Constants.TOTAL_REVIEWS, totalReviews);
                startActivityForResult(intent, Constants.ACTIVITY_REVIEW_CODE);
            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        btnGoToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is a fragment hosted by CommonActivity, chosen through FRAGMENT_NAME.
                Intent intent = new Intent(ProductDetail.this, CommonActivity.class);
                intent.putExtra(Constants.FRAGMENT_NAME, Constants.FRAGMENT_CART);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before super.onBackPressed, which finishes the activity and hands
        // the result to the caller.
        Intent returnIntent = new Intent();
        // Without the extra (product not loaded yet) the callers keep their current flag.
        if (isFavourite != null) {
            returnIntent.putExtra(Constants.FAVOURITE, isFavourite.booleanValue());
        }
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A review may have been added: only the rating and the review count are refreshed, so the
        // chosen size and options stay.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.ACTIVITY_REVIEW_CODE) {
            getProductDetail(true);
        }
    }

    //-----------------------Show Product-----------------------------------------------//

    private void setFavouriteIcon() {
        // Null counts as not in the wishlist, so the empty heart shows before loading.
        if (isFavourite != null && isFavourite) {
            imageFavourite.setImageResource(R.drawable.heart_fill);
        } else {
            imageFavourite.setImageResource(R.drawable.heart);
        }
    }

    private void setRatingAndReviews(JSONObject data) {
        // Missing fields default to "0". A rating such as "3.5" shows three and a half stars, and
        // text that is not a number shows zero stars.
        totalReviews = data.optString("reviews", "0");
        textReviews.setText("Reviews (" + totalReviews + ")");
        try {
            ratingBar.setRating(Float.parseFloat(data.optString("rating", "0")));
        } catch (NumberFormatException e) {
            ratingBar.setRating(0);
        }
    }

    private void setProductDetail(JSONObject data) throws JSONException {
        // Name and price are overwritten only when present in the reply; a missing description
        // becomes empty.
        if (data.has("name")) {
            productName = data.getString("name");
            textProductName.setText(productName);
        }
        if (data.has("price")) {
            textPrice.setText("\u20B9 " + Common.getCurrencyFormate(data.getString("price")));
        }
        textDescription.setText(data.optString("description", ""));
        setRatingAndReviews(data);

        // Setting isFavourite here marks the product as loaded, which enables the heart and add to
        // cart; a missing flag counts as false.
        isFavourite = data.optBoolean("wishlist", false);
        setFavouriteIcon();

        //Images
        SharedManager.getInstance().aryProductImages.clear();
        JSONArray aryImages = data.optJSONArray("images");
        if (aryImages != null) {
            for (int i = 0; i < aryImages.length(); i++) {
                // Each element is parsed on its own; entries without an image are dropped, so
                // there can be fewer pages than array elements.
                ProductImagesDataMoel objImage = new Gson().fromJson(aryImages.get(i).toString(), ProductImagesDataMoel.class);
                if (objImage.getProductImage() != null) {
                    SharedManager.getInstance().aryProductImages.add(objImage.getProductImage());
                }
            }
        }
        // The adapter is set after the list is filled, and the indicator after the adapter.
        pager.setAdapter(new ProductImageAdapter(this, new ProductImageAdapter.OnImageClick() {
            @Override
            public void OnImageClick(int position) {
                Intent intent = new Intent(ProductDetail.this, ZoomImage.class);
                // Only the tapped position and a flag are put in the intent, not the images.
                intent.putExtra("IMAGE_POSITION", position);
                intent.putExtra("IS_IMAGE_BASE_PATH", true);
                startActivity(intent);
            }
        }));
        indicator.setViewPager(pager);

        //Sizes
        SharedManager.getInstance().aryProductSize.clear();
        JSONArray arySize = data.optJSONArray("size");
        if (arySize != null) {
            for (int i = 0; i < arySize.length(); i++) {
                ProductSizeDataModel objSize = new Gson().fromJson(arySize.get(i).toString(), ProductSizeDataModel.class);
                // Any selection flag in the JSON is reset, so no size starts chosen and addToCart
                // demands a pick.
                objSize.setSelected(false);
                SharedManager.getInstance().aryProductSize.add(objSize);
            }
        }
        sizeAdapter = new ProductSizeAdapter(this, new ProductSizeAdapter.ProductSizeClick() {
            @Override
            public void ProductSizeClick(int selPos) {
                // The adapter keeps the selection on the models in aryProductSize.
                Log.d("Size = ", SharedManager.getInstance().aryProductSize.get(selPos).getSize());
            }
        });
        sizeRCV.setAdapter(sizeAdapter);
        // The size section shows only when the reply has at least one size.
        llSize.setVisibility(SharedManager.getInstance().aryProductSize.size() > 0 ? View.VISIBLE : View.GONE);

        //Options
        aryOptions = new ArrayList<>();
        JSONArray aryOption = data.optJSONArray("options");
        if (aryOption != null) {
            for (int i = 0; i < aryOption.length(); i++) {
                ProductOptionDataModel objOption = new Gson().fromJson(aryOption.get(i).toString(), ProductOptionDataModel.class);
                if (objOption.getOptions_value() == null) {
                    // Groups without values get an empty list, so the loops here and in addToCart
                    // can iterate them.
                    objOption.setOptions_value(new ArrayList<OptionValueDataModel>());
                }
                // Each value carries the index of its option, which the value adapters report back.
                for (OptionValueDataModel objValue : objOption.getOptions_value()) {
                    objValue.setParentTag(i);
                    // 0 means not chosen; addToCart counts a value as chosen only when this is 1.
                    objValue.setSelected(0);
                }
                aryOptions.add(objOption);
            }
        }
        optionAdapter = new ProductOptionAdapter(this, aryOptions, new ProductOptionAdapter.ProductOptionClick() {
            @Override
            public void ProductOptionClick(int mainPos, int selectedPos) {
                // The value adapters keep the selection on the models in aryOptions.
                Log.d("Option = ", mainPos + " / " + selectedPos);
            }
        });
        productOptionRCV.setAdapter(optionAdapter);
        // Hidden when the reply has no options.
        productOptionRCV.setVisibility(aryOptions.size() > 0 ? View.VISIBLE : View.GONE);
    }

    //-----------------------Get Product Detail-----------------------------------------------//

    private void getProductDetail(final boolean isReviewsOnly) {
        // Without a connection nothing is requested and the loader is not shown.
        if (!Common.isNetworkAvailable(ProductDetail.this)) {
            return;
        }
        loader.show();

        StringBuilder URL = new StringBuilder();
        // The path ends with productId and then the user id: product "42" and user "7" give
        // BASEURL + PRODUCT_DETAIL + "42/7". SharedManager's user must be set.
        URL.append(Endpoint.BASEURL).append(Endpoint.PRODUCT_DETAIL).append(productId).append("/").append(SharedManager.getInstance().objUser.getUserId());
        Log.d("Product Detail = ", URL.toString());

        new NetworkUtilsImpl().executeJsonRequest(Request.Method.GET, URL, null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jsonObject) {
                Log.d("Product Detail = ", jsonObject.toString());
                loader.dismiss();
                // Replies without code or status are ignored, apart from closing the loader.
                if (jsonObject.has("code") && jsonObject.has("status")) {
                    try {
                        // org.json's getString also turns a numeric code into text, so both 200
                        // and "200" match.
                        if (jsonObject.getString("code").equals("200") && jsonObject.getString("status").equals("success")) {
                            // A reply without a data object throws here, and the exception is only
                            // logged.
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Reviews-only refreshes leave the images, sizes and options, and the
                            // user's choices on them, untouched.
                            if (isReviewsOnly) {
                                setRatingAndReviews(data);
                            } else {
                                setProductDetail(data);
                            }
                        } else {
                            Toast.makeText(ProductDetail.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                // Failures leave the screen as it was. After a failed first load, isFavourite
                // stays null and the heart and cart button do nothing.
                Toast.makeText(ProductDetail.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //---------------------------Favourite/Un-Favourite-----------------------------------------//

    private void favourite_UnFavourite() {
        if (!Common.isNetworkAvailable(ProductDetail.this)) {
            return;
        }
        loader.show();

        String API;
        int method;
        // Stays null for DELETE, which sends no body parameters.
        Map<String, String> map = null;

        // Not in the wishlist: POST with both ids as params. In it: DELETE with both ids in the path.
        if (!isFavourite) {
            API = Endpoint.BASEURL + Endpoint.WISHLIST;
            map = new HashMap<>();
            map.put("customer_id", SharedManager.getInstance().objUser.getUserId());
            map.put("product_id", productId);
            method = Request.Method.POST;
        } else {
            // For user "7" and product "42", the path is WISHLIST + "/7/42".
            API = Endpoint.BASEURL + Endpoint.WISHLIST + "/" + SharedManager.getInstance().objUser.getUserId() + "/" + productId;
            method = Request.Method.DELETE;
        }

        new NetworkUtilsImpl().executeJsonRequest(method, new StringBuilder(API), map, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject result) {
                loader.dismiss();
                Log.d("Wishlist = ", result.toString());
                if (result.has("code") && result.has("status")) {
                    try {
                        if (result.getString("code").equals("200") && result.getString("status").equals("success")) {
                            // The state flips only after the server confirms.
                            isFavourite = !isFavourite;
                            setFavouriteIcon();
                        } else {
                            // A rejected request leaves both the flag and the icon as they were.
                            Toast.makeText(ProductDetail.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            public void onError(VolleyError error) {
                loader.dismiss();
                Toast.makeText(ProductDetail.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //---------------------------Add To Cart-----------------------------------------//

    private void addToCart() {
        // Nothing to add until the product has loaded.
        if (isFavourite == null) {
            return;
        }

        //Size: required when the product has sizes
        String size = "";
        if (SharedManager.getInstance().aryProductSize.size() > 0) {
            // The loop does not stop at the first match, so if more than one size were marked, the
            // last in list order would be used.
            for (ProductSizeDataModel objSize : SharedManager.getInstance().aryProductSize) {
                if (objSize.getSelected() != null && objSize.getSelected()) {
                    size = objSize.getSize();
                }
            }
            // A null or empty size both count as no choice.
            if (size == null || size.equals("")) {
                Toast.makeText(ProductDetail.this, "Please, select size.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //Options: every "select" option needs one value; checkbox values are optional
        List<String> aryOptionValueIds = new ArrayList<>();
        // Groups are checked in order, and the first required group without a choice stops the add
        // and names that group in the toast.
        for (ProductOptionDataModel objOption : aryOptions) {
            boolean isChosen = false;
            for (OptionValueDataModel objValue : objOption.getOptions_value()) {
                // Every chosen value is collected, so a checkbox group can contribute several ids.
                if (objValue.getSelected() == 1) {
                    isChosen = true;
                    aryOptionValueIds.add(objValue.getProduct_option_value_id());
                }
            }
            if (!isChosen && "select".equals(objOption.getOptionType())) {
                Toast.makeText(ProductDetail.this, "Please, select " + objOption.getOptionName() + ".", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Validation runs first, so the selection prompts appear even offline.
        if (!Common.isNetworkAvailable(ProductDetail.this)) {
            return;
        }
        loader.show();

        Map<String, String> param = new HashMap<>();
        param.put("customer_id", SharedManager.getInstance().objUser.getUserId());
        param.put("product_id", productId);
        // Each tap adds a quantity of one.
        param.put("quantity", "1");
        // Empty when the product has no sizes.
        param.put("size", size);
        // Chosen value ids joined by commas, for example "11,14"; empty when nothing is chosen.
        param.put("option", TextUtils.join(",", aryOptionValueIds));

        StringBuilder URL = new StringBuilder(Endpoint.BASEURL + Endpoint.CART);
        Log.d("Add To Cart = ", URL.toString());

        new NetworkUtilsImpl().executeJsonRequest(Request.Method.POST, URL, param, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jsonObject) {
                loader.dismiss();
                Log.d("Add To Cart = ", jsonObject.toString());
                if (jsonObject.has("code") && jsonObject.has("status")) {
                    try {
                        if (jsonObject.getString("code").equals("200") && jsonObject.getString("status").equals("success")) {
                            // The page stays open after a successful add; the go-to-cart button
                            // leads to the cart.
                            Toast.makeText(ProductDetail.this, "Product has been added to cart.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ProductDetail.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(ProductDetail.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
