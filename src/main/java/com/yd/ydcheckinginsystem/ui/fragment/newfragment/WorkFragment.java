/*
 * Builds the worker's home screen and drives the attendance check-in flow from it. commonLoadData
 * first asks the server whether the current time is accepted, and only then calls loadMainData,
 * which fills the header cards, the seven-day strip (initDateDayView, then initDayPostListView)
 * and the schedule list that WorkRvAdapter shares through scheduleInfos. A check-in button goes
 * through showCheckingInInfoDialog for permissions, then checkScheduleTime, which lets the
 * server's answer pick a dialog or the map screen. onActivityResult then sends the user on to the
 * remark screen or to face checking, and reloads when a check-in finishes. The isLoading flag
 * keeps two loads from overlapping.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.Service.UploadActionLogService;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.SchedulePoint;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.CheckUserInfoActivity;
import com.yd.ydcheckinginsystem.ui.activity.CheckingLocalMapActivity;
import com.yd.ydcheckinginsystem.ui.activity.FaceCheckingActivity;
import com.yd.ydcheckinginsystem.ui.activity.MemberShareInfoActivity;
import com.yd.ydcheckinginsystem.ui.activity.MessageCenterActivity;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.activity.ScanCodeActivity;
import com.yd.ydcheckinginsystem.ui.activity.SoonRemovePointActivity;
import com.yd.ydcheckinginsystem.ui.activity.YdkqRemarkActivity;
import com.yd.ydcheckinginsystem.ui.activity.complaint.ComplaintAddActivity;
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealMedia;
import com.yd.ydcheckinginsystem.ui.fragment.CheckingInInfoDialogFragment;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.DailyPatrolActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.PleaseSelectTheTypeOfWorkActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.ViewDailyPatrolReportActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.ViewWorkReportActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.WorkContentActivity2nd;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.WorkingSituationActivity;
import com.yd.ydcheckinginsystem.ui.modular.personal_task.activity.PersonalTaskActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.RecruitRanksInfoActivity;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorManageActivity;
import com.yd.ydcheckinginsystem.ui.modular.visitor.activity.VisitorSelectPostActivity;
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.VisitorCustomInfo;
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.VisitorInfoUtilKt;
import com.yd.ydcheckinginsystem.ui.modular.work_pic.activity.WorkPicMainActivity;
import com.yd.ydcheckinginsystem.util.AppUpdateUtil;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.AttendanceLogUtil;
import com.yd.ydcheckinginsystem.util.CameraPermissionCompat;
import com.yd.ydcheckinginsystem.util.InputFilterEmoji;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView and ViewInject annotations name the layout and the view each field is
 * bound to. The fields are read from onViewCreatedInit on.
 */
@ContentView(R.layout.fragment_work) public class WorkFragment
    extends BaseFragment {

  /**
   * Created in onCreate from the host activity. It inflates the day-strip rows, the empty-day view
   * and the point header views, all with no parent.
   */
  private LayoutInflater inflater;
  @ViewInject(R.id.abl) private AppBarLayout abl;
  @ViewInject(R.id.contentView) private View contentView;
  @ViewInject(R.id.teamClaimNumTv) private TextView teamClaimNumTv;
  @ViewInject(R.id.teamVacancyTv) private TextView teamVacancyTv;
  @ViewInject(R.id.teamNumTv) private TextView teamNumTv;
  @ViewInject(R.id.teamCl) private ConstraintLayout teamCl;
  @ViewInject(R.id.userStutasTv) private TextView userStutasTv;
  @ViewInject(R.id.userCaptainTv) private TextView userCaptainTv;
  @ViewInject(R.id.userNoPostTv) private TextView userNoPostTv;
  @ViewInject(R.id.pointNameTv) private TextView pointNameTv;
  @ViewInject(R.id.checkTaskTv) private TextView checkTaskTv;
  @ViewInject(R.id.taskInfoTv) private TextView taskInfoTv;
  @ViewInject(R.id.taskTitleTv) private TextView taskTitleTv;
  @ViewInject(R.id.dateTv) private TextView dateTv;

  @ViewInject(R.id.dayTv1) private TextView dayTv1;
  @ViewInject(R.id.dayYcIv1) private ImageView dayYcIv1;
  @ViewInject(R.id.dayTv2) private TextView dayTv2;
  @ViewInject(R.id.dayYcIv2) private ImageView dayYcIv2;
  @ViewInject(R.id.dayTv3) private TextView dayTv3;
  @ViewInject(R.id.dayYcIv3) private ImageView dayYcIv3;
  @ViewInject(R.id.dayTv4) private TextView dayTv4;
  @ViewInject(R.id.dayYcIv4) private ImageView dayYcIv4;
  @ViewInject(R.id.dayTv5) private TextView dayTv5;
  @ViewInject(R.id.dayYcIv5) private ImageView dayYcIv5;
  @ViewInject(R.id.dayTv6) private TextView dayTv6;
  @ViewInject(R.id.dayYcIv6) private ImageView dayYcIv6;
  @ViewInject(R.id.dayTv7) private TextView dayTv7;
  @ViewInject(R.id.dayYcIv7) private ImageView dayYcIv7;

  /**
   * Filled in onViewCreatedInit in strip order, so index 0 to 6 matches the index into
   * timeItemList. changeDayPostSel reads and repaints these entries by index.
   */
  private TextView[] dayPostViews;
  /**
   * Index of the day that is painted as selected. It starts at 6, the last of the seven days, and
   * initDateDayView sets it back to 6 on every load, because that method paints the seventh view
   * as selected.
   */
  private int selDayPos = 6;
  /**
   * Resolved once in onCreate: white text marks the selected day and gray text marks the others.
   */
  private int text_gray_9, text_white;
  @ViewInject(R.id.dayPostListLl) private LinearLayout dayPostListLl;
  @ViewInject(R.id.picWorkRecordIv) private ImageView picWorkRecordIv;
  @ViewInject(R.id.workReportInfoTv) private TextView workReportInfoTv;
  @ViewInject(R.id.importantMessageTv) private TextView importantMessageTv;
  @ViewInject(R.id.importantMessageLl) private LinearLayout importantMessageLl;
  @ViewInject(R.id.workRv) private RecyclerView workRv;
  /**
   * The adapter is built over this same list instance, so a clear or addAll on it must be followed
   * by notifyDataSetChanged. The whole list is also passed as an extra to the continuous-shift
   * check-in and face-checking screens.
   */
  private ArrayList<UserScheduleInfo> scheduleInfos;
  private WorkRvAdapter workRvAdapter;

  @ViewInject(R.id.qlyxCl) private View qlyxCl;
  @ViewInject(R.id.qlyxInfoTv) private TextView qlyxInfoTv;
  @ViewInject(R.id.qlyxTitTv) private TextView qlyxTitTv;
  @ViewInject(R.id.activityTimeTv) private TextView activityTimeTv;
  @ViewInject(R.id.activityMemoTv) private TextView activityMemoTv;
  @ViewInject(R.id.shareDayTv1) private TextView shareDayTv1;
  @ViewInject(R.id.shareDayTv2) private TextView shareDayTv2;
  @ViewInject(R.id.shareDayTv3) private TextView shareDayTv3;
  @ViewInject(R.id.shareDayTv4) private TextView shareDayTv4;
  @ViewInject(R.id.shareDayTv5) private TextView shareDayTv5;
  /**
   * Kept from the last load that had a non-empty ActivityCycleTitle and forwarded to
   * MemberShareInfoActivity. Until such a load they stay null.
   */
  private String ActivityCycleStartTime;
  private String ActivityCycleEndTime;
  /**
   * Task count from the last successful load. When it is zero or less, opening the task screen
   * adds the "isClose" extra.
   */
  private int TaskCount;
  @ViewInject(R.id.removePointLl) private View removePointLl;
  @ViewInject(R.id.removePointTv) private TextView removePointTv;
  @ViewInject(R.id.removePointLv) private View removePointLv;

  //    访客相关
  @ViewInject(R.id.visitorCl) private View visitorCl;
  @ViewInject(R.id.visitorInfoTv) private TextView visitorInfoTv;

  /**
   * Request code for CheckingLocalMapActivity; onActivityResult uses it to read the map screen's
   * returned Bundle.
   */
  private final int REQUEST_CODE_CHECKING_MAP = 1523;
  /**
   * Cleared the first time the server reports Is_Check_UserInfo as "2". This limits the user-info
   * dialog to one showing per fragment instance, even though loads repeat on every refresh.
   */
  private boolean isFirstOpen = true;
  /**
   * Sum of UnPushFeedBackCount and LeaveCount from the last load. It stays 0 until a load
   * succeeds, which keeps the important-message row hidden.
   */
  private int zytxNum = 0;
  @ViewInject(R.id.hasXunJianPointLl) private View hasXunJianPointLl;

  /**
   * Set by commonLoadData and cleared in each callback branch of both requests that ends the load.
   * A refresh that arrives while a load is running is dropped instead of clearing the list a
   * second time.
   */
  private boolean isLoading = false;

  /**
   * The seven-entry TimeItemList array from the last load. initDayPostListView reads a day's
   * ScheduleItemList from it each time a day is tapped.
   */
  private JSONArray timeItemList;

  /**
   * Resolves the inflater and the two text colors before any view exists, because initDateDayView
   * and changeDayPostSel use them once data arrives.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inflater = LayoutInflater.from(getActivity());
    text_gray_9 = ContextCompat.getColor(getActivity(), R.color.text_gray_9);
    text_white = ContextCompat.getColor(getActivity(), R.color.text_white);
  }

  /**
   * Sets up the toolbar, the refresh gesture, the title, the day-strip click handlers and the
   * schedule list, then queues the first load.
   */
  @Override public void onViewCreatedInit() {
    super.onViewCreatedInit();
    // 初始化UI
    setSwipeRefreshEnable(true);
    setReturnBtnEnabled(false);
      setToolsTvEnabled(true);
      setToolsTvText("投诉与建议");
      // Most navigation in this fragment sets NewMainActivity.isLoadNotice to true before starting
      // the next screen, as this toolbar action does for the complaint screen.
      setToolsTvOnClick(v->{
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        Intent intent = new Intent(getActivity(), ComplaintAddActivity.class);
        animStartActivity(intent);
      });

    // Pull-to-refresh is turned on only while the app bar is fully expanded (offset 0 or more).
    // Any upward collapse gives a negative offset and turns it off.
    abl.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
      if (verticalOffset >= 0) {
        getSrl().setEnabled(true);
      } else {
        getSrl().setEnabled(false);
      }
    });

    // The title joins the user's true name with AppUtil.textIsEmpty applied to the origin place.
    // It reads the user held by MyApplication, so that user must already be set when this view is
    // created.
    User user = ((MyApplication) getActivity().getApplication()).user;
    setTitle(user.getTrueName() + AppUtil.textIsEmpty(user.getOriginPlace()));

    // The order here must match the index passed by each click handler below and the index of
    // TimeItemList, for example dayTv3 at index 2.
    dayPostViews = new TextView[] {
        dayTv1, dayTv2, dayTv3, dayTv4, dayTv5, dayTv6, dayTv7
    };
    dayTv1.setOnClickListener(v -> changeDayPostSel(0));
    dayTv2.setOnClickListener(v -> changeDayPostSel(1));
    dayTv3.setOnClickListener(v -> changeDayPostSel(2));
    dayTv4.setOnClickListener(v -> changeDayPostSel(3));
    dayTv5.setOnClickListener(v -> changeDayPostSel(4));
    dayTv6.setOnClickListener(v -> changeDayPostSel(5));
    dayTv7.setOnClickListener(v -> changeDayPostSel(6));

    // The adapter keeps a reference to this list rather than a copy of it, so later changes made
    // in loadMainData show up after notifyDataSetChanged.
    scheduleInfos = new ArrayList<>();
    workRvAdapter = new WorkRvAdapter(scheduleInfos);

    workRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    workRv.setAdapter(workRvAdapter);

    // With zytxNum still 0 this hides the important-message row until the first load reports a
    // count.
    setZytxNumTvText(zytxNum);

    // Posting to the RecyclerView's queue makes the first load run after the current setup pass,
    // not inside it.
    workRv.post(() -> {
      commonLoadData();
    });
  }

  /**
   * The row is shown only when both conditions hold: a positive count and a user whose
   * Is_Point_Charge is "1". For example, a count of 3 for a user whose value is "2" still hides
   * it.
   */
  private void setZytxNumTvText(int num) {
    if (num > 0 && "1".equals(((MyApplication) getActivity().getApplication()).user.getIs_Point_Charge())) {
      importantMessageLl.setVisibility(View.VISIBLE);
      importantMessageTv.setText(String.format("有 %d 条重要消息需要处理", num));
    } else {
      importantMessageLl.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the user-info screen with request 1010, the same code the check-user-info dialog uses.
   * onActivityResult has no RESULT_OK branch for 1010, so only its result-code branches can react.
   */
  @Event(value = R.id.xxhcRl)
  private void xxhcRlOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), CheckUserInfoActivity.class);
      animStartActivityForResult(intent, 1010);
  }

  /**
   * Request 2018 is shared by many screens here and has no RESULT_OK branch. Only the 8558, 183
   * and 184 result codes have any effect after it.
   */
  @Event(value = R.id.workReportCheckTv)
  private void workReportCheckTvOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), WorkingSituationActivity.class);
      animStartActivityForResult(intent, 2018);
  }

  @Event(value = R.id.importantMessageInfoTv)
  private void importantMessageInfoTvOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
      animStartActivityForResult(intent, 2018);
  }

  /**
   * Request 3854 is reloaded on RESULT_OK, so team changes show up once the recruiting screen
   * returns.
   */
  @Event(value = R.id.checkTeamTv)
  private void checkTeamTvOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), RecruitRanksInfoActivity.class);
      animStartActivityForResult(intent, 3854);
  }

  /**
   * Forwards the activity cycle bounds stored by the last load; they are null if no cycle has been
   * loaded yet.
   */
  @Event(value = R.id.qlyxInfoTv)
  private void qlyxInfoTvOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), MemberShareInfoActivity.class);
    intent.putExtra("ActivityCycleStartTime", ActivityCycleStartTime);
    intent.putExtra("ActivityCycleEndTime", ActivityCycleEndTime);
      animStartActivityForResult(intent, 2018);
  }

  /**
   * Switches NewMainActivity to page 3 for users whose Is_Point_Charge is "1" and to page 2 for
   * everyone else.
   */
  @Event(value = R.id.goShareTv)
  private void goShareTvOnClick(View v) {
    User user =
        ((MyApplication) getActivity().getApplication()).user;
    if ("1".equals(user.getIs_Point_Charge())) {
      ((NewMainActivity) getActivity()).setCurrPage(3);
    } else {
      ((NewMainActivity) getActivity()).setCurrPage(2);
    }
  }

  /**
   * When the last load reported no tasks, the task screen receives "isClose" set to "1".
   */
  @Event(value = R.id.checkTaskTv)
  private void checkTaskTvOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), PersonalTaskActivity.class);
    if (TaskCount <= 0) {
      intent.putExtra("isClose", "1");
    }
      animStartActivityForResult(intent, 2018);
  }

  @Event(value = R.id.checkRemovePointTv)
  private void checkRemovePointTvOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    animStartActivityForResult(new Intent(getActivity(), SoonRemovePointActivity.class), 2018);
  }

  /**
   * Starts a daily patrol report with schedule id "0" and an empty point number, rather than one
   * tied to a particular schedule row.
   */
  @Event(value = R.id.commitWorkXjbgFl) private void commitWorkXjbgFlOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), DailyPatrolActivity.class);
    intent.putExtra("scheduleId", "0");
    intent.putExtra("pointNo", "");
    animStartActivityForResult(intent, 2018);
  }

  @Event(value = R.id.checkWorkXjbgFl) private void checkWorkXjbgFlOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), ViewDailyPatrolReportActivity.class);
    intent.putExtra("scheduleId", "0");
    animStartActivityForResult(intent, 2018);
  }

  /**
   * Opens the work-photo screen with previous-page type 0 and an empty JSON array of earlier photo
   * names.
   */
  @Event(value = R.id.picWorkRecordIv)
  private void picWorkRecordIvOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    Intent intent = new Intent(getActivity(), WorkPicMainActivity.class);
    intent.putExtra("typeOfPreviousPage", 0);
    intent.putExtra("previousPhotosNameList", "[]");
      animStartActivityForResult(intent, 2018);
  }

  /**
   * The scanner's result comes back under REQUEST_CODE_SCAN and is handed to getVisitorToken. This
   * path does not set isLoadNotice.
   */
  @Event(value = R.id.scanVisitorFl)
  private void scanVisitorFlOnClick(View v) {
      animStartActivityForResult(new Intent(getActivity(), ScanCodeActivity.class),
          ScanCodeActivity.REQUEST_CODE_SCAN);
  }

  @Event(value = R.id.visitorInfoTv)
  private void visitorInfoTvOnClick(View v) {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    VisitorManageActivity.startNewActivity(this);
  }

  /**
   * The swipe gesture goes through commonLoadData, so a pull during a running load is ignored by
   * the isLoading check.
   */
  @Override public void onRefresh() {
    ((NewMainActivity) getActivity()).isLoadNotice = true;
    commonLoadData();
  }

  /**
   * The location permission is checked synchronously and stops the flow with an alert if it is
   * missing. The camera permission is checked through an async callback. The memo is cleared only
   * after both checks pass, because showForwardCheckinginDialog writes a remark into this same
   * object and a remark from an earlier attempt must not be sent again.
   */
  private void showCheckingInInfoDialog(final int position, final UserScheduleInfo userScheduleInfo,
      final int flagWork) {
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      AppUtil.showAlertDialog1(getActivity(), "提示",
          "应用需要确认您当前的位置以便进行考勤，请在系统设置或权限管理软件中授予应用获取当前位置权限！",
          null);
      return;
    }
    CameraPermissionCompat.checkCameraPermission(getActivity(), isGrant -> {
      if (isGrant == false){
        AppUtil.showAlertDialog1(getActivity(), "提示",
            "应用需要调用相机进行人脸考勤，请在系统设置或权限管理软件中授予应用调用相机权限！",
            null);
        return;
      }
      userScheduleInfo.setMemo("");
      checkScheduleTime(position, userScheduleInfo, flagWork);
    });
  }

  /**
   * Asks the server whether this schedule can be checked now: type "1" for the clock-in flags (SG
   * and SG_YD) and "2" for any other flag. A success of "1" goes straight to the map screen.
   * Otherwise the server's data code picks a dialog.
   */
  private void checkScheduleTime(final int position, final UserScheduleInfo userScheduleInfo,
      final int flagWork) {
    final String URL = "https://check.attendance.example/API/CheckScheduleTime.aspx?";
    RequestParams requestParams = new RequestParams(URL);
    requestParams.addBodyParameter("schedule_id", userScheduleInfo.getScheduleID());
    if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG
        || flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD) {
      requestParams.addBodyParameter("type", "1");
    } else {
      requestParams.addBodyParameter("type", "2");
    }
    // The progress dialog wraps the cancelable request, and both onSuccess and onError dismiss it.
    showProgressDialog("正在加载数据...", null, x.http().post(requestParams, new SimpleCommonCallback<String>() {
      @Override public void onSuccess(String result) {
        // Stays "0" when the server accepts the check. Otherwise it holds the server's data code,
        // which is written into the attendance log below.
        String resultCode = "0";
        try {
          JSONObject jsonObject = new JSONObject(result);
          if ("1".equals(jsonObject.optString("success", ""))) {
            Intent intent = new Intent(getActivity(), CheckingLocalMapActivity.class);
            intent.putExtra("userScheduleInfo", userScheduleInfo);
            intent.putExtra("flagWork", flagWork);
            intent.putExtra("position", position);
            animStartActivityForResult(intent, REQUEST_CODE_CHECKING_MAP);
          } else {
            String msg = jsonObject.optString("msg", "");
            resultCode = jsonObject.optString("data", "");
            // Code "1" shows a hint. Confirming it opens the map with the original flag and no
            // continueFlag.
            if ("1".equals(resultCode)) {
              showCheckinginHintDialog(position, userScheduleInfo, msg, flagWork);
            } else if ("2".equals(resultCode)) {
              // Code "2" goes straight to the early clock-out remark dialog. That dialog always
              // sends FLAG_WORK_XG, whatever flag the user pressed.
              showForwardCheckinginDialog(position, userScheduleInfo, msg, null);
            } else if ("3".equals(resultCode)) {
              // Code "3" offers both actions. The continuous-shift action passes the whole
              // schedule list plus continueFlag, while the clock-out action passes neither, so the
              // map screen can tell the two apart.
              AppUtil.showUserDialog(getActivity(), "提示", msg, "连班考勤", "下班考勤", view -> {
                // 添加日志：点击连班
                AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10008,
                    ((MyApplication) getActivity().getApplication()).user.getUserNO(),
                    System.currentTimeMillis(), "1",
                    userScheduleInfo.getScheduleID(), "点击连班，（正常连班）");
                Intent intent = new Intent(getActivity(), CheckingLocalMapActivity.class);
                intent.putExtra("userScheduleInfo", userScheduleInfo);
                intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);
                intent.putExtra("flagWork", flagWork);
                intent.putExtra("position", position);
                intent.putExtra("continueFlag", "continueFlag");
                animStartActivityForResult(intent, REQUEST_CODE_CHECKING_MAP);
              }, view -> {
                // 添加日志：点击下班
                AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10009,
                    ((MyApplication) getActivity().getApplication()).user.getUserNO(),
                    System.currentTimeMillis(), "1",
                    userScheduleInfo.getScheduleID(), "点击下班，（正常连班）");
                Intent intent = new Intent(getActivity(), CheckingLocalMapActivity.class);
                intent.putExtra("userScheduleInfo", userScheduleInfo);
                intent.putExtra("flagWork", flagWork);
                intent.putExtra("position", position);
                animStartActivityForResult(intent, REQUEST_CODE_CHECKING_MAP);
              }, true, true);
            } else if ("4".equals(resultCode)) {
              // Code "4" gives the continuous-shift button no handler, so the clock-out action is
              // the only one that does anything. Unlike code 3, this clock-out still carries the
              // schedule list.
              AppUtil.showUserDialog(getActivity(), "提示", msg, "连班考勤", "下班考勤", null, view -> {
                // 添加日志：点击下班
                AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10009,
                    ((MyApplication) getActivity().getApplication()).user.getUserNO(),
                    System.currentTimeMillis(), "1",
                    userScheduleInfo.getScheduleID(), "点击下班，（不可连班，但有连班情况）");
                Intent intent = new Intent(getActivity(), CheckingLocalMapActivity.class);
                intent.putExtra("userScheduleInfo", userScheduleInfo);
                intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);
                intent.putExtra("flagWork", flagWork);
                intent.putExtra("position", position);
                animStartActivityForResult(intent, REQUEST_CODE_CHECKING_MAP);
              }, false, true);
            } else if ("5".equals(resultCode)) {
              // Code "5" handles continuous shift the same way as code 3. Its clock-out first goes
              // through the early clock-out remark dialog, using the server's second message msg1.
              AppUtil.showUserDialog(getActivity(), "提示", msg, "连班考勤", "下班考勤", view -> {
                // 添加日志：点击连班
                AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10008,
                    ((MyApplication) getActivity().getApplication()).user.getUserNO(),
                    System.currentTimeMillis(), "1",
                    userScheduleInfo.getScheduleID(), "点击连班，（可连班或者提前下班）");
                Intent intent = new Intent(getActivity(), CheckingLocalMapActivity.class);
                intent.putExtra("userScheduleInfo", userScheduleInfo);
                intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);
                intent.putExtra("flagWork", flagWork);
                intent.putExtra("position", position);
                intent.putExtra("continueFlag", "continueFlag");
                animStartActivityForResult(intent, REQUEST_CODE_CHECKING_MAP);
              }, view -> {
                // 添加日志：点击下班
                AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10010,
                    ((MyApplication) getActivity().getApplication()).user.getUserNO(),
                    System.currentTimeMillis(), "1",
                    userScheduleInfo.getScheduleID(), "点击下班，（可连班或者提前下班）");
                showForwardCheckinginDialog(position, userScheduleInfo, jsonObject.optString("msg1", ""), null);
              }, true, true);
            } else if ("6".equals(resultCode)) {
              AppUtil.showUserDialog(getActivity(), "提示", msg, "连班考勤", "下班考勤", null, view -> {
                // 添加日志：点击下班
                AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10010,
                    ((MyApplication) getActivity().getApplication()).user.getUserNO(),
                    System.currentTimeMillis(), "1",
                    userScheduleInfo.getScheduleID(), "点击下班，（不可连班，但可以提前下班（有连班情况））");
                showForwardCheckinginDialog(position, userScheduleInfo, jsonObject.optString("msg1", ""), null);
              }, false, true);
            } else {
              showCheckinginErrorDialog(msg);
            }
          }
          // The click is logged after the routing in every branch that parses, using action 10001
          // for clock-in flags and 10002 otherwise. A JSONException skips this log.
          AttendanceLogUtil.ActionCode actionCode;
          if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG
              || flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD) {
            // 添加日志：点击上班
            actionCode = AttendanceLogUtil.ActionCode.ACTION_CODE_10001;
          } else {
            // 添加日志：点击下班
            actionCode = AttendanceLogUtil.ActionCode.ACTION_CODE_10002;
          }
          AttendanceLogUtil.addLog(getActivity(), actionCode,
              ((MyApplication) getActivity().getApplication()).user.getUserNO(),
              System.currentTimeMillis(), resultCode,
              userScheduleInfo.getScheduleID(), "");

        } catch (JSONException e) {
          // A parse failure shows a toast. The progress dialog is still dismissed, because that
          // call sits after the try block.
          LogUtil.e("onSuccess", e);
          toast("数据加载失败，请重试！");
        }
        dismissProgressDialog();
      }

      @Override public void onError(Throwable ex, boolean isOnCallback) {
        toast("数据加载失败，请检查您的网络连接是否正常！");
        dismissProgressDialog();
        LogUtil.e("onError", ex);
      }
    }));
  }

  /**
   * Both the close icon and the cancel text only dismiss. Submit dismisses first and then opens
   * the map with the flag that was passed in.
   */
  private void showCheckinginHintDialog(final int position,
      final UserScheduleInfo userScheduleInfo, String msg, final int flagWork) {
    Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_checkingin_hint);

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    };
    dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
    dialog.findViewById(R.id.clearTv).setOnClickListener(onClickListener);

    TextView msgTv = (TextView) dialog.findViewById(R.id.msgTv);
    msgTv.setText(msg);
    dialog.findViewById(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(getActivity(), CheckingLocalMapActivity.class);
        intent.putExtra("userScheduleInfo", userScheduleInfo);
        intent.putExtra("flagWork", flagWork);
        intent.putExtra("position", position);
        animStartActivityForResult(intent, REQUEST_CODE_CHECKING_MAP);
      }
    });
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  /**
   * A remark that is blank after trimming is refused with a toast and the dialog stays open. An
   * accepted remark is trimmed and stored as the schedule's memo. The map is then opened as a
   * clock-out (FLAG_WORK_XG), with continueFlag passed through; both callers in this file pass
   * null.
   */
  private void showForwardCheckinginDialog(final int position,
      final UserScheduleInfo userScheduleInfo, String msg, final String continueFlag) {
    Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_forward_checkingin);

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    };
    dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
    dialog.findViewById(R.id.clearTv).setOnClickListener(onClickListener);

    TextView msgTv = (TextView) dialog.findViewById(R.id.msgTv);
    msgTv.setText(msg);

    final EditText remarkEt = (EditText) dialog.findViewById(R.id.remarkEt);
    // setFilters replaces the EditText's whole filter array, so the emoji filter is the only one
    // in effect on the remark.
    remarkEt.setFilters(new InputFilter[] {
      new InputFilterEmoji((BaseActivity) getActivity())
    });
    dialog.findViewById(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (TextUtils.isEmpty(remarkEt.getText().toString().trim())) {
          toast("请填写提前下班备注！");
          return;
        }
        dialog.dismiss();
        // 添加日志：填写提前下班备注
        AttendanceLogUtil.addLog(getActivity(), AttendanceLogUtil.ActionCode.ACTION_CODE_10007,
            ((MyApplication) getActivity().getApplication()).user.getUserNO(),
            System.currentTimeMillis(), "1",
            userScheduleInfo.getScheduleID(), "");
        userScheduleInfo.setMemo(remarkEt.getText().toString().trim());
        Intent intent = new Intent(getActivity(), CheckingLocalMapActivity.class);
        intent.putExtra("userScheduleInfo", userScheduleInfo);
        intent.putExtra("flagWork", CheckingInInfoDialogFragment.FLAG_WORK_XG);
        intent.putExtra("position", position);
        intent.putExtra("continueFlag", continueFlag);
        animStartActivityForResult(intent, REQUEST_CODE_CHECKING_MAP);
      }
    });

    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  /**
   * A message-only dialog: both the close icon and the submit button just dismiss it.
   */
  private void showCheckinginErrorDialog(String msg) {
    Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_checkingin_error);

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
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
   * Loads in two stages: a server time check, then loadMainData. The list and its header views are
   * cleared before any request, so rows from the last load vanish while the refresh indicator
   * runs. Every call also starts an app update check and queues the action-log upload, so a
   * refresh triggers both as well.
   */
  @Override public void commonLoadData() {
    if (isLoading){
      return;
    }
    isLoading = true;
    AppUpdateUtil.startAppUpdate((BaseActivity) getActivity(),
        " ");
    //        上传用户日志
    AttendanceLogUtil.clearNowLogFile();
    Intent intent1 = new Intent();
    UploadActionLogService.enqueueWork(getActivity().getApplicationContext(), intent1);

    getSrl().setRefreshing(true);
    // Clearing the list and then notifying keeps the adapter from binding rows that no longer
    // exist.
    scheduleInfos.clear();
    workRvAdapter.notifyDataSetChanged();
    workRvAdapter.removeAllHeaderView();

    RequestParams requestParams =
        new RequestParams("https://check.attendance.example/API/GetTimeNowStatus.aspx?");
    // Sends the value of AppUtil.getUnixTime() so the server can judge whether the current time is
    // acceptable.
    requestParams.addBodyParameter("time_now", AppUtil.getUnixTime());
    setContentCan(x.http().post(requestParams, new StringCallback(this) {
      @Override public void onResultSuccess(String result) {
        try {
          JSONObject jsonObject = new JSONObject(result);
          String success = jsonObject.optString("success", "");
          if ("1".equals(success)) {
            // getJSONObject and getInt throw when data or TimeNowStatus is missing. The catch
            // below then clears isLoading and stops the refresh indicator.
            int timeNowStatus = jsonObject.getJSONObject("data").getInt("TimeNowStatus");
            // Only a status of 1 continues to the main data. In that case isLoading stays set
            // until loadMainData's callbacks clear it.
            if (timeNowStatus == 1) {
              loadMainData();
            } else {
              isLoading = false;
              getSrl().setRefreshing(false);
              //                            提示手机时间不正确
              showTimeErrorDialog();
            }
          } else {
            isLoading = false;
            getSrl().setRefreshing(false);
            toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
          }
        } catch (Exception e) {
          isLoading = false;
          getSrl().setRefreshing(false);
          LogUtil.e("onSuccess", e);
          toast("数据加载失败，请刷新重试！");
        }
      }

      @Override public void onError(Throwable ex, boolean isOnCallback) {
        toast("数据加载失败，请检查您的网络连接是否正常！");
        getSrl().setRefreshing(false);
        LogUtil.e("onError", ex);
        isLoading = false;
      }
    }));

  }

  /**
   * Posts the user number, token and Android SDK level, then rebuilds every card from the reply.
   * isLoading is cleared and the refresh indicator is stopped after either callback, even when
   * parsing throws partway through.
   */
  private void loadMainData() {
    RequestParams requestParams =
        new RequestParams("https://check.attendance.example/API/UserScheduleInfo.aspx?");
    requestParams.addBodyParameter("user_no",
        ((MyApplication) getActivity().getApplication()).user.getUserNO());
    requestParams.addBodyParameter("token",
        ((MyApplication) getActivity().getApplication()).user.getToken());
    requestParams.addBodyParameter("version", String.valueOf(Build.VERSION.SDK_INT));
    LogUtil.d(requestParams.getUri());
    setContentCan(x.http().post(requestParams, new StringCallback(this) {
      @Override public void onResultSuccess(String result) {
        try {
          JSONObject jsonObject = new JSONObject(result);
          String success = jsonObject.optString("success", "");
          if ("1".equals(success)) {
            JSONObject data = jsonObject.getJSONObject("data");
            // The reply's Post (default "2") must equal the stored user's Is_Point_Charge. For
            // example, a stored "1" against a reply of "2" skips all UI updates and shows the
            // login failure dialog instead.
            if (data.optString("Post", "2").equals(((MyApplication) getActivity().getApplication()).user.getIs_Point_Charge())) {
              Gson gson = new Gson();
              Type listType =
                  new TypeToken<ArrayList<UserScheduleInfo>>() {}.getType();
              ArrayList<UserScheduleInfo> list =
                  gson.fromJson(data.getString("ScheduleInfos"), listType);
              // Appends to the list commonLoadData just cleared. If a later getString throws, the
              // rows stay filled while the cards below keep their old state.
              scheduleInfos.addAll(list);
              workRvAdapter.notifyDataSetChanged();

              // The photo entry is hidden first and then shown as soon as one schedule qualifies.
              // A type 1 schedule qualifies with an up status of "1" and a down status of "2". Any
              // other type qualifies when it is type 3 or has an up status of "1", and the current
              // time lies strictly between its start and end. For example, with start 1000, end
              // 2000 and an up status of "1", a time of 1500 shows the entry, while a time of
              // exactly 2000 does not.
              picWorkRecordIv.setVisibility(View.INVISIBLE);
              long serverTime = AppUtil.getUnixTime();
              for (UserScheduleInfo userScheduleInfo : scheduleInfos) {
                if (userScheduleInfo.getScheduleType() == 1) {
                  //                      连班
                  if ("1".equals(userScheduleInfo.getCheckWorkStatusUp())
                      && "2".equals(userScheduleInfo.getCheckWorkStatusDown())) {
                    picWorkRecordIv.setVisibility(View.VISIBLE);
                    break;
                  }
                } else {
                  if ((userScheduleInfo.getScheduleType() == 3
                      || "1".equals(userScheduleInfo.getCheckWorkStatusUp()))
                      && serverTime > userScheduleInfo.getStartTime()
                      && serverTime < userScheduleInfo.getEndTime()) {
                    picWorkRecordIv.setVisibility(View.VISIBLE);
                    break;
                  }
                }
              }
              // An empty PointNameMajor shows the no-post text in place of the post name, and it
              // also drives the captain and removal rows below.
              String pointNameMajor = data.optString("PointNameMajor", "");
              if (!TextUtils.isEmpty(pointNameMajor)) {
                userNoPostTv.setVisibility(View.GONE);

                pointNameTv.setVisibility(View.VISIBLE);
                pointNameTv.setText(String.format("我的主岗：%s", pointNameMajor));
              } else {
                userNoPostTv.setVisibility(View.VISIBLE);
                pointNameTv.setVisibility(View.GONE);
              }

              // getString throws when either count is missing, which sends the whole parse to the
              // catch at its end.
              workReportInfoTv.setText(
                  String.format("本周已排 %s 个班，前 7 天有 %s 次未考勤", data.getString("OnCheckScheduleCount"),
                      data.getString("UnCheckScheduleCount")));
              // initDateDayView reads indexes 0 to 6 directly, so the reply must hold at least
              // seven entries, or the rest of this method is skipped.
              initDateDayView(data.getJSONArray("TimeItemList"));
              zytxNum = data.optInt("UnPushFeedBackCount", 0) + data.optInt("LeaveCount", 0);
              setZytxNumTvText(zytxNum);
              // A missing field defaults to "1", which never opens the dialog. "2" opens it only
              // on the first load of this fragment instance.
              if ("2".equals(data.optString("Is_Check_UserInfo", "1"))) {
                if (isFirstOpen) {
                  isFirstOpen = false;
                  showCheckUserInfoDialog();
                }
              }

              // Point-charge users see team counts and removal warnings. For them LackUserCount,
              // ManageUserCount and NeedUserCount must all be present, or getInt and getString
              // throw.
              if ("1".equals(((MyApplication) getActivity().getApplication()).user.getIs_Point_Charge())) {
                userCaptainTv.setVisibility(View.GONE);
                teamCl.setVisibility(View.VISIBLE);
                int lackUserCount = data.getInt("LackUserCount");
                if (lackUserCount > 0) {
                  teamVacancyTv.setVisibility(View.VISIBLE);
                  teamVacancyTv.setText(String.format("缺编数：%d人", lackUserCount));
                } else {
                  teamVacancyTv.setVisibility(View.GONE);
                }
                teamNumTv.setText("队员管理数：");
                teamNumTv.append(data.getString("ManageUserCount"));
                teamNumTv.append("人");

                teamClaimNumTv.setText("队员要求数：");
                teamClaimNumTv.append(data.getString("NeedUserCount"));
                teamClaimNumTv.append("人");

                // A missing DeletePointCount counts as 0 and hides the removal row. For example, a
                // count of 2 shows the row with the number 2.
                int deletePointCount = data.optInt("DeletePointCount", 0);
                if (deletePointCount > 0) {
                  removePointLl.setVisibility(View.VISIBLE);

                  removePointTv.setText("您管理的 ");
                  removePointTv.append(String.valueOf(deletePointCount));
                  removePointTv.append(" 个驻点即将撤点");
                } else {
                  removePointLl.setVisibility(View.GONE);
                }
                // The second removal view appears only when there is no major post and removals
                // are pending.
                if (TextUtils.isEmpty(pointNameMajor)
                    && deletePointCount > 0) {
                  removePointLv.setVisibility(View.VISIBLE);
                } else {
                  removePointLv.setVisibility(View.GONE);
                }
              } else {
                // Other users never see the removal views. The captain line requires
                // PointCaptainMajor only when a major post exists.
                removePointLl.setVisibility(View.GONE);
                removePointLv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(pointNameMajor)) {
                  userCaptainTv.setVisibility(View.VISIBLE);
                  userCaptainTv.setText(
                      String.format("我的队长：%s", data.getString("PointCaptainMajor")));
                } else {
                  userCaptainTv.setVisibility(View.GONE);
                }
                teamCl.setVisibility(View.GONE);
              }

              // PostStatus "2" shows the leave notice. Its wording differs by role: point-charge
              // users are told a regional manager ends the leave, everyone else that the captain
              // does.
              if ("2".equals(data.optString("PostStatus", "1"))) {
                userStutasTv.setVisibility(View.VISIBLE);
                if ("1".equals(((MyApplication) getActivity().getApplication()).user.getIs_Point_Charge())) {
                  userStutasTv.setText("您当前处于休假状态，假期结束后需区域经理销假才能被排班");
                } else {
                  userStutasTv.setText("您当前处于休假状态，假期结束后需队长销假才能被排班");
                }
              } else {
                userStutasTv.setVisibility(View.GONE);
              }

              // qlyxInfoTv is made INVISIBLE rather than GONE for other users, so it keeps its
              // space in the layout.
              String activityCycleTitle = data.optString("ActivityCycleTitle", "");
              if (!TextUtils.isEmpty(activityCycleTitle)) {
                qlyxCl.setVisibility(View.VISIBLE);
                if ("1".equals(((MyApplication) getActivity().getApplication()).user.getIs_Point_Charge())) {
                  qlyxInfoTv.setVisibility(View.VISIBLE);
                } else {
                  qlyxInfoTv.setVisibility(View.INVISIBLE);
                }
                qlyxTitTv.setText(activityCycleTitle);

                ActivityCycleStartTime = data.getString("ActivityCycleStartTime");
                ActivityCycleEndTime = data.getString("ActivityCycleEndTime");
                activityTimeTv.setText(ActivityCycleStartTime);
                activityTimeTv.append("-");
                activityTimeTv.append(ActivityCycleEndTime);

                activityMemoTv.setText(data.getString("ActivityCycleMemo"));

                // At most five entries are shown, and any beyond the fifth are ignored. For
                // example, a list of length 3 fills shareDayTv1 to shareDayTv3 and hides
                // shareDayTv4 and shareDayTv5.
                JSONArray activityCycleList = data.getJSONArray("ActivityCycleList");
                if (activityCycleList.length() > 0) {
                  JSONObject item = activityCycleList.getJSONObject(0);
                  setQlyxTextStatus(shareDayTv1, item.getString("OperaTime"), item.getInt("Status"));
                } else {
                  shareDayTv1.setVisibility(View.GONE);
                }
                if (activityCycleList.length() > 1) {
                  JSONObject item = activityCycleList.getJSONObject(1);
                  setQlyxTextStatus(shareDayTv2, item.getString("OperaTime"), item.getInt("Status"));
                } else {
                  shareDayTv2.setVisibility(View.GONE);
                }
                if (activityCycleList.length() > 2) {
                  JSONObject item = activityCycleList.getJSONObject(2);
                  setQlyxTextStatus(shareDayTv3, item.getString("OperaTime"), item.getInt("Status"));
                } else {
                  shareDayTv3.setVisibility(View.GONE);
                }
                if (activityCycleList.length() > 3) {
                  JSONObject item = activityCycleList.getJSONObject(3);
                  setQlyxTextStatus(shareDayTv4, item.getString("OperaTime"), item.getInt("Status"));
                } else {
                  shareDayTv4.setVisibility(View.GONE);
                }
                if (activityCycleList.length() > 4) {
                  JSONObject item = activityCycleList.getJSONObject(4);
                  setQlyxTextStatus(shareDayTv5, item.getString("OperaTime"), item.getInt("Status"));
                } else {
                  shareDayTv5.setVisibility(View.GONE);
                }
              } else {
                qlyxCl.setVisibility(View.GONE);
              }
              // getInt throws when TaskCount is missing. The value is kept for checkTaskTvOnClick.
              TaskCount = data.getInt("TaskCount");
              if (TaskCount > 0) {
                taskTitleTv.setText("小麦任务");
                checkTaskTv.setText("去完成");
                taskInfoTv.setText("您有 ");
                // The count is colored by AppUtil.getTextSpanner and enlarged 1.2 times. For
                // example, a TaskCount of 4 reads "您有 4 个任务" with the 4 emphasized.
                SpannableString spannableString = AppUtil.getTextSpanner(0xFFFF6459, String.valueOf(TaskCount));
                spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                taskInfoTv.append(spannableString);
                taskInfoTv.append(" 个任务");
              } else {
                taskTitleTv.setText("小麦任务");
                checkTaskTv.setText("去查看");
                taskInfoTv.setText("当前无任务");
              }

              // Both module flags default to 2, so a field missing from the reply hides its
              // section.
              if (data.optInt("HasXunJianPoint", 2) == 1) {
                hasXunJianPointLl.setVisibility(View.VISIBLE);
              } else {
                hasXunJianPointLl.setVisibility(View.GONE);
              }
              if (data.optInt("IsVisitModule", 2) == 1) {
                visitorCl.setVisibility(View.VISIBLE);
                if (data.optInt("VisitReddot", 2) == 1) {
                  visitorInfoTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_point, 0, 0, 0);
                } else {
                  visitorInfoTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
              } else {
                visitorCl.setVisibility(View.GONE);
              }
              // The content view is revealed only after the whole reply has parsed.
              // NewMainActivity is then asked to load its notice data.
              contentView.setVisibility(View.VISIBLE);
              ((NewMainActivity) getActivity()).isLoadNotice = true;
              ((NewMainActivity) getActivity()).getNoticeData();
            } else {
              ((NewMainActivity) getActivity()).isShowNoticeDialog = false;
              showLoginFailureDialog();
            }
          } else {
            // A success value other than "1" leaves the cleared list empty and shows the server's
            // msg, or a default message.
            toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
          }
        } catch (Exception e) {
          LogUtil.e("onSuccess", e);
          toast("数据加载失败，请刷新重试！");
        }
        isLoading = false;
        getSrl().setRefreshing(false);
      }

      @Override public void onError(Throwable ex, boolean isOnCallback) {
        toast("数据加载失败，请检查您的网络连接是否正常！");
        getSrl().setRefreshing(false);
        LogUtil.e("onError", ex);
        isLoading = false;
      }
    }));

  }

  /**
   * Status 2 shows the completed icon. Status 1 shows the not-started icon with a gray color. Any
   * other status shows a two-line label with the not-started text above the time, and no icon.
   */
  private void setQlyxTextStatus(TextView textView, String operaTime, int status) {
    textView.setVisibility(View.VISIBLE);
    textView.setText(operaTime);
    if (status == 2) {
      textView.setTextColor(0xFFFFBD00);
      textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qlyx_complete_icon, 0, 0);
    } else if (status == 1) {
      textView.setTextColor(0xFFC9C9C9);
      textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qlyx_nostart_icon, 0, 0);
    } else {
      textView.setText("未开始\n");
      textView.append(operaTime);
      textView.setTextColor(0xFFC9C9C9);
      textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
  }

  /**
   * Tapping the selected day again does nothing. Otherwise the old view is repainted unselected
   * before selDayPos moves, then the new view is painted and its list rebuilt. Before the first
   * load, timeItemList is null; the exception that follows is caught in initDayPostListView, which
   * leaves the list empty.
   */
  private void changeDayPostSel(int pos) {
    if (selDayPos == pos) {
      return;
    }
    dayPostViews[selDayPos].setTextColor(text_gray_9);
    dayPostViews[selDayPos].setBackgroundResource(R.drawable.div_content_f6f8ff_radius);
    selDayPos = pos;
    dayPostViews[pos].setTextColor(text_white);
    dayPostViews[selDayPos].setBackgroundResource(R.drawable.div_content_20a5ff_radius);
    initDayPostListView(selDayPos);
  }

  /**
   * Each Date must match the pattern yyyy/M/d, which accepts one- or two-digit month and day. It
   * is shown as a two-digit day of the month. A Type of "2" makes that day's marker visible, and
   * any other value keeps it invisible but still taking space. A parse or index error propagates
   * to loadMainData's catch.
   */
  private void initDateDayView(JSONArray data) throws Exception {
    timeItemList = data;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");// 设置时间格式
    dayTv1.setText(AppUtil.getTimeToString(sdf.parse(timeItemList.getJSONObject(0).getString("Date")).getTime(), "dd"));
    dayYcIv1.setVisibility("2".equals(timeItemList.getJSONObject(0).getString("Type")) ? View.VISIBLE : View.INVISIBLE);
    dayTv2.setText(AppUtil.getTimeToString(sdf.parse(timeItemList.getJSONObject(1).getString("Date")).getTime(), "dd"));
    dayYcIv2.setVisibility("2".equals(timeItemList.getJSONObject(1).getString("Type")) ? View.VISIBLE : View.INVISIBLE);
    dayTv3.setText(AppUtil.getTimeToString(sdf.parse(timeItemList.getJSONObject(2).getString("Date")).getTime(), "dd"));
    dayYcIv3.setVisibility("2".equals(timeItemList.getJSONObject(2).getString("Type")) ? View.VISIBLE : View.INVISIBLE);
    dayTv4.setText(AppUtil.getTimeToString(sdf.parse(timeItemList.getJSONObject(3).getString("Date")).getTime(), "dd"));
    dayYcIv4.setVisibility("2".equals(timeItemList.getJSONObject(3).getString("Type")) ? View.VISIBLE : View.INVISIBLE);
    dayTv5.setText(AppUtil.getTimeToString(sdf.parse(timeItemList.getJSONObject(4).getString("Date")).getTime(), "dd"));
    dayYcIv5.setVisibility("2".equals(timeItemList.getJSONObject(4).getString("Type")) ? View.VISIBLE : View.INVISIBLE);
    dayTv6.setText(AppUtil.getTimeToString(sdf.parse(timeItemList.getJSONObject(5).getString("Date")).getTime(), "dd"));
    dayYcIv6.setVisibility("2".equals(timeItemList.getJSONObject(5).getString("Type")) ? View.VISIBLE : View.INVISIBLE);
    // The seventh date is kept because it also sets the month label below.
    Date date = sdf.parse(timeItemList.getJSONObject(6).getString("Date"));
    dayTv7.setText(AppUtil.getTimeToString(date.getTime(), "dd"));
    dayYcIv7.setVisibility("2".equals(timeItemList.getJSONObject(6).getString("Type")) ? View.VISIBLE : View.INVISIBLE);

    // All seven views are repainted whatever was selected before, because selDayPos is forced back
    // to 6 below and must match the painted state for changeDayPostSel to repaint correctly.
    dayTv1.setBackgroundResource(R.drawable.div_content_f6f8ff_radius);
    dayTv2.setBackgroundResource(R.drawable.div_content_f6f8ff_radius);
    dayTv3.setBackgroundResource(R.drawable.div_content_f6f8ff_radius);
    dayTv4.setBackgroundResource(R.drawable.div_content_f6f8ff_radius);
    dayTv5.setBackgroundResource(R.drawable.div_content_f6f8ff_radius);
    dayTv6.setBackgroundResource(R.drawable.div_content_f6f8ff_radius);
    dayTv7.setBackgroundResource(R.drawable.div_content_20a5ff_radius);
    dayTv1.setTextColor(text_gray_9);
    dayTv2.setTextColor(text_gray_9);
    dayTv3.setTextColor(text_gray_9);
    dayTv4.setTextColor(text_gray_9);
    dayTv5.setTextColor(text_gray_9);
    dayTv6.setTextColor(text_gray_9);
    dayTv7.setTextColor(text_white);

    // The month header follows the last day of the strip, so a strip that spans two months shows
    // the later month.
    dateTv.setText(AppUtil.getTimeToString(date.getTime(), "yyyy/MM"));

    selDayPos = 6;
    initDayPostListView(selDayPos);
  }

  /**
   * Rebuilds the post rows for one strip day. Each row reads "PointName -PostName -PostClassName",
   * with status 1 shown as normal and any other status as not signed in. The last row hides its
   * divider. An empty day shows the empty view, while any exception leaves the container with
   * nothing at all.
   */
  private void initDayPostListView(int dayPos) {
    dayPostListLl.removeAllViews();
    try {
      JSONArray timeItem = timeItemList.getJSONObject(dayPos).getJSONArray("ScheduleItemList");
      if (timeItem.length() > 0) {
        for (int i = 0; i < timeItem.length(); i++) {
          JSONObject scheduleItem = timeItem.getJSONObject(i);
          // Inflating with a null parent means the row's root layout_ attributes are not applied
          // when it is added.
          ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.layout_day_post_item, null);

          TextView postClassNameTv = layout.findViewById(R.id.postClassNameTv);
          TextView postClassStatusTv = layout.findViewById(R.id.postClassStatusTv);
          View lineView = layout.findViewById(R.id.lineView1);
          if (i == timeItem.length() - 1) {
            lineView.setVisibility(View.GONE);
          }

          postClassNameTv.setText(scheduleItem.getString("PointName"));
          postClassNameTv.append(" -");
          postClassNameTv.append(scheduleItem.getString("PostName"));
          postClassNameTv.append(" -");
          postClassNameTv.append(scheduleItem.getString("PostClassName"));

          int status = scheduleItem.getInt("Status");
          postClassStatusTv.setText(status == 1 ? "正常" : "未签到");
          postClassStatusTv.setCompoundDrawablesWithIntrinsicBounds(status == 1 ? R.drawable.checkmark : R.drawable.warning, 0, 0, 0);
          dayPostListLl.addView(layout);
        }
      } else {
        View emptyView = inflater.inflate(R.layout.layout_day_empty_view, null);
        dayPostListLl.addView(emptyView);
      }
    } catch (Exception e) {
      LogUtil.e("添加子view失败！", e);
      dayPostListLl.removeAllViews();
    }
  }

  /**
   * Builds a header view for one SchedulePoint. Its button opens WorkContentActivity2nd for that
   * point with request 2018.
   */
  private View getWorkListHeaderView(final SchedulePoint sp) {
    final View workListHeaderView = inflater.inflate(R.layout.layout_work_info, null);
    ((TextView) workListHeaderView.findViewById(R.id.pointNameTv)).setText(sp.getPointName());
    workListHeaderView.findViewById(R.id.checkWorkInfoTv).setOnClickListener(new OnSingleClickListener() {
      @Override public void onClick(View v, long delay) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        Intent intent = new Intent(getActivity(), WorkContentActivity2nd.class);
        intent.putExtra("pointNo", sp.getPointNO());
        intent.putExtra("pointName", sp.getPointName());
        animStartActivityForResult(intent, 2018);
      }
    });
    return workListHeaderView;
  }

  /**
   * Cancel and the close icon only dismiss. OK opens the user-info screen with the same request
   * 1010 used by xxhcRlOnClick.
   */
  private void showCheckUserInfoDialog() {
    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_check_user_info);

    View.OnClickListener onClickListener = v -> dialog.dismiss();
    dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
    dialog.findViewById(R.id.noTv).setOnClickListener(onClickListener);
    dialog.findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        Intent intent = new Intent(getActivity(), CheckUserInfoActivity.class);
        animStartActivityForResult(intent, 1010);
      }
    });
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  /**
   * Dispatches first on resultCode. RESULT_OK is routed by request code, while 8558, 183 and 184
   * act whichever screen returned them. Face checking is started with flagWork as its request
   * code, so the four check-in flags identify its results.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == CheckingInInfoDialogFragment.FLAG_WORK_SG
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG_YD) {
        // A successful face check reloads, so the row's button state matches the server.
        commonLoadData();
      } else if (1001 == requestCode) {
        UserScheduleInfo userScheduleInfo = data.getExtras().getParcelable("userScheduleInfo");
        int flagWork = data.getExtras().getInt("flagWork");
        int position = data.getExtras().getInt("position");
        String continueFlag = data.getExtras().getString("continueFlag", null);
        ArrayList<CheckingAppealMedia> checkingAppealMedia =
            data.getExtras().getParcelableArrayList("CheckingAppealMedia");
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        downloadFeature(WorkFragment.this, scheduleInfos, userScheduleInfo, flagWork, position,
            continueFlag, null, checkingAppealMedia);
      } else if (3854 == requestCode) {
        commonLoadData();
      } else if (1710 == requestCode) {
        UserScheduleInfo userScheduleInfo = data.getExtras().getParcelable("userScheduleInfo");
        int flagWork = data.getExtras().getInt("flagWork");
        int position = data.getExtras().getInt("position");
        String continueFlag = data.getExtras().getString("continueFlag", null);
        startFaceChecking(WorkFragment.this, scheduleInfos, userScheduleInfo, flagWork, position, continueFlag, null, null);
      } else if (REQUEST_CODE_CHECKING_MAP == requestCode) {
        //                    返回数据为空则正常刷新
        LogUtil.d("data是否为空：" + data);
        // A map result that carries no data is treated as a plain refresh.
        if (data == null) {
          commonLoadData();
          return;
        }
        Bundle extras = data.getExtras();
        int resultKey = extras.getInt("RESULT_KEY_CHECKING_LOCAL");

        UserScheduleInfo userScheduleInfo = extras.getParcelable("userScheduleInfo");
        int flagWork = extras.getInt("flagWork");
        int position = extras.getInt("position");
        // This local list, not the field, is what the face and remark screens receive. Bundle
        // returns null for it when the map screen did not put one back.
        ArrayList<UserScheduleInfo> scheduleInfos = extras.getParcelableArrayList("scheduleInfos");
        String continueFlag = extras.getString("continueFlag", null);
        BDLocation checkingBDLoc = extras.getParcelable("checkingBDLoc");

        // The map screen's result key picks the next step: 2693 goes to face checking with the
        // check-in location, and 2694 goes to the remark screen under request 1001. Any other key
        // does nothing here.
        if (resultKey == 2693) {
          //                            人脸
          downloadFeature(WorkFragment.this, scheduleInfos, userScheduleInfo, flagWork, position, continueFlag, checkingBDLoc, null);
        } else if (resultKey == 2694) {
          //                            输入备注
          Intent intent = new Intent(getActivity(), YdkqRemarkActivity.class);
          intent.putExtra("userScheduleInfo", userScheduleInfo);
          intent.putExtra("flagWork", flagWork);
          intent.putExtra("position", position);
          intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);
          intent.putExtra("continueFlag", continueFlag);
          animStartActivityForResult(intent, 1001);
        }
      } else if (requestCode == ScanCodeActivity.REQUEST_CODE_SCAN) {
        // The scanned text is handed on unparsed; getVisitorToken turns it into a visitor id.
        String scanResult = data.getExtras().getString("SCAN_RESULT");
        getVisitorToken(scanResult);
      }
    } else if (8558 == resultCode) {
      commonLoadData();
      ((NewMainActivity) getActivity()).setCurrPage(3);
    } else if (183 == resultCode) {
      if (requestCode == CheckingInInfoDialogFragment.FLAG_WORK_SG
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG_YD) {
        if (requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG
            || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG_YD) {
          showCheckingDialog("下班考勤成功！");
        } else {
          showCheckingDialog("上班考勤成功！");
        }
      }
      commonLoadData();
    } else if (184 == resultCode) {
      if (requestCode == CheckingInInfoDialogFragment.FLAG_WORK_SG
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD
          || requestCode == CheckingInInfoDialogFragment.FLAG_WORK_XG_YD) {
        //                考勤提示框
        showCheckingDialog("该班次已打卡成功，请勿重复考勤");
      }
      commonLoadData();
    }
  }

  /**
   * Opens camera 0 and releases it again as a probe. If that throws, an alert asks the user to
   * grant the camera or close other apps, and face checking is not started. Because it is static,
   * the fragment and the schedule list are passed in explicitly.
   */
  public static void downloadFeature(WorkFragment fragment,
                                     ArrayList<UserScheduleInfo> scheduleInfos,
                                     UserScheduleInfo userScheduleInfo, int flagWork, int position, String continueFlag,
                                     BDLocation checkingBDLoc, ArrayList<CheckingAppealMedia> checkingAppealMedia) {

    //        检查本地相机是否可用
    Camera myCamera = null;
    try {
      // The legacy Camera API gives one client at a time, so the probe must release the camera
      // before FaceCheckingActivity can open it.
      myCamera = Camera.open(0);
      myCamera.stopPreview();
      myCamera.release();
    } catch (Exception e) {
      LogUtil.e("打开摄像头失败！", e);
      AppUtil.showAlertDialog1(fragment.getActivity(), "提示",
          "调用相机失败，请在系统或权限管理软件中授予应用调用相机权限，或者检查相机是否已在其它应用中打开，如已打开请先关闭相机后重试！", null);
      return;
    }
    startFaceChecking(fragment, scheduleInfos, userScheduleInfo, flagWork, position, continueFlag,
        checkingBDLoc, checkingAppealMedia);
  }

  /**
   * Uses flagWork as the request code so onActivityResult's flag branches receive the outcome. The
   * location and appeal media extras are added only when they are not null.
   */
  public static void startFaceChecking(WorkFragment fragment,
      ArrayList<UserScheduleInfo> scheduleInfos, UserScheduleInfo userScheduleInfo, int flagWork,
      int position, String continueFlag, BDLocation checkingBDLoc, ArrayList<CheckingAppealMedia> checkingAppealMedia) {
    Intent intent = new Intent(fragment.getActivity(), FaceCheckingActivity.class);
    intent.putExtra("userScheduleInfo", userScheduleInfo);
    intent.putExtra("flagWork", flagWork);
    intent.putExtra("position", position);
    intent.putExtra("continueFlag", continueFlag);
    intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);

    if (checkingBDLoc != null) {
      intent.putExtra("checkingBDLoc", checkingBDLoc);
    }
    if (checkingAppealMedia != null) {
      intent.putParcelableArrayListExtra("CheckingAppealMedia",
          checkingAppealMedia);
    }
    fragment.animStartActivityForResult(intent, flagWork);
  }

  /**
   * The dialog cannot be dismissed by back or an outside touch. Its cancel button is hidden, so
   * OK, which exits the app through NewMainActivity, is the only way out.
   */
  public void showLoginFailureDialog() {
    final Dialog dialog = new Dialog(getActivity(), R.style.UserDialog);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_app_commit);

    TextView contentTv = (TextView) dialog.findViewById(R.id.contentTv);
    contentTv.setText("登录失效，请重新登录！");

    TextView clearTv = (TextView) dialog.findViewById(R.id.clearTv);
    clearTv.setVisibility(View.GONE);

    TextView okTv = (TextView) dialog.findViewById(R.id.okTv);
    okTv.setVisibility(View.VISIBLE);
    okTv.setOnClickListener(new OnSingleClickListener() {
                              @Override public void onClick(View v, long delay) {
                                dialog.dismiss();
                                ((NewMainActivity) getActivity()).exitApp();
                              }
                            }

    );

    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * Also cannot be dismissed. OK finishes the host activity, so the user must fix the time before
   * the screen can load.
   */
  public void showTimeErrorDialog() {
    final Dialog dialog = new Dialog(getActivity(), R.style.UserDialog);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_app_commit);

    TextView contentTv = (TextView) dialog.findViewById(R.id.contentTv);
    contentTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red_4));
    contentTv.setLineSpacing(DensityUtil.dip2px(5), 1.0f);
    contentTv.setText("你的手机时间不正确\n为确保工作正常进行请调整你的\n手机时间");

    TextView clearTv = (TextView) dialog.findViewById(R.id.clearTv);
    clearTv.setVisibility(View.GONE);

    TextView okTv = (TextView) dialog.findViewById(R.id.okTv);
    okTv.setVisibility(View.VISIBLE);
    okTv.setOnClickListener(new OnSingleClickListener() {
                              @Override public void onClick(View v, long delay) {
                                dialog.dismiss();
                                getActivity().finish();
                              }
                            }

    );

    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * The window background is made transparent so the layout's own shape shows. Back and outside
   * touches are ignored, so the positive button is the only way to close it.
   */
  private void showCheckingDialog(String msg) {
    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(View.inflate(getActivity(), R.layout.dialog_checking_hint_layout, null));
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);

    TextView titleTv = (TextView) dialog.findViewById(R.id.titleMsgTv);
    TextView msgTv = (TextView) dialog.findViewById(R.id.msgTv);
    TextView okTv = (TextView) dialog.findViewById(R.id.positiveTv);
    titleTv.setText("提示");
    msgTv.setText(msg);
    okTv.setOnClickListener(v -> {
      dialog.dismiss();
    });

    dialog.show();
  }

  /**
   * Shows a tip dialog with an empty title and no listener.
   */
  private void showVisitorHintDialog(String msg) {
    AppUtil.showTipDialog(getActivity(), "", msg, null);
  }

  /**
   * Scanned text that is not a number, or is zero, counts as invalid. For example, "abc" fails to
   * parse, becomes 0 and shows the invalid-code toast, while "12345" requests a token for id
   * 12345. The Kotlin callbacks return null to satisfy their Unit-returning function types.
   */
  private void getVisitorToken(String scanResult) {
    LogUtil.d("扫描结果：" + scanResult);
    long visitorId;
    try {
      visitorId = Long.parseLong(scanResult);
    } catch (Exception e) {
      LogUtil.e("转换访客ID失败！", e);
      visitorId = 0L;
    }
    if (visitorId == 0L) {
      toast("无效的访客码！");
      return;
    }
    VisitorInfoUtilKt.getVisitorToken((BaseActivity) getActivity(), 1, visitorId, info -> {
      ((NewMainActivity) getActivity()).isLoadNotice = true;
      // A token result opens the post selection screen for that visitor, with 0 as its last
      // argument.
      VisitorSelectPostActivity.startNewActivity(this, info, 0);
      return null;
    }, errorMsg -> {
      toast(errorMsg);
      return null;
    });
  }

  /**
   * An exitTime above 0 shows the already-left hint. A missing exitTime reads as 0 through
   * optLong, so that visitor counts as still present.
   */
  private void getVisitorInfo(VisitorCustomInfo info) {
    VisitorInfoUtilKt.getVisitorFields((BaseActivity) getActivity(), info.getToken(), info.getVisitorId(),
        fields -> {
          if (fields.optLong("exitTime") > 0L) {
            showVisitorHintDialog("该访客已离场！");
          } else {
            ((NewMainActivity) getActivity()).isLoadNotice = true;
          }
          return null;
        });
  }

  /**
   * Binds one schedule row and decides which check-in buttons appear, whether they are enabled,
   * and which flag each click sends to showCheckingInInfoDialog.
   */
  private class WorkRvAdapter
      extends BaseQuickAdapter<UserScheduleInfo, BaseViewHolder> {

    /**
     * One Calendar is shared by all bindings and reset from the row's start time on each bind.
     */
    private Calendar cal = Calendar.getInstance();

    public WorkRvAdapter(List<UserScheduleInfo> data) {
      super(R.layout.listview_work_info, data);
    }

    @Override protected void convert(@NonNull BaseViewHolder helper, final UserScheduleInfo usi) {
      TextView pbTimeTv = helper.getView(R.id.pbTimeTv);
      TextView pbAddressTv = helper.getView(R.id.pbAddressTv);
      TextView pbRemarkTv = helper.getView(R.id.pbRemarkTv);

      TextView sgciTv = helper.getView(R.id.sgciTv);
      TextView xgciTv = helper.getView(R.id.xgciTv);
      TextView startWorkTv = helper.getView(R.id.startWorkTv);
      TextView startWorkContentTv = helper.getView(R.id.startWorkContentTv);
      TextView checkWorkContentTv = helper.getView(R.id.checkWorkContentTv);
      // Subtracts the header count so the position matches scheduleInfos. That position is also
      // the one forwarded to the check-in screens. The last item hides its divider.
      int headerLayoutCount = hasHeaderLayout() ? 1 : 0;
      final int position = helper.getAdapterPosition() - headerLayoutCount;
      if (position == scheduleInfos.size() - 1) {
        helper.setVisible(R.id.lineView, false);
      } else {
        helper.setVisible(R.id.lineView, true);
      }

      // ShowWorkContent 1 shows both the start-work and view-report actions for this row, each
      // keyed by its schedule id and point.
      if (usi.getShowWorkContent() == 1) {
        startWorkContentTv.setVisibility(View.VISIBLE);
        checkWorkContentTv.setVisibility(View.VISIBLE);
        startWorkContentTv.setOnClickListener(new OnSingleClickListener() {
          @Override public void onClick(View v, long delay) {
            ((NewMainActivity) getActivity()).isLoadNotice = true;
            Intent taskIntent = new Intent(getActivity(), PleaseSelectTheTypeOfWorkActivity.class);
            taskIntent.putExtra("scheduleId", usi.getScheduleID());
            taskIntent.putExtra("pointNo", usi.getPointNO());
            taskIntent.putExtra("pointName", usi.getPointName());
            animStartActivityForResult(taskIntent, 2018);

          }
        });
        checkWorkContentTv.setOnClickListener(new OnSingleClickListener() {
          @Override public void onClick(View v, long delay) {
            Intent intent = new Intent(getActivity(), ViewWorkReportActivity.class);
            intent.putExtra("scheduleId", usi.getScheduleID());
            intent.putExtra("pointNo", usi.getPointNO());
            intent.putExtra("pointName", usi.getPointName());
            animStartActivityForResult(intent, 2018);
          }
        });
      } else {
        startWorkContentTv.setVisibility(View.GONE);
        checkWorkContentTv.setVisibility(View.GONE);
      }

      // The start time is in seconds and is multiplied by 1000 for the Calendar. The date line
      // adds the weekday from AppUtil.getWeek, followed by the class name and the work time.
      cal.setTimeInMillis(usi.getStartTime() * 1000L);
      pbTimeTv.setText(AppUtil.getUnixTimeToString(usi.getStartTime(), "yyyy-MM-dd"));
      pbTimeTv.append("   ");
      pbTimeTv.append(AppUtil.getWeek(cal.get(Calendar.DAY_OF_WEEK)));
      pbTimeTv.append("\n");
      pbTimeTv.append(usi.getPostClassName());
      pbTimeTv.append("      ");
      pbTimeTv.append(usi.getWorkTime());
      String pointName = usi.getPointName();
      // Names longer than 15 characters are cut. For example, a 20-character name shows its first
      // 15 characters followed by "...".
      if (pointName != null && pointName.length() > 15) {
        pointName = pointName.substring(0, 15) + "...";
      }
      pbAddressTv.setText(pointName);
      pbRemarkTv.setText(usi.getPostName());

      // PostType "2" shows only the start-work button, which sends FLAG_WORK_SG_YD. It is disabled
      // once the up status is "1". A disabled view does not deliver the click even though a
      // listener is attached.
      if ("2".equals(usi.getPostType())) {
        //                    运动打卡

        sgciTv.setVisibility(View.INVISIBLE);
        xgciTv.setVisibility(View.INVISIBLE);
        startWorkTv.setVisibility(View.VISIBLE);

        if ("1".equals(usi.getCheckWorkStatusUp())) {
          startWorkTv.setEnabled(false);
        } else {
          startWorkTv.setEnabled(true);
        }

        startWorkTv.setOnClickListener(new OnSingleClickListener() {
          @Override public void onClick(View v, long delay) {
            showCheckingInInfoDialog(position, usi, CheckingInInfoDialogFragment.FLAG_WORK_SG_YD);
          }
        });
      } else {
        // Type 3 schedules get no clock-in or clock-out button in the list.
        startWorkTv.setVisibility(View.INVISIBLE);

        if (usi.getScheduleType() == 3) {
          sgciTv.setVisibility(View.INVISIBLE);
          xgciTv.setVisibility(View.INVISIBLE);
        } else {
          sgciTv.setVisibility(View.VISIBLE);
          // Clock-in button: an up status of "3" shows the timeout text, disabled. An up status of
          // "1" disables it. Anything else enables it with FLAG_WORK_SG. Recycled views keep their
          // old listener, but disabling blocks it.
          if ("3".equals(usi.getCheckWorkStatusUp())) {
            sgciTv.setEnabled(false);
            sgciTv.setText("已超时");
          } else {
            if ("1".equals(usi.getCheckWorkStatusUp())) {
              sgciTv.setEnabled(false);
            } else {
              sgciTv.setEnabled(true);
              sgciTv.setOnClickListener(new OnSingleClickListener() {
                @Override public void onClick(View v, long delay) {
                  showCheckingInInfoDialog(position, usi, CheckingInInfoDialogFragment.FLAG_WORK_SG);
                }
              });
            }
            // When not timed out, type 4 gets the live-in check label and other types the plain
            // clock-in label.
            if (usi.getScheduleType() == 4) {
              sgciTv.setText("住勤打卡");
            } else {
              sgciTv.setText("上班");
            }
          }

          // Only type 1 schedules get a clock-out button. A down status of "1" disables it, "3"
          // shows the timeout text, and anything else enables it with FLAG_WORK_XG.
          if (usi.getScheduleType() == 1) {
            xgciTv.setVisibility(View.VISIBLE);
            if ("1".equals(usi.getCheckWorkStatusDown())) {
              xgciTv.setEnabled(false);
              xgciTv.setText("下班");
            } else if ("3".equals(usi.getCheckWorkStatusDown())) {
              xgciTv.setEnabled(false);
              xgciTv.setText("已超时");
            } else {
              xgciTv.setEnabled(true);
              xgciTv.setText("下班");
              xgciTv.setOnClickListener(new OnSingleClickListener() {
                @Override public void onClick(View v, long delay) {
                  showCheckingInInfoDialog(position, usi, CheckingInInfoDialogFragment.FLAG_WORK_XG);
                }
              });
            }
          } else {
            xgciTv.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }
}
