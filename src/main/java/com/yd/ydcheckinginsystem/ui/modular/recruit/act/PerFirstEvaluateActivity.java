/*
 * Shows an applicant's details and records the reviewer's pass or fail decision for the first
 * interview. The ApplicantInfo and userCode come from the starting Intent. On pass, okTv loads the
 * stations the applicant applied to (cached in applyPoints) and then shows either a confirm dialog
 * or a choice dialog. On fail, noTv opens a memo dialog. Both paths end in commitResult, which
 * sends status "2" with the chosen station id or status "3" with id "0" and the memo. On success
 * it sets RESULT_OK and finishes.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.dialog.AppChoiceDialogFragment;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.ApplicantInfo;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.ApplyPoint;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 人员初试评定
 */
@ContentView(R.layout.activity_per_first_evaluate)
public class PerFirstEvaluateActivity extends BaseActivity implements AppChoiceDialogFragment.OnChoiceResultListener<ApplyPoint> {

    @ViewInject(R.id.photoIv)
    private ImageView photoIv;
    @ViewInject(R.id.nameTv)
    private TextView nameTv;
    @ViewInject(R.id.telTv)
    private TextView telTv;
    @ViewInject(R.id.cardIdTv)
    private TextView cardIdTv;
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
    @ViewInject(R.id.wxUsersMemoTv)
    private TextView wxUsersMemoTv;
    @ViewInject(R.id.certificateTv)
    private TextView certificateTv;

    private String userCode;
    private ApplicantInfo applicantInfo;
    private List<ApplyPoint> applyPoints;
    private Dialog memoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("人员初试评定");
        // The starting Intent must carry extras holding a Parcelable "ApplicantInfo" and a String
        // "userCode". Both are used by every later request.
        applicantInfo = getIntent().getExtras().getParcelable("ApplicantInfo");
        userCode = getIntent().getExtras().getString("userCode");
        bindView();
    }

    private void bindView() {
        ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.jzsb).setLoadingDrawableId(R.drawable.jzz).build();
        x.image().bind(photoIv, applicantInfo.getUserPhoto(), options);
        // Each field sets its label with setText and then appends the value, so the label always
        // shows even when the value is empty.
        nameTv.setText("姓名：");
        nameTv.append(applicantInfo.getRealname());
        telTv.setText("电话：");
        telTv.append(applicantInfo.getPhone());
        cardIdTv.setText("身份证号码：");
        cardIdTv.append(applicantInfo.getCardID());
        perHeightTv.setText("身高：");
        perHeightTv.append(applicantInfo.getHeight());
        perHeightTv.append("cm");
        perWeightTv.setText("体重：");
        // Weight arrives as a string and must parse as a number; an empty, missing or non-numeric
        // value is left out and the rest of the view is still bound.
        try {
            perWeightTv.append(AppUtil.formatDouble(Double.parseDouble(applicantInfo.getWeight())));
        } catch (NumberFormatException | NullPointerException e) {
            LogUtil.e("weight", e);
        }
        perWeightTv.append("kg");
        perAgeTv.setText("年龄：");
        perAgeTv.append(applicantInfo.getAge());
        perAgeTv.append("岁");
        perNationTv.setText("民族：");
        perNationTv.append(applicantInfo.getNation());
        perFaithTv.setText("政治面貌：");
        perFaithTv.append(applicantInfo.getFaith());
        perRegionTv.setText("地区：");
        perRegionTv.append(applicantInfo.getRegionName());
        wxUsersMemoTv.setText(applicantInfo.getWxUsersMemo());
        certificateTv.setText("专项技能：");
        // Joins certificate names with "、" and no leading separator. For example, ["A", "B"] gives
        // "专项技能：A、B", and an empty list leaves only the label.
        for (int i = 0; i < applicantInfo.getCertificateList().size(); i++) {
            if (i ==0) {
                certificateTv.append(applicantInfo.getCertificateList().get(i).getCertificate());
            } else {
                certificateTv.append("、");
                certificateTv.append(applicantInfo.getCertificateList().get(i).getCertificate());
            }
        }
    }

    @Event(R.id.photoIv)
    private void photoIvOnClick(View v) {
        // An empty or null photo URL shows a toast instead of opening the preview.
        if (TextUtils.isEmpty(applicantInfo.getUserPhoto())) {
            toast("没有可查看的头像！");
            return;
        }
        // The preview gets a one-element list and starts at index 0.
        ArrayList<String> photos = new ArrayList<>(1);
        photos.add(applicantInfo.getUserPhoto());
        PicPreviewActivity.startPicPreview(this, photos, 0);
    }

    @Event(R.id.noTv)
    private void noTvOnClick(View v) {
        showMemoDialog();
    }

    @Event(R.id.okTv)
    private void okTvOnClick(View v) {
        // applyPoints works as a cache. The first tap, or any tap after an empty result, fetches
        // from the server, and later taps reuse the list without a request.
        if (applyPoints == null || applyPoints.size() <= 0) {
            loadApplyPoint();
        } else {
            showPointDialog();
        }
    }

    private void showPointDialog() {
        // Exactly one station gets a plain confirm dialog that submits that station. Any other
        // count goes to the choice dialog, whose selection comes back through onChoiceResult.
        if (applyPoints.size() == 1) {
            AppUtil.showAppCommitDialog(this, "确定该人员初试通过吗", new OnSingleClickListener() {
                @Override
                public void onClick(View v, long id) {
                    commitResult("2", applyPoints.get(0), null);
                }
            });
        } else {
            AppChoiceDialogFragment.showDialog(getSupportFragmentManager(), "该人员申请了多个您管辖的驻点\n\n请确定所入职的驻点",
                    "请选择所入职的驻点", applyPoints, this);
        }
    }

    /**
     * On success it stores the list in applyPoints and goes straight on to showPointDialog. On
     * failure applyPoints is left unchanged, so the next okTv tap tries again while the field is
     * still null or empty.
     */
    private void loadApplyPoint() {
        RequestParams params = new RequestParams("https://checkin.example/API/Recruit_CaptainManager_ApplyPointList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("user_code", userCode);
        showProgressDialog("正在加载数据...", null, x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        LogUtil.d(jsonObject.toString());
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<ApplyPoint>>(){}.getType();
                        // data is read as JSON text with getString and parsed by Gson into
                        // ApplyPoint objects.
                        applyPoints = gson.fromJson(jsonObject.getString("data"), listType);
                        showPointDialog();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError",  ex);
                dismissProgressDialog();
            }
        }));
    }

    /**
     * The position which is ignored; only the chosen ApplyPoint is submitted, as a pass.
     */
    @Override
    public void onChoiceResult(int which, ApplyPoint item) {
        commitResult("2", item, null);
    }

    /**
     * status "2" requires a non-null applyPoint. Any other status uses memo and never touches
     * applyPoint, which is why the reject path passes null.
     */
    private void commitResult(String status, ApplyPoint applyPoint, String memo) {
        RequestParams params = new RequestParams("https://checkin.example/API/Recruit_CaptainManager_UserAuditor.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("user_code", userCode);
        params.addBodyParameter("status", status);
        // For example, a pass sends status=2 with id set to the station's ID, while a reject with
        // memo "x" sends status=3, id=0 and memo=x.
        if ("2".equals(status)) {
            params.addBodyParameter("id", applyPoint.getID());
        } else {
            params.addBodyParameter("id", "0");
            params.addBodyParameter("memo", memo);
        }
        showProgressDialog("正在提交数据...", null, x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("提交成功！");
                        // RESULT_OK tells the calling screen that a decision was stored before
                        // this screen finishes.
                        setResult(RESULT_OK);
                        // Closes the reject dialog, if one was opened, before the activity
                        // finishes.
                        if (memoDialog != null) {
                            memoDialog.dismiss();
                        }
                        animFinish();
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请稍后重试！"));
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
                LogUtil.e("onError",  ex);
                dismissProgressDialog();
            }
        }));
    }

    private void showMemoDialog() {
        // A new dialog is built on each noTv tap, and memoDialog always points to the most recent
        // one.
        Dialog dialog = new Dialog(this, R.style.UserDialog);
        memoDialog = dialog;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_first_evaluate_no);
        EditText contentEt = dialog.findViewById(R.id.contentEt);
        dialog.findViewById(R.id.closeIv).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.okTv).setOnClickListener(view -> {
            String memo = contentEt.getText().toString().trim();
            // The memo is trimmed first, so input made only of spaces counts as empty. The dialog
            // then stays open and nothing is sent.
            if (TextUtils.isEmpty(memo)) {
                toast("请备注不通过的理由！");
                return;
            }
            commitResult("3", null, memo);
        });
        // Back and outside touches are ignored, so the dialog closes only through the close icon
        // or a successful submit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
