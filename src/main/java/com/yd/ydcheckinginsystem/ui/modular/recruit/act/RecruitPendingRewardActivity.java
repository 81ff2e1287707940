/*
 * Shows the signed-in user's pending rewards as a list fetched from the server, and lets them open
 * one reward or the reward history. onCreate sets up the toolbar action and the list, then calls
 * commonLoadData. commonLoadData posts the user's token, parses the "data" array into
 * PendingReward objects and builds a new RvAdapter over them. Tapping a row passes that row's
 * PendingReward to the check screen and waits for its result.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.PendingReward;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的奖励
 */
@ContentView(R.layout.activity_recruit_pending_reward)
public class RecruitPendingRewardActivity extends BaseActivity {

    @ViewInject(R.id.rv)
    private RecyclerView rv;

    /**
     * Replaced with the parsed list on each successful load; the row click listener reads it at
     * click time, so a position indexes the list the current adapter was built from.
     */
    private List<PendingReward> pendingRewards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to OK before anything else, so unless it is changed later the caller
        // gets RESULT_OK however this screen is closed.
        setResult(RESULT_OK);
        setTitle("我的奖励");
        setToolsTvEnabled(true);
        setToolsTvText("查看历史");
        setToolsTvOnClick(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long diff) {
                animStartActivity(new Intent(RecruitPendingRewardActivity.this, RecruitRewardHistoryActivity.class));
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(this));
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://api.example/API/Recruit_RewardList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // The request is posted first so its Cancelable can be handed to the progress dialog at
        // the end of this method.
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    // Success is the string "1"; any other value, or a missing field, shows the
                    // server's msg or the default load-failure text.
                    if ("1".equals(jb.optString("success", ""))) {
                        LogUtil.d(jb.toString());
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<PendingReward>>() {
                        }.getType();
                        // getString throws JSONException when "data" is absent, which lands in the
                        // catch below with a generic toast.
                        pendingRewards = gson.fromJson(jb.getString("data"), listType);
                        RvAdapter rvAdapter = new RvAdapter(pendingRewards);
                        rv.setAdapter(rvAdapter);
                        rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position, long diff) {
                                Intent intent = new Intent(RecruitPendingRewardActivity.this, RecruitRewardCheckActivity.class);
                                intent.putExtra("PendingReward", pendingRewards.get(position));
                                animStartActivityForResult(intent, 2018);
                            }
                        });
                    } else {
                        toast(jb.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Placed after the try/catch so the dialog closes on success, server failure and
                // parse failure alike.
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

    private class RvAdapter extends BaseQuickAdapter<PendingReward, BaseViewHolder> {

        public RvAdapter(List<PendingReward> pendingRewards) {
            super(R.layout.recyclerview_recruit_pending_reward, pendingRewards);
        }

        @Override
        protected void convert(BaseViewHolder helper, PendingReward item) {
            helper.setText(R.id.nameTv, item.getTrueName());
            // Reward type 2 shows as a special reward; every other value shows as an ordinary one.
            helper.setText(R.id.rewardTypeTv, (item.getRewardType() == 2 ? "专项奖励" : "普通奖励"));
            // Progress is a fraction truncated rather than rounded: 0.456 becomes 45, shown as
            // "45%" and set as the bar's progress.
            int value = (int) (item.getProgress() * 100);
            helper.setText(R.id.pbValueTv, value + "%");
            ((ProgressBar) helper.getView(R.id.pb)).setProgress(value);
            TextView redPointTv = helper.getView(R.id.redPointTv);
            // A RecommendIsRead of 2 shows the red dot; INVISIBLE rather than GONE keeps its space
            // so the row layout does not shift.
            if (item.getRecommendIsRead() == 2) {
                redPointTv.setVisibility(View.VISIBLE);
            } else {
                redPointTv.setVisibility(View.INVISIBLE);
            }
        }
    }

}
