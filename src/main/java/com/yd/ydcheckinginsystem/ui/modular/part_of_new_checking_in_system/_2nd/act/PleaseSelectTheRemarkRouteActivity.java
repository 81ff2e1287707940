/*
 * For one schedule, fetches a list of time periods, each carrying its own check plans, and shows
 * them as a two-level list. onCreate reads scheduleId from the Intent, sets up the outer
 * RecyclerView and calls commonLoadData. commonLoadData GETs the list with the user token and
 * scheduleId, and Gson parses "data". If the list is non-empty, the RecyclerView is shown and
 * noData is hidden; an empty or null list does the reverse. Each outer row shows its period and
 * fills a nested RecyclerView. Tapping a row in that nested list starts FillInTheRemarkActivity
 * for result with request code 2018.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.CurrentCanFillMemoCheckPlanListBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The outer TheAdapter rows are periods; the TheAdapterInside rows nested in each are the check
 * plans within that period.
 */
@ContentView(R.layout.activity_please_select_the_remark_route)
public class PleaseSelectTheRemarkRouteActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Shown in place of the list when the response has no periods.
     */
    @ViewInject(R.id.noData)
    private RelativeLayout noData;

    private TheAdapter theAdapter;

    /**
     * Read once in onCreate and sent with every load; getStringExtra yields null when the caller
     * did not supply it.
     */
    private String scheduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请选择备注路线");
        Intent intent = getIntent();
        scheduleId = intent.getStringExtra("scheduleId");
        this.setRecyclerView();
        // Called after setRecyclerView because a successful load calls theAdapter.setData.
        this.commonLoadData();
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://check-api.app.example/go-rel/api/workContent/pointCheck/currentCanFillMemoCheckPlanList");
        MyApplication application = (MyApplication) this.getApplication();
        params.addHeader("token", application.user.getToken());
        params.addBodyParameter("scheduleId",scheduleId);
        super.showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(PleaseSelectTheRemarkRouteActivity.this) {
            @Override
            public void onResultSuccess(String result) {
                // Logs the raw response before parsing, so the server reply can be seen even when
                // parsing fails.
                LogUtil.d(result);
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("success","");
                    if("1".equals(success)) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic List type, so Gson builds
                        // CurrentCanFillMemoCheckPlanListBean objects, including their nested plan
                        // lists.
                        Type type = new TypeToken<List<CurrentCanFillMemoCheckPlanListBean>>() {
                        }.getType();
                        List<CurrentCanFillMemoCheckPlanListBean> dataList = gson.fromJson(object.getString("data"), type);
                        // Example: data of [] or null switches to the noData view and leaves the
                        // adapter's earlier rows only hidden; data with one period shows the list
                        // with one row.
                        if (dataList != null && dataList.size() > 0){
                            PleaseSelectTheRemarkRouteActivity.this.recyclerView.setVisibility(View.VISIBLE);
                            PleaseSelectTheRemarkRouteActivity.this.noData.setVisibility(View.GONE);
                            PleaseSelectTheRemarkRouteActivity.this.setData(dataList);
                        } else {
                            PleaseSelectTheRemarkRouteActivity.this.recyclerView.setVisibility(View.GONE);
                            PleaseSelectTheRemarkRouteActivity.this.noData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msg = object.optString("msg","数据加载失败，请刷新重试！");
                        PleaseSelectTheRemarkRouteActivity.this.toast(msg);
                    }
                } catch (Exception e) {
                    LogUtil.e("onSuccess",e);
                    PleaseSelectTheRemarkRouteActivity.this.toast("数据加载失败，请刷新重试！");
                }
                // After the try/catch, so the dialog closes on every path that reaches the end of
                // onResultSuccess.
                PleaseSelectTheRemarkRouteActivity.this.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                PleaseSelectTheRemarkRouteActivity.this.toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",throwable);
                PleaseSelectTheRemarkRouteActivity.this.dismissProgressDialog();
            }
        }));
    }

    private void setData(List<CurrentCanFillMemoCheckPlanListBean> dataList) {
        theAdapter.setData(dataList);
    }

    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {

        private List<CurrentCanFillMemoCheckPlanListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(PleaseSelectTheRemarkRouteActivity.this).inflate(R.layout.item_of_the_adapter_in_please_select_the_remark_route_activity,viewGroup,false);
            TheViewHolder viewHolder = new TheViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder theViewHolder, int i) {
            // Every bind gives the nested list a fresh layout manager and a fresh inner adapter,
            // so a recycled holder never shows the previous period's plans.
            LinearLayoutManager layoutManager = new LinearLayoutManager(PleaseSelectTheRemarkRouteActivity.this);
            theViewHolder.recyclerView.setLayoutManager(layoutManager);
            TheAdapterInside adapter = new TheAdapterInside();
            theViewHolder.recyclerView.setAdapter(adapter);
            CurrentCanFillMemoCheckPlanListBean bean = list.get(i);
            String startTime = bean.getStartTime();
            String endTime = bean.getEndTime();
            // startTime and endTime must be numeric strings, because Long.valueOf throws for
            // anything else; both ends use the same pattern, and the row reads "start - end".
            String str1 = AppUtil.getUnixTimeToString(Long.valueOf(startTime),"yyyy/MM/dd HH:mm");
            String str2 = AppUtil.getUnixTimeToString(Long.valueOf(endTime),"yyyy/MM/dd HH:mm");
            theViewHolder.periodTv.setText(str1 + " - " + str2);
            // The inner adapter was attached above, so this call fills it and notifies it right
            // away.
            adapter.setData(bean.getCheckPlanList());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(List<CurrentCanFillMemoCheckPlanListBean> dataList) {
            list = dataList;
            this.notifyDataSetChanged();
        }
    }

    private class TheViewHolder extends RecyclerView.ViewHolder{

        private final RecyclerView recyclerView;
        private final TextView periodTv;

        public TheViewHolder(@NonNull View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.periodTv = itemView.findViewById(R.id.periodTv);
        }
    }

    private class TheAdapterInside extends RecyclerView.Adapter<TheViewHolderInside> {

        /**
         * Starts empty so the nested list has no rows until setData supplies the period's plans.
         */
        private List<CurrentCanFillMemoCheckPlanListBean.CheckPlanListBean> list = new ArrayList<>();


        @NonNull
        @Override
        public TheViewHolderInside onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(PleaseSelectTheRemarkRouteActivity.this).inflate(R.layout.item_of_the_adapter_inside_in_please_select_the_remark_route_activity,viewGroup,false);
            TheViewHolderInside viewHolder = new TheViewHolderInside(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolderInside theViewHolderInside, int i) {
            CurrentCanFillMemoCheckPlanListBean.CheckPlanListBean bean = list.get(i);
            theViewHolderInside.nameTv.setText(bean.getCheckName());
            // A new listener per bind captures this plan's bean, so a recycled row opens the plan
            // it currently shows.
            theViewHolderInside.root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long times) {
                    Intent intent = new Intent(PleaseSelectTheRemarkRouteActivity.this,FillInTheRemarkActivity.class);
                    // The form receives the plan's existing memo along with its id, name and the
                    // plan's own startTime, not the period's.
                    intent.putExtra("memo",bean.getMemo());
                    intent.putExtra("checkId",bean.getCheckId());
                    intent.putExtra("checkName",bean.getCheckName());
                    intent.putExtra("startTime",bean.getStartTime());
                    // Started for result with request code 2018, so the result of
                    // FillInTheRemarkActivity comes back to this activity under that code.
                    PleaseSelectTheRemarkRouteActivity.this.animStartActivityForResult(intent,2018);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(List<CurrentCanFillMemoCheckPlanListBean.CheckPlanListBean> checkPlanList) {
            // Stores the period's list by reference and rebinds all inner rows.
            list = checkPlanList;
            this.notifyDataSetChanged();
        }
    }

    private class TheViewHolderInside extends RecyclerView.ViewHolder{

        private final TextView nameTv;
        private final View root;

        public TheViewHolderInside(@NonNull View itemView) {
            super(itemView);
            // Tapping anywhere on the root view of the row starts the remark form, not just on the
            // name text.
            this.root = itemView.findViewById(R.id.root);
            this.nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
