/*
 * Shows reward progress for the person passed in the "PendingReward" extra. commonLoadData posts
 * that person's card id and turns each returned reward into one section of a flat list: a header
 * row, one row per memo, then a type-2 summary row copied from the header. The section adapter
 * draws header, memo and summary rows from this list. The first reward also fills the name and
 * reward-type fields above the list.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.PendingReward;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.RecruitRewardItem;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：处置奖励查看页面
 */
@ContentView(R.layout.activity_recruit_reward_check)
public class RecruitRewardCheckActivity extends BaseActivity {

    @ViewInject(R.id.contentView)
    private View contentView;
    @ViewInject(R.id.trueNameTv)
    private TextView trueNameTv;
    @ViewInject(R.id.rewardTypeTv)
    private TextView rewardTypeTv;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    private PendingReward pr;


    private List<RecruitRewardItem> rewardItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(-1);

        setTitle("查看奖励");
        // Assumes the launching Intent has extras holding a "PendingReward" parcelable;
        // commonLoadData reads its card id for the request.
        pr = getIntent().getExtras().getParcelable("PendingReward");

        rv.setLayoutManager(new LinearLayoutManager(this));
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        contentView.setVisibility(View.GONE);

        String url = "https://check.example/API/Recruit_RewardItem.aspx?";
        RequestParams params = new RequestParams(url);
        MyApplication app = ((MyApplication) getApplication());
        params.addBodyParameter("token", app.user.getToken());
        params.addBodyParameter("user_card_id", pr.getUserCardID());

        final Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.optString("success", ""))) {
                        LogUtil.d(json.toString());
                        JSONArray array = json.getJSONArray("data");

                        rewardItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json1 = array.getJSONObject(i);
                            // The header row carries every reward field; the summary row added
                            // after the memos is copied from it.
                            RecruitRewardItem rri = new RecruitRewardItem(json1.getString("UserCardID"), json1.getString("TrueName"),
                                    json1.getInt("RewardType"), json1.getDouble("Progress"), json1.getString("NeedWorkTime"),
                                    json1.getString("Contribution"), json1.getString("Score"), json1.getString("Price"));
                            // The header flag makes BaseSectionQuickAdapter use the section layout
                            // and convertHeader for this row; headerPos ties it to reward index i.
                            rri.setHeader(true);
                            rri.setHeaderPos(i);
                            rewardItems.add(rri);

                            // Each memo row records its reward index and its own index j; j gives
                            // the 1-based numbering when the row is drawn.
                            JSONArray array1 = json1.getJSONArray("RewardMemoList");
                            for (int j = 0; j < array1.length(); j++) {
                                RecruitRewardItem memo = new RecruitRewardItem(array1.getJSONObject(j).getString("RewardMemo"),
                                        array1.getJSONObject(j).getInt("Status"));
                                memo.setHeaderPos(i);
                                memo.setItemPos(j);
                                rewardItems.add(memo);
                            }

                            // Copies the header into a type-2 row that ends the section. For
                            // example, rewards with 2 and 1 memos give H0, M0, M1, S0, H1, M0, S1,
                            // which is 7 rows.
                            RecruitRewardItem riri = new RecruitRewardItem(rri);
                            riri.setItemType(2);
                            riri.setHeaderPos(i);
                            rewardItems.add(riri);
                        }

                        rv.setAdapter(new RvAdapter(rewardItems));

                        // The name and reward type shown at the top come from the first reward's
                        // header row, which is always the first item in the list.
                        RecruitRewardItem rri = rewardItems.get(0);
                        trueNameTv.setText("姓名：");
                        trueNameTv.append(rri.getTrueName());
                        rewardTypeTv.setText("奖励类型：");
                        int rewardType = rri.getRewardType();
                        // RewardType 2 shows as a special reward; every other value shows as a
                        // normal one.
                        rewardTypeTv.append(rewardType == 2 ? "专项奖励" : "普通奖励");

                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        toast(json.optString("msg", "数据加载失败，请稍后重试！"));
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
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    private class RvAdapter extends BaseSectionQuickAdapter<RecruitRewardItem, BaseViewHolder> {

        public RvAdapter(List<RecruitRewardItem> data) {
            super(R.layout.rv_recruit_reward_check_herder, data);
            // Types 1 and 2 give memo rows and summary rows their own layouts; the header layout
            // goes to super.
            addItemType(1, R.layout.rv_recruit_reward_check_content);
            addItemType(2, R.layout.rv_recruit_reward_check_last);
        }

        @Override
        protected void convert(BaseViewHolder holder, RecruitRewardItem item) {
            // Type 2 marks the summary row; the else branch draws every other non-header row as a
            // memo row.
            if (item.getItemType() == 2) {
                ProgressBar progressBar = holder.getView(R.id.pb);
                TextView pbValueTv = holder.getView(R.id.pbValueTv);
                TextView needWorkTimeTv = holder.getView(R.id.needWorkTimeTv);
                TextView contributionTv = holder.getView(R.id.contributionTv);

                // Progress is treated as a fraction and truncated to a whole percent; for example,
                // 0.456 becomes 45 on the bar and "45%" in the label.
                int progress = (int) (item.getProgress() * 100);
                progressBar.setProgress(progress);
                pbValueTv.setText(String.valueOf(progress));
                pbValueTv.append("%");

                int rewardType = item.getRewardType();
                // INVISIBLE rather than GONE keeps the row's layout the same when no remaining
                // hours are shown.
                if (rewardType == 0) {
                    needWorkTimeTv.setVisibility(View.INVISIBLE);
                    needWorkTimeTv.setText("还差 0 小时");
                } else {
                    needWorkTimeTv.setVisibility(View.VISIBLE);
                    needWorkTimeTv.setText("还差 ");
                    needWorkTimeTv.append(item.getNeedWorkTime());
                    needWorkTimeTv.append(" 小时");
                }

                // Rewards after the first are added rewards, so their summary starts with the "追加"
                // prefix.
                if (item.getHeaderPos() > 0) {
                    contributionTv.setText("追加");
                } else {
                    contributionTv.setText("");
                }

                // nothing appended yet: the "追加" prefix alone gets cleared
                boolean empty = true;
                // Only the exact string "0" is skipped; any other text, such as "0.0", is shown.
                if (!"0".equals(item.getContribution())) {
                    empty = false;
                    contributionTv.append(item.getContribution());
                    contributionTv.append("贡献度");
                }

                if (!"0".equals(item.getScore())) {
                    empty = false;
                    contributionTv.append("   ");
                    contributionTv.append(item.getScore());
                    contributionTv.append("积分");
                }

                // Text that fails to parse leaves price at 0, so the amount is left out; when it
                // is shown, the original string is used, for example "12.5元".
                double price = 0;
                try {
                    price = Double.parseDouble(item.getPrice());
                } catch (Exception e) {
                    LogUtil.e("错误的金额格式！", e);
                }
                if (price > 0) {
                    empty = false;
                    contributionTv.append("   ");
                    contributionTv.append(item.getPrice());
                    contributionTv.append("元");
                }

                if (empty) {
                    contributionTv.setText("");
                }
            } else {
                // Memo numbers start at 1, for example "1.memo text" for itemPos 0.
                holder.setText(R.id.rewardMemoTv, (item.getItemPos() + 1) + "." + item.getRewardMemo());

                // Status 1 shows "完成" (done) in green; any other value shows "进行中" (in progress)
                // in orange.
                if (item.getStatus() == 1) {
                    holder.setText(R.id.statusTv, "完成");
                    holder.setTextColor(R.id.statusTv, Color.parseColor("#25DA4F"));
                } else {
                    holder.setText(R.id.statusTv, "进行中");
                    holder.setTextColor(R.id.statusTv, Color.parseColor("#F5A623"));
                }
            }
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, RecruitRewardItem item) {
            // Position 0 is always the first reward's header, because the list starts with a
            // header row; every later header is titled as an added reward.
            if (helper.getAdapterPosition() == 0) {
                helper.setText(R.id.titleTv, "奖励");
            } else {
                helper.setText(R.id.titleTv, "追加奖励");
            }
        }

    }
}
