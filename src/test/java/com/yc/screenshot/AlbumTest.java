/*
 * Checks the saved-photo grid on MainActivity's second tab: the empty state, a grid that updates
 * as new images are saved, multi-select delete, and delete from the details screen. Each test
 * writes its PNGs into the "image" folder before starting MainActivity, so the grid finds them
 * when it first loads.
 */
package com.yc.screenshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.*;

import com.yc.basis.utils.File10Util;
import com.yc.screenshot.ui.*;
import com.yc.screenshot.utils.SaveUtils;

import org.junit.Test;

import java.io.File;

import static android.view.View.*;
import static com.yc.screenshot.EditPhotoTest.*;
import static org.junit.Assert.*;

public class AlbumTest extends TestSupport {
    MainActivity m;
    GridView gv;

    View v(int id) {
        return m.findViewById(id);
    }

    /**
     * Writes n 10×10 bitmaps before the activity starts, switches to the album tab and checks that
     * the grid shows exactly n items.
     */
    void album(int n) {
        for (int i = 0; i < n; i++) File10Util.saveBitmap("image", i + ".png", bitmap());
        m = start(MainActivity.class, new Intent());
        click(v(R.id.tv_main_two));
        gv = (GridView) v(R.id.gv_two);
        assertEquals(n, gv.getCount());
    }

    static Bitmap bitmap() {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    /**
     * The empty-state text sits as the second child of the grid's grandparent; null means only the
     * grid is there.
     */
    CharSequence noData() {
        ViewGroup r = (ViewGroup) gv.getParent().getParent();
        return r.getChildCount() > 1 ? ((TextView) r.getChildAt(1)).getText() : null;
    }

    @Test
    public void emptyThenSaved() {
        album(0);
        assertEquals("暂无数据", noData());
        assertEquals(GONE, v(R.id.tv_two_select).getVisibility());
        // Saving while the tab is open puts the new path first in the grid, hides the empty text
        // and shows the select button.
        String s = SaveUtils.saveBitmap(bitmap());
        assertEquals(s, gv.getItemAtPosition(0));
        assertNull(noData());
        assertEquals(VISIBLE, v(R.id.tv_two_select).getVisibility());
    }

    @Test
    public void selectDeleteCancel() {
        album(3);
        click(v(R.id.tv_two_select));
        assertEquals(VISIBLE, v(R.id.tv_two_cancel).getVisibility());
        String x = (String) gv.getItemAtPosition(1), y = (String) gv.getItemAtPosition(0);
        // In select mode, tapping item 1 selects it instead of opening the details screen.
        gv.performItemClick(null, 1, 0);
        assertNull(next(m));
        // Item 0 is selected through its own checkbox, so both x and y are deleted and 1 of the 3
        // items is left.
        click(gv.getChildAt(0).findViewById(R.id.iv_two_item_select));
        assertEquals(VISIBLE, v(R.id.tv_two_delete).getVisibility());
        click(v(R.id.tv_two_delete));
        assertFalse(new File(x).exists() || new File(y).exists());
        assertEquals(1, gv.getCount());
        click(v(R.id.tv_two_cancel));
        assertEquals(GONE, v(R.id.tv_two_cancel).getVisibility());
        assertEquals(VISIBLE, v(R.id.tv_two_select).getVisibility());
    }

    @Test
    public void detailsDelete() {
        album(3);
        String x = (String) gv.getItemAtPosition(1);
        gv.performItemClick(null, 1, 0);
        // Deleting from the details screen removes the file and takes that path out of the grid
        // that is still open.
        PhotoDetailsActivity d = start(PhotoDetailsActivity.class, next(m));
        click(d.findViewById(R.id.tv_title_right));
        assertFalse(new File(x).exists());
        assertEquals(2, gv.getCount());
        assertNotEquals(x, gv.getItemAtPosition(1));
    }
}
