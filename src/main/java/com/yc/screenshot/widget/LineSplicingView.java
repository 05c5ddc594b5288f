/*
 * Stacks a list of bitmaps into one tall column where each image overlaps the next, and lets the
 * user drag it up and down. setBitmaps adds images and calls setMHeight, which works out the total
 * height and resizes the view. onDraw and getBitmap use the same placement loop: one draws to the
 * screen, the other to a new bitmap.
 */
package com.yc.screenshot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yc.basis.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

//直列拼接
public class LineSplicingView extends View {
    private List<Bitmap> bitmaps = new ArrayList<>();
    private int maxHeight;
    private int mHeight = DeviceUtils.dip2px(30);

    public LineSplicingView(Context context) {
        this(context, null);
    }

    public LineSplicingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineSplicingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    private int lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When a limit below blocks the move, lastY is not updated, so the next dy is
                // measured from the last position that actually scrolled.
                int dy = (int) event.getRawY() - lastY;
                if (dy > 0 && getScrollY() <= -5)
                    break;
                if (dy < 0 && getScrollY() > (maxHeight - DeviceUtils.dip2px(150)))
                    break;
                scrollBy(0, -((int) event.getRawY() - lastY));
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps.addAll(bitmaps);
        setMHeight(DeviceUtils.dip2px(20));
        scrollBy(0, maxHeight / 2);
    }

    public void setMHeight(int mHeight) {
        // The stored step is 20dp plus the argument, so the call from setBitmaps gives 40dp. With
        // three 1000px bitmaps and a 120px step, maxHeight is 1000 + 2 × 120 = 1240.
        this.mHeight = (DeviceUtils.dip2px(20) + mHeight);
        if (bitmaps.size() > 0) {
            this.maxHeight = bitmaps.get(0).getHeight() + (bitmaps.size() - 1) * this.mHeight;
        }
        // This needs layout params and a View parent, so call it only after the view is attached.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = maxHeight;
        setLayoutParams(layoutParams);
        ((View) getParent()).invalidate();
        invalidate();
    }

    int offset = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmaps are drawn from last to first, so earlier ones paint over later ones. Each bottom
        // edge sits mHeight above the next, which puts bitmap 0 at y 0. In the example above,
        // bitmap 2 lands at y 240.
        for (int i = bitmaps.size() - 1; i >= 0; i--) {
            offset = (bitmaps.size() - 1 - i) * mHeight;
            canvas.drawBitmap(bitmaps.get(i), 0, maxHeight - bitmaps.get(i).getHeight() - offset, null);
        }
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = bitmaps.size() - 1; i >= 0; i--) {
            offset = (bitmaps.size() - 1 - i) * mHeight;
            canvas.drawBitmap(bitmaps.get(i), 0, maxHeight - bitmaps.get(i).getHeight() - offset, null);
        }
        return bitmap;
    }
}
