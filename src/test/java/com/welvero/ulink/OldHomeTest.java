/*
 * Hosts each earlier home fragment in a minimal activity, waits for the feed to fill it, lays out
 * every child, and then reads the header and goods cells by child index.
 */
package com.welvero.ulink;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sunfusheng.marqueeview.MarqueeView;
import com.welvero.fragment.Fragment1_addheader;
import com.welvero.fragment.Fragment1_good;
import com.welvero.fragment.Fragment1_old;
import com.welvero.view.HeaderGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The earlier home screens, hosted, fill from the same feed.
 */
public class OldHomeTest extends AppTest {

    /**
     * The fragments need their activity to implement these listener interfaces and to have a
     * container with main_frame_id; here the listener calls do nothing.
     */
    public static class Host extends FragmentActivity implements Fragment1_good.OnMainListener1, Fragment1_old.OnMainListener1,
            Fragment1_addheader.OnMainListener1 {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The fragment transaction in show finds its container by this id, so the frame has to
            // carry it.
            frame.setId(R.id.main_frame_id);
            setContentView(frame);
        }

        @Override
        public void OnMainListener11() {
        }

        @Override
        public void OnMainListener12() {
        }
    }

    /**
     * Hosts the fragment and waits until its grid holds the header row and the feed's five goods.
     */
    private HeaderGridView host(Fragment fragment) throws Exception {
        show(fragment);
        final HeaderGridView grid = (HeaderGridView) fragment.getView().findViewById(R.id.gridView_goods);
        // The header row fills two adapter positions, since child 2 is the first good, so a count
        // of 2 + 5 means all five goods of the feed have arrived.
        waitFor(() -> grid.getAdapter().getCount() == 2 + 5);
        // Children are read by index below, so each one must be laid out before it is looked up.
        layOutAll(grid);
        return grid;
    }

    private void show(Fragment fragment) throws Exception {
        startShop();
        Host host = Robolectric.setupActivity(Host.class);
        // commitNow adds the fragment synchronously, so getView is already non-null when the
        // caller reads it.
        host.getSupportFragmentManager().beginTransaction().add(R.id.main_frame_id, fragment).commitNow();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void goodHomeShowsItsHeaderAboveTheGoodsGrid() throws Exception {
        HeaderGridView grid = host(new Fragment1_good());
        View header = grid.getChildAt(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.rl_rollPagerView).getVisibility());
        assertEquals("限时推荐", text(header, R.id.tv_time_goods_name));
        // The header is expected to be 720 pixels wide, and the first good's top must equal the
        // header's bottom, so the goods start directly under it.
        assertEquals(720, header.getWidth());
        assertEquals(header.getBottom(), grid.getChildAt(2).getTop());
        assertEquals("有机大米 5kg", text(grid.getChildAt(2), R.id.tv_goods_name));
        // Child 3 is the second good, and its price is shown as "¥:" followed by two decimals.
        assertEquals("¥:68.00", text(grid.getChildAt(3), R.id.tv_goods_prices));
    }

    @Test
    public void addheaderHomeAddsTheFeedAsHeaders() throws Exception {
        Fragment1_addheader fragment = new Fragment1_addheader();
        show(fragment);
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclelv);
        // The wait also ends on a toast, and the next line fails the test if one was shown, so a
        // load error fails at once instead of at the timeout.
        waitFor(() -> list.getAdapter().getItemCount() == 4 || ShadowToast.shownToastCount() > 0);
        layOutAll(list);
        assertEquals(0, ShadowToast.shownToastCount());
        View banner = list.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = (ViewPager) ((ViewGroup) banner.findViewById(R.id.roll_view_pager)).getChildAt(0);
        // Both banner checks read the pager at child 0 of the banner view, and its adapter must
        // report two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("限时推荐", text(list.getChildAt(1), R.id.tv_time_goods_name));
        assertEquals("新品推荐", text(list.getChildAt(2), R.id.tv_time_goods_name));
    }

    @Test
    public void oldHomeFillsByPosition() throws Exception {
        HeaderGridView grid = host(new Fragment1_old());
        View header = grid.getChildAt(0);
        ViewPager banner = (ViewPager) ((ViewGroup) header.findViewById(R.id.roll_view_pager)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("限时推荐", text(header, R.id.tv_time_goods_name));
        // The ticker in the header must hold six child views.
        assertEquals(6, ((MarqueeView) header.findViewById(R.id.marqueeView)).getChildCount());
        // Goods start at child 2, so child 5 is the fourth good.
        assertEquals("坚果礼盒", text(grid.getChildAt(5), R.id.tv_goods_name));
    }
}
