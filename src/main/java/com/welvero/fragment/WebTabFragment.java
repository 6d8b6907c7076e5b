/*
 * Subclasses supply the url and what backMain does. onCreateView inflates the layout and
 * configures the WebView's script, DOM storage, app cache and file access. onActivityCreated then
 * registers the "android" bridge and a client, and loads getUrl(), so the settings are in place
 * before the first load.
 */
package com.welvero.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvero.ulink.R;

/**
 * A tab that shows one of the shop's pages in a WebView, set up as Fragment4 sets up the cart. The
 * page's "android" bridge can call backMain, which goes to the host activity.
 */
abstract class WebTabFragment extends Fragment {

    private WebView webView;

    abstract String getUrl();

    abstract void backMain();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_js, null);
        webView = (WebView) view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // The app cache is capped at 8 MiB (1024 * 1024 * 8 bytes) and kept in the activity's
        // cache directory; getActivity is usable here because onCreateView runs while the fragment
        // is attached.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bridge is added before loadUrl, so the first page's script can already reach
        // backMain.
        webView.addJavascriptInterface(new JsInterface(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link the page follows is loaded in this same WebView whatever its host, and
                // returning true tells the WebView the load was handled.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getUrl());
    }

    private class JsInterface {
        /**
         * Only annotated methods are reachable from the page's script; this one hands the call to
         * the subclass's backMain.
         */
        @JavascriptInterface
        public void backMain() {
            WebTabFragment.this.backMain();
        }
    }
}
