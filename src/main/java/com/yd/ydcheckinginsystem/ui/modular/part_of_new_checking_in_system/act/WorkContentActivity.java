/*
 * Shows one post's work content: the inspection-report completion rates, the number of reports
 * submitted, the inspection route timeline and the working period, all loaded from a server
 * request that runs on open, on pull-down and on the toolbar button. It also keeps a locally saved
 * work type, either patrol or fixed post, which decides whether the third section is shown. The
 * post number received in the launching intent is sent with every request and passed to each
 * screen opened from here. Scanning a QR code fetches that point's work items and, if there are
 * any, opens the confirmation screen with them.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.ScanCodeActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointCheckWorkItemBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog.AdjustTheNatureOfWorkDialog;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog.ChooseTheNatureOfWorkDialog;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.view.MyScrollView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Every reply is parsed the same way: the success field must read "1", then the data object is
 * mapped with Gson, and otherwise the server's msg is shown as a toast.
 */
@ContentView(R.layout.activity_work_content)
public class WorkContentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.scrollView)
    private MyScrollView scrollView;                        //滑动的ScrollView
    @ViewInject(R.id.srlView)
    private SwipeRefreshLayout srl;                         //刷新控件
    @ViewInject(R.id.postReportCompletePercentTv)
    private TextView postReportCompletePercentTv;           //巡检报告提交完成率（个人）
    @ViewInject(R.id.teamCompletionTv)
    private TextView teamCompletionTv;                      //巡检报告提交完成率（全队）
    @ViewInject(R.id.numberOfReportsSubmittedTv)
    private TextView numberOfReportsSubmittedTv;            //已提交巡检报告（次）
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;                      //巡检路线图
    @ViewInject(R.id.natureOfTheWorkTv)
    private TextView natureOfTheWorkTv;                     //工作性质
    @ViewInject(R.id.part3)
    private LinearLayout part3;                             //第三个部分
    @ViewInject(R.id.part4)
    private LinearLayout part4;                             //第四个部分
    @ViewInject(R.id.workingTimePeriodTv)
    private TextView workingTimePeriodTv;                   //工作时间段
    private RouteTableAdapter routeTableAdapter;            //巡检路线图
    private String jobType;                                 //岗位类型
    /**
     * Both come from the launching intent, and pointNo is passed on to every request and every
     * child screen opened here.
     */
    private String pointNo, pointName;
    //SharedPreferences
    private String JOB_TYPE_FILE = "JOB_TYPE_FILE";
    /**
     * The preferences file and key shared by saveValue and getValue, which hold the work type
     * between visits.
     */
    private String JOB_TYPE_KEY = "JOB_TYPE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller gets RESULT_OK whenever this screen closes, since nothing here sets another
        // result.
        setResult(RESULT_OK);
        setTitle("工作内容");
        setToolsTvText("刷新");
        setToolsTvEnabled(true);

        pointNo = getIntent().getStringExtra("pointNo");            //获取岗位编号
        pointName = getIntent().getStringExtra("pointName");        //获取岗位名称

        // The toolbar button does the same as a pull-down: it shows the spinner first, because
        // commonLoadData only turns it off.
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                srl.setRefreshing(true);
                commonLoadData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        routeTableAdapter = new RouteTableAdapter();
        recyclerView.setAdapter(routeTableAdapter);

        srl.setOnRefreshListener(this);
        // This is posted rather than run at once, so the first load and its spinner start after
        // onCreate has returned and the layout is attached.
        srl.post(() -> {
            srl.setRefreshing(true);
            commonLoadData();
        });

        // Pull-to-refresh is enabled only while the scroll view is at the top. Otherwise a
        // downward drag in scrolled content would start a refresh instead of scrolling back up.
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY <= 0) {
                    srl.setEnabled(true);
                } else {
                    srl.setEnabled(false);
                }
            }
        });

        //获取保存的信息
        jobType = getValue();
        // Any stored value other than the two known work types counts as unset. That includes
        // getValue's default text on a first visit, so a new user always has to pick one here.
        if (TextUtils.isEmpty(jobType) || (!jobType.equals("固定岗位") && !jobType.equals("巡查"))) {
            ChooseTheNatureOfWorkDialog dialog = new ChooseTheNatureOfWorkDialog();
            // A dialog that can't be cancelled forces a choice, so jobType is never left unset
            // after this screen opens.
            dialog.setCancelable(false);
            // Option 1 sets patrol, which shows both sections, and option 2 sets fixed post, which
            // hides the third section. Each choice is saved at once, so the dialog is not asked
            // again on later visits.
            dialog.setOnClickListener(new ChooseTheNatureOfWorkDialog.OnClickListener() {
                @Override
                public void onOption1Click() {

                    dialog.getOption2().setBackgroundColor(Color.parseColor("#FFFFFF"));
                    dialog.getOption2().setTextColor(Color.parseColor("#4A4A4A"));

                    dialog.getOption1().setBackgroundColor(Color.parseColor("#10A1FF"));
                    dialog.getOption1().setTextColor(Color.parseColor("#FFFFFF"));
                    dialog.dismiss();

                    jobType = "巡查";
                    saveValue("巡查");
                    natureOfTheWorkTv.setText("工作性质：巡查");
                    showOrHideSomePart(View.VISIBLE, View.VISIBLE);
                }

                @Override
                public void onOption2Click() {
                    dialog.getOption1().setBackgroundColor(Color.parseColor("#FFFFFF"));
                    dialog.getOption1().setTextColor(Color.parseColor("#4A4A4A"));

                    dialog.getOption2().setBackgroundColor(Color.parseColor("#10A1FF"));
                    dialog.getOption2().setTextColor(Color.parseColor("#FFFFFF"));
                    dialog.dismiss();

                    jobType = "固定岗位";
                    saveValue("固定岗位");
                    natureOfTheWorkTv.setText("工作性质：固定岗位");
                    showOrHideSomePart(View.GONE, View.VISIBLE);
                }
            });
            dialog.show(getSupportFragmentManager(), "");
        } else {
            if (jobType.equals("固定岗位")) {
                natureOfTheWorkTv.setText("工作性质：固定岗位");
                showOrHideSomePart(View.GONE, View.VISIBLE);
            } else if (jobType.equals("巡查")) {
                natureOfTheWorkTv.setText("工作性质：巡查");
                showOrHideSomePart(View.VISIBLE, View.VISIBLE);
            }
        }
    }

    /**
     * The post's work summary is fetched with a GET request that sends the user's token as a
     * header. The spinner is turned off on success, on a parse failure and on a network error
     * alike.
     */
    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://check-api.example/go-rel/api/workContent/myWork");
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("pointNo", pointNo);            //岗位子编号
        LogUtil.d(params.toString());

        x.http().get(params, new StringCallback(WorkContentActivity.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject fromObject = new JSONObject(result);
                    LogUtil.d(result);
                    // optString turns a non-string value into text, so a numeric 1 in the reply
                    // also matches "1". A missing field gives "", which takes the error branch.
                    if ("1".equals(fromObject.optString("success", ""))) {
                        JSONObject data = fromObject.getJSONObject("data");
                        WorkContentBean bean = new Gson().fromJson(data.toString(), WorkContentBean.class);
                        setData(bean);
                    } else {
                        toast(fromObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // This runs after the try/catch, so the spinner stops whether or not the reply
                // parsed.
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                srl.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    @Event(R.id.viewInspectionReportTv)                             //查看报告
    private void viewInspectionReportTvOnClick(View view) {
        Intent intent = new Intent(this, ViewInspectionReportActivity.class);
        intent.putExtra("pointNo", pointNo);
        intent.putExtra("pointName", pointName);
        animStartActivity(intent);
    }

    /**
     * The scan result comes back through onActivityResult under REQUEST_CODE_SCAN; the Flag extra
     * names this screen to the scanner.
     */
    @Event(R.id.submitInspectionReportContainer)                    //扫描
    private void submitInspectionReportContainerOnClick(View view) {
        Intent intent = new Intent(this, ScanCodeActivity.class);
        intent.putExtra("Flag", "WorkContentActivity");
        animStartActivityForResult(intent, ScanCodeActivity.REQUEST_CODE_SCAN);
    }

    @Event(R.id.commitReportTv)                                     //提交报告
    private void commitReportTvOnClick(View view) {
        Intent intent = new Intent(this, ChooseAPositionActivity.class);
        intent.putExtra("pointNo", pointNo);
        animStartActivity(intent);
    }

    @Event(R.id.adjustTheNatureOfWork)                              //调整工作性质
    private void adjustTheNatureOfWork(View view) {
        // The dialog gets the current work type. Its single option works as a toggle, and the
        // switch is applied only when it is confirmed while selected.
        AdjustTheNatureOfWorkDialog dialog = new AdjustTheNatureOfWorkDialog(jobType);
        dialog.setCancelable(false);
        dialog.setOnClickListener(new AdjustTheNatureOfWorkDialog.OnClickListener() {
            @Override
            public void onXClick() {
                // When the option is selected, the type flips: patrol becomes fixed post, and any
                // other value becomes patrol. The dialog is closed in both cases, so closing with
                // the option unselected changes nothing.
                if (dialog.getOption().isSelected()) {
                    if (jobType.equals("巡查")) {
                        jobType = "固定岗位";
                        saveValue("固定岗位");
                        natureOfTheWorkTv.setText("工作性质：固定岗位");
                        showOrHideSomePart(View.GONE, View.VISIBLE);
                    } else {
                        jobType = "巡查";
                        saveValue("巡查");
                        natureOfTheWorkTv.setText("工作性质：巡查");
                        showOrHideSomePart(View.VISIBLE, View.VISIBLE);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onOptionClick() {
                // The option's selected state is kept on the view itself, and its colours follow
                // it: blue when selected, white when not. onXClick later reads that state.
                if (dialog.getOption().isSelected()) {
                    dialog.getOption().setBackgroundColor(Color.parseColor("#FFFFFF"));
                    dialog.getOption().setTextColor(Color.parseColor("#4A4A4A"));
                    dialog.getOption().setSelected(false);
                } else {
                    dialog.getOption().setBackgroundColor(Color.parseColor("#10A1FF"));
                    dialog.getOption().setTextColor(Color.parseColor("#FFFFFF"));
                    dialog.getOption().setSelected(true);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed scan is handled, and the scanned text is read from the SCAN_RESULT
        // extra.
        if (requestCode == ScanCodeActivity.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String s = data.getExtras().getString("SCAN_RESULT");
            getDataByQRCode(s);
        }
    }

    /**
     * Sends the scanned code together with the post number. The request handle returned by get is
     * passed to showProgressDialog, and the dialog is dismissed on success, on a parse failure and
     * on error.
     */
    public void getDataByQRCode(String data) {
        RequestParams params = new RequestParams("https://check-api.example/go-rel/api/workContent/pointCheck/workItem");
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("code", data);                  //二维码
        params.addBodyParameter("pointNo", pointNo);            //岗位子编号

        showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(WorkContentActivity.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject fromObject = new JSONObject(result);
                    LogUtil.d(result);
                    if ("1".equals(fromObject.optString("success", ""))) {
                        JSONObject data = fromObject.getJSONObject("data");
                        Gson gson = new Gson();
                        PointCheckWorkItemBean bean = gson.fromJson(data.toString(), PointCheckWorkItemBean.class);
                        // A null or empty work item list gives a toast instead of opening the next
                        // screen, so ConfirmWorkContentActivity is only started with at least one
                        // item.
                        if (bean.getWorkItemList() == null || bean.getWorkItemList().size() <= 0) {
                            toast("暂无内容！");
                        } else {
                            Intent intent = new Intent(WorkContentActivity.this, ConfirmWorkContentActivity.class);
                            // The bean is serialized back to JSON so it can travel as a plain
                            // string extra and be parsed again by the receiving screen.
                            intent.putExtra("JSON_PointCheckWorkItemBean", gson.toJson(bean));
                            intent.putExtra("pointNo", pointNo);
                            animStartActivity(intent);
                        }
                    } else {
                        toast(fromObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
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
        }));
    }

    /**
     * Fills every summary view from one reply. The route list replaces the adapter's data as a
     * whole, so items from an earlier refresh are not kept.
     */
    private void setData(WorkContentBean bean) {
        //提交完成率
        postReportCompletePercentTv.setText("提交完成率：" + bean.getPostReportCompletePercent());
        teamCompletionTv.setText(bean.getAllTeamCompletePercent());
        //已提交 x 次报告
        numberOfReportsSubmittedTv.setText("已提交 " + bean.getCheckReportSubmitNum() + " 次报告");
        //列表
        List<WorkContentBean.CheckPostTimeLineListBean> checkPostTimeLineList = bean.getCheckPostTimeLineList();
        routeTableAdapter.setData(checkPostTimeLineList);
        //工作时间段
        String workingStartTime = bean.getWorkingStartTime();
        String workingEndTime = bean.getWorkingEndTime();
        // The start and end times arrive as strings holding Unix timestamps, are parsed with
        // Long.valueOf and are formatted as yyyy/MM/dd HH:mm.
        String unixTimeToString_start = AppUtil.getUnixTimeToString(Long.valueOf(workingStartTime), "yyyy/MM/dd HH:mm");
        String unixTimeToString_end = AppUtil.getUnixTimeToString(Long.valueOf(workingEndTime), "yyyy/MM/dd HH:mm");
        workingTimePeriodTv.setText(unixTimeToString_start + "—" + unixTimeToString_end);
    }

    /**
     * apply() writes the preference in the background, and the jobType field is updated by each
     * caller on its own.
     */
    private void saveValue(String value) {
        SharedPreferences sp = getSharedPreferences(JOB_TYPE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(JOB_TYPE_KEY, value);
        editor.apply();
    }

    /**
     * The default text is returned when nothing has been saved; onCreate then treats it as unknown
     * and asks for the work type.
     */
    private String getValue() {
        SharedPreferences sp = getSharedPreferences(JOB_TYPE_FILE, Context.MODE_PRIVATE);
        return sp.getString(JOB_TYPE_KEY, "没有保存过信息");
    }

    /**
     * Patrol calls this with both sections VISIBLE and fixed post with part3 GONE; every call so
     * far keeps part4 VISIBLE.
     */
    private void showOrHideSomePart(int part3Visibility, int part4Visibility) {
        this.part3.setVisibility(part3Visibility);
        this.part4.setVisibility(part4Visibility);
    }


    /**
     * Outer list: one row per time slot on the route timeline, each holding its own nested list of
     * check plans.
     */
    class RouteTableAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<WorkContentBean.CheckPostTimeLineListBean> list = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WorkContentActivity.this).inflate(R.layout.item_of_route_table_adapter, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A new layout manager and inner adapter are made on every bind, so a recycled row
            // never shows the plans of the slot it held before.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(WorkContentActivity.this));
            RouteTableItemAdapter adapter = new RouteTableItemAdapter();
            holder.recyclerView.setAdapter(adapter);
            adapter.setData(list.get(position).getCheckPlanList());

            // The slot shows start—end. replaceAll then turns each hyphen inside the two interval
            // values into a slash, while the em dash used as the separator is a different
            // character and stays.
            String period = list.get(position).getStartInterval() + "—" + list.get(position).getEndInterval();
            period = period.replaceAll("-", "/");
            holder.periodTv.setText(period);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The list is stored as it is, not copied, and notifyDataSetChanged redraws every row.
         */
        public void setData(List<WorkContentBean.CheckPostTimeLineListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView periodTv;
        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            periodTv = itemView.findViewById(R.id.periodTv);
        }
    }

    /**
     * Inner list: the check plans of one time slot. Its list is set by the outer adapter right
     * after it is attached.
     */
    class RouteTableItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private List<WorkContentBean.CheckPostTimeLineListBean.CheckPlanListBean> list;

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WorkContentActivity.this).inflate(R.layout.item_of_route_table_item_adapter, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            WorkContentBean.CheckPostTimeLineListBean.CheckPlanListBean bean = list.get(position);
            // OnSingleClickListener is used, and each row opens the patrol-situation screen for
            // its own plan id together with this post's number.
            holder.checkTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long id) {
                    Intent intent = new Intent(WorkContentActivity.this, PatrolSituationActivity.class);
                    intent.putExtra("pointNo", pointNo);
                    intent.putExtra("checkPlanId", bean.getCheckId());
                    animStartActivity(intent);
                }
            });

            holder.nameTv.setText(bean.getCheckName());
            // Shows how many required patrol points of this plan are still unchecked, for example
            // "还有 3 个必巡点未查" for a count of 3.
            holder.statusTv.setText("还有 " + bean.getUnCheckedPositionNum() + " 个必巡点未查");
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The list is kept by reference, as in the outer adapter, and the whole list is redrawn.
         */
        public void setData(List<WorkContentBean.CheckPostTimeLineListBean.CheckPlanListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView checkTv;
        private final TextView nameTv;
        private final TextView statusTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkTv = itemView.findViewById(R.id.checkTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            statusTv = itemView.findViewById(R.id.statusTv);
        }
    }

}
