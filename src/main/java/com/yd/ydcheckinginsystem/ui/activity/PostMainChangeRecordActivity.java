/*
 * Shows one month of post-change records in a list and reloads them whenever the user picks
 * another date. onCreate creates the shared record list and the adapter, then calls
 * commonLoadData. onDateChanger calls it again after each date change. commonLoadData empties the
 * list, sends a GET request for the whole month around the selected date, and on success appends
 * the parsed records to that same list. A progress dialog stays up while the request runs and is
 * dismissed on success or on error.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PostMainChangeRecord;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 历史变更
 */
@ContentView(R.layout.activity_post_main_change_record)
public class PostMainChangeRecordActivity extends BaseActivity implements SelDateLayout.OnDateChangerListener {

    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout selDateLayout;

    /**
     * The adapter is given this same list instance, so every change to it must be followed by
     * rvAdapter.notifyDataSetChanged for the screen to match.
     */
    private List<PostMainChangeRecord> postMainChangeRecords;
    private RvAdapter rvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史变更");
        selDateLayout.setOnDateChangerListener(this);

        // The list and adapter must exist before commonLoadData runs, because it clears the list
        // and notifies the adapter.
        postMainChangeRecords = new ArrayList<>();
        rvAdapter = new RvAdapter(postMainChangeRecords);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(rvAdapter);

        commonLoadData();
    }

    @Override
    public void onDateChanger(Date date) {
        commonLoadData();
    }

    /**
     * 加载主界面数据
     */
    @Override
    public void commonLoadData() {
        // Clearing before the request means a failed reload leaves an empty list rather than the
        // previous month's rows.
        postMainChangeRecords.clear();
        rvAdapter.notifyDataSetChanged();

        RequestParams requestParams = new RequestParams("https://service.example/rel/api/pointUser/changeUserPostHistory");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selDateLayout.getNowDate().getTime());
        // Example: for a selected date of January 31, moving to January 1 first means adding a
        // month gives February 1 and then January 31 as the end day, with no clamping from
        // month-end days.
        calendar.set(Calendar.DATE, 1);// 为了防止月份的天数差异，会影响月份加减
        requestParams.addBodyParameter("startTime", AppUtil.getUnixTime(AppUtil.weeHours(calendar.getTime(), 0).getTime()));  // 开始时间
        // Adding one month and subtracting one day gives the last day of the selected month,
        // whether it has 28, 29, 30 or 31 days.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        requestParams.addBodyParameter("endTime", AppUtil.getUnixTime(AppUtil.weeHours(calendar.getTime(), 1).getTime()));  // 结束时间
        // The request handle is passed to showProgressDialog, and both callbacks below close that
        // dialog.
        showProgressDialog("正在加载数据...", null, x.http().request(HttpMethod.GET, requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a success value of exactly 1 counts; a missing field defaults to -1 and
                    // falls to the error toast, which uses the server's msg or the default text.
                    if (jsonObject.optInt("success", -1) == 1) {
                        // getString throws JSONException when data is absent, and the catch below
                        // handles that case.
                        List<PostMainChangeRecord> tPostMainChangeRecords = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<PostMainChangeRecord>>() {
                        }.getType());
                        postMainChangeRecords.addAll(tPostMainChangeRecords);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        toastCenter(jsonObject.optString("msg", "数据加载失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("数据加载失败，请重试！");
                }
                // Runs after either branch and after a caught JSONException, so the dialog closes
                // in all three cases.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toastCenter("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Binds each record to one row, adding a fixed label before each field.
     */
    public class RvAdapter extends BaseQuickAdapter<PostMainChangeRecord, BaseViewHolder> {

        public RvAdapter(List<PostMainChangeRecord> data) {
            super(R.layout.rv_post_main_change_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostMainChangeRecord item) {
            helper.setText(R.id.nameTv, "队员姓名：" + item.getTrueName());
            helper.setText(R.id.srcPostMainTv, "原主岗驻点：" + item.getOldPointName());
            helper.setText(R.id.changePostMainTv, "变更后驻点：" + item.getTargetPointName());
            // addTime is formatted through AppUtil.getUnixTimeToString as year/month/day
            // hour:minute.
            helper.setText(R.id.timeTv, "变更时间：" + AppUtil.getUnixTimeToString(item.getAddTime(), "yyyy/MM/dd HH:mm"));
        }
    }
}
