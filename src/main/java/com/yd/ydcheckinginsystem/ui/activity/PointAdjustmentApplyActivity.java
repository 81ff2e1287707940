/*
 * Lets the user pick a point from the list passed in the intent and an effective date, then adjust
 * the working times of that point's post classes before submitting them to the server.
 * commonLoadData fetches the posts and their classes into adjustmentPostInfos, and ElvAdapter
 * shows them as a list whose groups are always expanded. The adapter and the time dialog write
 * edited times straight into those class objects. submitData later reads the same objects back and
 * sends only the edited classes, so a load must succeed before a submit can do anything.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseChildViewHolder;
import com.yd.ydcheckinginsystem.adapters.BaseExpandableListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ChildResId;
import com.yd.ydcheckinginsystem.adapters.GroupResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.pointadjustment.AdjustmentPostClassInfo;
import com.yd.ydcheckinginsystem.beans.pointadjustment.AdjustmentPostInfo;
import com.yd.ydcheckinginsystem.ui.dialog.AdjustmentPostTimeDialogFragment;
import com.yd.ydcheckinginsystem.ui.dialog.SelectItemDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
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
 * @Description 申请岗位调整页
 */
@ContentView(R.layout.activity_point_adjustment_apply)
public class PointAdjustmentApplyActivity extends BaseActivity implements SelectItemDialogFragment.OnSelectItemListener<PointInfo>{
    @ViewInject(R.id.selDateTv)
    private TextView selDateTv;
    @ViewInject(R.id.selPointTv)
    private TextView selPointTv;
    @ViewInject(R.id.elv)
    private ExpandableListView elv;
    /**
     * Taken from the "pointInfos" intent extra and indexed by pointIndex; onCreate reads entry 0
     * at once, so the list must hold at least one point.
     */
    private ArrayList<PointInfo> pointInfos;
    /**
     * Groups shown by ElvAdapter, which reads this field on every call; stays null until a load
     * for the current point succeeds, and class objects inside it hold the user's edits.
     */
    private ArrayList<AdjustmentPostInfo> adjustmentPostInfos;
    /**
     * Effective date chosen in the picker; null until the user picks one, and submitData refuses
     * to send without it.
     */
    private Date selDate;
    private int pointIndex = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        pointInfos = getIntent().getExtras().getParcelableArrayList("pointInfos");

        setTitle("申请岗位调整");
        setToolsTvEnabled(true);
        setToolsTvText("提交");
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.showUserDialog(PointAdjustmentApplyActivity.this, "提示","确认提交调整申请吗？",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitData();
                    }
                });
            }
        });

        // Returning true consumes every group click, so groups cannot collapse; together with
        // expandGroup after loading, every class row stays visible.
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        selPointTv.setText(pointInfos.get(pointIndex).getPointName());

        // Queues the first load on the main thread to run after onCreate has returned, rather than
        // starting the request and progress dialog inside onCreate itself.
        selPointTv.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });
    }

    /**
     * Opens the point picker, labelling items by their "PointName" property; the choice comes back
     * through onSelectItem.
     */
    @Event(R.id.selPointTv)
    private void selPointTvOnClick(View view) {
        SelectItemDialogFragment<PointInfo> selectItemDialogFragment = new SelectItemDialogFragment<>();
        selectItemDialogFragment.initData(pointInfos, this, "PointName", "选择驻点");
        selectItemDialogFragment.show(getSupportFragmentManager(), selectItemDialogFragment.getClass().getSimpleName());
    }

    @Override
    public void onSelectItem(int index, PointInfo selPointInfo) {
        pointIndex = index;
        selPointTv.setText(pointInfos.get(pointIndex).getPointName());
        // Dropping the old list and adapter before reloading keeps edits made for the previous
        // point from being shown or submitted; if the reload fails the field stays null and submit
        // is refused.
        adjustmentPostInfos = null;
        elv.setAdapter((android.widget.ExpandableListAdapter) null);
        commonLoadData();
    }

    private void setDateText() {
        // Requires selDate to be non-null; only called after the picker has set it.
        selDateTv.setText(AppUtil.getTimeToString(selDate.getTime(),"yyyy-MM-dd"));
    }

    @Event(R.id.selDateTv)
    private void selDateTvOnClick(View v) {
        // The picker opens on the previously chosen date, or on the current date the first time.
        Calendar calendar = Calendar.getInstance();
        if (selDate != null) {
            calendar.setTime(selDate);
        }

        //noinspection unchecked
        new TimePickerBuilder(PointAdjustmentApplyActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selDate = date;
                setDateText();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("选择生效时间")
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(this,R.color.bg_blue_1))
                .setDate(calendar)
                .isDialog(true)
                .build()
                .show();
    }

    @Override
    public void commonLoadData() {
        // Posts the session token and the selected point number; the progress dialog receives the
        // cancelable so closing it can abort the request.
        RequestParams entity = new RequestParams("https://checkin.example/API/PostClassList.aspx?");
        entity.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        entity.addBodyParameter("point_no", pointInfos.get(pointIndex).getPointNO());
        Callback.Cancelable cancelable = x.http().post(entity, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Only a "success" value of exactly "1" counts as success; any other value
                    // shows the server's "msg", or a default text if msg is absent.
                    if("1".equals(jsonObject.optString("success",""))){
                        Gson gson=new Gson();
                        Type type=new TypeToken<ArrayList<AdjustmentPostInfo>>(){}.getType();
                        // getString throws JSONException when "data" is missing, which lands in
                        // the catch below and leaves the previous list value in place.
                        adjustmentPostInfos = gson.fromJson(jsonObject.getString("data"),type);
                        // A fresh adapter is installed on each successful load, so rows are
                        // rebuilt from the newly parsed objects.
                        elv.setAdapter(new ElvAdapter());
                        for (int i = 0; i < adjustmentPostInfos.size(); i++) {
                            elv.expandGroup(i);
                        }
                    }else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Runs after both the success and the failure branch, so the progress dialog
                // closes whatever the response held.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError",ex);
            }
        });
        showProgressDialog("正在加载数据...",null,cancelable);
    }

    private void submitData() {
        if (selDate == null) {
            toast("请选择生效时间！");
            return;
        }

        // Still null until a load for the selected point succeeds.
        if (adjustmentPostInfos == null) {
            toast("没有需要提交的数据！");
            return;
        }

        Gson gson=new Gson();
        Type type1 = new TypeToken<ArrayList<AdjustmentPostInfo>>(){}.getType();
        JSONObject jsonObject = new JSONObject();
        try {
            ArrayList<AdjustmentPostInfo> postInfos = new ArrayList<>();
            // Builds a filtered copy without touching the loaded objects. A class counts as edited
            // when its edited start hour is non-empty, and a group is kept only if at least one
            // class survives. Example: a post with three classes of which one is edited becomes a
            // new group holding just that class; a post with none edited is left out.
            for (AdjustmentPostInfo group : adjustmentPostInfos) {
                ArrayList<AdjustmentPostClassInfo> postClassInfos = new ArrayList<>();
                for (AdjustmentPostClassInfo child : group.getPostClassInfos()) {
                    if (!TextUtils.isEmpty(child.getStartTimeHourEdit())) {
                        postClassInfos.add(child);
                    }
                }
                if (postClassInfos.size() > 0) {
                    postInfos.add(new AdjustmentPostInfo(group.getPostNO(),group.getPostName(),postClassInfos));
                }
            }
            // This return sits inside the try block, so no request is made when nothing was
            // edited.
            if (postInfos.size() <= 0) {
                toast("没有调整需要提交！");
                return;
            }
            jsonObject.put("PointNO", pointInfos.get(pointIndex).getPointNO());
            jsonObject.put("PointName", pointInfos.get(pointIndex).getPointName());
            // The date is converted by AppUtil.getUnixTime from its millisecond value and sent as
            // a string.
            jsonObject.put("RequireChangeTime", String.valueOf(AppUtil.getUnixTime(selDate.getTime())));
            // Gson's output is parsed back into a JSONArray so that "PostInfos" is nested as a
            // real array and not as one quoted string.
            JSONArray jsonArray = new JSONArray(gson.toJson(postInfos, type1));
            jsonObject.put("PostInfos", jsonArray);
        } catch (Exception e) {
            LogUtil.e("数据转换错误！",e);
            toast("数据错误，请检查是否填写正确！");
            return;
        }

        RequestParams entity = new RequestParams("https://checkin.example/API/ApplyPostClassAdd.aspx?");
        entity.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        entity.addBodyParameter("data", jsonObject.toString());
        Callback.Cancelable cancelable = x.http().post(entity, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // On success, RESULT_OK is set before closing so the calling screen can tell
                    // that an application was submitted.
                    if("1".equals(jsonObject.optString("success",""))){
                        toast("提交成功！");
                        setResult(RESULT_OK);
                        animFinish();
                    }else {
                        toast(jsonObject.optString("msg", "数据提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess",e);
                    toast("数据提交失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError",ex);
            }
        });
        showProgressDialog("正在提交数据...",null,cancelable);
    }

    /**
     * Groups are posts and children are their classes, both read live from adjustmentPostInfos, so
     * notifyDataSetChanged is enough to show edits made in place. The adapter also serves as the
     * time dialog's listener, so the dialog can ask it to redraw.
     */
    @GroupResId(R.layout.listview_point_adjustment_apply_group)
    @ChildResId(R.layout.listview_point_adjustment_apply_child)
    private class ElvAdapter extends BaseExpandableListViewAdapter<AdjustmentPostInfo,AdjustmentPostClassInfo> implements AdjustmentPostTimeDialogFragment.OnSelListener{

        public ElvAdapter() {
            super(PointAdjustmentApplyActivity.this);
        }

        @Override
        public List<AdjustmentPostInfo> getGroupSource() {
            return adjustmentPostInfos;
        }

        @Override
        public List<AdjustmentPostClassInfo> getChildSourceForGroup(int groupPosition) {
            return adjustmentPostInfos.get(groupPosition).getPostClassInfos();
        }

        @Override
        public void convertGroup(BaseViewHolder viewHolder, AdjustmentPostInfo groupItem, boolean isExpanded, int groupPosition) {
            TextView postNameTv=viewHolder.getView(R.id.postNameTv);
            View groupLineView = viewHolder.getView(R.id.groupLineView);

            // The separator line is hidden only when the holder's mPosition is 0 and shown for
            // every other group.
            if (viewHolder.mPosition == 0) {
                groupLineView.setVisibility(View.GONE);
            } else {
                groupLineView.setVisibility(View.VISIBLE);
            }
            postNameTv.setText(groupItem.getPostName());
        }

        @Override
        public void convertChild(BaseChildViewHolder viewHolder, final AdjustmentPostClassInfo childItem, boolean isLastChild, int childPosition) {
            TextView postClassTv=viewHolder.getView(R.id.postClassTv);
            TextView postNumTv=viewHolder.getView(R.id.postNumTv);
            final TextView editTimeTv=viewHolder.getView(R.id.editTimeTv);
            ImageView delIv = viewHolder.getView(R.id.delIv);

            // Builds the original shift text; for example, name "A" with times "08", "00", "16",
            // "00" gives "A 08:00-16:00".
            postClassTv.setText(childItem.getPostClassName());
            postClassTv.append(" ");
            postClassTv.append(childItem.getStartTimeHour());
            postClassTv.append(":");
            postClassTv.append(childItem.getStartTimeMinute());
            postClassTv.append("-");
            postClassTv.append(childItem.getEndTimeHour());
            postClassTv.append(":");
            postClassTv.append(childItem.getEndTimeMinute());

            postNumTv.setText("岗位数：");
            postNumTv.append(childItem.getUserCount());

            // Uses the same non-empty edited start hour test as submitData, so a row shows the
            // delete icon exactly when it will be submitted.
            if (!TextUtils.isEmpty(childItem.getStartTimeHourEdit())) {
                delIv.setVisibility(View.VISIBLE);
                editTimeTv.setText(childItem.getStartTimeHourEdit());
                editTimeTv.append(":");
                editTimeTv.append(childItem.getStartTimeMinuteEdit());
                editTimeTv.append("-");
                editTimeTv.append(childItem.getEndTimeHourEdit());
                editTimeTv.append(":");
                editTimeTv.append(childItem.getEndTimeMinuteEdit());
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between edited and unedited rows.
                delIv.setVisibility(View.INVISIBLE);
                editTimeTv.setText("点击选择");
            }

            // Listeners are set again on every bind because rows are reused; each one captures the
            // current childItem, so the dialog edits the right class object directly.
            editTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdjustmentPostTimeDialogFragment dialogFragment = new AdjustmentPostTimeDialogFragment();
                    dialogFragment.init(childItem, ElvAdapter.this);
                    dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
                }
            });

            delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.showUserDialog(PointAdjustmentApplyActivity.this, "提示", "确认清空该条已调整的时间吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Emptying all four edited fields returns the class to the unedited
                            // state, which drops it from the next submission.
                            childItem.setStartTimeHourEdit("");
                            childItem.setStartTimeMinuteEdit("");
                            childItem.setEndTimeHourEdit("");
                            childItem.setEndTimeMinuteEdit("");
                            ElvAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public void onSel() {
            // Called back by the time dialog after the user confirms; the new values already sit
            // in the class object, so only a redraw is needed.
            notifyDataSetChanged();
        }
    }
}
