/*
 * Loads the URL from the "url" extra in a WebView and turns the whole page into one saved image.
 * The title button checks storage permission, login and VIP status in that order, then save()
 * measures the page, captures it one view height at a time and passes the pieces to mergeBitmap,
 * which draws them onto a single bitmap and hands it to SaveUtils. A successful save opens
 * ShareActivity with the file path, counts the use in VipUtils, posts a CloseEvent that also
 * closes the photo list screen, and finishes. Back presses walk the WebView history before
 * leaving.
 */
package com.yc.screenshot.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.WebJsUtils;
import com.yc.screenshot.R;
import com.yc.screenshot.dialog.LoginDialog;
import com.yc.screenshot.event.CloseEvent;
import com.yc.screenshot.utils.SaveUtils;
import com.yc.screenshot.utils.VipUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * webView加载网址
 */
public class WebSaveActivity extends BasisBaseActivity {
    private WebView mWebView;
    /**
     * Request code passed to the permission request made by the capture button.
     */
    private final int wyjtCode = 10401;
    private ProgressBar bar;
    /**
     * Set by save() and read by mergeBitmap(): the full page height and the part left below the
     * last whole view height.
     */
    int contentHeight, surplusScrollHeight;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);

        //防止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mWebView = findViewById(R.id.web);
        mWebView.setVerticalScrollBarEnabled(false);//设置隐藏webView中的滚动条
        bar = findViewById(R.id.pb_webView);
        setTextBlack(true);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString());
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        mWebSettings.setSupportZoom(false);// 不支持缩放
        mWebSettings.setUseWideViewPort(true);//告诉WebView加载页面是否支持使用屏幕的宽度，默认为false。
        mWebSettings.setBuiltInZoomControls(false);// 不缩放
        mWebSettings.setDisplayZoomControls(false);//隐藏内置的缩放控件
        mWebSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染的优先级
        mWebSettings.setLoadsImagesAutomatically(true);//自动加载图片
        /**
         * 本地缓存
         */
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);// 设置数据库可用
        // Exposes a WebJsUtils instance to page scripts under the name Android.
        mWebView.addJavascriptInterface(new WebJsUtils(this), "Android");


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar once loading reaches 100; until then it tracks the percentage.
                if (newProgress >= 100) {
                    //加载完毕
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView and returns true, so navigation
                // stays inside the app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        //接管回退键
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on key-down, so one back press steps back one page; returning false lets
            // other keys, and back with no history, fall through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
            return false;
        });
        titleLayout.setTitleText("网页截长图");
        titleLayout.setTvRight("截长图", getResources().getColor(R.color.main_color), Color.WHITE);
        titleLayout.setRightTvClick(v -> {
            // Stops here when PermissionUtils reports storage access is not granted; the request
            // carries wyjtCode.
            if (!isPermission(wyjtCode)) {
                return;
            }
            if (!SPUtils.isLogin()) {
                new LoginDialog(this).myShow();
                return;
            }

            // Non-VIP users get a dialog whose OK button opens VipActivity, and nothing is
            // captured.
            if (!VipUtils.isVip()) {
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
                commonDialog.setOk("开通VIP");
                commonDialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object baseDialog) {
                        startActivity(new Intent(getApplicationContext(), VipActivity.class));
                    }
                });
                commonDialog.myShow();
            } else {
                // The loading layer stays up until mergeBitmap's save callback removes it.
                showLoadLayout();
                save();
            }
        });
        // Loading starts only after the back-key and capture handlers are in place.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void save() {
        // A measure spec of 0 is UNSPECIFIED with no size limit, so the WebView reports the full
        // page height rather than its on-screen height.
        mWebView.measure(0, 0);//主动计算出当前View的高和宽
        contentHeight = mWebView.getMeasuredHeight();//网页总高度
        int height = mWebView.getHeight();//WebView可见高度
        // Example: a 2500 px page in a 1000 px view gives 2 full captures and 500 px left over.
        int totalScrollCount = contentHeight / height;//需要滑动的次数
        surplusScrollHeight = contentHeight - height*totalScrollCount;//剩余高度
        // Posting runs the captures on the UI thread after the current message, since scrolling
        // and drawing need the view.
        mWebView.post(new Runnable() {
            public void run() {
                List<Bitmap> list = new ArrayList<>();
                for (int i = 0; i < totalScrollCount; i++) {
                    // The first capture uses whatever scroll offset the view already has; each
                    // later one scrolls down one view height, so with 1000 px it captures at
                    // offsets 0 and 1000.
                    if (i > 0) {
                        mWebView.setScrollY(height * i);
                    }
                    list.add(getScreenshot(mWebView));
                }
                if (surplusScrollHeight > 0) {
                    // Asks to scroll to the page height so the final capture holds the page's
                    // bottom, from which mergeBitmap uses only the lowest surplusScrollHeight
                    // rows.
                    mWebView.setScrollY(contentHeight);
                    list.add(getScreenshot(mWebView));
                }
                mergeBitmap(list);
            }
        });
    }

    // 截图
    private Bitmap getScreenshot(View v) {
        // The drawing cache renders the view as it looks now; createBitmap makes the bitmap kept
        // in the list before the cache is switched off again.
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    //合并
    public void mergeBitmap(List<Bitmap> list) {
        // The result takes the first capture's width and the measured page height, in RGB_565,
        // which stores no alpha.
        int width = list.get(0).getWidth();
        Bitmap combineBitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(combineBitmap);
        Paint paint = new Paint();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Bitmap bitmap = list.get(i);
            // Each capture is as tall as the view, so piece i starts i view heights down.
            float top = bitmap.getHeight() * i;
            Rect rect;
            RectF rectF;
            // For the leftover piece, the source is the capture's bottom surplusScrollHeight rows
            // and the target is the matching strip at the end: with 1000 px captures and 500 px
            // left, rows 500 to 1000 land at 2000 to 2500.
            if (i == size - 1 && surplusScrollHeight > 0) {
                rect = new Rect(0, bitmap.getHeight() - surplusScrollHeight, bitmap.getWidth(), bitmap.getHeight());
                rectF = new RectF(0, top, bitmap.getWidth(), top + surplusScrollHeight);
            } else {
                rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                rectF = new RectF(0, top, bitmap.getWidth(), top + bitmap.getHeight());
            }
            canvas.drawBitmap(bitmap, rect, rectF, paint);
        }
        SaveUtils.saveBitmap(combineBitmap, new BaseDownloadCallBack() {
            @Override
            public void progress(int progress) {

            }

            @Override
            public void success(String path) {
                MyLog.d("保存的图片   "+path);
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("photo", path);
                startActivity(intent);
                VipUtils.saveNumber();
                // This flag makes SelectPhotoOkActivity finish as well.
                EventBus.getDefault().post(new CloseEvent("关闭图片选择界面"));
                finish();
                removeLoadLayout();
            }

            @Override
            public void failed() {
                MyLog.d("保存失败   ");
                removeLoadLayout();
            }
        });
    }

    private boolean isPermission(int code) {
        return PermissionUtils.isPermission(this, "该操作需要存储权限，用于保存图片到本地", new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the permission names are passed on to PermissionUtils; grantResults is not read
        // here.
        PermissionUtils.verificationPermission(this, permissions);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Detaching first means the view hierarchy no longer refers to the WebView when
            // destroy() releases it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through history when possible; otherwise the activity finishes, and the key
        // event still goes on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键 时的操作
            try {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();// 后退
                    return true;
                } else {
                    finish();
                }
            } catch (Exception e) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void baseClick(View v) {

    }
}
