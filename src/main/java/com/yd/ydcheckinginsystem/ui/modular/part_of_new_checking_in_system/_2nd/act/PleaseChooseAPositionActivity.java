/*
 * Shows the posts of one schedule as a list, optionally narrowed to one area, each post with a
 * nested list of its reports and their submission windows. onCreate reads the intent extras, sets
 * up the outer RecyclerView and then calls commonLoadData. That method fetches the post list over
 * HTTP, parses the "data" array with Gson and hands it to TheAdapter. TheAdapter builds one
 * ItemAdapter per bound row to show that post's reports. The "Flag" extra decides whether each
 * row's button opens SubmitJobReportsActivity2nd for a result or ViewJobReportsActivity, and both
 * receive the same post fields.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.PostReportListBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_please_choose_a_position)
public class PleaseChooseAPositionActivity extends BaseActivity {
    /**
     * Sent as the required scheduleId request parameter.
     */
    private String scheduleId;
    private String pointNo;
    /**
     * Optional filter, added to the request only when non-empty.
     */
    private String areaId;
    /**
     * Copied from the "Flag" extra: the exact value "1" puts every row in submit mode, and any
     * other value puts it in view mode.
     */
    private String flag;
    private TheAdapter theAdapter;
    /**
     * Holds the last parsed response, the same list object that setData hands to the adapter.
     */
    private ArrayList<PostReportListBean> postReportListBeanArrayList;
    /**
     * Not sent to the server; it is forwarded unchanged to the submit and view screens.
     */
    private String pointName;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * The adapter must exist before commonLoadData runs, because the response callback calls
     * theAdapter.setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请选择岗位");
        Intent intent = getIntent();
        scheduleId = intent.getStringExtra("scheduleId");
        pointNo = intent.getStringExtra("pointNo");
        pointName = intent.getStringExtra("pointName");
        areaId = intent.getStringExtra("areaId");
        flag = intent.getStringExtra("Flag");
        setRecyclerView();
        commonLoadData();
    }

    /**
     * Issues a GET carrying the user's token header. Both the success path and the error path
     * dismiss the progress dialog shown at the end of this method.
     */
    @Override
    public void commonLoadData() {
        RequestParams requestParams = new RequestParams("https://check-api.example/go-rel/api/workContent/postReport/list");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("scheduleId", scheduleId);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the areaId parameter
        // out of the request.
        if (!TextUtils.isEmpty(areaId)){
            requestParams.addBodyParameter("areaId", areaId);
        }
        Callback.Cancelable cancelable = x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response counts as successful only when "success" is the string "1". A
                    // missing field defaults to "" and is treated as failure, so the server's
                    // "msg" or a generic message is toasted instead.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds PostReportListBean objects rather than maps.
                        Type type = new TypeToken<ArrayList<PostReportListBean>>() {
                        }.getType();
                        // getString throws JSONException when "data" is absent, and that exception
                        // lands in the catch below.
                        postReportListBeanArrayList = gson.fromJson(jsonObject.getString("data"), type);
                        setData(postReportListBeanArrayList);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Placed after the try/catch so the dialog closes whether the body parsed or a
                // JSONException was caught.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        // Shown after x.http().get has queued the request, with that request's Cancelable passed
        // to the dialog helper.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    private void setData(ArrayList<PostReportListBean> postReportListBeanArrayList) {
        theAdapter.setData(postReportListBeanArrayList);
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);
    }

    /**
     * Outer list with one row per post, titled "postName-postClassName", each holding an inner
     * report list and one action button.
     */
    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {
        /**
         * Starts empty, so getItemCount returns 0 until the first response arrives.
         */
        private ArrayList<PostReportListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PleaseChooseAPositionActivity.this).inflate(R.layout.item_of_the_adapter_please_choose_a_position_activity, parent, false);
            TheViewHolder theViewHolder = new TheViewHolder(view);
            return theViewHolder;
        }

        /**
         * A fresh LinearLayoutManager and ItemAdapter are created on every bind, so a recycled row
         * shows only the reports of the post now bound to it.
         */
        @Override
        public void onBindViewHolder(@NonNull TheViewHolder holder, int position) {
            PostReportListBean postReportListBean = list.get(position);
            // For example, postName "Gate" and postClassName "Day" display as "Gate-Day".
            holder.nameTv.setText(postReportListBean.getPostName() + "-" + postReportListBean.getPostClassName());
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(PleaseChooseAPositionActivity.this));
            ItemAdapter itemAdapter = new ItemAdapter();
            holder.recyclerView.setAdapter(itemAdapter);
            itemAdapter.setData(postReportListBean.getReportList());
            // Flag "1" labels the button "Submit report"; any other value labels it "View".
            if (flag.equals("1")){
                holder.checkTv.setText("提交报告");
            }else {
                holder.checkTv.setText("查看");
            }
            // Both branches pass the same seven extras. Each value is read from list.get(position)
            // when the click happens, except pointName, which comes from this screen's own intent
            // rather than from the bean.
            holder.checkTv.setOnClickListener(new OnSingleClickListener(){
                @Override
                public void onClick(View view,long clickInterval) {
                    if (flag.equals("1")){
                        Intent intent = new Intent(PleaseChooseAPositionActivity.this, SubmitJobReportsActivity2nd.class);
                        intent.putExtra("postNo",list.get(position).getPostNo());
                        intent.putExtra("postName",list.get(position).getPostName());
                        intent.putExtra("pointNo",list.get(position).getPointNo());
                        intent.putExtra("pointName",pointName);
                        intent.putExtra("postClassNo",list.get(position).getPostClassNo());
                        intent.putExtra("postClassName",list.get(position).getPostClassName());
                        intent.putExtra("dateStr",list.get(position).getDateStr());
                        // Submit mode opens the report form for a result with request code 2018.
                        // View mode, below, starts without waiting for a result.
                        animStartActivityForResult(intent,2018);
                    }else {
                        Intent intent = new Intent(PleaseChooseAPositionActivity.this, ViewJobReportsActivity.class);
                        intent.putExtra("postNo",list.get(position).getPostNo());
                        intent.putExtra("postName",list.get(position).getPostName());
                        intent.putExtra("pointNo",list.get(position).getPointNo());
                        intent.putExtra("pointName",pointName);
                        intent.putExtra("postClassNo",list.get(position).getPostClassNo());
                        intent.putExtra("postClassName",list.get(position).getPostClassName());
                        intent.putExtra("dateStr",list.get(position).getDateStr());
                        animStartActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Keeps the caller's list reference instead of copying it, then redraws every row.
         */
        public void setData(ArrayList<PostReportListBean> postReportListBeanArrayList) {
            this.list = postReportListBeanArrayList;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches each row's title, action button and nested report list, so binding does not have to
     * look them up again.
     */
    private class TheViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView checkTv;
        private final RecyclerView recyclerView;

        public TheViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            checkTv = itemView.findViewById(R.id.checkTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }

    /**
     * Inner list for one post, with one row per report showing its submission window and whether
     * it has been submitted.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<PostReportListBean.ReportListBean> reportList= new ArrayList<>();
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PleaseChooseAPositionActivity.this).inflate(R.layout.item_of_item_adapter_please_choose_a_position_activity, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            PostReportListBean.ReportListBean reportListBean = reportList.get(position);
            String reportName = reportListBean.getReportName();
            String startTime = reportListBean.getStartTime();
            String endTime = reportListBean.getEndTime();
            // startTime and endTime arrive as numeric strings. Each is parsed to a long Unix time
            // and formatted as HH:mm by AppUtil.
            String unixTimeToString = AppUtil.getUnixTimeToString(Long.valueOf(startTime), "HH:mm");
            String unixTimeToString1 = AppUtil.getUnixTimeToString(Long.valueOf(endTime), "HH:mm");
            // For example, reportName "Patrol" with times that format to 08:00 and 10:00 displays
            // as "Patrol(08:00-10:00可提交)".
            holder.nameTv.setText(reportName+"("+unixTimeToString+"-"+unixTimeToString1+"可提交)");
            // Only the exact string "1" counts as submitted and is shown in green. Any other value
            // is shown in red as not submitted.
            if (reportListBean.getIsSubmitted().equals("1")){
                holder.statusTv.setText("已提交");
                holder.statusTv.setTextColor(Color.parseColor("#25DA4F"));
            }else {
                holder.statusTv.setText("未提交");
                holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
            }
        }

        @Override
        public int getItemCount() {
            return reportList.size();
        }

        /**
         * Replaces the list reference and redraws, in the same way as the outer adapter.
         */
        public void setData(List<PostReportListBean.ReportListBean> reportList) {
            this.reportList=reportList;
            notifyDataSetChanged();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView statusTv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            statusTv=itemView.findViewById(R.id.statusTv);
            nameTv=itemView.findViewById(R.id.nameTv);
        }
    }
}
