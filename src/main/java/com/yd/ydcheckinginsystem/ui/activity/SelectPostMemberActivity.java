/*
 * Shows the staff who can take over a post, in three grids filled from one server request, and
 * hands the tapped person back to the caller. The caller passes an UnCheckUser and a
 * scheduleIndex. The index picks which of that user's schedule entries supplies the post number
 * and start time for the request, and the user's own number is sent as user_no_not. commonLoadData
 * empties all three lists and then fills each one from a separate key of the response's data
 * object. A tap in any grid ends the activity with RESULT_OK and the chosen ScheduleInfo under
 * "selMember".
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.ScheduleInfo;
import com.yd.ydcheckinginsystem.beans.UnCheckUser;
import com.yd.ydcheckinginsystem.beans.UnCheckUserSchedule;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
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

/**
 * 选择替岗人员
 */
@ContentView(R.layout.activity_select_post_member)
public class SelectPostMemberActivity extends BaseActivity {

    @ViewInject(R.id.contentLayout)
    private SwipeRefreshLayout contentLayout;
    @ViewInject(R.id.gv1)
    private MyGridView gv1;
    @ViewInject(R.id.gv2)
    private MyGridView gv2;
    @ViewInject(R.id.gv3)
    private MyGridView gv3;

    /**
     * Each adapter is built over the list with the same number. After onCreate the lists are only
     * cleared and refilled in place and are never reassigned.
     */
    private GvAdapter gvAdapter1, gvAdapter2, gvAdapter3;
    private UnCheckUser unCheckUser;
    private ArrayList<ScheduleInfo> scheduleInfos1, scheduleInfos2, scheduleInfos3;
    /**
     * This is a position in unCheckUser.getScheduleInfos(), and it must lie inside that list or
     * List.get throws when commonLoadData builds the request.
     */
    private int scheduleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put both extras in the Intent. If no extras are present at all,
        // getExtras() returns null, and getInt falls back to 0 when the key is missing.
        unCheckUser = getIntent().getExtras().getParcelable("unCheckUser");
        scheduleIndex = getIntent().getExtras().getInt("scheduleIndex");
        setTitle("选择替岗人员");

        AppUtil.setColorSchemeResources(contentLayout);
        // The argument compiles as a SwipeRefreshLayout.OnRefreshListener, so this activity,
        // through BaseActivity, handles pull-to-refresh.
        contentLayout.setOnRefreshListener(this);
        // The first load is posted rather than called directly. The Runnable runs only after
        // onCreate returns, which means the three lists and adapters created below already exist
        // when commonLoadData touches them.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });

        scheduleInfos1 = new ArrayList<>();
        gvAdapter1 = new GvAdapter(scheduleInfos1);
        gv1.setAdapter(gvAdapter1);
        gv1.setFocusable(false);
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list this grid's adapter displays, so the tapped cell
                // and the returned ScheduleInfo match.
                selMemberResult(scheduleInfos1.get(position));
            }
        });


        scheduleInfos2 = new ArrayList<>();
        gvAdapter2 = new GvAdapter(scheduleInfos2);
        gv2.setAdapter(gvAdapter2);
        gv2.setFocusable(false);
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selMemberResult(scheduleInfos2.get(position));
            }
        });


        scheduleInfos3 = new ArrayList<>();
        gvAdapter3 = new GvAdapter(scheduleInfos3);
        gv3.setAdapter(gvAdapter3);
        gv3.setFocusable(false);
        gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selMemberResult(scheduleInfos3.get(position));
            }
        });
    }

    /**
     * The caller receives the pick in its onActivityResult, reading the "selMember" extra.
     */
    private void selMemberResult(ScheduleInfo scheduleInfo) {
        Intent intent = new Intent();
        intent.putExtra("selMember", scheduleInfo);
        setResult(RESULT_OK, intent);
        animFinish();
    }

    @Override
    public void commonLoadData() {
        // All grids are emptied before the request is sent, so a failed request leaves them empty
        // rather than showing rows from the previous load.
        contentLayout.setRefreshing(true);
        scheduleInfos1.clear();
        gvAdapter1.notifyDataSetChanged();
        scheduleInfos2.clear();
        gvAdapter2.notifyDataSetChanged();
        scheduleInfos3.clear();
        gvAdapter3.notifyDataSetChanged();
        RequestParams requestParams = new RequestParams("https://api.checkin.example/API/ScheduleUserList.aspx?");
        // A logged-in user must be stored on MyApplication, because its token is read here.
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("post_no", unCheckUser.getScheduleInfos().get(scheduleIndex).getPostNO());
        requestParams.addBodyParameter("user_no_not", unCheckUser.getUserNO());
        // The chosen schedule entry's start time is sent as its decimal string under "date".
        requestParams.addBodyParameter("date", String.valueOf(unCheckUser.getScheduleInfos().get(scheduleIndex).getStartTime()));
        x.http().post(requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "success" value whose string form is "1" counts as success. A missing
                    // field becomes "" through optString and takes the failure branch.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        JSONObject dateJo = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ScheduleInfo>>() {
                        }.getType();
                        // getString throws JSONException when a key is absent, and the catch below
                        // handles it. Grids filled before that point keep their rows. For example,
                        // a response without UserInfoDiao shows the first two grids and still
                        // raises the failure toast.
                        ArrayList<ScheduleInfo> temp1 = gson.fromJson(dateJo.getString("UserInfoZhu"), type);
                        scheduleInfos1.addAll(temp1);
                        gvAdapter1.notifyDataSetChanged();
                        ArrayList<ScheduleInfo> temp2 = gson.fromJson(dateJo.getString("UserInfoJian"), type);
                        scheduleInfos2.addAll(temp2);
                        gvAdapter2.notifyDataSetChanged();
                        ArrayList<ScheduleInfo> temp3 = gson.fromJson(dateJo.getString("UserInfoDiao"), type);
                        scheduleInfos3.addAll(temp3);
                        gvAdapter3.notifyDataSetChanged();
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // This runs after both the success branch and the failure branch, so the spinner
                // stops either way.
                contentLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                // The lists stay as cleared at the start of commonLoadData, so a network error
                // leaves all three grids empty.
                contentLayout.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    /**
     * One adapter class serves all three grids, and each instance differs only in its backing
     * list.
     */
    @ResId(R.layout.listview_ranks_per_zhu)
    private class GvAdapter extends BaseListViewAdapter<ScheduleInfo> {
        public GvAdapter(List<ScheduleInfo> dates) {
            super(SelectPostMemberActivity.this, dates);
        }

        @Override
        public void convert(BaseViewHolder holder, ScheduleInfo date, int position) {
            TextView nameTv;
            TextView stateTv;
            nameTv = holder.getView(R.id.nameTv);
            stateTv = holder.getView(R.id.stateTv);
            // The cell text is the person's true name followed directly by whatever
            // AppUtil.textIsEmpty returns for the origin place.
            nameTv.setText(date.getTrueName() + AppUtil.textIsEmpty(date.getOriginPlace()));
            // The state label appears only when the relation status is the string "1". INVISIBLE
            // keeps the label's space, so cells with and without it line up.
            if ("1".equals(date.getRelationStatus())) {
                stateTv.setVisibility(View.VISIBLE);
            } else {
                stateTv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
