/*
 * Hosts a WebView page whose address comes from the launching Intent's "url" extra, and lets that
 * page's JavaScript call back into the app through an object named "android". The page can close
 * the screen, clear or store a value under "key" through SharedPreferencesUtil, and report a login
 * result. A login result is passed on as a sticky EventBus MessageEvent, which a screen registered
 * later can still receive. Every link the page follows is handed to ULinkUtils.followLink instead
 * of being loaded in place.
 */
package com.welvero.ulink;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvero.utils.MessageEvent;
import com.welvero.utils.SharedPreferencesUtil;
import com.welvero.utils.ULinkUtils;

import org.greenrobot.eventbus.EventBus;

public class JSActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * Replaced in getIntentContent by the "url" extra; if the extra is absent, getStringExtra
     * returns null.
     */
    private String url="";
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * The order matters: the url and preferences are read first, then the WebView is found, then
     * configured, and only then loaded, because each later step uses fields the earlier ones set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js);
        getIntentContent();
        initView();
        initWebViewSetting();
        initWebViewLoadURl();
    }
    private void initWebViewLoadURl(){
        webView.addJavascriptInterface(new JsInterface(JSActivity.this),"android");
        webView.setWebViewClient(new WebViewClient(){

            // Returning true stops the WebView from loading the link itself, so every navigation
            // the page starts goes through ULinkUtils.followLink.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ULinkUtils.followLink(view, url);
                return true;
            }
            });
        webView.loadUrl(url);
    }
    private void initWebViewSetting(){
        WebSettings  webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);           //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);          // 允许使用js打开窗口
        webSettings.setDomStorageEnabled(true);         // 开启DOM 设置DOM的本地存储
        webSettings.setAppCacheMaxSize(1024*1024*8);    // 设置缓冲大小，我们设置大小为8M
        String appCachePath =getApplication().getCacheDir().getAbsolutePath();       // 获取应用缓存的地址s
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);    // 是否启用文件访问
        webSettings.setAppCacheEnabled(true);   //启用应用缓存
    }
    private void initView(){
        webView=(WebView) findViewById(R.id.webView);
    }
    private void getIntentContent(){
        url=getIntent().getStringExtra("url");
        sharedPreferencesUtil=SharedPreferencesUtil.getInstance(this,"user");
    }

    private class JsInterface {

        private Context mContext;

        /**
         * Receives JSActivity.this from initWebViewLoadURl.
         */
        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void close(String name) {
            finish();
        }

        /**
         * Overwrites the stored "key" with an empty string, then posts a sticky "clearKey" event;
         * MainActivity treats any message other than "yes" by switching to its first tab.
         */
        @JavascriptInterface
        public void clearKey() {

            sharedPreferencesUtil.putStringValue("key","");
            MessageEvent messageEvent=new MessageEvent("clearKey");
            EventBus.getDefault().postSticky(messageEvent);

        }

        @JavascriptInterface
        public void backMain() {
            JSActivity.this.finish();
        }

        /**
         * A null key does nothing at all, so the screen stays open and nothing is stored or
         * posted.
         */
        @JavascriptInterface
        public void getKey(String key,String isLogin) {
            if(key!=null){
                sharedPreferencesUtil.putStringValue("key",key);
                // "yes".equals(isLogin) is false for a null isLogin. For example, getKey("k1",
                // "no") stores "k1", hands the same url to ULinkUtils.gotoJSActivity, and then
                // finishes this screen.
                if("yes".equals(isLogin)){
                    MessageEvent messageEvent=new MessageEvent("yes");
                    EventBus.getDefault().postSticky(messageEvent);
                    JSActivity.this.finish();
                }else{
                    ULinkUtils.gotoJSActivity(JSActivity.this,url);
                    JSActivity.this.finish();
                }
            }
        }
    }
}
