/*
 * Shows the reviews of one product and lets the signed-in user post a new one. onCreate reads the
 * product id and name from the launching intent, finds the views, schedules the first getReviews
 * call and attaches listeners. getReviews empties the shared aryReviews list in SharedManager,
 * refills it from a GET response and installs a fresh ReviewAdapter when rows came back, otherwise
 * showing the empty-state text. The action-bar add item toggles the entry card, tracked by
 * isAddReview. Submit checks the text and the rating before calling postReviews, which on a
 * confirmed success resets the card and reloads the list through getReviews.
 */
package com.torvevia.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Adapter.ReviewAdapter;
import com.torvevia.Model.ReviewDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Review extends BaseActivity {
    String productId;
    String productName;

    private TextView textNoData,textSubmit;
    private CardView cardAddReview;
    private RatingBar ratingBar;
    private EditText editTextWriteReview;
    private RecyclerView reviewRCV;
    private ReviewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * True while the add-review card is open. initComponents sets it to false before any menu tap
     * can read it, and the add item flips it so each tap alternates between opening and closing
     * the card.
     */
    Boolean isAddReview ;

    private AppProgressDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        Bundle extras = getIntent().getExtras();
        // Both extras come from the launching intent. productId becomes the last path segment of
        // the GET URL and the product_id field of the POST; productName becomes the screen title
        // and is quoted in the empty-state message.
        productId = extras.getString("PRODUCT_ID");
        productName = extras.getString("PRODUCT_NAME");

        setTitle(productName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The order matters: prepareViews and setListeners use the views that initComponents looks
        // up, and initComponents reads productName, which was set above.
        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void initComponents() {
        try {
            textNoData = findViewById(R.id.textNoData);
            cardAddReview = findViewById(R.id.cardAddReview);
            ratingBar = findViewById(R.id.ratingBar);
            textSubmit = findViewById(R.id.textSubmit);
            editTextWriteReview = findViewById(R.id.editTextWriteReview);
            reviewRCV = findViewById(R.id.reviewRCV);

            loader = new AppProgressDialog(this);

            textNoData.setVisibility(View.GONE);
            isAddReview = false;
            cardAddReview.setVisibility(View.GONE);
            // With a product named Shirt this reads as the app_no_review string, then " for", a
            // line break, and "Shirt" in double quotes.
            textNoData.setText(getString(R.string.app_no_review) + " for\n" + "\"" + productName + "\"");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected here. Whitespace-only text cannot reach
                // this point, because the text watcher below trims a leading space or line break
                // away; typing a single space leaves the field empty.
                if (editTextWriteReview.getText().toString().equals("")) {
                    YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.editTextWriteReview));
                    editTextWriteReview.setError("Please, write a review.");
                } else {
                    Common.hideKeyboard(Review.this);
                    editTextWriteReview.clearFocus();
                    // A rating below one star is refused, and that includes the 0.0 the card is
                    // reset to after a post or a close.
                    if (ratingBar.getRating() < 1.0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Review.this);
                        alertDialog.setTitle(null)
                                .setMessage("Please, select rate.")
                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        // postReviews is posted to this thread's Handler and runs 100 ms later,
                        // after this click handler has returned and the keyboard has been hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postReviews();
                            }
                        }, 100);
                    }
                }
            }
        });


        // Strips leading spaces and line breaks from the review text
        editTextWriteReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // The first test looks for a space or line break anywhere in the text, but the
                // field is rewritten only when the text starts with one. trim() then also drops
                // trailing whitespace, so " good " becomes "good". The setText call fires this
                // watcher again; that second pass sees no leading whitespace and stops.
                if (text.length() > 0 && (text.contains(" ") || text.contains("\n"))) {
                    String text_ = editTextWriteReview.getText().toString();
                    if (text_.startsWith(" ") || text_.startsWith("\n")) {
                        text_ = text_.trim();
                        editTextWriteReview.setText(text_);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void setHeader() {

    }

    @Override
    public void onBackPressed() {
        // The empty intent reports RESULT_OK to whichever screen started this one for a result,
        // whether the hardware back key or the home arrow was used.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_review_btn, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow is routed through onBackPressed so that it sets the same result as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            Log.d("Back Id = ", String.valueOf(item.getItemId()));
            onBackPressed();
            return true;
        } else if (id == R.id.action_AddReview) {
            Log.d("Add Review Id = ", String.valueOf(item.getItemId()));
            // The first tap opens the card and hides the empty-state text. The second tap resets
            // the rating to 0.0, clears the text, hides the card and the keyboard, and leaves the
            // empty-state text hidden.
            if (isAddReview == false) {
                isAddReview = true;
                textNoData.setVisibility(View.GONE);
                cardAddReview.setVisibility(View.VISIBLE);
            } else {
                isAddReview = false;
                ratingBar.setRating(Float.parseFloat("0.0"));
                editTextWriteReview.setText("");
                cardAddReview.setVisibility(View.GONE);
                Common.hideKeyboard(Review.this);
                editTextWriteReview.clearFocus();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A touch that no child view consumed hides the keyboard and drops focus from the review
     * field. Returning true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Common.hideKeyboard(this);
        editTextWriteReview.clearFocus();
        return true;
    }

    @Override
    protected void prepareViews() {
        setRecyclerProperty();
    }

    private void setRecyclerProperty() {
        linearLayoutManager = new LinearLayoutManager(getBaseContext());
        reviewRCV.setLayoutManager(linearLayoutManager);
        reviewRCV.setHasFixedSize(true);

        // The first load is posted 100 ms ahead, so it starts only after onCreate has finished and
        // the adapter-less list is already laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getReviews();
            }
        }, 100);
    }

    private void setReviewAdapter() {
        // A new adapter is built on every load that returns rows. It is only created after
        // aryReviews has been filled for the current product.
        adapter = new ReviewAdapter(Review.this);
        reviewRCV.setAdapter(adapter);
    }

    private void getReviews() {
        textNoData.setVisibility(View.GONE);
        // When offline, this returns without showing the loader, so neither rows nor the
        // empty-state text appear.
        if (!Common.isNetworkAvailable(Review.this)) {
            return;
        }
        loader.show();

        StringBuilder URL = new StringBuilder();
        // For product id 42 the URL is BASEURL followed by PRODUCT_REVIEWS, then "/42".
        URL.append(Endpoint.BASEURL + Endpoint.PRODUCT_REVIEWS + "/").append(productId);
        Log.d("Get Reviews = ", URL.toString());
        // The shared list is emptied before each request, so a reload after posting starts from
        // zero instead of appending a second copy of the reviews.
        SharedManager.getInstance().aryReviews.clear();

        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Request.Method.GET, URL, null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jsonObject) {
                Log.d("Products = ", jsonObject.toString());
                loader.dismiss();
                // Rows are shown only for code "200", status "success" and a data array. Any other
                // code, status or missing data shows the empty-state text. If code or status is
                // absent nothing changes, and a JSONException, for example when data is not an
                // array, is only logged.
                if (jsonObject.has("code") && jsonObject.has("status")) {
                    try {
                        Log.d("Code = ", jsonObject.getString("code"));
                        if (jsonObject.getString("code").equals("200") && jsonObject.getString("status").equals("success")) {
                            if (jsonObject.has("data")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each array element is converted back to a JSON string
                                        // and mapped separately by Gson onto ReviewDataModel.
                                        ReviewDataModel objReviewModel = new Gson().fromJson(array.get(i).toString(), ReviewDataModel.class);
                                        SharedManager.getInstance().aryReviews.add(objReviewModel);
                                    }
                                    // An array with zero elements shows the empty-state text and
                                    // leaves the previous adapter in place.
                                    if (SharedManager.getInstance().aryReviews.size() > 0) {
                                        setReviewAdapter();
                                    } else {
                                        textNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    textNoData.setVisibility(View.VISIBLE);
                                }
                            } else
                                textNoData.setVisibility(View.VISIBLE);
                        } else
                            textNoData.setVisibility(View.VISIBLE);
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
                // On a transport error the loader is closed and Volley's message is shown; the
                // shared list stays empty because it was cleared before the request.
                Toast.makeText(Review.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postReviews() {
        if (!Common.isNetworkAvailable(Review.this)) {
            return;
        }
        loader.show();

        // The body carries customer_id and the author's first and last name, joined by one space,
        // from the signed-in user in SharedManager, together with the product id, the review text
        // and the rating.
        Map<String, String> param = new HashMap<>();
        param.put("customer_id", SharedManager.getInstance().objUser.getUserId());
        param.put("product_id", productId);
        // NetworkUtilsImpl Uri-encodes name and text, so a space goes out as "%20".
        param.put("author", SharedManager.getInstance().objUser.getFirstName() + " " + SharedManager.getInstance().objUser.getLastName());
        param.put("text", editTextWriteReview.getText().toString());
        // The rating is sent in float form, so four stars go out as "4.0".
        param.put("rating", String.valueOf(ratingBar.getRating()));

        Log.d("Post Reviews = ", Endpoint.BASEURL + Endpoint.PRODUCT_REVIEWS);

        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Request.Method.POST, new StringBuilder(Endpoint.BASEURL + Endpoint.PRODUCT_REVIEWS), param, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject jsonObject) {
                Log.d("Review = ", jsonObject.toString());
                loader.dismiss();
                if (jsonObject.has("code") && jsonObject.has("status")) {
                    try {
                        if (jsonObject.getString("code").equals("200") && jsonObject.getString("status").equals("success")) {
                            // Success also needs data to be the boolean true. A data value that is
                            // not a boolean makes getBoolean throw, and that is only logged; false
                            // closes the loader and changes nothing else.
                            if (jsonObject.has("data") && jsonObject.getBoolean("data")) {

                                ratingBar.setRating(Float.parseFloat("0.0"));
                                editTextWriteReview.setText("");
                                cardAddReview.setVisibility(View.GONE);
                                isAddReview = false;
                                Toast.makeText(Review.this, "Review has been submitted successfully.", Toast.LENGTH_SHORT).show();

                                // The list is reloaded 10 ms later so that the newly accepted
                                // review appears.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getReviews();
                                    }
                                }, 10);

                            }
                        } else {
                            // A non-success response shows the server's message field; if that
                            // field is missing, getString throws and the exception is only logged.
                            Toast.makeText(Review.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(Review.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
