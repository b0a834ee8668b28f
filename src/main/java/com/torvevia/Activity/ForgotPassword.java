/*
 * Shows an email field and a continue button. Continue with an empty field shakes it and shows an
 * error; otherwise it hides the keyboard and closes the screen through onBackPressed.
 */
package com.torvevia.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvevia.R;
import com.torvevia.Utils.Common;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class ForgotPassword extends BaseActivity implements View.OnClickListener {

    private EditText textEmail;
    private Button btnContinue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponents();
        prepareViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initComponents() {
        try {
            textEmail = (EditText) findViewById(R.id.edtEmail);
            btnContinue = (Button) findViewById(R.id.btnContinue);

            // Starts each creation with an empty field and no leftover error.
            clearText();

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
            btnContinue.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both the text and any error left from an earlier attempt.
     */
    private void clearText() {
        textEmail.setText("");
        textEmail.setError(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Common.hideKeyboard(this);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnContinue) {

            // Only emptiness is checked, so any non-empty text passes, even whitespace.
            if (textEmail.getText().toString().equals("")) {
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(findViewById(R.id.edtEmail));
                textEmail.setError("Email should not be blank!");
                return;
            }

            Common.hideKeyboard(this);

            // Continue leaves through onBackPressed, the same path that Up takes in
            // onOptionsItemSelected.
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
