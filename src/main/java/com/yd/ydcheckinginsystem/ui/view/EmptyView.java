package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;

/**
 * Placeholder shown in place of a list that has nothing to show: the no-data picture with a
 * message under it, centred. It starts hidden; show puts it up with a message and hide takes it
 * down again.
 */
public class EmptyView extends LinearLayout {

    private TextView emptyTv;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.layout_empty_view, this);
        emptyTv = findViewById(R.id.emptyTv);
        setVisibility(GONE);
    }

    /**
     * An empty message hides the text line and leaves only the picture.
     */
    public void show(String msg) {
        emptyTv.setText(msg);
        emptyTv.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
