/*
 * Displays the terms and conditions layout as a static screen. onCreateView inflates
 * fragment_terms_condition and calls the hooks in the order initComponents, prepareViews,
 * setListeners; every hook here is empty, so nothing is bound or loaded.
 */
package com.torvevia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevia.R;

public class TermsConditionFragment extends BaseFragment {

    View v;
    private TextView textterms;


    public TermsConditionFragment() {}

    public static TermsConditionFragment newInstance(String param1, String param2) {
        TermsConditionFragment fragment = new TermsConditionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container; the returned view becomes the
        // fragment's content.
        v = inflater.inflate(R.layout.fragment_terms_condition, container, false);
        initComponents();
        prepareViews();
        setListeners();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    protected void initComponents() {

    }

    @Override
    protected void prepareViews() {

    }

    @Override
    protected void setHeader() {

    }

    @Override
    protected void setListeners() {

    }
}
