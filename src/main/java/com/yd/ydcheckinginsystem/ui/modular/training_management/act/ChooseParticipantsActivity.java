/*
 * Lets the user pick training participants grouped by location. onCreate reads a header caption
 * and the user numbers already chosen from the intent, attaches the outer list, and commonLoadData
 * fetches the groups. setData marks each person selected when their number is in selectedNOList
 * and counts the selections per group in selCount. The outer adapter shows each group with a
 * select-all checkbox and an expand toggle, and a nested adapter per row lists its people with a
 * toggle each. Both adapters change the same dataList beans, and submit returns the whole list as
 * JSON with result code 1993.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.training_management.bean.TrainingLogUserBean;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_choose_participants)
public class ChooseParticipantsActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Replaced whole on each load; the outer and nested adapters both read and change these beans
     * directly.
     */
    private ArrayList<TrainingLogUserBean> dataList = new ArrayList<>();
    @ViewInject(R.id.blueBackgroundTv)
    private TextView blueBackgroundTv;
    private String blueBackgroundTvString;
    /**
     * Replaced by the intent extra in onCreate and only read in setData to preselect people.
     */
    private ArrayList<String> selectedNOList = new ArrayList<>();

    /**
     * The outer adapter; nested row clicks call notifyDataSetChanged on it so the group checkbox
     * is recomputed.
     */
    TheAdapter theAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择人员");
        blueBackgroundTvString = getIntent().getStringExtra("blueBackgroundTvString");
        selectedNOList = getIntent().getStringArrayListExtra("selectedNOList");

        blueBackgroundTv.setText(blueBackgroundTvString);

        // The adapter is attached before loading, so the list first shows zero rows until setData
        // refreshes it.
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
        // The token goes both as a header and as a body parameter.
        RequestParams requestParams = new RequestParams("https://check.example/API/TrainLogUserList.aspx?");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());

        showProgressDialog("正在加载数据...", null, x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<TrainingLogUserBean>>() {
                        }.getType();

                        // The TypeToken keeps the element type, which a plain class literal would
                        // lose to erasure, so Gson builds TrainingLogUserBean items.
                        dataList = gson.fromJson(jsonObject.getString("data"), listType);
                        setData();
                    } else {
                        String msg = jsonObject.optString("msg", "数据加载失败，请刷新重试！");
                        toast(msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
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
     * Rebuilds the selection state from selectedNOList: each group is expanded and its selCount
     * recounted from zero. E.g. a group of 3 people with 2 numbers in the list gets selCount 2, so
     * its checkbox stays unchecked.
     */
    private void setData() {
        for (TrainingLogUserBean trainingLogUserBean : dataList) {
            trainingLogUserBean.setShowing(true);
            trainingLogUserBean.setSelCount(0);
            for (TrainingLogUserBean.UserlistBean userlistBean : trainingLogUserBean.getUserlist()) {
                if (selectedNOList.contains(userlistBean.getUserNo())) {
                    userlistBean.setSelected(true);
                    trainingLogUserBean.setSelCount(trainingLogUserBean.getSelCount() + 1);
                } else {
                    userlistBean.setSelected(false);
                }
            }
        }
        theAdapter.setData();
    }

    /**
     * Returns every group, with each person's selected flag, so the caller must filter by that
     * flag; the extra key is the literal text "ArrayList<TrainingLogUserBean>" and must match the
     * reader.
     */
    @Event(value = {R.id.submitTv})
    private void submitOnClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("ArrayList<TrainingLogUserBean>", new Gson().toJson(dataList));
        setResult(1993, intent);
        finish();
    }

    /**
     * Holder for one group row; locationTv is the group's select-all CheckBox and showOfHide
     * toggles the nested list.
     */
    private class TheViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final CheckBox locationTv;
        private final TextView showOfHide;

        public TheViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            locationTv = itemView.findViewById(R.id.locationTv);
            showOfHide = itemView.findViewById(R.id.showOfHide);
        }
    }

    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {
        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View jobsRateTopItemView = LayoutInflater.from(ChooseParticipantsActivity.this).inflate(R.layout.item_of_the_adapter_choose_participant_activity, parent, false);
            TheViewHolder theViewHolder = new TheViewHolder(jobsRateTopItemView);
            return theViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder holder, @SuppressLint("RecyclerView") int positionMain) {
            // Captured by the click listeners below, so they act on this group's bean.
            TrainingLogUserBean bean = dataList.get(positionMain);

            holder.locationTv.setText(bean.getPointName());

            // Checked only when the group has people and all are selected; the size check keeps an
            // empty group, where 0 equals 0, unchecked.
            holder.locationTv.setChecked(bean.getUserlist().size() > 0 && bean.getSelCount() == bean.getUserlist().size());
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(ChooseParticipantsActivity.this));
            // A fresh nested adapter is made on each bind; it holds no list of its own and reads
            // the group from dataList by index.
            TheAdapterInside theAdapter = new TheAdapterInside();
            holder.recyclerView.setAdapter(theAdapter);

            theAdapter.setData(positionMain);

            // The expand state lives in the bean, so it survives rebinding and recycling.
            if (bean.isShowing()) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.showOfHide.setText("收起");
                holder.showOfHide.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jiantou_xia, 0);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
                holder.showOfHide.setText("查看");
                holder.showOfHide.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jiantou_hui, 0);
            }

            holder.locationTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClick) {
                    boolean isSelected = false;
                    // A click on an empty group does nothing, leaving its checkbox unchecked.
                    if (bean.getUserlist().size() <= 0) {
                        return;
                    }
                    // Fully selected clears the group; none or some selected selects all. E.g. 2
                    // of 5 selected becomes selCount 5 with all five flags true.
                    if (bean.getSelCount() == bean.getUserlist().size()) {
                        bean.setSelCount(0);
                        isSelected = false;
                    } else {
                        bean.setSelCount(bean.getUserlist().size());
                        isSelected = true;
                    }

                    for (TrainingLogUserBean.UserlistBean userlistBean : bean.getUserlist()) {
                        userlistBean.setSelected(isSelected);
                    }

                    // A full refresh rebinds every row, which rebuilds the nested lists with the
                    // new flags.
                    notifyDataSetChanged();
                }
            });

            holder.showOfHide.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClick) {
                    // Flips only this group's expand state; the refresh redraws the arrow and
                    // label.
                    dataList.get(positionMain).setShowing(!bean.isShowing());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Only triggers a redraw; dataList must already hold the new data.
         */
        public void setData() {
            notifyDataSetChanged();
        }
    }

    private class TheViewHolderInside extends RecyclerView.ViewHolder {
        private final ImageView selectedOrNotSign;
        private final TextView nameTv;
        private final View clickPlace;

        public TheViewHolderInside(View itemView) {
            super(itemView);
            selectedOrNotSign = itemView.findViewById(R.id.selectedOrNotSign);
            nameTv = itemView.findViewById(R.id.nameTv);
            clickPlace = itemView.findViewById(R.id.clickPlace);
        }
    }

    /**
     * Shows the people of one group, found through positionOutside on each call.
     */
    private class TheAdapterInside extends RecyclerView.Adapter<TheViewHolderInside> {
        /**
         * Index into dataList of the group shown; until setData is called it is 0.
         */
        private int positionOutside;

        @NonNull
        @Override
        public TheViewHolderInside onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View jobsRateTopItemView = LayoutInflater.from(ChooseParticipantsActivity.this).inflate(R.layout.item_of_the_adapter_inside_choose_participant_activity, parent, false);
            TheViewHolderInside theViewHolderInside = new TheViewHolderInside(jobsRateTopItemView);
            return theViewHolderInside;
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolderInside holder, int positionInside) {
            TrainingLogUserBean.UserlistBean bean = dataList.get(positionOutside).getUserlist().get(positionInside);
            holder.nameTv.setText(bean.getTrueName());

            if (bean.isSelected()) {
                holder.selectedOrNotSign.setImageResource(R.drawable.duoxuan2);
            } else {
                holder.selectedOrNotSign.setImageResource(R.drawable.duoxuan1);
            }

            holder.clickPlace.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClick) {
                    // selCount is moved by one in step with the flag so the count stays equal to
                    // the number of selected people. E.g. 3 of 3 selected, one tapped off, gives
                    // 2.
                    boolean isSelected = !bean.isSelected();
                    TrainingLogUserBean trainingLogUserBean = dataList.get(positionOutside);

                    if (isSelected) {
                        trainingLogUserBean.setSelCount(trainingLogUserBean.getSelCount() + 1);
                    } else {
                        trainingLogUserBean.setSelCount(trainingLogUserBean.getSelCount() - 1);
                    }

                    TrainingLogUserBean.UserlistBean userlistBean = trainingLogUserBean.getUserlist().get(positionInside);
                    userlistBean.setSelected(isSelected);

                    // This refers to the activity's outer adapter, so the group row is rebound:
                    // its checkbox is recomputed and this nested list rebuilt.
                    theAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count is the size of this group's user list in dataList.
            return dataList.get(positionOutside).getUserlist().size();
        }

        /**
         * Only stores the index and does not notify; it is called during the outer bind, right
         * after the adapter is attached.
         */
        public void setData(int positionOutside) {
            this.positionOutside = positionOutside;

        }
    }
}
