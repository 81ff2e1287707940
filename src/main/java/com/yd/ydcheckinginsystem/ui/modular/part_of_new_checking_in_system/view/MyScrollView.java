/*
 * Extends ScrollView so each scroll change is passed on to one listener, together with the new and
 * old offsets. The override calls the framework first and the listener after, so scrolling works
 * the same whether or not a listener is set.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to one listener, so a screen can react to how far
 * its content has been scrolled.
 */
public class MyScrollView extends ScrollView {

    /**
     * Only one listener is held; setting a new one replaces the old one, and null stops the
     * callbacks.
     */
    private ScrollViewListener scrollViewListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * l and t are the new horizontal and vertical offsets, oldl and oldt the previous ones.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the change is handled by ScrollView alone.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
