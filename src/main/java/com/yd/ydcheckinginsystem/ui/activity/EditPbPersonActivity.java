/*
 * Lets the user pick one person for a given point, post, shift and time window, then submits that
 * schedule entry to the server. loadData fetches candidate groups, flattens their user lists into
 * userListBeans and hands that same list object to ScheduleAdapter. The adapter draws a point-name
 * header wherever the point number changes between adjacent rows, and each point's rows can be
 * expanded or collapsed. Tapping a row's choose control stores its index in mPosition, which
 * submit later uses to read the chosen user from userListBeans. A reported conflict opens
 * showPbErrorDialog, which can resend the request with confirm_repeat set to 1; on success the new
 * schedule goes back to the caller as a result Intent.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.PostInfoNew;
import com.yd.ydcheckinginsystem.beans.ScheduleInfo;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.beans.pointadjustment.ScheduleUserList1Bean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Screen state is kept in fields that the network callbacks, the adapter and the dialog all read
 * and write. Every callback runs against the current values, so a reload changes what a later
 * submit sends.
 */
@ContentView(R.layout.activity_edit_pb_person)
public class EditPbPersonActivity extends BaseActivity {
    @ViewInject(R.id.postTv)
    private TextView postTv;

    @ViewInject(R.id.postClassTv)
    private TextView postClassTv;

    @ViewInject(R.id.workTimeTv)
    private TextView workTimeTv;

    @ViewInject(R.id.personTv)
    private TextView personTv;
    /**
     * Post and shift chosen by the caller. It supplies the names shown at the top and the post_no
     * and post_class_no sent by both requests.
     */
    private PostInfoNew.PostClassListBean postInfo;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;


    private ScheduleAdapter scheduleAdapter;
    /**
     * Raw groups from the last successful load. They are used only as the source that loadData
     * flattens into userListBeans.
     */
    private ArrayList<ScheduleUserList1Bean> data;
    /**
     * Shift window read from the extras. It is formatted for display in onCreate and passed
     * through AppUtil.getUnixTime when it is sent in submit.
     */
    private long startTime;
    private long endTime;

    @ViewInject(R.id.searchEt)
    private EditText searchEt;

    private PointInfo pointInfo;
    /**
     * Flattened candidate rows. After setData this is the very list the adapter displays, so an
     * adapter position indexes it directly. Each successful load replaces it with a new list.
     */
    private ArrayList<ScheduleUserList1Bean.UserListBean> userListBeans = new ArrayList<>();
    private ArrayList<ScheduleUserList1Bean.UserListBean> userListBeansTemp = new ArrayList<>();
    /**
     * Index of the chosen row in userListBeans, or -1 when nothing is chosen. submit refuses to
     * send and setTextContent does nothing while it is negative. loadData resets it, because an
     * index into the old list means nothing in the new one.
     */
    private int mPosition = -1;
    /**
     * Name filter sent as true_name. It starts empty, so the first load is unfiltered, and while
     * it is non-empty loadData expands every row.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("选择人员");
        setToolsTvEnabled(true);
        setToolsTvText("提交");
        // The toolbar button always sends confirm_repeat "2". The value "1" is sent only from the
        // conflict dialog, after the user accepts the overlap.
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit("2");
            }
        });


        // The launching Intent must carry extras with pointInfo and postInfo. Otherwise the
        // dereferences below fail before the screen can load anything.
        pointInfo = getIntent().getExtras().getParcelable("pointInfo");
        postInfo = getIntent().getExtras().getParcelable("postInfo");
        startTime = getIntent().getExtras().getLong("startTime");
        endTime = getIntent().getExtras().getLong("endTime");

        postTv.setText(postInfo.getPostName());
        postClassTv.setText(postInfo.getPostClassName());
        // Shows the start date followed by the start and end clock times. The end time's date is
        // never shown, so a window that crosses midnight still shows only the start date.
        workTimeTv.setText(AppUtil.getTimeToString(startTime, "yyyy-MM-dd") + "   " + AppUtil.getTimeToString(startTime, "HH:mm") + " - " + AppUtil.getTimeToString(endTime, "HH:mm"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        scheduleAdapter = new ScheduleAdapter();
        recyclerView.setAdapter(scheduleAdapter);
        loadData();

        // Only the transition to an empty field triggers a reload, which restores the unfiltered
        // list. Typing text does not search; a search needs the icon click.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    // The field is empty at this point, so this resets searchText to "" before
                    // reloading.
                    searchText = searchEt.getText().toString();
                    loadData();
                }
            }
        });

    }

    /**
     * Runs a filtered load using whatever text is in the search field. loadData clears the
     * progress dialog when its request finishes.
     */
    @Event(R.id.searchIv)
    private void searchIvOnClick(View view) {
        showProgressDialog("正在搜索...", null, null);
        searchText = searchEt.getText().toString();
        loadData();
    }

    /**
     * Posts the chosen person's schedule entry. On success the server returns the new schedule ID
     * in data. Otherwise data describes a conflicting schedule, shown through showPbErrorDialog,
     * and the dialog can call this method again with "1".
     */
    private void submit(String confirmRepeat) {
        if (mPosition < 0) {
            toast("请选择人员！");
            return;
        }
        RequestParams params = new RequestParams("https://check.example/API/ScheduleAdd.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("company_no", ((MyApplication) getApplication()).user.getCompanyNO());
        params.addBodyParameter("point_no", pointInfo.getPointNO());//企业点位号
        params.addBodyParameter("type", pointInfo.getIsCheck());//巡/查
        params.addBodyParameter("post_no", postInfo.getPostNO());//岗位号
        params.addBodyParameter("post_class_no", postInfo.getPostClassNO());//班次号
        // Reads the chosen user through mPosition. This is valid because mPosition is only ever
        // set from rows of the list currently held in userListBeans.
        params.addBodyParameter("user_no", userListBeans.get(mPosition).getUserNO());//用户号
        params.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(startTime)));//开始时间
        params.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(endTime)));//结束时间
        params.addBodyParameter("add_user_no", ((MyApplication) getApplication()).user.getUserNO());//操作人
        params.addBodyParameter("confirm_repeat", confirmRepeat);

        LogUtil.i("选择的日期：" + AppUtil.getTimeToString(startTime, "yyyy-MM-dd"));

        showProgressDialog("正在提交数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is the string "1". A missing success field defaults to "", so it
                    // takes the failure branch.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("数据提交成功！");
                        Intent data = new Intent();
                        // getString throws JSONException when data is absent. That lands in the
                        // catch below with the generic failure toast.
                        String scheduleID = jsonObject.getString("data");

                        // The result carries the new schedule ID plus the chosen user's name,
                        // origin place and user number, all read from the row at mPosition.
                        ScheduleInfo scheduleInfo = new ScheduleInfo();
                        scheduleInfo.setScheduleID(scheduleID);
                        scheduleInfo.setOriginPlace(userListBeans.get(mPosition).getOriginPlace());
                        scheduleInfo.setTrueName(userListBeans.get(mPosition).getTrueName());
                        scheduleInfo.setUserNO(userListBeans.get(mPosition).getUserNO());
                        data.putExtra("scheduleInfo", scheduleInfo);
                        setResult(RESULT_OK, data);
                        animFinish();
                    } else {
                        // On failure, data is parsed as the schedule that clashes with this one.
                        // If it parses to null, the server's msg is shown instead, or a default
                        // text when msg is missing.
                        UserScheduleInfo userScheduleInfo = new Gson().fromJson(jsonObject.getString("data"), UserScheduleInfo.class);
                        if (userScheduleInfo != null) {
                            ScheduleInfo scheduleInfo = new ScheduleInfo();
                            scheduleInfo.setOriginPlace(userListBeans.get(mPosition).getOriginPlace());
                            scheduleInfo.setTrueName(userListBeans.get(mPosition).getTrueName());
                            scheduleInfo.setUserNO(userListBeans.get(mPosition).getUserNO());
                            showPbErrorDialog(scheduleInfo, userScheduleInfo);
                        } else {
                            toast(jsonObject.optString("msg", "数据提交失败，请重试！"));
                        }

                    }
                } catch (JSONException ex) {
                    LogUtil.e("onSuccess", ex);
                    toast("数据提交失败，请重试！");
                }
                // Runs after every outcome of the try, including after animFinish has been called
                // on success.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Shows the chosen row's true name followed by AppUtil.textIsEmpty applied to its origin
     * place. It does nothing while no row is chosen.
     */
    private void setTextContent() {
        if (mPosition >= 0) {
            personTv.setText(userListBeans.get(mPosition).getTrueName() + AppUtil.textIsEmpty(userListBeans.get(mPosition).getOriginPlace()));
        }
    }

    /**
     * Fetches candidates for this point and post, filtered by searchText. It flattens every
     * group's user list in server order, sets each row's expand flags, and gives the resulting
     * list to the adapter.
     */
    private void loadData() {
        RequestParams params = new RequestParams("https://check.example/API/ScheduleUserList1.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("point_user", ((MyApplication) getApplication()).user.getUserNO());
        params.addBodyParameter("point_no", pointInfo.getPointNO());
        params.addBodyParameter("post_no", postInfo.getPostNO());
        params.addBodyParameter("true_name", searchText);
        showProgressDialog("正在加载数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        // A TypeToken is needed because Gson cannot recover the element type of a
                        // generic ArrayList from the class alone.
                        Type type = new TypeToken<ArrayList<ScheduleUserList1Bean>>() {
                        }.getType();
                        data = gson.fromJson(jsonObject.getString("data"), type);
                        // A fresh list plus mPosition = -1 drops any earlier selection. If data is
                        // null or empty the list stays empty and the adapter shows no rows.
                        userListBeans = new ArrayList<>();
                        mPosition = -1;
                        if (data != null) {
                            if (data.size() > 0) {
                                for (ScheduleUserList1Bean scheduleUserList1Bean : data) {
                                    ArrayList<ScheduleUserList1Bean.UserListBean> userListBean = scheduleUserList1Bean.getUserList();
                                    userListBeans.addAll(userListBean);
                                }
                            }
                        }
                        // i ends as the number of runs of equal point numbers. It starts at 1 and
                        // rises at each adjacent pair that differs, so point numbers A, A, B, C
                        // give 3.
                        int i = 1;
                        if (userListBeans.size() > 0) {
                            for (int j = 0; j < userListBeans.size(); j++) {
                                if (j != 0) {
                                    if (!userListBeans.get(j).getPointNO().equals(userListBeans.get(j - 1).getPointNO())) {
                                        i++;
                                        continue;
                                    }
                                }
                            }
                        }

                        // Every row is marked showWhenSelected. Rows start expanded only when one
                        // point is present (i == 1) or a search is active, so a search across two
                        // points still shows every row expanded.
                        for (ScheduleUserList1Bean.UserListBean bean : userListBeans) {
                            bean.setShowWhenSelected(true);
                            if (i == 1) {
                                bean.setClickToHideAndShow(true);
                            } else {
                                bean.setClickToHideAndShow(false);
                            }
                            if (searchText.length() > 0) {
                                bean.setClickToHideAndShow(true);
                            }
                        }
                        // Passes the list itself rather than a copy, which is what keeps adapter
                        // positions and mPosition pointing at the same rows.
                        scheduleAdapter.setData(userListBeans);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException ex) {
                    LogUtil.e("onSuccess", ex);
                    toast("数据加载失败，请刷新重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Binds one row per candidate and groups consecutive rows by point number. The header and
     * expand icon are shown on the first row of each group.
     */
    class ScheduleAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Replaced by reference in setData, so it aliases the activity's userListBeans after the
         * first load.
         */
        private ArrayList<ScheduleUserList1Bean.UserListBean> userListBeansOfAdapter = new ArrayList<>();//创建一个空的集合
        /**
         * groupStartPosition is the index of the group header most recently bound. lastGroupStart
         * is the last group start whose header visibility was computed, so the group scan runs
         * only when a different start is bound.
         */
        private int groupStartPosition;
        private int lastGroupStart = 0;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditPbPersonActivity.this).inflate(R.layout.item_of_schedule_adapter, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Visibility and colors are reset at the top because holders are recycled. A row that was
         * greyed out for a post type "1" relation would otherwise pass that look to the next row
         * bound into the same holder.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.type.setTextColor(Color.parseColor("#47A7FF"));
            holder.choose.setVisibility(View.VISIBLE);

            // Flips the expand flag on every row sharing this row's point number, so the whole
            // group opens or closes together. It then refreshes all rows so the icons and contents
            // redraw.
            holder.clickToHideAndShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ScheduleUserList1Bean.UserListBean scheduleUserList1Bean : userListBeansOfAdapter) {
                        if (scheduleUserList1Bean.getPointNO().equals(userListBeansOfAdapter.get(position).getPointNO())) {
                            scheduleUserList1Bean.setClickToHideAndShow(!scheduleUserList1Bean.isClickToHideAndShow());
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // When a row is expanded, showWhenSelected still decides whether its name, time and
            // bottom line appear. Every row loaded in loadData has it set to true.
            if (userListBeansOfAdapter.get(position).isClickToHideAndShow()) {
                holder.containerOfTime.setVisibility(View.VISIBLE);
                holder.containerOfName.setVisibility(View.VISIBLE);
                holder.lineBottom.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.check_icon_down);
                if (userListBeansOfAdapter.get(position).isShowWhenSelected()) {
                    holder.containerOfTime.setVisibility(View.VISIBLE);
                    holder.containerOfName.setVisibility(View.VISIBLE);
                    holder.lineBottom.setVisibility(View.VISIBLE);
                } else {
                    holder.containerOfTime.setVisibility(View.GONE);
                    holder.containerOfName.setVisibility(View.GONE);
                    holder.lineBottom.setVisibility(View.GONE);
                }

                // The label and time block depend on post type "1", "2" or "3". Type "1" rows with
                // relation status "1" are greyed out and lose their choose control.
                switch (userListBeansOfAdapter.get(position).getPostType()) {
                    case "1": {
                        holder.containerOfTime.setVisibility(View.GONE);
                        if (userListBeansOfAdapter.get(position).getRelationStatus().equals("1")) {
                            holder.type.setText("已调配支援");
                            holder.type.setTextColor(Color.parseColor("#C9C9C9"));
                            holder.choose.setVisibility(View.GONE);
                        } else {
                            holder.type.setText("");
                            holder.choose.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case "2": {
                        holder.type.setText("跨公司支援队员");
                        holder.containerOfTime.setVisibility(View.GONE);
                        break;
                    }
                    case "3": {
                        holder.type.setText("调配支援队员");
                        //支援人员调配支援时间....
                        if (userListBeansOfAdapter.get(position).isShowWhenSelected()) {
                            holder.containerOfTime.setVisibility(View.VISIBLE);
                        } else {
                            holder.containerOfTime.setVisibility(View.GONE);
                        }

                        // Formats the mobilization start, mobilization end and back time as
                        // yyyy/MM/dd HH:mm.
                        String startTime = AppUtil.getUnixTimeToString(userListBeansOfAdapter.get(position).getMobilizationStartTime(), "yyyy/MM/dd HH:mm");
                        String endTime = AppUtil.getUnixTimeToString(userListBeansOfAdapter.get(position).getMobilizationEndTime(), "yyyy/MM/dd HH:mm");
                        String backTime = AppUtil.getUnixTimeToString(userListBeansOfAdapter.get(position).getBackTime(), "yyyy/MM/dd HH:mm");
                        String time;
                        // The start time goes on the first line. The second line is the
                        // mobilization end, or the back time when the end formats to null or
                        // empty.
                        if (endTime != null && endTime.length() > 0) {
                            time = startTime + "\n" + endTime;
                        } else {
                            time = startTime + "\n" + backTime;
                        }
                        holder.backupTimeTv.setText(time);
                        break;
                    }
                }
            } else {
                // A collapsed row hides its contents and shows check_icon instead of
                // check_icon_down. The header itself is handled below.
                holder.containerOfTime.setVisibility(View.GONE);
                holder.containerOfName.setVisibility(View.GONE);
                holder.lineBottom.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.check_icon);
            }

            // Row 0 always starts a group, so its header is shown unconditionally. num counts the
            // length of the leading run of equal point numbers.
            if (position == 0) {
                holder.stationName.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.stationName.setText(userListBeansOfAdapter.get(position).getPointName());
                holder.lineAboveStationName.setVisibility(View.VISIBLE);
                holder.lineBelowStationName.setVisibility(View.VISIBLE);

                int num = 0;
                for (int i = 0; i < userListBeansOfAdapter.size(); i++) {
                    if (userListBeansOfAdapter.get(i).getPointNO().equals(userListBeansOfAdapter.get(0).getPointNO())) {
                        num++;
                    } else {
                        break;
                    }
                }

                for (int i = 0; i < num; i++) {
                    if (userListBeansOfAdapter.get(i).isShowWhenSelected()) {

                    } else {

                    }
                }

                holder.stationName.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.stationName.setText(userListBeansOfAdapter.get(position).getPointName());
                holder.lineAboveStationName.setVisibility(View.VISIBLE);
                holder.lineBelowStationName.setVisibility(View.VISIBLE);
            } else {//第二项开始，点位号若与前一个不相同，则currentView显示
                // Header views are hidden first. They are shown again only when this row's point
                // differs from the previous row's.
                holder.stationName.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.lineAboveStationName.setVisibility(View.GONE);
                holder.lineBelowStationName.setVisibility(View.GONE);

                if (!userListBeansOfAdapter.get(position).getPointNO().equals(userListBeansOfAdapter.get(position - 1).getPointNO())) {
                    groupStartPosition = position;

                    holder.stationName.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.lineAboveStationName.setVisibility(View.VISIBLE);
                    holder.lineBelowStationName.setVisibility(View.VISIBLE);
                    holder.stationName.setText(userListBeansOfAdapter.get(position).getPointName());

                    if (lastGroupStart != groupStartPosition) {
                        // end of the group: first differing position, or the last index when the group runs to the end
                        int num = 0;
                        // With point numbers A, A, B, B, C, binding position 2 scans up to C and
                        // sets num to 4. Binding position 4 reaches the last index and also gets
                        // num 4, which leaves an empty range for the check below.
                        for (int i = groupStartPosition; i < userListBeansOfAdapter.size(); i++) {
                            if (userListBeansOfAdapter.get(i).getPointNO().equals(userListBeansOfAdapter.get(groupStartPosition).getPointNO())) {
                                if (i == userListBeansOfAdapter.size() - 1) {
                                    num = i;
                                }
                            } else {
                                num = i;
                                break;
                            }
                        }

                        // header stays visible if any member in the range is shown, or the range is empty
                        boolean visible = true;
                        for (int i = groupStartPosition; i < num; i++) {
                            if (userListBeansOfAdapter.get(i).isShowWhenSelected()) {
                                visible = true;
                                break;
                            } else {
                                visible = false;
                            }
                        }

                        if (visible) {
                            holder.stationName.setVisibility(View.VISIBLE);
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.lineAboveStationName.setVisibility(View.VISIBLE);
                            holder.lineBelowStationName.setVisibility(View.VISIBLE);
                            holder.stationName.setText(userListBeansOfAdapter.get(position).getPointName());
                        } else {
                            holder.stationName.setVisibility(View.GONE);
                            holder.icon.setVisibility(View.GONE);
                            holder.lineAboveStationName.setVisibility(View.GONE);
                            holder.lineBelowStationName.setVisibility(View.GONE);
                        }
                        // Later binds of this same group start skip the scan and keep the header
                        // made visible just above.
                        lastGroupStart = groupStartPosition;
                    }
                }
            }
            // Name line shows the true name plus the formatted origin place. The origin is read
            // from userListBeans, which is the same list as this adapter's after setData.
            holder.personNameTv.setText(userListBeansOfAdapter.get(position).getTrueName() + AppUtil.textIsEmpty(userListBeans.get(position).getOriginPlace()));
            // Repeats the relation check from the bind, so a type "1" row that is already
            // allocated is rejected with a toast. Every other row becomes the selection and is
            // shown in personTv, but the list itself does not highlight it.
            holder.choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userListBeansOfAdapter.get(position).getPostType().equals("1")) {
                        if (userListBeansOfAdapter.get(position).getRelationStatus().equals("1")) {
                            toast("已调配支援的人不能选择！");
                        } else {
                            mPosition = position;
                            setTextContent();
                        }
                    } else {
                        mPosition = position;
                        setTextContent();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return userListBeansOfAdapter.size();
        }

        /**
         * Stores the given list without copying and redraws everything. Later changes to the list
         * show up on the next bind.
         */
        public void setData(ArrayList<ScheduleUserList1Bean.UserListBean> userListBeans) {
            this.userListBeansOfAdapter = userListBeans;
            notifyDataSetChanged();
        }

    }


    /**
     * Caches the child views of item_of_schedule_adapter once per holder, so binding does not
     * repeat the findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView stationName;
        private final TextView personNameTv;
        private final TextView type;
        private final TextView choose;
        private final RelativeLayout containerOfTime;
        private final RelativeLayout containerOfName;
        private final RelativeLayout clickToHideAndShow;
        private final TextView backupTimeTv;
        private final View lineAboveStationName;
        private final View lineBelowStationName;
        private final View lineBottom;
        private final ImageView icon;

        public ViewHolder(View view) {
            super(view);
            stationName = view.findViewById(R.id.stationName);
            personNameTv = view.findViewById(R.id.personNameTv);
            type = view.findViewById(R.id.type);
            choose = view.findViewById(R.id.choose);
            containerOfTime = view.findViewById(R.id.containerOfTime);
            containerOfName = view.findViewById(R.id.containerOfName);
            clickToHideAndShow = view.findViewById(R.id.clickToHideAndShow);
            backupTimeTv = view.findViewById(R.id.backupTimeTv);
            lineAboveStationName = view.findViewById(R.id.lineAboveStationName);
            lineBelowStationName = view.findViewById(R.id.lineBelowStationName);
            lineBottom = view.findViewById(R.id.lineBottom);
            icon = view.findViewById(R.id.icon);
        }
    }

    /**
     * Explains a scheduling conflict: who is affected, the other point, and that post's name, work
     * time and shift. Closing the dialog leaves the selection untouched. Only the continue control
     * resends the request, with confirm_repeat set to 1.
     */
    private void showPbErrorDialog(ScheduleInfo scheduleInfo, UserScheduleInfo userScheduleInfo) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pb_error);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // closeIv and submitTv share one listener that only dismisses, so the dialog's submit
        // control does not resend anything.
        dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.submitTv).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.jxpbTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submit("1");//继续排班 代码为 1
            }
        });

        ((TextView) dialog.findViewById(R.id.msgTv)).setText(scheduleInfo.getTrueName() + AppUtil.textIsEmpty(scheduleInfo.getOriginPlace()) + " 在该时段已安排其他工作岗位！");
        ((TextView) dialog.findViewById(R.id.msg2Tv)).setText(userScheduleInfo.getPointName());

        ((TextView) dialog.findViewById(R.id.msg3Tv)).setText(userScheduleInfo.getPostName() + " " + userScheduleInfo.getWorkTime() + " " + userScheduleInfo.getPostClassName());
        // Back or a touch outside the dialog also dismisses it, with the same effect as the close
        // control.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
