/*
 * Adds a 300 ms debounce, measured with System.currentTimeMillis, to BaseQuickAdapter item clicks.
 * Accepted clicks and their time are forwarded to the abstract four-argument onItemClick.
 */
package com.yd.ydcheckinginsystem.util;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.xutils.common.util.LogUtil;

public abstract class OnQuickItemSingleClickListener implements OnItemClickListener {

    private final long QUICK_EVENT_TIME_SPAN = 300;
    private long lastClickTime = 0L;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long spanTime = System.currentTimeMillis() - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted click. Example: after an accepted click at t, taps at t+200 and t+350 are
        // dropped and accepted respectively.
        if (spanTime > 0 && spanTime < QUICK_EVENT_TIME_SPAN) {
            LogUtil.d("onItemClick cancelled: " + spanTime);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onItemClick(adapter, view, position, lastClickTime);
    }

    /**
     * 执行点击操作
     * @param clickTime 点击时间 {@link System#currentTimeMillis()}
     */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position, long clickTime);
}
