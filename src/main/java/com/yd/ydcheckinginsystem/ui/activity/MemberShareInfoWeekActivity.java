/*
 * Shows, for one chosen Monday-to-Sunday week, how many people at each point have shared
 * recruiting content, with a previous/selected/next week strip above an expandable grouped list.
 * `calendar` holds the selected week and is the state that both the date strip and the request
 * read. Every change to it goes through refreshDateText, which redraws the three labels and calls
 * autoRefresh; that reaches onRefresh and then commonLoadData, which refills pointShareInfos and
 * notifies the adapter. Expansion state is kept on each PointShareInfo, and the adapter reads it
 * to decide how many children a group shows.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 招聘分享情况周统计
 */
@ContentView(R.layout.activity_member_share_info_week)
public class MemberShareInfoWeekActivity extends BaseActivity implements
        OnRefreshListener {

    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.shareCountTv)
    private TextView shareCountTv;
    @ViewInject(R.id.upWeekTv)
    private TextView upWeekTv;
    @ViewInject(R.id.nowWeekTextTv)
    private TextView nowWeekTextTv;
    @ViewInject(R.id.nowWeekTv)
    private TextView nowWeekTv;
    @ViewInject(R.id.nextWeekTv)
    private TextView nextWeekTv;

    /**
     * Grouped adapter that reads pointShareInfos directly for its group and child counts.
     */
    private RvAdapter rvAdapter;
    /**
     * Shared between the activity and the adapter; it is cleared and refilled in place, so the
     * adapter never needs a new reference.
     */
    private List<PointShareInfo> pointShareInfos;
    /**
     * The selected week; only its week matters, since every use moves a copy to a chosen weekday.
     */
    private Calendar calendar;
    /**
     * Scratch calendar used only by nextWeekTvOnClick to test whether the following week has
     * started.
     */
    private Calendar selCal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("招聘分享情况");
        init();
    }

    /**
     * 初始化一些属性
     */
    private void init() {
        // Monday as first day makes DAY_OF_WEEK moves stay inside a Monday-to-Sunday week; setting
        // MONDAY on a Sunday goes back six days instead of forward one.
        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        selCal = Calendar.getInstance();
        selCal.setFirstDayOfWeek(Calendar.MONDAY);
        AppUtil.initSmartRefreshLayout(srl, false);
        srl.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Must exist before the adapter is attached, because the adapter's counts read this list.
        pointShareInfos = new ArrayList<>();
        rvAdapter = new RvAdapter(this);
        rv.setAdapter(rvAdapter);
        // A header tap flips the group's isExpand flag and rebuilds the list, then scrolls to that
        // header so it stays on screen; a negative position is skipped.
        rvAdapter.setOnHeaderClickListener((groupAdapter, holder, groupPosition) -> {
            if (rvAdapter.isExpand(groupPosition)) {
                rvAdapter.collapseGroup(groupPosition);
            } else {
                rvAdapter.expandGroup(groupPosition);
            }
            int position = rvAdapter.getPositionForGroupHeader(groupPosition);
            if (position >= 0) {
                rv.scrollToPosition(position);
            }
        });
        // Also performs the first load, because refreshDateText ends with autoRefresh.
        refreshDateText();
    }

    /**
     * 刷新日期TextView
     */
    private void refreshDateText() {
        // Today's week and year are taken from its Sunday. They are compared later to decide
        // whether the selected week is the current one.
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        int nowY = c.get(Calendar.YEAR);
        int nowW = c.get(Calendar.WEEK_OF_YEAR);
        // Copies the selected date onto c; the three labels are then built by walking forward in
        // 7-day steps from the previous week's Monday.
        c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // One week back, then Monday: for a selected Wednesday 2024-01-10 this gives Monday 01.01,
        // and adding 6 days gives the label "01.01-01.07".
        c.add(Calendar.WEEK_OF_YEAR, -1);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtil.getTimeToString(c.getTimeInMillis(), "MM.dd")).append("-");
        c.add(Calendar.DAY_OF_MONTH, 6);
        sb.append(AppUtil.getTimeToString(c.getTimeInMillis(), "MM.dd"));
        upWeekTv.setText(sb.toString());
        // From Sunday, one day forward is the selected week's Monday, so the middle label becomes
        // "01.08-01.14" in the same example.
        c.add(Calendar.DAY_OF_MONTH, 1);
        sb.delete(0, sb.length());
        sb.append(AppUtil.getTimeToString(c.getTimeInMillis(), "MM.dd")).append("-");
        c.add(Calendar.DAY_OF_MONTH, 6);
        sb.append(AppUtil.getTimeToString(c.getTimeInMillis(), "MM.dd"));
        nowWeekTv.setText(sb.toString());
        // c now sits on the selected week's Sunday, which is compared with today's Sunday so the
        // current-week marker only shows for the week containing today.
        if (nowY == c.get(Calendar.YEAR) && nowW == c.get(Calendar.WEEK_OF_YEAR)) {
            nowWeekTextTv.setVisibility(View.VISIBLE);
        } else {
            nowWeekTextTv.setVisibility(View.INVISIBLE);
        }
        c.add(Calendar.DAY_OF_MONTH, 1);
        sb.delete(0, sb.length());
        sb.append(AppUtil.getTimeToString(c.getTimeInMillis(), "MM.dd")).append("-");
        c.add(Calendar.DAY_OF_MONTH, 6);
        sb.append(AppUtil.getTimeToString(c.getTimeInMillis(), "MM.dd"));
        nextWeekTv.setText(sb.toString());
        // Triggers onRefresh, so every week change reloads the list for the new range.
        srl.autoRefresh();
    }

    @Event(R.id.upWeekTv)
    private void upWeekTvOnClick(View view) {
        // Going back has no lower bound.
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        refreshDateText();
    }

    @Event(R.id.nextWeekTv)
    private void nextWeekTvOnClick(View view) {
        // Moves the scratch calendar to the Monday after the selected week; if that Monday is
        // still later than now, the tap is ignored, which keeps the selection from passing the
        // current week.
        selCal.setTimeInMillis(getNowWeekTime(0).getTime());
        selCal.add(Calendar.WEEK_OF_YEAR, 1);
        if (AppUtil.weeHours(selCal.getTime(), 0).getTime() > System.currentTimeMillis()) {
            return;
        }
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        refreshDateText();
    }

    /**
     * 获取当前选择的周的时间
     * @param addDay 在当周增加的天数
     * @return 计算出来的时间
     */
    private Date getNowWeekTime(int addDay) {
        // Works on a copy so the selected week in calendar is never moved; addDay 0 yields the
        // week's Monday and 6 its Sunday.
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTimeInMillis(calendar.getTimeInMillis());
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.add(Calendar.DATE, addDay);
        return c.getTime();
    }

    @Override
    public void commonLoadData() {
        // Old results and the count line are hidden before the request so a failed load never
        // shows another week's data.
        shareCountTv.setVisibility(View.INVISIBLE);
        pointShareInfos.clear();
        rvAdapter.notifyDataChanged();
        RequestParams params = new RequestParams("https://app.service.example/API/Recruit_MemberShareList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // The range runs from the selected Monday to the selected Sunday; the two ends pass
        // different second arguments to weeHours.
        params.addBodyParameter("start_time", AppUtil.getUnixTime(AppUtil.weeHours(getNowWeekTime(0), 0).getTime()));
        params.addBodyParameter("end_time", AppUtil.getUnixTime(AppUtil.weeHours(getNowWeekTime(6), 1).getTime()));
        params.addBodyParameter("type", "2");
        LogUtil.d(params.toString());
        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        LogUtil.d(jsonObject.toString());
                        jsonObject = jsonObject.getJSONObject("data");
                        shareCountTv.setVisibility(View.VISIBLE);
                        shareCountTv.setText("本周分享情况：");
                        int complete = jsonObject.getInt("Complete");
                        int total = jsonObject.getInt("Total");
                        // Totals where complete has reached total, e.g. 5/5 or 6/5, get one
                        // colour; anything short of that, e.g. 3/5, gets the other. Headers use
                        // the same rule.
                        if (complete >= total) {
                            shareCountTv.append(AppUtil.getTextSpanner(0xff25da4f, String.format("%d/%d", complete, total)));
                        } else {
                            shareCountTv.append(AppUtil.getTextSpanner(0xffff6459, String.format("%d/%d", complete, total)));
                        }
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<PointShareInfo>>() {
                        }.getType();
                        // This local list shadows the field, so the field is reached through the
                        // outer instance and appended to rather than replaced.
                        List<PointShareInfo> pointShareInfos = gson.fromJson(jsonObject.getString("MemberShareList"), type);
                        MemberShareInfoWeekActivity.this.pointShareInfos.addAll(pointShareInfos);
                        // Only the first point opens automatically; the others arrive with
                        // isExpand false.
                        if (MemberShareInfoWeekActivity.this.pointShareInfos.size() > 0) {
                            MemberShareInfoWeekActivity.this.pointShareInfos.get(0).isExpand = true;
                        }
                        rvAdapter.notifyDataChanged();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    toast("数据加载失败，请稍后重试！");
                    LogUtil.e("数据加载失败，解析错误！", e);
                }
                // Reached after success, a server failure and a parse failure alike, so the
                // refresh indicator always stops; the other two callbacks stop it as well.
                srl.finishRefresh();
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
                srl.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常。");
                LogUtil.e("数据加载失败，网络错误！", ex);
                srl.finishRefresh();
            }
        });
    }

    private class RvAdapter extends GroupedRecyclerViewAdapter {

        public RvAdapter(Context context) {
            super(context);
        }

        @Override
        public int getGroupCount() {
            return pointShareInfos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Collapsed groups report no children, so hiding members needs no change to the data,
            // only a notify.
            if (!isExpand(groupPosition)) {
                return 0;
            }
            return pointShareInfos.get(groupPosition).UserList.size();
        }

        /**
         * Every group has both a header and a footer, whether or not it is expanded.
         */
        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return true;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.rv_point_share_info;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return R.layout.rv_footer_share_info;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.rv_member_share_info;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            PointShareInfo pointShareInfo = pointShareInfos.get(groupPosition);
            TextView postNameTv = holder.get(R.id.postNameTv);
            TextView expandTv = holder.get(R.id.expandTv);
            ImageView expandIv = holder.get(R.id.expandIv);
            postNameTv.setText(pointShareInfo.PointName);
            if (pointShareInfo.Complete >= pointShareInfo.Total) {
                postNameTv.append(AppUtil.getTextSpanner(0xff25da4f,
                        String.format("(%d/%d)", pointShareInfo.Complete, pointShareInfo.Total)));
            } else {
                postNameTv.append(AppUtil.getTextSpanner(0xffff6459,
                        String.format("(%d/%d)", pointShareInfo.Complete, pointShareInfo.Total)));
            }
            // The header's background, label and arrow icon switch with the expansion flag.
            if (pointShareInfo.isExpand) {
                holder.setBackgroundRes(R.id.itemView, R.drawable.div_bg_top_shape);
                expandTv.setText("收起");
                expandIv.setImageResource(R.drawable.jiantou_xia);
            } else {
                holder.setBackgroundRes(R.id.itemView, R.drawable.div_bg_shape);
                expandTv.setText("查看");
                expandIv.setImageResource(R.drawable.jiantou_you_share);
            }
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            MemberShareInfo memberShareInfo = pointShareInfos.get(groupPosition).UserList.get(childPosition);
            TextView memberNameTv = holder.get(R.id.memberNameTv);
            TextView statusTv = holder.get(R.id.statusTv);
            memberNameTv.setText(memberShareInfo.TrueName);
            memberNameTv.append(AppUtil.textIsEmpty(memberShareInfo.OriginPlace));
            // Only Status 2 counts as shared; every other value shows the not-shared text.
            if (memberShareInfo.Status == 2) {
                statusTv.setText("已分享");
                statusTv.setTextColor(0xff25da4f);
            } else {
                statusTv.setText("未分享");
                statusTv.setTextColor(0xffff6459);
            }
            // The last child of a group gets the bottom-shape background, while the others get a
            // plain white background.
            if (childPosition == pointShareInfos.get(groupPosition).UserList.size() - 1) {
                holder.setBackgroundRes(R.id.childItemView, R.drawable.div_bg_bottom_shape);
            } else {
                holder.setBackgroundRes(R.id.childItemView, R.color.bg_white);
            }
        }

        public boolean isExpand(int groupPosition) {
            return pointShareInfos.get(groupPosition).isExpand;
        }

        public void expandGroup(int groupPosition) {
            expandGroup(groupPosition, false);
        }

        /**
         * The flag is set before notifying because getChildrenCount reads it; without animation
         * the whole list is rebuilt.
         */
        public void expandGroup(int groupPosition, boolean animate) {
            pointShareInfos.get(groupPosition).isExpand = true;
            if (animate) {
                notifyChildrenInserted(groupPosition);
            } else {
                notifyDataChanged();
            }
        }

        public void collapseGroup(int groupPosition) {
            collapseGroup(groupPosition, false);
        }

        /**
         * Mirrors expandGroup; both one-argument forms, the ones the header click uses, take the
         * non-animated path.
         */
        public void collapseGroup(int groupPosition, boolean animate) {
            pointShareInfos.get(groupPosition).isExpand = false;
            if (animate) {
                notifyChildrenRemoved(groupPosition);
            } else {
                notifyDataChanged();
            }
        }
    }

    /**
     * Fields are filled by Gson by matching their names to the server's JSON keys; isExpand is not
     * in the response and starts false.
     */
    private static class PointShareInfo {
        String PointName;
        int Complete;
        int Total;
        List<MemberShareInfo> UserList;
        /** 是否展开 */
        boolean isExpand;
    }

    /**
     * Status decides the shared or not-shared label in onBindChildViewHolder.
     */
    private static class MemberShareInfo {
        String TrueName, OriginPlace;
        int Status;
    }

    /**
     * Reached from pull-to-refresh and from every autoRefresh in refreshDateText.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadData();
    }
}
