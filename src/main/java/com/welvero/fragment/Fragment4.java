/*
 * Hosts a cart page in a WebView and lets that page call back into the app. onCreateView reads the
 * "user" preferences, finds the WebView and configures it; onActivityCreated then registers a
 * JavaScript bridge under the name "android", installs a client and loads ULinkUtils.gouwuche_url.
 * The client records each started page URL in currentPageUrl, and the bridge's getKey stores a key
 * only while that URL's host matches the cart URL's host. Bridge calls reach the hosting activity
 * through OnMainListener4, which onAttach requires the activity to implement.
 */
package com.welvero.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.welvero.utils.SharedPreferencesUtil;
import com.welvero.utils.ULinkUtils;

public class Fragment4 extends Fragment {

    private WebView webView;//展示网页

    private SharedPreferencesUtil sharedPreferencesUtil;
    private OnMainListener4 onMainListener4;
    /**
     * Written by onPageStarted on the UI thread and read by bridge methods, which WebView invokes
     * on a separate background thread; volatile makes the latest page URL visible across those
     * threads.
     */
    private volatile String currentPageUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_js,null);
        // initSP and initView must run before initWebViewSetting, which dereferences webView; all
        // three finish before onActivityCreated loads the page.
        initSP();
        initView(view);
        initWebViewSetting();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is rethrown with a message naming the context, so attaching to an
            // activity without the listener fails at once rather than on the first bridge call.
            onMainListener4 = (OnMainListener4)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so webView is already found and configured when the bridge is
        // added and the first URL is loaded.
        initWebViewLoadURl();
    }

    private void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
    }

    private void initSP(){
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity(),"user");
    }

    private void initWebViewLoadURl() {
        webView.addJavascriptInterface(new JsInterface(getActivity()), "android");//添加js监听 这样html就能调用客户端
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 这个方法是在网页跳转时回调的
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps navigation to the shop's own pages inside this WebView and hands any
                // other host to the browser. Returning true marks the URL as handled.
                ULinkUtils.followLink(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation that reaches onPageStarted replaces the URL that isAppPage
                // checks.
                currentPageUrl = url;
            }
        });
        webView.loadUrl(ULinkUtils.gouwuche_url);//开始加载网页
    }

    private boolean isAppPage() {
        // Copied once so the null check and the parse below see the same value even if
        // onPageStarted replaces the field meanwhile.
        String url = currentPageUrl;
        if (url == null || ULinkUtils.gouwuche_url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String appHost = Uri.parse(ULinkUtils.gouwuche_url).getHost();
        // Hosts compare case-insensitively while scheme, port and path are ignored, so hosts
        // written "Shop.Example" and "shop.example" match; a null URL or one without a host gives
        // false.
        return host != null && host.equalsIgnoreCase(appHost);
    }

    private void initWebViewSetting() {
        //WEbView设置
        WebSettings webSettings = webView.getSettings();
        //支持js脚本
        webSettings.setJavaScriptEnabled(true);
        // 允许js弹出窗口alert
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        // 缓存设置
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 缓存最多可以有8M
        // getActivity() is non-null here because this runs from onCreateView while the fragment is
        // attached.
        String appCachePath = getActivity().getCacheDir().getAbsolutePath();// 获取当前App缓存目录路径
        webSettings.setAppCachePath(appCachePath);// 设置Web缓存路径
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setAppCacheEnabled(true);// 开启缓存
    }

    //实现Html和Android的JS交互
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void getKey(String key,String isLogin) {
            // A key is stored only when the page currently loaded has the cart URL's host; calls
            // from any other page are ignored without notice.
            if(key!=null && isAppPage()){

                sharedPreferencesUtil.putStringValue("key", key);
                // The constant-first equals tolerates a null isLogin; only the exact value "cart"
                // notifies the activity, and only after the key is saved.
                if("cart".equals(isLogin)){
                onMainListener4.OnMainListener41();
                }
            }
        }

        @JavascriptInterface
        public void close(String key) {

        }

        @JavascriptInterface
        public void backMain() {

            // Forwarded to the activity with no page check, unlike getKey.
            onMainListener4.OnMainListener4();
        }
    }

    /**
     * 定义一个内部接收传来参数用的接口
     */
    public interface OnMainListener4 {
        public void OnMainListener4();
        /**
         * Called by getKey after a key is saved with isLogin equal to "cart".
         */
        public void OnMainListener41();
    }
}
