/*
 * Debounces AdapterView item clicks with a 600 ms window measured on the wall clock. Accepted
 * clicks and their timestamp go to the abstract five-argument onItemClick.
 */
package com.yd.ydcheckinginsystem.util;

import android.view.View;
import android.widget.AdapterView;

import org.xutils.common.util.LogUtil;

public abstract class OnItemSingleClickListener implements AdapterView.OnItemClickListener {

    private final long QUICK_EVENT_TIME_SPAN = 600;
    private long lastClickTime = 0L;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long spanTime = System.currentTimeMillis() - lastClickTime;
        // A span of zero or below, as after the clock is set back, is accepted. Example: clicks at
        // 5000 ms and 5500 ms give 500 < 600, so the second is dropped.
        if (spanTime > 0 && spanTime < QUICK_EVENT_TIME_SPAN) {
            LogUtil.d("onItemClick cancelled: " + spanTime);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onItemClick(parent, view, position, id, lastClickTime);
    }

    /**
     * 执行点击操作
     *
     * @param clickTime 点击的时间 {@link System#currentTimeMillis()}
     */
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id, long clickTime);


}
