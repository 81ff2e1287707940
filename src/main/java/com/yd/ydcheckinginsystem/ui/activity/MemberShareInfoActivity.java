/*
 * Shows, for one chosen day inside an activity cycle passed in through intent extras, how many
 * team members at each point have shared, as a list grouped by point that can expand and collapse.
 * init reads the cycle bounds, clamps the shown day into them, wires the refresh layout and the
 * grouped adapter, then starts a refresh. The day arrows and the date picker change calendar and
 * refresh again. Each refresh runs commonLoadData, which clears pointShareInfos, fetches that
 * day's list over HTTP and refills it. The adapter reads pointShareInfos directly and keeps each
 * group's expand state in its isExpand flag.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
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

//队员分享情况
@ContentView(R.layout.activity_member_share_info)
public class MemberShareInfoActivity extends BaseActivity implements OnRefreshListener {

    @ViewInject(R.id.selDateTv)
    private TextView selDateTv;//日期文本
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    private RvAdapter rvAdapter;
    /**
     * Shared between loading and the adapter: commonLoadData refills it in place and the adapter
     * indexes into it, so it must not be replaced by another list object.
     */
    private List<PointShareInfo> pointShareInfos;

    /**
     * calendar is the day shown and sent to the server; startCal and endCal bound it; selCal is a
     * scratch value used to test a one-day step before it is accepted.
     */
    private Calendar calendar;
    private Calendar startCal;
    private Calendar endCal;
    private Calendar selCal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("队员分享情况");

        init();
    }

    private void init() {
        //活动周期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // If either extra fails to parse, the matching value stays null and its bound keeps the
        // current time from Calendar.getInstance().
        Date start = null, end = null;
        try {
            start = sdf.parse(getIntent().getExtras().getString("ActivityCycleStartTime"));
            end = sdf.parse(getIntent().getExtras().getString("ActivityCycleEndTime"));
        } catch (ParseException e) {
            LogUtil.e("格式化日期失败", e);
        }

        selCal = Calendar.getInstance();

        //初始化日期
        calendar = Calendar.getInstance();
        startCal = Calendar.getInstance();
        endCal = Calendar.getInstance();
        if (start != null) {
            startCal.setTime(AppUtil.weeHours(start, 0));
        }
        if (end != null) {
            end = AppUtil.weeHours(end, 1);
            Date today = AppUtil.weeHours(calendar.getTime(), 1);
            // The upper bound is the earlier of the cycle end and today, both passed through
            // AppUtil.weeHours, so a cycle that ends in the future still cannot be browsed past
            // today.
            if (end.getTime() <= today.getTime()) {
                endCal.setTime(AppUtil.weeHours(end, 1));
            } else {
                endCal.setTime(AppUtil.weeHours(today, 1));
            }
        }
        // Clamps the shown day into the bounds, first against the end and then against the start,
        // so if the bounds are inverted the start wins.
        if (calendar.after(endCal)) {
            calendar.setTimeInMillis(endCal.getTimeInMillis());
        }
        if (calendar.before(startCal)) {
            calendar.setTimeInMillis(startCal.getTimeInMillis());
        }

        setSelDateText();

        //设置SmartRefreshLayout样式
        AppUtil.initSmartRefreshLayout(srl, false);
        srl.setOnRefreshListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        pointShareInfos = new ArrayList<>();
        rvAdapter = new RvAdapter(this);
        rv.setAdapter(rvAdapter);
        // Toggling goes through the non-animated path, which calls notifyDataChanged. The list
        // then scrolls to the group's header, but only when the adapter reports a position of 0 or
        // more.
        rvAdapter.setOnHeaderClickListener((adapter, holder, groupPosition) -> {
            if (rvAdapter.isExpand(groupPosition)) {
                rvAdapter.collapseGroup(groupPosition);
            } else {
                rvAdapter.expandGroup(groupPosition);
            }
            int pos = rvAdapter.getPositionForGroupHeader(groupPosition);
            if (pos >= 0) {
                rv.scrollToPosition(pos);
            }
        });

        //自动刷新
        srl.autoRefresh();
    }

    private void setSelDateText() {
        selDateTv.setText(AppUtil.getTimeToString(calendar.getTimeInMillis(), "yyyy-MM-dd"));
    }

    @Event(value = R.id.upIv)
    private void upIvOnClick(View view) {
        // The step is tried on selCal so calendar only changes when the result stays in range. For
        // example, with startCal on day X and calendar on day X+1, one click moves to day X; a
        // second click would give X-1, which is below startCal, so nothing happens.
        selCal.setTimeInMillis(calendar.getTimeInMillis());
        selCal.add(Calendar.DAY_OF_MONTH, -1);
        if (selCal.getTimeInMillis() >= startCal.getTimeInMillis()) {
            calendar.setTimeInMillis(selCal.getTimeInMillis());
            setSelDateText();
            srl.autoRefresh();
        }
    }

    @Event(value = R.id.nextIv)
    private void nextIvOnClick(View view) {
        selCal.setTimeInMillis(calendar.getTimeInMillis());
        selCal.add(Calendar.DAY_OF_MONTH, 1);
        // Same check as upIvOnClick, against endCal, so stepping forward stops at the end bound.
        if (selCal.getTimeInMillis() <= endCal.getTimeInMillis()) {
            calendar.setTimeInMillis(selCal.getTimeInMillis());
            setSelDateText();
            srl.autoRefresh();
        }
    }

    @Event(value = R.id.selDateTv)
    private void selDateTvOnClick(View view) {
        // The picker is opened on calendar and limited to startCal and endCal. The flag array
        // turns on only the first three fields of the picker.
        AppUtil.showCommTimeDialog(this, calendar, startCal, endCal, new boolean[]{true, true, true, false, false, false}, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                calendar.setTimeInMillis(date.getTime());
                setSelDateText();
                srl.autoRefresh();
            }
        });
    }

    @Override
    public void commonLoadData() {
        // Clearing and notifying before the request removes the previous day's rows at once, so
        // old data is not shown while the new data loads.
        pointShareInfos.clear();
        rvAdapter.notifyDataChanged();

        RequestParams params = new RequestParams("https://check.example/API/Recruit_MemberShareList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // Both bounds come from the selected day through AppUtil.weeHours, with flag 0 for
        // start_time and 1 for end_time, then converted by AppUtil.getUnixTime.
        params.addBodyParameter("start_time", AppUtil.getUnixTime(AppUtil.weeHours(calendar.getTime(), 0).getTime()));
        params.addBodyParameter("end_time", AppUtil.getUnixTime(AppUtil.weeHours(calendar.getTime(), 1).getTime()));
        params.addBodyParameter("type", "1");
        LogUtil.d(params.toString());

        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Rows are only added when success is the string "1"; otherwise the server's
                    // msg is shown, or a default message if msg is missing.
                    if ("1".equals(obj.optString("success", ""))) {
                        LogUtil.d(obj.toString());

                        JSONObject data = obj.getJSONObject("data");//数据
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<PointShareInfo>>() {
                        }.getType();
                        // Gson maps JSON keys onto field names as written, so the fields of
                        // PointShareInfo and MemberShareInfo must keep their exact spelling and
                        // case.
                        List<PointShareInfo> tmpList = gson.fromJson(data.getString("MemberShareList"), listType);
                        pointShareInfos.addAll(tmpList);

                        if (pointShareInfos.size() > 0) {
                            // Only the first point starts expanded; the other groups keep isExpand
                            // at its default of false.
                            pointShareInfos.get(0).isExpand = true;//默认展开第一组
                        }

                        rvAdapter.notifyDataChanged();
                    } else {
                        toast(obj.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    toast("数据加载失败，请稍后重试！");
                    LogUtil.e("数据加载失败，解析错误！", e);
                }
                // Ends the refresh animation whether parsing succeeded or threw. onLoginInvalid
                // and onError do the same.
                srl.finishRefresh();
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
                srl.finishRefresh();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast("数据加载失败，请检查您的网络连接是否正常。");
                LogUtil.e("数据加载失败，网络错误！", throwable);
                srl.finishRefresh();
            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadData();
    }

    private static class PointShareInfo {//网点分享情况
        String PointName;
        int Complete;
        int Total;
        List<MemberShareInfo> UserList;//当前网点所有队员
        /**
         * Not expected in the server data. It holds the UI expand state, is read by
         * getChildrenCount and is written by the expand and collapse methods.
         */
        boolean isExpand;
    }

    private static class MemberShareInfo {//队员分享情况
        String TrueName;
        int Status;//状态 2:已分享，其他:未分享
        String OriginPlace;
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
            // A collapsed group reports zero children. This is how collapsing hides the member
            // rows, so isExpand must be set before the adapter is notified.
            if (!isExpand(groupPosition)) {
                return 0;
            }
            return pointShareInfos.get(groupPosition).UserList.size();
        }

        @Override
        public int getFooterLayout(int viewType) {
            return R.layout.rv_footer_share_info;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.rv_point_share_info;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.rv_member_share_info;
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            // Every group has a footer, and onBindFooterViewHolder binds nothing to it, so it only
            // adds the footer layout after each group.
            return true;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            PointShareInfo pointShareInfo = pointShareInfos.get(groupPosition);

            TextView postNameTv = (TextView) holder.get(R.id.postNameTv);
            TextView expandTv = (TextView) holder.get(R.id.expandTv);
            ImageView expandIv = (ImageView) holder.get(R.id.expandIv);

            //设置网点
            postNameTv.setText(pointShareInfo.PointName);
            // The count is green once Complete reaches Total and red otherwise. For example,
            // Complete 3 and Total 5 append a red "(3/5)", while 5/5 appends a green "(5/5)".
            if (pointShareInfo.Complete >= pointShareInfo.Total) {//已完成
                postNameTv.append(AppUtil.getTextSpanner(0xFF25DA4F, String.format("(%d/%d)", pointShareInfo.Complete, pointShareInfo.Total)));
            } else {//未完成
                postNameTv.append(AppUtil.getTextSpanner(0xFFFF6459, String.format("(%d/%d)", pointShareInfo.Complete, pointShareInfo.Total)));
            }

            // When expanded, the header gets the top-rounded background and the child rows follow
            // it. When collapsed, it uses the standalone background, and the label and arrow show
            // the opposite action.
            if (pointShareInfo.isExpand) {
                //设置背景
                holder.setBackgroundRes(R.id.itemView, R.drawable.div_bg_top_shape);
                //展开/收起
                expandTv.setText("收起");
                //展开/收起图标
                expandIv.setImageResource(R.drawable.jiantou_xia);
            } else {
                //设置背景
                holder.setBackgroundRes(R.id.itemView, R.drawable.div_bg_shape);
                //展开/收起
                expandTv.setText("查看");
                //展开/收起图标
                expandIv.setImageResource(R.drawable.jiantou_you_share);
            }
        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            MemberShareInfo shareInfo = pointShareInfos.get(groupPosition).UserList.get(childPosition);

            TextView memberNameTv = (TextView) holder.get(R.id.memberNameTv);
            TextView statusTv = (TextView) holder.get(R.id.statusTv);

            //队员名字
            memberNameTv.setText(shareInfo.TrueName);
            memberNameTv.append(AppUtil.textIsEmpty(shareInfo.OriginPlace));
            // Only a status of 2 counts as shared; any other value is shown as not shared.
            if (shareInfo.Status == 2) {//已分享
                statusTv.setText("已分享");
                statusTv.setTextColor(0xFF25DA4F);
            } else {
                statusTv.setText("未分享");
                statusTv.setTextColor(0xFFFF6459);
            }

            // Only the last member of a group gets the bottom-rounded background, which closes the
            // shape the expanded header opened. Earlier rows use plain white.
            if (childPosition == pointShareInfos.get(groupPosition).UserList.size() - 1) {
                holder.setBackgroundRes(R.id.childItemView, R.drawable.div_bg_bottom_shape);
            } else {
                holder.setBackgroundRes(R.id.childItemView, R.color.bg_white);
            }
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

        }

        public boolean isExpand(int groupPosition) {
            return pointShareInfos.get(groupPosition).isExpand;
        }

        public void expandGroup(int groupPosition) {
            expandGroup(groupPosition, false);
        }

        /**
         * The flag is written before notifying, because the adapter reads it back through
         * getChildrenCount to work out how many rows were inserted.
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
         * Like expandGroup, the flag is cleared before notifying so that getChildrenCount already
         * returns 0 when the adapter processes the removal.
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

}
