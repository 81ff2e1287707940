/*
 * Lists one day's leave-post records for one post point and lets the user add or delete records.
 * The caller must pass a non-empty "pointInfos" list in the intent extras. pointIndex selects the
 * current point from that list, and calendar holds the chosen day. The date picker and the point
 * dialog update these two values and then call commonLoadData, which clears the list and refetches
 * it with a progress dialog. The add button opens AddMemberLeavePostRecordActivity for the current
 * point. Each row's delete button asks for confirmation and then calls delData, which removes that
 * record from the list once the server reports success.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.MemberLeavePostRecord;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.ui.dialog.SelectItemDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * 队员离岗记录Activity
 */
@ContentView(R.layout.activity_member_leave_post_record)
public class MemberLeavePostRecordActivity extends BaseActivity
        implements SelectItemDialogFragment.OnSelectItemListener<PointInfo> {

    @ViewInject(R.id.contentLayout)
    private ListView contentLayout;
    @ViewInject(R.id.dateTv)
    private TextView dateTv;
    @ViewInject(R.id.pointTv)
    private TextView pointTv;

    private Calendar calendar;
    /**
     * Points passed in by the caller. The title button, the point label and every request read
     * from it at pointIndex.
     */
    private ArrayList<PointInfo> pointInfos;// 驻点数据
    /**
     * Index into pointInfos and always set from the dialog's position. It starts at the first
     * point, so the list must hold at least one entry.
     */
    private int pointIndex = 0;
    /**
     * Backing list of lvAdapter. It is cleared by commonLoadData, refilled by its callback, and
     * shrunk by delData on a successful delete.
     */
    private ArrayList<MemberLeavePostRecord> memberLeavePostRecords;
    private LvAdapter lvAdapter;

    /**
     * onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because the title button, the point label and the queued load all depend on
        // it.
        pointInfos = getIntent().getExtras().getParcelableArrayList("pointInfos");

        setTitle("队员离岗记录");
        setToolsTvText("新增");
        setToolsTvEnabled(true);
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberLeavePostRecordActivity.this,
                        AddMemberLeavePostRecordActivity.class);
                // The new-record screen receives the point that is selected at the moment of the
                // click, not the one that was selected when onCreate ran.
                intent.putExtra("pointInfo", pointInfos.get(pointIndex));
                MemberLeavePostRecordActivity.this.animStartActivityForResult(intent,
                        2018);
            }
        });

        calendar = Calendar.getInstance();
        // Today is the starting day, shown as yyyy-MM-dd.
        setDateText();

        pointTv.setText(pointInfos.get(pointIndex).getPointName());

        // The queued load runs only after onCreate returns, by which time the list and adapter
        // below have been created. Calling commonLoadData directly at this point would find
        // memberLeavePostRecords still null.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });

        memberLeavePostRecords = new ArrayList<>();
        lvAdapter = new LvAdapter(memberLeavePostRecords);
        contentLayout.setAdapter(lvAdapter);
    }

    private void setDateText() {
        dateTv.setText(AppUtil.getTimeToString(calendar.getTimeInMillis(), "yyyy-MM-dd"));
    }

    /**
     * 日期Tv单击
     *
     * @param v View
     */
    @Event(R.id.dateTv)
    private void dateTvOnClick(View v) {
        // The chosen date replaces calendar, then the label and the list are refreshed for that
        // day.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                calendar.setTime(date);
                setDateText();
                commonLoadData();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("请假开始时间")
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bg_blue_1))
                .setDate(calendar)
                .isDialog(true)
                .build().show();
    }

    /**
     * 驻点tv点击事件
     *
     * @param v View
     */
    @Event(R.id.pointTv)
    private void pointTvOnClick(View v) {
        SelectItemDialogFragment<PointInfo> selectItemDialogFragment =
                new SelectItemDialogFragment<>();
        selectItemDialogFragment.initData(pointInfos,
                this, "PointName", "选择驻点");
        selectItemDialogFragment.show(this.getSupportFragmentManager(),
                selectItemDialogFragment.getClass().getSimpleName());
    }

    @Override
    public void onSelectItem(int which, PointInfo pointInfo) {
        // which is the position in pointInfos, and it is stored so that later loads and the add
        // button use this point.
        pointIndex = which;
        pointTv.setText(pointInfos.get(pointIndex).getPointName());
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // The list is cleared first, so a failed load leaves it empty rather than showing the
        // previous day or point.
        memberLeavePostRecords.clear();
        lvAdapter.notifyDataSetChanged();
        RequestParams requestParams = new RequestParams(
                "https://api.checkin.example/API/ScheduleList_UnCheck.aspx?");
        requestParams.addBodyParameter("token",
                ((MyApplication) this.getApplication()).user.getToken());
        requestParams.addBodyParameter("point_no", pointInfos.get(pointIndex).getPointNO());
        // Both bounds are built from the same day in calendar: AppUtil.weeHours with 0 gives
        // start_time and with 1 gives end_time, each turned into Unix time and sent as a string.
        requestParams.addBodyParameter("start_time",
                String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(
                        calendar.getTime(), 0).getTime())));
        requestParams.addBodyParameter("end_time",
                String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(
                        calendar.getTime(), 1).getTime())));
        // The Cancelable is kept only to hand to the progress dialog below; no later load cancels
        // it.
        Callback.Cancelable cancelable = x.http().post(requestParams, new StringCallback(
                MemberLeavePostRecordActivity.this) {
            @Override
            public void onResultSuccess(String string) {
                try {
                    JSONObject jsonObject =
                            new JSONObject(string);
                    // Only a "success" value of "1" counts. Anything else, including a missing
                    // key, shows the failure toast with the list left empty.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MemberLeavePostRecord>>() {
                        }.getType();
                        ArrayList<MemberLeavePostRecord> data =
                                gson.fromJson(jsonObject.getString("data"), type);
                        if (data != null && data.size() > 0) {
                            memberLeavePostRecords.addAll(data);
                            lvAdapter.notifyDataSetChanged();
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException ex) {
                    LogUtil.e("onSuccess", ex);
                    toast("数据加载失败，请刷新重试！");
                }
                // The progress dialog is dismissed on the success, failure and JSON-error paths
                // alike.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // The dialog is shown after the request has been started, because it needs the request's
        // Cancelable.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * 删除数据
     *
     * @param mlpr MemberLeavePostRecord
     */
    private void delData(final MemberLeavePostRecord mlpr) {
        RequestParams requestParams = new RequestParams(
                "https://api.checkin.example/API/ScheduleList_UnCheckDelete.aspx?");
        requestParams.addBodyParameter("token",
                ((MyApplication) this.getApplication()).user.getToken());
        // The record is identified to the server by its schedule ID together with its train add
        // time.
        requestParams.addBodyParameter("schedule_id", mlpr.getScheduleID());
        requestParams.addBodyParameter("train_add_time", mlpr.getTrainAddTime());
        Callback.Cancelable cancelable = x.http().post(requestParams, new StringCallback(
                MemberLeavePostRecordActivity.this) {
            @Override
            public void onResultSuccess(String string) {
                try {
                    JSONObject jsonObject =
                            new JSONObject(string);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("删除离岗记录成功！");
                        // List.remove(Object) matches by equals. If the list was reloaded while
                        // the delete was pending, the record may no longer be there, and then
                        // nothing is removed.
                        memberLeavePostRecords.remove(mlpr);
                        lvAdapter.notifyDataSetChanged();
                    } else {
                        // On failure the server's "msg" text is shown when present, otherwise a
                        // fixed message.
                        toast(jsonObject.optString("msg", "删除离岗记录失败，请重试！"));
                    }
                } catch (JSONException ex) {
                    LogUtil.e("onSuccess", ex);
                    toast("删除离岗记录失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("删除离岗记录失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在删除离岗记录...", null, cancelable);
    }

    @ResId(R.layout.listview_member_leave_post_record)
    private class LvAdapter extends BaseListViewAdapter<MemberLeavePostRecord> {
        private int colorBlack;

        public LvAdapter(List<MemberLeavePostRecord> data) {
            super(MemberLeavePostRecordActivity.this, data);
            colorBlack = ContextCompat.getColor(
                    MemberLeavePostRecordActivity.this, R.color.text_black);
        }

        @Override
        public void convert(BaseViewHolder holder, final MemberLeavePostRecord mlpr, int i) {
            TextView postClassNameTv = holder.getView(R.id.postClassNameTv);
            TextView postNameTv = holder.getView(R.id.postNameTv);
            TextView trainStartTimeTv = holder.getView(R.id.trainStartTimeTv);
            TextView trainEndTimeTv = holder.getView(R.id.trainEndTimeTv);
            TextView timeTotalTv = holder.getView(R.id.timeTotalTv);

            TextView btnTv = holder.getView(R.id.btnTv);

            // The header line is the start date, then the class name with the work time in
            // full-width brackets.
            postClassNameTv.setText(AppUtil.getUnixTimeToString(
                    mlpr.getStartTime(), "yyyy/MM/dd"));
            postClassNameTv.append("   ");
            postClassNameTv.append(mlpr.getPostClassName());
            postClassNameTv.append("（");
            postClassNameTv.append(mlpr.getWorkTime());
            postClassNameTv.append("）");
            postNameTv.setText(mlpr.getPostName());
            postNameTv.append("      ");
            postNameTv.append(mlpr.getTrueName());

            trainStartTimeTv.setText("离岗开始时间：");
            trainStartTimeTv.append(AppUtil.getUnixTimeToString(
                    mlpr.getTrainStartTime(), "yyyy/MM/dd   HH:mm"));
            trainEndTimeTv.setText("离岗结束时间：");
            trainEndTimeTv.append(AppUtil.getUnixTimeToString(
                    mlpr.getTrainEndTime(), "yyyy/MM/dd   HH:mm"));

            // The total is the end value minus the start value, formatted by
            // AppUtil.getUnixTimeToTime and then AppUtil.getTimeToSecond. An end before the start
            // gives a negative difference.
            timeTotalTv.setText(AppUtil.getTimeToSecond(AppUtil.getUnixTimeToTime(
                    mlpr.getTrainEndTime() - mlpr.getTrainStartTime())));

            // The listener is set again on every bind because rows are reused, so each click
            // deletes the record currently shown in that row.
            btnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is deleted only after the user confirms in the dialog.
                    AppUtil.showUserDialog(MemberLeavePostRecordActivity.this,
                            "提示", "确定删除该条离岗记录吗？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delData(mlpr);
                                }
                            });
                }
            });
        }
    }
}
