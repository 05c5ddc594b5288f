/*
 * Checks that the long-picture screen stacks its photos at one width, skips an undecodable file,
 * and saves an image of the same size.
 */
package com.yc.screenshot;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.yc.screenshot.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.yc.basis.utils.DeviceUtils.dip2px;
import static org.junit.Assert.*;

public class LongPictureTest extends TestSupport {

    @Test
    public void stacksPhotosAtOneWidthAndSaves() throws Exception {
        ArrayList<String> p = new ArrayList<>(List.of(photo("a", 200, 100, Color.RED), photo("b", 100, 300, Color.BLUE)));
        p.add(File.createTempFile("not", ".png").getPath());
        LongPictureKtActivity a = Robolectric.buildActivity(LongPictureKtActivity.class, new Intent().putExtra("photos", p)).setup().get();
        ImageView iv = a.findViewById(R.id.iv_long_picture);
        waitFor(() -> iv.getDrawable() != null);
        // Each photo is scaled to width w: 200×100 becomes w/2 tall and 100×300 becomes 3w tall,
        // and the empty file adds nothing.
        int w = dip2px(375), h = w / 2 + w * 3;
        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertEquals(w, shown.getWidth());
        assertEquals(h, shown.getHeight());

        click(a.findViewById(R.id.tv_title_right));
        waitFor(() -> a.isFinishing() && "保存成功".equals(toast()));
        File f = shared(a);
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        assertEquals(h, b.getHeight());
        // The top-right pixel comes from the red photo and the bottom-left pixel from the blue
        // one, which shows the order is kept.
        assertEquals(Color.RED, b.getPixel(w - 1, 0));
        assertEquals(Color.BLUE, b.getPixel(0, h - 1));
    }
}
