/*
 * Drives the web-screenshot flow with WebView replaced by PageShadow. A quick-entry chip is
 * inserted at the cursor of the URL field, OK opens WebSaveActivity with that URL, and the clear
 * button empties the field. Saving then shows a toast while storage permission is missing, asks
 * for login, offers VIP to a non-VIP user, and for a VIP user saves a picture as tall as the whole
 * 2500 px page, not the 1000 px view.
 */
package com.yc.screenshot;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.dialog.CommonDialog;
import com.yc.screenshot.dialog.LoginDialog;
import com.yc.screenshot.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends TestSupport {

    @Test
    @Config(shadows = PageShadow.class)
    public void chipsInsertAtCursorAndSaveIsGated() {
        WebScreenshotActivity a = Robolectric.buildActivity(WebScreenshotActivity.class).setup().get();
        EditText et = a.findViewById(R.id.et_web_lj);
        et.setText("baidu.com");
        et.setSelection(0);
        click(((RecyclerView) a.findViewById(R.id.rlv_web)).findViewHolderForAdapterPosition(2).itemView);
        assertEquals("www.baidu.com", et.getText().toString());
        assertEquals(4, et.getSelectionStart());
        click(a.findViewById(R.id.tv_web_ok));
        Intent i = next(a);
        assertEquals(WebSaveActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("www.baidu.com", i.getStringExtra("url"));
        click(a.findViewById(R.id.iv_web_qc));
        assertEquals("", et.getText().toString());

        WebSaveActivity w = Robolectric.buildActivity(WebSaveActivity.class, i).setup().get();
        click(w.findViewById(R.id.tv_title_right));
        assertEquals("该操作需要存储权限，用于保存图片到本地", toast());
        // While permission is missing no dialog opens; only the toast explains why.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(w.findViewById(R.id.tv_title_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        login("13800000001", false);
        click(w.findViewById(R.id.tv_title_right));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        // Confirming the VIP dialog opens VipActivity.
        click(ShadowDialog.getLatestDialog().findViewById(com.yc.basis.R.id.tv_dialog_common_ok));
        assertEquals(VipActivity.class.getName(), next(w).getComponent().getClassName());
        // Logs in again with the same phone, now marked VIP on the server, which changes the
        // client's VIP state without restarting the page.
        login("13800000001", true);
        View web = w.findViewById(R.id.web);
        // Gives the web view a 720×1000 box by setting its bounds directly; the saved picture must
        // still be 2500 high, the page height that PageShadow reports.
        web.setRight(720);
        web.setBottom(1000);
        click(w.findViewById(R.id.tv_title_right));
        assertEquals(2500, BitmapFactory.decodeFile(shared(w).getPath()).getHeight());
    }

    /** A page 2500 px tall that, as a web view does, takes calls on the main thread only. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * The WebView this shadow belongs to, injected by Robolectric.
         */
        @RealObject WebView real;

        @Implementation
        protected void onMeasure(int w, int h) {
            // Reports 720×2500 for any measure spec, as if the loaded page had that size;
            // setMeasuredDimension is protected and final on View, so it is called through
            // reflection.
            ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                    ClassParameter.from(int.class, 720), ClassParameter.from(int.class, 2500));
        }

        @Implementation
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Any scroll callback that runs off the main thread fails the test.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
        }
    }
}
