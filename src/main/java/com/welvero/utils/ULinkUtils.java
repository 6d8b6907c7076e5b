package com.welvero.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.welvero.ulink.JSActivity;

import okhttp3.OkHttpClient;

/**
 * The shop's page and request urls, all on the shop host that Fragment1 requests, and the helpers
 * the screens share.
 */
public class ULinkUtils {

    private static final String HOST = "http://www.shop-server.example/";
    private static final String WAP = HOST + "wap/tmpl/";

    public static final String message_url = WAP + "member/chat_list.html";
    public static final String login_url = WAP + "member/login.html";
    public static final String category_url = WAP + "product_first_categroy.html";
    public static final String search_url = WAP + "search.html";
    public static final String gouwuche_url = WAP + "cart_list.html";
    /**
     * The goods id follows directly, then footer_url: goods_url + "7" + footer_url.
     */
    public static final String goods_url = WAP + "product_detail.html?goods_id=";
    public static final String footer_url = "&footer=app";

    public static final String order_url = WAP + "member/order_list.html";
    /**
     * The four order views differ only in data-state; need_pay_url ends in
     * "order_list.html?data-state=state_new".
     */
    public static final String need_pay_url = order_url + "?data-state=state_new";
    public static final String need_get_url = order_url + "?data-state=state_pay";
    public static final String need_take_url = order_url + "?data-state=state_send";
    public static final String need_eval_url = order_url + "?data-state=state_noeval";
    public static final String back_money_goods_url = WAP + "member/member_refund.html";
    public static final String gold_url = WAP + "member/member_asset.html";
    public static final String goods_coll_url = WAP + "member/favorites.html";
    public static final String store_coll_url = WAP + "member/favorites_store.html";
    public static final String walk_url = WAP + "member/views_list.html";
    public static final String invite_back_url = WAP + "member/invite.html";
    public static final String address_url = WAP + "member/address_list.html";
    public static final String user_setting_url = WAP + "member/member_set.html";

    /**
     * JSON requests under the same path as the home index; the member's key is appended.
     */
    public static final String myInfoUrl = HOST + "mobile/index.php?act=member_index&key=";
    /**
     * As with myInfoUrl, the key is appended after "key=" with nothing following it.
     */
    public static final String my_gold_Url = HOST + "mobile/index.php?act=member_asset&key=";

    private static OkHttpClient okHttpClient;

    /**
     * The one client the app shares, so every request uses the same connection pool.
     */
    public static synchronized OkHttpClient getOkHttpClientInstance() {
        // synchronized keeps two first callers from building two clients.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static void gotoJSActivity(Context context, String url) {
        Intent intent = new Intent(context, JSActivity.class);
        // JSActivity reads the page to open from the "url" extra.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Loads a link that a page follows. Only a page on the shop host stays in the WebView, whose
     * script reaches the app's "android" bridge; any other address opens in the browser.
     */
    public static void followLink(WebView view, String url) {
        // The match ignores case and port. A url with no host, such as a relative one, gives null,
        // and equalsIgnoreCase(null) is false, so it opens in the browser.
        if (Uri.parse(HOST).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            view.loadUrl(url);
        } else {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
