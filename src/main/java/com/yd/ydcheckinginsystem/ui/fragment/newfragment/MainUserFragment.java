/*
 * Shows the signed-in user's profile page. The header (avatar, name, company, app version) comes
 * from the application's user, and the function rows are built in code, one UserFunItem each.
 * Ranking, scores, the certificate prompt and the red dots come from a network load.
 * onViewCreatedInit sets up the toolbar, image options and app-bar listener, fills the header,
 * builds the rows, then posts commonLoadData; pull-to-refresh calls the same loader, and isLoading
 * stops overlapping requests. Changing the phone number is a chain: a face check, then the
 * phone-change screen, then logout. Every cast assumes the host activity is a NewMainActivity.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.ChangePasswordActivity;
import com.yd.ydcheckinginsystem.ui.activity.ChangePhoneNumActivity;
import com.yd.ydcheckinginsystem.ui.activity.CheckUserInfoActivity;
import com.yd.ydcheckinginsystem.ui.activity.FaceCheckingActivity;
import com.yd.ydcheckinginsystem.ui.activity.LeaveRecordActivity;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.activity.SimulCheckingInActivity;
import com.yd.ydcheckinginsystem.ui.activity.complaint.ComplaintUserActivity;
import com.yd.ydcheckinginsystem.ui.modular.achievement.activity.AchievementListActivity;
import com.yd.ydcheckinginsystem.ui.modular.certificate.activity.CertificateManageActivity;
import com.yd.ydcheckinginsystem.ui.modular.fine_qualities.act.FineQualitiesActivity;
import com.yd.ydcheckinginsystem.ui.modular.notice.activity.AnnouncementActivity;
import com.yd.ydcheckinginsystem.ui.modular.salary_slip.act.SalarySlipActivity;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.AppUpdateUtil;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main_user)
public class MainUserFragment extends BaseFragment {
    @ViewInject(R.id.abl)
    private AppBarLayout abl;//AppBarLayout
    @ViewInject(R.id.userPhotoIv)
    private ImageView userPhotoIv;//头像
    @ViewInject(R.id.userNameTv)
    private TextView userNameTv;//姓名
    @ViewInject(R.id.userCompanyTv)
    private TextView userCompanyTv;//所属公司名称
    /**
     * This is the certificate-update prompt. It is shown when the load returns
     * HasUserCertificateConfirm == 2 and hidden once a certificateConfirm call succeeds.
     */
    @ViewInject(R.id.hasUserCertificateConfirmCl)
    private View hasUserCertificateConfirmCl;
    @ViewInject(R.id.userFunLl)
    private LinearLayout userFunLl;//用户功能Layout
    @ViewInject(R.id.appVersionNameTv)
    private TextView appVersionNameTv;//app version
    /**
     * Shown only when the load returns a non-empty CaptainWorkScoreInfo, otherwise set to GONE.
     */
    @ViewInject(R.id.achievementLl)
    private View achievementLl;//排名与分数容器
    /**
     * The left pair shows Ranking and CaptainWorkScore; the right pair below shows
     * AchievementRanking and CaptainAchievementScore.
     */
    @ViewInject(R.id.rankingLTv)
    private TextView rankingLTv;
    @ViewInject(R.id.scoreLTv)
    private TextView scoreLTv;
    @ViewInject(R.id.rankingRTv)
    private TextView rankingRTv;
    @ViewInject(R.id.scoreRTv)
    private TextView scoreRTv;

    /**
     * Always created in initUserFunList; the loader toggles its red dot from NoticeCount.
     */
    private UserFunItem noticeUfi;//公告
    /**
     * Stays null unless the user's isinnerorganize is "1", which is why the loader checks it for
     * null before touching its dot.
     */
    private UserFunItem leaveUfi;

    /**
     * Assigned in onViewCreatedInit before initUserFunList runs; the UserFunItem constructor reads
     * it, so no row can be built earlier.
     */
    private LayoutInflater inflater;
    private ImageOptions options;//头像参数

    /**
     * Request code for ChangePhoneNumActivity. An OK result with this code clears the saved login
     * name and exits the app.
     */
    public static int REQUEST_CODE_CHANGE_PHONE_NUM = 1019;
    /**
     * Used both as the flagWork extra sent to FaceCheckingActivity and as the request code that
     * onActivityResult matches.
     */
    public static int FLAG_WORK_RLSB = 1018;//人脸识别标记

    /**
     * Kept from the header setup so the avatar click can open a preview without reading the user
     * again.
     */
    private String userPhotoUrl;

    /**
     * One row of the function list. Its views are looked up once so the load callbacks can toggle
     * topRightRedIv later.
     */
    private class UserFunItem {
        View funItemView;
        ImageView topRightRedIv;
        View lineView;
        TextView statusTv;
        int funIconRes;
        String funText;
        TextView funTextTv;

        public UserFunItem(int funIconRes, String funText) {
            // Inflated without a parent, so the root's layout_ attributes are not applied; addView
            // below gives the row the container's default params.
            funItemView = inflater.inflate(R.layout.layout_user_fun_item, null);
            this.funIconRes = funIconRes;
            this.funText = funText;
            this.funTextTv = funItemView.findViewById(R.id.funTextTv);
            topRightRedIv = funItemView.findViewById(R.id.topRightRedIv);
            lineView = funItemView.findViewById(R.id.lineView);
            statusTv = funItemView.findViewById(R.id.statusTv);
            funTextTv.setText(funText);
            // Puts the icon at the left of the text at its intrinsic size; passing 0 for the other
            // sides leaves them empty.
            funTextTv.setCompoundDrawablesWithIntrinsicBounds(funIconRes, 0, 0, 0);
            // Each constructor appends its row at once, so rows appear in the order the objects
            // are created.
            userFunLl.addView(funItemView);
        }
    }

    @Override
    public void onViewCreatedInit() {
        super.onViewCreatedInit();
        // Enables the swipe-refresh container that drives onRefresh; the app-bar listener then
        // switches it on and off while scrolling.
        setSwipeRefreshEnable(true);
        setReturnBtnEnabled(false);
        setMytoolBackground(R.color.bg_white);
        setTitleColor(ContextCompat.getColor(getActivity(), R.color.text_black_1));
        setTitle("个人中心");


        inflater = LayoutInflater.from(getActivity());
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.moren)
                .setLoadingDrawableId(R.drawable.moren)
                .setCircular(true).build();
        // verticalOffset is 0 when the app bar is fully expanded and negative while it collapses.
        // Refresh is allowed only at 0, so with an offset of -40 a pull-down scrolls the header
        // back instead of starting a reload.
        abl.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (verticalOffset >= 0)
                getSrl().setEnabled(true);
            else
                getSrl().setEnabled(false);
        });

        // The header is filled once from the application's user; onRefresh does not re-read these
        // fields.
        User user = ((MyApplication) getActivity().getApplication()).user;
        userPhotoUrl = user.getPhoto();
        // Every callback method is empty, so a failed load just leaves the failure drawable set in
        // options.
        x.image().bind(userPhotoIv, userPhotoUrl, options, new Callback.CacheCallback<Drawable>() {
            @Override
            public boolean onCache(Drawable result) {
                return false;
            }

            @Override
            public void onSuccess(Drawable result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        userNameTv.setText(user.getTrueName());
        userNameTv.append(AppUtil.textIsEmpty(user.getOriginPlace()));
        userCompanyTv.setText(user.getCompanyName());
        appVersionNameTv.setText("软件版本：v");
        appVersionNameTv.append(AppUtil.getVersionName(getActivity()));

        initUserFunList();

        // Posting to the view's queue makes the first load start after this init method has
        // returned.
        userNameTv.post(this::commonLoadData);
    }

    @Event(value = {R.id.userPhotoIv})
    private void userPhotoIvOnClick(View view) {
        // With no photo URL there is nothing to preview, so the click is ignored.
        if (TextUtils.isEmpty(userPhotoUrl))
            return;
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(userPhotoUrl);
        // The preview gets a one-element list and opens at index 0.
        PicPreviewActivity.startPicPreview((BaseActivity) getActivity(), urlList, 0);
    }

    @Event(value = {R.id.checkUserInfoTv})
    private void checkUserInfoTvOnClick(View view) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        Intent intent = new Intent(getActivity(), CheckUserInfoActivity.class);
        intent.putExtra("isEdit", false);
        animStartActivity(intent);
    }

    @Event(value = {R.id.noCertificateTv})
    private void noCertificateTvOnClick(View view) {
        // Type "2" declines the update; on success this only hides the prompt and opens nothing.
        certificateConfirm("2");
    }

    @Event(value = {R.id.uploadCertificateTv})
    private void uploadCertificateTvOnClick(View view) {
        // Sends type "1"; on success certificate management is opened with request code 2018,
        // whose results are not handled in this fragment's onActivityResult.
        certificateConfirm("1");
    }

    @Event(value = {R.id.checkAchievementInfoTv})
    private void checkAchievementInfoTvOnClick(View view) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        AchievementListActivity.startNewActivity(this);
    }

    @Override
    public void onRefresh() {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        // If a load is already running, commonLoadData returns at once and the running request
        // clears the spinner when it finishes.
        commonLoadData();
    }

    private void initUserFunList() {
        // Only internal users get the leave row. It is created first, so it sits at the top of the
        // list.
        if ("1".equals(((MyApplication) getActivity().getApplication()).user.getIsinnerorganize())) {//1:内部人员
            leaveUfi = new UserFunItem(R.drawable.user_leave_icon, "请假");
            leaveUfi.funItemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long onceClickTime) {
                    ((NewMainActivity) getActivity()).isLoadNotice = true;
                    Intent intent = new Intent(getActivity(), LeaveRecordActivity.class);
                    animStartActivity(intent);
                }
            });
        }
        noticeUfi = new UserFunItem(R.drawable.user_notice_icon, "公告");
        noticeUfi.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                Intent intent = new Intent(getActivity(), AnnouncementActivity.class);
                animStartActivity(intent);
            }
        });
        UserFunItem userFun_3 = new UserFunItem(R.drawable.user_salary_slip_icon, "工资条");
        userFun_3.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                Intent intent = new Intent(getActivity(), SalarySlipActivity.class);
                // Request code 2018 is shared with the certificate-management and personal-style
                // rows.
                animStartActivityForResult(intent, 2018);
            }
        });
        UserFunItem userFun_4 = new UserFunItem(R.drawable.user_certificate_manage_icon, "证书管理");
        userFun_4.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                Intent intent = new Intent(getActivity(), CertificateManageActivity.class);
                animStartActivityForResult(intent, 2018);
            }
        });
        UserFunItem userFun_5 = new UserFunItem(R.drawable.user_gerenfenngcai_icon, "个人风采");
        userFun_5.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                Intent intent = new Intent(getActivity(), FineQualitiesActivity.class);
                animStartActivityForResult(intent, 2018);
            }
        });
        UserFunItem userFun_6 = new UserFunItem(R.drawable.user_complaint_icon, "我的投诉");
        userFun_6.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                Intent intent = new Intent(getActivity(), ComplaintUserActivity.class);
                animStartActivity(intent);
            }
        });
        UserFunItem userFun_7 = new UserFunItem(R.drawable.user_change_tel_icon, "手机号修改");
        userFun_7.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                // Changing the phone number starts with a camera check and face verification, not
                // with the phone screen itself.
                startFaceChecking();
            }
        });
        UserFunItem userFun_8 = new UserFunItem(R.drawable.user_change_pwd_icon, "密码修改");
        userFun_8.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                animStartActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                // The host activity is finished right after the password screen starts, so this
                // page is not left underneath it.
                getActivity().finish();
            }
        });
        UserFunItem userFun_9 = new UserFunItem(R.drawable.user_moni_icon, "模拟考勤");
        userFun_9.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                animStartActivity(new Intent(getActivity(), SimulCheckingInActivity.class));
            }
        });

        UserFunItem userFun_10 = new UserFunItem(R.drawable.user_update_app_icon, "检查更新");
        userFun_10.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                // The "Click" argument is passed to AppUpdateUtil as given; unlike the other rows,
                // this one does not set isLoadNotice.
                AppUpdateUtil.startAppUpdate((BaseActivity) getActivity(), "Click");
            }
        });
        UserFunItem userFun_11 = new UserFunItem(R.drawable.user_exit_app_icon, "退出登录");
        // The last row hides its divider by making lineView INVISIBLE, which keeps its space in
        // the layout.
        userFun_11.lineView.setVisibility(View.INVISIBLE);
        userFun_11.funItemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long onceClickTime) {
                // exitApp runs only from the dialog's confirm listener, so dismissing the dialog
                // keeps the user logged in.
                AppUtil.showAppCommitDialog(getActivity(), "确认退出登录吗？", new OnSingleClickListener() {
                    @Override
                    public void onClick(View v, long onceClickTime) {
                        ((NewMainActivity) getActivity()).exitApp();
                    }
                });
            }
        });
    }

    /**
     * Opens camera 0 and releases it straight away to check that the camera can be opened. If open
     * throws, an explanation dialog is shown and the face check is not launched. The release comes
     * before FaceCheckingActivity starts, so this probe does not hold the camera when that screen
     * opens it.
     */
    private void startFaceChecking() {
        try {
            // 先试开相机，确认相机可用
            Camera camera = Camera.open(0);
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            LogUtil.e("打开摄像头失败！", e);
            AppUtil.showAlertDialog1(getActivity(), "提示", "调用相机失败，请在系统或权限管理软件中授予应用调用相机权限，或者检查相机是否已在其它应用中打开，如已打开请先关闭相机后重试！", null);
            return;
        }
        Intent intent = new Intent(getActivity(), FaceCheckingActivity.class);
        // An empty UserScheduleInfo, flagWork FLAG_WORK_RLSB and position -2 are passed as given;
        // the result comes back under FLAG_WORK_RLSB.
        intent.putExtra("userScheduleInfo", new UserScheduleInfo());
        intent.putExtra("flagWork", FLAG_WORK_RLSB);
        intent.putExtra("position", -2);
        animStartActivityForResult(intent, FLAG_WORK_RLSB);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful phone change, the stored LOGIN_USER_NAME in FILE_NAME_LOGIN_INFO is
        // set to empty before the app exits.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHANGE_PHONE_NUM) {
            AppConFileUtil.setValue(getActivity(), "FILE_NAME_LOGIN_INFO", "LOGIN_USER_NAME", "");
            ((NewMainActivity) getActivity()).exitApp();
        }

        // Only result code 183 from the face check moves on to the phone-change screen; any other
        // result ends the flow here.
        if (resultCode == 183 && requestCode == FLAG_WORK_RLSB) {
            animStartActivityForResult(new Intent(getActivity(), ChangePhoneNumActivity.class), REQUEST_CODE_CHANGE_PHONE_NUM);
        }
    }

    /**
     * Set before each load request and cleared in both the success and error callbacks.
     */
    private boolean isLoading = false;

    @Override
    public void commonLoadData() {
        // Posted at init: another tab's answer "10" may have logged out before it runs.
        if (isLoading || ((MyApplication) getActivity().getApplication()).user == null)
            return;
        isLoading = true;
        // The spinner is also shown for the first, posted load, not only for pull-to-refresh.
        getSrl().setRefreshing(true);
        String url = "https://attendance.example/API/MyHome.aspx?";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        LogUtil.d(url);
        setContentCan(x.http().post(params, new StringCallback(MainUserFragment.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    LogUtil.d(result);
                    JSONObject object = new JSONObject(result);
                    // optString turns a numeric 1 into "1" as well, so the check accepts success
                    // sent as either a number or a string.
                    if ("1".equals(object.optString("success", ""))) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // optString returns a nested JSON object as its text, so Gson below can
                        // parse CaptainWorkScoreInfo whether the server sends an object or a JSON
                        // string.
                        String CaptainWorkScoreInfoStr = jsonObject.optString("CaptainWorkScoreInfo");
                        if (!TextUtils.isEmpty(CaptainWorkScoreInfoStr)) {
                            Gson gson = new Gson();
                            CaptainWorkScoreInfo captainWorkScoreInfo = gson.fromJson(CaptainWorkScoreInfoStr, CaptainWorkScoreInfo.class);

                            // A Ranking of 0 or less shows "排名 --"; a Ranking of 5 shows "排名 5".
                            rankingLTv.setText("排名 " + (captainWorkScoreInfo.Ranking <= 0 ? "--" : captainWorkScoreInfo.Ranking));

                            // A smaller number is a better rank. Ranking 3 with RankingBefor 7
                            // shows achievement_shang; 9 with 7 shows achievement_xia. A zero on
                            // either side, or equal values, clears the arrow.
                            if (captainWorkScoreInfo.Ranking == 0
                                    || captainWorkScoreInfo.RankingBefor == 0
                                    || captainWorkScoreInfo.Ranking == captainWorkScoreInfo.RankingBefor) {
                                rankingLTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            } else {
                                if (captainWorkScoreInfo.Ranking < captainWorkScoreInfo.RankingBefor) {
                                    rankingLTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.achievement_shang, 0);
                                } else {
                                    rankingLTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.achievement_xia, 0);
                                }
                            }

                            scoreLTv.setText(captainWorkScoreInfo.CaptainWorkScore + "分");

                            rankingRTv.setText("排名 " + (captainWorkScoreInfo.AchievementRanking <= 0 ? "--" : captainWorkScoreInfo.AchievementRanking));

                            scoreRTv.setText(captainWorkScoreInfo.CaptainAchievementScore + "分");
                            achievementLl.setVisibility(View.VISIBLE);
                        } else
                            achievementLl.setVisibility(View.GONE);
                        // getInt throws when a key is missing. The catch then shows the failure
                        // toast, but any views already updated keep their new state.
                        if (jsonObject.getInt("HasUserCertificateConfirm") == 2)
                            hasUserCertificateConfirmCl.setVisibility(View.VISIBLE);
                        else
                            hasUserCertificateConfirmCl.setVisibility(View.GONE);
                        // The notice dot is driven by the count here, so any NoticeCount above 0
                        // shows it.
                        if (jsonObject.getInt("NoticeCount") > 0)
                            noticeUfi.topRightRedIv.setVisibility(View.VISIBLE);
                        else
                            noticeUfi.topRightRedIv.setVisibility(View.GONE);
                        if (leaveUfi != null) {
                            if (jsonObject.getInt("LeaveCount") > 0)
                                leaveUfi.topRightRedIv.setVisibility(View.VISIBLE);
                            else
                                leaveUfi.topRightRedIv.setVisibility(View.GONE);
                        }
                    } else
                        toast(object.optString("msg", "数据加载失败，请刷新重试！"));
                } catch (Exception e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after both the success branch and the catch, because the catch does not
                // return. Each finished response therefore clears the guard and the spinner, then
                // asks the host to reload its notice data.
                isLoading = false;
                getSrl().setRefreshing(false);
                ((NewMainActivity) getActivity()).isLoadNotice = true;
                ((NewMainActivity) getActivity()).getNoticeData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                getSrl().setRefreshing(false);
                LogUtil.e("onError", ex);
                isLoading = false;
            }
        }));
    }

    /**
     * Gson maps JSON keys to these fields by exact name, including RankingBefor, so renaming a
     * field stops it from being filled. int fields left out of the JSON stay 0, which the display
     * logic above treats as no rank.
     */
    private static class CaptainWorkScoreInfo {
        int Ranking;
        int RankingBefor;
        String CaptainWorkScore;
        int AchievementRanking;
        String CaptainAchievementScore;
    }

    private boolean isLoadingNotice = false;

    /**
     * Asks the server whether notices are read and shows the notice dot when Notice_IsRead is "2".
     * While isLoadingNotice is true, further calls return without sending a request.
     */
    private void getStateOfNotice() {
        if (isLoadingNotice) {
            return;
        }
        isLoadingNotice = true;
        String url = "https://attendance.example/API/Notice_IsRead.aspx?";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        x.http().post(params, new StringCallback(MainUserFragment.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.optString("success", ""))) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if ("2".equals(jsonObject.getString("Notice_IsRead"))) {
                            noticeUfi.topRightRedIv.setVisibility(View.VISIBLE);
                        } else {
                            noticeUfi.topRightRedIv.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    isLoadingNotice = false;
                    LogUtil.e("onSuccess", e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isLoadingNotice = false;
                LogUtil.e("onError", ex);
            }
        });
    }

    /**
     * 证书确认
     *
     * @param type 1：确定更新，2：取消更新，
     */
    private void certificateConfirm(String type) {
        String url = "https://attendance.example/API/UserCertificateConfirm.aspx?";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("type", type);

        // The request's Cancelable is handed to the progress dialog below, which ties the open
        // dialog to this post.
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if ("1".equals(object.optString("success", ""))) {
                        // A successful confirm of either type hides the prompt, so it stays hidden
                        // until a later load returns HasUserCertificateConfirm == 2 again.
                        hasUserCertificateConfirmCl.setVisibility(View.GONE);
                        if ("1".equals(type)) {
                            ((NewMainActivity) getActivity()).isLoadNotice = true;
                            Intent intent = new Intent(getActivity(), CertificateManageActivity.class);
                            animStartActivityForResult(intent, 2018);
                        }
                    } else
                        toast(object.optString("msg", "提交数据失败，请重试！"));
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("提交数据失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("提交数据失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // The dialog is shown after the post has been queued; both the success and error callbacks
        // dismiss it.
        showProgressDialog("正在提交数据...", null, cancelable);
    }
}
