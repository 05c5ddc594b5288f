/*
 * Tests the photo editor (filters, text stickers, crop and save) and the list screen that collects
 * photos before splicing. The static helpers here are also imported by AlbumTest and PickerTest.
 * run() advances the main looper by 100 ms so that posted layout and adapter work finishes. vh and
 * item build on it to reach RecyclerView rows, and start builds an activity and then calls run().
 * Saved images are read back through shared(a) and checked for size and pixel colour.
 */
package com.yc.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.widget.ImageView;

import androidx.recyclerview.widget.*;

import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.screenshot.ui.*;
import com.yc.screenshot.utils.ColorMatrixUtils;
import com.yc.screenshot.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static java.time.Duration.ofMillis;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EditPhotoTest extends TestSupport {
    static void run() {
        shadowOf(getMainLooper()).idleFor(ofMillis(100));
    }

    /**
     * Returns null if position i has not been laid out, even after the looper is idled.
     */
    static RecyclerView.ViewHolder vh(RecyclerView r, int i) {
        run();
        return r.findViewHolderForAdapterPosition(i);
    }

    static View item(Activity a, int id, int i) {
        return vh(a.findViewById(id), i).itemView;
    }

    static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        run();
        return a;
    }

    /**
     * Opens the editor on a 200×100 solid red photo.
     */
    static EditKtPhotoActivity edit() throws Exception {
        return start(EditKtPhotoActivity.class, new Intent().putExtra("path", photo("e", 200, 100, Color.RED)));
    }

    /**
     * The paths are copied into an ArrayList because an ArrayList subList or List.of result cannot
     * be relied on to be Serializable in the extra.
     */
    static SelectPhotoOkActivity list(List<String> p, int type) {
        return start(SelectPhotoOkActivity.class, new Intent().putExtra("photos", new ArrayList<>(p)).putExtra("type", type));
    }

    @Test
    public void filterChoice() throws Exception {
        EditKtPhotoActivity a = edit();
        ImageView img = a.findViewById(R.id.iv_edit_photo_img);
        // Filter row 2 applies ColorMatrixUtils.color entry 1; row 0 removes the filter.
        click(item(a, R.id.rlv_edit_data, 2));
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) img.getColorFilter()).getColorMatrix(m);
        assertArrayEquals(ColorMatrixUtils.color.get(1), m.getArray(), 0);
        click(item(a, R.id.rlv_edit_data, 0));
        assertNull(img.getColorFilter());
        // An empty file cannot be decoded, and the editor is expected to close itself at once.
        Intent unreadable = new Intent().putExtra("path", File.createTempFile("not", ".png").getPath());
        assertTrue(start(EditKtPhotoActivity.class, unreadable).isFinishing());
    }

    @Test
    public void textStickerAndSave() throws Exception {
        EditKtPhotoActivity a = edit();
        ViewGroup fl = a.findViewById(R.id.fl_edit_layout_cj);
        // Text tools add EditView layers above the image at child 0: type 1 gives child 1, and
        // type 2 with data item 0 gives child 2, for 3 children.
        click(item(a, R.id.rlv_edit_type, 1));
        assertTrue(fl.getChildAt(1) instanceof EditView);
        click(item(a, R.id.rlv_edit_type, 2));
        click(item(a, R.id.rlv_edit_data, 0));
        assertEquals(3, fl.getChildCount());
        assertTrue(fl.getChildAt(2) instanceof EditView);
        click(a.findViewById(R.id.tv_title_right));
        // The saved image matches the editing frame's width, and pixel (5,5) is still the photo's
        // red.
        Bitmap b = BitmapFactory.decodeFile(shared(a).getPath());
        assertEquals(fl.getWidth(), b.getWidth());
        assertEquals(Color.RED, b.getPixel(5, 5));
    }

    /**
     * Sends only ACTION_DOWN (0) and then ACTION_MOVE (2), with no ACTION_UP.
     */
    static void drag(View v, int x, int y, int x2, int y2) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, 2, x2, y2, 0));
    }

    @Test
    public void cropSavesTheBox() throws Exception {
        EditKtPhotoActivity a = start(EditKtPhotoActivity.class, new Intent().putExtra("path", photo("c", 300, 310, Color.RED)));
        click(item(a, R.id.rlv_edit_type, 3));
        CropView c = a.findViewById(R.id.crop_view);
        // Read here as left, top, right, bottom: the size assertions below use b[2] and b[0] for
        // width and b[3] and b[1] for height.
        int[] b = c.getLocation();
        // The second drag starts 400 px right of the box's left edge, so the box must reach past
        // that.
        assertTrue(b[2] > 400);
        // Grabs the left edge at mid-height and moves the pointer to left+300. The expected width
        // is right − (left+300), so the edge lands where the pointer stops.
        drag(c, b[0] + 2, (b[1] + b[3]) / 2, b[0] + 300, 0);
        // Grabs the bottom edge and moves the pointer up to bottom−100, which leaves height
        // (bottom−100) − top.
        drag(c, b[0] + 400, b[3] - 2, 0, b[3] - 100);
        click(a.findViewById(R.id.tv_edit_photo_cj_ok));
        // Accepting the crop asks for confirmation in a CommonDialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_common_ok));
        Bitmap s = BitmapFactory.decodeFile(shared(a).getPath());
        assertEquals(b[2] - 300 - b[0], s.getWidth());
        assertEquals(b[3] - 100 - b[1], s.getHeight());
        assertEquals(Color.RED, s.getPixel(5, 5));
    }

    @Test
    public void listAddDeleteMoveEditNext() throws Exception {
        // Type 3 with two photos. Row 2 is the add tile, which opens the picker with max 13 and
        // min 0. After the third photo is added the list is p0,p1,p2 plus the tile.
        ArrayList<String> p = photos(3);
        SelectPhotoOkActivity a = list(p.subList(0, 2), 3);
        click(item(a, R.id.rlv_select_photo_ok, 2));
        Intent pick = next(a);
        assertEquals(SelectPhotoActivity.class.getName(), cls(pick));
        assertEquals(13, pick.getIntExtra("max", -1));
        assertEquals(0, pick.getIntExtra("min", -1));
        shadowOf(a).receiveResult(pick, RESULT_OK, new Intent().putExtra("data", new ArrayList<>(p.subList(2, 3))));
        RecyclerView r = a.findViewById(R.id.rlv_select_photo_ok);
        // ItemTouchHelper is itself an ItemDecoration, so decoration 0 is the helper, and
        // reflection reads its private callback to call onMove directly.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) f.get(r.getItemDecorationAt(0));
        // The move shifts rather than swaps: p0,p1,p2 becomes p1,p2,p0. Deleting row 2 leaves
        // p1,p2, and moving 0 to 1 gives p2,p1.
        assertTrue(cb.onMove(r, vh(r, 0), vh(r, 2)));
        click(vh(r, 2).itemView.findViewById(R.id.iv_photo_ok_item_delete));
        assertTrue(cb.onMove(r, vh(r, 0), vh(r, 1)));
        // The add tile in the last row refuses a move and shows a toast.
        assertFalse(cb.onMove(r, vh(r, 1), vh(r, 2)));
        assertEquals("添加图片功能不能移动", toast());
        click(item(a, R.id.rlv_select_photo_ok, 0));
        Intent e = next(a);
        EditKtPhotoActivity ed = start(EditKtPhotoActivity.class, e);
        click(ed.findViewById(R.id.tv_title_right));
        assertEquals(RESULT_OK, shadowOf(ed).getResultCode());
        Intent res = shadowOf(ed).getResultIntent();
        // The editor's result replaces row 0 (p2) with the edited path, so the next screen gets
        // the edited path followed by p1.
        shadowOf(a).receiveResult(e, RESULT_OK, res);
        click(a.findViewById(R.id.tv_title_right));
        Intent n = next(a);
        assertEquals(LongPictureKtActivity.class.getName(), cls(n));
        assertEquals(List.of(res.getStringExtra("path"), p.get(1)), n.getStringArrayListExtra("photos"));
    }

    @Test
    public void listMinimumsAndNext() throws Exception {
        ArrayList<String> p = photos(2);
        // Types 1 and 3 both need at least 2 photos; with one, Next only shows a toast and starts
        // nothing.
        for (int t : new int[]{1, 3}) {
            SelectPhotoOkActivity a = list(p.subList(0, 1), t);
            click(a.findViewById(R.id.tv_title_right));
            assertEquals("请选择最少2张图片", toast());
            assertNull(next(a));
        }
        // Type 2 needs at least 1 photo. With an empty list, row 0 is the add tile and its picker
        // allows up to 9.
        SelectPhotoOkActivity a = list(List.of(), 2);
        click(a.findViewById(R.id.tv_title_right));
        assertEquals("请选择最少1张图片", toast());
        click(item(a, R.id.rlv_select_photo_ok, 0));
        assertEquals(9, next(a).getIntExtra("max", -1));
        a = list(p.subList(0, 1), 2);
        click(a.findViewById(R.id.tv_title_right));
        Intent n = next(a);
        // Type 2 goes on to FreeFightKtActivity, and type 1 (below) goes on to
        // LineSplicingActivity, each carrying the list unchanged.
        assertEquals(FreeFightKtActivity.class.getName(), cls(n));
        assertEquals(p.subList(0, 1), n.getStringArrayListExtra("photos"));
        a = list(p, 1);
        click(a.findViewById(R.id.tv_title_right));
        n = next(a);
        assertEquals(LineSplicingActivity.class.getName(), cls(n));
        assertEquals(p, n.getStringArrayListExtra("photos"));
    }
}
