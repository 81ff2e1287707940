/*
 * Shows the contribution ranking list, with a footer row built from the response's own top-level
 * fields. onCreate sets up the RecyclerView and then calls commonLoadData. That method posts the
 * session token and parses the reply on success. From the parsed list it builds an RvAdapter, then
 * inflates the footer and adds it to that adapter. A progress dialog covers the request and is
 * dismissed on every path the callbacks handle, whether success, server failure, JSON error or
 * network error.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.os.Bundle;
import android.view.View;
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
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.ContributionRanking;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 贡献度排名
 */
@ContentView(R.layout.activity_contribution_ranking)
public class ContributionRankingActivity extends BaseActivity {
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    /**
     * Replaced on each successful load; the adapter built from it is a new instance every time.
     */
    private List<ContributionRanking> contributionRankings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("贡献度排名");
        rv.setLayoutManager(new LinearLayoutManager(this));
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://checkin.example/API/Recruit_ContributionList.aspx?");
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        // The handle returned by post is passed to the progress dialog along with the message.
        showProgressDialog("正在加载数据...", null, x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // success is compared as the string "1". A missing field falls back to "", so
                    // it is treated like any other failure and shows the server's msg or a default
                    // text.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        LogUtil.d(jsonObject.toString());
                        jsonObject = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<ContributionRanking>>(){}.getType();
                        // UserList is read with getString, so a JSON array comes back as its JSON
                        // text, which Gson then parses into the list type built by TypeToken.
                        contributionRankings = gson.fromJson(jsonObject.getString("UserList"), listType);
                        RvAdapter adapter = new RvAdapter(contributionRankings);
                        rv.setAdapter(adapter);

                        // The footer reuses a separate row layout and is filled from fields of
                        // data itself, not from the list entries.
                        View footer = View.inflate(ContributionRankingActivity.this, R.layout.layout_contribution_ranking_user, null);
                        TextView indexTv = footer.findViewById(R.id.indexTv);
                        TextView companyTv = footer.findViewById(R.id.companyTv);
                        TextView nameTv = footer.findViewById(R.id.nameTv);
                        TextView contributionTv = footer.findViewById(R.id.contributionTv);
                        companyTv.setText(jsonObject.getString("CompanyName"));
                        nameTv.setText(jsonObject.getString("TrueName"));
                        int ranking = jsonObject.getInt("Contribution");
                        // Contribution decides the rank text. For example, Contribution 0 shows
                        // "未上榜" as the index and "0" as the contribution, while Contribution 5
                        // shows the server's NO value and "5".
                        if (ranking > 0) {
                            indexTv.setText(jsonObject.getString("NO"));
                        } else {
                            indexTv.setText("未上榜");
                        }
                        contributionTv.setText(String.valueOf(ranking));
                        adapter.addFooterView(footer);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Runs after both the success and failure branches and after a caught
                // JSONException, so the dialog closes in each of those cases.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",  ex);
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Binds one ranking entry per row. Rows flagged IsOneself == 1 are drawn in the highlight
     * colour.
     */
    private class RvAdapter extends BaseQuickAdapter<ContributionRanking, BaseViewHolder> {

        public RvAdapter(List<ContributionRanking> data) {
            super(R.layout.recyclerview_contribution_ranking, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContributionRanking item) {
            helper.setText(R.id.indexTv, item.getNO());
            helper.setText(R.id.companyTv, item.getCompanyName());
            helper.setText(R.id.nameTv, item.getTrueName());
            helper.setText(R.id.contributionTv, item.getContribution());
            // The colour is chosen afresh on every bind, so a recycled row that was highlighted
            // before goes back to black when bound to another entry.
            int color = R.color.text_black_1;
            if (item.getIsOneself() == 1) {
                color = R.color.text_blue_3;
            }
            helper.setTextColorRes(R.id.indexTv, color);
            helper.setTextColorRes(R.id.companyTv, color);
            helper.setTextColorRes(R.id.nameTv, color);
            helper.setTextColorRes(R.id.contributionTv, color);
        }
    }
}
