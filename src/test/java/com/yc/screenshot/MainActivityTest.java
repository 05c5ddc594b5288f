/*
 * Checks that MainActivity opens on page 0, highlighting its tab in main_color, and that clicking
 * the third tab moves the pager to page 2 and changes which tab is highlighted.
 */
package com.yc.screenshot;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yc.screenshot.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MainActivityTest extends TestSupport {

    @Test
    public void startsOnHomeAndTabsSwitchPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        TextView one = activity.findViewById(R.id.tv_main_one), three = activity.findViewById(R.id.tv_main_three);
        // Colour of the selected tab's text; unselected tabs use color_AAAAAA.
        int selected = activity.getResources().getColor(R.color.main_color);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.tv_one_tpbj));
        assertEquals(selected, one.getCurrentTextColor());

        click(three);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, three.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_AAAAAA), one.getCurrentTextColor());
        // The link text view appears on the third page's layout.
        assertNotNull(activity.findViewById(R.id.linkTv));
    }
}
