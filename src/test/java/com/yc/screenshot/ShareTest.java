/*
 * Saves a 30×40 bitmap with File10Util, opens ShareActivity on that path, waits for the preview,
 * taps share, and checks that a chooser wraps an ACTION_SEND intent whose stream decodes to an
 * image 40 pixels tall.
 */
package com.yc.screenshot;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.widget.ImageView;

import com.yc.basis.utils.File10Util;
import com.yc.screenshot.ui.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends TestSupport {

    @Test
    public void showsPictureAndSharesIt() throws Exception {
        String path = File10Util.saveBitmap("image", "s.png", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("photo", path)).setup().get();
        ImageView iv = a.findViewById(R.id.iv_share_photo);
        // The preview loads asynchronously, so the main looper is pumped until the ImageView has a
        // drawable before the click.
        waitFor(() -> iv.getDrawable() != null);
        click(a.findViewById(R.id.tv_share));
        Intent c = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        Uri u = s.getParcelableExtra(Intent.EXTRA_STREAM);
        // A height of 40 matches the saved bitmap, which shows the shared URI resolves to the same
        // file content.
        assertEquals(40, BitmapFactory.decodeStream(a.getContentResolver().openInputStream(u)).getHeight());
    }
}
