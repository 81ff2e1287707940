/*
 * Shows the patrol status of one check plan at one point and lets the user scan a code to start
 * work on it. On create it reads pointNo and checkPlanId from the launching intent, attaches the
 * list adapter and calls commonLoadData, whose first returned plan fills the title, completion,
 * time range and per-position rows through setData. The scan button opens ScanCodeActivity; its
 * result comes back through onActivityResult into getDataByQRCode, which opens
 * ConfirmWorkContentActivity when work items are found. Both requests send the logged-in user's
 * token and treat a "success" value of "1" as success; otherwise they toast the server's msg or a
 * default text.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.ScanCodeActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.PointCheckWorkItemBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentPointCheckCheckPlanStatusBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 巡查情况 activity
 */
@ContentView(R.layout.activity_patrol_situation)
public class PatrolSituationActivity extends BaseActivity {
    // <editor-fold desc="view">
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.warningTv)
    private TextView warningTv;
    @ViewInject(R.id.titleTv2)
    private TextView titleTv2;
    @ViewInject(R.id.degreeOfCompletionTv)
    private TextView degreeOfCompletionTv;
    @ViewInject(R.id.timeTv)
    private TextView timeTv;
    // </editor-fold>

    private ItemAdapterInPatrolSituationActivity itemAdapter;
    /**
     * Point number from the launching intent; sent with both requests and passed on to
     * ConfirmWorkContentActivity.
     */
    private String pointNo;
    /**
     * Check plan id from the launching intent; only the status request in commonLoadData uses it.
     */
    private String checkPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("巡查情况");
        setToolsTvText("刷新");
        setToolsTvEnabled(true);
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The extras must be read before commonLoadData below, because the request adds them as
        // parameters; a missing extra stays null.
        pointNo = getIntent().getStringExtra("pointNo");
        checkPlanId = getIntent().getStringExtra("checkPlanId");
        // The adapter is attached before the first load so that setData always has an adapter to
        // hand the rows to.
        recyclerView.setLayoutManager(new LinearLayoutManager(PatrolSituationActivity.this));
        itemAdapter = new ItemAdapterInPatrolSituationActivity();
        recyclerView.setAdapter(itemAdapter);
        commonLoadData();
    }

    /**
     * @param view 扫一扫二维码
     */
    @Event(R.id.scanTv)
    private void scanTvOnClick(View view) {
        // The "Flag" extra names this screen as the caller; the scan result comes back to
        // onActivityResult under REQUEST_CODE_SCAN.
        Intent intent = new Intent(PatrolSituationActivity.this, ScanCodeActivity.class);
        intent.putExtra("Flag", "PatrolSituationActivity");
        animStartActivityForResult(intent, ScanCodeActivity.REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed scan is handled; a cancelled scan or another request code does nothing,
        // and the raw text is read from the "SCAN_RESULT" extra.
        if (requestCode == ScanCodeActivity.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String dataJson = bundle.getString("SCAN_RESULT");
            getDataByQRCode(dataJson);
        }
    }

    /**
     * Asks the server for the work items of the scanned code at this point and, when at least one
     * item exists, opens the confirmation screen with them.
     */
    public void getDataByQRCode(String scanResult) {
        RequestParams params = new RequestParams(
                "https://check-api.service.example/go-rel/api/workContent/pointCheck/workItem");
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("code", scanResult);
        params.addBodyParameter("pointNo",pointNo);
        // The handle returned by x.http().get is passed to showProgressDialog together with the
        // loading message, and the dialog is dismissed again in both callbacks.
        showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(PatrolSituationActivity.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    // optString with a "" default makes a missing "success" key count as failure,
                    // so the msg or the default text is shown.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        PointCheckWorkItemBean dataBean = gson.fromJson(
                                dataJson.toString(), PointCheckWorkItemBean.class);//解析
                        //跳转！
                        if (dataBean.getWorkItemList() != null && dataBean.getWorkItemList().size() > 0) {
                            Intent intent = new Intent(PatrolSituationActivity.this, ConfirmWorkContentActivity
                                    .class);
                            // The parsed bean is turned back into JSON so it can travel as a
                            // string extra; the next screen reads it under this key.
                            intent.putExtra("JSON_PointCheckWorkItemBean", gson.toJson(dataBean));//数据
                            intent.putExtra("pointNo", pointNo);
                            animStartActivity(intent);
                        } else {
                            toast("暂无内容！");
                        }
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "data" object ends up here, and the generic
                    // failure toast is shown.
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

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams(
                "https://check-api.service.example/go-rel/api/workContent/pointCheck/checkPlanStatus");
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        // The current time from AppUtil.getUnixTime is sent as "date", so the server answers for
        // the moment of the request.
        params.addBodyParameter("date", AppUtil.getUnixTime());
        params.addBodyParameter("pointNo", pointNo);
        params.addBodyParameter("checkPlanId", checkPlanId);
        showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(PatrolSituationActivity.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        // "data" is an array; each element is read back as a string and parsed on
                        // its own with Gson.
                        JSONArray dataJson = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        List<WorkContentPointCheckCheckPlanStatusBean> dataBeanList = new ArrayList<>();
                        for (int i = 0; i < dataJson.length(); i++) {
                            WorkContentPointCheckCheckPlanStatusBean dataBean = gson.fromJson(dataJson.getString(i), WorkContentPointCheckCheckPlanStatusBean.class);
                            dataBeanList.add(dataBean);
                        }
                        // Only the first plan in the array is displayed; any further elements are
                        // parsed but ignored.
                        if (dataBeanList.size() > 0) {
                            setData(dataBeanList.get(0));
                        } else {
                            toast("暂无内容！");
                        }
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                dismissProgressDialog();
                // After any server reply, even a failed one, the offline warning is hidden.
                warningTv.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
                // On a request error the warning becomes visible only when AppUtil.isConnect
                // reports no connection, so server errors while online keep it hidden.
                if (AppUtil.isConnect(PatrolSituationActivity.this)) {
                    warningTv.setVisibility(View.GONE);
                } else {
                    warningTv.setVisibility(View.VISIBLE);
                }
            }
        }));

    }

    /**
     * Fills the header views and the position list from one plan; commonLoadData calls it with the
     * first plan returned.
     */
    private void setData(WorkContentPointCheckCheckPlanStatusBean dataBean) {
        List<WorkContentPointCheckCheckPlanStatusBean.PositionStatusBean> list = dataBean.getPositionStatus();
        itemAdapter.setData(list);//recyclerView Adapter
        titleTv2.setText(dataBean.getCheckName());//name
        degreeOfCompletionTv.setText(dataBean.getPercent());//完成度
        String timeStr = dataBean.getStartTime() + " — " + dataBean.getEndTime();
        // Every hyphen in the start and end times becomes a slash; the separator between them is
        // an em dash, not a hyphen, so it is left as it is.
        timeStr = timeStr.replaceAll("-", "/");
        timeTv.setText(timeStr);//time

    }

    /**
     * recyclerView的 ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        // <editor-fold desc="view">
        private final TextView nameTv;
        private final TextView statusTv;
        // </editor-fold>

        public ItemViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.nameTv);
            statusTv = view.findViewById(R.id.statusTv);
        }
    }

    /**
     * recyclerView 的 adapter
     */
    class ItemAdapterInPatrolSituationActivity extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * Starts empty so getItemCount returns 0 until setData supplies the positions.
         */
        private List<WorkContentPointCheckCheckPlanStatusBean.PositionStatusBean> list = new ArrayList<>();

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PatrolSituationActivity.this)
                    .inflate(R.layout.item_of_item_adapter_in_patrol_situation_activity, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            WorkContentPointCheckCheckPlanStatusBean.PositionStatusBean bean = list.get(position);//data
            holder.nameTv.setText(bean.getPositionName());
            // isChecked codes map to text and colour: "1" checked in green, "2" not checked in
            // red, "3" overdue in orange; other values set nothing, so statusTv keeps what the
            // layout or an earlier binding gave it.
            if (bean.getIsChecked().equals("1")) {
                //已巡查
                holder.statusTv.setText("已巡查");
                holder.statusTv.setTextColor(Color.parseColor("#00CC55"));
            } else if (bean.getIsChecked().equals("2")) {
                //未巡查
                holder.statusTv.setText("未巡查");
                holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
            } else if (bean.getIsChecked().equals("3")) {
                //过期未巡查
                holder.statusTv.setText("过期未巡查");
                holder.statusTv.setTextColor(Color.parseColor("#FF9500"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(List<WorkContentPointCheckCheckPlanStatusBean.PositionStatusBean> list) {
            // Keeps the given list itself rather than a copy and redraws every row.
            this.list = list;
            notifyDataSetChanged();
        }

    }
}
