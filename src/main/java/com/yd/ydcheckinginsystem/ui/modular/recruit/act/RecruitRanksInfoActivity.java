/*
 * Shows the signed-in user's team: staffing figures plus a list of posts, each with its members.
 * commonLoadData posts the user's token, writes three counts into text views, turns PointList into
 * RecruitCaptionPoint groups and hands them to the inner grouped adapter. Whether a group is open
 * is stored on its RecruitCaptionPoint, so the adapter's child count, header icon and toggle
 * methods all read and write that one flag. The content view stays hidden until a reply parses
 * fully. The recruit button closes the screen with a special result code.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.RecruitCaptionPoint;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.RecruitMember;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：招募展示我的队伍页面页面
 */
@ContentView(R.layout.activity_recruit_ranks_info)
public class RecruitRanksInfoActivity extends BaseActivity {

    /**
     * Result code the recruit button sends back to the caller so that it can start the recruit
     * flow.
     */
    public static final int RESULT_CODE_START_RECRUIT = 8558;

    public static final int REQUEST_CODE_RANKS_RECRUIT = 3854;
    @ViewInject(R.id.contentView)
    private View contentView;
    @ViewInject(R.id.needUserCountTv)
    private TextView needUserCountTv;
    @ViewInject(R.id.lackUserCountTv)
    private TextView lackUserCountTv;
    @ViewInject(R.id.manageUserCountTv)
    private TextView manageUserCountTv;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    private List<RecruitCaptionPoint> rcps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets -1 (Activity.RESULT_OK) as the default result, so closing the screen any other way
        // still reports OK; the recruit button replaces it with RESULT_CODE_START_RECRUIT.
        setResult(-1);

        setTitle("我的队伍");

        rv.setLayoutManager(new LinearLayoutManager(this));
        commonLoadData();
    }

    @Event(R.id.recruitTv)
    private void recruitTvOnClick(View view) {
        MyApplication app = (MyApplication) getApplication();
        // The "1" literal comes first, so a null flag counts as not allowed instead of throwing;
        // any value other than "1" only shows a toast.
        if ("1".equals(app.user.getIsinnerorganize())) {
            setResult(RESULT_CODE_START_RECRUIT);
            animFinish();
        } else {
            toast("该功能暂未开通");
        }
    }

    @Override
    public void commonLoadData() {
        // Content stays hidden during a reload and comes back only when the whole reply parses, so
        // a failed load never shows half-filled figures.
        contentView.setVisibility(View.GONE);

        String url = "https://check.example/API/Recruit_UserList.aspx?";
        RequestParams params = new RequestParams(url);
        MyApplication app = ((MyApplication) getApplication());
        params.addBodyParameter("token", app.user.getToken());

        final Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "success" key falls back to "", which lands in the error branch
                    // like any value other than "1".
                    if ("1".equals(json.optString("success", ""))) {
                        LogUtil.d(json.toString());
                        JSONObject object = json.getJSONObject("data");
                        needUserCountTv.setText("编制人数：");
                        // getString throws JSONException when a count is missing; the catch below
                        // shows a toast and leaves the content hidden.
                        needUserCountTv.append(object.getString("NeedUserCount"));
                        needUserCountTv.append("人");

                        lackUserCountTv.setText("缺编数：");
                        lackUserCountTv.append(object.getString("LackUserCount"));
                        lackUserCountTv.append("人");

                        manageUserCountTv.setText("管理队员数：");
                        manageUserCountTv.append(object.getString("ManageUserCount"));
                        manageUserCountTv.append("人");


                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<RecruitMember>
                        // type at runtime, because erasure would otherwise leave Gson with a raw
                        // List.
                        Type memberType = new TypeToken<List<RecruitMember>>() {
                        }.getType();

                        rcps = new ArrayList<>();
                        JSONArray array = object.getJSONArray("PointList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json1 = array.getJSONObject(i);
                            RecruitCaptionPoint recruitCaptionPoint = new RecruitCaptionPoint();
                            recruitCaptionPoint.setPointName(json1.getString("PointName"));
                            // getString gives JSON text even when UserList is a nested array, so
                            // Gson can parse the members from the string.
                            String userListStr = json1.getString("UserList");
                            recruitCaptionPoint.setUserList(gson.fromJson(userListStr, memberType));
                            rcps.add(recruitCaptionPoint);
                        }

                        RvAdapter adapter = new RvAdapter(RecruitRanksInfoActivity.this, rcps);
                        // Clicking a header flips the group between open and closed; the toggles
                        // without an animate flag rebind the whole list, which also redraws the
                        // header arrow.
                        adapter.setOnHeaderClickListener((adapter1, holder, groupPosition) -> {
                            if (adapter.isExpand(groupPosition)) {
                                adapter.collapseGroup(groupPosition);
                            } else {
                                adapter.expandGroup(groupPosition);
                            }
                        });
                        rv.setAdapter(adapter);

                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        toast(json.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }

                // Called after both the parsed branch and the JSONException branch, so the dialog
                // closes whatever the reply contained.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();

            }
        });
        // Opened after the request is queued and given its Cancelable, so cancelling the dialog
        // can abort the request.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    private class RvAdapter extends GroupedRecyclerViewAdapter {

        private List<RecruitCaptionPoint> datas;

        public RvAdapter(Context context, List<RecruitCaptionPoint> list) {
            super(context);
            this.datas = list;
        }

        @Override
        public int getGroupCount() {
            return datas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A closed group reports zero children, so closing a group hides its members without
            // removing any data. For example, an open group of 4 members shows 4 rows and a closed
            // one shows none.
            return isExpand(groupPosition) ? datas.get(groupPosition).getUserList().size() : 0;
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.recyclerview_caption_point;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.recyclerview_caption_point_child;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return 0;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            // The count is the full member list size whether or not the group is open; for
            // example, a point with 3 members reads "name（3）".
            holder.setText(R.id.pointNameTv, datas.get(groupPosition).getPointName() + "（" + (datas.get(groupPosition).getUserList().size()) + "）");
            // The down-arrow icon marks an open group and the plain icon a closed one, both read
            // from the same flag that getChildrenCount uses.
            holder.setImageResource(R.id.checkIconIv, datas.get(groupPosition).isExpand() ? R.drawable.check_icon_down : R.drawable.check_icon);
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            // Shows the member's true name followed by whatever AppUtil.textIsEmpty returns for
            // the origin place.
            holder.setText(R.id.memberNameTv, datas.get(groupPosition).getUserList().get(childPosition).getTrueName()
                    + AppUtil.textIsEmpty(datas.get(groupPosition).getUserList().get(childPosition).getOriginPlace()));
        }

        /**
         * 判断指定位置的组是否处于展开状态
         *
         * @param groupPosition 组的位置
         */
        public boolean isExpand(int groupPosition) {
            return datas.get(groupPosition).isExpand();
        }

        /**
         * 展开指定组
         *
         * @param groupPosition 组的位置
         */
        public void expandGroup(int groupPosition) {
            expandGroup(groupPosition, false);
        }

        /**
         * 展开指定组
         *
         * @param groupPosition        组的位置
         * @param animate              是否开启动画
         */
        public void expandGroup(int groupPosition, boolean animate) {
            // Sets the flag before notifying, so getChildrenCount already returns the full count
            // when the adapter asks again.
            datas.get(groupPosition).setExpand(true);
            if (animate) {
                notifyChildrenInserted(groupPosition);
            } else {
                notifyDataChanged();
            }
        }

        /**
         * 收起指定组
         *
         * @param groupPosition 组的位置
         */
        public void collapseGroup(int groupPosition) {
            collapseGroup(groupPosition, false);
        }

        /**
         * 收起指定组
         *
         * @param groupPosition        组的位置
         * @param animate              是否开启动画
         */
        public void collapseGroup(int groupPosition, boolean animate) {
            // Clears the flag first, so the rebuilt list reports zero children for this group.
            datas.get(groupPosition).setExpand(false);
            if (animate) {
                notifyChildrenRemoved(groupPosition);
            } else {
                notifyDataChanged();
            }
        }

    }
}
