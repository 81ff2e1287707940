/*
 * Loads the leave requests that are still moving through approval, lists them with a colored
 * status tag, and shows their count in a highlighted header line. On create, a first load is
 * posted to the UI thread and pull-to-refresh triggers the same load. `commonLoadData` empties the
 * shared `leaveInfos` list, posts a request with list type "1", and refills the list from the JSON
 * `data` array. Tapping a row opens an editable detail screen when its status is "0" and a
 * read-only record screen otherwise.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.LeaveInfo;
import com.yd.ydcheckinginsystem.ui.view.MyListView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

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

/*
 * 功能：队员请假审批
 * */
@ContentView(R.layout.activity_member_leave)
public class MemberLeaveActivity extends BaseActivity {
    @ViewInject(R.id.contentLayout)
    private SwipeRefreshLayout contentLayout;
    @ViewInject(R.id.topTitleTv)
    private TextView topTitleTv;
    @ViewInject(R.id.lv)
    private MyListView lv;

    /**
     * Resolved once in onCreate before the first `setTopTitleText` call, which reads it to color
     * the count.
     */
    private int colorRed;

    /**
     * Same list instance the adapter renders, so row positions from the click listener index
     * straight into it; only `commonLoadData` clears and refills it.
     */
    private ArrayList<LeaveInfo> leaveInfos;
    private LvAdapter lvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the result as OK up front, so the caller gets RESULT_OK however this screen is
        // closed.
        setResult(RESULT_OK);
        setTitle("队员请假审批");
        setToolsTvEnabled(true);
        setToolsTvText("队员历史请假");
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemberLeaveActivity.this, MemberLeaveRecordActivity.class);
                animStartActivity(intent);
            }
        });
        setResult(RESULT_OK);
        AppUtil.setColorSchemeResources(contentLayout);

        colorRed = ContextCompat.getColor(this, R.color.text_red_3);
        setTopTitleText("0");


        contentLayout.setOnRefreshListener(this);
        // The posted runnable runs after onCreate returns, so by then `leaveInfos` and `lvAdapter`
        // (created below) exist and the refresh spinner can show on a laid-out view.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });

        leaveInfos = new ArrayList<>();
        lvAdapter = new LvAdapter(leaveInfos);
        lv.setAdapter(lvAdapter);
        lv.setFocusable(false);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status "0" is the only case sent to the screen that can approve or reject; every
                // other status opens the read-only record view.
                if ("0".equals(leaveInfos.get(position).getStatus())) {
                    //未审批，查看请假明细，并可操作
                    Intent intent = new Intent(MemberLeaveActivity.this, MemberLeaveInfoActivity.class);
                    // The whole `LeaveInfo` is passed as a Parcelable under the key "LeaveInfo",
                    // which the detail screen requires in its extras.
                    intent.putExtra("LeaveInfo", leaveInfos.get(position));
                    animStartActivityForResult(intent, 2018);
                    return;
                }
                //其他状态，直接查看请假审批详情
                Intent intent = new Intent(MemberLeaveActivity.this, MemberLeaveRecordInfoActivity.class);
                // Only the ID is passed here, so the record screen works from the ID alone.
                intent.putExtra("leaveId", leaveInfos.get(position).getID());
                animStartActivity(intent);
            }
        });
    }

    /**
     * The count starts at index 4 because the prefix "当前有 " is four characters; for size "12" both
     * spans cover indices 4 to 6, coloring and enlarging just "12".
     */
    private void setTopTitleText(String size) {
        SpannableStringBuilder builder = new SpannableStringBuilder("当前有 " + size + " 名队员的请假正在走审批流程");
        builder.setSpan(new ForegroundColorSpan(colorRed), 4, 4 + size.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.2f), 4, 4 + size.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        topTitleTv.setText(builder);
    }

    @Override
    public void commonLoadData() {
        // The list is cleared and the adapter notified before the request, so old rows disappear
        // even if the request then fails.
        contentLayout.setRefreshing(true);
        leaveInfos.clear();
        lvAdapter.notifyDataSetChanged();
        RequestParams params = new RequestParams("https://attendance.example/API/LeaveAuditor_LeaveList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("type", "1");
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "success" value of exactly "1" counts; a missing key falls back to ""
                    // and takes the failure toast.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<LeaveInfo>>() {
                        }.getType();
                        // `getString` throws JSONException when "data" is absent, which lands in
                        // the catch below and shows the same failure toast.
                        ArrayList<LeaveInfo> data = gson.fromJson(jsonObject.getString("data"), type);
                        if (data != null && data.size() > 0) {
                            leaveInfos.addAll(data);
                            lvAdapter.notifyDataSetChanged();
                        }
                        // Runs even when the server returns an empty array, so the header drops
                        // back to "0" after the list was cleared.
                        setTopTitleText(String.valueOf(leaveInfos.size()));
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Stops the spinner after both the success and the JSON-error paths.
                contentLayout.setRefreshing(false);
            }

            @Override
            public void onClearLoadBar() {
                contentLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                contentLayout.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    @ResId(R.layout.listview_member_leave)
    private class LvAdapter extends BaseListViewAdapter<LeaveInfo> {
        private int text_yellow_1, text_yellow_2;

        public LvAdapter(List<LeaveInfo> list) {
            super(MemberLeaveActivity.this, list);
            text_yellow_1 = ContextCompat.getColor(MemberLeaveActivity.this, R.color.text_yellow_1);
            text_yellow_2 = ContextCompat.getColor(MemberLeaveActivity.this, R.color.text_yellow_2);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, LeaveInfo leaveInfo, int position) {
            TextView typeTv = (TextView) baseViewHolder.getView(R.id.typeTv);
            TextView daysTv = (TextView) baseViewHolder.getView(R.id.daysTv);
            TextView statusTv = (TextView) baseViewHolder.getView(R.id.statusTv);

            typeTv.setText("队员：");
            typeTv.append(leaveInfo.getTrueName());

            daysTv.setText("请假");
            daysTv.append(leaveInfo.getDays());
            daysTv.append("天");

            // Status "1" gets the second yellow and the regional-manager label; any other status,
            // including "0", shows the captain label.
            if ("1".equals(leaveInfo.getStatus())) {
                statusTv.setTextColor(text_yellow_2);
                statusTv.setText("待区域经理审批");
            } else {
                statusTv.setTextColor(text_yellow_1);
                statusTv.setText("待队长审批");
            }
        }
    }
}
