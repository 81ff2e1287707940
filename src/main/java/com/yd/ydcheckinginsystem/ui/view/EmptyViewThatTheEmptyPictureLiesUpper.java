package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;

import org.xutils.common.util.DensityUtil;

/**
 * Like EmptyView, but the picture sits in the upper part of the view instead of its middle, and
 * each show names the picture to use. It starts hidden.
 */
public class EmptyViewThatTheEmptyPictureLiesUpper extends LinearLayout {

    private ImageView emptyIv;
    private TextView emptyTv;

    public EmptyViewThatTheEmptyPictureLiesUpper(Context context) {
        super(context);
        init(context);
    }

    public EmptyViewThatTheEmptyPictureLiesUpper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setPadding(0, DensityUtil.dip2px(80), 0, 0);
        inflate(context, R.layout.layout_empty_view, this);
        emptyIv = findViewById(R.id.emptyIv);
        emptyTv = findViewById(R.id.emptyTv);
        setVisibility(GONE);
    }

    /**
     * @param msg         text under the picture; an empty one hides the text line
     * @param drawableRes the picture
     */
    public void show(String msg, int drawableRes) {
        emptyIv.setImageResource(drawableRes);
        emptyTv.setText(msg);
        emptyTv.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
