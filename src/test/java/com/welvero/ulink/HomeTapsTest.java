/*
 * Drives taps on the loaded home list and the title bar and checks what each one opens. For a
 * JSActivity it checks the url that started returns; for a tab it checks the fragment shown and
 * the selected tab. It also opens the photo screen on its own and checks its image resource.
 */
package com.welvero.ulink;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.welvero.fragment.Fragment3;
import com.welvero.utils.ULinkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's taps, and the photo screen the shortcuts open.
 */
public class HomeTapsTest extends AppTest {

    /**
     * Expected page urls are this prefix plus a page name, e.g. PAGES + "brand.html" for the
     * home2_iv1 tile.
     */
    private static final String PAGES = "http://www.shop-server.example/wap/tmpl/";

    @Test
    public void homeTapsOpenTheirScreens() throws Exception {
        startShop();
        RecyclerView list = loadHome();
        // Rows are picked by child index in the laid-out home list, so reordering the feed's
        // sections changes which row holds each view id.
        click(list.getChildAt(1).findViewById(R.id.iv3));
        started(PhotoActivity.class);
        click(list.getChildAt(4).findViewById(R.id.iv_home1));
        assertEquals(PAGES + "member/member_set.html", started(JSActivity.class));
        click(list.getChildAt(6).findViewById(R.id.home2_iv1));
        assertEquals(PAGES + "brand.html", started(JSActivity.class));
        click(list.getChildAt(3).findViewById(R.id.home4_iv3));
        assertEquals(PAGES + "special.html", started(JSActivity.class));
        RecyclerView grid = (RecyclerView) list.getChildAt(5).findViewById(R.id.item_recyclerview);
        click(grid.getChildAt(1));
        // The second cell of the goods grid in row 5 must open goods_url + "105" + footer_url, the
        // product page for id 105.
        assertEquals(ULinkUtils.goods_url + "105" + ULinkUtils.footer_url, started(JSActivity.class));
        click(main.findViewById(R.id.iv_title_message));
        assertEquals(ULinkUtils.message_url, started(JSActivity.class));
        // The search field switches the main screen to tab 3 and starts no activity.
        click(main.findViewById(R.id.et_title_search));
        assertSame(Fragment3.class, shownFragment().getClass());
        assertTab(3);
    }

    @Test
    public void tileUrlOfTenCharactersOrFewerStartsNothing() throws Exception {
        startShop();
        RecyclerView list = loadHome();
        click(list.getChildAt(6).findViewById(R.id.home2_iv2));
        // The home2_iv2 tile is expected to start no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void photoScreenShowsItsImage() {
        // setupActivity takes the activity through create, start and resume, so its layout exists
        // before the lookup.
        PhotoActivity photo = Robolectric.setupActivity(PhotoActivity.class);
        ImageView image = (ImageView) photo.findViewById(R.id.iv_photo);
        assertEquals(R.drawable.photo, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
