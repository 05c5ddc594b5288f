/*
 * Tests the free-layout screen: frame ratio choices, the background list and its back button,
 * per-photo mirror and delete, the handle that scales and rotates a photo, and saving. The last
 * part also checks FreeFightEntity.setScale numerically with no activity involved.
 */
package com.yc.screenshot;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.utils.File10Util;
import com.yc.screenshot.entity.FreeFightEntity;
import com.yc.screenshot.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FreeFightTest extends TestSupport {

    /**
     * Both are set by start and used by tap, so start must run first in each test.
     */
    private FreeFightKtActivity a;
    private RecyclerView r;

    private FreeFightKtActivity start(ArrayList<String> p) {
        a = Robolectric.buildActivity(FreeFightKtActivity.class, new Intent().putExtra("photos", p)).setup().get();
        r = a.findViewById(R.id.rlv_free_fight);
        return a;
    }

    /**
     * Idles the looper first so the RecyclerView has laid out the row before its holder is
     * fetched.
     */
    private void tap(int pos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(r.findViewHolderForAdapterPosition(pos).itemView);
    }

    @Test
    public void ratiosSizeFrameAndBackgroundListReturns() throws Exception {
        start(photos(1));
        View g = a.findViewById(R.id.fl_free_fight_group);
        ViewGroup.LayoutParams lp = a.findViewById(R.id.fl_free_fight_photo).getLayoutParams();
        int gw = g.getWidth(), gh = g.getHeight();
        // The group is wider than two-thirds of its height, so the 80:120 ratio is limited by
        // height, as the later asserts expect.
        assertTrue(gh > 0 && gw > gh * 2 / 3);
        // Ratio row 2 fills the width with height width×90/136, and row 1 fills the height with
        // width height×80/120.
        tap(2);
        assertEquals(gw, lp.width);
        assertEquals(gw * 90 / 136, lp.height);
        tap(1);
        assertEquals(gh, lp.height);
        assertEquals(gh * 80 / 120, lp.width);
        // Tapping row 1 a second time clears the ratio and sets both sizes back to MATCH_PARENT.
        tap(1);
        assertEquals(MATCH_PARENT, lp.width);
        assertEquals(MATCH_PARENT, lp.height);

        click(a.findViewById(R.id.tv_free_fight_bg));
        View back = a.findViewById(R.id.iv_free_fight_bg_back);
        // Background row 3 opens a sub-list of 10 items with a back button; back returns to the 5
        // top-level rows.
        tap(3);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(10, r.getAdapter().getItemCount());
        click(back);
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(5, r.getAdapter().getItemCount());
    }

    @Test
    public void mirrorDeleteAndSave() throws Exception {
        // The left 100 px are red and the rest blue, so mirroring should put red on the right edge
        // and blue at x=0.
        Bitmap h = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        h.eraseColor(Color.BLUE);
        Canvas c = new Canvas(h);
        c.clipRect(0, 0, 100, 100);
        c.drawColor(Color.RED);
        start(new ArrayList<>(List.of(photo("s", 200, 100, Color.GREEN), File10Util.saveBitmap("image", "h.png", h))));
        ViewGroup fl = a.findViewById(R.id.fl_free_fight_photo);
        // Child 1 is the second photo passed in, the two-colour one.
        View p = fl.getChildAt(1);
        ImageView icon = p.findViewById(R.id.iv_free_fight_photo_icon);
        click(p.findViewById(R.id.iv_free_fight_photo_jingxiang));
        Bitmap m = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(Color.RED, m.getPixel(m.getWidth() - 1, 0));
        assertEquals(Color.BLUE, m.getPixel(0, 0));
        click(p.findViewById(R.id.iv_free_fight_photo_delete));
        assertEquals(1, fl.getChildCount());

        click(a.findViewById(R.id.tv_title_right));
        waitFor(() -> a.isFinishing() && "保存成功".equals(toast()));
        File f = shared(a);
        // The saved image has the frame's height.
        assertEquals(fl.getHeight(), BitmapFactory.decodeFile(f.getPath()).getHeight());
    }

    @Test
    public void handleTurnsAboutTheCentreAndNoPhotoSaveCloses() throws Exception {
        start(photos(1));
        ViewGroup fl = a.findViewById(R.id.fl_free_fight_photo);
        View p = fl.getChildAt(0);
        assertEquals(p.getWidth() / 2f, p.getPivotX(), 0);
        int[] l = new int[2];
        fl.getLocationOnScreen(l);
        // Screen coordinates of the photo's centre, found from the frame's screen position plus
        // the photo's offset and half its size.
        int x = l[0] + p.getLeft() + p.getWidth() / 2, y = l[1] + p.getTop() + p.getHeight() / 2;
        // The pointer moves from 100 px to 150 px from the centre, and the expected scale is that
        // ratio, 1.5.
        EditPhotoTest.drag(p.findViewById(R.id.iv_free_fight_photo_scale), x + 100, y, x, y + 150);
        assertEquals(1.5f, p.getScaleX(), 0.01f);
        assertEquals(70f, p.getRotation(), 0.5f);
        click(p.findViewById(R.id.iv_free_fight_photo_delete));
        // With no photos left, Save closes the screen and starts nothing.
        click(a.findViewById(R.id.tv_title_right));
        assertTrue(a.isFinishing());
        assertNull(next(a));

        FreeFightEntity e = new FreeFightEntity();
        e.bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        e.left = 10;
        e.top = 20;
        e.width = 100;
        e.height = 50;
        e.matrix.setTranslate(10, 20);
        // Without this call the box would map to (10,20,110,70). The expected (0,10,120,80) grows
        // it by 10 px on each side and keeps its centre at (60,45).
        e.setScale(20, 10);
        RectF box = new RectF(0, 0, 100, 50);
        e.matrix.mapRect(box);
        Rect rounded = new Rect();
        box.round(rounded);
        assertEquals(new Rect(0, 10, 120, 80), rounded);
    }
}
