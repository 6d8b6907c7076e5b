package com.welvero.ulink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.welvero.utils.ULinkUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the shop stand-in (or a test's own server) on the proxy port
 * that the build sets, MainActivity launched as the app starts, and waiting on the main looper
 * while the app's requests come back. A web page's part is played through the "android" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final int[] BAR = {R.id.bar_iv1, R.id.bar_iv2, R.id.bar_iv3, R.id.bar_iv4, R.id.bar_iv5};
    static final String MEMBER_KEY = "a1b2c3d4e5";

    HttpServer server;
    MainActivity main;
    ActivityController<MainActivity> mainController;

    @After
    public void tearDown() {
        if (mainController != null) {
            // Both fields are reset to null so a test that calls tearDown itself can start afresh
            // and the later @After call finds nothing to stop.
            mainController.pause().stop().destroy();
            mainController = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        // EventBus.getDefault is shared by every test in the process; a sticky event left here
        // would reach the next test's activity.
        EventBus.getDefault().removeAllStickyEvents();
    }

    void startShop() throws Exception {
        // Port and data folder come from the http.proxyPort and shop.data system properties.
        server = ShopServer.start(Integer.getInteger("http.proxyPort"), new File(System.getProperty("shop.data")));
    }

    void serve(String body) throws Exception {
        // An open latch: answers go out at once.
        serve(body, new CountDownLatch(0));
    }

    /**
     * A server of the test's own that answers every request with this body once release opens.
     */
    void serve(final String body, final CountDownLatch release) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                // The handler may only throw IOException.
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is in UTF-8 bytes, not characters; each Chinese character takes three.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    /**
     * Launches MainActivity and, as a user looks at the home tab first, waits until its feed
     * request has come back: the list filled or an error toast shown.
     */
    MainActivity launchMain() throws Exception {
        // Counted before launch so only a toast from this launch ends the wait.
        final int toasts = ShadowToast.shownToastCount();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclelv);
        waitFor(() -> list.getAdapter() != null || ShadowToast.shownToastCount() > toasts);
        return main;
    }

    /**
     * Launches MainActivity with the home list filled, all its rows laid out.
     */
    RecyclerView loadHome() throws Exception {
        RecyclerView list = (RecyclerView) launchMain().findViewById(R.id.recyclelv);
        assertNotNull(list.getAdapter());
        layOutAll(list);
        return list;
    }

    /**
     * Taps a tab just as the held answers arrive: the tab change is queued on the main thread
     * before the app hands the answers to it.
     */
    void tapTabAsAnswersArrive(int tab, CountDownLatch release) throws Exception {
        // performClick without idle, so the tab change waits in the main queue ahead of the
        // answers' work.
        main.findViewById(BAR[tab - 1]).performClick();
        release.countDown();
        // Returns once OkHttp has no call running, that is, once every callback has returned.
        while (ULinkUtils.getOkHttpClientInstance().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        // Runs the queued tab change first, then what the answers posted.
        idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 10 s, running the main looper before each check so posted results are seen.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Lays the view out tall enough for a list to bind every row at once.
     */
    static void layOutAll(View view) {
        // 720 by 100000 px, enough for every row of the home list.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 100000);
        idle();
    }

    static String icon(Activity activity, int id) {
        int res = shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
        // The name of the resource the drawable was made from, such as "two4".
        return activity.getResources().getResourceEntryName(res);
    }

    /**
     * Only bar icon number selected (1 to 5) shows its selected image.
     */
    void assertTab(int selected) {
        String[] names = {"one", "two", "three", "four", "five"};
        for (int i = 0; i < BAR.length; i++) {
            // Selected 2 expects one3, two4, three3, four3, five3.
            assertEquals(names[i] + (i + 1 == selected ? "4" : "3"), icon(main, BAR[i]));
        }
    }

    Fragment shownFragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frame_id);
    }

    /**
     * The activity the app started last, and its url extra.
     */
    static String started(Class<? extends Activity> screen) {
        // Each call takes the next started intent; with none left the intent is null and the next
        // line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /**
     * The address the app last handed to the browser.
     */
    static String browsed() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * The "user" preferences, where the app keeps the member's key and name.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    static String savedKey() {
        return prefs().getString("key", null);
    }

    static void saveKey(String key) {
        // commit writes before returning, so the key is on disk before the app reads it.
        prefs().edit().putString("key", key).commit();
    }

    /**
     * Calls the object the code registered as "android", as the page's script would.
     */
    static void js(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            // Matched by name and argument count only; a null argument fits any object parameter.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                // The bridge class may be private, as WebTabFragment's is.
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        // Runs what the bridge posted to the main thread.
        idle();
    }
}
