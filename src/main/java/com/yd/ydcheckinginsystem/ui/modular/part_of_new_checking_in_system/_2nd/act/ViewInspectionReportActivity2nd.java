/*
 * Shows one inspection point's patrol report for a chosen day as a three-level nested list: time
 * slots, the check plans in each slot, and the positions in each plan. onCreate reads pointNo,
 * pointName and an optional millisecond date from the intent, sets up the date picker and the
 * outer adapter, then calls commonLoadData; onDateChanger calls the same load again. Each load
 * sends the token header, pointNo and the picker's date converted by AppUtil.getUnixTime, parses
 * the "data" object with Gson, and setData2 passes the time-line list to the outer adapter. Each
 * bound slot row builds its own plan adapter, and each plan row builds its own position adapter.
 * Tapping a checked position opens PatrolDetailActivity with its plan and position ids and the
 * selected date.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.PointPositionStatusBean2;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.PatrolDetailActivity;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout_YearMonthDay;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_view_inspection_report_2nd)
public class ViewInspectionReportActivity2nd extends BaseActivity implements SelDateLayout_YearMonthDay.OnDateChangerListener {
    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout_YearMonthDay selDateLayout;
    @ViewInject(R.id.statusTv)
    private TextView statusTv;
    @ViewInject(R.id.noData)
    private RelativeLayout noData;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Created once in onCreate and reused for every load; each load replaces its list instead of
     * adding to it.
     */
    private TheAdapter1 containerAdapter;
    /**
     * Hidden after any server response; shown on a request error only when AppUtil.isConnect
     * reports no connection.
     */
    @ViewInject(R.id.warningTv)
    private TextView warningTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看巡查报告");
        // pointNo is sent as a body parameter on every load, so it must be set before
        // commonLoadData runs at the end of onCreate.
        this.pointNo = getIntent().getStringExtra("pointNo");
        this.pointName = getIntent().getStringExtra("pointName");
        // The date extra is a millisecond timestamp string: it goes through Long.valueOf into
        // setTimeInMillis, so a non-numeric value throws NumberFormatException here.
        this.date = getIntent().getStringExtra("date");
        pointNameTv.setText(pointName);
        selDateLayout.setOnDateChangerListener(this);
        // Passes the current moment as the picker's maximum date.
        selDateLayout.setMaxDate(new Date().getTime());
        selDateLayout.setActivity(this);
        selDateLayout.setDateTextColor(ContextCompat.getColor(this, R.color.text_white));
        selDateLayout.setIvDrawableRes(R.drawable.zuo, R.drawable.you);
        // Without a date extra the picker keeps its own default calendar, and that date is what
        // the first load sends.
        if (!TextUtils.isEmpty(date)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.valueOf(date));
            selDateLayout.setCalendar(calendar);
        }
        // The adapter must be attached before commonLoadData, because the success callback calls
        // containerAdapter.setData2.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        containerAdapter = new TheAdapter1();
        recyclerView.setAdapter(containerAdapter);
        commonLoadData();
    }

    private String pointNo;
    private String pointName;
    private String date;

    /**
     * 加载数据
     */
    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://check-api.example/go-rel/api/management/pointCheck/viewCheckReport");
        String token = ((MyApplication) getApplication()).user.getToken();
        params.addHeader("token", token);
        params.addBodyParameter("pointNo", pointNo);
        // The picker's date in milliseconds is converted with AppUtil.getUnixTime before sending,
        // while the date later passed to PatrolDetailActivity stays in milliseconds.
        long unixTime = AppUtil.getUnixTime(selDateLayout.getNowDate().getTime());
        params.addBodyParameter("date", unixTime);
        // The returned Cancelable is handed to showProgressDialog below so the dialog is tied to
        // this request.
        final Callback.Cancelable cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    LogUtil.d(content);
                    // Only the string "1" counts as success; a missing field defaults to "" and,
                    // like any other value, shows the server's msg or the fallback text.
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        PointPositionStatusBean2 pointPositionStatusBean = new Gson().fromJson(data.toString(), PointPositionStatusBean2.class);
                        setData2(pointPositionStatusBean);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Runs after both the success path and a JSONException, so the dialog closes
                // either way; any response also hides the offline warning.
                dismissProgressDialog();
                warningTv.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
                // A failure while connected hides the warning; the warning appears only when the
                // device is offline.
                if (AppUtil.isConnect(ViewInspectionReportActivity2nd.this)) {
                    warningTv.setVisibility(View.GONE);
                } else {
                    warningTv.setVisibility(View.VISIBLE);
                }
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }


    /**
     * Appends "%" only when the server value lacks it: "80" becomes 当天完成度：80% and "80%" is shown
     * unchanged.
     */
    private void setData2(PointPositionStatusBean2 pointPositionStatusBean) {
        String completePercent = pointPositionStatusBean.getCompletePercent();
        if (completePercent.contains("%")) {
            statusTv.setText("当天完成度：" + completePercent);
        } else {
            statusTv.setText("当天完成度：" + completePercent + "%");
        }
        // A null or empty time line clears the adapter and shows the noData view instead of the
        // list.
        if (pointPositionStatusBean.getTimeLineList() != null && pointPositionStatusBean.getTimeLineList().size() > 0) {
            // Only the first slot starts expanded; since every load brings fresh beans, expansion
            // state resets after each reload or date change.
            pointPositionStatusBean.getTimeLineList().get(0).setShow(true);

            // Copies each slot's isActive onto all of its plans, overwriting theirs, so
            // TheAdapter2 can colour plan names without seeing the parent slot.
            for (PointPositionStatusBean2.TimeLineListBean timeLineListBean : pointPositionStatusBean.getTimeLineList()) {
                String isActive = timeLineListBean.getIsActive();
                for (PointPositionStatusBean2.TimeLineListBean.CheckPlanListBean checkPlanListBean : timeLineListBean.getCheckPlanList()) {
                    checkPlanListBean.setIsActive(isActive);
                }
            }

            containerAdapter.setData2(pointPositionStatusBean);
            noData.setVisibility(View.GONE);
        } else {
            containerAdapter.cleanData();
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The date argument is ignored; commonLoadData reads the date from selDateLayout again.
     */
    @Override
    public void onDateChanger(Date date) {
        commonLoadData();
    }

    /**
     * Outer adapter with one row per time slot; each row expands to show its plans.
     */
    class TheAdapter1 extends RecyclerView.Adapter<TheViewHolder1> {
        /**
         * setData2 replaces this with the bean's own list by reference, so expand toggles write
         * their flag straight into the loaded beans.
         */
        private List<PointPositionStatusBean2.TimeLineListBean> list2 = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ViewInspectionReportActivity2nd.this).inflate(R.layout.item_of_the_adapter_1_in_view_inspection_report_activity_2nd, parent, false);
            return new TheViewHolder1(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder1 holder, final int position) {
            final PointPositionStatusBean2.TimeLineListBean bean = list2.get(position);
            String startInterval = bean.getStartInterval();
            String endInterval = bean.getEndInterval();
            // Both interval strings are parsed as longs and formatted as yyyy/MM/dd HH:mm, giving
            // a title like "start - end".
            String unixTimeToString = AppUtil.getUnixTimeToString(Long.valueOf(startInterval), "yyyy/MM/dd HH:mm");
            String unixTimeToString2 = AppUtil.getUnixTimeToString(Long.valueOf(endInterval), "yyyy/MM/dd HH:mm");
            holder.titleTv.setText(unixTimeToString + " - " + unixTimeToString2);

            // Expanded rows show 收起 with a down arrow and the plan list; collapsed rows show 展开
            // with a grey arrow and hide the list.
            if (bean.isShow()) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.showOrHideTv.setText("收起");
                Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity2nd.this, R.drawable.jiantou_xia);
                // setCompoundDrawables draws nothing without bounds, so each drawable gets its
                // intrinsic minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
                holder.showOrHideTv.setText("展开");
                Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity2nd.this, R.drawable.jiantou_hui);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
            }

            // The click flips the slot's show flag and refreshes the whole list so this row
            // rebinds with its new state; position and bean are captured at bind time and point to
            // the same item.
            holder.showOrHideTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClickTime) {
                    list2.get(position).setShow(!bean.isShow());
                    TheAdapter1.this.notifyDataSetChanged();
                }
            });

            // A new layout manager and TheAdapter2 are made on every bind, so a recycled row never
            // keeps the previous slot's plans.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(ViewInspectionReportActivity2nd.this));
            TheAdapter2 adapter = new TheAdapter2();
            holder.recyclerView.setAdapter(adapter);
            adapter.setData(bean.getCheckPlanList());

            // Active slots get a blue marker and title ("1"); any other value greys both out.
            if (bean.getIsActive().equals("1")) {
                holder.blockRedOrBlueView.setBackgroundColor(Color.parseColor("#10A1FF"));
                holder.titleTv.setTextColor(Color.parseColor("#10A1FF"));
            } else {
                holder.blockRedOrBlueView.setBackgroundColor(Color.parseColor("#C9C9C9"));
                holder.titleTv.setTextColor(Color.parseColor("#C9C9C9"));
            }
        }

        @Override
        public int getItemCount() {
            return list2.size();
        }

        /**
         * Replaces the list and redraws every row.
         */
        public void setData2(PointPositionStatusBean2 pointPositionStatusBean) {
            list2 = pointPositionStatusBean.getTimeLineList();
            notifyDataSetChanged();
        }

        /**
         * Assigns a new empty list rather than clearing the old one, so the last loaded bean list
         * is left as it was.
         */
        public void cleanData() {
            list2 = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the four views of a slot row so binding needs no repeated lookups.
     */
    class TheViewHolder1 extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private final View blockRedOrBlueView;
        private TextView titleTv;
        private TextView showOrHideTv;

        public TheViewHolder1(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            blockRedOrBlueView = itemView.findViewById(R.id.blockRedOrBlueView);
            titleTv = itemView.findViewById(R.id.titleTv);
            showOrHideTv = itemView.findViewById(R.id.showOrHideTv);
        }
    }

    /**
     * Middle adapter with one row per check plan in a slot; each row holds its own position list.
     */
    private class TheAdapter2 extends RecyclerView.Adapter<TheViewHolder2> {
        private List<PointPositionStatusBean2.TimeLineListBean.CheckPlanListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ViewInspectionReportActivity2nd.this).inflate(R.layout.item_of_the_adapter_2_in_view_inspection_report_activity_2nd, parent, false);
            return new TheViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder2 holder, int position) {
            PointPositionStatusBean2.TimeLineListBean.CheckPlanListBean bean = list.get(position);

            // Same rule as the page header: "%" is added only when the value lacks it.
            String completePercent = bean.getCompletePercent();
            if (completePercent.contains("%")) {
                holder.degreeOfCompletionTv.setText("完成度：" + completePercent);
            } else {
                holder.degreeOfCompletionTv.setText("完成度：" + completePercent + "%");
            }
            holder.nameTv.setText(bean.getCheckName());

            // TextUtils.isEmpty treats null and "" alike, so the memo row is hidden for both.
            if (TextUtils.isEmpty(bean.getMemo())) {
                holder.memoTv.setVisibility(View.GONE);
            } else {
                holder.memoTv.setVisibility(View.VISIBLE);
                holder.memoTv.setText("备注：" + bean.getMemo());
            }

            // Like the slot rows, each bind builds a new TheAdapter3, so recycled plan rows drop
            // old positions.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(ViewInspectionReportActivity2nd.this));
            TheAdapter3 adapter = new TheAdapter3();
            holder.recyclerView.setAdapter(adapter);
            adapter.setData(bean.getCheckPositionList());

            // Uses the isActive copied from the parent slot in setData2: dark text for "1", grey
            // otherwise.
            if (bean.getIsActive().equals("1")) {
                holder.nameTv.setTextColor(Color.parseColor("#4A4A4A"));
            } else {
                holder.nameTv.setTextColor(Color.parseColor("#C9C9C9"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the slot's plan list by reference and redraws all rows.
         */
        public void setData(List<PointPositionStatusBean2.TimeLineListBean.CheckPlanListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the completion, name and memo views plus the nested position list of a plan row.
     */
    private class TheViewHolder2 extends RecyclerView.ViewHolder {
        private final TextView degreeOfCompletionTv;
        private final TextView nameTv;
        private final TextView memoTv;
        private RecyclerView recyclerView;

        public TheViewHolder2(@NonNull View itemView) {
            super(itemView);
            degreeOfCompletionTv = itemView.findViewById(R.id.degreeOfCompletionTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            memoTv = itemView.findViewById(R.id.memoTv);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Inner adapter with one row per position in a plan, showing its name and patrol status.
     */
    private class TheAdapter3 extends RecyclerView.Adapter<TheViewHolder3> {
        private List<PointPositionStatusBean2.TimeLineListBean.CheckPlanListBean.CheckPositionListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder3 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ViewInspectionReportActivity2nd.this).inflate(R.layout.item_of_the_adapter_3_in_view_inspection_report_activity_2nd, parent, false);
            return new TheViewHolder3(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder3 holder, int position) {
            final PointPositionStatusBean2.TimeLineListBean.CheckPlanListBean.CheckPositionListBean b = list.get(position);
            // The listener is set on every bind, but the check view is visible only for checked
            // positions (isChecked "1"), so only those can open the detail page; the date extra is
            // the picker's date in milliseconds as a string.
            holder.checkTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClickTime) {
                    Intent intent = new Intent(ViewInspectionReportActivity2nd.this, PatrolDetailActivity.class);
                    intent.putExtra("checkPlanId", b.getCheckPlanId());
                    intent.putExtra("positionId", b.getPositionId());
                    intent.putExtra("date", String.valueOf(selDateLayout.getNowDate().getTime()));
                    animStartActivity(intent);
                }
            });
            // Shown as "building - floor - position".
            holder.nameTv.setText(b.getBuildName() + " - " + b.getFloorName() + " - " + b.getPositionName());

            // For a checked position the status text is cleared; checkStatus "1" hides the status
            // icon and "2" shows it.
            if (b.getIsChecked().equals("1")) {
                holder.checkTv.setVisibility(View.VISIBLE);
                if (b.getCheckStatus().equals("1")) {
                    holder.statusTv.setText("");
                    holder.statusIcon.setVisibility(View.GONE);
                } else if (b.getCheckStatus().equals("2")) {
                    holder.statusTv.setText("");
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // For an unchecked position the check view and icon are hidden and isChecked picks
                // the text: "2" is 未巡查 in red, "3" is 过期未巡查 in orange, "4" is 未开始 in grey.
                holder.checkTv.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);

                if (b.getIsChecked().equals("2")) {
                    holder.statusTv.setText("未巡查");
                    holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
                } else if (b.getIsChecked().equals("3")) {
                    holder.statusTv.setText("过期未巡查");
                    holder.statusTv.setTextColor(Color.parseColor("#FF9500"));
                } else if (b.getIsChecked().equals("4")) {
                    holder.statusTv.setText("未开始");
                    holder.statusTv.setTextColor(Color.parseColor("#C9C9C9"));
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the plan's position list by reference and redraws all rows.
         */
        public void setData(List<PointPositionStatusBean2.TimeLineListBean.CheckPlanListBean.CheckPositionListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the check view, name, status text and status icon of a position row.
     */
    private class TheViewHolder3 extends RecyclerView.ViewHolder {
        private final TextView checkTv;
        private final TextView nameTv;
        private final TextView statusTv;
        private final ImageView statusIcon;

        public TheViewHolder3(@NonNull View itemView) {
            super(itemView);
            checkTv = itemView.findViewById(R.id.checkTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            statusIcon = itemView.findViewById(R.id.statusIcon);
        }
    }
}
