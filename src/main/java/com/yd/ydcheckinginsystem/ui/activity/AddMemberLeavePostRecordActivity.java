/*
 * Lets the user choose an unchecked member at a point and start a leave record for one of that
 * member's shifts. The point comes from the intent extras. Tapping the member field loads the
 * member list from the server when none is cached, then shows SelectMemberDialogFragment. The
 * fragment reports the choice through onSelData, which fills the ListView with that member's
 * shifts through LvAdapter. Each row's button opens AddMemberLeavePostInfoActivity for that shift,
 * and a RESULT_OK from it is passed on as this activity's result.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.UnCheckUser;
import com.yd.ydcheckinginsystem.beans.UnCheckUserSchedule;
import com.yd.ydcheckinginsystem.ui.dialog.SelectMemberDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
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
 * 登记离岗记录
 */
@ContentView(R.layout.activity_add_member_leave_post_record)
public class AddMemberLeavePostRecordActivity extends BaseActivity implements SelectMemberDialogFragment.OnSelDataListener {

    @ViewInject(R.id.selMemberTv)
    private TextView selMemberTv;
    @ViewInject(R.id.contentLayout)
    private ListView contentLayout;

    /**
     * Used for the AddMemberLeavePostInfoActivity launch, although the name mentions member
     * selection.
     */
    private final int REQUEST_CODE_SEL_MEMBER = 99;
    /**
     * Point taken from the extras. It gives the title and the point_no sent when loading members.
     */
    private PointInfo pointInfo;
    /**
     * Members loaded from the server. They are kept for later taps and passed to the selection
     * dialog.
     */
    private ArrayList<UnCheckUser> unCheckUsers;
    /**
     * Member last picked in the dialog. The row buttons send it to the detail screen.
     */
    private UnCheckUser selUnCheckUser;
    private LvAdapter lvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointInfo = getIntent().getExtras().getParcelable("pointInfo");
        setTitle(pointInfo.getPointName());
    }

    @Event(value = R.id.selMemberTv)
    private void selMemberTvOnClick(View view) {
        // The list is reloaded when it is null or empty, so an empty server answer triggers a new
        // request on every tap; otherwise the cached list is shown directly.
        if (unCheckUsers == null || unCheckUsers.size() <= 0) {
            loadData();
        } else {
            showSelDialog();
        }
    }

    private void showSelDialog() {
        SelectMemberDialogFragment fragment = new SelectMemberDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog receives the list through its arguments Bundle, and this activity registers
        // itself as the callback.
        bundle.putParcelableArrayList("unCheckUsers", unCheckUsers);
        fragment.setArguments(bundle);
        fragment.setOnSelDataListener(this);
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    @Override
    public void onSelData(int position, UnCheckUser unCheckUser) {
        selUnCheckUser = unCheckUser;
        selMemberTv.setText(selUnCheckUser.getTrueName());
        //更新列表
        lvAdapter = new LvAdapter(selUnCheckUser.getScheduleInfos());
        contentLayout.setAdapter(lvAdapter);
    }

    private void loadData() {
        RequestParams params = new RequestParams("https://api.example/API/UserList_UnCheck.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("point_no", pointInfo.getPointNO());
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<UnCheckUser>>() {
                        }.getType();
                        // getString throws JSONException when data is missing, which is caught
                        // below and shown as a load failure.
                        unCheckUsers = gson.fromJson(jsonObject.getString("data"), type);
                        // The dialog opens only after a successful parse, so the first tap both
                        // loads the list and shows it.
                        showSelDialog();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    @ResId(value = R.layout.listview_member_leave_post_post)
    private class LvAdapter extends BaseListViewAdapter<UnCheckUserSchedule> {

        public LvAdapter(List<UnCheckUserSchedule> items) {
            super(AddMemberLeavePostRecordActivity.this, items);
        }

        @Override
        public void convert(final BaseViewHolder vh, UnCheckUserSchedule item, int position) {
            TextView startDateTv = vh.getView(R.id.startDateTv);
            TextView endDateTv = vh.getView(R.id.endDateTv);
            TextView postTv = vh.getView(R.id.postTv);
            TextView btnTv = vh.getView(R.id.btnTv);

            startDateTv.setText("开始时间：");
            startDateTv.append(AppUtil.getUnixTimeToString(item.getStartTime(), "yyyy/MM/dd HH:mm"));
            endDateTv.setText("结束时间：");
            endDateTv.append(AppUtil.getUnixTimeToString(item.getEndTime(), "yyyy/MM/dd HH:mm"));

            postTv.setText(item.getPostName());
            postTv.append(item.getPostClassName());
            btnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddMemberLeavePostRecordActivity.this, AddMemberLeavePostInfoActivity.class);
                    intent.putExtra("unCheckUser", selUnCheckUser);
                    // The row position is sent as scheduleIndex. It lines up with the detail
                    // screen's lookup because the adapter was built from
                    // selUnCheckUser.getScheduleInfos().
                    intent.putExtra("scheduleIndex", vh.mPosition);
                    animStartActivityForResult(intent, REQUEST_CODE_SEL_MEMBER);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEL_MEMBER) {
            // Only RESULT_OK is passed on, without data, so the scheduleIndex returned by the
            // detail screen is dropped. This screen does not finish here; it only records the
            // result for whoever opened it.
            setResult(RESULT_OK);
        }
    }
}
