/*
 * Fetches the settled rewards with a POST carrying the login token and parses the data array into
 * PendingReward objects. Only after that does it create the adapter and the row click handler, so
 * until an answer arrives the list has no adapter and rewards is null. Tapping a row passes that
 * row's PendingReward to RecruitRewardCheckActivity. Each row reuses the pending-reward layout,
 * showing the recruit's name, the reward kind and a percentage bar.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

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
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 奖励历史: the rewards already settled, in the same rows as RecruitPendingRewardActivity. A row
 * opens its reward details.
 */
@ContentView(R.layout.activity_recruit_pending_reward)
public class RecruitRewardHistoryActivity extends BaseActivity {

    @ViewInject(R.id.rv)
    private RecyclerView rv;

    /**
     * Replaced, not refilled, on every successful load. The click handler reads this field at tap
     * time, so a position always indexes the list the current adapter was built on.
     */
    private List<PendingReward> rewards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("奖励历史");
        rv.setLayoutManager(new LinearLayoutManager(this));
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // The token goes in the POST body here, unlike the header used by SalarySlipActivity.
        RequestParams params = new RequestParams("https://api.example/API/Recruit_RewardHistory.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    // optString turns a numeric 1 into "1" as well. A missing key gives "" and
                    // falls to the message branch.
                    if ("1".equals(jb.optString("success", ""))) {
                        Type listType = new TypeToken<List<PendingReward>>() {
                        }.getType();
                        // Each successful load builds a new adapter instead of refreshing an old
                        // one, so a reload replaces the whole list.
                        rewards = new Gson().fromJson(jb.getString("data"), listType);
                        RvAdapter rvAdapter = new RvAdapter(rewards);
                        rv.setAdapter(rvAdapter);
                        rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position, long diff) {
                                Intent intent = new Intent(RecruitRewardHistoryActivity.this, RecruitRewardCheckActivity.class);
                                // The reward is stored under the key "PendingReward", and the
                                // opened screen must read that same key.
                                intent.putExtra("PendingReward", rewards.get(position));
                                animStartActivity(intent);
                            }
                        });
                    } else {
                        // The server's own msg is shown when present, otherwise a generic
                        // load-failure text. The list is left untouched in this case.
                        toast(jb.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Runs after both the parsed and the JSONException paths, so the dialog also
                // closes when the answer is malformed.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        // This call comes after post because it needs the Cancelable that post returns.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    private static class RvAdapter extends BaseQuickAdapter<PendingReward, BaseViewHolder> {

        RvAdapter(List<PendingReward> rewards) {
            super(R.layout.recyclerview_recruit_pending_reward, rewards);
        }

        @Override
        protected void convert(BaseViewHolder helper, PendingReward item) {
            helper.setText(R.id.nameTv, item.getTrueName());
            // Only the value 2 shows the special-reward label. Any other number shows the normal
            // label.
            helper.setText(R.id.rewardTypeTv, (item.getRewardType() == 2 ? "专项奖励" : "普通奖励"));
            // Scales the progress by 100 and cuts toward zero. For example, 0.456 becomes 45.6 and
            // then 45, so the text reads "45%" and the bar gets 45.
            int value = (int) (item.getProgress() * 100);
            helper.setText(R.id.pbValueTv, value + "%");
            ((ProgressBar) helper.getView(R.id.pb)).setProgress(value);
            // History rows carry no unread mark.
            helper.getView(R.id.redPointTv).setVisibility(View.INVISIBLE);
        }
    }
}
