/*
 * Launches the main screen and checks that tab 1 shows at the start, that every bar icon shows its
 * own fragment and marks only its own tab, and that tabs 2 and 3 load their pages.
 */
package com.welvero.ulink;

import android.webkit.WebView;

import com.welvero.fragment.Fragment1;
import com.welvero.fragment.Fragment2;
import com.welvero.fragment.Fragment3;
import com.welvero.fragment.Fragment4;
import com.welvero.fragment.Fragment5;
import com.welvero.utils.ULinkUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the tab bar, and the pages of tabs 2 and 3.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheHomeTab() throws Exception {
        launchMain();
        assertSame(Fragment1.class, shownFragment().getClass());
        assertTab(1);
    }

    @Test
    public void eachBarIconShowsItsFragmentAndSelectsOnlyItself() throws Exception {
        launchMain();
        Class<?>[] fragments = {Fragment1.class, Fragment2.class, Fragment3.class, Fragment4.class, Fragment5.class};
        // Counting down from 5 means each tap leaves a different tab and the loop ends on tab 1;
        // BAR[tab - 1] maps the tab number to its icon id.
        for (int tab = 5; tab >= 1; tab--) {
            click(main.findViewById(BAR[tab - 1]));
            assertSame(fragments[tab - 1], shownFragment().getClass());
            assertTab(tab);
        }
    }

    @Test
    public void tabs2And3LoadTheirPages() throws Exception {
        launchMain();
        click(main.findViewById(R.id.bar_iv2));
        // The fragments of tabs 2 and 3 have a WebView as their root view, and each must have
        // loaded its own url.
        assertEquals(ULinkUtils.category_url, shadowOf((WebView) shownFragment().getView()).getLastLoadedUrl());
        click(main.findViewById(R.id.bar_iv3));
        assertEquals(ULinkUtils.search_url, shadowOf((WebView) shownFragment().getView()).getLastLoadedUrl());
    }
}
