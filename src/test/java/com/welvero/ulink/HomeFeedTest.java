package com.welvero.ulink;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvero.fragment.Fragment2;
import com.welvero.utils.ULinkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home feed from the shop stand-in, and its error paths.
 */
public class HomeFeedTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedFillsTheListInTypeListOrder() throws Exception {
        startShop();
        RecyclerView list = loadHome();
        // adv, top, goods1, home4, home1, goods2, home2, goods3, goods4
        int[] types = {1000, 1001, 1005, 1004, 1002, 1006, 1003, 1007, 1008};
        // loadHome laid the list out tall enough that every row is a child, so child index i is
        // adapter position i.
        assertEquals(types.length, list.getChildCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getChildViewHolder(list.getChildAt(i)).getItemViewType());
        }
        assertEquals("新品推荐", text(list.getChildAt(2), R.id.tv_time_goods_name));
        assertEquals("限时推荐", text(list.getChildAt(3), R.id.tv_home4_title));
        assertEquals("精选商城", text(list.getChildAt(5), R.id.tv_time_goods_name));
        assertEquals("品牌专区", text(list.getChildAt(6), R.id.tv_home2_title));
        assertEquals("猜你喜欢", text(list.getChildAt(8), R.id.tv_time_goods_name));

        // The goods1 row's inner list holds three cells; the first shows its name, and its price
        // behind the "¥:" prefix.
        RecyclerView grid = (RecyclerView) list.getChildAt(2).findViewById(R.id.item_recyclerview);
        assertEquals(3, grid.getChildCount());
        assertEquals("有机大米 5kg", text(grid.getChildAt(0), R.id.tv_goods_name));
        assertEquals("¥:49.90", text(grid.getChildAt(0), R.id.tv_goods_prices));
        assertEquals("纯牛奶 12盒", text(grid.getChildAt(2), R.id.tv_goods_name));

        // The pager is the first child of roll_view_pager. With two pages, each 2000 ms of idle
        // time advances one page and wraps from the last back to the first: 0, then 1, then 0.
        ViewPager banner = (ViewPager) ((ViewGroup) list.getChildAt(0).findViewById(R.id.roll_view_pager)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, banner.getCurrentItem());
    }

    /**
     * A home1 entry whose only non-empty field is url, so the page a row opens tells one row from
     * another.
     */
    private static String home1(String page) {
        return "{\"home1\":{\"data\":\"\",\"image\":\"\",\"type\":\"\",\"title\":\"\",\"url\":\"" + page + "\"}}";
    }

    @Test
    public void home1RowsKeepTheirOwnEntryWhenScrolledBack() throws Exception {
        // Builds a home4 entry with an empty title and the four empty fields of each of three
        // tiles; five copies go between the two home1 entries, so their rows are far apart in the
        // list.
        String home4 = "{\"home4\":{\"title\":\"\"";
        for (String tile : new String[] {"rectangle1", "rectangle2", "square"}) {
            for (String field : new String[] {"_image", "_type", "_data", "_url"}) {
                home4 += ",\"" + tile + field + "\":\"\"";
            }
        }
        home4 += "}},";
        serve("{\"code\":200,\"datas\":[" + home1(ULinkUtils.login_url) + "," + home4 + home4 + home4 + home4 + home4
                + home1(ULinkUtils.order_url) + "]}");
        RecyclerView list = (RecyclerView) launchMain().findViewById(R.id.recyclelv);
        // A 400 px tall list shows only a few rows, so scrolling 20 × 100 px down and back makes
        // it reuse holders for other rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        for (int dy : new int[] {100, -100}) {
            for (int i = 0; i < 20; i++) {
                list.scrollBy(0, dy);
            }
        }
        // Adapter position 1 is the first home1 row; after its holder has been reused, a click
        // must still open login_url rather than order_url.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(ULinkUtils.login_url, started(JSActivity.class));
    }

    @Test
    public void feedAnsweredAfterTheTabChangedIsDropped() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // An empty feed is held until release, so the answer arrives only after the tab change.
        serve("{\"code\":200,\"datas\":[]}", release);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Tab 2 is tapped as the feed answer arrives; the late answer must not replace Fragment2.
        tapTabAsAnswersArrive(2, release);
        assertSame(Fragment2.class, shownFragment().getClass());
    }

    @Test
    public void feedErrorsShowTheirToasts() throws Exception {
        // Nothing listens on the proxy port.
        launchMain();
        // launchMain returns on any new toast; the test then waits for the network-error one in
        // particular.
        waitFor(() -> ShadowToast.showedToast("网络错误"));
        // tearDown destroys the activity and stops the server, so the next launch meets only the
        // next server.
        tearDown();
        // A code other than 200 must give the server-error toast.
        serve("{\"code\":500,\"datas\":[]}");
        launchMain();
        waitFor(() -> ShadowToast.showedToast("服务器错误"));
        tearDown();
        // A body that is not JSON must give the data-error toast.
        serve("<html>busy</html>");
        launchMain();
        waitFor(() -> ShadowToast.showedToast("数据异常"));
    }
}
