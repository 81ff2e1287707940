/*
 * Main screen of the attendance app. It loads the logged-in user's schedule and summary counts and
 * lists each shift with check buttons. A tapped button goes through permission checks, a
 * server-side schedule-time check and follow-up dialogs, then opens a check-in dialog fragment or
 * the face-check activity. loadData is the central refresh: it runs at start, on pull-to-refresh,
 * after successful attendance results and on a flagged new intent. Once the server answers, it
 * chains the notice popup fetch and the unread-dot check. The scheduleInfos field is shared by the
 * adapter, the dialogs and the extras forwarded to the check-in screens, and an application
 * listener registered in onCreate and removed in onDestroy keeps the message badge current.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.SDKInitializer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.Service.AppStatusService;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.ui.activity.complaint.ComplaintAddActivity;
import com.yd.ydcheckinginsystem.ui.activity.complaint.ComplaintUserActivity;
import com.yd.ydcheckinginsystem.ui.fragment.CheckingInInfoDialogFragment;
import com.yd.ydcheckinginsystem.ui.modular.notice.activity.AnnouncementActivity;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.dialog.AnnouncementPopupWindowDialog;
import com.yd.ydcheckinginsystem.ui.view.MyListView;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.AppUpdateUtil;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.CameraPermissionCompat;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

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
 * 主页
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, MyApplication.OnNewMessageCountListener {

    /**
     * Used both as the bundle or intent key and as the marker value stored under it in the
     * continuous-shift branches of checkScheduleTime; downloadFeature forwards whatever was
     * received under this key to the face-check activity.
     */
    public static final String CONTINUE_FLAG = "continueFlag";
    /**
     * Request code for the startup runtime-permission request; PermissionGen routes its outcome to
     * the methods annotated with the same code.
     */
    public static final int REQUECT_CODE_LOCATION = 101;
    /**
     * A RESULT_OK result with this request code makes onActivityResult read schedule, flag,
     * position and continue marker from the returned extras and start the face check through
     * downloadFeature.
     */
    public static final int REQUECT_CODE_YDKQ = 1001;

    @ViewInject(R.id.drawerLayout)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.wdpbTv)
    private TextView wdpbTv;
    @ViewInject(R.id.kqjlTv)
    private TextView kqjlTv;
    @ViewInject(R.id.navView)
    private NavigationView navView;
    @ViewInject(R.id.srl)
    private SwipeRefreshLayout srl;
    @ViewInject(R.id.myLv)
    private MyListView myLv;
    @ViewInject(R.id.pbNumTv)
    private TextView pbNumTv;
    @ViewInject(R.id.workListLl)
    private LinearLayout workListLl;
    @ViewInject(R.id.tipsTv)
    private TextView tipsTv;
    @ViewInject(R.id.xxhcRl)
    private RelativeLayout xxhcRl;
    @ViewInject(R.id.zytxNumTv)
    private TextView zytxNumTv;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.userStutasTv)
    private TextView userStutasTv;

    /**
     * Set to true before leaving for another screen or on pull-to-refresh, so the next
     * getNoticeData call fetches the newest notices; getNoticeData clears it whether or not it
     * actually sends, so each arming yields at most one attempt.
     */
    public boolean isLoadNotice = true;

    private TextView userNameTv;

    private MyLvAdapter myLvAdapter;

    /**
     * Copied from the last schedule response and handed to the captain management screen when it
     * is opened.
     */
    private int UnCkeckPointCount = 0;
    /**
     * Also taken from the schedule response; the value "1" makes drawer menu item 8 visible, and
     * it is passed on to the captain management screen.
     */
    private String GroupsNO;

    /**
     * Backing list for MyLvAdapter and the list forwarded to continuous-shift check-ins; a
     * successful loadData replaces the whole reference.
     */
    private ArrayList<UserScheduleInfo> scheduleInfos = new ArrayList<>();

    /**
     * Ensures the complete-your-profile dialog pops up at most once per activity instance, even
     * though every refresh may report that the check is pending.
     */
    private boolean isFirstOpen = true;
    /**
     * False while a notice request is in flight; getNoticeData sends nothing while it is false,
     * and each callback in getNoticeData sets it back to true.
     */
    private boolean isLoadNoticeSuccess = true;
    /**
     * Skips notice loading on the first onResume, because the initial loadData already calls
     * getNoticeData and getStateOfNotice when its response arrives.
     */
    private boolean isFirstLoad = true;
    /**
     * Resolved in onCreate before the first setViewText call, which colors the counts with it.
     */
    private int textColorBlack;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long firstTime = 0;

    /**
     * Unread marker inside the notice drawer item, found in initMenuSetting and toggled by
     * getStateOfNotice.
     */
    private View mUnreadDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both setup calls come before super.onCreate; the injected view fields are only used
        // after super.onCreate returns.
        MyApplication.setDefTimeZoneAndLocale();
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setToolsTvEnabled(true);
        setToolsTvText("投诉");
        // The toolbar text button opens the complaint form.
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animStartActivity(new Intent(MainActivity.this, ComplaintAddActivity.class));
            }
        });
        // Runs after super.onCreate because it reads action views from the injected navView.
        initMenuSetting();
        navView.setNavigationItemSelectedListener(this);
        setReturnBtnSrc(R.drawable.liebiao);
        setReturnBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Runs an update check at startup; the drawer's update item calls the same utility with
        // "Click" instead of a blank second argument.
        AppUpdateUtil.startAppUpdate(MainActivity.this, " ");
        // The drawer header's name view is kept in a field so loadData can rewrite it after each
        // response.
        userNameTv = (TextView) navView.getHeaderView(0).findViewById(R.id.userNameTv);
        ((TextView) navView.getHeaderView(0).findViewById(R.id.appVersionNameTv)).setText("软件版本：v" + AppUtil.getVersionName(this));
        // Header and title are filled from the cached user right away; loadData writes them again
        // once the server answers.
        User user = ((MyApplication) getApplication()).user;
        userNameTv.setText(user.getTrueName() + AppUtil.textIsEmpty(user.getOriginPlace()));
        setTitle(user.getTrueName() + AppUtil.textIsEmpty(user.getOriginPlace()));
        // The group section and its divider start hidden; loadData shows them only when the
        // response marks the user as point-in-charge with "1".
        findViewById(R.id.groupLl).setVisibility(View.GONE);
        findViewById(R.id.lineView1).setVisibility(View.GONE);
        // Drawer items are hidden by position, not id. Item 8 is later shown or hidden by loadData
        // depending on GroupsNO, so reordering the menu resource changes which entries these
        // indices touch.
        navView.getMenu().getItem(0).setVisible(false);
        navView.getMenu().getItem(1).setVisible(false);
        navView.getMenu().getItem(2).setVisible(false);
        navView.getMenu().getItem(3).setVisible(false);
        navView.getMenu().getItem(7).setVisible(false);
        navView.getMenu().getItem(8).setVisible(false);
        srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srl.setOnRefreshListener(this);
        // Posting defers the first load until the view is attached, where setRefreshing(true) can
        // display the spinner. The adapter is created on the lines after this call but before the
        // runnable runs, which loadData needs because it notifies the adapter immediately.
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(true);
                loadData();
            }
        });
        myLvAdapter = new MyLvAdapter();
        myLv.setAdapter(myLvAdapter);
        // Requests location, storage, camera and phone-state permissions together under
        // REQUECT_CODE_LOCATION; the grant results come back through onRequestPermissionsResult.
        PermissionGen.needPermission(this, REQUECT_CODE_LOCATION, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE}
        );
        textColorBlack = ContextCompat.getColor(this, R.color.text_black_3);
        // Shows zero counts until the first response arrives; textColorBlack must be set on the
        // previous line because the spans use it.
        setViewText(0, 0, "0");

        // 绑定用户
        if (!TextUtils.isEmpty(((MyApplication) getApplication()).deviceToken)) {
            ((MyApplication) getApplication()).mPushAgent.addAlias(user.getUserNO(), "UserNO", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    LogUtil.i("绑定用户成功！");
                }
            });
        }
        // The badge starts empty; later values come from loadData and from the application's
        // new-message listener registered next, which onDestroy removes again.
        setZytxNumTvText(0);
        ((MyApplication) getApplication()).registerNewMessageCountListener(this);
        // The status service is started on every creation; onDestroy stops it only when no pending
        // schedule id and time are stored.
        startService(new Intent(this, AppStatusService.class));
    }

    /**
     * Counts of 0 or less hide the badge but keep its space (INVISIBLE); 1 to 99 are shown as
     * digits, and 100 or more collapse to an ellipsis, e.g. 42 shows "42" and 150 shows "…".
     */
    private void setZytxNumTvText(int count) {
        if (count <= 0) {
            zytxNumTv.setVisibility(View.INVISIBLE);
            zytxNumTv.setText("");
        } else {
            zytxNumTv.setVisibility(View.VISIBLE);
            if (count < 100) {
                zytxNumTv.setText(String.valueOf(count));
            } else {
                zytxNumTv.setText("…");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A flag value of 2018 triggers the same spinner-plus-reload path as
            // onRefreshDataToUi. An intent without extras makes getExtras return null, and the
            // resulting exception is only logged.
            int refFlag = intent.getExtras().getInt("ref_flag");
            if (refFlag == 2018) {
                onRefreshDataToUi();
            }
        } catch (Exception e) {
            LogUtil.e("获取数据出错！", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each later resume, e.g. returning from a screen opened here, notices are rechecked;
        // getNoticeData decides whether a request is actually due.
        if (!isFirstLoad) {
            getNoticeData();
            getStateOfNotice();
        }

        isFirstLoad = false;
    }

    /**
     * Builds three summary lines and colors only the numbers. Each span starts after the fixed
     * prefix, and the appended suffix stays uncolored because SPAN_INCLUSIVE_EXCLUSIVE does not
     * extend a span over text added at its end.
     */
    private void setViewText(int onCheckCount, int unCheckCount, String leaveCount) {
        SpannableString spannableStringWdpb = new SpannableString("本周已排 " + onCheckCount);
        // Index 5 is the prefix length, so for 12 shifts the text is "本周已排 12" and characters 5
        // and 6 are colored.
        spannableStringWdpb.setSpan(new ForegroundColorSpan(textColorBlack), 5, spannableStringWdpb.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        wdpbTv.setText(spannableStringWdpb);
        wdpbTv.append(" 个班");

        SpannableString spannableStringKqjl = new SpannableString("近30天有 " + unCheckCount);
        // This prefix is six characters long, so index 5 is the space before the number; the
        // colored range is that space plus the count.
        spannableStringKqjl.setSpan(new ForegroundColorSpan(textColorBlack), 5, spannableStringKqjl.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        kqjlTv.setText(spannableStringKqjl);
        kqjlTv.append(" 次未考勤");

        SpannableString spannableStringLeaveCount = new SpannableString(leaveCount);
        // The leave count is the whole string, so its span starts at 0.
        spannableStringLeaveCount.setSpan(new ForegroundColorSpan(textColorBlack), 0, spannableStringLeaveCount.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsTv.setText(spannableStringLeaveCount);
        tipsTv.append(" 名队员请假待审批");

    }

    /**
     * The banner opens the profile check with request code 1010; a RESULT_OK return hides the
     * banner in onActivityResult.
     */
    @Event(R.id.xxhcRl)
    private void xxhcRlOnClick(View view) {
        isLoadNotice = true;
        animStartActivityForResult(new Intent(MainActivity.this, CheckUserInfoActivity.class), 1010);
    }

    @Event(R.id.wdpbLl)
    private void wdpbLlOnClick(View view) {
        isLoadNotice = true;
        animStartActivity(new Intent(MainActivity.this, PbInfoActivity.class));
    }

    @Event(R.id.kqjlLl)
    private void kqjlLlOnClick(View view) {
        isLoadNotice = true;
        animStartActivity(new Intent(MainActivity.this, CheckingInRecordActivity.class));
    }

    /**
     * Passes the pending-point count and group number from the last loadData to the captain
     * screen. onActivityResult has no branch for 2018, so returning from it only triggers the
     * notice check in onResume.
     */
    @Event(R.id.dzglTv)
    private void dzglTvOnClick(View view) {
        isLoadNotice = true;
        Intent intent = new Intent(MainActivity.this, CaptainManageActivity.class);
        intent.putExtra("UnCkeckPointCount", UnCkeckPointCount);
        intent.putExtra("GroupsNO", GroupsNO);
        animStartActivityForResult(intent, 2018);
    }

    @Event(R.id.myYdbTv)
    private void myYdbTvOnClick(View view) {
    }

    /**
     * Opens the message center; like the other entries, it arms a notice fetch for when this
     * screen resumes.
     */
    @Event(R.id.zytxLl)
    private void zytxLlOnClick(View view) {
        isLoadNotice = true;
        animStartActivityForResult(new Intent(MainActivity.this, MessageCenterActivity.class), 2018);
    }

    @Override
    public void onBackPressed() {

        // With the drawer open, back only closes it; otherwise the default back handling runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each branch that leaves for a notice-armed screen sets isLoadNotice first; the drawer is
        // closed and true returned for every item, including those with empty branches.
        int id = item.getItemId();

        if (id == R.id.pbInfo) {
            isLoadNotice = true;
            animStartActivity(new Intent(MainActivity.this, PbInfoActivity.class));
        } else if (id == R.id.checkingInRecord) {
            isLoadNotice = true;
            animStartActivity(new Intent(MainActivity.this, CheckingInRecordActivity.class));
        } else if (id == R.id.pbRecord) {

        } else if (id == R.id.perIncome) {
            isLoadNotice = true;
            animStartActivity(new Intent(MainActivity.this, PosIncomeActivity.class));
        } else if (id == R.id.simulCheckingIn) {
            isLoadNotice = true;
            animStartActivity(new Intent(MainActivity.this, SimulCheckingInActivity.class));
        } else if (id == R.id.userInfoCheck) {
            isLoadNotice = true;
            Intent intent = new Intent(MainActivity.this, CheckUserInfoActivity.class);
            intent.putExtra("isEdit", false);
            animStartActivity(intent);
        } else if (id == R.id.changePwd) {
            // Changing the password also finishes this screen, so back from the password screen
            // does not return here.
            isLoadNotice = true;
            animStartActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
            finish();
        } else if (id == R.id.aboutSoftware) {

        } else if (id == R.id.leave) {
            isLoadNotice = true;
            animStartActivity(new Intent(MainActivity.this, LeaveRecordActivity.class));
        } else if (id == R.id.appUpdate) {
            AppUpdateUtil.startAppUpdate(MainActivity.this, "Click");
        } else if (id == R.id.exit) {
            // Logout happens only after confirmation: the analytics profile is signed off, the
            // stored user removed, the login screen started, and this screen finished.
            AppUtil.showAlertDialog(MainActivity.this, "提示", "确认退出登录吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MobclickAgent.onProfileSignOff();
                    ((MyApplication) getApplication()).removeUser();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    animStartActivity(intent);
                    finish();
                }
            });
        } else if (id == R.id.notice) {
            isLoadNotice = true;
            animStartActivity(new Intent(MainActivity.this, AnnouncementActivity.class));
        } else if (id == R.id.complaint) {
            animStartActivity(new Intent(MainActivity.this, ComplaintUserActivity.class));
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRefresh() {
        isLoadNotice = true;
        isLoadNoticeSuccess = true;
        loadData();
    }

    @Override
    public void onRefreshDataToUi() {
        srl.setRefreshing(true);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Emptying the list and notifying before the request removes old rows while loading; if
        // the request fails, the list stays empty.
        scheduleInfos.clear();
        myLvAdapter.notifyDataSetChanged();
        RequestParams params = new RequestParams("https://api.example/API/UserScheduleInfo.aspx?");
        params.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // The body carries the user number, the token and the device's API level as the version.
        params.addBodyParameter("version", Build.VERSION.SDK_INT + "");

        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    // Success codes "1" to "4" are all treated as a successful query; any other
                    // value shows the server's msg, or a default text.
                    if ("1".equals(success) || "2".equals(success) || "3".equals(success)|| "4".equals(success)) {//查询成功
                        jsonObject = jsonObject.getJSONObject("data");  //返回的数据

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<UserScheduleInfo>>() {
                        }.getType();
                        // The adapter reads scheduleInfos directly, so replacing the reference and
                        // calling notifyDataSetChanged is enough to redraw the rows.
                        scheduleInfos = (ArrayList<UserScheduleInfo>) gson.fromJson(jsonObject.getString("ScheduleInfos"), type);
                        myLvAdapter.notifyDataSetChanged();
                        if (scheduleInfos != null && scheduleInfos.size() > 0) {
                            // With at least one shift the header shows the count, e.g. three
                            // shifts give "（今日有 3 个排班）"; otherwise the whole block is hidden.
                            pbNumTv.setText("（今日有 " + scheduleInfos.size() + " 个排班）");
                            workListLl.setVisibility(View.VISIBLE);
                        } else {
                            workListLl.setVisibility(View.GONE);
                        }
                        scrollView.smoothScrollTo(0, 0);

                        ((MyApplication)getApplication()).user.setPhoto(jsonObject.getString("Photo"));
                        int leaveCount = jsonObject.optInt("LeaveCount", 0);
                        setViewText(jsonObject.optInt("OnCheckScheduleCount", 0), jsonObject.optInt("UnCheckScheduleCount", 0), String.valueOf(leaveCount));
                        // The badge sums unpushed feedback and pending leave requests, e.g. 3 + 2
                        // shows "5"; the application listener may later replace it with its own
                        // count.
                        setZytxNumTvText(jsonObject.optInt("UnPushFeedBackCount", 0) + leaveCount);
                        // The value "2" means the profile check is pending: the banner shows on
                        // every such response, but the dialog only on the first one.
                        if ("2".equals(jsonObject.optString("Is_Check_UserInfo", "1"))) {
                            xxhcRl.setVisibility(View.VISIBLE);
                            if (isFirstOpen) {
                                isFirstOpen = false;
                                showCheckUserInfoDialog();
                            }
                        } else {
                            xxhcRl.setVisibility(View.GONE);
                        }

                        User user = ((MyApplication)getApplication()).user;
                        userNameTv.setText(user.getTrueName() + AppUtil.textIsEmpty(user.getOriginPlace()));
                        setTitle(user.getTrueName() + AppUtil.textIsEmpty(user.getOriginPlace()));
                        // The Post field, defaulting to "90", is stored as the point-in-charge
                        // marker; only "1" shows the group section, and the same marker picks the
                        // wording of the leave notice below.
                        user.setIs_Point_Charge(jsonObject.optString("Post", "90"));
                        if (!"1".equals(((MyApplication)getApplication()).user.getIs_Point_Charge())) {
                            findViewById(R.id.groupLl).setVisibility(View.GONE);
                            findViewById(R.id.lineView1).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.groupLl).setVisibility(View.VISIBLE);
                            findViewById(R.id.lineView1).setVisibility(View.VISIBLE);
                        }
                        UnCkeckPointCount = jsonObject.optInt("UnCkeckPointCount", 0);
                        GroupsNO = jsonObject.optString("GroupsNO", "");
                        if ("1".equals(GroupsNO)) {
                            navView.getMenu().getItem(8).setVisible(true);
                        } else {
                            navView.getMenu().getItem(8).setVisible(false);
                        }

                        // PostStatus "2" shows a leave-status notice whose text names a different
                        // approver for point-in-charge users than for others.
                        if ("2".equals(jsonObject.optString("PostStatus", "1"))) {
                            userStutasTv.setVisibility(View.VISIBLE);
                            if ("1".equals(((MyApplication)getApplication()).user.getIs_Point_Charge())) {
                                userStutasTv.setText("您当前处于休假状态，假期结束后需区域经理销假才能被排班");
                            } else {
                                userStutasTv.setText("您当前处于休假状态，假期结束后需队长销假才能被排班");
                            }
                        } else {
                            userStutasTv.setVisibility(View.GONE);
                        }
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }

                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // These run after any server answer, including non-success codes and parse
                // failures; a network error stops the spinner but skips the notice checks.
                srl.setRefreshing(false);
                getNoticeData();
                getStateOfNotice();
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
     * 菜单设置
     */
    private void initMenuSetting() {
        // Each drawer item's action view holds an icon view and a text view, which are filled in
        // code one item after another.
        LinearLayout linearLayout0 = (LinearLayout) navView.getMenu().findItem(R.id.pbInfo).getActionView();
        ImageView imageView0 = (ImageView) linearLayout0.findViewById(R.id.icon);
        TextView textView0 = (TextView) linearLayout0.findViewById(R.id.tv);
        imageView0.setImageDrawable(getResources().getDrawable(R.drawable.wodepaiban));
        textView0.setText("我的排班");

        LinearLayout linearLayout1 = (LinearLayout) navView.getMenu().findItem(R.id.checkingInRecord).getActionView();
        ImageView imageView1 = (ImageView) linearLayout1.findViewById(R.id.icon);
        TextView textView1 = (TextView) linearLayout1.findViewById(R.id.tv);
        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.kaoqinjilu));
        textView1.setText("考勤记录");

        LinearLayout linearLayout2 = (LinearLayout) navView.getMenu().findItem(R.id.pbRecord).getActionView();
        ImageView imageView2 = (ImageView) linearLayout2.findViewById(R.id.icon);
        TextView textView2 = (TextView) linearLayout2.findViewById(R.id.tv);
        imageView2.setImageDrawable(getResources().getDrawable(R.drawable.paibanjilu));
        textView2.setText("排班管理");

        LinearLayout linearLayout3 = (LinearLayout) navView.getMenu().findItem(R.id.perIncome).getActionView();
        ImageView imageView3 = (ImageView) linearLayout3.findViewById(R.id.icon);
        TextView textView3 = (TextView) linearLayout3.findViewById(R.id.tv);
        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.renyuanshouru));
        textView3.setText("工资查看");

        LinearLayout linearLayout4 = (LinearLayout) navView.getMenu().findItem(R.id.simulCheckingIn).getActionView();
        ImageView imageView4 = (ImageView) linearLayout4.findViewById(R.id.icon);
        TextView textView4 = (TextView) linearLayout4.findViewById(R.id.tv);
        imageView4.setImageDrawable(getResources().getDrawable(R.drawable.moni));
        textView4.setText("模拟考勤");

        LinearLayout linearLayout5 = (LinearLayout) navView.getMenu().findItem(R.id.userInfoCheck).getActionView();
        ImageView imageView5 = (ImageView) linearLayout5.findViewById(R.id.icon);
        TextView textView5 = (TextView) linearLayout5.findViewById(R.id.tv);
        imageView5.setImageDrawable(getResources().getDrawable(R.drawable.hecha));
        textView5.setText("个人资料");

        LinearLayout linearLayout6 = (LinearLayout) navView.getMenu().findItem(R.id.changePwd).getActionView();
        ImageView imageView6 = (ImageView) linearLayout6.findViewById(R.id.icon);
        TextView textView6 = (TextView) linearLayout6.findViewById(R.id.tv);
        imageView6.setImageDrawable(getResources().getDrawable(R.drawable.mimaxiugai));
        textView6.setText("密码修改");

        LinearLayout linearLayout7 = (LinearLayout) navView.getMenu().findItem(R.id.aboutSoftware).getActionView();
        ImageView imageView7 = (ImageView) linearLayout7.findViewById(R.id.icon);
        TextView textView7 = (TextView) linearLayout7.findViewById(R.id.tv);
        imageView7.setImageDrawable(getResources().getDrawable(R.drawable.guanyu));
        textView7.setText("关于软件");

        LinearLayout linearLayout8 = (LinearLayout) navView.getMenu().findItem(R.id.leave).getActionView();
        ImageView imageView8 = (ImageView) linearLayout8.findViewById(R.id.icon);
        TextView textView8 = (TextView) linearLayout8.findViewById(R.id.tv);
        imageView8.setImageDrawable(getResources().getDrawable(R.drawable.qingjia));
        textView8.setText("请假");

        LinearLayout linearLayout9 = (LinearLayout) navView.getMenu().findItem(R.id.appUpdate).getActionView();
        ImageView imageView9 = (ImageView) linearLayout9.findViewById(R.id.icon);
        TextView textView9 = (TextView) linearLayout9.findViewById(R.id.tv);
        imageView9.setImageDrawable(getResources().getDrawable(R.drawable.app_version_name));
        textView9.setText("检查更新");

        LinearLayout linearLayout10 = (LinearLayout) navView.getMenu().findItem(R.id.exit).getActionView();
        ImageView imageView10 = (ImageView) linearLayout10.findViewById(R.id.icon);
        TextView textView10 = (TextView) linearLayout10.findViewById(R.id.tv);
        imageView10.setImageDrawable(getResources().getDrawable(R.drawable.exit));
        textView10.setText("退出登录");

        // The notice item gets an icon but no text here; its unread dot is kept in mUnreadDot for
        // getStateOfNotice.
        LinearLayout linearLayout11 = (LinearLayout) navView.getMenu().findItem(R.id.notice).getActionView();
        mUnreadDot = linearLayout11.findViewById(R.id.unreadDot);
        ImageView imageView11 = (ImageView) linearLayout11.findViewById(R.id.icon);
        imageView11.setImageDrawable(getResources().getDrawable(R.drawable.notice));

        LinearLayout linearLayout12 = (LinearLayout) navView.getMenu().findItem(R.id.complaint).getActionView();
        ImageView imageView12 = (ImageView) linearLayout12.findViewById(R.id.icon);
        TextView textView12 = (TextView) linearLayout12.findViewById(R.id.tv);
        imageView12.setImageDrawable(getResources().getDrawable(R.drawable.tousu));
        textView12.setText("我的投诉");
    }

    /**
     * 获取公告状态
     */
    public void getStateOfNotice() {
        // The dot is hidden up front, so a failed request or an unknown value leaves it hidden;
        // only "2" shows it, and "1" hides it.
        mUnreadDot.setVisibility(View.GONE);
        RequestParams params = new RequestParams("https://api.example/API/Notice_IsRead.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        jsonObject = jsonObject.getJSONObject("data");
                        String value = jsonObject.getString("Notice_IsRead");
                        if ("1".equals(value)) {
                            mUnreadDot.setVisibility(View.GONE);
                        } else  if ("2".equals(value)) {
                            mUnreadDot.setVisibility(View.VISIBLE);
                        }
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
     * 获取公告数据
     */
    private void getNoticeData() {
        // Sends only when a fetch has been armed and no earlier one is outstanding; otherwise the
        // request is dropped, not queued, e.g. with a fetch in flight a second resume just clears
        // isLoadNotice.
        if (isLoadNotice && isLoadNoticeSuccess) {
            isLoadNotice = false;
            isLoadNoticeSuccess = false;
            RequestParams params = new RequestParams("https://api.example/API/NoticeList_Newest.aspx?");
            params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
            x.http().post(params, new StringCallback(this) {
                @Override
                public void onResultSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.optString("success", "");
                        if ("1".equals(success)) {
                            // Each array element is re-read as a string and parsed separately into
                            // a NoticeListBean.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            ArrayList<NoticeListBean> beans = new ArrayList<>();
                            for (int i = 0, len = jsonArray.length(); i < len; i ++) {
                                beans.add(gson.fromJson(jsonArray.getString(i), NoticeListBean.class));
                            }
                            // An empty list shows nothing; otherwise all newest notices go into
                            // one popup.
                            if (beans.size() > 0) {
                                showNoticeDialog(beans);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e("onSuccess", e);
                    }
                    // Reset after parsing, even when parsing failed, so the next armed call can
                    // send again.
                    isLoadNoticeSuccess = true;
                }

                @Override
                public void onLoginInvalid() {
                    super.onLoginInvalid();
                    isLoadNoticeSuccess = true;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    isLoadNoticeSuccess = true;
                    LogUtil.e("onError", ex);
                }

            });
        } else {
            isLoadNotice = false;
        }
    }

    /**
     * 显示弹框
     * @param newNotices
     */
    private void showNoticeDialog(List<NoticeListBean> newNotices) {
        // The popup cannot be dismissed by back or outside taps; it is shown through the support
        // fragment manager with an empty tag.
        AnnouncementPopupWindowDialog dialog = new AnnouncementPopupWindowDialog(this, newNotices);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onNewMessageCount(int count) {
        setZytxNumTvText(count);
    }

    /**
     * Adapter over the scheduleInfos field; each row shows date, weekday, shift and work time, the
     * point and post names, and buttons whose state follows the row's check statuses.
     */
    private class MyLvAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        /**
         * One Calendar is reused for every row, only to derive the weekday.
         */
        private Calendar cal = Calendar.getInstance();

        @Override
        public int getCount() {
            return scheduleInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return scheduleInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // View-holder recycling: the view lookups happen once per inflated row and are reused
            // through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_work_info, viewGroup, false);
                holder = new ViewHolder();

                holder.pbTimeTv = (TextView) convertView.findViewById(R.id.pbTimeTv);
                holder.pbAddressTv = (TextView) convertView.findViewById(R.id.pbAddressTv);
                holder.pbRemarkTv = (TextView) convertView.findViewById(R.id.pbRemarkTv);
                holder.sgciTv = (TextView) convertView.findViewById(R.id.sgciTv);
                holder.xgciTv = (TextView) convertView.findViewById(R.id.xgciTv);
                holder.startWorkTv = (TextView) convertView.findViewById(R.id.startWorkTv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Start time is in seconds; the L suffix keeps the conversion to milliseconds in long
            // arithmetic, where int arithmetic would overflow for values above 2,147,483 seconds.
            cal.setTimeInMillis(scheduleInfos.get(position).getStartTime() * 1000L);
            holder.pbTimeTv.setText(AppUtil.getUnixTimeToString(scheduleInfos.get(position).getStartTime(), "yyyy-MM-dd")
                    + "   " + AppUtil.getWeek(cal.get(Calendar.DAY_OF_WEEK)) + "\n" + scheduleInfos.get(position).getPostClassName()
                    + "      " + scheduleInfos.get(position).getWorkTime());
            holder.pbAddressTv.setText(scheduleInfos.get(position).getPointName());
            holder.pbRemarkTv.setText(scheduleInfos.get(position).getPostName());

            // Post type "2" rows show a single start button that checks in with the SG_YD flag;
            // the button is disabled once the up status is "1".
            if ("2".equals(scheduleInfos.get(position).getPostType())) {//活动服务
                holder.sgciTv.setVisibility(View.INVISIBLE);
                holder.xgciTv.setVisibility(View.INVISIBLE);
                holder.startWorkTv.setVisibility(View.VISIBLE);
                if ("1".equals(scheduleInfos.get(position).getCheckWorkStatusUp())) {
                    holder.startWorkTv.setEnabled(false);
                } else {
                    holder.startWorkTv.setEnabled(true);
                }
                holder.startWorkTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The location comes from the status service's static field; while it is
                        // null, the button only shows a toast.
                        if (AppStatusService.bdLocation != null) {
                            showCheckingInInfoDialog(position, scheduleInfos.get(position), CheckingInInfoDialogFragment.FLAG_WORK_SG_YD);
                        } else {
                            toast("正在获取位置，请稍后在试！（请确保应用拥有获取位置权限）");
                        }
                    }
                });

            } else {
                holder.startWorkTv.setVisibility(View.INVISIBLE);
                holder.sgciTv.setVisibility(View.VISIBLE);
                holder.xgciTv.setVisibility(View.VISIBLE);
                // Up status "1" disables the button and keeps its label, "3" disables it and shows
                // a timed-out label, and anything else enables it. Disabled buttons get no new
                // listener, and a recycled row's old listener cannot fire because disabled views
                // ignore clicks.
                if ("1".equals(scheduleInfos.get(position).getCheckWorkStatusUp())) {
                    holder.sgciTv.setEnabled(false);
                    holder.sgciTv.setText("上班");
                } else if ("3".equals(scheduleInfos.get(position).getCheckWorkStatusUp())) {
                    holder.sgciTv.setEnabled(false);
                    holder.sgciTv.setText("已超时");
                } else {
                    holder.sgciTv.setEnabled(true);
                    holder.sgciTv.setText("上班");
                    holder.sgciTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppStatusService.bdLocation != null) {
                                showCheckingInInfoDialog(position, scheduleInfos.get(position), CheckingInInfoDialogFragment.FLAG_WORK_SG);
                            } else {
                                toast("正在获取位置，请稍后在试！（请确保应用拥有获取位置权限）");
                            }
                        }
                    });
                }

                // The down status follows the same three-way rule, using the XG flag.
                if ("1".equals(scheduleInfos.get(position).getCheckWorkStatusDown())) {
                    holder.xgciTv.setEnabled(false);
                    holder.xgciTv.setText("下班");
                } else if ("3".equals(scheduleInfos.get(position).getCheckWorkStatusDown())) {
                    holder.xgciTv.setEnabled(false);
                    holder.xgciTv.setText("已超时");
                } else {
                    holder.xgciTv.setEnabled(true);
                    holder.xgciTv.setText("下班");
                    holder.xgciTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppStatusService.bdLocation != null) {
                                showCheckingInInfoDialog(position, scheduleInfos.get(position), CheckingInInfoDialogFragment.FLAG_WORK_XG);
                            } else {
                                toast("正在获取位置，请稍后在试！（请确保应用拥有获取位置权限）");
                            }
                        }
                    });

                }
            }

            return convertView;
        }

    }

    /**
     * 检查定位和相机权限后校验排班时间
     * @param position
     * @param userScheduleInfo
     * @param flagWork
     */
    private void showCheckingInInfoDialog(final int position, final UserScheduleInfo userScheduleInfo, final int flagWork) {

        // Location permission is checked first and ends the flow with a hint if missing; camera
        // permission is then checked through a callback, and only a grant continues.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AppUtil.showAlertDialog1(MainActivity.this, "提示", "应用需要确认您当前的位置以便进行考勤，" +
                    "请在系统或权限管理软件中授予应用获取当前位置权限！", null);
            return;
        }
        CameraPermissionCompat.checkCameraPermission(MainActivity.this, new CameraPermissionCompat.OnCameraPermissionListener() {
            @Override
            public void onGrantResult(boolean isGranted) {
                if (!isGranted) {
                    AppUtil.showAlertDialog1(MainActivity.this, "提示", "应用需要调用相机进行人脸考勤，" +
                            "请在系统或权限管理软件中授予应用调用相机权限！", null);
                    return;
                }
                // showForwardCheckinginDialog writes the early-leave remark into this same object,
                // so clearing it keeps an old remark from staying set on a later attempt for the
                // row.
                userScheduleInfo.setMemo("");// 设置备注为空
                checkScheduleTime(position, userScheduleInfo, flagWork);

            }
        });

    }

    /**
     * Caches a row's views: sgciTv and xgciTv serve normal posts, and startWorkTv serves post type
     * "2".
     */
    private class ViewHolder {
        public TextView pbTimeTv;
        public TextView pbAddressTv;
        public TextView pbRemarkTv;
        public TextView sgciTv;//上岗考勤
        public TextView xgciTv;//下岗考勤
        public TextView startWorkTv;//上岗考勤
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the drawer open, back only closes it and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double press to leave: a press more than 2000 ms after the last hint shows the hint
            // and records the time, and a press within 2000 ms finishes. For example, presses at 0
            // and 1500 ms finish, while presses at 0 and 2500 ms show the hint twice.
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
     * 考勤失败提示
     * @param msg
     */
    private void showCheckinginErrorDialog(String msg) {
        // Shows the server message in a dismissable dialog; close and confirm both just dismiss
        // it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkingin_error);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.submitTv).setOnClickListener(onClickListener);
        TextView msgTv = (TextView) dialog.findViewById(R.id.msgTv);
        msgTv.setText(msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 获取排班时间校验值
     * @param position
     * @param userScheduleInfo
     * @param flagWork
     */
    private void checkScheduleTime(final int position, final UserScheduleInfo userScheduleInfo, final int flagWork) {
        // Asks the server whether the shift can be checked now; type "1" covers both up-check
        // flags (SG and SG_YD), and every other flag sends "2".
        RequestParams params = new RequestParams("https://api.example/API/CheckScheduleTime.aspx?");
        params.addBodyParameter("schedule_id", userScheduleInfo.getScheduleID());
        if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG || flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD) {
            params.addBodyParameter("type", "1");
        } else {
            params.addBodyParameter("type", "2");
        }
        // The request handle is passed to the progress dialog shown below, which each success or
        // error path then dismisses.
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // Success opens the check-in fragment directly with the schedule, flag,
                    // position and the current location.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        CheckingInInfoDialogFragment checkingInInfoDialogFragment = new CheckingInInfoDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("userScheduleInfo", userScheduleInfo);
                        bundle.putInt("flagWork", flagWork);
                        bundle.putInt("position", position);
                        checkingInInfoDialogFragment.setArguments(bundle);
                        checkingInInfoDialogFragment.setBdLocation(AppStatusService.bdLocation);
                        checkingInInfoDialogFragment.show(getSupportFragmentManager(), checkingInInfoDialogFragment.getClass().getSimpleName());
                    } else {
                        // Otherwise data selects a follow-up: 1 shows a hint dialog, 2 the
                        // early-leave dialog, 3 to 6 two-button choices, and anything else the
                        // error dialog with msg.
                        String msg = jsonObject.optString("msg", "");
                        final String data = jsonObject.optString("data", "");
                        if ("1".equals(data)) {// 无法考勤提示
                            showCheckinginHintDialog(position, userScheduleInfo, msg, flagWork);
                        } else if ("2".equals(data)) {// 申请提前考勤
                            showForwardCheckinginDialog(position, userScheduleInfo, msg, null);
                        } else if ("3".equals(data)) {// 允许连班考勤或下班考勤
                            // Code 3: the left button opens the fragment as a continuous check-in,
                            // with the whole schedule list and the CONTINUE_FLAG marker; the right
                            // button opens a plain one without the list.
                            AppUtil.showUserDialog(MainActivity.this, "提示", msg, "连班考勤", "下班考勤", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {// 左侧按钮
                                    CheckingInInfoDialogFragment checkingInInfoDialogFragment = new CheckingInInfoDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("userScheduleInfo", userScheduleInfo);
                                    bundle.putParcelableArrayList("scheduleInfos", scheduleInfos);
                                    bundle.putInt("flagWork", flagWork);
                                    bundle.putInt("position", position);
                                    bundle.putString(CONTINUE_FLAG, CONTINUE_FLAG);
                                    checkingInInfoDialogFragment.setArguments(bundle);
                                    checkingInInfoDialogFragment.setBdLocation(AppStatusService.bdLocation);
                                    checkingInInfoDialogFragment.show(getSupportFragmentManager(), checkingInInfoDialogFragment.getClass().getSimpleName());
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {// 右侧按钮
                                    CheckingInInfoDialogFragment checkingInInfoDialogFragment = new CheckingInInfoDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("userScheduleInfo", userScheduleInfo);
                                    bundle.putInt("flagWork", flagWork);
                                    bundle.putInt("position", position);
                                    checkingInInfoDialogFragment.setArguments(bundle);
                                    checkingInInfoDialogFragment.setBdLocation(AppStatusService.bdLocation);
                                    checkingInInfoDialogFragment.show(getSupportFragmentManager(), checkingInInfoDialogFragment.getClass().getSimpleName());
                                }
                            }, true, true);
                        } else if ("4".equals(data)) {// 仅允许下班考勤
                            // Code 4 passes no left listener; the right button opens the fragment
                            // with the schedule list but without the continuous marker.
                            AppUtil.showUserDialog(MainActivity.this, "提示", msg, "连班考勤", "下班考勤", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {// 右侧按钮
                                    CheckingInInfoDialogFragment checkingInInfoDialogFragment = new CheckingInInfoDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("userScheduleInfo", userScheduleInfo);
                                    bundle.putParcelableArrayList("scheduleInfos", scheduleInfos);
                                    bundle.putInt("flagWork", flagWork);
                                    bundle.putInt("position", position);
                                    checkingInInfoDialogFragment.setArguments(bundle);
                                    checkingInInfoDialogFragment.setBdLocation(AppStatusService.bdLocation);
                                    checkingInInfoDialogFragment.show(getSupportFragmentManager(), checkingInInfoDialogFragment.getClass().getSimpleName());
                                }
                            }, false, true);
                        } else if ("5".equals(data)) {//允许连班考勤或申请提前考勤
                            // Code 5: the left button is the same continuous check-in as code 3;
                            // the right button opens the early-leave dialog with the msg1 text,
                            // read at click time from the final jsonObject.
                            AppUtil.showUserDialog(MainActivity.this, "提示", msg, "连班考勤", "下班考勤", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {//左侧考勤
                                    CheckingInInfoDialogFragment checkingInInfoDialogFragment = new CheckingInInfoDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("userScheduleInfo", userScheduleInfo);
                                    bundle.putParcelableArrayList("scheduleInfos", scheduleInfos);
                                    bundle.putInt("flagWork", flagWork);
                                    bundle.putInt("position", position);
                                    bundle.putString(CONTINUE_FLAG, CONTINUE_FLAG);
                                    checkingInInfoDialogFragment.setArguments(bundle);
                                    checkingInInfoDialogFragment.setBdLocation(AppStatusService.bdLocation);
                                    checkingInInfoDialogFragment.show(getSupportFragmentManager(), checkingInInfoDialogFragment.getClass().getSimpleName());
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {//右侧申请考勤
                                    showForwardCheckinginDialog(position, userScheduleInfo, jsonObject.optString("msg1", ""), null);
                                }
                            }, true, true);
                        } else if ("6".equals(data)) {//仅允许申请考勤
                            // Code 6 passes no left listener and offers only the early-leave
                            // dialog with msg1.
                            AppUtil.showUserDialog(MainActivity.this, "提示", msg, "连班考勤", "下班考勤", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {//申请考勤
                                    showForwardCheckinginDialog(position, userScheduleInfo, jsonObject.optString("msg1", ""), null);
                                }
                            }, false, true);
                        } else {
                            showCheckinginErrorDialog(msg);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed answer still falls through to dismissing the progress dialog.
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }

        });
        // Shown right after the request is started, with its cancel handle.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * 提前下班
     * @param position
     * @param userScheduleInfo
     * @param msg
     * @param data
     */
    private void showForwardCheckinginDialog(final int position, final UserScheduleInfo userScheduleInfo,  final String msg, final String data) {
        // Collects a mandatory early-leave remark, then starts a down check (FLAG_WORK_XG)
        // whatever the flag of the button that led here; the data argument is stored under
        // CONTINUE_FLAG, and every caller shown passes null.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forward_checkingin);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.clearTv).setOnClickListener(onClickListener);
        final TextView msgTv = (TextView) dialog.findViewById(R.id.msgTv);
        msgTv.setText(msg);

        final EditText remarkEt = (EditText) dialog.findViewById(R.id.remarkEt);
        dialog.findViewById(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only remark keeps the dialog open with a toast; the
                // trimmed text becomes the schedule's memo.
                if (TextUtils.isEmpty(remarkEt.getText().toString().trim())) {
                    toast("请填写提前下班备注！");
                    return;
                }
                dialog.dismiss();

                userScheduleInfo.setMemo(remarkEt.getText().toString().trim());
                CheckingInInfoDialogFragment checkingInInfoDialogFragment = new CheckingInInfoDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("userScheduleInfo", userScheduleInfo);
                bundle.putInt("flagWork", CheckingInInfoDialogFragment.FLAG_WORK_XG);
                bundle.putInt("position", position);
                bundle.putString(CONTINUE_FLAG, data);
                checkingInInfoDialogFragment.setArguments(bundle);
                checkingInInfoDialogFragment.setBdLocation(AppStatusService.bdLocation);
                checkingInInfoDialogFragment.show(getSupportFragmentManager(), checkingInInfoDialogFragment.getClass().getSimpleName());
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 考勤提示
     * @param position
     * @param userScheduleInfo
     * @param msg
     */
    private void showCheckinginHintDialog(final int position, final UserScheduleInfo userScheduleInfo, String msg, final int flagWork) {
        // Hint dialog for data code 1: it shows msg but still lets the user continue with the
        // original flag through submit.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkingin_hint);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.clearTv).setOnClickListener(onClickListener);
        TextView msgTv = (TextView) dialog.findViewById(R.id.msgTv);

        // Two placeholder characters colored transparent act as a first-line indent before the
        // appended message.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("缩进");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),
                0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msgTv.setText(spannableStringBuilder);
        msgTv.append(msg);

        dialog.findViewById(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CheckingInInfoDialogFragment checkingInInfoDialogFragment = new CheckingInInfoDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("userScheduleInfo", userScheduleInfo);
                bundle.putInt("flagWork", flagWork);
                bundle.putInt("position", position);
                checkingInInfoDialogFragment.setArguments(bundle);
                checkingInInfoDialogFragment.setBdLocation(AppStatusService.bdLocation);
                checkingInInfoDialogFragment.show(getSupportFragmentManager(), checkingInInfoDialogFragment.getClass().getSimpleName());
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示完善资料的dialog
     */
    private void showCheckUserInfoDialog() {
        // Offers to open the profile check with request code 1010 and arms a notice fetch for the
        // return; close and no only dismiss.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_user_info);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.noTv).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isLoadNotice = true;
                animStartActivityForResult(new Intent(MainActivity.this, CheckUserInfoActivity.class), 1010);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 当前时区是否为中国标准时间
     */
    private boolean isGMT_8() {
        // Compares the default time zone's Chinese display name with the fixed name for China
        // Standard Time, so the result depends on the device's localized zone names.
        return "中国标准时间".equals(getDefTimeZoneName());
    }

    private String getDefTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(new Locale("zh"));
    }

    /**
     * 提示用户设置时区
     * @param timeZoneName
     */
    private void showUserDialog(String timeZoneName) {
        // Shows the current zone name in the message, and on confirm opens the system date
        // settings through the DATE_SETTINGS action.
        final Dialog dialog = new Dialog(this, R.style.UserDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_gmt_8_hint_layout);
        TextView contentTv = (TextView) dialog.findViewById(R.id.contentTv);
        contentTv.setText("您手机的当前时区是 ");
        contentTv.append(timeZoneName);
        contentTv.append(" 。请设置成时区 “中国北京时间”。点击 确定 去设置。");
        dialog.findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.DATE_SETTINGS");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * PermissionGen calls these for the denied and granted results of REQUECT_CODE_LOCATION.
     */
    @PermissionFail(requestCode = REQUECT_CODE_LOCATION)
    public void doFailSomething() {
    }

    @PermissionSuccess(requestCode = REQUECT_CODE_LOCATION)
    public void doSomething() {
    }

    @Override
    public void onDestroy() {
        // Unregisters the message-count listener registered in onCreate.
        super.onDestroy();
        ((MyApplication) getApplication()).removeNewMessageCountListener();

        AppConFileUtil appConFileUtil = new AppConFileUtil(this);
        String tbdScheduleId = appConFileUtil.getUserValue("TBD_schedule_id");
        String tbdTime = appConFileUtil.getUserValue("TBD_TIME");
        // Both stored values must be non-empty to keep the status service running after this
        // screen is gone, e.g. a stored schedule id with an empty time still stops it.
        if (TextUtils.isEmpty(tbdScheduleId) || TextUtils.isEmpty(tbdTime)) {// 如果缺少某一个条件就关闭服务
            stopService(new Intent(this, AppStatusService.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//考勤后回调，回调成功就去刷新数据
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. The attendance flags match here because downloadFeature
        // starts the face check with flagWork as its request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == CheckingInInfoDialogFragment.FLAG_WORK_SG || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG
                    || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG_YD) {
                srl.setRefreshing(true);
                loadData();
            } else if (REQUECT_CODE_YDKQ == requestCode) {
                // The extras carry the same four values the check-in fragment received; the
                // continue marker defaults to null when absent.
                downloadFeature(data.getExtras().getParcelable("userScheduleInfo"),
                        data.getExtras().getInt("flagWork"), data.getExtras().getInt("position"), data.getExtras().getString(CONTINUE_FLAG, null));
            } else if (1010 == requestCode) {
                xxhcRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检查相机可用后进入人脸考勤
     * @param userScheduleInfo
     * @param flagWork
     * @param position
     * @param continueFlag
     */
    private void downloadFeature(UserScheduleInfo userScheduleInfo, int flagWork, int position, String continueFlag) {
        // Opens and immediately releases camera 0 as an availability probe, so the face-check
        // screen can open it; any failure shows a hint and stops.
        try {
            Camera mCamera = Camera.open(0);
            mCamera.stopPreview();
            mCamera.release();
        } catch (Exception e) {
            LogUtil.e("打开摄像头失败！", e);
            AppUtil.showAlertDialog1(this, "提示", "调用相机失败，" +
                    "请在系统或权限管理软件中授予应用调用相机权限，或者检查相机是否已在其它应用中打开，如已打开请先关闭相机后重试！", null);
            return;
        }

        // Arms a notice fetch for the return and forwards the schedule, flag, position, continue
        // marker and full list; the flag doubles as the request code read in onActivityResult.
        isLoadNotice = true;
        Intent intent = new Intent(MainActivity.this, FaceCheckingActivity.class);
        intent.putExtra("userScheduleInfo", userScheduleInfo);
        intent.putExtra("flagWork", flagWork);
        intent.putExtra("position", position);
        intent.putExtra(CONTINUE_FLAG, continueFlag);
        intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);
        animStartActivityForResult(intent, flagWork);
    }
}
