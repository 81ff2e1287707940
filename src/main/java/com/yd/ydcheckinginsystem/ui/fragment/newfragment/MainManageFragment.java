/*
 * Shows a manager's dashboard: header counts plus a grouped grid of function tiles that each open
 * another screen. commonLoadData GETs a management summary, writes the counts into the header
 * views, then adds or removes tiles in the shared mfgList according to server flags and rebinds
 * the adapter, which holds that same list. A tap either opens the tile's activity directly or
 * first POSTs for the point list and passes it along as a parcelable extra. Every launch uses one
 * request code, so a RESULT_OK return reloads the summary and asks the host to refresh. The code
 * casts the host to NewMainActivity in several places.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.ui.activity.CheckinginSummaryActivity;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.activity.MemberLeaveActivity;
import com.yd.ydcheckinginsystem.ui.activity.MemberLeaveOffActivity;
import com.yd.ydcheckinginsystem.ui.activity.MemberShareInfoWeekActivity;
import com.yd.ydcheckinginsystem.ui.activity.MessageCenterActivity;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.activity.PbRecordActivity;
import com.yd.ydcheckinginsystem.ui.activity.PostMainChangeActivity;
import com.yd.ydcheckinginsystem.ui.activity.TeamSituationActivity;
import com.yd.ydcheckinginsystem.ui.activity.WorkRecordActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.PleaseSelectAWorkingPointActivity_Type_2;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.PleaseSelectAWorkingPointActivity_Type_3;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.InspectionQueryActivity;
import com.yd.ydcheckinginsystem.ui.modular.training_management.act.TrainingManagementActivity;
import com.yd.ydcheckinginsystem.util.OnGroupedChildSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;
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
 * 新版主界面管理界面
 */
@ContentView(R.layout.fragment_main_manage)
public class MainManageFragment extends BaseFragment {
    /**
     * 请求码
     */
    public static int REQUEST_CODE_REFRESH_DATA_MANAGE = 0x0725;
    /**
     * 管理人员数
     */
    @ViewInject(R.id.managePerNumTv)
    private TextView managePerNumTv;
    /**
     * 管理驻点数
     */
    @ViewInject(R.id.managePointNumTv)
    private TextView managePointNumTv;
    /**
     * 内容布局
     */
    @ViewInject(R.id.contentView)
    private View contentView;
    /**
     * Grid of function tiles; initManageFunList gives it a four-column GroupedGridLayoutManager
     * and the adapter.
     */
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    /**
     * rv数据
     */
    private List<ManageFunGroup> mfgList;
    /**
     * Built over the same list object as mfgList, so in-place edits to mfgList become visible once
     * notifyDataSetChanged is called.
     */
    private RvAdapter rvAdapter;
    /**
     * 巡检查询mfi
     */
    private ManageFunItem xjcxMfi;
    /**
     * 岗位报告查询mfi
     */
    private ManageFunItem gwbgcxMfi;
    /**
     * 重要提醒
     */
    private ManageFunItem zytxMfi;
    /**
     * 培训管理
     */
    private ManageFunItem pxglMfi;
    /**
     * 主岗变动的mfi
     */
    private ManageFunItem zgbdMfi;
    /**
     * 队员请假审批
     */
    private ManageFunItem dyqjspMfi;
    /**
     * 队员销假管理
     */
    private ManageFunItem dyxjglMfi;
    /**
     * 查看团队情况的mfi
     */
    private ManageFunItem checkTeamMfi;
    /**
     * 队员情况
     */
    @ViewInject(R.id.teamPerNumInfoTv)
    private TextView teamPerNumInfoTv;
    /**
     * 其他报告查询mfi
     */
    private ManageFunItem qtbgcxMfi;
    /**
     * 岗点集合
     */
    private ArrayList<PointInfo> pointInfos;
    /**
     * 白色文本颜色
     */
    private int text_white;

    @Override
    public void onViewCreatedInit() {
        // initManageFunList must run before the first commonLoadData, because its success handler
        // indexes mfgList groups 0 and 1 and calls rvAdapter. rv.post queues that first load on
        // the main thread, so it runs after this method returns.
        super.onViewCreatedInit();
        setSwipeRefreshEnable(true);
        setReturnBtnEnabled(false);
        setTitle("管理");
        // Resolved once here and reused by every span that colours the team counts.
        text_white = ContextCompat.getColor(getActivity(), R.color.text_white);
        //初始化管理界面的功能菜单
        initManageFunList();
        //首次加载数据
        rv.post(() -> commonLoadData());
        // Never added to a group, so it has no grid position and its icon id of 0 is never bound;
        // checkTeamInfoTvOnClick is the only way to reach it.
        checkTeamMfi = new ManageFunItem(0, "查看团队情况", TeamSituationActivity.class, true);
    }

    /**
     * 查看团队情况
     */
    @Event(R.id.checkTeamInfoTv)
    private void checkTeamInfoTvOnClick(View v) {
        // Always fetches the point list first, so TeamSituationActivity gets a "pointInfos" extra.
        loadPoint(checkTeamMfi);
    }

    /**
     * 初始化管理界面的功能菜单
     */
    private void initManageFunList() {
        // Starting layout. Group 0 holds 排班, 人员调动, 巡检查询, 岗位报告查询, 其他报告查询, 重要提醒, 培训管理, 招聘分享情况
        // (indices 0 to 7). Group 1 holds 主岗变动, 请假审批, 销假管理, 全队考勤记录. Group 2 holds 考勤汇总表.
        // commonLoadData later drops or re-inserts the tiles kept in fields.
        mfgList = new ArrayList<>();
        //工作管理
        ManageFunGroup workMfg = new ManageFunGroup("工作管理");
        mfgList.add(workMfg);
        workMfg.manageFunItems.add(new ManageFunItem(R.drawable.main_manage_icon_pb, "给队员排班", PbRecordActivity.class, true));
        workMfg.manageFunItems.add(new ManageFunItem(R.drawable.main_manage_icon_rydd, "人员调动", MainNewActivity.class, false));

        // Held in a field because commonLoadData toggles it with contains and remove.
        // ManageFunItem does not override equals, so those calls match this exact object.
        xjcxMfi = new ManageFunItem(R.drawable.main_manage_icon_xjcx, "巡检查询", InspectionQueryActivity.class, false);
        workMfg.manageFunItems.add(xjcxMfi);

        gwbgcxMfi = new ManageFunItem(R.drawable.main_manage_icon_gwbgcx, "岗位报告查询", PleaseSelectAWorkingPointActivity_Type_2.class, false);
        workMfg.manageFunItems.add(gwbgcxMfi);

        qtbgcxMfi = new ManageFunItem(R.drawable.main_manage_icon_qitabaogao, "其他报告查询", PleaseSelectAWorkingPointActivity_Type_3.class, false);
        workMfg.manageFunItems.add(qtbgcxMfi);

        zytxMfi = new ManageFunItem(R.drawable.main_manage_icon_zytx, "重要提醒", MessageCenterActivity.class, false);
        workMfg.manageFunItems.add(zytxMfi);

        pxglMfi = new ManageFunItem(R.drawable.main_manage_icon_pxgl, "培训管理", TrainingManagementActivity.class, false);
        workMfg.manageFunItems.add(pxglMfi);
        // Kept only as a local, so server data never toggles this tile. It stays last in group 0,
        // and 其他报告查询 is re-inserted relative to that last position.
        ManageFunItem item = new ManageFunItem(R.drawable.main_manage_icon_zpfxqk, "招聘分享情况", MemberShareInfoWeekActivity.class, false);
        workMfg.manageFunItems.add(item);
        //队伍管理
        ManageFunGroup teamMfg = new ManageFunGroup("队伍管理");
        mfgList.add(teamMfg);
        zgbdMfi = new ManageFunItem(R.drawable.main_manage_icon_zgbd, "主岗变动", PostMainChangeActivity.class, false);
        teamMfg.manageFunItems.add(zgbdMfi);
        // Both are built before being added so they sit at indices 1 and 2 of group 1, the same
        // indices commonLoadData re-inserts them at.
        dyqjspMfi = new ManageFunItem(R.drawable.main_manage_icon_dyqjsp, "队员请假审批", MemberLeaveActivity.class, false);
        dyxjglMfi = new ManageFunItem(R.drawable.main_manage_icon_dyxjgl, "队员销假管理", MemberLeaveOffActivity.class, false);
        teamMfg.manageFunItems.add(dyqjspMfi);
        teamMfg.manageFunItems.add(dyxjglMfi);
        teamMfg.manageFunItems.add(new ManageFunItem(R.drawable.main_manage_icon_qdkqjl, "全队考勤记录", WorkRecordActivity.class, true));
        //品质管理
        ManageFunGroup qualityMfg = new ManageFunGroup("品质管理");
        mfgList.add(qualityMfg);
        qualityMfg.manageFunItems.add(new ManageFunItem(R.drawable.main_manage_icon_kqhzb, "考勤汇总表", CheckinginSummaryActivity.class, true));
        // The adapter keeps a reference to mfgList rather than a copy, so all later tile changes
        // go through this list.
        rvAdapter = new RvAdapter(getActivity(), mfgList);
        rv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, rvAdapter));
        rv.setAdapter(rvAdapter);
        // groupPosition and childPosition index mfgList directly, which holds because the adapter
        // counts and binds from the same list.
        rvAdapter.setOnChildClickListener(new OnGroupedChildSingleClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition, long id) {
                ManageFunItem clickItem = mfgList.get(groupPosition).manageFunItems.get(childPosition);
                // A null target shows a "coming soon" toast. Otherwise isLoadPoint decides whether
                // the point list is fetched before the screen opens.
                if (clickItem.targetClass == null) {
                    toast("该功能正在建设中！");
                } else if (clickItem.isLoadPoint) {
                    loadPoint(clickItem);
                } else {
                    startTargetActivity(clickItem, null);
                }
            }
        });
    }

    /**
     * 启动目标界面
     */
    private void startTargetActivity(ManageFunItem clickItem, ArrayList<PointInfo> pointInfos) {
        // The pointInfos parameter shadows the field of the same name; null means the screen opens
        // without the extra.
        Intent intent = new Intent(getActivity(), clickItem.targetClass);
        if (pointInfos != null) {
            // Target activities read the list under the key "pointInfos".
            intent.putParcelableArrayListExtra("pointInfos", pointInfos);
        }
        // Every tile launch shares this request code, so onActivityResult can reload after any of
        // them.
        animStartActivityForResult(intent, REQUEST_CODE_REFRESH_DATA_MANAGE);
    }

    @Override
    public void onRefresh() {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        commonLoadData();
    }

    /**
     * 加载岗点列表
     */
    private void loadPoint(ManageFunItem clickItem) {
        // Point list request. Unlike commonLoadData, it POSTs the token and user number as body
        // parameters instead of sending a token header.
        String url = "https://check.checkin.example/API/PointList.aspx?";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) getActivity().getApplication()).user.getUserNO());
        // The returned handle is given to showProgressDialog below together with the loading
        // message.
        Callback.Cancelable ca = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // success is compared as the string "1". A missing field defaults to "", which
                    // falls into the failure branch and toasts msg or the default text.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson g = new Gson();
                        Type type = new TypeToken<ArrayList<PointInfo>>() {
                        }.getType();
                        // Also stored in the pointInfos field. A missing "data" key throws
                        // JSONException, which the catch turns into a retry toast.
                        pointInfos = g.fromJson(jsonObject.getString("data"), type);
                        // An empty or null list counts as failure: the target is not opened and
                        // the server msg is shown.
                        if (pointInfos != null && pointInfos.size() > 0) {
                            startTargetActivity(clickItem, pointInfos);
                        } else {
                            toast(jsonObject.optString("msg", "数据加载失败，请重试！"));
                        }
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请重试！");
                }
                // Runs after every JSON-handling path, whether the screen was opened or an error
                // was toasted.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // Called after the request is issued. Its callbacks are delivered on the main thread,
        // which this method is occupying, so the dialog is shown before either callback can
        // dismiss it.
        showProgressDialog("正在加载驻点列表...", null, ca);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from one of this fragment's launches triggers a reload of the summary
        // and of the host's work data.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REFRESH_DATA_MANAGE) {
            commonLoadData();
            ((NewMainActivity) getActivity()).refreshWorkData();
        }
    }

    @Override
    public void commonLoadData() {
        // Turned off again in both onResultSuccess and onError.
        getSrl().setRefreshing(true);
        String url = "https://check-api.checkin.example/go-rel/api/management/info";
        RequestParams params = new RequestParams(url);
        params.addHeader("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        // The request handle is registered through setContentCan. onResultSuccess is the
        // StringCallback hook used for a successful response.
        setContentCan(x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    LogUtil.d(result);
                    JSONObject object = new JSONObject(result);
                    // On a non-"1" success, counts and tiles keep their previous state and only
                    // the message is toasted.
                    if ("1".equals(object.optString("success", ""))) {
                        JSONObject data = object.getJSONObject("data");
                        managePerNumTv.setText(String.format("目前管理队员   %s名", data.getString("totalNum")));
                        // setText clears earlier content before the appends, so repeated refreshes
                        // do not pile up text. With mainPostNum "12", shiftInNum "3",
                        // supportOutNum "0" and leaveNum "2", the line reads 主岗 12, 调动 3, 支援 0, 请假
                        // 2, with only the numbers in white.
                        teamPerNumInfoTv.setText("主岗   ");
                        SpannableString totalNumSpannable = new SpannableString(data.getString("mainPostNum"));
                        totalNumSpannable.setSpan(new ForegroundColorSpan(text_white), 0, totalNumSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        teamPerNumInfoTv.append(totalNumSpannable);
                        teamPerNumInfoTv.append("         调动   ");
                        //调动
                        SpannableString workAdjustSpannable = new SpannableString(data.getString("shiftInNum"));
                        workAdjustSpannable.setSpan(new ForegroundColorSpan(text_white), 0, workAdjustSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        teamPerNumInfoTv.append(workAdjustSpannable);
                        teamPerNumInfoTv.append("         支援   ");
                        //支援
                        SpannableString workSupportSpannable = new SpannableString(data.getString("supportOutNum"));
                        workSupportSpannable.setSpan(new ForegroundColorSpan(text_white), 0, workSupportSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        teamPerNumInfoTv.append(workSupportSpannable);
                        teamPerNumInfoTv.append("         请假   ");
                        SpannableString numLvSpannable = new SpannableString(data.getString("leaveNum"));
                        numLvSpannable.setSpan(new ForegroundColorSpan(text_white), 0, numLvSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        teamPerNumInfoTv.append(numLvSpannable);
                        // getInt throws on a missing or non-numeric value. The broad catch below
                        // then skips every tile update and the rebind.
                        int pointNum = data.getInt("pointNum");
                        managePointNumTv.setText(String.format("管理驻点   %d个", pointNum));
                        //判断主岗变动情况
                        if (pointNum > 1) {//驻点数大于1才需要显示
                            if (!mfgList.get(1).manageFunItems.contains(zgbdMfi))
                                mfgList.get(1).manageFunItems.add(0, zgbdMfi);
                        } else {
                            mfgList.get(1).manageFunItems.remove(zgbdMfi);
                        }
                        //判断队员功能是否显示
                        if ("1".equals(data.optString("groupsNO", "1"))) {
                            if (!mfgList.get(1).manageFunItems.contains(dyqjspMfi))
                                mfgList.get(1).manageFunItems.add(1, dyqjspMfi);
                            if (!mfgList.get(1).manageFunItems.contains(dyxjglMfi))
                                mfgList.get(1).manageFunItems.add(2, dyxjglMfi);
                        } else {
                            mfgList.get(1).manageFunItems.remove(dyqjspMfi);
                            mfgList.get(1).manageFunItems.remove(dyxjglMfi);
                        }
                        //判断巡检查询功能是否显示
                        if (data.getInt("hasPointCheck") == 1) {
                            if (!mfgList.get(0).manageFunItems.contains(xjcxMfi))
                                mfgList.get(0).manageFunItems.add(2, xjcxMfi);
                        } else {
                            mfgList.get(0).manageFunItems.remove(xjcxMfi);
                        }
                        //判断岗位报告查询功能是否显示
                        if (data.getInt("hasPostReport") == 1) {
                            // The insert index follows 巡检查询. For example, hasPointCheck 0 and
                            // hasPostReport 1 give 排班, 人员调动, 岗位报告查询 at the head of group 0; with
                            // both set to 1, the report tile goes to index 3.
                            if (!mfgList.get(0).manageFunItems.contains(gwbgcxMfi)) {
                                if (mfgList.get(0).manageFunItems.contains(xjcxMfi)) {
                                    mfgList.get(0).manageFunItems.add(3, gwbgcxMfi);
                                } else {
                                    mfgList.get(0).manageFunItems.add(2, gwbgcxMfi);
                                }
                            }
                        } else {
                            mfgList.get(0).manageFunItems.remove(gwbgcxMfi);
                        }
                        // Inserted just before the last tile, 招聘分享情况, which is never removed. If
                        // group 0 has 7 tiles without this one, it goes to index 6.
                        if (data.getInt("hasOtherWorkReport") == 1) {
                            if (!mfgList.get(0).manageFunItems.contains(qtbgcxMfi)) {
                                mfgList.get(0).manageFunItems.add(mfgList.get(0).manageFunItems.size() - 1, qtbgcxMfi);
                            }
                        } else {
                            mfgList.get(0).manageFunItems.remove(qtbgcxMfi);
                        }

                        //消息的次数
                        zytxMfi.zytxCount = data.getInt("noticeCount");
                        // A full rebind is used because tiles may have been inserted or removed
                        // anywhere in two groups.
                        rvAdapter.notifyDataSetChanged();
                        // Content is made visible only after a successful parse and rebind.
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        toast(object.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (Exception e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after either a parsed success or a caught failure: it stops the spinner,
                // flags the host and asks it to load notices.
                getSrl().setRefreshing(false);
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                ((NewMainActivity) getActivity()).getNoticeData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only stops the spinner; the host's notices are not requested on
                // this path.
                toast("数据加载失败，请检查您的网络连接是否正常！");
                getSrl().setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * 功能组
     */
    private class ManageFunGroup {
        /**
         * 组名称
         */
        String groupName;
        /**
         * 组内子项
         */
        List<ManageFunItem> manageFunItems = new ArrayList<>();

        /**
         * groupName is bound as the group header text by RvAdapter.
         */
        public ManageFunGroup(String groupName) {
            this.groupName = groupName;
        }
    }

    /**
     * 功能选项
     */
    private class ManageFunItem {
        /**
         * 功能图标资源id
         */
        int funIconRes;
        /**
         * 功能图标下的文本
         */
        String funName;
        /**
         * 功能目标界面
         */
        Class<? extends Activity> targetClass;
        /**
         * 是否需要先加载驻点列表
         */
        boolean isLoadPoint;
        /**
         * 重要提醒的数量
         */
        int zytxCount;

        /**
         * zytxCount is not set here and starts at 0, which keeps the badge hidden until
         * commonLoadData assigns noticeCount.
         */
        public ManageFunItem(int funIconRes, String funName, Class<? extends Activity> targetClass, boolean isLoadPoint) {
            this.funIconRes = funIconRes;
            this.funName = funName;
            this.targetClass = targetClass;
            this.isLoadPoint = isLoadPoint;
        }
    }

    /**
     * rv适配器
     */
    private class RvAdapter extends GroupedRecyclerViewAdapter {
        /**
         * The same list object as the fragment's mfgList, read on every count and bind.
         */
        private List<ManageFunGroup> datas;

        public RvAdapter(Context context, List<ManageFunGroup> datas) {
            super(context);
            this.datas = datas;
        }

        @Override
        public int getGroupCount() {
            // Three groups, since initManageFunList never adds or removes groups.
            return datas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return datas.get(groupPosition).manageFunItems.size();
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            // Every group has a header showing its name.
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            // Every group also gets a footer; the footer layout is inflated but nothing is bound
            // into it.
            return true;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            holder.setText(R.id.groupNameTv, datas.get(groupPosition).groupName);
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            //功能实体
            ManageFunItem manageFunItem = datas.get(groupPosition).manageFunItems.get(childPosition);
            //功能图标
            ImageView funIconIv = (ImageView) holder.get(R.id.funIconIv);
            //功能名称
            TextView funNameTv = (TextView) holder.get(R.id.funNameTv);
            //未读重要提醒数量
            TextView redPointNumTv = (TextView) holder.get(R.id.redPointNumTv);
            funIconIv.setImageResource(manageFunItem.funIconRes);
            funNameTv.setText(manageFunItem.funName);
            // Badge rule: zero or negative hides it, 1 to 99 shows the number, and 100 or more
            // shows "99+". For example, a count of 150 displays 99+ and 7 displays 7.
            if (manageFunItem.zytxCount > 0) {
                redPointNumTv.setVisibility(View.VISIBLE);
                if (manageFunItem.zytxCount < 100) {
                    redPointNumTv.setText(String.valueOf(manageFunItem.zytxCount));
                } else {
                    redPointNumTv.setText("99+");
                }
            } else {
                // The badge must be hidden again here because child views are recycled and may
                // still be showing a previous tile's count.
                redPointNumTv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getHeaderLayout(int viewType) {
            // Header layout; it must contain groupNameTv for onBindHeaderViewHolder.
            return R.layout.rv_main_manage_fun_group;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return R.layout.rv_main_manage_fun_footer;
        }

        @Override
        public int getChildLayout(int viewType) {
            // Child layout; it must contain funIconIv, funNameTv and redPointNumTv, which
            // onBindChildViewHolder looks up.
            return R.layout.rv_main_manage_fun_child;
        }
    }
}
