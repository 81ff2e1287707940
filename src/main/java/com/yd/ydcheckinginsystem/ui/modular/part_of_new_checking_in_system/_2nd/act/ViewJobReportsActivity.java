/*
 * Shows the work reports submitted for one post shift at a station on one date. onCreate reads the
 * post, point, shift and date from the Intent, sets up two RecyclerViews and then calls
 * commonLoadData. That method fetches the report detail, parses its data object with Gson and
 * splits the report-type groups: types 1 and 2 go to TheAdapter1, and the report list of the first
 * type-3 group goes to TheAdapter2. It also switches between the data and no-data sections and
 * shows or hides the other-reports section. Both adapters bind from activity fields (mainList,
 * reportList) that their setData methods replace, and tapping a photo in either list opens
 * PicPreviewActivity at that photo's index.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicShowGvAdapter;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentPointReportDetailBean;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//查看岗位工作报告
@ContentView(R.layout.activity_view_job_report)
public class ViewJobReportsActivity extends BaseActivity {

    /**
     * Lists the type 1 and type 2 report groups through TheAdapter1, one row per group.
     */
    @ViewInject(R.id.recyclerView1)
    private RecyclerView recyclerView1;

    /**
     * Lists the individual reports of the first type-3 group through TheAdapter2.
     */
    @ViewInject(R.id.recyclerView2)
    private RecyclerView recyclerView2;

    private TheAdapter1 theAdapter1;
    private TheAdapter2 theAdapter2;

    /**
     * Backing list for TheAdapter1; TheAdapter1.setData swaps the reference instead of filling
     * this list in place.
     */
    private ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean> mainList = new ArrayList<>();
    private ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean> others = new ArrayList<>();

    /**
     * Backing list for TheAdapter2's rows; the row text watchers edit its items in place, so typed
     * names are kept here rather than in the views.
     */
    private List<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean> reportList = new ArrayList<>();

    private WorkContentPointReportDetailBean detailBean;

    /**
     * Adapter position, as a string, of the last row whose photo was tapped in each list; both
     * stay empty until a photo is tapped.
     */
    private String positionMainOutAdd = "";
    private String positionOthersOutAdd = "";

    private String postNo;//当前岗位编号

    private String pointNo;//当前驻点编号

    private String postClassNo;//岗位班次编号

    private String dateStr;//打卡日期

    @ViewInject(R.id.hintInfoTv) private TextView hintInfoTv;

    private String postClassName;
    private String pointName;
    private String postName;

    @ViewInject(R.id.haveData) private NestedScrollView haveData;
    @ViewInject(R.id.noData) private RelativeLayout noData;

    @ViewInject(R.id.otherReports) private TextView otherReports;

    @ViewInject(R.id.otherReportsPart) private LinearLayout otherReportsPart;
    @ViewInject(R.id.otherReportsContainer) private RelativeLayout otherReportsContainer;
    @ViewInject(R.id.otherReportsPeriodTv) private TextView otherReportsPeriodTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("查看岗位工作报告");

        // The first four extras become request parameters in commonLoadData; the last three only
        // feed the hint text.
        Intent intent = getIntent();
        postNo = intent.getStringExtra("postNo");
        pointNo = intent.getStringExtra("pointNo");
        postClassNo = intent.getStringExtra("postClassNo");
        dateStr = intent.getStringExtra("dateStr");
        postClassName = intent.getStringExtra("postClassName");
        pointName = intent.getStringExtra("pointName");
        postName = intent.getStringExtra("postName");
        hintInfoTv.setText("当前驻点：" + pointName + "\n\n" + "当前岗位班次：" + postName + "-" + postClassName);

        // Both adapters must exist before commonLoadData, because its callback calls setData on
        // them.
        setRecyclerView1();
        setRecyclerView2();

        commonLoadData();
    }

    private void setRecyclerView1(){
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        theAdapter1 = new TheAdapter1();
        recyclerView1.setAdapter(theAdapter1);
    }

    private void setRecyclerView2(){
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        theAdapter2 = new TheAdapter2();
        recyclerView2.setAdapter(theAdapter2);
    }

    @Override
    public void commonLoadData() {

        RequestParams params = new RequestParams("https://check-api.example/go-rel/api/workContent/postReport/detail");

        // The token comes from the logged-in user held by MyApplication, so a user must already be
        // set on the application.
        params.addHeader("token", ((MyApplication)getApplication()).user.getToken());

        params.addBodyParameter("postNo", postNo);
        params.addBodyParameter("pointNo", pointNo);
        params.addBodyParameter("postClassNo", postClassNo);
        params.addBodyParameter("date", dateStr);
        params.addBodyParameter("type", "1");

        // The request handle from x.http().get is passed to showProgressDialog together with the
        // message, and every callback path ends with dismissProgressDialog.
        showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    // The success flag is compared as the string "1"; a missing flag defaults to
                    // "" and so takes the failure branch, which toasts the server msg or the
                    // default text.
                    if ("1".equals(jsonObject.optString("success", ""))) {

                        // getJSONObject throws JSONException when data is absent or not an object,
                        // and the catch below handles that.
                        JSONObject object = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        detailBean = gson.fromJson(object.toString(), WorkContentPointReportDetailBean.class);
                        if (detailBean != null) {
                            //展示
                            haveData.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);

                            // The loop below needs this list to be non-null.
                            List<WorkContentPointReportDetailBean.PostReportTypeListBean> postReportTypeList = detailBean.getPostReportTypeList();


                            ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean> mainPart = new ArrayList<>();//报告类型1和2
                            ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean> otherPart = new ArrayList<>();//报告类型3

                            // Each reportType must be non-null. Types other than 1, 2 and 3 are
                            // dropped, and order is kept: types 1,3,2,3 give mainPart [1,2] and
                            // otherPart [3,3].
                            for (WorkContentPointReportDetailBean.PostReportTypeListBean s : postReportTypeList) {
                                if (s.getReportType().equals("1") || s.getReportType().equals("2")) {
                                    mainPart.add(s);
                                } else if (s.getReportType().equals("3")) {
                                    otherPart.add(s);
                                }
                            }

                            // Hands over a fresh list, which replaces mainList.
                            theAdapter1.setData(mainPart);

                            if (otherPart.size() > 0) {
                                otherReportsContainer.setVisibility(View.VISIBLE);
                                //只展示第一组
                                theAdapter2.setData(otherPart, otherPart.get(0).getReportList());
                                // Start and end times are Unix timestamps stored as numeric
                                // strings; Long.parseLong throws NumberFormatException on anything
                                // else.
                                String reportStartTime = AppUtil.getUnixTimeToString(Long.parseLong(otherPart.get(0).getReportStartTime()), "yyyy/MM/dd HH:mm");
                                String reportEndTime = AppUtil.getUnixTimeToString(Long.parseLong(otherPart.get(0).getReportEndTime()), "yyyy/MM/dd HH:mm");
                                otherReportsPeriodTv.setText("提交时间：" + reportStartTime + " - " + reportEndTime);
                                otherReportsPart.setVisibility(View.VISIBLE);
                            } else {
                                otherReportsContainer.setVisibility(View.GONE);
                                // Clears reportList and the period text so that rows from an
                                // earlier load do not stay on screen when no type-3 group comes
                                // back.
                                theAdapter2.setData(otherPart, new ArrayList<>());
                                otherReportsPeriodTv.setText("");
                                otherReportsPart.setVisibility(View.GONE);
                            }
                        } else {
                            noData.setVisibility(View.VISIBLE);
                            haveData.setVisibility(View.GONE);
                        }
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Reached after both a successful parse and a JSONException, so the dialog closes
                // in either case.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or request failure: shows a connectivity message and still closes the
                // dialog.
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        }));
    }

    //报告类型1和2
    class TheAdapter1 extends RecyclerView.Adapter<ViewHolder>{
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false leaves attaching the row to the RecyclerView.
            View view = LayoutInflater.from(ViewJobReportsActivity.this).inflate(R.layout.item_of_the_adapter_1_in_view_job_reports_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            // A new list is built on each bind, and the click listener closes over it, so the
            // preview gets this row's photos.
            ArrayList<String> finalPics = new ArrayList<>();

            final WorkContentPointReportDetailBean.PostReportTypeListBean s = mainList.get(position);

            holder.nameTv.setText(s.getReportTypeName());

            // Same timestamp precondition as in commonLoadData: both times must parse as longs.
            String reportStartTime = AppUtil.getUnixTimeToString(Long.parseLong(s.getReportStartTime()), "yyyy/MM/dd HH:mm");
            String reportEndTime = AppUtil.getUnixTimeToString(Long.parseLong(s.getReportEndTime()), "yyyy/MM/dd HH:mm");
            holder.periodTv.setText("提交时间：" + reportStartTime + " - " + reportEndTime);

            // Only the first report's photos are shown for a group; a group with no reports shows
            // an empty grid.
            if (!s.getReportList().isEmpty()) {
                for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean ph : s.getReportList().get(0).getPhotoList()) {
                    finalPics.add(ph.getUrlPath());
                }
            }

            PicShowGvAdapter picShowGvAdapter = new PicShowGvAdapter(ViewJobReportsActivity.this, finalPics);

            holder.picGv.setAdapter(picShowGvAdapter);
            holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    PicPreviewActivity.startPicPreview(ViewJobReportsActivity.this, finalPics, position2);
                    // position is the value captured when this row was bound.
                    positionMainOutAdd = String.valueOf(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mainList.size();
        }

        public void setData(ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean> mainList) {
            // Replaces the field reference, so the caller's list object becomes the adapter data.
            ViewJobReportsActivity.this.mainList = mainList;
            notifyDataSetChanged();
        }
    }

    /**
     * Row holder for TheAdapter1; the item layout must contain picGv, periodTv and nameTv.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private MyGridView picGv;

        private TextView periodTv;

        private TextView nameTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picGv = itemView.findViewById(R.id.picGv);
            periodTv = itemView.findViewById(R.id.periodTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }





    //报告类型3
    class TheAdapter2 extends RecyclerView.Adapter<ViewHolder2>{
        @NonNull
        @Override
        public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ViewJobReportsActivity.this).inflate(R.layout.item_of_the_adapter_2_in_view_job_reports_activity, parent, false);
            return new ViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder2 holder, final int position) {
            ArrayList<String> finalPics = new ArrayList<>();

            // Each row is one report of the first type-3 group.
            final WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean s = reportList.get(position);

            for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean ph : s.getPhotoList()) {
                finalPics.add(ph.getUrlPath());
            }

            PicShowGvAdapter picShowGvAdapter = new PicShowGvAdapter(ViewJobReportsActivity.this, finalPics);

            holder.picGv.setAdapter(picShowGvAdapter);
            holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    PicPreviewActivity.startPicPreview(ViewJobReportsActivity.this, finalPics, position2);
                    positionOthersOutAdd = String.valueOf(position);
                }
            });

            // Detaches the previous binding's watcher before setText; otherwise setText would fire
            // it and write this row's name into the previously bound position.
            if (holder.watcher != null) {
                holder.et.removeTextChangedListener(holder.watcher);
            }

            // A null or empty report name shows as a blank field.
            if(TextUtils.isEmpty(s.getReportName())){
                holder.et.setText("");
            }else {
                holder.et.setText(s.getReportName());
            }

            // The new watcher writes each edit back into reportList at this position, so the text
            // survives recycling and rebinding.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = holder.et.getText().toString();

                    reportList.get(position).setReportName(str);
                }
            };
            holder.et.addTextChangedListener(holder.watcher);

        }

        @Override
        public int getItemCount() {
            return reportList.size();
        }

        public void setData(ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean> others, List<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean> reportList) {
            // others is stored, but the rows come only from reportList.
            ViewJobReportsActivity.this.others = others;

            ViewJobReportsActivity.this.reportList = reportList;

            notifyDataSetChanged();
        }
    }

    class ViewHolder2 extends RecyclerView.ViewHolder {

        private MyGridView picGv;

        /**
         * A TextView, but the text watcher still fires on every setText, which is why the watcher
         * swap above is needed.
         */
        private TextView et;

        /**
         * The watcher currently attached to et; it is kept so the next bind can remove it.
         */
        private TextWatcher watcher;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            picGv = itemView.findViewById(R.id.picGv);
            et = itemView.findViewById(R.id.et);
        }
    }
}
