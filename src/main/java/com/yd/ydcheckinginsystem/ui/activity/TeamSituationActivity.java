/*
 * Shows team members grouped by station on two tabs. The left tab loads station staff with their
 * status from one endpoint, and the right tab loads dispatched support staff with their dispatch
 * times from another. Both lists are fetched in onCreate by POST requests that carry the logged-in
 * user's token, company number and user number. A successful load replaces the list field that the
 * outer adapter reads on every bind, then expands every group and marks every member selected. A
 * name search clears the selected flag on members whose name doesn't match; inner adapters hide
 * unselected rows, and outer adapters hide a group header when none of its members is selected.
 * Right-tab rows without a recall time open an early-recall dialog that picks a time, posts it,
 * and reloads the right list.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.TeamSituationLeftBean;
import com.yd.ydcheckinginsystem.beans.TeamSituationRightBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_team_situation)
public class TeamSituationActivity extends BaseActivity {


    @ViewInject(R.id.left)
    TextView left;
    @ViewInject(R.id.leftLine)
    View leftLine;
    @ViewInject(R.id.leftRoot)
    RelativeLayout leftRoot;
    @ViewInject(R.id.leftContainer)
    RelativeLayout leftContainer;
    @ViewInject(R.id.right)
    TextView right;
    @ViewInject(R.id.rightLine)
    View rightLine;
    @ViewInject(R.id.rightRoot)
    RelativeLayout rightRoot;
    @ViewInject(R.id.rightContainer)
    RelativeLayout rightContainer;
    @ViewInject(R.id.searchEt)
    EditText searchEt;
    @ViewInject(R.id.searchIv)
    ImageView searchIv;
    @ViewInject(R.id.containerOfSearch)
    RelativeLayout containerOfSearch;
    @ViewInject(R.id.searchEtRight)
    EditText searchEtRight;
    @ViewInject(R.id.searchIvRight)
    ImageView searchIvRight;
    @ViewInject(R.id.containerOfSearchRight)
    RelativeLayout containerOfSearchRight;
    @ViewInject(R.id.recyclerViewLeft)
    RecyclerView recyclerViewLeft;
    @ViewInject(R.id.recyclerViewRight)
    RecyclerView recyclerViewRight;
    @ViewInject(R.id.emptyViewLeft)
    RelativeLayout emptyViewLeft;
    @ViewInject(R.id.emptyViewRight)
    RelativeLayout emptyViewRight;

    /**
     * Recall time chosen in the early-recall dialog; null means none chosen yet.
     * showRanksPerDialog resets it, confirming the time prompt creates it, the picker overwrites
     * it, and submit reads it.
     */
    private Calendar startCal;

    /**
     * Station groups for the left tab. Each successful load replaces the whole list. LeftAdapter
     * reads this field on every bind rather than keeping its own copy, so the new list shows after
     * notifyDataSetChanged.
     */
    private ArrayList<TeamSituationLeftBean> mTeamSituationLeftBean = new ArrayList<>();//组成结构内部数据集


    /**
     * Station groups for the right tab, replaced whole by each successful getDataRight;
     * RightAdapter reads this field on every bind.
     */
    private ArrayList<TeamSituationRightBean> mTeamSituationRightBean = new ArrayList<>();//组成结构内部数据集

    private RightAdapter rightAdapter;
    private LeftAdapter leftAdapter;


    /**
     * True while a tab is not filtered, or when its last search matched at least one name. In
     * search mode (2) a false value makes the tab show its empty view.
     */
    private boolean rightHasContent = true;
    private boolean leftHasContent = true;
    /**
     * The search icon sets mode 2 when the query is non-blank. Clearing the field or submitting a
     * blank query returns the tab to mode 1, where the empty view depends only on whether any
     * group was loaded.
     */
    private int modeLeft = 1;//1正常模式，2搜索模式
    private int modeRight = 1;//1正常模式，2搜索模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("队伍情况");
        // Both loads start here, and each success callback calls notifyDataSetChanged on its tab's
        // adapter; setRecyclerView further down this method creates those adapters.
        getDataLeft();
        getDataRight();
        setListener();
        setRecyclerView();
    }

    /**
     * Each tab is a vertical list of station groups. The adapters hold no data of their own and
     * index straight into the two activity list fields.
     */
    private void setRecyclerView() {
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new LeftAdapter();
        recyclerViewLeft.setAdapter(leftAdapter);
        rightAdapter = new RightAdapter();
        recyclerViewRight.setAdapter(rightAdapter);
    }

    private void setListener() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone never filters; filtering runs only on the search icon. Emptying the
                // field is what ends a search and restores the full list.
                if (s.toString().length() == 0) {
                    leftHasContent = true;
                    modeLeft = 1;
                    emptyViewLeft.setVisibility(View.GONE);
                    // Reselecting every member brings back every row and every group header.
                    // Groups opened by the search stay open.
                    for (TeamSituationLeftBean teamSituationLeftBean : mTeamSituationLeftBean) {
                        for (TeamSituationLeftBean.UserListBean bean : teamSituationLeftBean.getUserList()) {
                            bean.setSelected(true);
                        }
                    }
                    leftAdapter.notifyDataSetChanged();
                    // modeLeft was just set to 1, so the empty view depends only on whether any
                    // group was loaded.
                    switch (modeLeft) {
                        case 1:
                            if (mTeamSituationLeftBean.size() == 0) {
                                emptyViewLeft.setVisibility(View.VISIBLE);
                            } else {
                                emptyViewLeft.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            if (!leftHasContent) {
                                emptyViewLeft.setVisibility(View.VISIBLE);
                            } else {
                                emptyViewLeft.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are reset and every group is opened and reselected before the input
                // check. A blank or spaces-only query then puts the flags back to normal mode,
                // and only the toast is shown.
                leftHasContent = false;
                modeLeft = 2;
                for (TeamSituationLeftBean teamSituationLeftBean : mTeamSituationLeftBean) {
                    teamSituationLeftBean.setOpen(true);
                    for (TeamSituationLeftBean.UserListBean bean : teamSituationLeftBean.getUserList()) {
                        bean.setSelected(true);
                    }
                }
                // Every space is removed before matching, so a query of "ab c" searches for "abc".
                String string = searchEt.getText().toString().replaceAll(" ", "");
                if (string != null && string.length() > 0) {
                    for (TeamSituationLeftBean teamSituationLeftBean : mTeamSituationLeftBean) {
                        for (TeamSituationLeftBean.UserListBean bean : teamSituationLeftBean.getUserList()) {
                            // The match is a case-sensitive substring test on the member's name.
                            // For the query "ab", a group with "abc" and "xyz" keeps its header
                            // and shows only the "abc" row. A group holding only "xyz" loses its
                            // header, because LeftAdapter finds no selected member in it.
                            if (!bean.getTrueName().contains(string)) {
                                bean.setSelected(false);
                            } else {
                                leftHasContent = true;
                            }
                        }
                    }
                    leftAdapter.notifyDataSetChanged();
                    // The empty view appears only when no member in any group contained the query.
                    if (!leftHasContent) {
                        emptyViewLeft.setVisibility(View.VISIBLE);
                    } else {
                        emptyViewLeft.setVisibility(View.GONE);
                    }
                } else {
                    leftHasContent = true;
                    modeLeft = 1;
                    toast("请输入搜索内容");
                }
            }
        });

        searchEtRight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same restore as the left field: clearing the text reselects every right-tab
                // member and leaves search mode.
                if (s.toString().length() == 0) {
                    rightHasContent = true;
                    modeRight = 1;
                    emptyViewRight.setVisibility(View.GONE);
                    for (TeamSituationRightBean teamSituationRightBean : mTeamSituationRightBean) {
                        for (TeamSituationRightBean.UserListBean bean : teamSituationRightBean.getUserList()) {
                            bean.setSelected(true);
                        }
                    }
                    rightAdapter.notifyDataSetChanged();
                    // modeRight is always 1 at this point, so case 1 decides: the empty view shows
                    // only when no right-tab groups were loaded.
                    switch (modeRight) {
                        case 1:
                            if (mTeamSituationRightBean.size() == 0) {
                                emptyViewRight.setVisibility(View.VISIBLE);
                            } else {
                                emptyViewRight.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            if (!rightHasContent) {
                                emptyViewRight.setVisibility(View.VISIBLE);
                            } else {
                                emptyViewLeft.setVisibility(View.GONE);
                            }
                            break;
                    }


                }
            }
        });
        searchIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the left, a blank or spaces-only query puts the flags back to normal mode.
                rightHasContent = false;
                modeRight = 2;
                for (TeamSituationRightBean teamSituationRightBean : mTeamSituationRightBean) {
                    teamSituationRightBean.setOpen(true);
                    for (TeamSituationRightBean.UserListBean bean : teamSituationRightBean.getUserList()) {
                        bean.setSelected(true);
                    }
                }
                // Spaces are removed, and names are matched by substring exactly as on the left
                // tab. The right-tab flags and the right empty view are the ones updated.
                String string = searchEtRight.getText().toString().replaceAll(" ", "");
                if (string != null && string.length() > 0) {
                    for (TeamSituationRightBean teamSituationRightBean : mTeamSituationRightBean) {
                        for (TeamSituationRightBean.UserListBean bean : teamSituationRightBean.getUserList()) {
                            if (!bean.getTrueName().contains(string)) {
                                bean.setSelected(false);
                            } else {
                                rightHasContent = true;
                            }
                        }
                    }
                    rightAdapter.notifyDataSetChanged();
                    if (!rightHasContent) {
                        emptyViewRight.setVisibility(View.VISIBLE);
                    } else {
                        emptyViewRight.setVisibility(View.GONE);
                    }
                } else {
                    rightHasContent = true;
                    modeRight = 1;
                    toast("请输入搜索内容");
                }
            }
        });

        // Switches to the left tab by swapping root, underline, text color and list visibility.
        // The empty view is then recomputed from the left tab's saved mode, so a search result
        // survives switching tabs.
        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideSoftInput(TeamSituationActivity.this, searchEt);
                leftRoot.setVisibility(View.VISIBLE);
                rightRoot.setVisibility(View.GONE);

                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.GONE);

                left.setTextColor(Color.parseColor("#47A7FF"));
                right.setTextColor(Color.parseColor("#4A4A4A"));

                recyclerViewLeft.setVisibility(View.VISIBLE);
                recyclerViewRight.setVisibility(View.GONE);

                // In mode 1 the empty view means no groups were loaded; in mode 2 it means the
                // last search matched nobody.
                switch (modeLeft) {
                    case 1:
                        if (mTeamSituationLeftBean.size() == 0) {
                            emptyViewLeft.setVisibility(View.VISIBLE);
                        } else {
                            emptyViewLeft.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (!leftHasContent) {
                            emptyViewLeft.setVisibility(View.VISIBLE);
                        } else {
                            emptyViewLeft.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        // Mirror of the left tab switch: shows the right root, underline and list, and hides the
        // left ones.
        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideSoftInput(TeamSituationActivity.this, searchEt);
                rightRoot.setVisibility(View.VISIBLE);
                leftRoot.setVisibility(View.GONE);

                leftLine.setVisibility(View.GONE);
                rightLine.setVisibility(View.VISIBLE);

                right.setTextColor(Color.parseColor("#47A7FF"));
                left.setTextColor(Color.parseColor("#4A4A4A"));

                recyclerViewRight.setVisibility(View.VISIBLE);
                recyclerViewLeft.setVisibility(View.GONE);


                // Same rule as for the left tab, applied to the right tab's mode, data and match
                // flag.
                switch (modeRight) {
                    case 1:
                        if (mTeamSituationRightBean.size() == 0) {
                            emptyViewRight.setVisibility(View.VISIBLE);
                        } else {
                            emptyViewRight.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (!rightHasContent) {
                            emptyViewRight.setVisibility(View.VISIBLE);
                        } else {
                            emptyViewRight.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取左侧列表的站点人员数据
     */
    private void getDataLeft() {
        // Station staff endpoint. The token, company number and user number come from the user
        // object held by MyApplication.
        RequestParams params = new RequestParams("https://attendance.example/API/PointUserList5.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("company_no", ((MyApplication) getApplication()).user.getCompanyNO());
        params.addBodyParameter("point_user", ((MyApplication) getApplication()).user.getUserNO());

        // The progress dialog is given the Cancelable that x.http().post returns for this request.
        showProgressDialog("正在获取数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is the string "1" in the success field. Any other value shows the
                    // server's msg, or the default text when msg is absent.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<TeamSituationLeftBean>>() {
                        }.getType();
                        // getString on "data" yields the array's JSON text, which Gson turns into
                        // the list. A missing "data" key throws JSONException, which the catch
                        // below turns into a toast.
                        mTeamSituationLeftBean = gson.fromJson(jsonObject.getString("data"), type);
                        // On the left tab the empty view is shown straight away when the server
                        // returns zero groups.
                        if (mTeamSituationLeftBean.size() == 0) {
                            emptyViewLeft.setVisibility(View.VISIBLE);
                        }
                        // Both branches open the group, so every group starts expanded and every
                        // member selected, which shows the full unfiltered list.
                        for (TeamSituationLeftBean teamSituationLeftBean : mTeamSituationLeftBean) {
                            if (mTeamSituationLeftBean.size() == 1) {
                                teamSituationLeftBean.setOpen(true);
                            } else {
                                teamSituationLeftBean.setOpen(true);
                            }
                            for (TeamSituationLeftBean.UserListBean userListBean : teamSituationLeftBean.getUserList()) {
                                userListBean.setSelected(true);
                            }
                        }
                        leftAdapter.notifyDataSetChanged();
                    } else {
                        toast(jsonObject.optString("msg", "数据获取失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据获取失败，请重试！");
                }
                // Placed after the try/catch, so the progress dialog is dismissed both on a parsed
                // response and on a JSONException.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据获取失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * 获取调配支援人员数据
     */
    private void getDataRight() {
        // Dispatched support staff endpoint, sent with the same three user parameters as the left
        // list.
        RequestParams params = new RequestParams("https://attendance.example/API/PointUserList6.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("company_no", ((MyApplication) getApplication()).user.getCompanyNO());
        params.addBodyParameter("point_user", ((MyApplication) getApplication()).user.getUserNO());

        showProgressDialog("正在获取数据...", null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<TeamSituationRightBean>>() {
                        }.getType();
                        // The new list replaces the field RightAdapter reads, so this also
                        // refreshes the list after an early recall is submitted.
                        mTeamSituationRightBean = gson.fromJson(jsonObject.getString("data"), type);
                        // Every right-tab group starts expanded with all members selected,
                        // matching the left tab's load.
                        for (TeamSituationRightBean teamSituationRightBean : mTeamSituationRightBean) {
                            if (mTeamSituationRightBean.size() == 1) {
                                teamSituationRightBean.setOpen(true);
                            } else {
                                teamSituationRightBean.setOpen(true);
                            }
                            for (TeamSituationRightBean.UserListBean userListBean : teamSituationRightBean.getUserList()) {
                                userListBean.setSelected(true);
                            }
                        }
                        rightAdapter.notifyDataSetChanged();
                    } else {
                        toast(jsonObject.optString("msg", "数据获取失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据获取失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据获取失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Holder for one station group, used by both outer adapters with the same item layout.
     * recyclerView holds that group's member rows, and the two line views are shown or hidden
     * together with the header.
     */
    private class RightAndLeftViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout containerOfStationName;
        private final RecyclerView recyclerView;
        private final TextView stationName;
        private final ImageView icon;
        private final View root;
        private final View upLine;
        private final View downLine;

        public RightAndLeftViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            stationName = view.findViewById(R.id.stationName);
            icon = view.findViewById(R.id.icon);
            containerOfStationName = view.findViewById(R.id.containerOfStationName);
            root = view.findViewById(R.id.root);
            downLine = view.findViewById(R.id.downLine);
            upLine = view.findViewById(R.id.upLine);
        }
    }

    /**
     * One row per right-tab station group. Each row nests a RightInsideAdapter over that group's
     * members.
     */
    class RightAdapter extends RecyclerView.Adapter<RightAndLeftViewHolder> {

        @Override
        public RightAndLeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TeamSituationActivity.this).inflate(R.layout.item_of_left_and_right_adapter, parent, false);
            return new RightAndLeftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RightAndLeftViewHolder holder, int position) {
            holder.stationName.setText(mTeamSituationRightBean.get(position).getPointName());
            // The open flag chooses both the arrow icon and whether the nested member list is
            // visible.
            if (mTeamSituationRightBean.get(position).isOpen()) {
                holder.icon.setImageResource(R.drawable.check_icon_down);
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setImageResource(R.drawable.check_icon);
                holder.recyclerView.setVisibility(View.GONE);
            }
            // The listener keeps the position from this bind. A tap flips that group's open flag
            // and redraws the whole list, which rebinds the icon and nested list.
            holder.containerOfStationName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTeamSituationRightBean.get(position).setOpen(!mTeamSituationRightBean.get(position).isOpen());
                    notifyDataSetChanged();
                }
            });


            // A new layout manager and inner adapter are created on every bind. The inner adapter
            // gets the bean's own user list, so the selected flags set by the search are read
            // directly.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(TeamSituationActivity.this));
            final RightInsideAdapter rightInsideAdapter = new RightInsideAdapter();
            holder.recyclerView.setAdapter(rightInsideAdapter);
            rightInsideAdapter.setData(mTeamSituationRightBean.get(position).getUserList());

            // As soon as one selected member is found, the header and lines are shown and the
            // method returns early. The code after the loop only runs when every member is
            // unselected, or when the group has no members.
            for (TeamSituationRightBean.UserListBean bean : mTeamSituationRightBean.get(position).getUserList()) {
                if (bean.isSelected()) {
                    holder.downLine.setVisibility(View.VISIBLE);
                    holder.upLine.setVisibility(View.VISIBLE);
                    holder.containerOfStationName.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Reached only when no member was selected, which hides a whole group during a search
            // that matched none of its members.
            holder.downLine.setVisibility(View.GONE);
            holder.upLine.setVisibility(View.GONE);
            holder.containerOfStationName.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mTeamSituationRightBean.size();
        }
    }

    /**
     * Holder for one left-tab member row: the name/status text, the link to the detail page, the
     * row root and its divider.
     */
    private class LeftInsideViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView checkInfoTv;
        private final LinearLayout root;
        private final View bottomLine;

        public LeftInsideViewHolder(View view) {
            super(view);
            bottomLine = view.findViewById(R.id.bottomLine);
            name = view.findViewById(R.id.name);
            checkInfoTv = view.findViewById(R.id.checkInfoTv);
            root = view.findViewById(R.id.root);
        }
    }

    /**
     * Rows for the members of one left-tab group. The list comes from setData, which LeftAdapter
     * calls on every bind.
     */
    private class LeftInsideAdapter extends RecyclerView.Adapter<LeftInsideViewHolder> {

        /**
         * Holds whatever list setData passed in, the same list the group bean holds. The empty
         * default only applies before setData is called.
         */
        private List<TeamSituationLeftBean.UserListBean> userListOfLeftInsideAdapter = new ArrayList<>();

        @Override
        public LeftInsideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TeamSituationActivity.this).inflate(R.layout.item_of_left_inside_adapter, parent, false);
            return new LeftInsideViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LeftInsideViewHolder holder, final int position) {
            // Unselected rows are set to GONE instead of being removed, so the item count stays
            // the group's full size while search hides rows.
            if (userListOfLeftInsideAdapter.get(position).isSelected()) {
                holder.root.setVisibility(View.VISIBLE);
            } else {
                holder.root.setVisibility(View.GONE);
            }
            // The last row hides its divider; every other row shows one.
            if (position == userListOfLeftInsideAdapter.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // relationStatus "1" marks a member dispatched elsewhere. "2" is a member of this
            // company, whose text depends on workStatus. For any other value neither the text nor
            // the color is set here.
            switch (userListOfLeftInsideAdapter.get(position).getRelationStatus()) {
                case "1"://在岗支援，调配出去了
                    holder.name.setTextColor(Color.parseColor("#4A4A4A"));
                    // The text is the member's name, then AppUtil.textIsEmpty applied to the
                    // origin place, then "-" and the status word.
                    holder.name.setText(userListOfLeftInsideAdapter.get(position).getTrueName() + AppUtil.textIsEmpty(userListOfLeftInsideAdapter.get(position).getOriginPlace()) + "-" + "已调配支援");
                    break;
                case "2"://本公司内人员
                    switch (userListOfLeftInsideAdapter.get(position).getWorkStatus()) {
                        case "2"://请假
                            holder.name.setTextColor(Color.parseColor("#C9C9C9"));
                            holder.name.setText(userListOfLeftInsideAdapter.get(position).getTrueName() + AppUtil.textIsEmpty(userListOfLeftInsideAdapter.get(position).getOriginPlace()) + "-" + "请假");
                            break;
                        case "1"://在岗
                            holder.name.setTextColor(Color.parseColor("#4A4A4A"));
                            holder.name.setText(userListOfLeftInsideAdapter.get(position).getTrueName() + AppUtil.textIsEmpty(userListOfLeftInsideAdapter.get(position).getOriginPlace()) + "-" + "在岗");
                            break;
                        case "9"://休息
                            holder.name.setTextColor(Color.parseColor("#4A4A4A"));
                            holder.name.setText(userListOfLeftInsideAdapter.get(position).getTrueName() + AppUtil.textIsEmpty(userListOfLeftInsideAdapter.get(position).getOriginPlace()) + "-" + "休息");
                            break;
                    }
                    break;
            }
            // postType "2" appends a blue label. The current text is turned into HTML by adding a
            // font tag with the label, and Html.fromHtml renders the colored part.
            switch (userListOfLeftInsideAdapter.get(position).getPostType()) {
                case "2"://支援人员，显示为特殊颜色
                    String htmlText = holder.name.getText().toString() + "<font color=\"#47A7FF\">%s";
                    String myString = String.format(htmlText, "跨公司支援人员");
                    holder.name.setText(Html.fromHtml(myString));
                    break;
            }
            // Opens PersonInfoActivity for this member, passing the member's user number as the
            // "userNo" extra.
            holder.checkInfoTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View view, long time) {
                    Intent intent = new Intent(TeamSituationActivity.this, PersonInfoActivity.class);
                    intent.putExtra("userNo", userListOfLeftInsideAdapter.get(position).getUserNO());
                    animStartActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return userListOfLeftInsideAdapter.size();
        }

        /**
         * Replaces the list reference rather than copying items, then redraws every row.
         */
        public void setData(List<TeamSituationLeftBean.UserListBean> userList) {
            this.userListOfLeftInsideAdapter = userList;
            notifyDataSetChanged();
        }
    }

    /**
     * Same group logic as RightAdapter, but over the left-tab data, with LeftInsideAdapter for the
     * members.
     */
    class LeftAdapter extends RecyclerView.Adapter<RightAndLeftViewHolder> {

        @Override
        public RightAndLeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TeamSituationActivity.this).inflate(R.layout.item_of_left_and_right_adapter, parent, false);
            return new RightAndLeftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RightAndLeftViewHolder holder, final int position) {
            holder.stationName.setText(mTeamSituationLeftBean.get(position).getPointName());
            if (mTeamSituationLeftBean.get(position).isOpen()) {
                holder.icon.setImageResource(R.drawable.check_icon_down);
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setImageResource(R.drawable.check_icon);
                holder.recyclerView.setVisibility(View.GONE);
            }
            holder.containerOfStationName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the open flag of the group at the position kept from this bind, then
                    // redraws all groups.
                    mTeamSituationLeftBean.get(position).setOpen(!mTeamSituationLeftBean.get(position).isOpen());
                    notifyDataSetChanged();
                }
            });

            // The inner adapter and layout manager are rebuilt on each bind, over the bean's own
            // user list.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(TeamSituationActivity.this));
            LeftInsideAdapter leftInsideAdapter = new LeftInsideAdapter();
            holder.recyclerView.setAdapter(leftInsideAdapter);
            leftInsideAdapter.setData(mTeamSituationLeftBean.get(position).getUserList());

            // Header and lines stay visible if any member is still selected; otherwise the code
            // after the loop hides them.
            for (TeamSituationLeftBean.UserListBean bean : mTeamSituationLeftBean.get(position).getUserList()) {
                if (bean.isSelected()) {
                    holder.downLine.setVisibility(View.VISIBLE);
                    holder.upLine.setVisibility(View.VISIBLE);
                    holder.containerOfStationName.setVisibility(View.VISIBLE);
                    return;
                }
            }

            holder.downLine.setVisibility(View.GONE);
            holder.upLine.setVisibility(View.GONE);
            holder.containerOfStationName.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mTeamSituationLeftBean.size();
        }
    }

    /**
     * Holder for one right-tab member row: the name/status text, the dispatch time block, the
     * recall button, the row root and its divider.
     */
    private class RightInsideViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView button;
        private final TextView timeTv;
        private final RelativeLayout root;
        private final View bottomLine;


        public RightInsideViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.nameTv);
            timeTv = view.findViewById(R.id.timeTv);
            button = view.findViewById(R.id.button);
            root = view.findViewById(R.id.root);
            bottomLine = view.findViewById(R.id.bottomLine);
        }
    }

    /**
     * Rows for the members of one right-tab group. The list comes from setData, which RightAdapter
     * calls on every bind.
     */
    private class RightInsideAdapter extends RecyclerView.Adapter<RightInsideViewHolder> {

        private List<TeamSituationRightBean.UserListBean> userListOfRightInsideAdapter = new ArrayList<>();

        @Override
        public RightInsideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TeamSituationActivity.this).inflate(R.layout.item_of_right_inside_adapter, parent, false);
            return new RightInsideViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RightInsideViewHolder holder, final int position) {

            // All three timestamps are formatted the same way. The code below treats the
            // formatter's "--" result as "no time".
            String startTime = AppUtil.getUnixTimeToString(userListOfRightInsideAdapter.get(position).getMobilizationStartTime(), "yyyy/MM/dd HH:mm");
            String endTime = AppUtil.getUnixTimeToString(userListOfRightInsideAdapter.get(position).getMobilizationEndTime(), "yyyy/MM/dd HH:mm");
            String backTime = AppUtil.getUnixTimeToString(userListOfRightInsideAdapter.get(position).getBackTime(), "yyyy/MM/dd HH:mm");

            // A member with only a start time gets one line. If an end time and a recall time are
            // also present, there are three lines and the button is greyed out.
            String time = "开始时间：" + startTime;
            if (!endTime.equals("--")) {
                time += "\n结束时间：" + endTime;
            }
            // A recorded recall time means a recall is already pending. The button shows the
            // waiting text in grey, and this branch sets no click listener.
            if (!backTime.equals("--")) {
                time += "\n调回时间：" + backTime;
                holder.button.setText("等待调回");
                holder.button.setBackgroundColor(Color.parseColor("#C9C9C9"));
            } else {
                holder.button.setText("提前调回");
                holder.button.setBackgroundColor(Color.parseColor("#10A1FF"));
                // Opens the early-recall dialog for this member, passing the group's list and this
                // row's index.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRanksPerDialog(userListOfRightInsideAdapter, position);
                    }
                });
            }
            holder.timeTv.setText(time);


            // As on the left tab, unselected rows stay in the adapter but are set to GONE.
            if (userListOfRightInsideAdapter.get(position).isSelected()) {
                holder.root.setVisibility(View.VISIBLE);
            } else {
                holder.root.setVisibility(View.GONE);
            }
            if (position == userListOfRightInsideAdapter.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // Only workStatus chooses the text here; "2", "1" and "9" each set a color and a
            // status word, and other values leave both untouched.
            switch (userListOfRightInsideAdapter.get(position).getWorkStatus()) {
                case "2":
                    holder.name.setTextColor(Color.parseColor("#C9C9C9"));
                    holder.name.setText(userListOfRightInsideAdapter.get(position).getTrueName() + AppUtil.textIsEmpty(userListOfRightInsideAdapter.get(position).getOriginPlace()) + "-" + "请假");
                    break;
                case "1":
                    holder.name.setTextColor(Color.parseColor("#4A4A4A"));
                    holder.name.setText(userListOfRightInsideAdapter.get(position).getTrueName() + AppUtil.textIsEmpty(userListOfRightInsideAdapter.get(position).getOriginPlace()) + "-" + "在岗");
                    break;
                case "9":
                    holder.name.setTextColor(Color.parseColor("#4A4A4A"));
                    holder.name.setText(userListOfRightInsideAdapter.get(position).getTrueName() + AppUtil.textIsEmpty(userListOfRightInsideAdapter.get(position).getOriginPlace()) + "-" + "休息");
                    break;

            }
            // Same blue label for postType "2" as in LeftInsideAdapter: the current text plus a
            // font tag, rendered with Html.fromHtml.
            switch (userListOfRightInsideAdapter.get(position).getPostType()) {
                case "2"://支援人员，显示为特殊颜色
                    String htmlText = holder.name.getText().toString() + "<font color=\"#47A7FF\">%s";
                    String myString = String.format(htmlText, "跨公司支援人员");
                    holder.name.setText(Html.fromHtml(myString));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return userListOfRightInsideAdapter.size();
        }

        /**
         * Takes the group's list by reference and redraws, so selected-flag changes show on the
         * next bind.
         */
        public void setData(List<TeamSituationRightBean.UserListBean> userListOfRightInsideAdapter) {
            this.userListOfRightInsideAdapter = userListOfRightInsideAdapter;
            notifyDataSetChanged();
        }
    }

    /**
     * 调配支援人员提前调回弹框
     */
    private void showRanksPerDialog(final List<TeamSituationRightBean.UserListBean> userListOfRightInsideAdapter, final int position) {
        // Cleared for each new dialog, so a time picked in an earlier dialog is not sent for
        // another member; submit refuses while this is null.
        startCal = null;
        final Dialog dialog = new Dialog(TeamSituationActivity.this);

        // requestFeature has to come before setContentView, as Android requires for window
        // features.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//除去标题栏
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(TeamSituationActivity.this, android.R.color.transparent)));
        // Neither a back press nor an outside touch closes the dialog. Only the two close views or
        // a successful submit dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_ranks_per);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        dialog.findViewById(R.id.closeTv).setOnClickListener(listener);
        dialog.findViewById(R.id.closeIv).setOnClickListener(listener);

        ((TextView) dialog.findViewById(R.id.perNameTv)).setText("调配支援人员：" + userListOfRightInsideAdapter.get(position).getTrueName());

        // The remark text is sent unchanged as the memo parameter on submit.
        final EditText remarkEt = (EditText) dialog.findViewById(R.id.remarkEt);

        final TextView ranksTimeTv = (TextView) dialog.findViewById(R.id.ranksTimeTv);
        // Tapping the time field first shows a confirmation dialog. Inside this listener the local
        // name dialog refers to that inner dialog, not the recall dialog.
        ranksTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(TeamSituationActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//除去标题栏
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(TeamSituationActivity.this, android.R.color.transparent)));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_black_title_red_context);
                dialog.findViewById(R.id.okTv).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onClick(View view, long time) {
                        dialog.dismiss();
                        // startCal is created only on the first confirm, as the current time with
                        // seconds set to zero. After that it is non-null even if the picker is
                        // closed without a choice, so submit would send that default. Reopening
                        // the picker starts it at the last chosen time.
                        if (startCal == null) {
                            startCal = Calendar.getInstance();
                            startCal.set(Calendar.SECOND, 0);
                        }
                        // setType turns on year, month, day, hour and minute columns and leaves
                        // seconds off.
                        TimePickerView pickerView = new TimePickerBuilder(TeamSituationActivity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The chosen date is stored in startCal for submit, and the field
                                // shows it in the "yyyy/MM/dd-HH时mm分" format.
                                startCal.setTime(date);
                                String s = AppUtil.getTimeToString(date.getTime(), "yyyy/MM/dd-HH时mm分");
                                ranksTimeTv.setText(s);
                            }
                        }).setType(new boolean[]{true, true, true, true, true, false})
                                .setContentTextSize(16)
                                .setTextXOffset(1, 1, 1, 1, 1, 1)
                                .isDialog(true)
                                .build();
                        pickerView.setDate(startCal);
                        pickerView.show();

                    }
                });
                dialog.findViewById(R.id.closeIv).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onClick(View view, long time) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Submit handler. Here dialog is the recall dialog from the outer scope, which is closed
        // only after a successful response.
        dialog.findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startCal == null) {
                    toast("请选择提前调回时间！");
                    return;
                }
                // Early-recall endpoint. add_user_no is the logged-in user and user_no is the
                // member being recalled.
                RequestParams params = new RequestParams("https://attendance.example/API/PointPersonAdvanceBackAdd.aspx?");
                params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
                params.addBodyParameter("company_no", ((MyApplication) getApplication()).user.getCompanyNO());
                params.addBodyParameter("add_user_no", ((MyApplication) getApplication()).user.getUserNO());
                params.addBodyParameter("user_no", userListOfRightInsideAdapter.get(position).getUserNO());
                // startCal's milliseconds are converted with AppUtil.getUnixTime before being sent
                // as the time parameter.
                params.addBodyParameter("time", String.valueOf(AppUtil.getUnixTime(startCal.getTimeInMillis())));
                params.addBodyParameter("memo", remarkEt.getText().toString());
                Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On success the right list is reloaded so this member's row can show
                            // the recall time and the grey waiting button. On any failure the
                            // dialog stays open so the user can retry.
                            if ("1".equals(jsonObject.optString("success", ""))) {
                                getDataRight();
                                toast("提交成功！");
                                dialog.dismiss();
                            } else {
                                toast(jsonObject.optString("msg", "数据提交失败，请重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("数据提交失败，请重试！");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("数据提交失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", ex);
                    }
                });
                // The progress dialog is shown after the request has started, and is given its
                // Cancelable.
                showProgressDialog("正在提交数据...", null, cancelable);
            }
        });
    }
}
