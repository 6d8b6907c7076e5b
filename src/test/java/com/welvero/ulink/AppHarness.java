package com.welvero.ulink;

import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the shop stand-in on the proxy port that the build sets, and
 * waiting on the main looper while the app's requests come back.
 */
public class AppHarness {

    public static final int PORT = Integer.getInteger("http.proxyPort");

    public static HttpServer startShop() throws Exception {
        return ShopServer.start(PORT, new File(System.getProperty("shop.data")));
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Lays the view out tall enough for a list to bind every row at once.
     */
    public static void layOutAll(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
