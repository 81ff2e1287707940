/*
 * Captain's management menu, a three-column grid of shortcuts to team screens that is built only
 * after the captain's point list has loaded. Opening the screen starts a pull-to-refresh whose
 * handler posts the user's token and number to the point-list endpoint; on a non-empty result it
 * stores pointInfos and builds the menu. Some menu entries depend on intent extras and on how many
 * points came back. Tapping an entry either opens its screen at once or first reloads the point
 * list, with the entry's extra parameter, and passes it on. Refresh and item loads share loadPoint
 * and the pointInfos field, so each item load replaces the list the menu was built from.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_captain_manage)
public class CaptainManageActivity extends BaseActivity implements OnRefreshListener {

    @ViewInject(R.id.gv)
    private GridView gv;
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;


    private ArrayList<CaptainBean> captainBeans;
    private ArrayList<PointInfo> pointInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the @ViewInject fields are set up inside this call, so gv and srl can be
        // used from the next line.
        super.onCreate(savedInstanceState);

        setTitle("队长管理");
        // The caller sees RESULT_OK whenever this screen closes, so a caller's refresh request
        // code triggers its reload.
        setResult(RESULT_OK);

        AppUtil.initSmartRefreshLayout(srl);
        // Only pull-to-refresh is used; the menu has no paging.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);


        // Posted because the grid has no measured width until after layout.
        gv.post(() -> {
            // Three equal columns with 3 pixels held back for spacing, for example a 1083-pixel
            // grid gives (1083 - 3) / 3 = 360-pixel columns.
            gv.setColumnWidth((gv.getMeasuredWidth() - 3) / 3);
        });

        gv.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, long subId) {

                // The position indexes captainBeans, the same list given to the adapter, so both
                // stay in step.
                CaptainBean captainBean = captainBeans.get(position);
                // Entries without a target screen ignore taps.
                if (captainBean.targetClass == null) {
                    return;
                }

                if (captainBean.isLoadPoint) {
                    loadPoint(captainBean);
                } else {
                    Intent intent = new Intent(CaptainManageActivity.this, captainBean.targetClass);
                    animStartActivity(intent);
                }
            }
        });

        // autoRefresh fires onRefresh, which calls loadPoint(null) to load the points and build
        // the menu.
        srl.autoRefresh();
    }

    private void initData() {
        // The menu is rebuilt from scratch on every successful refresh and given a new adapter.
        captainBeans = new ArrayList<>();

        captainBeans.add(new CaptainBean("队长排班管理", R.drawable.duizhangpaiban, PbRecordActivity.class, true));
        captainBeans.add(new CaptainBean("全队考勤记录", R.drawable.quanduikaoqin, WorkRecordActivity.class, true));
        captainBeans.add(new CaptainBean("考勤汇总表", R.drawable.kaoqinhuizong, CheckinginSummaryActivity.class, true));
        captainBeans.add(new CaptainBean("人员调动", R.drawable.renyuandiaodong, MainNewActivity.class, false));
        captainBeans.add(new CaptainBean("队伍情况", R.drawable.duiwu, TeamSituationActivity.class, true));

        // The launching intent must carry extras, since getExtras() is read without a null check;
        // GroupsNO equal to "1" adds the two leave entries.
        if ("1".equals(getIntent().getExtras().getString("GroupsNO", ""))) {
            captainBeans.add(new CaptainBean("队员请假审批", R.drawable.shenpi, MemberLeaveActivity.class, false));
            captainBeans.add(new CaptainBean("队员销假管理", R.drawable.xiaojia, MemberLeaveOffActivity.class, false));
        }

        if (getIntent().getExtras().getInt("UnCkeckPointCount", 0) > 0) {
            // This entry sends is_check=2 with its point-list request through the param fields.
            CaptainBean member = new CaptainBean("队员离岗登记", R.drawable.duiyuanligang, MemberLeavePostRecordActivity.class, true);
            member.paramKey1 = "is_check";
            member.paramValue1 = "2";
            captainBeans.add(member);
        }

        //多个主岗才显示主岗变更
        if (pointInfos != null && pointInfos.size() > 1) {
            captainBeans.add(new CaptainBean("主岗变更", R.drawable.zhugangbiangeng, PostMainChangeActivity.class, false));
        }
        gv.setAdapter(new GvAdapter(captainBeans));
    }

    private void loadPoint(CaptainBean captainBean) {
        RequestParams params = new RequestParams("https://check.example/API/PointList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        // Only entries that define a parameter add it; a refresh passes null and sends just the
        // token and user number.
        if (captainBean != null && !TextUtils.isEmpty(captainBean.paramKey1)) {
            params.addBodyParameter(captainBean.paramKey1, captainBean.paramValue1);
        }
        // The post starts before the dialog appears; the Cancelable it returns lets the dialog's
        // default Back cancel abort the request and leave the screen.
        showProgressDialog("正在加载驻点列表...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success must be the string "1"; otherwise the server's msg is shown, or a
                    // default text if it has none.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PointInfo>>() {
                        }.getType();
                        // A missing data field makes getString throw, which the catch below turns
                        // into the failure toast.
                        pointInfos = gson.fromJson(jsonObject.getString("data"), type);
                        // An empty list counts as a failure, so the menu is not rebuilt and no
                        // screen opens.
                        if (pointInfos == null || pointInfos.size() <= 0) {
                            toast(jsonObject.optString("msg", "数据加载失败，请重试！"));
                        } else {
                            // A null entry means the call came from a refresh, so the menu is
                            // built; otherwise the tapped entry's screen opens with the points.
                            if (captainBean != null) {
                                if (captainBean.targetClass1 != null) {
                                    startDwqk(captainBean);
                                } else {
                                    Intent intent = new Intent(CaptainManageActivity.this, captainBean.targetClass);
                                    intent.putParcelableArrayListExtra("pointInfos", pointInfos);
                                    animStartActivity(intent);
                                }
                            } else {
                                initData();
                            }
                        }
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请重试！");
                }
                // Runs after both success and failure, the JSON error included, so the dialog and
                // the refresh header are always cleared.
                dismissProgressDialog();
                srl.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
                srl.finishRefresh();
            }
        }));
    }

    private void startDwqk(CaptainBean captainBean) {
        // With exactly one point the list screen is skipped and targetClass1 opens with that
        // single point; with more, targetClass gets the whole list.
        if (pointInfos.size() == 1) {
            Intent intent = new Intent(CaptainManageActivity.this, captainBean.targetClass1);
            intent.putExtra("pointInfo", pointInfos.get(0));
            animStartActivity(intent);
        } else {
            Intent intent = new Intent(CaptainManageActivity.this, captainBean.targetClass);
            intent.putParcelableArrayListExtra("pointInfos", pointInfos);
            animStartActivity(intent);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPoint(null);
    }


    @ResId(R.layout.listview_captain_manage_gv)
    private class GvAdapter extends BaseListViewAdapter<CaptainBean> {


        public GvAdapter(List<CaptainBean> list) {
            super(CaptainManageActivity.this, list);
        }

        /**
         * Fills each grid cell with the entry's icon and title.
         */
        @Override
        public void convert(BaseViewHolder holder, CaptainBean captainBean, int position) {
            ImageView iconIv = (ImageView) holder.getView(R.id.iconIv);
            TextView titleTv = (TextView) holder.getView(R.id.titleTv);

            iconIv.setImageResource(captainBean.iconResId);
            titleTv.setText(captainBean.title);
        }
    }

    /**
     * One menu entry: paramKey1 and paramValue1 are an optional extra request parameter,
     * targetClass1 is the screen to open when only one point comes back, and isLoadPoint decides
     * whether the point list is fetched before navigating.
     */
    private class CaptainBean {
        String title;
        String paramKey1;
        String paramValue1;
        int iconResId;
        Class<? extends Activity> targetClass;
        Class<? extends Activity> targetClass1;
        boolean isLoadPoint;

        public CaptainBean(String title, int iconResId, Class<? extends Activity> targetClass, boolean isLoadPoint) {
            this.title = title;
            this.iconResId = iconResId;
            this.targetClass = targetClass;
            this.isLoadPoint = isLoadPoint;
        }
    }
}
