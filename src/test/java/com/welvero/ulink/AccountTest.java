package com.welvero.ulink;

import android.view.View;
import android.widget.TextView;

import com.welvero.utils.ULinkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/**
 * My account, without a key, with a member's key and with an expired one.
 */
public class AccountTest extends AppTest {

    private void openAccount() throws Exception {
        launchMain();
        // bar_iv5 is the account tab; click idles the main looper, so its views are bound before
        // the test looks at them.
        click(main.findViewById(R.id.bar_iv5));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutKeyTheLoginAndEachEntryOpenTheirPages() throws Exception {
        openAccount();
        // With no key, the login image shows and the user name is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_login_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_name).getVisibility());
        int[] entries = {R.id.rl_login_click, R.id.rl_my_order, R.id.order_list_iv1, R.id.order_list_iv5, R.id.rl_my_gold, R.id.my_list_iv6};
        String[] pages = {ULinkUtils.login_url, ULinkUtils.order_url, ULinkUtils.need_pay_url, ULinkUtils.back_money_goods_url,
                ULinkUtils.gold_url, ULinkUtils.user_setting_url};
        // entries and pages are paired by index, and each started() takes the next started intent,
        // so every click must start exactly one JSActivity, with its page as the url extra.
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            assertEquals(pages[i], started(JSActivity.class));
        }
    }

    @Test
    public void memberKeyLoadsTheVaultTheAvatarAndTheName() throws Exception {
        startShop();
        final List<String> images = new CopyOnWriteArrayList<>();
        // The avatar handler records each requested path and answers 404, which proves the avatar
        // was fetched without serving an image.
        server.createContext("/data/upload/avatar/", exchange -> {
            images.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        saveKey(MEMBER_KEY);
        openAccount();
        // The test waits on one vault figure; the others are then asserted straight away, as they
        // are expected from the same answer.
        waitFor(() -> text(R.id.tv_my_gold_jf).equals("1200"));
        assertEquals("350.00", text(R.id.tv_my_gold_yck));
        assertEquals("100.00", text(R.id.tv_my_gold_czk));
        assertEquals("3", text(R.id.tv_my_gold_hb));
        assertEquals("2", text(R.id.tv_my_gold_djq));
        waitFor(() -> images.contains("/data/upload/avatar/a1.jpg"));
        waitFor(() -> "张伟".equals(prefs().getString("user_name", "")));

        // Showing the tab again, once the name is saved, must show the name in place of the login
        // image.
        click(main.findViewById(R.id.bar_iv5));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_name).getVisibility());
        assertEquals("张伟", text(R.id.tv_user_name));
    }

    @Test
    public void answersArrivingAfterLeavingMyAccountAreDropped() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The server holds every answer until release opens, so the activity is built directly
        // rather than through launchMain, which would wait for the feed.
        serve("{\"code\":200,\"datas\":{}}", release);
        saveKey(MEMBER_KEY);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        click(main.findViewById(R.id.bar_iv5));
        // Tab 1 is tapped as the held answers arrive; assertTab(1) checks that the account's late
        // answer does not change the selected tab.
        tapTabAsAnswersArrive(1, release);
        assertTab(1);
    }

    @Test
    public void unknownKeyAsksToLogInAgain() throws Exception {
        startShop();
        saveKey("expired0000");
        openAccount();
        waitFor(() -> ShadowToast.showedToast("身份信息过期，请重新登录"));
    }
}
