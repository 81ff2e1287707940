/*
 * A RelativeLayout that reports its own measured size to a KPSwitchRootLayoutHandler before every
 * measure pass, then measures as a normal RelativeLayout.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.handler.KPSwitchRootLayoutHandler;

/**
 * Panel and keyboard switch root RelativeLayout.
 */
public class KPSwitchRootRelativeLayout extends RelativeLayout {

    /**
     * Created in init(), which each of the four constructors calls, so it is set before the first
     * onMeasure.
     */
    private KPSwitchRootLayoutHandler conflictHandler;

    public KPSwitchRootRelativeLayout(Context context) {
        super(context);
        init();
    }

    public KPSwitchRootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KPSwitchRootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KPSwitchRootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        conflictHandler = new KPSwitchRootLayoutHandler(this);
    }

    /**
     * MeasureSpec.getSize drops the mode bits, so an EXACTLY 1080 spec and an AT_MOST 1080 spec
     * both pass 1080. The handler runs before super.onMeasure measures the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Pass the measured width and height to conflictHandler.
        conflictHandler.handleBeforeMeasure(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
