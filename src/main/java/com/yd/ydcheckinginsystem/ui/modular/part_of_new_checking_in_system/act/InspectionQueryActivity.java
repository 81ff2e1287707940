/*
 * Shows each inspection point's must-check completion percentage for one chosen day. onCreate sets
 * the latest choosable day to now, builds the list and loads the current day. Each date change
 * empties the adapter and loads again. The load sends the user token and the chosen date,
 * converted by AppUtil.getUnixTime, and parses each "data" entry into a PointCheckListBean.
 * Tapping a point opens ViewInspectionReportActivity2nd with that point and the chosen date.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.ViewInspectionReportActivity2nd;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointCheckListBean;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout_YearMonthDay;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 巡检查询
 */
@ContentView(R.layout.activity_inspection_query)
public class InspectionQueryActivity extends BaseActivity implements SelDateLayout_YearMonthDay.OnDateChangerListener {

    @ViewInject(R.id.selDateLayout)
    private SelDateLayout_YearMonthDay selDateLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private TheAdapter theAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("巡检查询");

        // The activity itself receives date changes through onDateChanger.
        selDateLayout.setOnDateChangerListener(this);
        // The current time in milliseconds is passed as the upper limit of the date picker.
        selDateLayout.setMaxDate(new Date().getTime());
        selDateLayout.setActivity(this);

        // Must come before commonLoadData, because the load's success path calls
        // theAdapter.setData.
        setRecyclerView();

        commonLoadData();

    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);
    }

    @Override
    public void commonLoadData() {
        final String url = "https://api.checkin.example/go-rel/api/management/pointCheck/list";
        RequestParams params = new RequestParams(url);
        params.addHeader("token", ((MyApplication)getApplication()).user.getToken());
        // The day currently selected in selDateLayout is converted by AppUtil.getUnixTime and sent
        // as a decimal string. The row click passes raw milliseconds instead.
        long date = AppUtil.getUnixTime(selDateLayout.getNowDate().getTime());
        params.addBodyParameter("date", String.valueOf(date));
        String dialogTip = "正在加载数据...";
        // Same pattern as the other screens. The progress dialog gets the request handle, and both
        // callbacks close it.
        showProgressDialog(dialogTip, null, x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    String success = jsonObject.optString("success", "");
                    // Only a "success" of "1" fills the list. Otherwise the server's "msg" is
                    // shown, or the default text when it is missing.
                    if ("1".equals(success)){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        ArrayList<PointCheckListBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jsonString = jsonArray.getString(i);
                            PointCheckListBean pointCheckListBean = gson.fromJson(jsonString, PointCheckListBean.class);
                            list.add(pointCheckListBean);
                        }
                        setData(list);
                    }else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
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
     * No search bar or filtering here. The parsed points go straight to the adapter.
     */
    private void setData(ArrayList<PointCheckListBean> list) {
        theAdapter.setData(list);
    }


    class ViewHolder extends RecyclerView.ViewHolder{

        private final View root;
        private final TextView nameTv;
        private final TextView statusPercentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            nameTv = itemView.findViewById(R.id.nameTv);
            statusPercentTv = itemView.findViewById(R.id.statusPercentTv);
        }
    }

    class TheAdapter extends RecyclerView.Adapter<ViewHolder>{

        /**
         * Unlike the other screens, this adapter keeps its own list, and the activity does not
         * hold one.
         */
        private ArrayList<PointCheckListBean> list = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(InspectionQueryActivity.this).inflate(R.layout.item_of_the_adapter_in_inspection_query_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The listener keeps the bind-time position and reads the adapter's list when clicked.
            holder.root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long prohibitFrequentlyClicksTime) {
                    Intent intent = new Intent(InspectionQueryActivity.this, ViewInspectionReportActivity2nd.class);
                    intent.putExtra("pointNo", list.get(position).getPointNo());
                    intent.putExtra("pointName", list.get(position).getPointName());
                    // The chosen date is sent as getTime() milliseconds in string form, without
                    // the getUnixTime conversion used for the request.
                    intent.putExtra("date", String.valueOf(selDateLayout.getNowDate().getTime()));
                    animStartActivity(intent);
                }
            });

            holder.nameTv.setText(list.get(position).getPointName());
            String mustCheckPositionCompletePercent = list.get(position).getMustCheckPositionCompletePercent();
            holder.statusPercentTv.setText(mustCheckPositionCompletePercent);
            // An exact string match: "100%" is shown green, and anything else, such as "99%" or
            // "100.0%", is shown red.
            if (mustCheckPositionCompletePercent.equals("100%")){
                holder.statusPercentTv.setTextColor(Color.parseColor("#40db43"));
            }else {
                holder.statusPercentTv.setTextColor(Color.parseColor("#f05c54"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(ArrayList<PointCheckListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Clears the rows so the previous day's points are not shown while the new request runs. A
         * fresh list is assigned, so the list object passed in earlier is left as it was.
         */
        public void cleanData() {
            list = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    /**
     * The reload reads the date from selDateLayout. Clearing first means a failed load leaves an
     * empty list, not stale rows.
     */
    @Override
    public void onDateChanger(Date date) {
        theAdapter.cleanData();
        commonLoadData();
    }
}
