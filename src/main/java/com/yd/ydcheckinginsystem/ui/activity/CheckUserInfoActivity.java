/*
 * Loads the signed-in user's personal information items, grouped into categories, and shows them
 * in an expandable list whose groups stay open. When editing, the user marks each item yes or no
 * and submits. onCreate reads the edit flag, wires the toolbar button and starts the first load.
 * loadData replaces userInfos and builds a new adapter over it. The radio buttons write each
 * choice into the objects inside userInfos, and submit later reads those same objects and posts
 * them back, so the list is the state shared by loading, display and submission.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.yd.ydcheckinginsystem.beans.UserPersonalInfo;
import com.yd.ydcheckinginsystem.beans.UserPersonalInfoClassify;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_check_user_info)
public class CheckUserInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final int REQUEST_CODE_IS_CHECK_USER_INFO = 1010;
    /**
     * Defaults to true when the caller passes no flag. When false, the toolbar action is never set
     * up and the adapter hides every radio group and the two column views in the group rows, which
     * makes the screen read-only.
     */
    private boolean isEdit = true;

    @ViewInject(R.id.srl) private SwipeRefreshLayout srl;
    @ViewInject(R.id.userInfoElv) private ExpandableListView userInfoElv;

    /**
     * Null until the first successful load, and replaced on every later load. Both the adapter and
     * submit read this list directly, so any change to its contents shows up in both.
     */
    private ArrayList<UserPersonalInfoClassify> userInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing intent or missing extras keeps the default of true, so the screen opens in
        // edit mode.
        if (getIntent() != null && getIntent().getExtras() != null)
            isEdit = getIntent().getExtras().getBoolean("isEdit", true);

        setTitle("个人资料信息");
        if (isEdit) {
            setToolsTvEnabled(true);
            setToolsTvText("核对完成");
            setToolsTvOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This guards against a screen where nothing has loaded yet, or where the
                    // server returned an empty list.
                    if (userInfos == null || userInfos.size() <= 0) {
                        toast("没有需要提交的信息！");
                        return;
                    }
                    // submit runs only from the dialog's positive button, so the user must confirm
                    // before anything is sent.
                    AppUtil.showAlertDialog(CheckUserInfoActivity.this, "提示", "确认完成个人信息核对并提交吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                        }
                    });
                }
            });
        }

        srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srl.setOnRefreshListener(this);
        // Posting defers the first load until the view is attached, so the refresh indicator is
        // shown while that load runs.
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(true);
                loadData();
            }
        });

        // Returning true consumes group clicks, so groups can't be collapsed. Together with the
        // expandGroup loop in loadData, this keeps every item visible.
        userInfoElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        //添加空的头部视图
        userInfoElv.addHeaderView(new ViewStub(this));
    }

    /**
     * A pull-to-refresh replaces userInfos with fresh objects from the server, so any yes/no
     * choices not yet submitted are lost.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * 数据加载
     */
    private void loadData() {
        // Sends the session token and user number, parses the data array into category objects,
        // then rebuilds the adapter and expands every group.
        RequestParams params = new RequestParams("https://check.example/API/UserInfoItem.aspx?");
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication)getApplication()).user.getUserNO());
        x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The success flag is compared as the string "1". A missing flag counts as
                    // failure, and the toast shows the server's msg or else the default text.
                    if ("1".equals(json.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<UserPersonalInfoClassify>>(){}.getType();
                        // getString throws JSONException when the data key is absent, which lands
                        // in the catch below with the generic failure toast.
                        userInfos = gson.fromJson(json.getString("data"), type);
                        UserInfoElvAdapter adapter = new UserInfoElvAdapter(CheckUserInfoActivity.this);
                        userInfoElv.setAdapter(adapter);
                        for (int i = 0; i < adapter.getGroupCount(); i++)
                            userInfoElv.expandGroup(i);
                    } else {
                        toast(json.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // This stops the refresh indicator on every onSuccess path, including a server
                // failure and a parse error.
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                srl.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    /**
     * 数据提交
     */
    private void submit() {
        // Builds a payload of the form {"UserNO": ..., "ItemList": [{"Name": ..., "Status": ...},
        // ...]}, flattened across all categories, and posts it as the single "data" field.
        JSONObject submitJson = new JSONObject();
        try {
            //提交 ID
            submitJson.put("UserNO", ((MyApplication)getApplication()).user.getUserNO());

            //拼接数据json
            JSONArray jsonArray = new JSONArray();
            for (UserPersonalInfoClassify userInfoClassify : userInfos) {
                for (UserPersonalInfo userInfo : userInfoClassify.getItemList()) {
                    // An item still at status "0" aborts the whole submit before any request goes
                    // out. For example, with two categories where one item is "0", the toast
                    // appears, the method returns and nothing is sent.
                    if ("0".equals(userInfo.getStatus())) {
                        toast("有信息尚未核对完成，请核对完成后再提交！");
                        return;
                    }
                    JSONObject json = new JSONObject();
                    json.put("Name", userInfo.getName());
                    json.put("Status", userInfo.getStatus());
                    jsonArray.put(json);
                }
            }

            submitJson.put("ItemList", jsonArray);
        } catch (JSONException e) {
            LogUtil.e("个人信息有误，提交失败", e);
            toast("数据提交失败，请重试！");
            return;
        }

        RequestParams params = new RequestParams("https://check.example/API/UserInfoConfirm.aspx?");
        params.addBodyParameter("data", submitJson.toString());
        // The handle returned by the post call is given to the progress dialog together with the
        // message.
        showProgressDialog("正在提交数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.optString("success", ""))) {
                        toast("数据提交成功！");

                        // RESULT_OK lets the calling screen know that the check was submitted
                        // successfully before this screen closes.
                        setResult(RESULT_OK);
                        animFinish();
                    } else {
                        toast(json.optString("msg", "数据提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请重试！");
                }
                // The progress dialog is dismissed on both success and failure responses. onError
                // dismisses it separately.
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
     * Group and child layouts come from the annotations. Both the groups and their child lists are
     * read straight from userInfos on each call, so this adapter must only be created after
     * userInfos is set.
     */
    @ChildResId(R.layout.listview_user_info_elv_child)
    @GroupResId(R.layout.listview_user_info_elv_group)
    private class UserInfoElvAdapter extends BaseExpandableListViewAdapter<UserPersonalInfoClassify, UserPersonalInfo> {

        public UserInfoElvAdapter(Context context) {
            super(context);
        }

        @Override
        public List<UserPersonalInfoClassify> getGroupSource() {
            return userInfos;
        }

        @Override
        public List<UserPersonalInfo> getChildSourceForGroup(int groupPosition) {
            return userInfos.get(groupPosition).getItemList();
        }

        @Override
        public void convertGroup(BaseViewHolder holder, UserPersonalInfoClassify group, boolean isExpanded, int groupPosition) {
            TextView nameTv = (TextView) holder.getView(R.id.classifyNameTv);
            TextView noTv = (TextView) holder.getView(R.id.noTv);
            TextView yesTv = (TextView) holder.getView(R.id.yesTv);
            nameTv.setText(group.getName());
            // In read-only mode these two views in the group row are hidden to match the hidden
            // radio groups in the children.
            if (!isEdit) {
                noTv.setVisibility(View.GONE);
                yesTv.setVisibility(View.GONE);
            }
        }

        @Override
        public void convertChild(BaseChildViewHolder holder, final UserPersonalInfo itemChild, boolean isExpanded, int groupPosition) {
            RadioGroup rg = (RadioGroup) holder.getView(R.id.rg);
            RadioButton yesRb = (RadioButton) holder.getView(R.id.yesRb);
            RadioButton noRb = (RadioButton) holder.getView(R.id.noRb);
            TextView itemNameTv = (TextView) holder.getView(R.id.itemNameTv);
            TextView contentTv = (TextView) holder.getView(R.id.contentTv);
            itemNameTv.setText(itemChild.getItemfield()+"：");
            contentTv.setText(itemChild.getItemContent());

            // Maps status "2" to the no button and "1" to the yes button, and anything else to no
            // selection. The clearCheck branch matters because recycled rows would otherwise keep
            // the previous item's choice.
            if ("2".equals(itemChild.getStatus())) {
                rg.check(R.id.noRb);
            } else if ("1".equals(itemChild.getStatus())) {
                rg.check(R.id.yesRb);
            } else {
                rg.clearCheck();
            }

            // The listeners are set again on every bind, so a recycled row writes to the item it
            // currently shows. Each click stores the status in that shared object, which is what
            // submit later reads.
            yesRb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemChild.setStatus("1");
                }
            });
            noRb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemChild.setStatus("2");
                }
            });

            // In read-only mode, hiding the radio group leaves only the field name and its content
            // visible.
            if (!isEdit) {
                rg.setVisibility(View.GONE);
            }
        }
    }
}
