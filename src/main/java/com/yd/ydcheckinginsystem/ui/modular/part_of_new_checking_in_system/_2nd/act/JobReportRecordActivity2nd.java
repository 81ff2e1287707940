/*
 * Shows one day's post report records for a point. The point and optional area come from the
 * launching Intent. commonLoadData fetches the postReport list for the picker's date and fills the
 * outer list, where each post row holds a two-column grid of report-type tiles. Tapping a tile
 * calls getReportData, which fetches the postReport detail and opens ShiftAnd5SReportActivity for
 * types "1" and "2" or OtherReportActivity for type "3", passing Gson JSON in Intent extras.
 * Changing the date empties the list and reloads it. Both requests send the user token and the
 * selected date, and each shows a progress dialog tied to its cancelable once the request is
 * dispatched.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.OtherReportActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.ShiftAnd5SReportActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.ManagementPointCheckListBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.ManagementPostReportDetailBean;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout_YearMonthDay;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_job_report_record_2nd)
public class JobReportRecordActivity2nd extends BaseActivity implements SelDateLayout_YearMonthDay.OnDateChangerListener {

    @ViewInject(R.id.selDateLayout)
    private SelDateLayout_YearMonthDay selDateLayout;

    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;

    @ViewInject(R.id.areaNamePlace)
    private RelativeLayout areaNamePlace;

    @ViewInject(R.id.areaNameTv)
    private TextView areaNameTv;

    /**
     * When areaName is empty, onCreate never makes the area row visible, so the row keeps the
     * visibility set in the layout.
     */
    private String areaName;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Sent with every list request. getReportData takes its own pointNo argument, which shadows
     * this field.
     */
    private String pointNo;

    /**
     * Added to the list request only when it is non-empty.
     */
    private String areaId;

    private String pointName;

    private TheAdapter theAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("岗位报告记录");

        selDateLayout.setOnDateChangerListener(this);
        // Caps the picker at the current moment, so days after today cannot be selected.
        selDateLayout.setMaxDate(new Date().getTime());
        selDateLayout.setActivity(this);

        Intent intent = getIntent();

        pointNo = intent.getStringExtra("pointNo");
        areaId = intent.getStringExtra("areaId");
        pointName = intent.getStringExtra("pointName");
        areaName = intent.getStringExtra("areaName");

        pointNameTv.setText("当前驻点：" + pointName);

        if(!TextUtils.isEmpty(areaName)) {
            areaNamePlace.setVisibility(View.VISIBLE);
            areaNameTv.setText("当前工作片区：" + areaName);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);

        // Initial load for the picker's starting date. Later loads come from onDateChanger.
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        String requestURL = "https://api.checkin.example/go-rel/api/management/postReport/list";
        RequestParams requestParams = new RequestParams(requestURL);

        requestParams.addHeader("token", ((MyApplication)getApplication()).user.getToken());

        requestParams.addBodyParameter("date", String.valueOf(AppUtil.getUnixTime(selDateLayout.getNowDate().getTime())));

        requestParams.addBodyParameter("pointNo", pointNo);

        // With no areaId, the request is scoped only by date and pointNo.
        if(!TextUtils.isEmpty(areaId)) {
            requestParams.addBodyParameter("areaId", areaId);
        }

        Callback.Cancelable cancelable = x.http().get(requestParams, new StringCallback(JobReportRecordActivity2nd.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    // optString defaults to "", so a response without "success" is handled as a
                    // failure rather than throwing.
                    if("1".equals(jsonObject.optString("success", ""))) {//请求成功
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        Gson gson = new Gson();
                        ArrayList<ManagementPointCheckListBean> arrayList = new ArrayList<>();
                        for(int i = 0;i < jsonArray.length();i++) {
                            // Each element is turned back into a JSON string by getString(i) and
                            // then parsed by Gson on its own.
                            ManagementPointCheckListBean managementPointCheckListBean = gson.fromJson(jsonArray.getString(i), ManagementPointCheckListBean.class);

                            arrayList.add(managementPointCheckListBean);
                        }

                        setData(arrayList);
                    }else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch(JSONException e) {
                    LogUtil.e("onSuccess", e);

                    toast("数据加载失败，请稍后重试！");
                }

                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");

                LogUtil.e("onError", ex);

                dismissProgressDialog();
            }
        });

        // The dialog is shown after the request is dispatched, and it receives the request's
        // cancelable.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * Replaces the adapter's whole list rather than appending to it.
     */
    private void setData(ArrayList<ManagementPointCheckListBean> arrayList) {
        theAdapter.setData(arrayList);
    }

    @Override
    public void onDateChanger(Date nowDate) {
        theAdapter.cleanData();

        commonLoadData();
    }

    /**
     * Uses the same date and token as the list request. The postNo, reportType and pointNo come
     * from the tapped tile's bean, not from the Intent.
     */
    private void getReportData(String postNo, String reportType, String pointNo) {
        String requestURL = "https://api.checkin.example/go-rel/api/management/postReport/detail";
        RequestParams requestParams = new RequestParams(requestURL);

        requestParams.addHeader("token", ((MyApplication)getApplication()).user.getToken());

        requestParams.addBodyParameter("date", String.valueOf(AppUtil.getUnixTime(selDateLayout.getNowDate().getTime())));
        requestParams.addBodyParameter("pointNo", pointNo);
        requestParams.addBodyParameter("postNo", postNo);
        requestParams.addBodyParameter("reportType", reportType);

        Callback.Cancelable cancelable = x.http().get(requestParams, new StringCallback(JobReportRecordActivity2nd.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    if("1".equals(jsonObject.optString("success", ""))) {//请求成功
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        Gson gson = new Gson();
                        ArrayList<ManagementPostReportDetailBean> arrayList = new ArrayList<>();
                        for(int i = 0;i < jsonArray.length();i++) {
                            ManagementPostReportDetailBean managementPostReportDetailBean = gson.fromJson(jsonArray.getString(i), ManagementPostReportDetailBean.class);

                            // Every detail bean starts expanded.
                            managementPostReportDetailBean.setShowOrHide(true);//是否展开与关闭内容、默认展开
                            arrayList.add(managementPostReportDetailBean);
                        }

                        // Types "1" and "2" use only the first bean's postClassList. For example,
                        // type "2" with data [{postClassList:[a,b]}, …] opens the shift/5S screen
                        // with [a,b] and the name "5S报告". A missing or empty list falls back to an
                        // empty list, so the screen still opens. Type "3" passes every bean. Any
                        // other type opens nothing, but the dialog is still dismissed.
                        if(reportType.equals("1") || reportType.equals("2")) {//执勤是1、5S是2
                            if(arrayList.size() > 0 && arrayList.get(0) != null && arrayList.get(0).getPostClassList() != null && arrayList.get(0).getPostClassList().size() > 0) {
                                goToActivity(arrayList.get(0).getPostClassList(), reportType);
                            }else {
                                goToActivity(new ArrayList<>(), reportType);
                            }
                        }else if(reportType.equals("3")) {//其他报告是3
                            if(arrayList.size() > 0) {
                                goToActivity(arrayList);
                            }else {
                                goToActivity(new ArrayList<>());
                            }
                        }
                    }else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch(JSONException e) {
                    LogUtil.e("onSuccess", e);

                    toast("数据加载失败，请稍后重试！");
                }

                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");

                LogUtil.e("onError", ex);

                dismissProgressDialog();
            }
        });

        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * Opens OtherReportActivity with the list serialized to JSON. The extra's key is the literal
     * string "ArrayList<ManagementPostReportDetailBean>", so the receiver must read exactly that
     * key.
     */
    private void goToActivity(ArrayList<ManagementPostReportDetailBean> arrayList) {
        Intent intent = new Intent(this, OtherReportActivity.class);

        Gson gson = new Gson();
        intent.putExtra("ArrayList<ManagementPostReportDetailBean>", gson.toJson(arrayList));

        animStartActivity(intent);
    }

    /**
     * Opens ShiftAnd5SReportActivity with a display name chosen from reportType and the shift list
     * serialized as JSON under "postClassList". A type other than "1" or "2" adds no "name" extra.
     */
    private void goToActivity(List<ManagementPostReportDetailBean.PostClassListBean> threeShiftInfoArrayList, String reportType) {
        Intent intent = new Intent(this, ShiftAnd5SReportActivity.class);

        if(reportType.equals("1")) {
            intent.putExtra("name", "执勤");
        }else if(reportType.equals("2")) {
            intent.putExtra("name", "5S报告");
        }

        Gson gson = new Gson();
        intent.putExtra("postClassList", gson.toJson(threeShiftInfoArrayList));

        animStartActivity(intent);
    }

    /**
     * Holder for one post row, which contains the post name and a nested RecyclerView for its
     * report tiles.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container1;

        private final RelativeLayout container2;

        private final RelativeLayout container3;

        private final TextView nameTv;

        private final RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            container1 = itemView.findViewById(R.id.container1);
            container2 = itemView.findViewById(R.id.container2);
            container3 = itemView.findViewById(R.id.container3);

            nameTv = itemView.findViewById(R.id.nameTv);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Outer adapter with one row per post from the list response. Its list is replaced by setData
     * and cleanData and is never edited in place.
     */
    class TheAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<ManagementPointCheckListBean> arrayList = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(JobReportRecordActivity2nd.this).inflate(R.layout.item_of_the_adapter_in_job_report_record_activity, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ManagementPointCheckListBean managementPointCheckListBean = arrayList.get(position);

            holder.nameTv.setText(managementPointCheckListBean.getPostName());

            // A new grid layout manager and inner adapter are created on every bind, so a recycled
            // row never keeps the tiles of the post it showed before.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(JobReportRecordActivity2nd.this, 2));
            TheAdapterInside theAdapterInside = new TheAdapterInside();
            holder.recyclerView.setAdapter(theAdapterInside);

            // The inner adapter keeps the bean's report list itself, not a copy.
            theAdapterInside.setData(managementPointCheckListBean.getReportList());
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Assigns a new empty list instead of clearing the old one, so the list last passed to
         * setData is left untouched.
         */
        public void cleanData() {
            this.arrayList = new ArrayList<>();

            this.notifyDataSetChanged();
        }

        public void setData(ArrayList<ManagementPointCheckListBean> arrayList) {
            this.arrayList = arrayList;

            this.notifyDataSetChanged();
        }
    }

    /**
     * Inner adapter with one tile per report type of a post. Each tile shows the submitted count
     * and a fixed name and icon for the type id.
     */
    private class TheAdapterInside extends RecyclerView.Adapter<TheViewHolderInside> {
        private List<ManagementPointCheckListBean.ReportListBean> arrayList = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolderInside onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(JobReportRecordActivity2nd.this).inflate(R.layout.item_of_the_adapter_inside_in_job_report_record_activity, parent, false);

            return new TheViewHolderInside(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolderInside holder, int position) {
            ManagementPointCheckListBean.ReportListBean reportListBean = arrayList.get(position);

            // Displays text such as "已提交3份" when the submitted count is 3.
            holder.submittedNumber.setText("已提交" + reportListBean.getSubmittedNum() + "份");
            // Only ids "1", "2" and "3" set a name and icon. Any other id leaves whatever the
            // holder already shows.
            switch (reportListBean.getReportTypeId()) {
                case "1":
                    holder.nameTv.setText("执勤记录");
                    holder.iv.setImageResource(R.drawable.report_jiaojieban);
                    break;
                case "2":
                    holder.nameTv.setText("5S报告");
                    holder.iv.setImageResource(R.drawable.report_5s);
                    break;
                case "3":
                    holder.nameTv.setText("其他报告");
                    holder.iv.setImageResource(R.drawable.report_qita);
                    break;
            }

            // The click reads postNo, pointNo and the type id from the bean bound at this
            // position, so each tile requests its own detail.
            holder.container.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long diffTime) {
                    String postNo = reportListBean.getPostNo();

                    String pointNo = reportListBean.getPointNo();

                    getReportData(postNo, reportListBean.getReportTypeId(), pointNo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public void setData(List<ManagementPointCheckListBean.ReportListBean> arrayList) {
            this.arrayList = arrayList;

            this.notifyDataSetChanged();
        }
    }

    /**
     * Holder for one report tile. The click listener is attached to container, not to the whole
     * item view.
     */
    private class TheViewHolderInside extends RecyclerView.ViewHolder {
        private final TextView submittedNumber;

        private final View container;

        private final ImageView iv;

        private final TextView nameTv;

        public TheViewHolderInside(@NonNull View itemView) {
            super(itemView);

            submittedNumber = itemView.findViewById(R.id.submittedNumber);

            container = itemView.findViewById(R.id.container);

            iv = itemView.findViewById(R.id.iv);

            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
