/*
 * Shows the page at Endpoint.BUSINESS_INQUIRY in a WebView, with a progress dialog shown while it
 * loads. onCreateView inflates the layout, and initComponents finds the WebView and builds the
 * dialog before prepareViews schedules loadPage 250 ms later on the UI thread. Links the user taps
 * are loaded back into the same WebView, and each finished page dismisses the dialog.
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

public class BusinessInquiryFragment extends BaseFragment {

    private WebView webView;
    private View v;
    private AppProgressDialog loader;
    public BusinessInquiryFragment() {}

    public static BusinessInquiryFragment newInstance(String url, String participantId) {
        BusinessInquiryFragment fragment = new BusinessInquiryFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_business_inquiry, container, false);
        initComponents();
        prepareViews();
        setListeners();
        return v;
    }



    @Override
    protected void initComponents() {
        // Must run after the inflate in onCreateView, because the lookup goes through the inflated
        // root v.
        webView = (WebView) v.findViewById(R.id.webView);
        loader = new AppProgressDialog(getActivity());
    }

    @Override
    protected void prepareViews() {
        // The Handler is created on the UI thread, so loadPage runs there 250 ms after the view
        // has been built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        }, 250);
    }

    private void loadPage() {
        try {
            // Shown before anything loads; onPageFinished or the catch block dismisses it.
            loader.show();
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                    if(progress == 100) {
                        loader.dismiss();
                    } else {
                        loader.show();
                    }
                }
            });





            webView.getSettings().setLoadsImagesAutomatically(true);
            // JavaScript is switched on for every page shown in this WebView, including pages
            // reached from links.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    loader.show();
                    view.loadUrl(url);
                    return true;
                }

                // Covers API 24 and later in the same way, taking the URL from the request object.
                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    loader.show();
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs after the first page and after every later navigation, closing the
                    // dialog shown for it.
                    loader.dismiss();
                }

            });



            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                }
            });

            webView.loadUrl(Endpoint.BUSINESS_INQUIRY);
        } catch (Exception ex) {
            // If setup throws, the dialog opened at the start is dismissed so it does not stay on
            // screen.
            ex.printStackTrace();
            loader.dismiss();
        }
    }

    @Override
    protected void setHeader() {
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
