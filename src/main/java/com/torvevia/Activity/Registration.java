/*
 * Collects a new customer's names, e-mail, telephone and password, checks them in onClick and
 * sends them as a POST through NetworkUtilsImpl. onCreate runs initComponents, prepareViews and
 * setListeners in that order, because the click listener needs the button that initComponents
 * looks up. The loader is shown just before the request and dismissed first thing in both
 * callbacks. The screen finishes only on a fully positive reply; any other reply leaves it open
 * with a toast.
 */
package com.torvevia.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.Constants;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen opened from Login: validates the fields, posts them, and on success goes
 * back to Login.
 */
public class Registration extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initComponents and read again on each click and in callRegistration, so the values
     * sent are the ones on screen at the moment of the tap.
     */
    private EditText textFirstName, textLastName, textEmail, textTelephone, textPassword;
    private Button btnRegister;
    private AppProgressDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // The Up arrow this shows arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: setListeners uses btnRegister, which is only set once initComponents has
        // run.
        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void initComponents() {
        try {
            textFirstName = (EditText) findViewById(R.id.edtFirstName);
            textLastName = (EditText) findViewById(R.id.edtLastName);
            textEmail = (EditText) findViewById(R.id.edtEmail);
            textTelephone = (EditText) findViewById(R.id.edtTelephone);
            textPassword = (EditText) findViewById(R.id.edtPassword);
            btnRegister = (Button) findViewById(R.id.btnRegister);
            loader = new AppProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews() {
    }

    @Override
    protected void setListeners() {
        try {
            btnRegister.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach here, such as a tap on empty space.
        // Returning true marks the event handled.
        Common.hideKeyboard(this);
        return true;
    }

    /**
     * Shakes the field and shows the message on it.
     */
    private void showFieldError(EditText field, String message) {
        // The 700 ms shake draws the eye to the field, and setError puts the message on it until
        // the text changes.
        YoYo.with(Techniques.Shake).duration(700).playOn(field);
        field.setError(message);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure, as in Login.
        if (v.getId() == R.id.btnRegister) {
            // Only the two names are trimmed, so a first name of "   " fails here. A telephone of
            // "   " passes its check below, because that value is compared untrimmed.
            if (textFirstName.getText().toString().trim().equals("")) {
                showFieldError(textFirstName, "First name cannot be blank!");
                return;
            } else if (textLastName.getText().toString().trim().equals("")) {
                showFieldError(textLastName, "Last name cannot be blank!");
                return;
            } else if (textEmail.getText().toString().equals("")) {
                showFieldError(textEmail, "Email cannot be blank!");
                return;
            } else if (!Common.isEmailValid(textEmail.getText().toString())) {
                showFieldError(textEmail, "Enter valid email!");
                return;
            } else if (textTelephone.getText().toString().equals("")) {
                showFieldError(textTelephone, "Telephone cannot be blank!");
                return;
            } else if (textPassword.getText().toString().equals("")) {
                showFieldError(textPassword, "Password cannot be blank!");
                return;
            }

            // Hidden before the request, so the keyboard does not cover the loader or the toasts.
            Common.hideKeyboard(this);
            callRegistration();
        }
    }

    private void callRegistration() {
        // With no network nothing is sent and the loader is never shown, so no dismiss is needed.
        if (!Common.isNetworkAvailable(this)) {
            return;
        }

        loader.show();

        // The names are trimmed here as they were in the checks. E-mail, telephone and password go
        // exactly as typed.
        Map<String, String> params = new HashMap<>();
        params.put("firstname", textFirstName.getText().toString().trim());
        params.put("lastname", textLastName.getText().toString().trim());
        params.put("email", textEmail.getText().toString());
        params.put("telephone", textTelephone.getText().toString());
        params.put("password", textPassword.getText().toString());

        // The full URL is BASEURL followed directly by REGISTRATION_API, with no separator added.
        new NetworkUtilsImpl().executeJsonRequest(Request.Method.POST, new StringBuilder(Endpoint.BASEURL + Endpoint.REGISTRATION_API), params,
                new NetworkRequestListener() {
                    @Override
                    public JSONObject onSuccess(JSONObject response) {
                        loader.dismiss();
                        // If either key is missing, no toast appears and the screen stays open.
                        // The loader was already dismissed above.
                        if (response.has("code") && response.has("status")) {
                            try {
                                Log.d("Code = ", response.getString("code"));
                                // All three must hold. For example, code "200" and status
                                // "success" with "data" false or absent still go to the else
                                // branch, because optBoolean falls back to false.
                                if (response.getString("code").equals("200") && response.getString("status").equals("success")
                                        && response.optBoolean("data", false)) {
                                    Toast.makeText(Registration.this, "You have registered successfully. Please, login.", Toast.LENGTH_SHORT).show();
                                    // Closing this screen uncovers the one beneath it.
                                    finish();
                                } else {
                                    // A refusal carries the text for the user, e.g. when the e-mail
                                    // is already registered.
                                    Toast.makeText(Registration.this, response.optString("message", Constants.ERROR_MSG), Toast.LENGTH_SHORT).show();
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
                        // If the VolleyError has no message, the string concatenation shows
                        // "Error: null".
                        Toast.makeText(Registration.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves exactly like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setHeader() {
    }
}
