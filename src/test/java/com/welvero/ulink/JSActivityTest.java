/*
 * Opens JSActivity on the login url, calls its page bridge through js, and checks three things:
 * the saved key, whether the page finishes, and which tab the main screen shows once it resumes.
 * Tests that launch the main screen stop it while the page is up and bring it back in backToMain,
 * so its return path runs as on a device.
 */
package com.welvero.ulink;

import android.content.Intent;
import android.widget.TextView;
import android.webkit.WebView;

import com.welvero.fragment.Fragment1;
import com.welvero.fragment.Fragment5;
import com.welvero.utils.ULinkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen and its page's bridge.
 */
public class JSActivityTest extends AppTest {

    private static final String PAGE = ULinkUtils.login_url;
    /**
     * Holds the activity from the latest openPage call, which replaces it; backToMain and the
     * finishing checks read this instance.
     */
    private JSActivity page;

    /**
     * Opens the page over the main screen, which stops while the page shows.
     */
    private WebView openPage() {
        // mainController is null in tests that never launched the main screen, and the page then
        // opens alone.
        if (mainController != null) {
            mainController.pause().stop();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JSActivity.class).putExtra("url", PAGE);
        page = Robolectric.buildActivity(JSActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webView);
        // The page must load the url passed in the "url" extra as soon as it is set up.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    private void backToMain() {
        // Precondition: the bridge call must already have finished the page before the main screen
        // resumes.
        assertTrue(page.isFinishing());
        // restart and then resume is the lifecycle the main screen goes through when a page above
        // it closes.
        mainController.restart().resume();
        idle();
    }

    @Test
    public void loginSavesTheKeyClosesAndShowsMyAccount() throws Exception {
        startShop();
        launchMain();
        js(openPage(), "getKey", MEMBER_KEY, "yes");
        assertEquals(MEMBER_KEY, savedKey());
        backToMain();
        assertSame(Fragment5.class, shownFragment().getClass());
        assertTab(5);
        // The account's gold figure is polled until it reads "1200" rather than asserted at once,
        // since it is expected to fill in after the switch to tab 5.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_my_gold_jf)).getText().toString().equals("1200"));
    }

    @Test
    public void theLoginSwitchesToMyAccountOnlyOnce() throws Exception {
        startShop();
        launchMain();
        js(openPage(), "getKey", MEMBER_KEY, "yes");
        backToMain();
        assertTab(5);
        // Tapping bar_iv1 leaves the account tab, so when a later page closes, main must stay on
        // tab 1 and not switch to tab 5 again.
        click(main.findViewById(R.id.bar_iv1));
        js(openPage(), "close", "");
        backToMain();
        assertSame(Fragment1.class, shownFragment().getClass());
        assertTab(1);
    }

    @Test
    public void linkToAnotherHostOpensInTheBrowser() {
        WebView webView = openPage();
        String other = "http://pages.other.example/offer.html";
        // Calling the client directly: a url on another host leaves the web view on PAGE and goes
        // to browsed(), while order_url, a page of the shop, is loaded in the view itself.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, other);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(other, browsed());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ULinkUtils.order_url);
        assertEquals(ULinkUtils.order_url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void otherKeyReopensThePage() throws Exception {
        // With "no" as the second argument the key is still saved, but the page starts a fresh
        // JSActivity on the same url and finishes.
        js(openPage(), "getKey", MEMBER_KEY, "no");
        assertEquals(MEMBER_KEY, savedKey());
        assertEquals(PAGE, started(JSActivity.class));
        assertTrue(page.isFinishing());
    }

    @Test
    public void clearKeyEmptiesTheKeyAndTheMainScreenGoesHome() throws Exception {
        // The key is saved before main starts, so tab 5 opens on a logged-in account; clearKey
        // must then save "" and send main back to tab 1.
        saveKey(MEMBER_KEY);
        launchMain();
        click(main.findViewById(R.id.bar_iv5));
        WebView webView = openPage();
        js(webView, "clearKey");
        assertEquals("", savedKey());
        js(webView, "close", "");
        backToMain();
        assertSame(Fragment1.class, shownFragment().getClass());
        assertTab(1);
    }

    @Test
    public void closeAndBackMainFinishThePage() throws Exception {
        // close takes one string argument and backMain none; each is called on a freshly opened
        // page.
        js(openPage(), "close", "");
        assertTrue(page.isFinishing());
        js(openPage(), "backMain");
        assertTrue(page.isFinishing());
    }
}
