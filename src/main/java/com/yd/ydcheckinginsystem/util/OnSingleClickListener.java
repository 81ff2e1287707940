/*
 * Debounces View clicks with a one-second window. Accepted clicks go to the abstract two-argument
 * onClick together with their currentTimeMillis timestamp.
 */
package com.yd.ydcheckinginsystem.util;

import android.view.View;

import org.xutils.common.util.LogUtil;

/**
 *  防重复点击；
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private final long QUICK_EVENT_TIME_SPAN = 1_000;
    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        // The span is checked before lastClickTime is updated. Example: a second tap 400 ms later
        // gives 400 < 1000 and is dropped.
        long spanTime = System.currentTimeMillis() - lastClickTime;
        if (spanTime > 0 && spanTime < QUICK_EVENT_TIME_SPAN) {
            LogUtil.d("onItemClick cancelled: " + spanTime);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onClick(v, lastClickTime);
    }

    /**
     * 执行点击操作
     *
     * @param clickTime 点击的时间 {@link System#currentTimeMillis()}
     */
    public abstract void onClick(View v, long clickTime);


}
