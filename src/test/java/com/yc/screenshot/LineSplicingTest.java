/*
 * Runs the line-splicing screen end to end: frame height from the photos and the spacing seek bar,
 * then the gates on Save. Not logged in brings the login dialog, logged in without VIP brings a
 * CommonDialog and starts nothing, and a VIP save shares an image matching the frame.
 */
package com.yc.screenshot;

import android.content.Intent;
import android.graphics.*;
import android.widget.SeekBar;

import com.yc.basis.dialog.CommonDialog;
import com.yc.screenshot.dialog.LoginDialog;
import com.yc.screenshot.ui.*;
import com.yc.screenshot.widget.LineSplicingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static com.yc.basis.utils.DeviceUtils.dip2px;
import static org.junit.Assert.*;

public class LineSplicingTest extends TestSupport {

    @Test
    public void seekBarSpacesCaptionsAndSaveShares() throws Exception {
        ArrayList<String> p = photos(3);
        // An undecodable file is added to the photos and should not change the expected height.
        p.add(File.createTempFile("not", ".png").getPath());
        Intent in = new Intent().putExtra("photos", p);
        LineSplicingActivity a = Robolectric.buildActivity(LineSplicingActivity.class, in).setup().get();
        LineSplicingView v = a.findViewById(R.id.fl_line_splicing);
        // Base content height: 100 high at 200 wide scaled to a width of dip2px(375). Loading is
        // asynchronous, so the test polls until the frame is that height plus 40 dp twice.
        int h0 = 100 * dip2px(375) / 200;
        waitFor(() -> v.getLayoutParams().height == h0 + 2 * dip2px(40));
        ((SeekBar) a.findViewById(R.id.sb_line_splicing)).setProgress(50);
        // At progress 50 each of the two extra blocks becomes 20 dp plus 50 dp.
        assertEquals(h0 + 2 * (dip2px(20) + dip2px(50)), v.getLayoutParams().height);

        click(a.findViewById(R.id.tv_title_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        login("13800000002", false);
        click(a.findViewById(R.id.tv_title_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertNull(next(a));
        login("13800000002", true);
        click(a.findViewById(R.id.tv_title_right));
        File f = shared(a);
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        assertEquals(v.getLayoutParams().height, b.getHeight());
        // The saved image is dip2px(375) wide and as tall as the frame.
        assertEquals(dip2px(375), b.getWidth());
        assertEquals(Color.rgb(0, 100, 200), b.getPixel(0, 0));
        assertEquals(Color.rgb(80, 100, 200), b.getPixel(0, b.getHeight() - 1));
    }
}
