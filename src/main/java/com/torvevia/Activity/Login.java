/*
 * Login screen that checks an email and password, posts them to the login endpoint and, on
 * success, keeps the returned user both in the SharedManager singleton and as JSON in shared
 * preferences before opening SideMenu. On launch, a stored logged-in flag plus stored user skips
 * the form entirely. The BaseActivity hooks run in order in onCreate: initComponents finds the
 * views, prepareViews styles and clears them, and setListeners routes clicks to onClick. The
 * endpoint fields are rebuilt from the current input just before each request.
 */
package com.torvevia.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torvevia.Net.Endpoint;
import com.torvevia.Model.UserDataModel;
import com.torvevia.Net.NetworkRequestListener;
import com.torvevia.Net.NetworkUtilsImpl;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;
import com.torvevia.Utils.ApplicationSharedPreferences;
import com.torvevia.Utils.Common;
import com.torvevia.Utils.SharedManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener
{
    private EditText textEmail,textPassword;
    private TextView textForgotPassword,textRegistration;
    private Button btnLogin;
    /**
     * Both are filled by initEndpointAndUrlParams immediately before each login request, so they
     * always reflect the latest typed values.
     */
    private String fEndpoint;
    private Map<String,String> ffUrlParams;
    private AppProgressDialog loader;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A user who logged in before goes straight on, with the user kept by callLogin.
        if (ApplicationSharedPreferences.getBooleanValue("PREFS_IS_LOGGED_IN", false, this)
                && ApplicationSharedPreferences.containsKey(this, "PREFS_USER_DATA")) {
            // containsKey was checked above, so the stored JSON is read and rebuilt into the
            // shared user object before any screen needs it.
            SharedManager.getInstance().objUser = new Gson().fromJson(ApplicationSharedPreferences.getStringValue("PREFS_USER_DATA", "", this), UserDataModel.class);
            startActivity(new Intent(this, SideMenu.class));
            // Finishing removes this activity from the back stack, and the return skips inflating
            // the login layout.
            finish();
            return;
        }
        // Order matters: prepareViews and setListeners use the views found in initComponents; if
        // lookup throws there, the exception is only printed and the later calls hit null fields.
        setContentView(R.layout.activity_login);
        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void setHeader()
    {
    }

    @Override
    protected void initComponents()
    {
        try
        {
            textEmail = (EditText) findViewById(R.id.edtEmail);
            textPassword = (EditText) findViewById(R.id.edtPassword);
            textForgotPassword = (TextView) findViewById(R.id.textForgotpassword);
            textRegistration = (TextView) findViewById(R.id.textRegistration);
            btnLogin = (Button) findViewById(R.id.btnLogin);
            loader = new AppProgressDialog(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareViews()
    {
        Spannable wordToSpan = new SpannableString("Don't have an account? Register Now");
        // Span ends are exclusive, so 0 to 21 colors "Don't have an account" and 22 to 35 colors
        // the space plus "Register Now"; changing the text means recounting both ranges.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorRed = ContextCompat.getColor(this, R.color.colorAccent);
        wordToSpan.setSpan(new ForegroundColorSpan(colorRed), 22, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textRegistration.setText(wordToSpan);
        // Starts with empty fields and no leftover error markers.
        clearText();
    }

    @Override
    protected void setListeners()
    {
        try
        {
            textForgotPassword.setOnClickListener(this);
            btnLogin.setOnClickListener(this);
            textRegistration.setOnClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void clearText()
    {
        textEmail.setText("");
        textPassword.setText("");
        textEmail.setError(null);
        textPassword.setError(null);
    }

    /**
     * Only touches no child view consumed reach here; returning true marks them handled after
     * dismissing the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        Common.hideKeyboard(this);
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // Checks run in order (blank email, email format, blank password) and the first failure
        // shakes that field, shows its error and stops; only input passing all three reaches
        // callLogin. The blank checks compare against "" without trimming, so a password of spaces
        // passes.
        if(v.getId()==R.id.btnLogin)
        {
            if (textEmail.getText().toString().equals(""))
            {
                YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.edtEmail));
                textEmail.setError("Email cannot be blank!");
                return;
            }
            else if(!Common.isEmailValid(textEmail.getText().toString()))
            {
                YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.edtEmail));
                textEmail.setError("Enter valid email!");
                return;
            }
            else if(textPassword.getText().toString().equals(""))
            {
                YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.edtPassword));
                textPassword.setError("Password cannot be blank!");
                return;
            } else
            {
                Common.hideKeyboard(this); // hides keyboard
                callLogin();
            }
        }
        else if(v.getId()==R.id.textForgotpassword)
        {
            startActivity(new Intent(this, ForgotPassword.class));
        }
        else if(v.getId()==R.id.textRegistration)
        {
            startActivity(new Intent(this,Registration.class));
        }
    }

    /**
     * A new map is built on every call, sending the field text under the keys email and password.
     */
    private void initEndpointAndUrlParams()
    {
        fEndpoint = Endpoint.BASEURL + Endpoint.LOGIN_API;
        ffUrlParams = new HashMap<>();
        ffUrlParams.put("email",textEmail.getText().toString());
        ffUrlParams.put("password",textPassword.getText().toString());
    }


    private void callLogin()
    {
        // When offline the method returns before showing the loader, so nothing here needs
        // dismissing.
        if(!Common.isNetworkAvailable(this))
        {
            return;
        }

        // Each callback below dismisses the loader first, so it closes whichever way the request
        // ends.
        loader.show();
        initEndpointAndUrlParams();
        NetworkUtilsImpl config = new NetworkUtilsImpl();
        config.executeJsonRequest(Request.Method.POST, new StringBuilder(fEndpoint), ffUrlParams,
                new NetworkRequestListener()
                {
                    @Override
                    public JSONObject onSuccess(JSONObject response)
                    {
                      loader.dismiss();
                        // A response missing code or status falls through to the return with no
                        // message shown.
                        if (response.has("code") && response.has("status"))
                        {
                            try
                            {
                                Log.d("Code = ",response.getString("code"));
                                // Both values are compared as strings: code "200" with status
                                // "success" logs in, while code "200" with status "fail" goes to
                                // the else branch and shows the server message.
                                if (response.getString("code").equals("200") && response.getString("status").equals("success"))
                                {

                                    // Without data the user object keeps its previous value and
                                    // nothing new is stored, though the logged-in flag below is
                                    // still set.
                                    if(response.has("data"))
                                    {
                                        SharedManager.getInstance().objUser = new Gson().fromJson(response.getJSONObject("data").toString(), UserDataModel.class);
                                        // Gson re-serializes the parsed model, so the stored JSON
                                        // holds only what UserDataModel maps; onCreate reads it
                                        // back on the next launch.
                                        ApplicationSharedPreferences.set("PREFS_USER_DATA",new Gson().toJson(SharedManager.getInstance().objUser),Login.this);

                                        Log.w("User Object = ",""+SharedManager.getInstance().objUser);
                                    }

                                    // onCreate skips the form only when this flag and the stored
                                    // user both exist, so a success without data still shows the
                                    // form next launch.
                                    ApplicationSharedPreferences.set("PREFS_IS_LOGGED_IN",true,Login.this);
                                    // SideMenu opens after a 100 ms delay, and this screen then
                                    // finishes so Back does not return to it.
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            startActivity(new Intent(Login.this,SideMenu.class));
                                           finish();
                                        }
                                    }, 100);

                                }
                                else
                                {
                                    // If message is absent, getString throws, the catch below only
                                    // logs, and the user sees no feedback.
                                    Toast.makeText(Login.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                Log.d("Error...","");
                                e.printStackTrace();
                            }
                        }
                        // The response is handed back unchanged to the caller of this listener.
                        return response;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loader.dismiss();
                        // String concatenation turns a null error message into "Error: null".
                        Toast.makeText(Login.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
        });
    }
}
