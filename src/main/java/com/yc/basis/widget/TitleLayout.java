/*
 * Inflates a fixed title-bar layout into itself and fills the title and right text from XML
 * attributes. The right text view stays hidden when no rightText attribute is given. Callers can
 * later change the title, set the right text with colours, and attach a click listener to it.
 */
package com.yc.basis.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * Title bar: back arrow (finishes the activity), title, optional right text.
 * Attributes titleText and rightText.
 */
public class TitleLayout extends FrameLayout {

    private final TextView title, right;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_title, this);
        title = findViewById(R.id.tv_title_text);
        right = findViewById(R.id.tv_title_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        title.setText(a.getString(R.styleable.TitleLayout_titleText));
        String rightText = a.getString(R.styleable.TitleLayout_rightText);
        a.recycle();
        right.setText(rightText);
        right.setVisibility(rightText == null ? View.GONE : View.VISIBLE);
        // The context is cast to Activity, so this view must be inflated with an activity context
        // for the back button to work.
        findViewById(R.id.iv_title_back).setOnClickListener(v -> ((Activity) getContext()).finish());
    }

    public void setRightTvClick(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setTvRight(String text, int bgColor, int textColor) {
        right.setText(text);
        right.setBackgroundColor(bgColor);
        right.setTextColor(textColor);
        // The right text is always made visible, even if it was hidden at construction for lacking
        // the attribute.
        right.setVisibility(View.VISIBLE);
    }
}
