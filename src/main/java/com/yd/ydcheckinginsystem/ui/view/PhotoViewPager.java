package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.xutils.common.util.LogUtil;

/**
 * ViewPager for pages holding zoomable PhotoViews. A pinch that ends while the pager is taking
 * over the gesture can make ViewPager read a pointer index that no longer exists; the
 * IllegalArgumentException this throws is dropped, so the gesture is only not intercepted.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.e("onInterceptTouchEvent", e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.e("onTouchEvent", e);
            return false;
        }
    }
}
