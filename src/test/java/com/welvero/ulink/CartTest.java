/*
 * openCart launches MainActivity, taps the fourth bar icon and takes the shown fragment's view as
 * the cart WebView. It checks that the cart url was loaded, then reports a page start at a url of
 * the test's choice. The tests then play the page through the "android" bridge and check the saved
 * key, the shown fragment, the tab icons and where links go.
 */
package com.welvero.ulink;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.welvero.fragment.Fragment1;
import com.welvero.fragment.Fragment4;
import com.welvero.utils.ULinkUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart tab and its page's bridge.
 */
public class CartTest extends AppTest {

    private WebView openCart(String pageUrl) throws Exception {
        launchMain();
        click(main.findViewById(R.id.bar_iv4));
        WebView cart = (WebView) shownFragment().getView();
        assertEquals(ULinkUtils.gouwuche_url, shadowOf(cart).getLastLoadedUrl());
        // Reporting a page start sets the page that the bridge judges a key's origin by; the tests
        // pass either the shop's own cart url or one on another host.
        shadowOf(cart).getWebViewClient().onPageStarted(cart, pageUrl, null);
        return cart;
    }

    @Test
    public void keyFromOwnPageIsSavedAndTheCartShownAfresh() throws Exception {
        WebView cart = openCart(ULinkUtils.gouwuche_url);
        Fragment before = shownFragment();
        // A key sent without a second argument is saved but leaves the same fragment showing; with
        // "cart" the key is saved and a new Fragment4 replaces the old one, with tab 4 still
        // selected.
        js(cart, "getKey", "k0", null);
        assertEquals("k0", savedKey());
        assertSame(before, shownFragment());
        js(cart, "getKey", MEMBER_KEY, "cart");
        assertEquals(MEMBER_KEY, savedKey());
        assertSame(Fragment4.class, shownFragment().getClass());
        assertNotSame(before, shownFragment());
        assertTab(4);

        // backMain from the new cart page returns to the home fragment and selects tab 1.
        js((WebView) shownFragment().getView(), "backMain");
        assertSame(Fragment1.class, shownFragment().getClass());
        assertTab(1);
    }

    @Test
    public void linkToAnotherHostOpensInTheBrowser() throws Exception {
        WebView cart = openCart(ULinkUtils.gouwuche_url);
        String other = "http://pages.other.example/offer.html";
        // A link to another host leaves the cart's last loaded url unchanged and goes to the
        // browser, while a shop link such as login_url loads in the WebView.
        shadowOf(cart).getWebViewClient().shouldOverrideUrlLoading(cart, other);
        assertEquals(ULinkUtils.gouwuche_url, shadowOf(cart).getLastLoadedUrl());
        assertEquals(other, browsed());
        shadowOf(cart).getWebViewClient().shouldOverrideUrlLoading(cart, ULinkUtils.login_url);
        assertEquals(ULinkUtils.login_url, shadowOf(cart).getLastLoadedUrl());
    }

    @Test
    public void keyFromAnotherHostIsIgnored() throws Exception {
        // With the page started on another host, getKey saves nothing and the fragment stays the
        // same.
        WebView cart = openCart("http://pages.other.example/cart_list.html");
        Fragment before = shownFragment();
        js(cart, "getKey", MEMBER_KEY, "cart");
        assertNull(savedKey());
        assertSame(before, shownFragment());
    }
}
