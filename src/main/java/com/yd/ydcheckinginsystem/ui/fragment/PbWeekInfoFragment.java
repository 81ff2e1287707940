/*
 * Loads one week's schedule for a duty point and shows it as a list of post-shift rows, each with
 * assigned versus required headcount and the assigned names. The host activity, cast to
 * PbRecordActivity, calls refreshState with the point and the week start. loadData posts these to
 * the schedule service and flattens the returned posts into postInfos, which backs LvAdapter.
 * Pull-to-refresh and refreshData reload the same week. The copy button passes every schedule ID
 * to CopyPbInfoDialogFragment, and a successful copy asks the activity to refresh. The adjust
 * action on a row opens AdjustPbPerActivity, and onActivityResult swaps the returned row into
 * place.
 */
package com.yd.ydcheckinginsystem.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.PostInfoNew;
import com.yd.ydcheckinginsystem.beans.ScheduleInfo;
import com.yd.ydcheckinginsystem.ui.activity.AdjustPbPerActivity;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PbRecordActivity;
import com.yd.ydcheckinginsystem.ui.activity.WorkRecordActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_pb_week_info)
public class PbWeekInfoFragment extends BaseFragment implements CopyPbInfoDialogFragment.OnCopyListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * onActivityResult matches this code to replace the edited row with the one
     * AdjustPbPerActivity returns.
     */
    public static final int REQUEST_CODE_CHANGER_PERSON = 151; //调整人员
    @ViewInject(R.id.contentLayout)
    private SwipeRefreshLayout contentLayout;
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.copyPbInfoTv)
    private TextView copyPbInfoTv;
    @ViewInject(R.id.btnLl)
    private LinearLayout btnLl;
    private PointInfo pointInfo;
    private long nowWeekTime;
    /**
     * Set when refreshState asks for a delayed load before the views are injected; the runnable
     * posted in onViewCreated consumes it once.
     */
    private boolean isNullLoad = false;
    /**
     * Flattened rows, one per post class. Null until the first successful load and reset to null
     * by a non-delayed refreshState; the copy button checks for that null.
     */
    private ArrayList<PostInfoNew.PostClassListBean> postInfos;
    private LvAdapter lvAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMytoolEnabled(false);
        AppUtil.setColorSchemeResources(contentLayout);
        contentLayout.setOnRefreshListener(this);
        setCopyPbInfoTvVis();
        // Runs after the view is set up, so a load that was requested before injection happens
        // now, exactly once.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (isNullLoad) {
                    isNullLoad = false;
                    loadData();
                }

            }
        });
    }

    @Event(R.id.copyPbInfoTv)
    private void copyPbInfoTvOnClick(View v) {
        // Null means there has been no successful load since the last reset. An empty list still
        // reaches the ID loop and ends in the "nothing to copy" toast.
        if (postInfos == null) {
            ((BaseActivity) getActivity()).toast("没有可用的排班信息！");
        } else {
            // IDs are joined with '|'. For example, schedules 5 and 7 build "5|7|", and the
            // trailing separator is cut below, giving "5|7".
            StringBuilder scheduleIds = new StringBuilder();
            for (PostInfoNew.PostClassListBean postClassListBean : postInfos) {
                for (ScheduleInfo scheduleInfo : postClassListBean.getScheduleInfos()) {
                    scheduleIds.append(scheduleInfo.getScheduleID());
                    scheduleIds.append("|");
                }
            }
            // Length zero means rows exist but none of them holds a schedule entry.
            if (scheduleIds.length() > 0) {
                scheduleIds.delete(scheduleIds.length() - 1, scheduleIds.length());
                CopyPbInfoDialogFragment copyPbInfoDialogFragment = new CopyPbInfoDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("schedule_id", scheduleIds.toString());
                copyPbInfoDialogFragment.setArguments(bundle);
                copyPbInfoDialogFragment.show(getFragmentManager(), copyPbInfoDialogFragment.getClass().getSimpleName());
                copyPbInfoDialogFragment.setOnCopyListener(this);
            } else {
                toast("没有可复制的数据！");
            }
        }
    }

    @Event(R.id.workRecordTv)
    private void workRecordTvOnClick(View v) {
        Intent intent = new Intent(getActivity(), WorkRecordActivity.class);
        // The same week start is passed, so the work record screen opens on the week shown here.
        intent.putParcelableArrayListExtra("pointInfos", ((PbRecordActivity) getActivity()).getPointInfos());
        intent.putExtra("nowWeekTime", nowWeekTime);
        ((BaseActivity) getActivity()).animStartActivity(intent);
    }

    /**
     * 设置复制按钮显示or隐藏
     */
    private void setCopyPbInfoTvVis() {
        // Only onViewCreated calls this, so the button bar follows whatever pointInfo held when
        // the view was created. An isCheck of "2" hides the bar and tells the activity to show its
        // other state.
        if (pointInfo != null && copyPbInfoTv != null) {
            if ("2".equals(pointInfo.getIsCheck())) {
                btnLl.setVisibility(View.GONE);
                ((PbRecordActivity) getActivity()).setDoNotShowWithPCVisibleOrNot(true);
            } else {
                btnLl.setVisibility(View.VISIBLE);
                ((PbRecordActivity) getActivity()).setDoNotShowWithPCVisibleOrNot(false);
            }
        }
    }

    @Override
    public void onCopySuccess() {
        ((PbRecordActivity) getActivity()).refreshAllState(false);
    }

    /**
     * 更新值守点和值守时间
     *
     * @param pointInfo
     * @param nowWeekTime
     */
    public void refreshState(PointInfo pointInfo, long nowWeekTime, boolean isDelayLoad) {
        // In delayed mode the load runs now if the views exist, or is flagged for onViewCreated.
        // Otherwise postInfos is cleared first, and loadData returns at once if the views are not
        // yet injected.
        this.pointInfo = pointInfo;
        this.nowWeekTime = nowWeekTime;
        if (isDelayLoad) {
            if (contentLayout == null) {
                isNullLoad = true;
            } else {
                loadData();
            }
        } else {
            postInfos = null;
            loadData();
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // Views are not injected yet, so no request is sent.
        if (contentLayout == null) {
            return;
        }
        // Empties the rows on screen while the new request runs.
        if (lvAdapter != null) {
            lvAdapter.clearData();
        }
        contentLayout.setRefreshing(true);
        RequestParams params = new RequestParams("https://api.example/API/ScheduleList1.aspx?");
        // 360000 ms, that is a six-minute connect timeout.
        params.setConnectTimeout(360000);
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("point_no", pointInfo.getPointNO());
        // nowWeekTime is treated as the week's Monday. The range sent is built from
        // AppUtil.weeHours with offsets 0 and 1, then converted by AppUtil.getUnixTime.
        Date monday = new Date(nowWeekTime);
        params.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(monday, 0).getTime())));
        params.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(monday, 1).getTime())));
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The service marks success with the string "1". Any other value shows the
                    // server's msg, or the default failure text if msg is absent.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PostInfoNew>>() {
                        }.getType();
                        ArrayList<PostInfoNew> tem = gson.fromJson(jsonObject.getString("data"), type);
                        postInfos = new ArrayList<>();
                        // Each post adds its post classes in order, and only the first class of
                        // each post gets the post's data string. Example: post A with two classes
                        // and post B with one class give three rows, with data on rows 0 and 2. A
                        // post with no classes adds nothing, and its data is dropped.
                        for (PostInfoNew postInfoNew : tem) {
                            for (int i = 0; i < postInfoNew.getPostClassList().size(); i++) {
                                if (i == 0) {
                                    postInfoNew.getPostClassList().get(i).setData(postInfoNew.getData());
                                }
                                postInfos.add(postInfoNew.getPostClassList().get(i));
                            }
                        }
                        // Each successful load builds a new adapter over the new list.
                        lvAdapter = new LvAdapter(getActivity(), postInfos);
                        lv.setAdapter(lvAdapter);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // The spinner and progress dialog are closed after success, after a server failure
                // and after a JSON error alike; onError does the same.
                contentLayout.setRefreshing(false);
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                contentLayout.setRefreshing(false);
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // The dialog is given the request's Cancelable.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHANGER_PERSON:
                // postIndex is the adapter position the row put into the intent, so the returned
                // row replaces that same slot and the list is redrawn.
                int postIndex = data.getExtras().getInt("postIndex");
                PostInfoNew.PostClassListBean postInfo = data.getExtras().getParcelable("postInfo");
                postInfos.set(postIndex, postInfo);
                lvAdapter.notifyDataSetChanged();
                break;
        }
    }

    @ResId(R.layout.listview_pb_info)
    private class LvAdapter extends BaseListViewAdapter<PostInfoNew.PostClassListBean> {

        private int black1Color;
        private int redColor;
        private int green1Color;

        /**
         * The colours are resolved once for each adapter instance.
         */
        public LvAdapter(Context ctx, List<PostInfoNew.PostClassListBean> mData) {
            super(ctx, mData);
            black1Color = ContextCompat.getColor(getActivity(), R.color.text_black_1);
            redColor = ContextCompat.getColor(getActivity(), R.color.text_red_1);
            green1Color = ContextCompat.getColor(getActivity(), R.color.text_green_1);
        }

        public void clearData() {
            // notifyDataSetChanged makes the ListView drop the cleared rows right away.
            if (mData != null) {
                mData.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public void convert(final BaseViewHolder vh, final PostInfoNew.PostClassListBean postInfo, int position) {
            TextView postNameTv = (TextView) vh.getView(R.id.postNameTv);
            TextView perNumTv = (TextView) vh.getView(R.id.perNumTv);
            TextView changerTv = (TextView) vh.getView(R.id.changerTv);
            TextView timeTv = (TextView) vh.getView(R.id.time);
            TextView personNameTv = (TextView) vh.getView(R.id.personNameTv);
            String postName = postInfo.getPostName() + "-" + postInfo.getPostClassName();
            postNameTv.setText(postName);
            // The adjust action is shown only when isCheck is "1".
            if ("1".equals(pointInfo.getIsCheck())) {
                changerTv.setVisibility(View.VISIBLE);
            } else {
                changerTv.setVisibility(View.GONE);
            }
            // The required count is parsed from userCount, and an unparseable value leaves 0. Red
            // means the required count is 0 or less, or differs from the assigned count. Example:
            // two assigned with "3" shows "2/3" in red, while three assigned with "3" shows "3/3"
            // in green.
            int num = 0;
            try {
                num = Integer.parseInt(postInfo.getUserCount());
            } catch (Exception e) {
                LogUtil.e("排班人员数量转换失败！", e);
            }
            int num1 = postInfo.getScheduleInfos().size();
            String perNum = num1 + "/" + num;
            perNumTv.setText(perNum);
            if (num <= 0 || num != num1) {
                perNumTv.setTextColor(redColor);
            } else {
                perNumTv.setTextColor(green1Color);
            }
            // The listener is set again on every bind, so it captures this row's postInfo and the
            // holder's current position.
            changerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AdjustPbPerActivity.class);
                    intent.putExtra("nowWeekTime", nowWeekTime);
                    intent.putExtra("postInfo", postInfo);
                    intent.putExtra("postIndex", vh.mPosition);
                    intent.putExtra("pointInfo", pointInfo);
                    animStartActivityForResult(intent, REQUEST_CODE_CHANGER_PERSON);
                }
            });
            // Time text appears only on rows with non-empty data, which loadData gives only to the
            // first class of each post.
            if (postInfo.getData() != null && postInfo.getData().length() > 0) {
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(postInfo.getData());
            } else {
                timeTv.setVisibility(View.GONE);
            }
            // Every name is followed by a space, including the last.
            String trueNames = "";
            if (postInfo.getScheduleInfos() != null && postInfo.getScheduleInfos().size() > 0) {
                for (ScheduleInfo scheduleInfo : postInfo.getScheduleInfos()) {
                    trueNames += scheduleInfo.getTrueName() + " ";
                }
            }
            personNameTv.setText(trueNames);
        }
    }
}
