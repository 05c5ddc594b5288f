/*
 * Base class for the Robolectric tests. One AppServer is started per class loader and shared by
 * every subclass. Before each test, reset writes the server's URL into BasisInfo.server, drops
 * EventBus's cached default bus, rebinds VipUtils to the current preferences, sets Alipay payment
 * back to unpaid and empties the registered media paths. The helpers drive the main looper
 * (waitFor, click), read results (toast, next, shared), write PNG inputs and run a full phone
 * login through HttpCommon.
 */
package com.yc.screenshot;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.bumptech.glide.Glide;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.File10Util;
import com.yc.screenshot.ui.ShareActivity;
import com.yc.screenshot.utils.VipUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import com.alipay.sdk.app.PayTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the server stand-in, fresh EventBus and VipUtils state, photo files, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    /**
     * Static, so the server's in-memory codes, tokens and VIP flags outlive a single test; reset
     * does not clear them.
     */
    protected static final AppServer server = AppServer.start();

    @Before
    public void reset() throws Exception {
        BasisInfo.server = server.url();
        // Sets EventBus's private static defaultInstance to null by reflection, so the next
        // getDefault() builds a new bus and subscribers from an earlier test receive nothing.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Reads VipUtils' static preferences and editor again from MyApplication.context, so they
        // do not keep pointing at storage from an earlier test.
        VipUtils.sp = MyApplication.context.getSharedPreferences("config", 0);
        VipUtils.editor = VipUtils.sp.edit();
        PayTask.setPaidForTest(false);
        MediaProvider.paths.clear();
    }

    @After
    public void tearDown() {
        // Releases Glide's singleton, so image loads in the next test start from a new instance.
        Glide.tearDown();
    }

    /** Runs the main looper (and its clock) until the condition holds; other threads post back to it. */
    protected static void waitFor(BooleanSupplier done) {
        // Runs at most 500 rounds of 10 ms looper time plus 10 ms of real sleep, about 10 s in
        // total; the sleep gives background threads time to finish and post their callbacks.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        // Checks once more after the loop, so a condition that became true in the last round still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void click(View v) {
        // Fails if the view has no click listener; idle then runs whatever the listener posted to
        // the main thread.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** After a save: the screen closes and opens the share screen on a file in the album folder. */
    protected static File shared(Activity a) {
        // The test waits for the screen to finish before reading the started intent. The photo
        // extra must sit directly in File10Util's "image" folder.
        waitFor(a::isFinishing);
        Intent i = next(a);
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        File f = new File(i.getStringExtra("photo"));
        assertEquals(File10Util.getBasePath("image"), f.getParent());
        return f;
    }

    /** A solid-colour PNG of the given size, as the picker would return it. */
    protected static String photo(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(MyApplication.context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so a decoded file has exactly w, h
            // and the colour given.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    protected static ArrayList<String> photos(int n) throws Exception {
        ArrayList<String> list = new ArrayList<>();
        // Photo i is 200 wide and 100+50i tall with red 40i; for example photos(3) gives heights
        // 100, 150 and 200 and reds 0, 40 and 80, so each photo can be told apart by its size.
        for (int i = 0; i < n; i++) list.add(photo("p" + i, 200, 100 + 50 * i, Color.rgb(40 * i, 100, 200)));
        return list;
    }

    /** Logs in through the real phone login against the stand-in, optionally as a VIP. */
    protected static void login(String phone, boolean vip) {
        // VIP state is set on the server before the login, so the user record returned by
        // phoneLogin already carries it.
        server.setVip(phone, vip);
        // A one-slot array lets the anonymous listener store either the success object or the
        // error message; each wait only checks that some reply came, not which one.
        Object[] done = new Object[1];
        BaseHttpListener l = new BaseHttpListener() {
            public void success(Object o) { done[0] = o; }
            public void error(String msg) { done[0] = msg; }
        };
        HttpCommon.getCode(phone, l);
        waitFor(() -> done[0] != null);
        // Cleared so the second wait sees the login reply and not the code reply.
        done[0] = null;
        // codeFor returns the code the server generated for this phone in the getCode step.
        HttpCommon.phoneLogin(phone, server.codeFor(phone), l);
        waitFor(() -> done[0] != null);
    }

    /** The phone's images for the picker: the media provider answers with these file paths. */
    public static class MediaProvider extends ContentProvider {
        public static final List<String> paths = new ArrayList<>();

        /**
         * Adds to the static list, which reset clears, and registers the provider under the
         * "media" authority, so queries for that authority reach query below.
         */
        static void register(String... files) {
            for (String f : files) paths.add(f);
            Robolectric.setupContentProvider(MediaProvider.class, "media");
        }

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query, whatever its URI, projection or selection, returns one DATA column with
            // one row per registered path in insertion order; an empty list gives an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
