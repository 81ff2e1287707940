/*
 * Lists interview applicants and lets the user open an applicant or scan an applicant's code.
 * Pull-to-refresh calls commonLoadData, which empties recruitApplyPers, posts the token and
 * refills that list, which RvAdapter renders. Tapping a row marks it read locally and opens its
 * detail screen. The scan button opens ScanCodeActivity; onActivityResult passes a successful scan
 * to loadPerInfo, which fetches the applicant and opens the evaluation screen. Both screens are
 * started with request code 2018.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.ScanCodeActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.ApplicantInfo;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.RecruitApplyPer;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnRefreshListener so the refresh layout can call onRefresh directly.
 */
@ContentView(R.layout.activity_recruit_manage)
public class RecruitManageActivity extends BaseActivity implements OnRefreshListener {

    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    /**
     * Hidden while a load runs and after a failed load; shown only once the list has been filled.
     */
    @ViewInject(R.id.contentView)
    private View contentView;

    private RvAdapter rvAdapter;
    /**
     * Backing list given to RvAdapter; it is cleared and refilled in place, never replaced, so the
     * adapter always sees the current rows.
     */
    private ArrayList<RecruitApplyPer> recruitApplyPers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up front so the calling screen receives RESULT_OK whenever this screen closes.
        setResult(RESULT_OK);
        setTitle("初试管理");

        //初始化Rv
        recruitApplyPers = new ArrayList<>();
        rvAdapter = new RvAdapter(recruitApplyPers);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(rvAdapter);

        AppUtil.initSmartRefreshLayout(srl);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);
        // Fires onRefresh, which runs the first commonLoadData.
        srl.autoRefresh();

        //Rv的item点击事件
        rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, long itemId) {
                // position indexes the same list the adapter draws, so it picks the tapped
                // applicant.
                RecruitApplyPer recruitApplyPer = recruitApplyPers.get(position);
                //点击item设置已读
                if (recruitApplyPer.getIsRead() == 2) {
                    recruitApplyPer.setIsRead(1);
                    rvAdapter.notifyItemChanged(position);//刷新当前数据
                }
                Intent intent = new Intent(RecruitManageActivity.this, RecruitPerInfoActivity.class);
                intent.putExtra("RecruitApplyPer", recruitApplyPer);
                // BaseActivity reloads the list when the detail screen returns RESULT_OK for
                // 2018; other returns keep it.
                animStartActivityForResult(intent, 2018);
            }
        });

    }

    @Event(R.id.startScanTv)
    private void startScanTvOnClick(View v) {
        //去扫描页面
        Intent intent = new Intent(this, ScanCodeActivity.class);
        // The scanned code comes back through onActivityResult.
        animStartActivityForResult(intent, ScanCodeActivity.REQUEST_CODE_SCAN);
    }


    /**
     * 用来执行刷新操作
     */
    @Override
    public void commonLoadData() {
        // Shows the refresh animation without calling onRefresh, so a direct call here does not
        // re-enter this method.
        srl.autoRefreshAnimationOnly();
        // Rows are cleared before the request, so after any failure the list stays empty.
        recruitApplyPers.clear();
        rvAdapter.notifyDataSetChanged();
        contentView.setVisibility(View.GONE);

        RequestParams params = new RequestParams("https://check.example/API/Recruit_CaptainManager.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                //结果处理
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("success", "");
                    switch (success) {
                        case "1":
                            JSONObject data = object.getJSONObject("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<RecruitApplyPer>>() {
                            }.getType();
                            // This local list shadows the field; its rows are appended to the
                            // field list that the adapter uses.
                            ArrayList<RecruitApplyPer> recruitApplyPers = gson.fromJson(data.getString("RecruitApplyList"), type);
                            RecruitManageActivity.this.recruitApplyPers.addAll(recruitApplyPers);
                            rvAdapter.notifyDataSetChanged();
                            contentView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            toast(object.optString("msg", "数据加载失败，请刷新重试！"));
                            break;
                    }
                } catch (JSONException e) {
                    toast("数据加载失败，请刷新重试！");
                    LogUtil.e("数据加载失败", e);
                }
                // Runs after both success and failure so the refresh header always stops.
                srl.finishRefresh();
            }

            @Override
            public void onLoginInvalid() {
                // After StringCallback's own handling of an invalid login, the refresh header is
                // stopped as well.
                super.onLoginInvalid();
                srl.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                srl.finishRefresh();
            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan that returned RESULT_OK is looked up; cancelled scans are ignored.
        if (requestCode == ScanCodeActivity.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            // The SCAN_RESULT extra holds the code, which is sent as user_code.
            String userCode = data.getExtras().getString("SCAN_RESULT");
            LogUtil.d("扫描结果：" + userCode);
            loadPerInfo(userCode);
        }
    }

    /**
     * Looks up the applicant for a scanned code, then opens the evaluation screen with the
     * applicant and the code.
     */
    private void loadPerInfo(String userCode) {
        RequestParams params = new RequestParams("https://check.example/API/Recruit_CaptainManager_UserInfo.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("user_code", userCode);
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                //结果处理
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("success", "");
                    switch (success) {
                        case "1":
                            Gson gson = new Gson();
                            ApplicantInfo applicantInfo = gson.fromJson(object.getString("data"), ApplicantInfo.class);
                            Intent intent = new Intent(RecruitManageActivity.this, PerFirstEvaluateActivity.class);
                            intent.putExtra("ApplicantInfo", applicantInfo);
                            intent.putExtra("userCode", userCode);
                            // Uses the same request code as the detail screen.
                            animStartActivityForResult(intent, 2018);
                            break;
                        default:
                            // A rejected code shows the server's msg in a dialog rather than a
                            // toast.
                            AppUtil.showAppCommitDialog(RecruitManageActivity.this, object.optString("msg", "错误的面试码！"), true, false, null, null);
                            break;
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Closes the progress dialog shown just after this request was started, on success
                // as well as on failure.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }

        });
        // Receives the request handle as well as the message.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * Draws one applicant per row and marks unread rows with a red dot and a blue arrow.
     */
    public class RvAdapter extends BaseQuickAdapter<RecruitApplyPer, BaseViewHolder> {
        private Drawable jiantou_lanDraw;
        private Drawable jiantou_huiDraw;

        public RvAdapter(List<RecruitApplyPer> data) {
            super(R.layout.recyclerview_recruit_apply_per, data);

            jiantou_lanDraw = ContextCompat.getDrawable(RecruitManageActivity.this, R.drawable.jiantou_lan);
            // setCompoundDrawables draws a drawable using its bounds, so each icon is given its
            // own size here once and then reused for every row.
            jiantou_lanDraw.setBounds(0, 0, jiantou_lanDraw.getMinimumWidth(), jiantou_lanDraw.getMinimumHeight());
            jiantou_huiDraw = ContextCompat.getDrawable(RecruitManageActivity.this, R.drawable.jiantou_hui);
            jiantou_huiDraw.setBounds(0, 0, jiantou_huiDraw.getMinimumWidth(), jiantou_huiDraw.getMinimumHeight());
        }

        @Override
        protected void convert(BaseViewHolder helper, RecruitApplyPer recruitApplyPer) {
            helper.setText(R.id.perNameTv, recruitApplyPer.getRealname())
                    .setText(R.id.pointNameTv, recruitApplyPer.getPointName());
            ImageView redPointIv = helper.getView(R.id.redPointIv);
            TextView tv = helper.getView(R.id.checkTv);
            // Unread rows get the red dot, blue text and blue arrow; read rows get the other
            // colour and the grey arrow.
            if (recruitApplyPer.getIsRead() == 2) {
                //未读
                redPointIv.setVisibility(View.VISIBLE);
                helper.setTextColorRes(R.id.checkTv, R.color.text_blue_3);
                tv.setCompoundDrawables(null, null, jiantou_lanDraw, null);
            } else {
                //已读
                redPointIv.setVisibility(View.INVISIBLE);
                helper.setTextColorRes(R.id.checkTv, R.color.text_blue_4);
                tv.setCompoundDrawables(null, null, jiantou_huiDraw, null);
            }
        }
    }
}
