/*
 * Tests the photo picker's min/max rules and its result order, and the home buttons that open it:
 * one behind a permission request (max 15, min 2) and one for a single photo that leads on to the
 * editor.
 */
package com.yc.screenshot;

import android.content.Intent;

import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.screenshot.ui.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.*;

import static android.app.Activity.RESULT_OK;
import static com.yc.screenshot.EditPhotoTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PickerTest extends TestSupport {
    @Test
    public void minMaxAndResult() throws Exception {
        ArrayList<String> p = photos(3);
        // The three paths are registered with MediaProvider before the picker is started.
        MediaProvider.register(p.toArray(new String[0]));
        SelectPhotoActivity a = start(SelectPhotoActivity.class, new Intent().putExtra("max", 2).putExtra("min", 2));
        // Selects row 1; a single photo is under the minimum of 2, so confirming shows a toast and
        // keeps the picker open.
        click(item(a, R.id.rlv_select_photo, 1));
        click(a.findViewById(R.id.tv_title_right));
        assertEquals("请最少选择2张图片", toast());
        assertFalse(a.isFinishing());
        click(item(a, R.id.rlv_select_photo, 2));
        // Rows 1 and 2 are selected, so picking row 0 hits the maximum of 2. Deselecting 1 and
        // then picking 0 leaves p2, p0, which is the result order.
        click(item(a, R.id.rlv_select_photo, 0));
        assertEquals("最多只能选择2张图片", toast());
        click(item(a, R.id.rlv_select_photo, 1));
        click(item(a, R.id.rlv_select_photo, 0));
        click(a.findViewById(R.id.tv_title_right));
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(List.of(p.get(2), p.get(0)), shadowOf(a).getResultIntent().getStringArrayListExtra("data"));
    }

    static void picker(Intent i, int max, int min) {
        assertEquals(SelectPhotoActivity.class.getName(), cls(i));
        assertEquals(max, i.getIntExtra("max", -1));
        assertEquals(min, i.getIntExtra("min", -1));
    }

    @Test
    public void homePermissionPickerAndEdit() {
        MainActivity m = start(MainActivity.class, new Intent());
        click(m.findViewById(R.id.tv_one_pct));
        // The first thing started is the permission request, whose intent names no component.
        assertNull(next(m).getComponent());
        PermissionsRequest r = shadowOf(m).getLastRequestedPermission();
        shadowOf(m.getApplication()).grantPermissions(r.requestedPermissions);
        // Both permissions are granted (0 is PERMISSION_GRANTED), which lets the home button go on
        // to the picker.
        m.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0, 0});
        picker(next(m), 15, 2);
        m = start(MainActivity.class, new Intent());
        click(m.findViewById(R.id.tv_one_tpbj));
        Intent i = next(m);
        picker(i, 1, 1);
        // Returning one path from the single-photo picker opens the editor on that path.
        shadowOf(m).receiveResult(i, RESULT_OK, new Intent().putExtra("data", new ArrayList<>(List.of("/x.png"))));
        i = next(m);
        assertEquals(EditKtPhotoActivity.class.getName(), cls(i));
        assertEquals("/x.png", i.getStringExtra("path"));
    }
}
