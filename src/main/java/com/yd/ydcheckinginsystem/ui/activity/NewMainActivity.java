/*
 * Hosts the app's main tabbed screen, a ViewPager of fragments tied to a TabLayout whose tabs
 * depend on the logged-in user's flags, plus a chain of server-driven popups. onCreate asks for
 * permissions, builds the tabs in initView, binds a push alias and starts the local service, while
 * onResume sends the user back to StartActivity whenever AppStatusService isn't running.
 * getNoticeData fetches one payload that can open, in order, the achievement prompt, a phone-check
 * dialog, the reward-log and notice dialogs, and an invalid-attendance dialog fed by a second
 * request. The achievement prompt calls loadAchievementInfo, whose result feeds
 * showAchievementDialog and its two nested adapters. Dialog fields are kept so a dialog that is
 * already showing isn't opened a second time.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.Service.AppStatusService;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.adapter.TabPageAdapter;
import com.yd.ydcheckinginsystem.ui.dialog.InputMobileDialogFragment;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.MainManageFragment;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.MainUserFragment;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.WorkFragment;
import com.yd.ydcheckinginsystem.ui.modular.achievement.activity.AchievementListActivity;
import com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealActivity;
import com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealData;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.dialog.AnnouncementPopupWindowDialog;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.RecruitRewardLogListBean;
import com.yd.ydcheckinginsystem.ui.modular.recruit.dialog.RecruitRewardLogDialog;
import com.yd.ydcheckinginsystem.ui.modular.recruit.fragment.RecruitMainFragment;
import com.yd.ydcheckinginsystem.ui.modular.video_training_2nd.fragment.VideoTrainingFragment3rd;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_new_main)
public class NewMainActivity extends BaseActivity {

    /**
     * One-shot switch for getNoticeData: every call clears it, so only a call made while it is
     * true can send a request, and outside code must set it back to true to allow another fetch.
     */
    public boolean isLoadNotice = true;
    /**
     * All five fragments are created in initView, but only some get a tab; workFragment is added
     * first, so it is page 0, which onNewIntent relies on.
     */
    private WorkFragment workFragment;
    private MainManageFragment mainManageFragment;
    private VideoTrainingFragment3rd trainFragment;
    private RecruitMainFragment recruitMainFragment;
    private MainUserFragment mainUserFragment;

    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.fragmentVp)
    private ViewPager fragmentVp;
    /**
     * Set at the start of initView, before getTabItemView inflates the tab views with it.
     */
    private LayoutInflater inflater;

    /**
     * Used as both extra key and expected value: onNewIntent reads the string stored under this
     * key and compares it to this same text.
     */
    public static final String ACTION_SHOW_WORK_PAGE = "ACTION_SHOW_WORK_PAGE";

    /**
     * Its order is the pager page order and the tab order, so a page index from the pager or the
     * TabLayout can index it directly.
     */
    private List<TabPageAdapter.TabPageItem> tabPageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the default time zone and locale are already set for
        // everything the base class does during creation.
        MyApplication.setDefTimeZoneAndLocale();
        super.onCreate(savedInstanceState);

        // Starts the permission request; the rest of onCreate goes on without waiting, and closing
        // that request finishes the activity.
        init();

        // When launched with the extra FLAG_CHANGE_PWD_RETURN holding that same text, vpDefPos
        // becomes nonzero; initView then replaces any nonzero value with the index of the last
        // tab.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if ("FLAG_CHANGE_PWD_RETURN".equals(getIntent().getExtras().getString("FLAG_CHANGE_PWD_RETURN"))) {
                vpDefPos = 4;
            }
        }
        initView();
        // The alias (the user number, type "UserNO") is bound only when the application already
        // holds a device token; the callback logs the same line whether or not isSuccess is true.
        if (!TextUtils.isEmpty(((MyApplication) getApplication()).deviceToken)) {
            ((MyApplication) getApplication()).mPushAgent.addAlias(((MyApplication) getApplication()).user.getUserNO(), "UserNO", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtil.i("绑定用户成功！");
                }
            });
        }

        startLocalService();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always land in the toast branch.
     */
    private long firstTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The service is required for this screen; if it isn't running, the app restarts from
        // StartActivity and this activity finishes.
        if (!AppUtil.isServiceRunning(this, AppStatusService.class.getName())) {
            LogUtil.d("定位服务未启动");
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MyApplication) getApplication()).removeNewMessageCountListener();
        // The service is stopped only when either saved user value is empty; when both
        // TBD_schedule_id and TBD_TIME are set, it keeps running after this activity is destroyed.
        AppConFileUtil con = new AppConFileUtil(this);
        String tbd_schedule_id = con.getUserValue("TBD_schedule_id");
        String tbd_time = con.getUserValue("TBD_TIME");
        if (TextUtils.isEmpty(tbd_schedule_id) || TextUtils.isEmpty(tbd_time)) {
            Intent service = new Intent(this, AppStatusService.class);
            stopService(service);
        }
    }

    private void initView() {
        inflater = LayoutInflater.from(this);

        // Fragments are built even when their tab is left out below, so refreshWorkData and
        // onNewIntent can call workFragment in every case.
        workFragment = new WorkFragment();
        mainManageFragment = new MainManageFragment();
        trainFragment = new VideoTrainingFragment3rd();
        recruitMainFragment = new RecruitMainFragment();
        mainUserFragment = new MainUserFragment();

        // Tab order is work, optional manage, learn, optional recruit, user; e.g. a user with both
        // flags "1" gets five tabs with user at index 4, a user with neither gets three with user
        // at index 2.
        tabPageItems = new ArrayList<>();
        tabPageItems.add(new TabPageAdapter.TabPageItem(workFragment, "工作", R.drawable.radio_text_selector, R.drawable.rb_main_work));
        if ("1".equals(((MyApplication) getApplication()).user.getIs_Point_Charge())) {
            tabPageItems.add(new TabPageAdapter.TabPageItem(mainManageFragment, "管理", R.drawable.radio_text_selector, R.drawable.rb_main_manage));
        }
        tabPageItems.add(new TabPageAdapter.TabPageItem(trainFragment, "学习", R.drawable.radio_text_selector, R.drawable.rb_main_train));
        if (isinnerorganize()) {
            //内部组织才有招聘功能
            tabPageItems.add(new TabPageAdapter.TabPageItem(recruitMainFragment, "招聘", R.drawable.radio_text_selector, R.drawable.rb_main_recruit));
        }
        tabPageItems.add(new TabPageAdapter.TabPageItem(mainUserFragment, "我的", R.drawable.radio_text_selector, R.drawable.rb_main_user));

        // With at most five pages, a limit of 4 on each side keeps every page's fragment alive
        // while switching tabs.
        fragmentVp.setOffscreenPageLimit(4);
        fragmentVp.setAdapter(new TabPageAdapter(getSupportFragmentManager(), tabPageItems));

        // Any nonzero default jumps to the last tab, the user tab; e.g. with three tabs vpDefPos
        // becomes 2, and the status bar text setting matches what onPageSelected uses for the last
        // page.
        if (vpDefPos != 0) {
            vpDefPos = tabPageItems.size() - 1;
            AppUtil.setStatusBarTextColor(this, true);
        }

        // The page is chosen before setupWithViewPager so the TabLayout picks up that page as its
        // selected tab when wired.
        fragmentVp.setCurrentItem(vpDefPos);
        tabLayout.setupWithViewPager(fragmentVp);

        int badgeHeight = 0;
        // setupWithViewPager creates one tab per adapter page in order, so tab i gets the custom
        // view built from tabPageItems at i.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabItemView = getTabItemView(tabPageItems.get(i));
                if (badgeHeight == 0) {
                    tabItemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    badgeHeight = tabItemView.getMeasuredHeight();
                }
                tab.setCustomView(tabItemView);
            }
        }

        // The selection listener is added afterwards and won't fire for the page already selected,
        // so that tab's CheckBox is checked here by hand.
        setTabSelected(tabLayout.getTabAt(vpDefPos), true);
        // Selection is mirrored into each tab's CheckBox checked state, which the selector
        // resources use for the text color and icon.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        fragmentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The last page (the user tab, always added last) gets the true status bar
                // setting, every other page false; then the newly shown page's fragment reloads
                // through onRefresh on each visit.
                if (i == fragmentVp.getAdapter().getCount() - 1) {
                    AppUtil.setStatusBarTextColor(NewMainActivity.this, true);
                } else {
                    AppUtil.setStatusBarTextColor(NewMainActivity.this, false);
                }
                tabPageItems.get(i).baseFragment.onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Inflated with no parent so the view can be handed to a tab as its custom view; the icon is
     * drawn above the text.
     */
    private View getTabItemView(TabPageAdapter.TabPageItem bean) {
        View view = inflater.inflate(R.layout.layout_tab_item, null);
        CheckBox textCb = view.findViewById(R.id.tabTextCb);
        textCb.setText(bean.tabText);
        textCb.setCompoundDrawablesWithIntrinsicBounds(0, bean.tabIconRes, 0, 0);
        textCb.setTextColor(getResources().getColorStateList(bean.tabTextColorRes));
        return view;
    }

    /**
     * Needs a tab that already received its custom view in initView, since it looks up tabTextCb
     * inside it.
     */
    private void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        CheckBox textCb = customView.findViewById(R.id.tabTextCb);
        textCb.setChecked(isSelected);
    }

    /**
     * pos is a tab index, which shifts with the optional tabs: e.g. the user tab is 2 with three
     * tabs and 4 with five.
     */
    public void setTabItemRedPoint(int pos, boolean isShowPoint) {
        View customView = tabLayout.getTabAt(pos).getCustomView();
        ImageView pointIv = customView.findViewById(R.id.tabPointIv);
        pointIv.setVisibility(isShowPoint ? View.VISIBLE : View.GONE);
    }

    public void refreshWorkData() {
        workFragment.commonLoadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to leave: e.g. a press at t=10000 ms shows the toast, a second at 11500 ms
        // (1500 ≤ 2000) calls animFinish, while one at 12500 ms (2500 > 2000) shows the toast
        // again; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                animFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page shown first, 0 being the work tab; it must be set before initView runs, as onCreate
     * does.
     */
    private int vpDefPos = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Branches are tested in order and the first match wins; an intent with no extras does
        // nothing.
        if (intent == null || intent.getExtras() == null) return;
        if ("ACTION_RESET_APP_TAG".equals(intent.getExtras().getString("ACTION_RESET_APP_TAG", null))) {
            //重启app
            startActivity(new Intent(this, StartActivity.class));
            finish();
        } else if (ACTION_SHOW_WORK_PAGE.equals(intent.getExtras().getString(ACTION_SHOW_WORK_PAGE, null))) {
            fragmentVp.setCurrentItem(0);
            refreshWorkData();
        } else if (intent.getExtras().getInt("ref_flag", 0) == 2018) {
            workFragment.commonLoadData();
        }
    }

    /**
     * Kept so a new copy is created only when no earlier one is visible.
     */
    private AnnouncementPopupWindowDialog mAnnouncementPopupWindowDialog;
    private RecruitRewardLogDialog mRecruitRewardLogDialog;

    /**
     * When false, a successful notice response is parsed but no dialog opens and no appeal request
     * is made.
     */
    public boolean isShowNoticeDialog = true;
    /**
     * Guards against overlapping requests: false while a request is pending and set back to true
     * on success, login-invalid and error.
     */
    private boolean isLoadNoticeSuccess = true;

    public void getNoticeData() {
        // A call while a request is pending or after isLoadNotice was cleared sends nothing and
        // still clears isLoadNotice.
        if (!isLoadNotice || !isLoadNoticeSuccess) {
            isLoadNotice = false;
            return;
        }

        isLoadNotice = false;
        isLoadNoticeSuccess = false;
        RequestParams params = new RequestParams("https://api.attendance.example/API/NoticeList_Newest.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        LogUtil.d(params.toString());
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);


                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.optString("success", "");
                    // Only a success value of "1" goes further; any other value is ignored without
                    // a message.
                    if ("1".equals(success)) {
                        obj = obj.getJSONObject("data");

                        if (isShowNoticeDialog) {
                            // CaptainWorkIsRead defaults to 1 when missing, so only an explicit 2
                            // opens the achievement prompt.
                            int isRead = obj.optInt("CaptainWorkIsRead", 1);
                            if (isRead == 2) {
                                showAchievementFirstDialog();
                            }
                            //验证电话是否过期
                            long validityTime_CheckTel = obj.optLong("ValidityTime_CheckTel", 0);
                            // A positive ValidityTime_CheckTel puts the phone dialog first, and
                            // notices wait until it is dismissed; otherwise notices are handled at
                            // once.
                            if (validityTime_CheckTel > 0) {
                                showInputMobileDialog(obj, validityTime_CheckTel);
                            } else {
                                noticeSuccess(obj);
                            }

                            //请求申诉数据
                            String checkWorkTagId = obj.optString("CheckWorkTagId", "0");
                            if (!"0".equals(checkWorkTagId)) {
                                fragmentVp.post(() -> getCheckingAppealData(checkWorkTagId));
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                }
                isLoadNoticeSuccess = true;
            }

            @Override
            public void onLoginInvalid() {
                // The base handling runs first, then the flag is reset so a later call can fetch
                // again.
                super.onLoginInvalid();
                isLoadNoticeSuccess = true;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isLoadNoticeSuccess = true;
                LogUtil.e("onError", ex);
            }
        });

    }

    /**
     * Reward logs come before notices: the dialog can't be cancelled, and its click listener
     * dismisses it and then opens the notice list stored in noticeList, if non-empty.
     */
    private void showRecruitRewardLogDialog(ArrayList<RecruitRewardLogListBean> recruitRewardLogList) {
        if (mRecruitRewardLogDialog == null || !mRecruitRewardLogDialog.isVisible()) {
            mRecruitRewardLogDialog = new RecruitRewardLogDialog(this, recruitRewardLogList);
            mRecruitRewardLogDialog.setCancelable(false);
            mRecruitRewardLogDialog.show(getSupportFragmentManager(), "");
            mRecruitRewardLogDialog.setOnClickListener(() -> {
                mRecruitRewardLogDialog.dismiss();
                if (noticeList != null && noticeList.size() > 0) {
                    showNoticeDialog(noticeList);
                }
            });
        }
    }

    /**
     * Notice dialog can't be cancelled by back or outside touch; a new one is created only when no
     * earlier one is visible.
     */
    private void showNoticeDialog(List<NoticeListBean> noticeList) {
        if (mAnnouncementPopupWindowDialog == null || !mAnnouncementPopupWindowDialog.isVisible()) {
            mAnnouncementPopupWindowDialog = new AnnouncementPopupWindowDialog(this, noticeList);
            mAnnouncementPopupWindowDialog.setCancelable(false);
            mAnnouncementPopupWindowDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * pos is a page index and shifts with the optional tabs, as in setTabItemRedPoint.
     */
    public void setCurrPage(int pos) {
        fragmentVp.setCurrentItem(pos);
    }

    /**
     * 内部组织判断
     */
    private boolean isinnerorganize() {

        // Only the exact text "1" counts; any other value, including empty, means the recruit tab
        // is left out.
        return "1".equals(((MyApplication) getApplication()).user.getIsinnerorganize());
    }

    /**
     * Written by noticeSuccess and read later by the reward dialog's click listener, so it must
     * hold this response's notices when that dialog closes.
     */
    private ArrayList<NoticeListBean> noticeList;

    /**
     * Gson parses each field's text as a list; if reward logs exist they show first and notices
     * follow on close, otherwise notices show at once, and when both are empty nothing opens.
     */
    private void noticeSuccess(JSONObject obj) throws JSONException {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<NoticeListBean>>() {
        }.getType();
        noticeList = gson.fromJson(obj.getString("NoticeList"), type);

        type = new TypeToken<ArrayList<RecruitRewardLogListBean>>() {
        }.getType();
        ArrayList<RecruitRewardLogListBean> recruitRewardLogList = gson.fromJson(obj.getString("RecruitRewardLogList"), type);

        if (recruitRewardLogList != null && recruitRewardLogList.size() > 0) {
            showRecruitRewardLogDialog(recruitRewardLogList);
        } else if (noticeList != null && noticeList.size() > 0) {
            showNoticeDialog(noticeList);
        }
    }

    /**
     * The dismiss callback runs noticeSuccess with this same response object, so notices appear
     * only after the phone dialog closes; parse failures there are only logged.
     */
    private void showInputMobileDialog(JSONObject obj, long validityTime) {
        InputMobileDialogFragment inputMobileDialogFragment = new InputMobileDialogFragment();
        inputMobileDialogFragment.setValidityTime(validityTime);
        // 填写框关闭后再显示公告
        inputMobileDialogFragment.setOnDialogDismiss(() -> {
            try {
                noticeSuccess(obj);
            } catch (JSONException e) {
                LogUtil.e("公告接口参数解析失败！", e);
            }
        });
        inputMobileDialogFragment.show(getSupportFragmentManager(), inputMobileDialogFragment.getClass().getSimpleName());
    }

    /**
     * Signs the analytics profile off and removes the stored user before opening the login screen
     * and finishing.
     */
    public void exitApp() {
        MobclickAgent.onProfileSignOff();
        ((MyApplication) getApplication()).removeUser();
        animStartActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 权限申请
     */
    private void init() {
        // Each entry pairs a permission with the label and icon the request UI shows; onClose
        // finishes the activity, while deny and grant only log.
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写存储卡", R.drawable.permission_sdcade_bg));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "读取手机识别码", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_NETWORK_STATE, "查看网络状态", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.INTERNET, "连接网络", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_WIFI_STATE, "查看WIFI状态", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.CHANGE_WIFI_STATE, "查看WIFI状态", R.drawable.permission_ic_phone));

        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "使用相机", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "获取位置信息", R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "获取GPS位置", R.drawable.permission_ic_location));

        permissionItems.add(new PermissionItem(Manifest.permission.WAKE_LOCK, "唤醒屏幕", R.drawable.permission_ic_phone));

        HiPermission.create(this)
                .permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.bg_blue_1, getTheme()))
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        LogUtil.i("用户关闭权限申请");
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.i("所有权限申请完成");
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        LogUtil.i("onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        LogUtil.i("onGuarantee");
                    }
                });
    }

    /**
     * Held so a second prompt isn't opened while one is showing, and passed to loadAchievementInfo
     * so it is dismissed only after the score data loads.
     */
    private Dialog achievementFirstDialog;

    private void showAchievementFirstDialog() {
        if (achievementFirstDialog != null && achievementFirstDialog.isShowing()) {
            return;
        }

        achievementFirstDialog = new Dialog(this);
        achievementFirstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏，必须放在setContentView之前
        achievementFirstDialog.setContentView(R.layout.dialog_achievement_first);

        achievementFirstDialog.findViewById(R.id.scanScoreTv).setOnClickListener(v -> loadAchievementInfo(achievementFirstDialog));

        achievementFirstDialog.setCancelable(true);// 设置是否可以取消
        achievementFirstDialog.setCanceledOnTouchOutside(true);// 设置点击外部是否可以取消
        achievementFirstDialog.show();

        WindowManager.LayoutParams params = achievementFirstDialog.getWindow().getAttributes();
        // Width is five sixths of the screen with integer division first: e.g. 1080 px gives 1080
        // / 6 * 5 = 900, and 1081 px also gives 900; attributes are changed after show so the
        // window exists.
        params.width = DensityUtil.getScreenWidth() / 6 * 5;
        achievementFirstDialog.getWindow().setAttributes(params);
        achievementFirstDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Gson maps the data object onto these public fields by name; CaptainBonusAndSubList starts as
     * an empty list, so it stays empty when the key is absent.
     */
    private static class AchievementInfo {
        public String Id;
        public String TotalScore;
        public int Ranking;
        public int RankingBefor;
        public String VetoItem;
        public ArrayList<PerformanceItem> CaptainWorkAlertList;
        public ArrayList<AchievementVetoItem> CaptainBonusAndSubList = new ArrayList<>();
        public ArrayList<AchievementItem> CaptainAchievementAlertList;
    }

    /**
     * Marker type that lets performance rows and bonus/deduction rows sit in one adapter list.
     */
    private interface AchievementGroup {

    }

    private static class PerformanceItem implements AchievementGroup {
        public String CaptainWorkName;
        public String CaptainWorkScore;
    }

    private static class AchievementVetoItem implements AchievementGroup {
        public String BonusAndSubName;
        public String BonusAndSubScore;
    }

    private static class AchievementItem {
        public String AchieveAchievements;
        public String AchievementUnlocked;
    }

    /**
     * Rows are all performance items first, then all bonus/deduction items; convert maps the
     * adapter position onto those two lists instead of using the item argument.
     */
    private static class AchievementRvAdapter extends BaseQuickAdapter<AchievementGroup, BaseViewHolder> {

        private ArrayList<PerformanceItem> pis;
        private ArrayList<AchievementVetoItem> avis;

        public AchievementRvAdapter(List<AchievementGroup> data, ArrayList<PerformanceItem> pis, ArrayList<AchievementVetoItem> avis) {
            super(R.layout.rv_achievement_rv_item, data);
            this.pis = pis;
            this.avis = avis;
        }

        @Override
        protected void convert(BaseViewHolder helper, AchievementGroup item) {
            // E.g. with 3 performance items and 2 bonus items, positions 0 to 2 read pis with the
            // divider hidden, position 3 maps to avis[0] with the divider shown, and position 4 to
            // avis[1] hidden, so one divider separates the groups.
            int pos = helper.getAdapterPosition();
            if (pos < pis.size()) {
                helper.setGone(R.id.dividerLl, true);
                helper.setText(R.id.tagTv, pis.get(pos).CaptainWorkName);
                helper.setText(R.id.scoreTv, pis.get(pos).CaptainWorkScore);
            } else {
                pos = pos - pis.size();
                helper.setGone(R.id.dividerLl, pos != 0);
                AchievementVetoItem avi = avis.get(pos);
                helper.setText(R.id.tagTv, avi.BonusAndSubName);
                helper.setText(R.id.scoreTv, avi.BonusAndSubScore);
            }
        }
    }

    /**
     * One page per unlocked achievement; the unlocked line is shown only when its text is
     * non-empty.
     */
    private static class AchievementVp2Adapter extends BaseQuickAdapter<AchievementItem, BaseViewHolder> {

        public AchievementVp2Adapter(List<AchievementItem> data) {
            super(R.layout.rv_achievement_vp_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AchievementItem item) {
            helper.setText(R.id.achievedTv, item.AchieveAchievements);
            if (!TextUtils.isEmpty(item.AchievementUnlocked)) {
                helper.setVisible(R.id.unlockedTv, true);
                helper.setText(R.id.unlockedTv, item.AchievementUnlocked);
            } else {
                helper.setVisible(R.id.unlockedTv, false);
            }
        }
    }

    /**
     * Built fresh on every call and not stored, so nothing stops two of these from stacking.
     */
    private void showAchievementDialog(AchievementInfo info) {
        Dialog achievementDialog = new Dialog(this, R.style.fullDialog);
        achievementDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏，必须放在setContentView之前
        achievementDialog.setContentView(R.layout.dialog_achievement_score);

        achievementDialog.findViewById(R.id.closeTv).setOnClickListener(v -> achievementDialog.dismiss());
        achievementDialog.findViewById(R.id.checkOtherTv).setOnClickListener(v -> {
            achievementDialog.dismiss();
            AchievementListActivity.startNewActivity(this);
        });

        ((TextView) achievementDialog.findViewById(R.id.totalScoreTv)).setText(info.TotalScore + "分");

        TextView rankingTv = achievementDialog.findViewById(R.id.rankingTv);
        // A ranking of 0 or below shows "--"; the arrow compares with the previous rank, e.g. 3
        // after 5 shows the up arrow, 7 after 5 the down arrow, and no arrow when either is 0 or
        // they are equal.
        rankingTv.setText("排名 " + (info.Ranking <= 0 ? "--" : info.Ranking));
        if (info.Ranking == 0 || info.RankingBefor == 0 || info.Ranking == info.RankingBefor) {
            rankingTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (info.Ranking < info.RankingBefor) {
            rankingTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.achievement_shang, 0);
        } else {
            rankingTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.achievement_xia, 0);
        }

        TextView vetoItemTv = achievementDialog.findViewById(R.id.vetoItemTv);
        if (!TextUtils.isEmpty(info.VetoItem)) {
            vetoItemTv.setVisibility(View.VISIBLE);
            vetoItemTv.setText(info.VetoItem);
        } else {
            vetoItemTv.setVisibility(View.GONE);
        }

        RecyclerView rv = achievementDialog.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The combined list is built in the same order AchievementRvAdapter assumes: performance
        // items, then bonus/deduction items.
        ArrayList<AchievementGroup> agis = new ArrayList<>();
        agis.addAll(info.CaptainWorkAlertList);
        agis.addAll(info.CaptainBonusAndSubList);
        rv.setAdapter(new AchievementRvAdapter(agis, info.CaptainWorkAlertList, info.CaptainBonusAndSubList));

        // The carousel and its dots appear only when there are achievements; otherwise the whole
        // vpLl block is hidden.
        if (info.CaptainAchievementAlertList != null && info.CaptainAchievementAlertList.size() > 0) {
            ViewPager2 achievementVp2 = achievementDialog.findViewById(R.id.achievementVp2);
            LinearLayout dotsView = achievementDialog.findViewById(R.id.dotsView);
            List<ImageView> dotIvs = initDotsView(info.CaptainAchievementAlertList, dotsView);
            achievementVp2.setAdapter(new AchievementVp2Adapter(info.CaptainAchievementAlertList));
            achievementVp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    setDotIvRes(dotIvs, position);
                }
            });
            // Previous wraps around: e.g. with 4 pages, pressing it on page 0 goes to page 3; Next
            // on page 3 goes back to 0. The itemCount variables hold the current index.
            achievementDialog.findViewById(R.id.achievementVpUpIv).setOnClickListener(v -> {
                int itemCount = achievementVp2.getCurrentItem();
                if (itemCount <= 0) {
                    achievementVp2.setCurrentItem(info.CaptainAchievementAlertList.size() - 1, true);
                } else {
                    achievementVp2.setCurrentItem(itemCount - 1, true);
                }
            });
            achievementDialog.findViewById(R.id.achievementVpNextIv).setOnClickListener(v -> {
                int itemCount = achievementVp2.getCurrentItem();
                if (itemCount >= info.CaptainAchievementAlertList.size() - 1) {
                    achievementVp2.setCurrentItem(0, true);
                } else {
                    achievementVp2.setCurrentItem(itemCount + 1, true);
                }
            });
        } else {
            achievementDialog.findViewById(R.id.vpLl).setVisibility(View.GONE);
        }

        ImageView dhIv = achievementDialog.findViewById(R.id.topBgDhIv);
        // The cast requires the layout to give this view an AnimationDrawable, which is started as
        // soon as the dialog is built.
        AnimationDrawable dhIa = (AnimationDrawable) dhIv.getDrawable();
        dhIa.start();

        ImageView topBgIv = achievementDialog.findViewById(R.id.topBgIv);

        // After a 300 ms delay the background fades in over 800 ms, grows from 0 to full size over
        // 400 ms and spins one turn every 16 s forever; the set is cancelled on dismiss because
        // the spin never ends on its own.
        AnimatorSet topBgRotationAnimSet = new AnimatorSet();
        topBgRotationAnimSet.setInterpolator(new LinearInterpolator());
        ObjectAnimator topBgAlpha = ObjectAnimator.ofFloat(topBgIv, "alpha", 0, 1F);
        topBgAlpha.setDuration(800);
        ObjectAnimator topBgScaleX = ObjectAnimator.ofFloat(topBgIv, "scaleX", 0, 1F);
        topBgScaleX.setDuration(400);
        ObjectAnimator topBgScaleY = ObjectAnimator.ofFloat(topBgIv, "scaleY", 0, 1F);
        topBgScaleY.setDuration(400);
        ObjectAnimator topBgRotation = ObjectAnimator.ofFloat(topBgIv, "rotation", 0, 360);
        topBgRotation.setRepeatCount(ValueAnimator.INFINITE);
        topBgRotation.setDuration(16000);
        topBgRotationAnimSet.play(topBgAlpha).with(topBgScaleX).with(topBgScaleY).with(topBgRotation).after(300);
        topBgRotationAnimSet.start();
        achievementDialog.setOnDismissListener(d -> topBgRotationAnimSet.cancel());

        ImageView dhCenterIv = achievementDialog.findViewById(R.id.dhCenterIv);
        // The set's 400 ms duration applies to both scale animators; the view is made visible and
        // scaled up 400 ms after this point.
        AnimatorSet dhCenterAnimSet = new AnimatorSet();
        dhCenterAnimSet.setInterpolator(new LinearInterpolator());
        dhCenterAnimSet.setDuration(400);
        ObjectAnimator dhCeScaleX = ObjectAnimator.ofFloat(dhCenterIv, "scaleX", 0, 1F);
        ObjectAnimator dhCeScaleY = ObjectAnimator.ofFloat(dhCenterIv, "scaleY", 0, 1F);
        dhCenterAnimSet.play(dhCeScaleX).with(dhCeScaleY);
        dhCenterIv.postDelayed(() -> {
            dhCenterIv.setVisibility(View.VISIBLE);
            dhCenterAnimSet.start();
        }, 400);

        // No back or outside dismissal, so only the close and check-other buttons close it.
        achievementDialog.setCancelable(false);
        achievementDialog.setCanceledOnTouchOutside(false);
        achievementDialog.show();
        // System UI flags are set after show because the decor view must exist; on API 28 and up
        // the window fills the screen including the cutout, and the second call replaces these
        // flags with the two layout flags.
        achievementDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = achievementDialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            achievementDialog.getWindow().setAttributes(params);
            achievementDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        achievementDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Exactly one dot, the one at pos, gets the current-page drawable; all others get the other
     * drawable.
     */
    private void setDotIvRes(List<ImageView> dotIvs, int pos) {
        for (int i = 0; i < dotIvs.size(); i++) {
            ImageView iv = dotIvs.get(i);
            iv.setBackgroundResource(i == pos ? R.drawable.achievement_point_now : R.drawable.achievement_point_other);
        }
    }

    /**
     * Adds one dot per page to dotsView, the first marked current; all but the last share params
     * with a right margin, e.g. with 3 pages dots 0 and 1 have the margin and dot 2 uses
     * lastParams.
     */
    private List<ImageView> initDotsView(List<AchievementItem> vpItems, LinearLayout dotsView) {
        List<ImageView> dotIvs = new ArrayList<>();

        int spacingH = getResources().getDimensionPixelSize(R.dimen.spacing_h);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(spacingH, spacingH);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.spacing_m);
        LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(spacingH, spacingH);

        for (int i = 0; i < vpItems.size(); i++) {
            ImageView dotIv = new ImageView(this);
            dotIv.setBackgroundResource(i == 0 ? R.drawable.achievement_point_now : R.drawable.achievement_point_other);
            dotsView.addView(dotIv, i < vpItems.size() - 1 ? params : lastParams);
            dotIvs.add(dotIv);
        }

        return dotIvs;
    }

    /**
     * 加载成绩数据
     */
    private void loadAchievementInfo(Dialog achievementFirstDialog) {
        // Sends the token and the user number; on success the first prompt is dismissed and the
        // full dialog opens, otherwise the server's msg or a default text is toasted.
        RequestParams params = new RequestParams("https://api.attendance.example/API/Notice_CaptainWork.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("pointUserActual", ((MyApplication) getApplication()).user.getUserNO());
        LogUtil.d(params.toString());
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.optString("success", "");
                    if ("1".equals(success)) {
                        Gson gson = new Gson();
                        AchievementInfo info = gson.fromJson(obj.getString("data"), AchievementInfo.class);
                        achievementFirstDialog.dismiss();
                        showAchievementDialog(info);
                    } else {
                        String msg = obj.optString("msg", "数据加载失败，请刷新重试！");
                        toast(msg);
                    }
                } catch (Exception e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        // The request is asynchronous, so the progress dialog is up before either callback
        // dismisses it.
        showProgressDialog("正在加载数据...", null, null);
    }

    /**
     * 无效考勤弹窗
     */
    private Dialog invalidCheckingDialog;

    /**
     * Skips the request while the dialog is open; a success value other than "1" or a parse error
     * shows nothing.
     */
    private void getCheckingAppealData(String checkWorkId) {
        if (invalidCheckingDialog != null && invalidCheckingDialog.isShowing()) {
            return;
        }

        RequestParams params = new RequestParams("https://api.attendance.example/API/CheckAppeal.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("check_work_id", checkWorkId);
        LogUtil.d(params.toString());
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.optString("success", "");
                    if ("1".equals(success)) {
                        Gson gson = new Gson();
                        CheckingAppealData data = gson.fromJson(obj.getString("data"), CheckingAppealData.class);
                        showInvalidCheckingDialog(checkWorkId, data);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError", ex);
            }
        });
    }

    /**
     * Checked again because the response can arrive after another dialog was opened.
     */
    private void showInvalidCheckingDialog(String checkWorkId, CheckingAppealData data) {
        if (invalidCheckingDialog != null && invalidCheckingDialog.isShowing()) {
            return;
        }

        invalidCheckingDialog = new Dialog(this);
        invalidCheckingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏，必须放在setContentView之前
        invalidCheckingDialog.setContentView(R.layout.dialog_invalid_checking);

        TextView postInfoTv = invalidCheckingDialog.findViewById(R.id.postInfoTv);
        // The date, formatted with a trailing space, is followed by the class name and check type
        // at 1.1 times the size and then the verdict text.
        postInfoTv.setText(AppUtil.getUnixTimeToString(data.getPostClassStartTime(), "yyyy/MM/dd "));
        SpannableString ss = new SpannableString(data.getPostClassName() + data.getCheckType());
        ss.setSpan(new RelativeSizeSpan(1.1F), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        postInfoTv.append(ss);
        postInfoTv.append(" 被判定为");
        TextView memoTv = invalidCheckingDialog.findViewById(R.id.memoTv);
        memoTv.setText("原因：");
        memoTv.append(data.getTagReason());
        TextView pointNameTv = invalidCheckingDialog.findViewById(R.id.pointNameTv);
        pointNameTv.setText("驻点：");
        pointNameTv.append(data.getPointName());
        TextView postNameTv = invalidCheckingDialog.findViewById(R.id.postNameTv);
        postNameTv.setText("岗位：");
        postNameTv.append(data.getPostName());

        TextView okTv = invalidCheckingDialog.findViewById(R.id.okTv);
        TextView appealTv = invalidCheckingDialog.findViewById(R.id.appealTv);

        // When IsClothing is "1" the appeal button is made invisible, keeping its space in the
        // layout.
        if ("1".equals(data.getIsClothing())) {
            //如果是着装考核，隐藏申诉
            appealTv.setVisibility(View.INVISIBLE);
        }

        okTv.setOnClickListener(v -> {
            invalidCheckingDialog.dismiss();
            commitCheckingAppealConfirm(checkWorkId);
        });
        appealTv.setOnClickListener(v -> {
            invalidCheckingDialog.dismiss();
            // The appeal screen is opened from the fragment of the page currently shown.
            CheckingAppealActivity.startNewActivity(tabPageItems.get(fragmentVp.getCurrentItem()).baseFragment, checkWorkId);
        });

        // Both buttons stay disabled for 4000 ms with a tick each second; the label shows whole
        // seconds left, e.g. 3999 ms shows 3. Since the dialog can't be cancelled, it can't be
        // closed before onFinish.
        okTv.setEnabled(false);
        appealTv.setEnabled(false);
        appealTv.setTextColor(0xFFC9C9C9);
        CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                okTv.setText("我已知晓(" + (millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                okTv.setEnabled(true);
                okTv.setText("我已知晓");
                appealTv.setEnabled(true);
                appealTv.setTextColor(0xFFFF6459);
            }
        };
        countDownTimer.start();

        invalidCheckingDialog.setCancelable(false);// 设置是否可以取消
        invalidCheckingDialog.setCanceledOnTouchOutside(false);// 设置点击外部是否可以取消
        invalidCheckingDialog.show();
        WindowManager.LayoutParams params = invalidCheckingDialog.getWindow().getAttributes();
        // Same five-sixths width rule as the achievement prompt, set after show.
        params.width = DensityUtil.getScreenWidth() / 6 * 5;
        invalidCheckingDialog.getWindow().setAttributes(params);
        invalidCheckingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Called after the dialog is dismissed to tell the server the user acknowledged the result;
     * the callbacks only log, so nothing on screen depends on the reply.
     */
    private void commitCheckingAppealConfirm(String checkWorkId) {
        RequestParams params = new RequestParams("https://api.attendance.example/API/CheckWorkTagAlertConfirm.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("check_work_id", checkWorkId);
        LogUtil.d(params.toString());
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.optString("success", "");
                    if ("1".equals(success)) {
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError", ex);
            }
        });
    }
}
