/*
 * Wraps a piece of text or a sticker in a movable overlay with a white frame, a delete button at
 * top-left and a scale-rotate handle at bottom-right. Dragging the body changes its translation.
 * Dragging the handle scales and rotates the view about its centre. Delete removes the view from
 * its parent and reports it through RemoveListener. Every touch-down calls the listener's update
 * and shows the frame again, and cleanEdit hides the frame and buttons. A RemoveListener must be
 * set before the first touch or delete click, because both call it directly.
 */
package com.yc.screenshot.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.screenshot.R;

/**
 * 图片上可移动的文字或贴纸。拖动移动，右下角缩放旋转，左上角删除
 */
public class EditView extends FrameLayout {
    private final FrameLayout content;//文字或贴纸，带边框
    private final GradientDrawable frame = new GradientDrawable();
    private final ImageView delete, scale;
    private EditText edit;
    private RemoveListener removeListener;
    private float oldX, oldY;
    private boolean move;
    /**
     * Minimum finger travel, taken from the system touch slop, before a gesture counts as a drag.
     */
    private final int slop;

    public EditView(Context context) {
        super(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        int size = DeviceUtils.dip2px(20);
        frame.setStroke(DeviceUtils.dip2px(1), Color.WHITE);
        content = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half-button margins centre each 20dp corner button on a corner of the framed content.
        lp.setMargins(size / 2, size / 2, size / 2, size / 2);
        addView(content, lp);
        delete = new ImageView(context);
        delete.setImageResource(R.drawable.edit_view_delete);
        addView(delete, new LayoutParams(size, size, Gravity.LEFT | Gravity.TOP));
        scale = new ImageView(context);
        scale.setImageResource(R.drawable.edit_view_scale);
        addView(scale, new LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM));

        delete.setOnClickListener(v -> {
            ((ViewGroup) getParent()).removeView(this);
            // The listener is told after removal, so it sees the view already detached.
            removeListener.remove(this);
        });
        scale.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                requestDisallowInterceptTouchEvent(true);//拖按钮时不算移动
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //以中心点缩放、旋转：距离之比为缩放，角度之差为旋转
                int[] p = new int[2];
                ((View) getParent()).getLocationOnScreen(p);
                // The centre in screen coordinates is the parent's screen position plus the layout
                // position, translation and half the size. Scale and rotation pivot at the view's
                // centre by default, so they do not move this point.
                float cx = p[0] + getLeft() + getTranslationX() + getWidth() / 2f;
                float cy = p[1] + getTop() + getTranslationY() + getHeight() / 2f;
                // Example: if the finger moves from 100px to 120px from the centre, s = 1.2 and
                // both scales grow by 20%. The rotation adds the change in the finger's angle
                // around the centre.
                float s = (float) (Math.hypot(event.getRawX() - cx, event.getRawY() - cy) / Math.hypot(oldX - cx, oldY - cy));
                setScaleX(getScaleX() * s);
                setScaleY(getScaleY() * s);
                setRotation(getRotation() + (float) Math.toDegrees(Math.atan2(event.getRawY() - cy, event.getRawX() - cx)
                        - Math.atan2(oldY - cy, oldX - cx)));
                //按钮保持原大小
                for (View h : new View[]{delete, scale}) {
                    // Dividing by the view's scale cancels it for the buttons, so they keep their
                    // on-screen size. scaleX serves for both axes because the two scales are
                    // always multiplied together.
                    h.setScaleX(1 / getScaleX());
                    h.setScaleY(1 / getScaleX());
                }
            }
            // The position is stored on every event, including the down, so each move is measured
            // from the previous event.
            oldX = event.getRawX();
            oldY = event.getRawY();
            return true;
        });
        select();
    }

    public void setEditText() {
        edit = new EditText(getContext());
        edit.setHint("点击输入文字");
        edit.setBackground(null);
        edit.setGravity(Gravity.CENTER);
        edit.setPadding(0, 0, 0, 0);
        content.addView(edit);
    }

    public void setImageView(Object url) {
        ImageView iv = new ImageView(getContext());
        if (url instanceof Integer) {
            iv.setImageResource((Integer) url);
        } else {
            GlideUtil.loadImage(url, iv);
        }
        content.addView(iv);
    }

    /**
     * 放在图片中间，需要已设置FrameLayout.LayoutParams
     */
    public void setLocation(ImageView photo) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.leftMargin = photo.getLeft() + (photo.getWidth() - lp.width) / 2;
        lp.topMargin = photo.getTop() + (photo.getHeight() - lp.height) / 2;
        setLayoutParams(lp);
    }

    //去掉边框和按钮
    public void cleanEdit() {
        content.setBackground(null);
        delete.setVisibility(GONE);
        scale.setVisibility(GONE);
    }

    private void select() {
        content.setBackground(frame);
        delete.setVisibility(VISIBLE);
        scale.setVisibility(VISIBLE);
    }

    //文字不能再编辑，用于截图
    public void setEditView() {
        // Only text overlays have an EditText; sticker overlays skip this.
        if (edit != null) {
            edit.setHint(null);
            edit.setCursorVisible(false);
            edit.setFocusable(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The listener's update runs on every touch-down, before this view shows its frame and
            // buttons again.
            removeListener.update();
            select();
            oldX = event.getRawX();
            oldY = event.getRawY();
            move = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //移动超过一点距离才算拖动，否则交给文字输入框
            move = Math.abs(event.getRawX() - oldX) > slop || Math.abs(event.getRawY() - oldY) > slop;
        }
        // Once the slop is passed, returning true takes the rest of the gesture away from the
        // child views, and the EditText receives a cancel.
        return move;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves translate the view; adding the raw delta since the last event makes it follow
        // the finger in screen pixels.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setTranslationX(getTranslationX() + event.getRawX() - oldX);
            setTranslationY(getTranslationY() + event.getRawY() - oldY);
        }
        oldX = event.getRawX();
        oldY = event.getRawY();
        return true;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * remove is called when the delete button detaches this view, and update is called on each
     * touch-down.
     */
    public interface RemoveListener {
        void remove(EditView v);

        void update();
    }
}
