/*
 * Shows one week of training logs for editing, one row per WeekDataBean with its point name,
 * completion rate and logs, and lets the user add or edit entries. onCreate reads the week bounds
 * and title from the launching intent and builds the outer list. commonLoadData then fetches the
 * week from the server into dataList and refreshes TheAdapter. Each outer row hosts its own inner
 * RecyclerView, fed by a fresh TheAdapterInside holding that row's logs. The add and edit buttons
 * open AddOrEditATrainingRecordActivity with request code 2018, and a RESULT_OK reply for that
 * code runs commonLoadData again so the list picks up the change.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.training_management.bean.WeekDataBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_training_work)
public class TrainingWorkEditActivity extends BaseActivity {

    @ViewInject(R.id.firstTv)
    private TextView  firstTv;
    @ViewInject(R.id.secondTv)
    private TextView secondTv;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Label taken from the intent's "titleTime" extra and shown unchanged in firstTv.
     */
    private String      titleTime;
    /**
     * Week bounds from the intent, 0 when the extra is absent; both are sent as request parameters
     * and forwarded to the add/edit screen.
     */
    private long        startTime;
    private long        endTime;
    /**
     * Replaced as a whole by each successful load rather than mutated; TheAdapter reads this field
     * directly, so the new list must be assigned before notifying.
     */
    private ArrayList<WeekDataBean> dataList = new ArrayList<>();
    /**
     * Created in setRecyclerViews, which must run before commonLoadData so that setData has an
     * adapter to notify.
     */
    TheAdapter theAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("培训工作");
        // Sets RESULT_OK up front and never changes it, so any return to the caller reports OK
        // whether or not a record was changed.
        setResult(RESULT_OK);
        Intent intent = getIntent();
        startTime = intent.getLongExtra("startTime",0);
        endTime = intent.getLongExtra("endTime",0);
        titleTime = intent.getStringExtra("titleTime");
        firstTv.setText(titleTime);
        // The end date is formatted first and spliced into the start date's pattern after " ~ ",
        // so one call yields text of the form start ~ end, both as yyyy/MM/dd; this exact text is
        // later forwarded as titlePeriod.
        secondTv.setText(AppUtil.getUnixTimeToString(startTime,"yyyy/MM/dd ~ "+AppUtil.getUnixTimeToString(endTime, "yyyy/MM/dd")));
        // The adapter is attached before loading so that the asynchronous result has something to
        // notify.
        setRecyclerViews();
        commonLoadData();
    }
    private void setRecyclerViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        theAdapter = new TheAdapter();
        recyclerView.setAdapter(theAdapter);
    }

    @Override
    public void commonLoadData() {
        // Asks for the logs between startTime and endTime using the logged-in user's token; the
        // reply is JSON with success, msg and data fields.
        RequestParams params = new RequestParams("https://checkin.example/API/TrainLogListForWeek.aspx");
        params.addBodyParameter("token",((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("startTime",startTime);
        params.addBodyParameter("endTime",endTime);
        // The progress dialog is shown after the request is issued because it needs the returned
        // Cancelable; every callback path below closes it again.
        Callback.Cancelable cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    // Only a success value of exactly "1" counts; anything else, including a
                    // missing field, shows the server's msg or a default text and leaves dataList
                    // as it was.
                    if ("1".equals(success)){
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<WeekDataBean> type, so Gson builds typed beans.
                        Type type = new TypeToken<ArrayList<WeekDataBean>>(){}.getType();
                        // getString throws JSONException when data is absent, which ends in the
                        // catch below with the generic failure toast.
                        dataList = gson.fromJson(jsonObject.getString("data"),type);
                        setData();
                    }else {
                        toast(jsonObject.optString("msg","数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Placed after the try/catch so that the dialog closes on success, on a
                // server-reported failure and on malformed JSON alike.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures end here, with a network-specific message distinct from the
                // parse-failure text.
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",ex);
                dismissProgressDialog();
            }
        });
        showProgressDialog("正在加载数据...",null,cancelable);
    }

    private void setData() {
        theAdapter.setData();
    }

    /**
     * Holds the views of one outer row: the nested list, point name, completion badge, empty-state
     * text and add button.
     */
    private class TheViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final TextView locationTv;
        private final TextView statusTv;
        private final TextView noTrainingLogTv;
        private final TextView addANewTrainingRecord;

        public TheViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            locationTv = itemView.findViewById(R.id.locationTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            noTrainingLogTv = itemView.findViewById(R.id.noTrainingLogTv);
            addANewTrainingRecord = itemView.findViewById(R.id.addANewTrainingRecord);
        }
    }

    /**
     * Lists one row's logs; a new instance is made on every outer bind and stays empty until
     * setData hands it that row's list.
     */
    private class TheAdapterInside extends RecyclerView.Adapter<TheViewHolderInside> {
        private List<WeekDataBean.TrainLogsBean> list = new ArrayList<>();
        @NonNull
        @Override
        public TheViewHolderInside onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(TrainingWorkEditActivity.this).inflate(R.layout.item_of_the_adapter_inside_training_work_edit_activity, parent, false);
            return new TheViewHolderInside(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolderInside holder, int position) {
            WeekDataBean.TrainLogsBean bean = list.get(position);
            holder.nameTv.setText(bean.getTrainType());
            // The date arrives as a string of Unix time and must be a plain decimal number, since
            // Long.parseLong throws NumberFormatException otherwise.
            holder.timeTv.setText(AppUtil.getUnixTimeToString(Long.parseLong(bean.getDate()),"yyyy/MM/dd"));
            holder.editTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long count) {
                    // Editing passes withData true and this log's id so the next screen works on
                    // the existing record; 2018 is the code that onActivityResult checks.
                    Intent intent = new Intent(TrainingWorkEditActivity.this,AddOrEditATrainingRecordActivity.class);
                    intent.putExtra("withData",true);
                    intent.putExtra("TrainingLogID",bean.getId());
                    intent.putExtra("titlePeriod",secondTv.getText().toString());
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    animStartActivityForResult(intent,2018);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(List<WeekDataBean.TrainLogsBean> trainLogs) {
            // Keeps the caller's list reference without copying, so the inner rows show exactly
            // the list held by the outer row's bean.
            list = trainLogs;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add/edit screen's code together with RESULT_OK causes a full reload of the
        // week; cancelled returns leave the list untouched.
        if (requestCode == 2018){
            if (resultCode == RESULT_OK){
                commonLoadData();
            }
        }
    }

    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {
        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(TrainingWorkEditActivity.this).inflate(R.layout.item_of_the_adapter_training_work_edit_activity, parent, false);
            return new TheViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder holder, int position) {
            // A new layout manager and inner adapter are attached on every bind, so a recycled row
            // never shows the logs of the row it displayed before; with no logs the inner adapter
            // stays empty.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(TrainingWorkEditActivity.this));
            TheAdapterInside theAdapterInside = new TheAdapterInside();
            holder.recyclerView.setAdapter(theAdapterInside);
            WeekDataBean data = dataList.get(position);
            holder.locationTv.setText(data.getPointName());
            holder.statusTv.setText("完成度："+data.getCompleteRate()+"%");
            // With at least one log the list and badge are shown; otherwise the empty-state text
            // replaces the list and the badge becomes INVISIBLE, which keeps its space in the
            // layout, unlike GONE.
            if (data.getTrainLogs() != null && data.getTrainLogs().size() > 0){
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.noTrainingLogTv.setVisibility(View.GONE);
                holder.statusTv.setVisibility(View.VISIBLE);
                // Only a rate of exactly 100 gets the first colour and border; any other value,
                // e.g. 80, gets the second.
                if (Integer.valueOf(data.getCompleteRate()) == 100){
                    holder.statusTv.setTextColor(Color.parseColor("#25DA4F"));
                    holder.statusTv.setBackground(getResources().getDrawable(R.drawable.square_25da4f_edge_ffffff_content));
                }else {
                    holder.statusTv.setTextColor(Color.parseColor("#FF6459"));
                    holder.statusTv.setBackground(getResources().getDrawable(R.drawable.square_ff6459_edge_ffffff_content));
                }
                theAdapterInside.setData(data.getTrainLogs());
            }else {
                holder.recyclerView.setVisibility(View.GONE);
                holder.noTrainingLogTv.setVisibility(View.VISIBLE);
                holder.statusTv.setVisibility(View.INVISIBLE);
            }
            holder.addANewTrainingRecord.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long count) {
                    // Adding passes withData false, the id "0" and this row's point name and
                    // number, so the new record belongs to this row's point within the same week.
                    Intent intent = new Intent(TrainingWorkEditActivity.this,AddOrEditATrainingRecordActivity.class);
                    intent.putExtra("withData",false);
                    intent.putExtra("TrainingLogID","0");
                    intent.putExtra("titlePeriod",secondTv.getText().toString());
                    intent.putExtra("PointName",data.getPointName());
                    intent.putExtra("PointNO",data.getPointNo());
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    animStartActivityForResult(intent,2018);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Only notifies; the load callback has already put the new list into dataList.
         */
        public void setData() {
            notifyDataSetChanged();
        }
    }

    private class TheViewHolderInside extends RecyclerView.ViewHolder {
        private final View     editTv;
        private final TextView timeTv;
        private final TextView nameTv;

        public TheViewHolderInside(View itemView) {
            super(itemView);
            editTv = itemView.findViewById(R.id.editTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
