/*
 * Lists the work areas of one schedule and forwards the chosen area to
 * PleaseChooseAPositionActivity. onCreate reads the Flag, scheduleId, pointNo and pointName
 * extras, prepares the adapter, and then commonLoadData fetches the area list by scheduleId and
 * fills the adapter. Tapping a row passes all four extras on, together with that row's areaId. The
 * next screen can therefore narrow its post list to that area and keep the same submit-or-view
 * mode.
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
public class PleaseSelectAWorkAreaActivity extends BaseActivity {
    private TheAdapter theAdapter;
    private String scheduleId;
    private String pointNo;
    /**
     * Last parsed response, the same list object that is handed to the adapter.
     */
    private ArrayList<AreaListBean> areaList;
    /**
     * Not interpreted here; it is passed through to the post screen, where "1" means submit mode.
     */
    private String flag;
    /**
     * Only passed through to the next screen.
     */
    private String pointName;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * setRecyclerView must run before commonLoadData, because the response callback writes into
     * theAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请选择工作片区");
        Intent intent = getIntent();
        flag = intent.getStringExtra("Flag");
        scheduleId = intent.getStringExtra("scheduleId");
        pointNo = intent.getStringExtra("pointNo");
        pointName = intent.getStringExtra("pointName");
        setRecyclerView();
        commonLoadData();
    }

    /**
     * Sends a GET with the token header and scheduleId as the only parameter. A response counts as
     * successful only when "success" is the string "1"; otherwise "msg" or a generic message is
     * toasted.
     */
    @Override
    public void commonLoadData() {
        RequestParams requestParams = new RequestParams("https://check-api.example/go-rel/api/workContent/postReport/areaList");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("scheduleId", scheduleId);
        Callback.Cancelable cancelable = x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<AreaListBean>>() {
                        }.getType();
                        // getString throws JSONException when "data" is absent, and the catch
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
                // Placed after the try/catch so the dialog closes on the parsed path, the
                // server-message path and the caught JSONException path.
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
     * A null or empty result is ignored, so the adapter keeps its current rows (none on first
     * load) instead of being cleared.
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
     * One row per area, showing areaName, where tapping the row opens the post list for that area.
     */
    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {
        private ArrayList<AreaListBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PleaseSelectAWorkAreaActivity.this).inflate(R.layout.item_of_the_adapter_please_select_a_work_area_activity, parent, false);
            TheViewHolder holder = new TheViewHolder(view);
            return holder;
        }

        /**
         * The click listener is rebuilt on each bind and reads list.get(position) at tap time to
         * get the areaId.
         */
        @Override
        public void onBindViewHolder(@NonNull TheViewHolder holder, int position) {
            holder.container.setOnClickListener(new OnSingleClickListener(){
                @Override
                public void onClick(View view,long clickInterval) {
                    Intent intent = new Intent(PleaseSelectAWorkAreaActivity.this, PleaseChooseAPositionActivity.class);
                    intent.putExtra("scheduleId",scheduleId);
                    intent.putExtra("pointNo",pointNo);
                    intent.putExtra("areaId",list.get(position).getAreaId());
                    intent.putExtra("Flag",flag);
                    intent.putExtra("pointName",pointName);
                    // Started without waiting for a result.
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
         * Keeps the caller's list reference rather than a copy, then redraws every row.
         */
        public void setData(ArrayList<AreaListBean> areaList) {
            this.list=areaList;
            notifyDataSetChanged();
        }
    }

    /**
     * container is the clickable row area; nameTv shows the area name.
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
