/*
 * Shows a web page whose address comes from the fragment arguments, with a progress bar that fills
 * as the page loads. newInstance stores the URL under "url", onCreate reads it back, and
 * onCreateView configures the WebView and loads it. The WebChromeClient reports load progress to
 * setValue, which hides the bar once loading reaches 100.
 */
package com.rensalor.ephg.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rensalor.ephg.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TermsAndConditionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TermsAndConditionFragment extends Fragment implements View.OnClickListener {
    /**
     * Null when the fragment was built without arguments, for example through the empty
     * constructor rather than newInstance.
     */
    private String URL;

    private static final String ARG_PARAM1 = "url";

    private Intent mIntent;
    private WebView mWebView;
    private View rootView;
    private ProgressBar progressBar;

    private String TAG = "WebviewActivity";

    public TermsAndConditionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url
     * @return A new instance of fragment TermsAndConditionFragment.
     */
    public static TermsAndConditionFragment newInstance(String url) {
        // Putting the URL in the arguments bundle lets the framework restore it when it recreates
        // the fragment, which a constructor parameter would not.
        TermsAndConditionFragment fragment = new TermsAndConditionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            URL = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_terms_and_condition, container, false);

        mWebView = rootView.findViewById(R.id.mWebView);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Tints the progress drawable with colorLight; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorLight), android.graphics.PorterDuff.Mode.SRC_IN);

        mWebView.setWebChromeClient(new MyWebChromeClient());
        // 100 matches the 0–100 range that WebChromeClient reports, so setValue can pass progress
        // through unchanged.
        progressBar.setMax(100);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE fetches every resource from the network instead of the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(URL);

        progressBar.setProgress(0);

        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.e("", "html:");
        mWebView.loadData("", "text/html", null);
        super.onDestroy();
    }

    /**
     * Consumes the back key while the WebView has history to step back through; otherwise passes
     * the key to the host activity's onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return getActivity().onKeyDown(keyCode, event);
    }

    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
        // The bar is hidden at 100 and not shown again here, so later page loads in the same view
        // run without it.
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.contains("http")) {
                System.out.println("URL>>>" + url);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Forwards each progress update to setValue before the default handling.
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
