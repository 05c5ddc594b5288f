/*
 * Places one photo sticker inside a container and lets the user edit it in place. Dragging the
 * image moves it through its margins, dragging the scale handle scales and rotates it about its
 * centre, and two buttons mirror or remove it. Both touch listeners share oldX and oldY as the
 * last raw screen position, and each resets them on ACTION_DOWN. Touching the image brings the
 * sticker to the front, showing its controls and hiding those of every other child.
 */
package com.yc.screenshot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.basis.base.BaseClickListener;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.ImageUtil;
import com.yc.basis.utils.MyLog;
import com.yc.screenshot.R;

public class FreeFightPhotoUtils implements BaseClickListener {
    private View view, bk;
    private ImageView delete, jingxiang, scale, icon;

    private ViewGroup layout;
    private FrameLayout.LayoutParams layoutLp;
    private float oldX, oldY;
    private Bitmap bitmap;
    private Point center = new Point();
    private Point oldP = new Point();
    private Point newP = new Point();
    private float cha;
    private FreeListener freeListener;
    private String path;
    private int[] location = new int[2];

    public FreeFightPhotoUtils(Context context, String path, ViewGroup layout, boolean isPhoto) {
        this.path = path;
        this.layout = layout;
        bitmap = ImageUtil.zoomBitmap(path, DeviceUtils.dip2px(80), DeviceUtils.dip2px(100));
        // Inflating with a null root drops the root's XML layout params, which is why explicit
        // params are set before the view is added.
        view = LayoutInflater.from(context).inflate(R.layout.activity_free_fight_photo, null, false);
        delete = view.findViewById(R.id.iv_free_fight_photo_delete);
        jingxiang = view.findViewById(R.id.iv_free_fight_photo_jingxiang);
        scale = view.findViewById(R.id.iv_free_fight_photo_scale);
        icon = view.findViewById(R.id.iv_free_fight_photo_icon);
        bk = view.findViewById(R.id.view_free_fight_photo_bk);
        delete.setOnClickListener(this);
        jingxiang.setOnClickListener(this);


        icon.setImageBitmap(bitmap);

        icon.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldX = event.getRawX();
                    oldY = event.getRawY();
                    // Removing and re-adding puts this sticker last among the container's
                    // children, so it draws on top and moveSelect can skip it as the last child.
                    layout.removeView(this.view);
                    layout.addView(this.view);
                    moveSelect();
                    setSelect(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    layoutLp = (FrameLayout.LayoutParams) this.view.getLayoutParams();

                    layoutLp.topMargin += event.getRawY() - oldY;
                    layoutLp.leftMargin += event.getRawX() - oldX;
                    oldY = event.getRawY();
                    oldX = event.getRawX();

                    this.view.setLayoutParams(layoutLp);

                    break;
            }
            return true;
        });


        scale.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldX = event.getRawX();
                    oldY = event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:

                    layout.getLocationOnScreen(location);

                    // With the pivot at the centre, scaling and rotation leave the centre fixed,
                    // so left plus half the width still finds it on screen.
                    this.view.setPivotX(this.view.getWidth() / 2.0f);
                    this.view.setPivotY(this.view.getHeight() / 2.0f);

                    // The finger is in screen coordinates, so the centre is too.
                    center.x = location[0] + this.view.getLeft() + (int) this.view.getPivotX();
                    center.y = location[1] + this.view.getTop() + (int) this.view.getPivotY();

                    newP.x = (int) event.getRawX();
                    newP.y = (int) event.getRawY();

                    oldP.x = (int) oldX;
                    oldP.y = (int) oldY;

                    suoFang();

                    xuanZhuang();

                    oldX = event.getRawX();
                    oldY = event.getRawY();
                    break;
            }
            return true;
        });


        view.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth() + DeviceUtils.dip2px(10), bitmap.getHeight() + DeviceUtils.dip2px(10)));
        setSelect(isPhoto);
        layout.addView(view);
    }


    private void xuanZhuang() {
        if (isDirection(oldP, newP, center)) {
            view.setRotation(view.getRotation() + degre(oldP, newP, center));
        } else {
            view.setRotation(view.getRotation() - degre(oldP, newP, center));
        }
    }

    private void suoFang() {
        // Ratio of the finger's new distance from the centre to its old one: moving from 100 to
        // 110 pixels away gives 1.1, growing the sticker by 10 percent. An old distance of zero
        // gives Infinity or NaN under float division.
        cha = getP1ToP2(newP, center) / getP1ToP2(oldP, center);

        view.setScaleX(view.getScaleX() * cha);
        view.setScaleY(view.getScaleY() * cha);
        // The controls are counter-scaled by the inverse of the sticker's scale so they keep their
        // on-screen size. scaleX serves for both axes because X and Y are always multiplied by the
        // same ratio.
        delete.setScaleX(1 / view.getScaleX());
        delete.setScaleY(1 / view.getScaleX());
        jingxiang.setScaleX(1 / view.getScaleX());
        jingxiang.setScaleY(1 / view.getScaleX());
        scale.setScaleX(1 / view.getScaleX());
        scale.setScaleY(1 / view.getScaleX());
    }

    private float getP1ToP2(Point p1, Point p2) {
        return (float) (Math.sqrt(Math.pow((p1.x - p2.x), 2) + Math.pow((p1.y - p2.y), 2)));
    }


    /**
     * Offsets are added to the current margins rather than replacing them, while the rotation is
     * absolute. The pivot comes from the explicit pixel size set in the constructor, so it is
     * valid before measurement.
     */
    public void setLocation(int x, int y, int rotation) {
        layoutLp = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutLp.topMargin += y;
        layoutLp.leftMargin += x;
        view.setLayoutParams(layoutLp);
        view.setPivotY(layoutLp.height / 2.0f);
        view.setPivotX(layoutLp.width / 2.0f);
        view.setRotation(rotation);
    }

    /**
     * Returns the unsigned angle at c between the lines to p1 and p2, using the law of cosines, in
     * degrees from 0 to 180. For example, p1 (10,0), p2 (0,10) and c (0,0) give sides 10, 10 and
     * √200 and a cosine of 0, so the result is 90.
     */
    private float degre(Point p1, Point p2, Point c) {
        double newP_oldP = Math.sqrt(Math.pow((p2.x - p1.x), 2) + Math.pow((p2.y - p1.y), 2));
        double oldP_c = Math.sqrt(Math.pow((p1.x - c.x), 2) + Math.pow((p1.y - c.y), 2));
        double newP_c = Math.sqrt(Math.pow((p2.x - c.x), 2) + Math.pow((p2.y - c.y), 2));
        double cosO = (newP_oldP * newP_oldP - newP_c * newP_c - oldP_c * oldP_c) / (-2 * newP_c * oldP_c);
        double degree = Math.acos(cosO);
        MyLog.i("degre  " + (degree * 180 / Math.PI));
        return (float) (degree * 180 / Math.PI);
    }

    /**
     * 顺时  正  逆时 负
     */
    private boolean isDirection(Point p1, Point p2, Point p) {
        // Sign of the 2D cross product of the c-relative vectors. For p1 (10,0) and p2 (0,10)
        // around (0,0) it is 100, so the result is true; this is clockwise on screen because y
        // grows downward. Collinear points give false.
        return (p1.x - p.x) * (p2.y - p.y) - (p1.y - p.y) * (p2.x - p.x) > 0;
    }


    private void moveSelect() {
        // Stops before the last child, which after the re-add is this sticker. Every other child
        // must contain these four ids, because the results are used without a null check.
        for (int i = 0; i < layout.getChildCount() - 1; i++) {
            layout.getChildAt(i).findViewById(R.id.iv_free_fight_photo_delete).setVisibility(View.GONE);
            layout.getChildAt(i).findViewById(R.id.iv_free_fight_photo_jingxiang).setVisibility(View.GONE);
            layout.getChildAt(i).findViewById(R.id.iv_free_fight_photo_scale).setVisibility(View.GONE);
            layout.getChildAt(i).findViewById(R.id.view_free_fight_photo_bk).setVisibility(View.GONE);
        }
    }

    public void setSelect(boolean isSelect) {
        if (isSelect) {
            delete.setVisibility(View.VISIBLE);
            jingxiang.setVisibility(View.VISIBLE);
            bk.setVisibility(View.VISIBLE);
            scale.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
            jingxiang.setVisibility(View.GONE);
            bk.setVisibility(View.GONE);
            scale.setVisibility(View.GONE);
        }
    }


    public void recycle() {
        try {
            bitmap.recycle();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_free_fight_photo_delete:
                layout.removeView(view);
                // freeListener must be set through setFreeListener before a delete click, because
                // it is called without a null check.
                freeListener.delete(path);
                break;
            case R.id.iv_free_fight_photo_jingxiang:
                Matrix m = new Matrix();
                m.setScale(-1, 1);
                // Scaling x by -1 yields a horizontally mirrored copy that replaces the field, so
                // recycle later acts on the latest copy.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                icon.setImageBitmap(bitmap);
                break;
        }
    }

    public interface FreeListener {
        void delete(String path);
    }

    public void setFreeListener(FreeListener freeListener) {
        this.freeListener = freeListener;
    }
}
