/*
 * Lists the work areas of a point and opens JobReportRecordActivity2nd for the chosen area. Unlike
 * the schedule-based area picker, it calls the management areaList endpoint keyed by pointNo alone
 * and reads no Flag or scheduleId. onCreate reads pointNo and pointName, prepares the adapter, and
 * then commonLoadData fetches the areas. A row tap forwards pointNo, pointName and that row's
 * areaId and areaName.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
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
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean.AreaListBean;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_please_select_a_work_area)
public class PleaseSelectAWorkAreaActivity2nd extends BaseActivity {
    private TheAdapter theAdapter;
    /**
     * Used both as the only request parameter and as an extra passed to the record screen.
     */
    private String pointNo;
    /**
     * Last parsed response, the same list object that is handed to the adapter.
     */
    private ArrayList<AreaListBean> areaList;
    /**
     * Not sent to the server; it is only forwarded to the record screen.
     */
    private String pointName;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * The adapter is created before loading starts, because the response callback writes into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请选择工作片区");
        Intent intent = getIntent();
        pointNo = intent.getStringExtra("pointNo");
        pointName = intent.getStringExtra("pointName");
        setRecyclerView();
        commonLoadData();
    }

    /**
     * Sends a GET with the token header and pointNo. A response counts as successful only when
     * "success" is the string "1"; otherwise "msg" or a generic message is toasted.
     */
    @Override
    public void commonLoadData() {
        RequestParams requestParams = new RequestParams("https://check-api.example/go-rel/api/management/postReport/areaList");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("pointNo", pointNo);
        Callback.Cancelable cancelable = x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<AreaListBean>>() {
                        }.getType();
                        // getString throws JSONException when "data" is missing, and the catch
                        // below then shows the generic failure toast.
                        areaList = gson.fromJson(jsonObject.getString("data"), type);
                        setData(areaList);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded or a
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
        showProgressDialog("正在加载数据...", null, cancelable);

    }

    /**
     * A null or empty list leaves the adapter's existing rows untouched, which on first load means
     * an empty list.
     */
    private void setData(ArrayList<AreaListBean> areaList) {
        if (areaList!=null&&areaList.size()>0){
            theAdapter.setData(areaList);
        }
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);
    }

    /**
     * One row per area, showing areaName, where tapping the row opens that area's report records.
     */
    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {
        private ArrayList<AreaListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PleaseSelectAWorkAreaActivity2nd.this).inflate(R.layout.item_of_the_adapter_please_select_a_work_area_activity, parent, false);
            TheViewHolder holder = new TheViewHolder(view);
            return holder;
        }

        /**
         * The listener is recreated on every bind and reads the tapped row's bean from
         * list.get(position) at click time.
         */
        @Override
        public void onBindViewHolder(@NonNull TheViewHolder holder, int position) {
            holder.container.setOnClickListener(new OnSingleClickListener(){
                @Override
                public void onClick(View view,long clickInterval) {
                    // Also passes areaName, so the record screen receives the area's display name
                    // along with its id.
                    Intent intent = new Intent(PleaseSelectAWorkAreaActivity2nd.this, JobReportRecordActivity2nd.class);
                    intent.putExtra("pointNo",pointNo);
                    intent.putExtra("areaId",list.get(position).getAreaId());
                    intent.putExtra("pointName",pointName);
                    intent.putExtra("areaName",list.get(position).getAreaName());
                    animStartActivity(intent);
                }
            });
            holder.nameTv.setText(list.get(position).getAreaName());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Stores the caller's list reference and redraws every row.
         */
        public void setData(ArrayList<AreaListBean> areaList) {
            this.list=areaList;
            notifyDataSetChanged();
        }
    }

    /**
     * container receives taps for the whole row, and nameTv shows the area name.
     */
    private class TheViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final View container;

        public TheViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
