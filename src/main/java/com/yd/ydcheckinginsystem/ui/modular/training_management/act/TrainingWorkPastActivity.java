/*
 * Shows one week of training logs per point in read-only form, with a button on each log that
 * opens its details. onCreate reads startTime, endTime and titleTime from the intent and attaches
 * TheAdapter. commonLoadData then fetches the week from the server into dataList and notifies the
 * adapter, and each outer row builds a fresh TheAdapterInside for its own logs. Unlike the edit
 * screen it sets no result and offers no add button. It also opens CheckTrainingRecordsActivity
 * without waiting for a reply, so nothing here reloads after the user comes back.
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
public class TrainingWorkPastActivity extends BaseActivity {

    @ViewInject(R.id.firstTv)
    private TextView  firstTv;
    @ViewInject(R.id.secondTv)
    private TextView secondTv;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private String      titleTime;
    /**
     * Week bounds read from the intent, 0 when missing; they define which logs the request
     * returns.
     */
    private long        startTime;
    private long        endTime;
    /**
     * Swapped for a new list on each successful load; TheAdapter reads it directly for counts and
     * binding.
     */
    private ArrayList<WeekDataBean> dataList = new ArrayList<>();
    /**
     * Must exist before commonLoadData finishes, which onCreate ensures by calling
     * setRecyclerViews first.
     */
    TheAdapter theAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("培训工作");
        Intent intent = getIntent();
        startTime = intent.getLongExtra("startTime",0);
        endTime = intent.getLongExtra("endTime",0);
        titleTime = intent.getStringExtra("titleTime");
        firstTv.setText(titleTime);
        // Builds "start ~ end" in one call by formatting the end date first and embedding it into
        // the start date's pattern; the result is later passed on as titlePeriod.
        secondTv.setText(AppUtil.getUnixTimeToString(startTime,"yyyy/MM/dd ~ "+AppUtil.getUnixTimeToString(endTime, "yyyy/MM/dd")));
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
        // Same endpoint and parameters as the edit screen: the user's token plus the week's start
        // and end.
        RequestParams params = new RequestParams("https://checkin.example/API/TrainLogListForWeek.aspx");
        params.addBodyParameter("token",((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("startTime",startTime);
        params.addBodyParameter("endTime",endTime);
        // The Cancelable returned here is handed to the progress dialog shown after the call,
        // tying the dialog to this request.
        Callback.Cancelable cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    // Anything other than "1" keeps the previous dataList and shows msg or the
                    // default failure text.
                    if ("1".equals(success)){
                        Gson gson = new Gson();
                        // The TypeToken supplies the full generic list type so Gson produces
                        // WeekDataBean objects.
                        Type type = new TypeToken<ArrayList<WeekDataBean>>(){}.getType();
                        dataList = gson.fromJson(jsonObject.getString("data"),type);
                        setData();
                    }else {
                        toast(jsonObject.optString("msg","数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Runs after every outcome of the try, so the dialog never stays open after a
                // response arrives.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Reached on transport failure; dataList is left untouched.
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
     * Unlike the edit screen's row, this one has no add button.
     */
    private class TheViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final TextView locationTv;
        private final TextView statusTv;
        private final TextView noTrainingLogTv;

        public TheViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            locationTv = itemView.findViewById(R.id.locationTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            noTrainingLogTv = itemView.findViewById(R.id.noTrainingLogTv);
        }
    }

    /**
     * Created anew for each outer bind; until setData is called it holds an empty list and shows
     * nothing.
     */
    private class TheAdapterInside extends RecyclerView.Adapter<TheViewHolderInside> {
        private List<WeekDataBean.TrainLogsBean> list = new ArrayList<>();
        @NonNull
        @Override
        public TheViewHolderInside onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(TrainingWorkPastActivity.this).inflate(R.layout.item_of_the_adapter_inside_training_work_past_activity, parent, false);
            return new TheViewHolderInside(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolderInside holder, int position) {
            WeekDataBean.TrainLogsBean bean = list.get(position);
            holder.nameTv.setText(bean.getTrainType());
            // Long.parseLong needs the date string to be plain decimal digits, otherwise binding
            // throws NumberFormatException.
            holder.timeTv.setText(AppUtil.getUnixTimeToString(Long.parseLong(bean.getDate()),"yyyy/MM/dd"));
            holder.goCheckTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long count) {
                    // Only the log id and the displayed period are passed; the week bounds are not
                    // needed to view a single record.
                    Intent intent = new Intent(TrainingWorkPastActivity.this,CheckTrainingRecordsActivity.class);
                    intent.putExtra("TrainingLogID",bean.getId());
                    intent.putExtra("titlePeriod",secondTv.getText().toString());
                    animStartActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(List<WeekDataBean.TrainLogsBean> trainLogs) {
            // Stores the given list reference and redraws all inner rows.
            list = trainLogs;
            notifyDataSetChanged();
        }
    }

    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {
        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(TrainingWorkPastActivity.this).inflate(R.layout.item_of_the_adapter_training_work_past_activity, parent, false);
            return new TheViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder holder, int position) {
            // Fresh manager and adapter per bind, so a recycled row cannot carry over another
            // point's logs.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(TrainingWorkPastActivity.this));
            TheAdapterInside theAdapterInside = new TheAdapterInside();
            holder.recyclerView.setAdapter(theAdapterInside);
            WeekDataBean data = dataList.get(position);
            holder.locationTv.setText(data.getPointName());
            holder.statusTv.setText("完成度："+data.getCompleteRate()+"%");
            // A null or empty log list hides the nested list and badge and shows the empty-state
            // text; the badge uses INVISIBLE so the row layout keeps its shape.
            if (data.getTrainLogs() != null && data.getTrainLogs().size() > 0){
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.noTrainingLogTv.setVisibility(View.GONE);
                holder.statusTv.setVisibility(View.VISIBLE);
                // Exactly 100 selects the first colour and border; any other rate, e.g. 99,
                // selects the second.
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
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * The list was already replaced in dataList, so a full redraw is all that remains.
         */
        public void setData() {
            notifyDataSetChanged();
        }
    }

    private class TheViewHolderInside extends RecyclerView.ViewHolder {
        private final View     goCheckTv;
        private final TextView timeTv;
        private final TextView nameTv;

        public TheViewHolderInside(View itemView) {
            super(itemView);
            goCheckTv = itemView.findViewById(R.id.goCheckTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
