/*
 * Shows the details of one patrol check and its work items. onCreate takes positionId, checkPlanId
 * and date from the intent, sets up the work-item list, then calls commonLoadData. commonLoadData
 * sends a GET request with the user's token and those values, and shows a progress dialog that
 * each callback path dismisses. When the reply's success flag is "1", its data object is parsed
 * with Gson into a PointCheckDetailBean. setData then fills the header texts, the photo grid, the
 * memo and the work-item adapter.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicShowGvAdapter;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointCheckDetailBean;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 点检详情界面
 */
@ContentView(R.layout.activity_patrol_detail)
public class PatrolDetailActivity extends BaseActivity {

    @ViewInject(R.id.nameTv)
    private TextView nameTv;
    @ViewInject(R.id.timeTv)
    private TextView timeTv;
    @ViewInject(R.id.personTv)
    private TextView personTv;
    @ViewInject(R.id.picGv)
    private MyGridView picGv;
    @ViewInject(R.id.memoTv)
    private TextView memoTv;
    @ViewInject(R.id.recyclerView1)
    private RecyclerView recyclerView1;

    /**
     * Photo URLs shared by the grid adapter and its click listener; each setData replaces this
     * list.
     */
    private ArrayList<String> pics;
    private TheAdapter theAdapter;
    /**
     * Intent extras kept as fields so commonLoadData can rebuild the same request whenever it is
     * called.
     */
    private String positionId,checkPlanId,date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("巡查详情");

        Intent intent = this.getIntent();
        positionId = intent.getStringExtra("positionId");
        checkPlanId = intent.getStringExtra("checkPlanId");
        date = intent.getStringExtra("date");

        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView1.setAdapter(theAdapter);

        commonLoadData();
    }

    @Override
    public void commonLoadData() {

        RequestParams params = new RequestParams("https://check-api.example/go-rel/api/management/pointCheck/detail");
        // The token header comes from the logged-in user held on the MyApplication instance.
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("checkPlanId", checkPlanId);
        params.addBodyParameter("positionId", positionId);
        // The date extra must be a decimal number string, because Long.valueOf parses it; the
        // value is converted by AppUtil.getUnixTime before it is sent.
        long currentTime = Long.valueOf(date);
        long unixTime = AppUtil.getUnixTime(currentTime);
        params.addBodyParameter("date", unixTime);

        // The returned Cancelable is passed to showProgressDialog below, together with the loading
        // message.
        Callback.Cancelable cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);

                    // Success is compared as the string "1"; any other value, or a missing field
                    // read as "", shows the server's msg or the default failure text.
                    if ("1".equals(jsonObject.optString("success", ""))) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        PointCheckDetailBean pointCheckDetailBean = gson.fromJson(data.toString(), PointCheckDetailBean.class);

                        PatrolDetailActivity.this.setData(pointCheckDetailBean);

                    } else {
                        String msg = jsonObject.optString("msg", "数据加载失败，请稍后重试！");
                        toast(msg);
                    }

                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Runs after both the success and failure branches, so the dialog closes either
                // way.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",ex);
                dismissProgressDialog();
            }
        });

        // The dialog is opened after the request is dispatched, and both onResultSuccess and
        // onError close it.
        showProgressDialog("正在加载数据...",null,cancelable);
    }

    private void setData(PointCheckDetailBean pointCheckDetailBean) {
        // Building, floor and position are joined with single spaces.
        String name = pointCheckDetailBean.getBuildName()+" "+pointCheckDetailBean.getFloorName()+" "+pointCheckDetailBean.getPosition();
        nameTv.setText(name);

        // addTime is parsed as a long and formatted by AppUtil with the given pattern.
        String addTimeStr = AppUtil.getUnixTimeToString(Long.valueOf(pointCheckDetailBean.getAddTime()),"yyyy-MM-dd HH:mm:ss");
        timeTv.setText("巡检时间："+addTimeStr);
        // Shows name and origin as "巡检队员：X(Y)" for trueName X and originPlace Y.
        String personStr = "巡检队员："+pointCheckDetailBean.getTrueName()+"("+pointCheckDetailBean.getOriginPlace()+")";
        personTv.setText(personStr);

        // A fresh list on each call, so a null or empty picList leaves the grid empty.
        pics = new ArrayList<>();
        if (pointCheckDetailBean.getPicList()!=null && pointCheckDetailBean.getPicList().size()>0){
            for (PointCheckDetailBean.PicListBean picListBean : pointCheckDetailBean.getPicList()){
                pics.add(picListBean.getUrlPath());
            }
        }

        picGv.setAdapter(new PicShowGvAdapter(this,pics));
        picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PicPreviewActivity.startPicPreview(PatrolDetailActivity.this,pics,position);
            }
        });

        memoTv.setText(pointCheckDetailBean.getMemo());

        // The adapter is updated only when work items exist, so a null or empty list leaves
        // whatever rows it already held.
        if (pointCheckDetailBean.getWorkItems()!=null && pointCheckDetailBean.getWorkItems().size()>0){
            theAdapter.setData(pointCheckDetailBean.getWorkItems());
        }
    }

    /**
     * Adapter for the work items, showing category, item name and check status in each row.
     */
    class TheAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<PointCheckDetailBean.WorkItemsBean> list = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PatrolDetailActivity.this).inflate(R.layout.item_of_the_adapter_in_patrol_detail_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.nameTv.setText(list.get(position).getParentTypeName());
            holder.questionTv.setText(list.get(position).getWorkItemName());
            String checkStatus = list.get(position).getCheckStatus();
            //1-无异常 2-有异常
            if (checkStatus.equals("1")){
                holder.statusTv.setText("无异常");
                holder.statusTv.setTextColor(Color.parseColor("#00CC55"));
            }else if (checkStatus.equals("2")){
                holder.statusTv.setText("有异常");
                holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Takes the caller's list by reference and refreshes all rows.
         */
        public void setData(List<PointCheckDetailBean.WorkItemsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView statusTv, questionTv, nameTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            statusTv = itemView.findViewById(R.id.statusTv);
            questionTv = itemView.findViewById(R.id.questionTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }

}
