/*
 * Loads and shows one interview applicant's details, and lets the user close that application with
 * a written reason. onCreate reads the applicant passed in the Intent and calls commonLoadData.
 * commonLoadData hides the page, posts the token and applicant ID, and fills the labeled fields
 * from the response. It reveals the page only if every field parsed. The loaded phone number and
 * photo URL are kept in fields that the dial and photo-preview handlers read. Closing runs
 * showMemoDialog, then closeMsgCommit, which on success dismisses the dialog, sets RESULT_OK and
 * finishes.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.RecruitApplyPer;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看面试申请人的详细信息
 */
@ContentView(R.layout.activity_recruit_per_info)
public class RecruitPerInfoActivity extends BaseActivity {

    @ViewInject(R.id.contentView)
    private View contentView;
    @ViewInject(R.id.bottomBtnLl)
    private View bottomBtnLl;
    @ViewInject(R.id.photoIv)
    private ImageView photoIv;
    @ViewInject(R.id.nameTv)
    private TextView nameTv;
    @ViewInject(R.id.telTv)
    private TextView telTv;
    @ViewInject(R.id.perHeightTv)
    private TextView perHeightTv;
    @ViewInject(R.id.perWeightTv)
    private TextView perWeightTv;
    @ViewInject(R.id.perAgeTv)
    private TextView perAgeTv;
    @ViewInject(R.id.perNationTv)
    private TextView perNationTv;
    @ViewInject(R.id.perFaithTv)
    private TextView perFaithTv;
    @ViewInject(R.id.perRegionTv)
    private TextView perRegionTv;
    @ViewInject(R.id.interviewPointTv)
    private TextView interviewPointTv;
    @ViewInject(R.id.certificateTv)
    private TextView certificateTv;
    @ViewInject(R.id.wxUsersMemoTv)
    private TextView wxUsersMemoTv;

    /**
     * Both stay null until a load reaches them, so the dial and preview handlers toast instead of
     * acting.
     */
    private String Phone, userPhoto;
    /**
     * Set once in onCreate; every request sends its ID.
     */
    private RecruitApplyPer rap;
    /**
     * The latest dialog from showMemoDialog, kept so a successful close request can dismiss it;
     * each call overwrites it.
     */
    private Dialog memoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("面试申请");

        // The launching Intent must carry the applicant under the "RecruitApplyPer" key; getExtras
        // returns null for an Intent with no extras, which would throw here.
        rap = getIntent().getExtras().getParcelable("RecruitApplyPer");
        commonLoadData();
    }

    @Event(R.id.photoIv)
    private void photoIvOnClick(View view) {
        // userPhoto is assigned as soon as the response data is read, so it can be set even if a
        // later field fails and the page stays hidden.
        if (TextUtils.isEmpty(userPhoto)) {
            toast("没有可查看的头像！");
        } else {
            // A one-item list opened at index 0 previews just this photo.
            ArrayList<String> imgUrls = new ArrayList<>(1);
            imgUrls.add(userPhoto);
            PicPreviewActivity.startPicPreview(this, imgUrls, 0);
        }
    }

    @Event(R.id.telTv)
    private void telTvOnClick(View view) {
        if (TextUtils.isEmpty(Phone)) {
            toast("号码不正确！");
        } else {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            Intent itt = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Phone));
            startActivity(itt);
        }
    }

    /**
     * The phone icon behaves exactly like tapping the number text.
     */
    @Event(R.id.telIv)
    private void telIvOnClick(View view) {
        if (TextUtils.isEmpty(Phone)) {
            toast("号码不正确！");
        } else {
            Intent itt = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Phone));
            startActivity(itt);
        }
    }

    @Event(R.id.closeTv)
    private void closeTvOnClick(View view) {
        animFinish();
    }

    @Event(R.id.delMsgTv)
    private void delMsgTvOnClick(View view) {
        // This button opens the close-application dialog; the close request is sent from there.
        showMemoDialog();
    }

    @Override
    public void commonLoadData() {
        // Both views are hidden at the start of each load and shown again only after a fully
        // parsed response, so a failed or partial response leaves no half-filled fields visible.
        contentView.setVisibility(View.GONE);
        bottomBtnLl.setVisibility(View.GONE);
        RequestParams params = new RequestParams("https://api.example/API/Recruit_CaptainManager_ApplyItem.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", rap.getID());
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    // Any success value other than the string "1" shows the server's msg, or a
                    // default text, and leaves the page hidden.
                    if ("1".equals(jb.optString("success", ""))) {
                        LogUtil.d(jb.toString());
                        JSONObject data = jb.getJSONObject("data");

                        userPhoto = data.getString("UserPhoto");
                        // CENTER_CROP fills the photo view; the loading drawable shows while the
                        // image loads and the failure drawable shows if it cannot be fetched.
                        ImageOptions options = new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                .setFailureDrawableId(R.drawable.jzsb)
                                .setLoadingDrawableId(R.drawable.jzz).build();
                        x.image().bind(photoIv, userPhoto, options);

                        // Each field sets its label with setText and then appends the value, so a
                        // reload replaces the old text instead of extending it.
                        nameTv.setText("姓名：");
                        nameTv.append(data.getString("Realname"));

                        Phone = data.getString("Phone");
                        telTv.setText("电话：");
                        telTv.append(Phone);

                        perHeightTv.setText("身高：");
                        perHeightTv.append(data.getString("Height"));
                        perHeightTv.append("cm");

                        perWeightTv.setText("体重：");
                        // Weight is read as a number and passed through AppUtil.formatDouble,
                        // unlike height and age, which are appended as the server's strings.
                        perWeightTv.append(AppUtil.formatDouble(data.getDouble("Weight")));
                        perWeightTv.append("kg");

                        perAgeTv.setText("年龄：");
                        perAgeTv.append(data.getString("Age"));
                        perAgeTv.append("岁");

                        perNationTv.setText("民族：");
                        perNationTv.append(data.getString("Nation"));

                        perFaithTv.setText("政治面貌：");
                        perFaithTv.append(data.getString("Faith"));

                        perRegionTv.setText("地区：");
                        perRegionTv.append(data.getString("RegionName"));
                        interviewPointTv.setText("面试驻点：");
                        interviewPointTv.append(data.getString("PointName"));

                        // Certificate names are joined with the enumeration comma: entries A, B, C
                        // give "专项技能：A、B、C", and an empty array leaves only the label.
                        JSONArray CertificateList = data.getJSONArray("CertificateList");
                        certificateTv.setText("专项技能：");
                        for (int i = 0; i < CertificateList.length(); i++) {
                            if (i == 0) {
                                certificateTv.append(CertificateList.getJSONObject(i).getString("Certificate"));
                            } else {
                                certificateTv.append("、");
                                certificateTv.append(CertificateList.getJSONObject(i).getString("Certificate"));
                            }
                        }

                        // The memo is shown as is, with no label.
                        wxUsersMemoTv.setText(data.getString("WxUsersMemo"));

                        contentView.setVisibility(View.VISIBLE);
                        bottomBtnLl.setVisibility(View.VISIBLE);
                    } else {
                        toast(jb.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Placed after the try/catch so the progress dialog closes on success, server
                // failure and parse failure.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }


    private void showMemoDialog() {
        // A new Dialog is built on every tap, reusing the first-evaluation rejection layout with
        // its title replaced.
        final Dialog dialog = new Dialog(this, R.style.UserDialog);
        memoDialog = dialog;
        // requestFeature must come before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_first_evaluate_no);
        ((TextView) dialog.findViewById(R.id.titleTv)).setText("关闭面试申请");
        final EditText contentEt = (EditText) dialog.findViewById(R.id.contentEt);
        dialog.findViewById(R.id.hintTv1).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.hintTv2).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.closeIv).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.okTv).setOnClickListener(v -> {
            String content = contentEt.getText().toString().trim();
            // Input is trimmed first, so blank or whitespace-only reasons are rejected and the
            // dialog stays open.
            if (TextUtils.isEmpty(content)) {
                toast("请输入关闭原因！");
            } else {
                closeMsgCommit(content);
            }
        });
        // Back presses and outside touches cannot close it; the close icon or a successful close
        // request dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 删除消息
     */
    private void delMsgCommit() {
        RequestParams params = new RequestParams("https://api.example/API/Recruit_CaptainManager_ApplyEditShow.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", rap.getID());
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    if ("1".equals(jb.optString("success", ""))) {
                        toast("删除消息成功！");
                        setResult(RESULT_OK);
                        animFinish();
                    } else {
                        toast(jb.optString("msg", "数据提交失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请稍后重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        showProgressDialog("正在提交数据...", null, cancelable);
    }

    /**
     * 关闭面试申请
     */
    private void closeMsgCommit(String memo) {
        // The trimmed reason from the dialog is sent as memo, along with the token and applicant
        // ID.
        RequestParams params = new RequestParams("https://api.example/API/Recruit_CaptainManager_ApplyClose.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", rap.getID());
        params.addBodyParameter("memo", memo);
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    if ("1".equals(jb.optString("success", ""))) {
                        toast("关闭面试成功！");
                        // The dialog is dismissed only on success; after a server or network
                        // failure it stays open with the typed reason so the user can resubmit.
                        if (memoDialog != null) {
                            memoDialog.dismiss();
                        }
                        // RESULT_OK is set before finishing so the opening screen receives it once
                        // the application is closed.
                        setResult(RESULT_OK);
                        animFinish();
                    } else {
                        toast(jb.optString("msg", "数据提交失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请稍后重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据提交失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        // The progress dialog opens over the memo dialog and carries the request's Cancelable.
        showProgressDialog("正在提交数据...", null, cancelable);
    }

}
