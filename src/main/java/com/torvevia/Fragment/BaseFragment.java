package com.torvevia.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torvevia.Utils.Common;

/**
 * base fragment class
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Subclasses inflate their layout in onCreateView, then call initComponents, prepareViews and
     * setListeners in that order.
     */
    private View v;

    /**
     * set screen header
     */
    protected abstract void setHeader();

    /**
     * init. fragment components
     */
    protected abstract void initComponents();

    /**
     * prepare fragment component views (prepare mandatory content to display in views)
     */
    protected abstract void prepareViews();

    /**
     * set fragment component listeners
     */
    protected abstract void setListeners();

    /**
     * Subclasses that override onCreate must call super, or the screen-lock call is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.disableScreenLock(getActivity());
    }

}
