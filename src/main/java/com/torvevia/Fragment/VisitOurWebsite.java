/*
 * Shows a web page inside a WebView, with a progress dialog covering the wait while pages load.
 * onCreateView inflates the layout and then calls initComponents, prepareViews and setListeners in
 * that order, so the WebView and the dialog exist before anything uses them. prepareViews
 * schedules loadPage 250 ms later. loadPage enables JavaScript, installs the clients and loads
 * Endpoint.VISIT_OUR_WEBSITE. The dialog is shown when loading starts and on each link the page
 * follows, and is dismissed when a page finishes or when setup throws.
 */
package com.torvevia.Fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvevia.Net.Endpoint;
import com.torvevia.R;
import com.torvevia.Utils.AppProgressDialog;

public class VisitOurWebsite extends BaseFragment {
    private View rootView;
    private WebView webView;
    private AppProgressDialog loader;

    public static VisitOurWebsite newInstance(String param1, String param2) {
        VisitOurWebsite fragment = new VisitOurWebsite();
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
        // rootView must be assigned first, because initComponents looks up the WebView inside it.
        rootView = inflater.inflate(R.layout.fragment_visit_our_website, container, false);
        initComponents();
        // This has to run after initComponents, since loadPage uses both webView and loader.
        prepareViews();
        setListeners();
        return rootView;
    }

    @Override
    protected void initComponents() {
        webView = rootView.findViewById(R.id.webView);
        loader = new AppProgressDialog(getActivity());
    }

    @Override
    protected void setHeader() {

    }

    @Override
    protected void prepareViews() {
        // A Handler built with no arguments posts to the calling thread's looper, here the main
        // thread, so loadPage still runs on the UI thread, 250 ms after the view has been
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }

        }, 250);
    }

    @Override
    protected void setListeners() {

    }

    private void loadPage() {
        try {
            loader.show();
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        loader.dismiss();
                    } else {
                        loader.show();
                    }
                }
            });
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {
                // Returning true after loadUrl keeps every followed link inside this WebView
                // instead of handing it to another app, and shows the dialog again for the new
                // page.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    loader.show();
                    view.loadUrl(url);
                    return true;
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Same handling as the String overload on newer SDKs
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // This pairs with the show calls in loadPage and shouldOverrideUrlLoading, so
                    // each finished page hides the dialog.
                    loader.dismiss();
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });

            webView.loadUrl(Endpoint.VISIT_OUR_WEBSITE);
        } catch (Exception e) {
            // Dismissing here keeps a failed setup from leaving the dialog over the screen.
            e.printStackTrace();
            loader.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
