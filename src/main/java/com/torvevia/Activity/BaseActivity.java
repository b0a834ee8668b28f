/*
 * Base for the app's screens: on creation it passes itself to Common.disableScreenLock, and it
 * declares four setup hooks that each subclass implements and calls itself.
 */
package com.torvevia.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvevia.Utils.Common;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract void initComponents();

    protected abstract void setListeners();

    protected abstract void prepareViews();

    protected abstract void setHeader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.disableScreenLock(this);
    }
}
