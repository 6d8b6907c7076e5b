package com.welvero.ulink;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;

/**
 * The app's start here: the shop server stand-in answers on the proxy port, Robolectric launches
 * MainActivity, and once the home list has loaded the screen is printed as text. The README's
 * start command runs it; the test run leaves it out.
 */
public class Start extends AppTest {

    /**
     * Index i names item view type 1000 + i, so the order must follow the home list's view type
     * numbers.
     */
    private static final String[] TYPES = {"adv", "top", "home1", "home2", "home4", "goods1", "goods2", "goods3", "goods4"};

    @Test
    public void start() throws Exception {
        startShop();
        RecyclerView list = loadHome();
        StringBuilder screen = new StringBuilder("Tab bar:");
        for (int id : BAR) {
            screen.append(' ').append(icon(main, id));
        }
        screen.append("\nHome list:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Row numbers start at 1 and type names are padded to seven characters. For example, a
            // row with view type 1002 at index 0 prints " 1. home1  ". A type below 1000 or above
            // 1008 throws ArrayIndexOutOfBoundsException.
            screen.append(String.format("\n%2d. %-7s", i + 1, TYPES[list.getChildViewHolder(row).getItemViewType() - 1000]));
            describe(row, screen);
        }
        System.out.println(screen);
    }

    private static void describe(View view, StringBuilder out) {
        // This is tested before ViewGroup, since a banner is a ViewGroup too. Only its page count
        // is printed, not its pages.
        if (view instanceof RollPagerView) {
            ViewPager pager = (ViewPager) ((ViewGroup) view).getChildAt(0);
            out.append(" [banner, ").append(pager.getAdapter().getCount()).append(" pages]");
        } else if (view instanceof TextView) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != R.id.image_roll) {
            out.append(" [").append(view.getResources().getResourceEntryName(view.getId())).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
