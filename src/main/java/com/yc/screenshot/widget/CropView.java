/*
 * Draws a resizable crop rectangle over an image, dims everything outside it, and reports the
 * rectangle through getLocation. All rectangles are in the parent's coordinates. setImageView must
 * be called first to record where the image sits, and the box starts as the whole image. A
 * touch-down picks which edges to drag. Later moves push those edges, clamped to the image and to
 * a minimum size of 50dp.
 */
package com.yc.screenshot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.utils.DeviceUtils;

/**
 * 裁剪框，盖在图片上。坐标都是父布局（也是图片容器的父布局）里的坐标
 */
public class CropView extends View {
    private final Rect bounds = new Rect();//图片范围
    private final Rect box = new Rect();//裁剪框
    private final Paint paint = new Paint();
    /**
     * The smallest allowed box width and height, so opposite edges never cross.
     */
    private final int min = DeviceUtils.dip2px(50);
    /**
     * Within this distance of an edge, that edge is grabbed even if the other axis is nearer.
     */
    private final int touch = DeviceUtils.dip2px(24);
    private boolean dragL, dragT, dragR, dragB;
    private ImageView photo;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(DeviceUtils.dip2px(2));
    }

    /**
     * 裁剪框 = 图片在它容器里的位置 + 容器的位置
     */
    public void setImageView(ImageView photo) {
        this.photo = photo;
        View p = (View) photo.getParent();
        bounds.set(p.getLeft() + photo.getLeft(), p.getTop() + photo.getTop(),
                p.getLeft() + photo.getRight(), p.getTop() + photo.getBottom());
        reset();
    }

    //换到裁剪时底栏变了，容器变高，图片跟着移动：重新取范围
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-reading the bounds also resets the box to the full image, which drops any earlier
        // drag.
        if (changed && photo != null) setImageView(photo);
    }

    public void reset() {
        box.set(bounds);
        invalidate();
    }

    public int[] getLocation() {
        return new int[]{box.left, box.top, box.right, box.bottom};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are local to this view; adding its left and top converts them to the
        // parent coordinates the box uses.
        int x = (int) event.getX() + getLeft();
        int y = (int) event.getY() + getTop();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //拖最近的边，两条边都在手指附近就拖角
                int dx = Math.min(Math.abs(x - box.left), Math.abs(x - box.right));
                int dy = Math.min(Math.abs(y - box.top), Math.abs(y - box.bottom));
                // Example with touch = 72px: 10px from box.left and 200px from both horizontal
                // edges gives dx = 10 and dy = 200, so only a vertical edge moves; at 30px and
                // 40px both are under 72 and a corner moves. A tie between dx and dy favours the
                // vertical edges.
                boolean h = dx <= dy || dx < touch, v = dy < dx || dy < touch;
                // Matching the nearer distance picks the left edge; if left and right are equally
                // near, left wins.
                dragL = h && Math.abs(x - box.left) == dx;
                dragR = h && !dragL;
                dragT = v && Math.abs(y - box.top) == dy;
                dragB = v && !dragT;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each edge is clamped twice: kept at least min away from its opposite edge, and
                // kept inside the image. For example, with box.right = 600 and min = 150, dragging
                // the left edge to 500 stops it at 450.
                if (dragL) box.left = Math.max(bounds.left, Math.min(x, box.right - min));
                if (dragR) box.right = Math.min(bounds.right, Math.max(x, box.left + min));
                if (dragT) box.top = Math.max(bounds.top, Math.min(y, box.bottom - min));
                if (dragB) box.bottom = Math.min(bounds.bottom, Math.max(y, box.top + min));
                invalidate();
                break;
        }
        // Returns true for every event, so the whole gesture stays with this view after the down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifting the canvas by the view's position lets everything be drawn in parent
        // coordinates, the same space as box.
        canvas.translate(-getLeft(), -getTop());
        int l = getLeft(), t = getTop(), r = getRight(), b = getBottom();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // The four dim rectangles cover the areas above, below, left of and right of the box,
        // leaving its interior undimmed.
        canvas.drawRect(l, t, r, box.top, paint);
        canvas.drawRect(l, box.bottom, r, b, paint);
        canvas.drawRect(l, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, r, box.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(box, paint);
    }
}
