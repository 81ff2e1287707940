/*
 * Shows the recruiting introduction for one point picked from the user's point list. On create,
 * loadPoints fetches the list, selects the first point and starts a pull-to-refresh. The refresh
 * listener calls commonLoadData, which fetches that point's page and hands it to setData to fill
 * the text sections and a horizontal image strip. Picking another point in the tool-bar dialog
 * sets point_no and the title, then loads again. commonLoadData reads point_no, so it only runs
 * after the point list has arrived or a choice has been made.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.Point;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.dialog.AppChoiceDialogFragment;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.SharingPageBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnChoiceResultListener<Point> so the point-switch dialog can hand the picked point
 * back to onChoiceResult.
 */
@ContentView(R.layout.activity_point_introduction)
public class PointIntroductionActivity extends BaseActivity implements AppChoiceDialogFragment.OnChoiceResultListener<Point> {


    @ViewInject(R.id.content)
    LinearLayout content;

    @ViewInject(R.id.titleOne)
    TextView titleOne;
    @ViewInject(R.id.contentOne)
    TextView contentOne;

    @ViewInject(R.id.titleTwo)
    TextView titleTwo;
    @ViewInject(R.id.contentTwo)
    TextView contentTwo;

    /**
     * Wraps sections four to six; setData hides the whole wrapper only when all three of their
     * texts are empty.
     */
    @ViewInject(R.id.contentHolderThree)
    LinearLayout contentHolderThree;
    @ViewInject(R.id.titleThree)
    TextView titleThree;

    @ViewInject(R.id.titleFour)
    TextView titleFour;
    @ViewInject(R.id.contentFour)
    TextView contentFour;

    @ViewInject(R.id.titleFive)
    TextView titleFive;
    @ViewInject(R.id.contentFive)
    TextView contentFive;

    @ViewInject(R.id.titleSix)
    TextView titleSix;
    @ViewInject(R.id.contentSix)
    TextView contentSix;


    @ViewInject(R.id.titleSeven)
    TextView titleSeven;
    @ViewInject(R.id.contentSeven)
    TextView contentSeven;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.srlView)
    SmartRefreshLayout srlView;
    /**
     * FIT_XY stretches each picture to fill its view; PicAdapter reuses this one instance for
     * every item.
     */
    private ImageOptions imageOptions;

    /**
     * Stays null until loadPoints succeeds; each entry's pointName is then overwritten with its
     * nickname.
     */
    private ArrayList<Point> points;
    /**
     * Number of the point whose page is shown, sent as the point_no parameter; set by loadPoints
     * or onChoiceResult.
     */
    private String point_no;
    /**
     * Handle of the page request in flight, kept so a newer load can cancel it.
     */
    private Callback.Cancelable cancelable;
    /**
     * Page data last used by setData; reset to an empty bean at the start of every load.
     */
    private SharingPageBean sharingPageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("驻点介绍");
        setToolsTvText("切换驻点");
        // The dialog lists the loaded points and returns the choice through onChoiceResult on this
        // activity.
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppChoiceDialogFragment.showDialog(PointIntroductionActivity.this.getSupportFragmentManager(), "切换驻点", "",
                        points, PointIntroductionActivity.this);
            }
        });

        // The request is asynchronous, so the refresh listener set up below is already in place
        // when its success handler calls autoRefresh.
        loadPoints();

        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();

        AppUtil.initSmartRefreshLayout(srlView);
        // Refresh and load-more both run the same full reload; load-more is switched off below, so
        // in practice only pull-to-refresh reaches here.
        srlView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                commonLoadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                commonLoadData();
            }
        });
        srlView.setEnableLoadMore(false);

        showProgressDialog("正在加载中...", null, cancelable);
    }

    /**
     * 执行Activity的刷新和加载数据的方法，刷新、加载更多都在该方法里处理
     */
    @Override
    public void commonLoadData() {
        // Cancels the previous request so that, when points are switched quickly, a late reply for
        // the old point cannot overwrite the new one.
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
        // A fresh empty bean means setData in the failure branch finds every field empty and
        // clears the screen.
        sharingPageBean = new SharingPageBean();

        RequestParams params = new RequestParams("https://check.example/API/Recruit_PointRecruitInfo.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("point_no", point_no);
        cancelable = x.http().get(params, new StringCallback(this) {

            @Override
            public void onResultSuccess(String result) {
                //解析数据
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("success", "");
                    // The server reports success as the string "1"; any other value, including a
                    // missing field, counts as failure.
                    if ("1".equals(success)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SharingPageBean>() {
                        }.getType();
                        sharingPageBean = gson.fromJson(object.getString("data"), type);

                        setData();
                    } else {
                        // Still calls setData, now with the empty bean, so texts are cleared and
                        // optional sections hidden rather than showing the previous point under
                        // the new title.
                        toast(object.optString("msg", "数据加载失败，请稍后重试！"));
                        setData();
                    }
                } catch (JSONException e) {
                    toast("数据加载失败，请稍后重试！");
                }
                // Both finish calls run on every path so neither the header nor the footer is left
                // spinning.
                srlView.finishRefresh();
                srlView.finishLoadMore();
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常。");
                srlView.finishRefresh();
                srlView.finishLoadMore();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches the user's point list, keeps it in points, selects the first point and triggers the
     * first page load.
     */
    private void loadPoints() {
        RequestParams requestParams = new RequestParams("https://check.example/API/PointList.aspx?");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        requestParams.addBodyParameter("is_has_activity", "2");
        Callback.Cancelable cancelable = x.http().post(requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //解析数据
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("success", "");
                    // Only "1" is handled as success; every other value shows the server's msg or
                    // a default message.
                    switch (success) {
                        case "1":
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<Point>>() {
                            }.getType();
                            points = gson.fromJson(object.getString("data"), type);

                            if (points.size() > 0) {
                                // The switch button is enabled only when there are at least two
                                // points to choose between; with exactly one, the page loads but
                                // switching stays off.
                                if (points.size() > 1) {
                                    setToolsTvEnabled(true);
                                }
                                //将驻点nickname赋给pointname
                                for (Point point : points) {
                                    // Later uses of getPointName, here and in onChoiceResult,
                                    // therefore show the nickname.
                                    point.setPointName(point.getNickName());
                                }

                                //默认选中第一个驻点，并设置标题
                                setTitle(points.get(0).getPointName() + " 驻点介绍");
                                // point_no must be set before autoRefresh, because the refresh
                                // listener calls commonLoadData, which sends it.
                                point_no = points.get(0).getPointNO();

                                //刷新数据
                                srlView.autoRefresh();
                            } else {
                                // With an empty list no point is selected and no page load starts.
                                toast("没有可选的驻点！");
                            }
                            break;
                        default:
                            toast(object.optString("msg", "数据加载失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请重试！");
                }
                // Closes the progress dialog shown after this request was started.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * Resets every section on each call, because the same views are reused when the point changes.
     */
    private void setData() {
        String captainMemo = sharingPageBean.getCaptainMemo();
        // An empty or null memo clears the text instead of leaving the previous point's value.
        if (!TextUtils.isEmpty(captainMemo)) {
            contentOne.setText(captainMemo);
        } else {
            contentOne.setText(null);
        }

        String introduce = sharingPageBean.getIntroduce();
        if (!TextUtils.isEmpty(introduce)) {
            contentTwo.setText(introduce);
        } else {
            contentTwo.setText(null);
        }

        String stayMemo = sharingPageBean.getStayMemo();
        // Sections four to six disappear entirely, title included, when their text is empty.
        if (!TextUtils.isEmpty(stayMemo)) {
            titleFour.setVisibility(View.VISIBLE);
            contentFour.setVisibility(View.VISIBLE);
            contentFour.setText(stayMemo);
        } else {
            titleFour.setVisibility(View.GONE);
            contentFour.setVisibility(View.GONE);
        }

        String wagesMemo = sharingPageBean.getWagesMemo();
        if (!TextUtils.isEmpty(wagesMemo)) {
            titleFive.setVisibility(View.VISIBLE);
            contentFive.setVisibility(View.VISIBLE);
            contentFive.setText(wagesMemo);
        } else {
            titleFive.setVisibility(View.GONE);
            contentFive.setVisibility(View.GONE);
        }

        String otherMemo = sharingPageBean.getOtherMemo();
        if (!TextUtils.isEmpty(otherMemo)) {
            titleSix.setVisibility(View.VISIBLE);
            contentSix.setVisibility(View.VISIBLE);
            contentSix.setText(otherMemo);
        } else {
            titleSix.setVisibility(View.GONE);
            contentSix.setVisibility(View.GONE);
        }

        // For example, if only wagesMemo has text, the wrapper stays visible and shows section
        // five alone.
        if (TextUtils.isEmpty(otherMemo)
                && TextUtils.isEmpty(wagesMemo)
                && TextUtils.isEmpty(stayMemo)) {
            contentHolderThree.setVisibility(View.GONE);
        } else {
            contentHolderThree.setVisibility(View.VISIBLE);
        }

        String recruitMemo = sharingPageBean.getRecruitMemo();
        if (!TextUtils.isEmpty(recruitMemo)) {
            contentSeven.setText(recruitMemo);
        } else {
            contentSeven.setText(null);
        }

        // A null or empty list hides the strip; otherwise a new horizontal layout manager and
        // adapter are set on each call.
        List<SharingPageBean.ItemListBean> itemList = sharingPageBean.getItemList();
        if (itemList != null && itemList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new PicAdapter(itemList));
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onChoiceResult(int position, Point bean) {
        // The title and point_no follow the chosen point before the reload reads point_no.
        point_no = bean.getPointNO();

        //设置标题，刷新数据
        setTitle(bean.getPointName() + " 驻点介绍");
        // If autoRefresh does not start a refresh, the page is loaded directly so the switch still
        // takes effect.
        if (!srlView.autoRefresh()) {
            commonLoadData();
        }
    }


    /**
     * Renders each item as one picture loaded from its URL through xUtils image binding.
     */
    public class PicAdapter extends BaseQuickAdapter<SharingPageBean.ItemListBean, BaseViewHolder> {

        public PicAdapter(List<SharingPageBean.ItemListBean> data) {
            super(R.layout.recyclerview_sharing_page_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SharingPageBean.ItemListBean item) {
            ImageView iv = helper.getView(R.id.iv);
            x.image().bind(iv, item.getUrl(), imageOptions);
        }
    }
}
