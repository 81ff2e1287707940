/*
 * Shows one point's inspection report for a chosen day. onCreate reads pointNo, pointName and an
 * optional millisecond date from the launching Intent, sets up the date picker and the outer list,
 * then calls commonLoadData. commonLoadData sends the point and the picker's day to the status
 * endpoint, parses the data object with Gson into a PointPositionStatusBean and hands it to
 * setData, which fills the outer adapter and the summary line. The outer adapter shows one row per
 * must-check plan plus one trailing row grouping all other risk points, and each row hosts a
 * nested ItemAdapter listing positions with their check status. Changing the date or tapping the
 * toolbar button reruns the same request, and tapping a checked position opens
 * PatrolDetailActivity.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointPositionStatusBean;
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
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看巡查报告--》巡查详情
 */
@ContentView(R.layout.activity_view_inspection_report)
public class ViewInspectionReportActivity extends BaseActivity implements SelDateLayout_YearMonthDay.OnDateChangerListener {

    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout_YearMonthDay selDateLayout;
    @ViewInject(R.id.statusTv)
    private TextView statusTv;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.warningTv)
    private TextView warningTv;

    /**
     * Point identifier from the Intent, sent as the pointNo body parameter on every load.
     */
    private String pointNo;
    private String pointName;
    /**
     * Launch date as a millisecond string; it only seeds the picker in onCreate, and later loads
     * read the picker instead of this field.
     */
    private String date;
    /**
     * Created once in onCreate and refilled by setData after each successful load, so the
     * RecyclerView keeps the same adapter instance.
     */
    private ContainerAdapterInViewInspectionReportActivity containerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看巡查报告");
        setToolsTvText("刷新");
        setToolsTvEnabled(true);
        // The toolbar button reloads the day currently shown in the picker, not the launch date.
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonLoadData();
            }
        });
        pointNo = getIntent().getStringExtra("pointNo");
        pointName = getIntent().getStringExtra("pointName");
        date = getIntent().getStringExtra("date");

        pointNameTv.setText(pointName);
        selDateLayout.setOnDateChangerListener(this);
        selDateLayout.setMaxDate(new Date().getTime());
        selDateLayout.setActivity(this);
        selDateLayout.setDateTextColor(ContextCompat.getColor(this, R.color.text_white));
        selDateLayout.setIvDrawableRes(R.drawable.zuo, R.drawable.you);
        // An empty or missing date keeps the picker's own default day; otherwise the string must
        // be a decimal millisecond count, because Long.valueOf throws NumberFormatException on
        // anything else.
        if (!TextUtils.isEmpty(date)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.valueOf(date));
            selDateLayout.setCalendar(calendar);
        }

        // The adapter is attached before the first load so setData always has an adapter to fill
        // when the response arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        containerAdapter = new ContainerAdapterInViewInspectionReportActivity();
        recyclerView.setAdapter(containerAdapter);

        // The first load runs after the picker is seeded, so the request uses the passed-in day
        // rather than the picker's default.
        commonLoadData();
    }

    /**
     * Every load path goes through here: onCreate, the toolbar button and the picker callback. The
     * request handle from x.http().get is given to showProgressDialog together with the loading
     * message, and both callbacks dismiss the dialog.
     */
    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://api.example/go-rel/api/workContent/pointCheck/status");
        // The token comes from the application's user object, so a user must be logged in; a null
        // user makes this line throw before any request is sent.
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("pointNo", pointNo);
        // The date sent is the picker's current day converted by AppUtil.getUnixTime, so it
        // follows any date change rather than the launch extra.
        params.addBodyParameter("date", String.valueOf(AppUtil.getUnixTime(selDateLayout.getNowDate().getTime())));
        showProgressDialog("正在加载数据...", null, x.http().get(params,
                new StringCallback(ViewInspectionReportActivity.this) {
                    @Override
                    public void onResultSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            LogUtil.d(result);
                            // Success is the value "1" in the success field; a numeric 1 also
                            // matches because optString converts it, while a missing field becomes
                            // empty and falls through to the message toast.
                            if ("1".equals(jsonObject.optString("success", ""))) {
                                // getJSONObject throws JSONException when data is missing or not
                                // an object, which the catch below turns into the failure toast.
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                PointPositionStatusBean bean = gson.fromJson(jsonObjectData.toString(), PointPositionStatusBean.class);

                                setData(bean);

                            } else {
                                toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("数据加载失败，请稍后重试！");
                        }
                        // Runs after the success branch, the server-message branch and a caught
                        // JSON error alike, so the dialog closes and the offline banner hides
                        // whenever the server answered.
                        dismissProgressDialog();
                        warningTv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("数据加载失败，请检查您的网络连接是否正常！");
                        LogUtil.e("onError", ex);
                        dismissProgressDialog();
                        if (AppUtil.isConnect(ViewInspectionReportActivity.this))
                            warningTv.setVisibility(View.GONE);
                        else
                            warningTv.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * Fills the outer adapter first, then writes the summary from the bean's checked-position
     * total and its must-check percentage, the percentage shown exactly as the server sent it.
     */
    private void setData(PointPositionStatusBean bean) {
        containerAdapter.setData(bean);
        statusTv.setText("当日共巡 " + bean.getCheckedPositionTotalNum() + " 个风险点，必查风险点总进度：" + bean.getMustCheckPlanPercent());
    }

    @Override
    public void onDateChanger(Date date) {
        commonLoadData();
    }


    /**
     * Outer list: positions 0 to n-1 are the must-check plans in server order, and when any other
     * risk points exist one extra last row groups them all. Both lists start empty, so the list
     * shows nothing before the first load.
     */
    class ContainerAdapterInViewInspectionReportActivity extends RecyclerView.Adapter<ViewHolder> {

        /**
         * setData replaces these with the bean's own lists; expand state is stored on the beans
         * themselves, so it survives every rebind triggered by notifyDataSetChanged.
         */
        private List<PointPositionStatusBean.MustCheckPlanBean> mustCheckPlanList = new ArrayList<>();
        private List<PointPositionStatusBean.OtherCheckPositionBean> otherCheckPositionList = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ViewInspectionReportActivity.this).inflate(R.layout.item_of_container_adapter_in_view_inspection_report_activity, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Three cases are handled: plans exist and the position is a plan index; plans exist
            // and the position is past them, the trailing other-point row; or there are no plans
            // and position 0 is the other-point row.
            if (mustCheckPlanList.size() > 0) {
                if (position <= mustCheckPlanList.size() - 1) {
                    /* 必查计划 */

                    PointPositionStatusBean.MustCheckPlanBean mustCheckPlanBean = mustCheckPlanList.get(position);

                    // The coloured side block distinguishes plan rows from the other-point row,
                    // which sets its own colour below.
                    holder.blockRedOrBlueView.setBackgroundColor(Color.parseColor("#FF6459"));

                    holder.degreeOfCompletionTv.setVisibility(View.VISIBLE);
                    String percent = mustCheckPlanBean.getPercent();
                    // A percent sign is appended only when the server value lacks one, so "40"
                    // shows as "40%" and "40%" stays unchanged.
                    if (percent.contains("%"))
                        holder.degreeOfCompletionTv.setText("完成度：" + percent);
                    else
                        holder.degreeOfCompletionTv.setText("完成度：" + percent + "%");
                    holder.titleTv.setText(mustCheckPlanBean.getCheckName());

                    String infoTvText = mustCheckPlanList.get(position).getStartTime() + "—" + mustCheckPlanList.get(position).getEndTime();
                    // replaceAll matches only the ASCII hyphen, so hyphens inside the start and
                    // end values become slashes while the dash joining them stays; start "1-2" and
                    // end "3-4" show as "1/2—3/4".
                    infoTvText = infoTvText.replaceAll("-", "/");
                    holder.infoTv.setText(infoTvText);

                    // A new layout manager and nested adapter are made on every bind, because a
                    // recycled holder may last have shown another plan or the other-point row;
                    // flag 1 selects the plan branch of the item adapter.
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(ViewInspectionReportActivity.this));
                    ItemAdapterInViewInspectionReportActivity itemAdapter = new ItemAdapterInViewInspectionReportActivity(1);
                    holder.recyclerView.setAdapter(itemAdapter);
                    itemAdapter.setData1(mustCheckPlanBean.getPositionStatus());

                    // The listener is reassigned on each bind so it captures this row's bean; a
                    // tap flips the bean's flag and refreshes the whole outer list, which rebinds
                    // the row and reapplies the visibility below.
                    holder.showOrHideTv.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long lastClickTime) {
                            if (mustCheckPlanBean.isExpandOrNotExpand())
                                mustCheckPlanBean.setExpandOrNotExpand(false);
                            else
                                mustCheckPlanBean.setExpandOrNotExpand(true);
                            notifyDataSetChanged();
                        }
                    });

                    // Expanded rows show the nested list with the down arrow and the collapse
                    // label, collapsed rows hide it; setBounds is needed because
                    // setCompoundDrawables draws each drawable using its own bounds.
                    if (mustCheckPlanBean.isExpandOrNotExpand()) {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                        holder.showOrHideTv.setText("收起");
                        Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.jiantou_xia);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.recyclerView.setVisibility(View.GONE);
                        holder.showOrHideTv.setText("展开");
                        Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.jiantou_hui);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
                    }

                } else {
                    /* 其他风险点 */


                    if (otherCheckPositionList.size() > 0) {
                        // getItemCount adds only one row after the plans, so temp is always 0 here
                        // and the first other-point bean's flag controls the whole group's
                        // expansion; with 3 plans, position 3 gives temp 0.
                        int temp = position - mustCheckPlanList.size();
                        PointPositionStatusBean.OtherCheckPositionBean otherCheckPositionBean = otherCheckPositionList.get(temp);

                        holder.blockRedOrBlueView.setBackgroundColor(Color.parseColor("#10A1FF"));

                        // The completion text is hidden because a recycled holder may still show
                        // it from a plan row.
                        holder.degreeOfCompletionTv.setVisibility(View.GONE);
                        holder.titleTv.setText("其他风险点");

                        // Counts checked other points by comparing the string isChecked with "1";
                        // items marked "1", "2", "1" show 2.
                        int quantity = 0;
                        for (PointPositionStatusBean.OtherCheckPositionBean bean : otherCheckPositionList)
                            if (bean.getIsChecked().equals("1"))
                                quantity++;
                        holder.infoTv.setText("已巡  " + quantity + " 个点");


                        holder.recyclerView.setLayoutManager(new LinearLayoutManager(ViewInspectionReportActivity.this));
                        // Flag 2 selects the other-point branch, and the nested adapter gets the
                        // entire other-point list, not only the item at temp.
                        ItemAdapterInViewInspectionReportActivity itemAdapter = new ItemAdapterInViewInspectionReportActivity(2);
                        holder.recyclerView.setAdapter(itemAdapter);

                        itemAdapter.setData2(otherCheckPositionList);

                        holder.showOrHideTv.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onClick(View v, long lastClickTime) {
                                if (otherCheckPositionBean.isExpandOrNotExpand())
                                    otherCheckPositionBean.setExpandOrNotExpand(false);
                                else
                                    otherCheckPositionBean.setExpandOrNotExpand(true);
                                notifyDataSetChanged();
                            }
                        });

                        if (otherCheckPositionBean.isExpandOrNotExpand()) {
                            holder.recyclerView.setVisibility(View.VISIBLE);
                            holder.showOrHideTv.setText("收起");
                            Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.jiantou_xia);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            holder.recyclerView.setVisibility(View.GONE);
                            holder.showOrHideTv.setText("展开");
                            Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.jiantou_hui);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
                        }
                    }

                }

            } else {
                if (otherCheckPositionList.size() > 0) {
                    // With no plans the only row is position 0, so this reads the first
                    // other-point bean, the one setData marked expanded.
                    PointPositionStatusBean.OtherCheckPositionBean otherCheckPositionBean = otherCheckPositionList.get(position);

                    holder.blockRedOrBlueView.setBackgroundColor(Color.parseColor("#10A1FF"));

                    holder.degreeOfCompletionTv.setVisibility(View.GONE);
                    holder.titleTv.setText("其他风险点");

                    // Same count as in the branch above: every other point whose isChecked is "1"
                    // adds one.
                    int quantity = 0;
                    for (PointPositionStatusBean.OtherCheckPositionBean bean : otherCheckPositionList)
                        if (bean.getIsChecked().equals("1"))
                            quantity++;
                    holder.infoTv.setText("已巡  " + quantity + " 个点");


                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(ViewInspectionReportActivity.this));
                    ItemAdapterInViewInspectionReportActivity itemAdapter = new ItemAdapterInViewInspectionReportActivity(2);
                    holder.recyclerView.setAdapter(itemAdapter);

                    itemAdapter.setData2(otherCheckPositionList);

                    // Toggling the first other-point bean's flag and refreshing rebinds this row
                    // with the new state.
                    holder.showOrHideTv.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onClick(View v, long lastClickTime) {
                            if (otherCheckPositionBean.isExpandOrNotExpand())
                                otherCheckPositionBean.setExpandOrNotExpand(false);
                            else
                                otherCheckPositionBean.setExpandOrNotExpand(true);
                            notifyDataSetChanged();
                        }
                    });

                    if (otherCheckPositionBean.isExpandOrNotExpand()) {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                        holder.showOrHideTv.setText("收起");
                        Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.jiantou_xia);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.recyclerView.setVisibility(View.GONE);
                        holder.showOrHideTv.setText("展开");
                        Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.jiantou_hui);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.showOrHideTv.setCompoundDrawables(null, null, drawable, null);
                    }

                }

            }
        }

        /**
         * One more than the plan count when other points exist, for the trailing other-point row.
         * With 3 plans this gives 4 rows, and row 3 maps to otherCheckPositionList index 0.
         */
        @Override
        public int getItemCount() {
            return mustCheckPlanList.size() + (otherCheckPositionList.size() > 0 ? 1 : 0);
        }

        /**
         * Takes the bean's lists and resets expansion so exactly one row starts open: with plans,
         * plan 0 is expanded and the rest collapsed, and the other-point group starts collapsed;
         * without plans, the other-point group starts expanded. A null or empty list is replaced
         * by a fresh empty list, so counts and binds never see null.
         */
        public void setData(PointPositionStatusBean bean) {

            if (bean.getMustCheckPlan() != null && bean.getMustCheckPlan().size() > 0) {
                mustCheckPlanList = bean.getMustCheckPlan();
                for (int i = 0; i < mustCheckPlanList.size(); i++)
                    if (i == 0)
                        mustCheckPlanList.get(i).setExpandOrNotExpand(true);
                    else
                        mustCheckPlanList.get(i).setExpandOrNotExpand(false);
            } else {
                mustCheckPlanList = new ArrayList<>();
            }

            if (bean.getOtherCheckPosition() != null && bean.getOtherCheckPosition().size() > 0) {
                otherCheckPositionList = bean.getOtherCheckPosition();

                // Only index 0 carries the group's flag, because the outer row always reads the
                // first other-point bean.
                if (bean.getMustCheckPlan() != null && bean.getMustCheckPlan().size() > 0)
                    otherCheckPositionList.get(0).setExpandOrNotExpand(false);
                else
                    otherCheckPositionList.get(0).setExpandOrNotExpand(true);
            } else {
                otherCheckPositionList = new ArrayList<>();
            }


            // One full refresh is enough because both lists and the row count may have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Nested list for one outer row: flag 1 binds must-check PositionStatusBean entries whose
     * status fields are ints, and any other flag binds OtherCheckPositionBean entries whose
     * matching fields are strings. Only the list matching the flag is filled, through setData1 or
     * setData2, and getItemCount reads that same list.
     */
    class ItemAdapterInViewInspectionReportActivity extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Stays null until setData1 is called; it is read only when flag is 1.
         */
        private List<PointPositionStatusBean.MustCheckPlanBean.PositionStatusBean> positionStatusList;
        private List<PointPositionStatusBean.OtherCheckPositionBean> otherCheckPositionList = new ArrayList<>();
        /**
         * Fixed at construction so binding and counting always use the same branch.
         */
        private final int flag;

        public ItemAdapterInViewInspectionReportActivity(int flag) {
            this.flag = flag;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ViewInspectionReportActivity.this).inflate(R.layout.item_of_item_adapter_in_view_inspection_report_activity, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            if (flag == 1) {
                /* 必查计划 */

                PointPositionStatusBean.MustCheckPlanBean.PositionStatusBean positionStatusBean = positionStatusList.get(position);

                // The bean is captured per bind; the detail screen gets its plan id, its position
                // id and the picker's day as a millisecond string, the same format onCreate
                // accepts for its own date extra.
                holder.checkTv.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onClick(View v, long lastClickTime) {
                        Intent intent = new Intent(ViewInspectionReportActivity.this, PatrolDetailActivity.class);

                        intent.putExtra("checkPlanId", positionStatusBean.getCheckPlanId());
                        intent.putExtra("positionId", positionStatusBean.getPositionId());
                        intent.putExtra("date", String.valueOf(selDateLayout.getNowDate().getTime()));

                        animStartActivity(intent);
                    }
                });

                // The label joins building, floor and position names with " - ", for example "A -
                // 3 - Hall".
                holder.nameTv.setText(positionStatusBean.getBuildName() + " - " + positionStatusBean.getFloorName() + " - " + positionStatusBean.getPositionName());

                // isChecked 1 means checked: the detail button appears, and checkStatus 1 or 2
                // picks the normal or abnormal text, colour and trailing icon.
                if (positionStatusBean.getIsChecked() == 1) {
                    holder.checkTv.setVisibility(View.VISIBLE);
                    if (positionStatusBean.getCheckStatus() == 1) {
                        holder.statusTv.setText("正常");
                        holder.statusTv.setTextColor(Color.parseColor("#00CC55"));

                        Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.zhengchang2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.statusTv.setCompoundDrawables(null, null, drawable, null);
                    } else if (positionStatusBean.getCheckStatus() == 2) {
                        holder.statusTv.setText("异常");
                        holder.statusTv.setTextColor(Color.parseColor("#FF6459"));

                        Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.yichang2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.statusTv.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    // Unchecked rows hide the detail button and clear the icon; isChecked 2 shows
                    // the not-inspected label and 3 the overdue label, each with its own colour.
                    holder.checkTv.setVisibility(View.GONE);
                    holder.statusTv.setCompoundDrawables(null, null, null, null);
                    if (positionStatusBean.getIsChecked() == 2) {
                        holder.statusTv.setText("未巡查");
                        holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
                    } else if (positionStatusBean.getIsChecked() == 3) {
                        holder.statusTv.setText("过期未巡查");
                        holder.statusTv.setTextColor(Color.parseColor("#FF9500"));
                    }
                }
            } else {
                // The item is read from the list by position at click time, so the ids come from
                // whatever list setData2 last supplied.
                holder.checkTv.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onClick(View v, long lastClickTime) {
                        Intent intent = new Intent(ViewInspectionReportActivity.this, PatrolDetailActivity.class);

                        intent.putExtra("checkPlanId", otherCheckPositionList.get(position).getCheckPlanId());
                        intent.putExtra("positionId", otherCheckPositionList.get(position).getPositionId());
                        intent.putExtra("date", String.valueOf(selDateLayout.getNowDate().getTime()));

                        animStartActivity(intent);
                    }
                });

                holder.nameTv.setText(otherCheckPositionList.get(position).getBuildName() + " - " + otherCheckPositionList.get(position).getFloorName() + " - " + otherCheckPositionList.get(position).getPositionName());

                // Same mapping as the plan branch but comparing strings: isChecked "1" with
                // checkStatus "2" shows the abnormal label and the detail button.
                if (otherCheckPositionList.get(position).getIsChecked().equals("1")) {
                    holder.checkTv.setVisibility(View.VISIBLE);
                    if (otherCheckPositionList.get(position).getCheckStatus().equals("1")) {
                        holder.statusTv.setText("正常");
                        holder.statusTv.setTextColor(Color.parseColor("#00CC55"));

                        Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.zhengchang2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.statusTv.setCompoundDrawables(null, null, drawable, null);
                    } else if (otherCheckPositionList.get(position).getCheckStatus().equals("2")) {
                        holder.statusTv.setText("异常");
                        holder.statusTv.setTextColor(Color.parseColor("#FF6459"));

                        Drawable drawable = ContextCompat.getDrawable(ViewInspectionReportActivity.this, R.drawable.yichang2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.statusTv.setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    // Unchecked: the button is hidden and the icon cleared, then "2" and "3"
                    // select the two not-inspected labels.
                    holder.checkTv.setVisibility(View.GONE);
                    holder.statusTv.setCompoundDrawables(null, null, null, null);
                    if (otherCheckPositionList.get(position).getIsChecked().equals("2")) {
                        holder.statusTv.setText("未巡查");
                        holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
                    } else if (otherCheckPositionList.get(position).getIsChecked().equals("3")) {
                        holder.statusTv.setText("过期未巡查");
                        holder.statusTv.setTextColor(Color.parseColor("#FF9500"));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count follows flag, so it reads the same list that onBindViewHolder reads.
            if (flag == 1) {
                return positionStatusList.size();
            } else {
                return otherCheckPositionList.size();
            }
        }

        /**
         * Keeps the caller's list reference, so this adapter and the outer adapter share the same
         * OtherCheckPositionBean objects.
         */
        public void setData2(List<PointPositionStatusBean.OtherCheckPositionBean> otherCheckPositionList) {
            this.otherCheckPositionList = otherCheckPositionList;
            notifyDataSetChanged();
        }

        /**
         * Keeps the plan's own list reference; called right after the adapter is attached in the
         * outer bind.
         */
        public void setData1(List<PointPositionStatusBean.MustCheckPlanBean.PositionStatusBean> positionStatusList) {
            this.positionStatusList = positionStatusList;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the outer row's views once by id; the nested recyclerView gets its layout manager
     * and adapter in onBindViewHolder, not here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private final View blockRedOrBlueView;
        private TextView titleTv;
        private TextView degreeOfCompletionTv;
        private TextView showOrHideTv;
        private TextView infoTv;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            blockRedOrBlueView = itemView.findViewById(R.id.blockRedOrBlueView);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            degreeOfCompletionTv = (TextView) itemView.findViewById(R.id.degreeOfCompletionTv);
            showOrHideTv = (TextView) itemView.findViewById(R.id.showOrHideTv);
            infoTv = (TextView) itemView.findViewById(R.id.infoTv);
        }
    }

    /**
     * Holds one position row: its name label, its status label and the button that opens
     * PatrolDetailActivity.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView statusTv;
        private final TextView checkTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkTv = (TextView) itemView.findViewById(R.id.checkTv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);
        }
    }

}
