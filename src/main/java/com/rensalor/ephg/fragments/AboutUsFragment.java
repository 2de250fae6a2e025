/*
 * Shows a web page, whose address comes in the fragment arguments, in an embedded WebView topped
 * by a progress bar. newInstance stores the address in the arguments bundle, onCreate reads it
 * back, and onCreateView inflates the layout, configures the WebView and starts the load. The
 * chrome client forwards each load-progress update to setValue, which fills the bar and hides it
 * once loading reaches 100. onDestroy swaps the page for empty HTML before teardown, and onKeyDown
 * lets the back key step through the WebView history before handing the key to the host activity.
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

public class AboutUsFragment extends Fragment implements View.OnClickListener {


    /**
     * Bundle key that newInstance writes and onCreate reads; both sides must use this same key or
     * the address is lost.
     */
    private static final String ARG_PARAM1 = "url";
    private Intent mIntent;
    /**
     * Page address; stays null when the fragment is created without arguments, and loadUrl in
     * onCreateView then receives null.
     */
    private String URL;
    private WebView mWebView;
    private View rootView;
    private ProgressBar progressBar;
    private String TAG = "WebviewActivity";

    public AboutUsFragment() {

    }


    /**
     * Factory to use instead of the constructor: the framework restores the arguments bundle when
     * it recreates the fragment, so the address survives recreation.
     */
    public static AboutUsFragment newInstance(String url) {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            default:
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments this step is skipped and URL keeps its previous value, which is null
        // for a new instance.
        if (getArguments() != null) {
            URL = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        mWebView = rootView.findViewById(R.id.mWebView);
        progressBar = rootView.findViewById(R.id.progressBar);
        // SRC_IN keeps the shape and alpha of the progress drawable and replaces only its colour
        // with colorLight.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorLight), PorterDuff.Mode.SRC_IN);
        // The chrome client is attached before loadUrl so that progress callbacks reach setValue
        // from the first update onward.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // WebChromeClient reports progress from 0 to 100, so a max of 100 lets newProgress go to
        // the bar unscaled.
        progressBar.setMax(100);

        mWebView.getSettings().setJavaScriptEnabled(true);//Set web view to allow JavaScript
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);//Set web view to allow plugins
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // Настраиваем приоритет рендеринга контента WebView.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // Выбор, сколько контента следует извлекать из кэша.
        mWebView.getSettings().setDomStorageEnabled(true);// Устанавливаем, доступны ли DOM-хранилище API.
        mWebView.getSettings().setDatabaseEnabled(true);// Устанавливаем, доступна ли база данных HTML5.
        mWebView.getSettings().setAppCacheEnabled(true);// Устанавливаем, будет ли кеш приложения использоваться веб-содержимое.
        // Setting any WebViewClient makes links open inside this WebView rather than being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(URL);
        progressBar.setProgress(0);//Reset Progress

        return rootView;
    }

    /**
     * Loads empty HTML to replace the current page before the fragment is destroyed; this needs
     * mWebView, so onCreateView must already have run.
     */
    public void onDestroy() {
        String html = "";

        Log.e("",  "html:" + html);
        mWebView.loadData(html, "text/html", null);
        super.onDestroy();
    }


    /**
     * Back key with WebView history: go back one page and report the key as handled. Any other
     * key, or back on the first page, is passed on to the host activity's onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return getActivity().onKeyDown(keyCode, event);
    }

    /**
     * Client whose shouldOverrideUrlLoading returns false, so the WebView loads every URL itself;
     * onPageStarted prints each URL that contains "http".
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.contains("http")) {

                System.out.println("URL>>>" + url);

            }
        }
    }


    /**
     * Example: progress 45 sets the bar to 45 and it stays visible; progress 100 sets it full and
     * sets it to GONE.
     */
    public void setValue(int progress) {
        progressBar.setProgress(progress);//Update the progress bar
        if (progress >= 100) progressBar.setVisibility(View.GONE);//Hide the progress bar
    }

    /**
     * Bridge from WebView load progress to the fragment's progress bar, by way of setValue.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

}
