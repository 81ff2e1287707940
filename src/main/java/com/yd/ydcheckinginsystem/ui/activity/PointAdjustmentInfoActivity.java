/*
 * Shows one point adjustment request, passed in through the launching intent, and loads its full
 * details from the server by ID. The screen fills in the point name and the requested date. It
 * shows the actual change date only when the server supplies a positive value. Below that, it
 * lists each post with its shift classes in a list whose groups cannot be collapsed. The server's
 * PostInfos array is parsed with Gson into adjustmentPostInfos, and the inner adapter reads that
 * list directly as its group and child source.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseChildViewHolder;
import com.yd.ydcheckinginsystem.adapters.BaseExpandableListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ChildResId;
import com.yd.ydcheckinginsystem.adapters.GroupResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.pointadjustment.AdjustmentPostClassInfo;
import com.yd.ydcheckinginsystem.beans.pointadjustment.AdjustmentPostInfo;
import com.yd.ydcheckinginsystem.beans.pointadjustment.PointAdjustment;
import com.yd.ydcheckinginsystem.ui.view.MyExpandableListView;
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

@ContentView(R.layout.activity_point_adjustment_info)
public class PointAdjustmentInfoActivity extends BaseActivity {

    @ViewInject(R.id.contentLayout)
    private SwipeRefreshLayout contentLayout;
    @ViewInject(R.id.selPointTv)
    private TextView selPointTv;
    @ViewInject(R.id.selDateTv)
    private TextView selDateTv;
    @ViewInject(R.id.lineView1)
    private View lineView1;
    @ViewInject(R.id.resDateLl)
    private LinearLayout resDateLl;
    @ViewInject(R.id.resDateTv)
    private TextView resDateTv;
    @ViewInject(R.id.elv)
    private MyExpandableListView elv;

    /**
     * Holds the request taken from the intent extras; only its ID is read here, and it is sent
     * with every load.
     */
    private PointAdjustment pointAdjustment;
    /**
     * Shared with ElvAdapter as its group source. It is cleared at the start of each load and
     * refilled from the response, so the adapter must be notified after every change.
     */
    private ArrayList<AdjustmentPostInfo> adjustmentPostInfos;
    private ElvAdapter elvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("岗位调整信息");

        // Requires the launching intent to carry a Parcelable under the key "PointAdjustment".
        pointAdjustment = getIntent().getExtras().getParcelable("PointAdjustment");

        AppUtil.setColorSchemeResources(contentLayout);
        // The activity itself is registered as the swipe-to-refresh listener.
        contentLayout.setOnRefreshListener(this);
        // Posting defers the first load to the message queue, so adjustmentPostInfos and
        // elvAdapter, created further down in onCreate, already exist when commonLoadData runs.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });

        // Returning true consumes every group click, so groups can never collapse; each one is
        // expanded after a successful load.
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        elv.setFocusable(false);
        adjustmentPostInfos = new ArrayList<>();
        elv.setAdapter(elvAdapter = new ElvAdapter());
    }

    @Override
    public void commonLoadData() {
        // Shows the spinner and empties the list before the request, so stale rows are not
        // displayed while the reload is running.
        contentLayout.setRefreshing(true);
        adjustmentPostInfos.clear();
        elvAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams("https://api.example/API/ApplyPostClassItem.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", pointAdjustment.getID());

        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String resultMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    // Defaulting to "" makes a missing success key fall into the failure toast
                    // instead of throwing.
                    String success = jsonObject.optString("success", "");

                    if ("1".equals(success)) {

                        JSONObject dataJsonObj = jsonObject.getJSONObject("data");

                        selPointTv.setText(dataJsonObj.getString("PointName"));
                        // RequireChangeTime is passed to AppUtil as a Unix time and formatted as
                        // year-month-day.
                        selDateTv.setText(AppUtil.getUnixTimeToString(dataJsonObj.getLong("RequireChangeTime"), "yyyy-MM-dd"));

                        long actualChangeTime = dataJsonObj.getLong("ActualChangeTime");
                        // A value of zero or less means no actual change date, so both the
                        // separator line and the result row are hidden.
                        if (actualChangeTime > 0) {
                            lineView1.setVisibility(View.VISIBLE);
                            resDateLl.setVisibility(View.VISIBLE);
                            resDateTv.setText(AppUtil.getUnixTimeToString(actualChangeTime, "yyyy-MM-dd"));
                        } else {
                            lineView1.setVisibility(View.GONE);
                            resDateLl.setVisibility(View.GONE);
                        }

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<AdjustmentPostInfo>>() {
                        }.getType();
                        // This local list shadows the field of the same name, which is why the
                        // next line qualifies the field with the activity's this.
                        ArrayList<AdjustmentPostInfo> adjustmentPostInfos = gson.fromJson(dataJsonObj.getString("PostInfos"), type);

                        PointAdjustmentInfoActivity.this.adjustmentPostInfos.addAll(adjustmentPostInfos);
                        elvAdapter.notifyDataSetChanged();

                        // Expands every group only after the adapter has been notified, so that
                        // the group count matches the new data.
                        for (int i = 0; i < PointAdjustmentInfoActivity.this.adjustmentPostInfos.size(); i++) {
                            elv.expandGroup(i);
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    // Any absent required key, such as data, PointName, the times or PostInfos,
                    // ends up here. Views already set earlier in the parse keep their new text.
                    toast("数据加载失败，请刷新重试！");
                }

                // Runs on both the success and the failure branch, so the spinner always stops
                // once a response has been handled.
                contentLayout.setRefreshing(false);
            }

            @Override
            public void onClearLoadBar() {
                // Also stops the spinner whenever StringCallback invokes this hook.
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

    /**
     * Each group is one post and its children are that post's shift classes; the row layouts come
     * from the two annotations.
     */
    @GroupResId(R.layout.listview_point_adjustment_apply_group)
    @ChildResId(R.layout.listview_point_adjustment_apply_child)
    private class ElvAdapter extends BaseExpandableListViewAdapter<AdjustmentPostInfo, AdjustmentPostClassInfo> {

        public ElvAdapter() {
            super(PointAdjustmentInfoActivity.this);
        }

        @Override
        public List<AdjustmentPostInfo> getGroupSource() {
            return adjustmentPostInfos;
        }

        @Override
        public List<AdjustmentPostClassInfo> getChildSourceForGroup(int groupPosition) {
            // A group's children are exactly its getPostClassInfos list, so the child count
            // follows that list's size.
            return adjustmentPostInfos.get(groupPosition).getPostClassInfos();
        }

        @Override
        public void convertGroup(BaseViewHolder holder, AdjustmentPostInfo groupEntity, boolean isExpanded, int groupPosition) {

            TextView postNameTv = (TextView) holder.getView(R.id.postNameTv);
            View groupLineView = holder.getView(R.id.groupLineView);

            // The first group hides its top divider, so no line appears above the first post.
            if (holder.mPosition == 0) {
                groupLineView.setVisibility(View.GONE);
            } else {
                groupLineView.setVisibility(View.VISIBLE);
            }

            postNameTv.setText(groupEntity.getPostName());
        }

        @Override
        public void convertChild(BaseChildViewHolder holder, AdjustmentPostClassInfo childEntity, boolean isEnd, int childPosition) {

            TextView postClassTv = (TextView) holder.getView(R.id.postClassTv);
            TextView postNumTv = (TextView) holder.getView(R.id.postNumTv);
            TextView editTimeTv = (TextView) holder.getView(R.id.editTimeTv);
            ImageView delIv = (ImageView) holder.getView(R.id.delIv);

            // Builds "name start-end". For example, a name of "A" with the parts "08", "00", "17"
            // and "30" becomes "A 08:00-17:30".
            postClassTv.setText(childEntity.getPostClassName());
            postClassTv.append(" ");
            postClassTv.append(childEntity.getStartTimeHour());
            postClassTv.append(":");
            postClassTv.append(childEntity.getStartTimeMinute());
            postClassTv.append("-");
            postClassTv.append(childEntity.getEndTimeHour());
            postClassTv.append(":");
            postClassTv.append(childEntity.getEndTimeMinute());
            // The label reads "post count:" and the child's user count is appended after it.
            postNumTv.setText("岗位数：");
            postNumTv.append(childEntity.getUserCount());

            // INVISIBLE hides the delete icon but keeps its space in the row, because nothing can
            // be removed on this screen.
            delIv.setVisibility(View.INVISIBLE);

            // The edited times use the same hour:minute-hour:minute pattern as the original times
            // shown above them.
            editTimeTv.setText(childEntity.getStartTimeHourEdit());
            editTimeTv.append(":");
            editTimeTv.append(childEntity.getStartTimeMinuteEdit());
            editTimeTv.append("-");
            editTimeTv.append(childEntity.getEndTimeHourEdit());
            editTimeTv.append(":");
            editTimeTv.append(childEntity.getEndTimeMinuteEdit());
        }
    }
}
