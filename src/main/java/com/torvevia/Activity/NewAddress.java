/*
 * Lets the user add a new address or edit an existing one, then posts it to the server. onCreate
 * reads whether this is an edit and fills the form from the passed address. After short Handler
 * delays it loads the country list into the shared SharedManager lists, from the PREFS_COUNTRY
 * cache or from the server. Country and state are picked from searchable SpinnerDialogs built from
 * those lists, and picking a country clears the state and fetches that country's states. Save
 * checks the required fields, sends the form with the chosen countryId and stateId, and returns
 * RESULT_OK on success.
 */
package com.torvevia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Model.AddressDataModel;
import com.torvevia.Model.CountryDataModel;
import com.torvevia.Model.StateDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.SearchableSpiner.SpinnerDialog;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.ApplicationSharedPreferences;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the TextWatcher of the five free-text fields; the country and state fields get touch
 * listeners instead.
 */
public class NewAddress extends BaseActivity implements TextWatcher {
    private EditText textCompany, textAddress1, textAddress2, textCity, textPincode, textCountry, textState;
    private Button btnSave;
    private ScrollView scrollview;
    private SpinnerDialog spinnerCountry, spinnerState;
    /**
     * Static, so one value is shared by every instance of this screen; it is set again in each
     * onCreate and read later by prepareViews and saveAddress.
     */
    private static Boolean isEdit;
    /**
     * Set only in edit mode; setEditAddressData and the update URL in saveAddress read it, so both
     * rely on isEdit being true.
     */
    private AddressDataModel objAddress;
    private AppProgressDialog loader;
    /**
     * Server ids behind the country and state names on screen, sent as country_id and zone_id.
     * They come from the edited address or from the spinner picks, and in add mode they stay null
     * until a pick is made.
     */
    String countryId, stateId;

    @Override
    protected void setHeader() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Add a new address");

        // Expects the starting intent to carry extras. A missing IS_EDIT key reads as false, and
        // when IS_EDIT is true, OBJ_ADDRESS must hold an AddressDataModel.
        Bundle bundle = getIntent().getExtras();
        isEdit = bundle.getBoolean("IS_EDIT");

        if (isEdit) {
            setTitle("Edit Address");
            objAddress = (AddressDataModel) bundle.getSerializable("OBJ_ADDRESS");
        }

        // Order matters: the views must be found before prepareViews fills them and before
        // setListeners attaches to them.
        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void initComponents() {
        try {
            textCompany = (EditText) findViewById(R.id.textCompany);
            textAddress1 = (EditText) findViewById(R.id.textAddress1);
            textAddress2 = (EditText) findViewById(R.id.textAddress2);
            textCity = (EditText) findViewById(R.id.textCity);
            textPincode = (EditText) findViewById(R.id.textPincode);
            textCountry = (EditText) findViewById(R.id.textCountry);
            // A null key listener blocks typing, so country and state text can only come from the
            // spinner picks, which set the matching id at the same time.
            textCountry.setKeyListener(null);
            textState = (EditText) findViewById(R.id.textState);
            textState.setKeyListener(null);
            btnSave = (Button) findViewById(R.id.btnSave);
            loader = new AppProgressDialog(NewAddress.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
        if (isEdit) {
            setEditAddressData();
        }

        // Runs 400 ms later on this thread's looper, after onCreate has returned, so the screen
        // appears before the country list is parsed or fetched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initCountryData();
            }
        }, 400);
    }

    /**
     * Fills SharedManager aryCountry from the JSON cached under PREFS_COUNTRY. An empty cache
     * means nothing has been saved yet, so the list is fetched from the server, and that fetch
     * writes the cache for later opens.
     */
    private void initCountryData() {
        // Get Country data from the local shared preferences
        final String country = ApplicationSharedPreferences.getStringValue("PREFS_COUNTRY", "", NewAddress.this);

        // Set country data...
        if (!country.equals("")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A cached value that does not parse as an array is only logged, and the
                        // country list keeps whatever it held before.
                        JSONArray aryCountries = new JSONArray(country);
                        setCountryData(aryCountries);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 50);
        } else { // Get all country from the server...
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAllCountries();
                }
            }, 10);
        }
    }

    /**
     * Replaces the shared country list: it clears the list, then adds one CountryDataModel per
     * array element in order. A null array leaves the list empty, and every reader of
     * SharedManager aryCountry sees the new contents.
     */
    private void setCountryData(JSONArray aryCountry) {
        SharedManager.getInstance().aryCountry.clear();

        if (aryCountry != null) {
            for (int i = 0; i < aryCountry.length(); i++) {
                try {
                    CountryDataModel objCountry = new Gson().fromJson(aryCountry.get(i).toString(), CountryDataModel.class);
                    SharedManager.getInstance().aryCountry.add(objCountry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same replace-all as setCountryData, but for the shared state list of the country fetched
     * last.
     */
    private void setStateData(JSONArray aryState) {
        SharedManager.getInstance().aryState.clear();

        if (aryState != null) {
            for (int i = 0; i < aryState.length(); i++) {
                try {
                    StateDataModel objState = new Gson().fromJson(aryState.get(i).toString(), StateDataModel.class);
                    SharedManager.getInstance().aryState.add(objState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        try {
            textCompany.addTextChangedListener(this);
            textAddress1.addTextChangedListener(this);
            textAddress2.addTextChangedListener(this);
            textCity.addTextChangedListener(this);
            textPincode.addTextChangedListener(this);

            // Returning true consumes every touch, so the field never takes focus or shows a
            // cursor. The dialog opens only on ACTION_UP, so one tap opens one dialog instead of
            // one per DOWN and MOVE event.
            textCountry.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    Common.hideKeyboard(NewAddress.this);
                    clearTextViewFocus();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setCountrySpinner();
                    }
                    return true;
                }
            });

            // Same touch handling as the country field; it opens the state list built from
            // whatever getAllStates has loaded so far.
            textState.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    Common.hideKeyboard(NewAddress.this);
                    clearTextViewFocus();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setStateSpinner();
                    }
                    return true;
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.hideKeyboard(NewAddress.this);
                    // Nothing is sent unless every required field passes; checkValidation marks
                    // the first blank one.
                    if (checkValidation()) {
                        saveAddress();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each non-null field of the edited address into the form; null fields keep the
     * layout's default text. The country and state names and ids are restored too, so saving
     * without new picks sends the original ids.
     */
    private void setEditAddressData() {
        if (objAddress.getCompany() != null)
            textCompany.setText(objAddress.getCompany());
        if (objAddress.getAddress1() != null)
            textAddress1.setText(objAddress.getAddress1());
        if (objAddress.getAddress2() != null)
            textAddress2.setText(objAddress.getAddress2());
        if (objAddress.getCity() != null)
            textCity.setText(objAddress.getCity());
        if (objAddress.getPincode() != null)
            textPincode.setText(objAddress.getPincode());

        // When a country id is present, that country's states are fetched after 300 ms, so the
        // state dialog has entries without the user picking the country again.
        if (objAddress.getCountryId() != null) {
            countryId = objAddress.getCountryId();

            // Get state by country id
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAllStates();
                }
            }, 300);

        }

        if (objAddress.getCountry() != null)
            textCountry.setText(objAddress.getCountry());

        if (objAddress.getStateId() != null) {
            stateId = objAddress.getStateId();
        }

        if (objAddress.getState() != null)
            textState.setText(objAddress.getState());
    }

    /**
     * Lists country names in SharedManager order. If the list is still empty, because the fetch
     * has not returned or the network was down, the dialog opens with no entries.
     */
    private void setCountrySpinner() {
        final ArrayList<String> aryCountryData = new ArrayList<String>();
        for (int i = 0; i < SharedManager.getInstance().aryCountry.size(); i++) {
            aryCountryData.add(((CountryDataModel) SharedManager.getInstance().aryCountry.get(i)).getCountryName());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                spinnerCountry = new SpinnerDialog(NewAddress.this, aryCountryData, "Select Country");
                spinnerCountry.setOnSearchableItemClickListener(new SpinnerDialog.SearchableItem() {
                    @Override
                    public void onSearchableItemClicked(Object item, int position) {
                        // Maps the picked name back to its id by scanning for the first exact name
                        // match; if two countries share a name, the first one wins.
                        for (int i = 0; i < SharedManager.getInstance().aryCountry.size(); i++) {
                            CountryDataModel objCountry = (CountryDataModel) SharedManager.getInstance().aryCountry.get(i);
                            if (objCountry.getCountryName().equals(item.toString())) {
                                countryId = objCountry.getCountryId();
                                textCountry.setText(item.toString());

                                // The old state belongs to the old country, so both its id and its
                                // text are cleared, and checkValidation then requires a new state
                                // pick.
                                stateId = ""; // Reset state id...
                                textState.setText(""); // Reset state data...

                                // Get all states from the server by country id
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getAllStates();
                                    }
                                }, 10);
                                break;
                            }
                        }
                    }
                });

                spinnerCountry.showSpinerDialog();
            }
        }, 10);
    }

    /**
     * The loader shown here is dismissed 10 ms later, when the dialog opens. The names come from
     * SharedManager aryState, which getAllStates empties at the start of each fetch, so the list
     * stays empty until the response has been parsed.
     */
    private void setStateSpinner() {
        loader.show(); // Display loader
        final ArrayList<String> aryStateData = new ArrayList<String>();
        for (int i = 0; i < SharedManager.getInstance().aryState.size(); i++) {
            aryStateData.add(((StateDataModel) SharedManager.getInstance().aryState.get(i)).getStateName());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loader.dismiss(); // Dismiss loader
                spinnerState = new SpinnerDialog(NewAddress.this, aryStateData, "Select Region/ State");
                spinnerState.setOnSearchableItemClickListener(new SpinnerDialog.SearchableItem() {
                    @Override
                    public void onSearchableItemClicked(Object item, int position) {
                        // Same first-exact-name lookup as for countries, giving the zone id sent
                        // on save.
                        for (int i = 0; i < SharedManager.getInstance().aryState.size(); i++) {
                            StateDataModel objState = (StateDataModel) SharedManager.getInstance().aryState.get(i);
                            if (objState.getStateName().equals(item.toString())) {
                                stateId = objState.getStateId();
                                textState.setText(item.toString());
                                break;
                            }
                        }
                    }
                });

                spinnerState.showSpinerDialog();
            }
        }, 10);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Strips leading spaces and line breaks from the five watched fields. The changed field is
     * found by comparing the hash code of each field's text with that of the changed sequence, in
     * the order company, address1, address2, city, pincode. For example, typing a space into an
     * empty city gives " ", which starts with a space, so setText("") runs. That fires this method
     * again with length 0, which is skipped, while "12 Main" contains a space but is left alone.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String strCharSequence = charSequence.toString();
        if (strCharSequence.length() > 0) {
            if (strCharSequence.contains(" ") || strCharSequence.contains("\n")) {
                if (textCompany.getText().hashCode() == charSequence.hashCode()) {
                    String strCompany = textCompany.getText().toString();
                    // trim also drops trailing whitespace, so " Main " becomes "Main"; a trailing
                    // space alone, as in "Main ", is kept until a leading one appears.
                    if (strCompany.startsWith(" ") || strCompany.startsWith("\n"))
                        textCompany.setText(strCompany.trim());
                } else if (textAddress1.getText().hashCode() == charSequence.hashCode()) {
                    String strAddress1 = textAddress1.getText().toString();
                    if (strAddress1.startsWith(" ") || strAddress1.startsWith("\n"))
                        textAddress1.setText(strAddress1.trim());
                } else if (textAddress2.getText().hashCode() == charSequence.hashCode()) {
                    String strAddress2 = textAddress2.getText().toString();
                    if (strAddress2.startsWith(" ") || strAddress2.startsWith("\n"))
                        textAddress2.setText(strAddress2.trim());
                } else if (textCity.getText().hashCode() == charSequence.hashCode()) {
                    String strCity = textCity.getText().toString();
                    if (strCity.startsWith(" ") || strCity.startsWith("\n"))
                        textCity.setText(strCity.trim());
                } else if (textPincode.getText().hashCode() == charSequence.hashCode()) {
                    String strPincode = textPincode.getText().toString();
                    if (strPincode.startsWith(" ") || strPincode.startsWith("\n"))
                        textPincode.setText(strPincode.trim());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Clears focus from the free-text fields so none of them keeps a cursor while a dialog is
     * open; the country and state fields are not in this list.
     */
    private void clearTextViewFocus() {
        textCompany.clearFocus();
        textAddress1.clearFocus();
        textAddress2.clearFocus();
        textCity.clearFocus();
        textPincode.clearFocus();
    }

    /**
     * Returns true only when address1, city, postcode, country and state are all non-empty;
     * company and address2 may be blank. The checks run in that order and stop at the first blank
     * field, which shakes for 700 ms and shows an error.
     */
    private boolean checkValidation() {
        // An error left on country or state by an earlier failed save is removed here once a value
        // is present; the checks below may set it again.
        if (!textCountry.getText().toString().equals("")) {
            textCountry.setError(null);
        }

        if (!textState.getText().toString().equals("")) {
            textState.setError(null);
        }

        if (textAddress1.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.textAddress1));
            textAddress1.setError("Address1 cannot be blank!");
            return false;
        } else if (textCity.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.textCity));
            textCity.setError("City cannot be blank!");
            return false;
        } else if (textPincode.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.textPincode));
            textPincode.setError("Post code cannot be blank!");
            return false;
        } else if (textCountry.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.textCountry));
            textCountry.setError("Select country!");
            return false;
        } else if (textState.getText().toString().equals("")) {
            YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.textState));
            textState.setError("Select state!");
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        // Otherwise, do the normal menu stuff
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the form to the add endpoint, or in edit mode to the update endpoint with the address
     * id appended. With no network it returns before showing the loader, so no request is made.
     */
    private void saveAddress() {
        if (!Common.isNetworkAvailable(NewAddress.this)) {
            return;
        }

        loader.show();

        String baseURL = "";
        if (!isEdit) { // Add new address
            baseURL = Endpoint.BASEURL + Endpoint.ADD_ADDRESS;
        } else { // Edit existing address
            baseURL = Endpoint.BASEURL + Endpoint.UPDATE_ADDRESS + objAddress.getAddressId();
        }

        Map<String, String> param = new HashMap<String, String>();
        // customer_id is sent only when adding; an update is identified by the id in the URL.
        if (!isEdit) {
            param.put("customer_id", SharedManager.getInstance().objUser.getUserId());
        }
        // The first and last names come from the signed-in user in SharedManager, not from the
        // form.
        param.put("firstname", SharedManager.getInstance().objUser.getFirstName());
        param.put("lastname", SharedManager.getInstance().objUser.getLastName());
        // NetworkUtilsImpl Uri-encodes every value, as address lines, company, city and postcode
        // may hold spaces.
        param.put("address_1", textAddress1.getText().toString());
        param.put("address_2", textAddress2.getText().toString());
        param.put("company", textCompany.getText().toString());
        param.put("city", textCity.getText().toString());
        param.put("postcode", textPincode.getText().toString());
        // In add mode the ids come only from the spinner picks, which also fill the country and
        // state text that checkValidation requires.
        param.put("country_id", countryId);
        param.put("zone_id", stateId);

        Log.d("Post Address = ", baseURL);

        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Request.Method.POST, new StringBuilder(baseURL), param, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject callback) {
                Log.d("Post Address = ", callback.toString());
                loader.dismiss();

                // Only a reply with code "200", status "success" and data true counts as saved.
                // The caller then gets RESULT_OK with an empty intent. Any other reply shows a toast.
                if (callback.has("code") && callback.has("status")) {
                    try {
                        if (callback.getString("code").equals("200") && callback.getString("status").equals("success")) {
                            // optBoolean is true for a boolean true or the string "true"; a
                            // missing or other value gives false, and the toast is shown.
                            if (callback.optBoolean("data")) {
                                // Return success to the caller and close
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }, 10);
                            } else {
                                Toast.makeText(NewAddress.this, "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(NewAddress.this, "Something went wrong. Please, try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }
                return callback;
            }

            @Override
            public void onError(VolleyError error) {
                // A network or HTTP failure dismisses the loader and shows the Volley message in a
                // toast.
                loader.dismiss();
                Toast.makeText(NewAddress.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the country list, caches the data array under PREFS_COUNTRY and fills the shared
     * list, so later opens of this screen read the cache in initCountryData instead. Without
     * network it returns and the list stays unchanged.
     */
    private void getAllCountries() {
        if (!Common.isNetworkAvailable(NewAddress.this)) {
            return;
        }

        loader.show();
        final String baseURL = Endpoint.BASEURL + Endpoint.GET_COUNTRIES;
        Log.d("Countries = ", baseURL);
        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Request.Method.GET, new StringBuilder(baseURL), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject callback) {
                loader.dismiss();

                Log.d("Countries = ", callback.toString());

                if (callback.has("code") && callback.has("status")) {
                    try {
                        Log.d("Code = ", callback.getString("code"));
                        if (callback.getString("code").equals("200") && callback.getString("status").equals("success")) {
                            // If data is present but is not an array, getJSONArray throws, and the
                            // JSONException is only logged, so the cache and the list stay
                            // untouched.
                            if (callback.has("data")) {
                                final JSONArray aryCountries = callback.getJSONArray("data");

                                if (aryCountries != null) {
                                    // Save into Shared Preferences
                                    ApplicationSharedPreferences.set("PREFS_COUNTRY", aryCountries.toString(), NewAddress.this);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setCountryData(aryCountries);
                                        }
                                    }, 10);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }
                }

                return callback;
            }

            @Override
            public void onError(VolleyError error) {
                loader.dismiss();
                Log.d("Error: ", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * Fetches the states of countryId; for example, id "99" requests GET_STATES + "/99". The
     * shared state list is cleared before the request, so a failed or slow fetch leaves it empty
     * rather than holding the previous country's states.
     */
    private void getAllStates() {
        if (!Common.isNetworkAvailable(NewAddress.this)) {
            return;
        }

        SharedManager.getInstance().aryState.clear();
        loader.show();
        String baseURL = Endpoint.BASEURL + Endpoint.GET_STATES + "/" + countryId;
        Log.d("States = ", baseURL);
        NetworkUtilsImpl networkUtils = new NetworkUtilsImpl();
        networkUtils.executeJsonRequest(Request.Method.GET, new StringBuilder(baseURL), null, new NetworkRequestListener() {
            @Override
            public JSONObject onSuccess(JSONObject callback) {
                loader.dismiss();

                Log.d("States = ", callback.toString());

                if (callback.has("code") && callback.has("status")) {
                    try {
                        Log.d("Code = ", callback.getString("code"));
                        if (callback.getString("code").equals("200") && callback.getString("status").equals("success")) {
                            if (callback.has("data")) {
                                final JSONArray aryStates = callback.getJSONArray("data");

                                if (aryStates != null) {
                                    // Save into Shared Preferences
                                    ApplicationSharedPreferences.set("PREFS_STATE", aryStates.toString(), NewAddress.this);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setStateData(aryStates);
                                        }
                                    }, 10);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("Error...", "");
                        e.printStackTrace();
                    }


                }

                return callback;
            }

            @Override
            public void onError(VolleyError error) {
                // Only logs the failure; the state list stays empty after the clear above, so the
                // state dialog opens with no entries.
                loader.dismiss();
                Log.d("Error: ", String.valueOf(error.getMessage()));
            }
        });
    }
}
