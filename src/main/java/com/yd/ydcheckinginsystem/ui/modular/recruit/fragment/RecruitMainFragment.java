/*
 * Builds the recruiting home tab: a collapsing header with the user's contribution figures, entry
 * rows to several recruiting screens, and a sectioned list of points to recruit for. When the view
 * is created, and on each pull-to-refresh, commonLoadData posts the user's token to the main-page
 * API. It then fills the header views, sets the unread red dots and rebuilds one shared list that
 * the adapter renders. The host activity must be NewMainActivity, because every click handler and
 * the request callback cast to it. Each of them sets its isLoadNotice flag, and after a response
 * the callback also asks it to reload notices.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.ContributionRankingActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.PointIntroductionActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.RecruitManageActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.RecruitPendingRewardActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.RecruitRewardRuleActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.ShareRecordActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.SharingActicity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.RecruitPoint;
import com.yd.ydcheckinginsystem.ui.view.EmptyView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_recruit_main)
public class RecruitMainFragment extends BaseFragment {

    @ViewInject(R.id.pointInfoFl)
    private View pointInfoFl;
    @ViewInject(R.id.recruitManageFl)
    private View recruitManageFl;
    @ViewInject(R.id.recruitManageTv)
    private TextView recruitManageTv;
    @ViewInject(R.id.rewardRedTv)
    private View rewardRedTv;
    @ViewInject(R.id.abl)
    private AppBarLayout abl;
    @ViewInject(R.id.contentView)
    private View contentView;
    @ViewInject(R.id.waitingForRewardCountTv)
    private TextView waitingForRewardCountTv;
    @ViewInject(R.id.shareCountTv)
    private TextView shareCountTv;
    @ViewInject(R.id.contributionValueTv)
    private TextView contributionValueTv;
    @ViewInject(R.id.contributionInfoTv)
    private TextView contributionInfoTv;
    @ViewInject(R.id.emptyView)
    private EmptyView emptyView;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    /**
     * The backing list shared with rvAdapter. commonLoadData clears and refills this same
     * instance, so it must not be replaced after the adapter is created.
     */
    private List<RecruitPoint> recruitPoints;
    private RvAdapter rvAdapter;
    private Drawable jiantou_huiDraw;
    private Drawable red_pointDraw;


    /**
     * Guards commonLoadData so that a second refresh while a request is in flight returns at once
     * instead of starting an overlapping request.
     */
    private boolean isLoading = false;

    @Override
    public void onViewCreatedInit() {
        super.onViewCreatedInit();
        // Pull-to-refresh starts out enabled, but the app-bar listener below switches it on and
        // off as the header collapses and expands.
        setSwipeRefreshEnable(true);
        setReturnBtnEnabled(false);
        User user = ((MyApplication) getActivity().getApplication()).user;
        setTitle(user.getTrueName() + AppUtil.textIsEmpty(user.getOriginPlace()));
        // A vertical offset of 0 means the app bar is fully expanded. Any negative offset means it
        // is partly collapsed, and refresh is then disabled so a downward drag scrolls the header
        // back instead of starting a reload.
        abl.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            if (i >= 0) {
                getSrl().setEnabled(true);
            } else {
                getSrl().setEnabled(false);
            }
        });
        jiantou_huiDraw = ContextCompat.getDrawable(getActivity(), R.drawable.jiantou_hui);
        // setCompoundDrawables draws with each drawable's existing bounds, so the bounds are fixed
        // here from the minimum size. Without them the arrow and red dot set in setViewRedPoint
        // would not show.
        jiantou_huiDraw.setBounds(0, 0, jiantou_huiDraw.getMinimumWidth(), jiantou_huiDraw.getMinimumHeight());
        red_pointDraw = ContextCompat.getDrawable(getActivity(), R.drawable.red_point);
        red_pointDraw.setBounds(0, 0, red_pointDraw.getMinimumWidth(), red_pointDraw.getMinimumHeight());
        // The list and adapter must exist before commonLoadData runs, because commonLoadData
        // clears the list and notifies the adapter right away.
        recruitPoints = new ArrayList<>();
        rvAdapter = new RvAdapter(recruitPoints);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(rvAdapter);
        commonLoadData();
    }

    @Event(R.id.contributionCheckTv)
    private void contributionCheckTvOnClick(View v) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        animStartActivity(new Intent(getActivity(), ContributionRankingActivity.class));
    }

    @Event(R.id.recruitManageFl)
    private void recruitManageFlOnClick(View v) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        // Launched for a result with request code 2018, the same code used by the pending-reward
        // row.
        animStartActivityForResult(new Intent(getActivity(), RecruitManageActivity.class), 2018);
    }

    @Event(R.id.pointInfoFl)
    private void pointInfoFlOnClick(View v) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        animStartActivity(new Intent(getActivity(), PointIntroductionActivity.class));
    }

    @Event(R.id.rewardFl)
    private void rewardFlOnClick(View v) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        animStartActivityForResult(new Intent(getActivity(), RecruitPendingRewardActivity.class), 2018);
    }

    @Event(R.id.shareFl)
    private void shareFlOnClick(View v) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        animStartActivity(new Intent(getActivity(), ShareRecordActivity.class));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reuses the common loader, so a refresh issued while a load is still running is dropped
        // by the isLoading guard.
        commonLoadData();
    }

    /**
     * Only the fixed labels reach the screen. The two counts are wrapped in 1.3x size spans, but
     * neither builder is passed to a view.
     */
    private void setViewText(int waitingForRewardCount, int shareCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(waitingForRewardCount));
        RelativeSizeSpan span = new RelativeSizeSpan(1.3f);
        builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        waitingForRewardCountTv.setText("我的奖励");
        SpannableStringBuilder builder2 = new SpannableStringBuilder(String.valueOf(shareCount));
        RelativeSizeSpan span2 = new RelativeSizeSpan(1.3f);
        builder2.setSpan(span2, 0, builder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        shareCountTv.setText("分享记录");
    }

    /**
     * The red dot on the tab at index 3 is on if either unread count is positive. Within the page,
     * the manage row gets a left red dot only for unread applications, and the reward badge shows
     * only for unread rewards. For example, counts (0, 2) light the tab and the reward badge and
     * leave the manage row with just its right arrow.
     */
    private void setViewRedPoint(int applyUnReadCount, int waitingForRewardCountUnRead) {
        if (applyUnReadCount > 0 || waitingForRewardCountUnRead > 0) {
            ((NewMainActivity) getActivity()).setTabItemRedPoint(3, true);
            if (applyUnReadCount > 0) {
                recruitManageTv.setCompoundDrawables(red_pointDraw, null, jiantou_huiDraw, null);
            } else {
                recruitManageTv.setCompoundDrawables(null, null, jiantou_huiDraw, null);
            }
            if (waitingForRewardCountUnRead > 0) {
                rewardRedTv.setVisibility(View.VISIBLE);
            } else {
                rewardRedTv.setVisibility(View.GONE);
            }
        } else {
            // With nothing unread, the right arrow is kept and both red dots are cleared. This
            // resets any dot left by an earlier load.
            recruitManageTv.setCompoundDrawables(null, null, jiantou_huiDraw, null);
            rewardRedTv.setVisibility(View.GONE);
            ((NewMainActivity) getActivity()).setTabItemRedPoint(3, false);
        }
    }

    @Override
    public void commonLoadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Empties the list and notifies the adapter before the request, so stale rows are not
        // shown, and not bound against a changed list, while the new data loads.
        recruitPoints.clear();
        rvAdapter.notifyDataSetChanged();
        getSrl().setRefreshing(true);
        // Hides the content and empty views until the callback decides which one to show.
        contentView.setVisibility(View.GONE);
        emptyView.hide();
        String url = "https://check.example/API/Recruit_MainPage.aspx?";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        // The Cancelable returned by the post is handed to setContentCan. The callback keeps a
        // reference to this fragment.
        setContentCan(x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String success = jsonObject1.optString("success", "");
                    // Only a success value of exactly "1" is treated as data. Any other value, or
                    // a missing one (which becomes ""), shows the load-failure message.
                    if ("1".equals(success)) {
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        // The manage and point-info rows appear only when the logged-in user's
                        // Is_Point_Charge flag is "1". The flag comes from the stored user, not
                        // from this response.
                        if ("1".equals(((MyApplication) RecruitMainFragment.this.getActivity().getApplication()).user.getIs_Point_Charge())) {
                            recruitManageFl.setVisibility(View.VISIBLE);
                            pointInfoFl.setVisibility(View.VISIBLE);
                        } else {
                            recruitManageFl.setVisibility(View.GONE);
                            pointInfoFl.setVisibility(View.GONE);
                        }
                        int contribution = jsonObject.getInt("Contribution");
                        contributionValueTv.setText(String.valueOf(contribution));
                        if (contribution > 0) {
                            contributionInfoTv.setText("我的贡献度打败了全集团");
                            // The ratio is read as a fraction and truncated to a whole percent.
                            // For example, 0.876 becomes 87.6, which the int cast turns into 87.
                            contributionInfoTv.append(String.valueOf((int) (jsonObject.getDouble("ContributionVictoryRatio") * 100)));
                            contributionInfoTv.append("%的人");
                        } else {
                            contributionInfoTv.setText("我的贡献度还未上榜");
                        }
                        // getInt throws a JSONException if a key is missing or not numeric. The
                        // catch below then shows the failure message, though the header fields set
                        // earlier in this block stay filled.
                        setViewText(jsonObject.getInt("WaitingForRewardCount"), jsonObject.getInt("ShareCount"));
                        setViewRedPoint(jsonObject.getInt("ApplyUnReadCount"), jsonObject.getInt("WaitingForRewardCountUnRead"));
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<RecruitPoint>>() {
                        }.getType();
                        ArrayList<RecruitPoint> pointList = gson.fromJson(jsonObject.getString("PointList"), type);
                        // Every item in PointList is tagged as the user's own point (type 1). This
                        // tag drives both the section title and the bold name in the adapter.
                        for (RecruitPoint recruitPoint : pointList) {
                            recruitPoint.setPointType(1);
                        }
                        if (pointList.size() > 0) {
                            // Marking the last item of each section switches which divider line it
                            // draws in convert.
                            pointList.get(pointList.size() - 1).setChildLast(true);
                        }
                        // A header item tagged type 1 comes before the own-point items, so
                        // convertHeader gives it the own-point title. The second header is left at
                        // its default type and so gets the other-points title. For example, two
                        // own points and one other point build this five-item list: header(1), p1,
                        // p2(last), header, o1(last).
                        RecruitPoint recruitPoint = new RecruitPoint();
                        recruitPoint.setPointType(1);
                        recruitPoint.setHeader(true);
                        recruitPoints.add(recruitPoint);
                        recruitPoints.addAll(pointList);
                        pointList.clear();
                        ArrayList<RecruitPoint> otherPointList = gson.fromJson(jsonObject.getString("OtherPointList"), type);
                        if (otherPointList.size() > 0) {
                            otherPointList.get(otherPointList.size() - 1).setChildLast(true);
                        }
                        RecruitPoint otherRecruitPoint = new RecruitPoint();
                        otherRecruitPoint.setHeader(true);
                        recruitPoints.add(otherRecruitPoint);
                        recruitPoints.addAll(otherPointList);
                        // One notify covers both sections, because the whole list was rebuilt in
                        // place.
                        rvAdapter.notifyDataSetChanged();
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.show("数据加载失败，请下拉刷新重试！");
                    }
                } catch (JSONException e) {
                    emptyView.show("数据加载失败，请下拉刷新重试！");
                    LogUtil.e("数据加载失败", e);
                }
                // Reached both after success and after a parse failure. It releases the load
                // guard, stops the spinner and has the host activity reload its notice data.
                isLoading = false;
                getSrl().setRefreshing(false);
                ((NewMainActivity) RecruitMainFragment.this.getActivity()).isLoadNotice = true;
                ((NewMainActivity) RecruitMainFragment.this.getActivity()).getNoticeData();
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
                getSrl().setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                emptyView.show("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                getSrl().setRefreshing(false);
                isLoading = false;
            }
        }));

    }

    /**
     * A sectioned adapter from the BaseRecyclerViewAdapterHelper library. Items flagged as headers
     * use the group layout and are bound in convertHeader. All other items use the point layout
     * set with setNormalLayout and are bound in convert.
     */
    public class RvAdapter extends BaseSectionQuickAdapter<RecruitPoint, BaseViewHolder> {

        public RvAdapter(List<RecruitPoint> data) {
            super(R.layout.recyclerview_recruit_point_group, data);
            setNormalLayout(R.layout.recyclerview_recruit_point);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, RecruitPoint item) {
            // The title depends only on the header's point type: type 1 is the own-points section,
            // and any other value is the other-points section.
            if (item.getPointType() == 1) {
                helper.setText(R.id.titleTv, "为我的驻点招人");
            } else {
                helper.setText(R.id.titleTv, "为其他驻点招人");
            }
            TextView view = helper.getView(R.id.rewardRuleTv);
            // INVISIBLE keeps the rule link's space in the row while hiding it. Its text and click
            // listener are still set below.
            view.setVisibility(View.INVISIBLE);
            SpannableString ss = new SpannableString("规则说明");
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(ss);
            helper.getView(R.id.rewardRuleTv).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClickTime) {
                    animStartActivity(new Intent(RecruitMainFragment.this.getActivity(), RecruitRewardRuleActivity.class));
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, RecruitPoint item) {
            TextView pointNameTv = helper.getView(R.id.pointNameTv);
            pointNameTv.setText(item.getPointName());
            // The typeface is set in both branches because holders are recycled. Without the
            // reset, a bold name from an own point could carry over to an other-point row.
            if (item.getPointType() == 1) {
                pointNameTv.append("（我的驻点）");
                pointNameTv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                pointNameTv.setTypeface(Typeface.DEFAULT);
            }
            // A point source of 2 adds the special-reward suffix after any own-point suffix.
            if (item.getPointSource() == 2) {
                pointNameTv.append("（专项奖励）");
            }
            // The last item of a section shows lineView2 in place of lineView1. Both views are set
            // each time, so recycled rows do not keep the previous row's state.
            if (item.isChildLast()) {
                helper.getView(R.id.lineView1).setVisibility(View.INVISIBLE);
                helper.getView(R.id.lineView2).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.lineView1).setVisibility(View.VISIBLE);
                helper.getView(R.id.lineView2).setVisibility(View.INVISIBLE);
            }
            // The listener captures this row's item, so the share screen receives that point's
            // number, source and company number as extras.
            helper.getView(R.id.shareTv).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClickTime) {
                    ((NewMainActivity) RecruitMainFragment.this.getActivity()).isLoadNotice = true;
                    Intent intent = new Intent(RecruitMainFragment.this.getActivity(), SharingActicity.class);
                    intent.putExtra("point_no", item.getPointNO());
                    intent.putExtra("point_source", item.getPointSource());
                    intent.putExtra("company_no", item.getCompanyNO());
                    animStartActivity(intent);
                }
            });
        }
    }

}
