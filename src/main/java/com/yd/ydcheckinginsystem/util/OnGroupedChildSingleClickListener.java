/*
 * Debounces child clicks from a grouped RecyclerView adapter. A click that arrives less than 300
 * ms after the last accepted one is logged and dropped. Otherwise its time is recorded and passed
 * to the abstract five-argument onChildClick. Each instance keeps its own last-click time, so one
 * instance shared by several views debounces them together.
 */
package com.yd.ydcheckinginsystem.util;

import android.os.SystemClock;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import org.xutils.common.util.LogUtil;

public abstract class OnGroupedChildSingleClickListener implements GroupedRecyclerViewAdapter.OnChildClickListener {

    private final long QUICK_EVENT_TIME_SPAN = 300;
    private long lastClickTime = 0l;

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the interval. Example:
        // an accepted click at 1000 ms and another at 1200 ms give 200 < 300, so the second is
        // dropped.
        long spanTime = SystemClock.elapsedRealtime() - lastClickTime;
        if (spanTime > 0 && spanTime < QUICK_EVENT_TIME_SPAN) {
            LogUtil.d("onChildClick cancelled: " + spanTime);
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onChildClick(adapter, holder, groupPosition, childPosition, lastClickTime);
    }

    /**
     * 执行点击操作
     *
     * @param adapter
     * @param holder
     * @param groupPosition
     * @param childPosition
     * @param clickTime             点击时间 {@link SystemClock#elapsedRealtime()}
     */
    public abstract void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition, long clickTime);
}
