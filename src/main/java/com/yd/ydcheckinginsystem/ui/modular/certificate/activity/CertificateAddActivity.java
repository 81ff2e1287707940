/*
 * Lets the user upload a new certificate or payment proof, or edit an existing one, for the
 * certificate type passed in the Intent. The request is multipart, with a token, a JSON "data"
 * part and one file part per picture. onCreate picks the form section from ct.getCertificateType()
 * and uploadType. When a CertificateInfo is passed, onCreate hides the form and calls loadData,
 * which fills the fields; loadPic and addPicPath then download each stored picture in turn into
 * pics before the form is shown. The date pickers, option dialog and text fields write shared
 * fields (the Calendars, jzqkIndex, pics), which commitTvOnClick checks and commit or commitUpdate
 * read, closing the page with RESULT_CODE_ADD_EDIT_OK on a server reply of "success" equal to "1".
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.CommPicGvAdapter;
import com.yd.ydcheckinginsystem.ui.modular.certificate.beans.CertificateInfo;
import com.yd.ydcheckinginsystem.ui.modular.certificate.beans.CertificateType;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;
import com.yd.ydcheckinginsystem.util.picture_selector.ImageSelectorUtilKt;
import com.yd.ydcheckinginsystem.util.picture_selector.SelectorPictureResultSimpleImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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
 * 证书添加页
 */
@ContentView(R.layout.activity_certificate_add)
public class CertificateAddActivity extends BaseActivity {

    /**
     * In edit mode bottomLl and contentView stay hidden until loadData and the last picture
     * download finish, so the form only appears once loaded values are in place.
     */
    @ViewInject(R.id.bottomLl)
    private View bottomLl;
    //添加、修改成功返回码
    public static final int RESULT_CODE_ADD_EDIT_OK = 2391;
    /**
     * Intent传入的证书类型、证书信息
     */
    private CertificateType ct;
    /**
     * ci is null for a new upload. When it is set, its presence makes commitTvOnClick call
     * commitUpdate instead of commit, and its getCertificateID is used by loadData and sent back
     * as CertificateID.
     */
    private CertificateInfo ci;

    @ViewInject(R.id.contentView)
    private View contentView;
    @ViewInject(R.id.generalCertifcateCl)
    private View generalCertifcateCl;//常规证书
    @ViewInject(R.id.certificateNameTv)
    private TextView certificateNameTv;
    @ViewInject(R.id.certificateNoEt)
    private EditText certificateNoEt;//证书编号
    @ViewInject(R.id.issuingAuthorityEt)
    private EditText issuingAuthorityEt;//发证机关
    @ViewInject(R.id.issuingTimeTv)
    private TextView issuingTimeTv;
    /**
     * Each Calendar field stays null until the user picks a date or loadData fills it;
     * commitTvOnClick treats null as a missing field.
     */
    private Calendar issuingCal;
    /**
     * Built once in onCreate over the same pics list, so every change to pics must be followed by
     * notifyDataSetChanged to show up.
     */
    private CommPicGvAdapter picGvAdapter;
    /**
     * Local file paths in display order. An empty string marks a stored picture whose download
     * failed, and commitTvOnClick refuses to submit while one is present.
     */
    private ArrayList<String> pics;//当前图片路径
    @ViewInject(R.id.picGv)
    private MyGridView picGv;


    @ViewInject(R.id.dischargeCertificateCl)
    private View dischargeCertificateCl;//退伍证明
    @ViewInject(R.id.armyNameEt)
    private EditText armyNameEt;//军队代号
    @ViewInject(R.id.enlistmentTimeTv)
    private TextView enlistmentTimeTv;
    private Calendar enlistmentCal;
    @ViewInject(R.id.dischargeTimeTv)
    private TextView dischargeTimeTv;
    private Calendar dischargeCal;

    @ViewInject(R.id.xgymjzCl)
    private View xgymjzCl;//新冠疫苗接种证明
    @ViewInject(R.id.zssmTv)
    private TextView zssmTv;//证书说明
    @ViewInject(R.id.titleTv5)
    private TextView titleTv5;
    @ViewInject(R.id.yangliIv)
    private ImageView yangliIv;//样例图片
    @ViewInject(R.id.jzqkTv)
    private TextView jzqkTv;//接种情况
    /**
     * jzqks is only filled for type 3. jzqkIndex is a 0-based index into it, with -1 meaning
     * nothing chosen; the server gets and returns the value plus one.
     */
    private List<String> jzqks;
    private int jzqkIndex = -1;//接种情况

    @ViewInject(R.id.payCl)
    private View payCl;//缴费证明
    @ViewInject(R.id.payDateTv)
    private TextView payDateTv;
    private Calendar payCal;

    //上传类型：0，证书；1，缴费证明
    private int uploadType = 0;

    /**
     * Resolved once and reused to recolor a field after the user has set it.
     */
    private int text_black_1;

    /**
     * Reads the Intent extras, sets up the shared picture list, then chooses add or edit mode and
     * which form section to show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() and the "CertificateType" extra must be present, because ct is used below
        // with no null check.
        ct = getIntent().getExtras().getParcelable("CertificateType");
        ci = getIntent().getExtras().getParcelable("CertificateInfo");
        // Defaults to 0 (certificate) when the extra is absent; 1 means payment proof.
        uploadType = getIntent().getExtras().getInt("uploadType",0);
        text_black_1 = ContextCompat.getColor(this, R.color.text_black_1);

        certificateNameTv.setText(ct.getTypeName());
        // The list and adapter are created before the mode branch so add and edit both feed the
        // same instance.
        pics = new ArrayList<>();
        picGvAdapter = new CommPicGvAdapter(this, pics, 3);
        picGv.setAdapter(picGvAdapter);
        // In edit mode the form stays hidden until loadData or addPicPath shows it, and loadData
        // attaches the text watchers itself.
        if (ci != null) {//编辑证书
            setTitle(uploadType==1?"修改缴费证明":"修改证书");
            contentView.setVisibility(View.GONE);
            bottomLl.setVisibility(View.GONE);
            loadData();
        } else {//上传证书
            if(uploadType==1){
                setTitle("上传缴费证明");
            }else{
                setTitle("上传证书");
                // In new-certificate mode the watchers are attached right away, while a new
                // payment-proof upload attaches none.
                certificateNoEt.addTextChangedListener(new MyTextWatcher(certificateNoEt, text_black_1));
                issuingAuthorityEt.addTextChangedListener(new MyTextWatcher(issuingAuthorityEt, text_black_1));
                armyNameEt.addTextChangedListener(new MyTextWatcher(armyNameEt, text_black_1));
            }

        }
        // The type check comes first, so uploadType only matters for types other than 1 and 3; for
        // example, type 3 with uploadType 1 still shows the vaccination section. commitTvOnClick,
        // commit, commitUpdate and loadData repeat this same branch order, so they must all change
        // together.
        if (ct.getCertificateType() == 1) {
            dischargeCertificateCl.setVisibility(View.VISIBLE);
        } else if (ct.getCertificateType() == 3) {
            // Type 3 rewrites the shared labels and sample image, and only here is jzqks filled,
            // which jzqkTvOnClick needs.
            xgymjzCl.setVisibility(View.VISIBLE);
            titleTv5.setText("接种证明：");
            zssmTv.setText("请上传包含接种日期，疫苗名称等信息的接种证明");
            jzqks = Arrays.asList(new String[]{"未全部接种完", "已全部接种完"});
            yangliIv.setImageResource(R.drawable.yangli_ym);
        }else {
            if(uploadType==1){
                payCl.setVisibility(View.VISIBLE);
                titleTv5.setText("缴费证明");
                zssmTv.setText("请上传包含报名人、报名日期等信息的缴费证明");
                yangliIv.setImageResource(R.drawable.shouju);
                //证书说明：请上传包含报名人、报名日期等信息的缴费证明
                //照片示例：收据
            }else {
                generalCertifcateCl.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * 提交
     *
     * @param view
     */
    @Event(R.id.commitTv)
    private void commitTvOnClick(View view) {
        // Checks use the same branch order as onCreate. Any missing field gives the same toast and
        // stops, before the picture checks run.
        if (ct.getCertificateType() == 1) {
            if (enlistmentCal == null) {

                toast("请完善上传材料");
                return;
            }
            if (dischargeCal == null) {
                toast("请完善上传材料");

                return;
            }
            if (TextUtils.isEmpty(armyNameEt.getText().toString().trim())) {
                toast("请完善上传材料");
                return;
            }
        } else if (ct.getCertificateType() == 3) {
            // -1 means no option was picked yet in this session or restored by loadData.
            if (jzqkIndex < 0) {
                toast("请完善上传材料");
                return;
            }
        }else if(uploadType==1){
            // payCal is only set by the payment date picker or by loadData.
            if(payCal ==null){
                toast("请完善上传材料");
                return;
            }
        }else {
            // The text fields are trimmed first, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(certificateNoEt.getText().toString().trim())) {
                toast("请完善上传材料");
                return;
            }
            if (TextUtils.isEmpty(issuingAuthorityEt.getText().toString().trim())) {
                toast("请完善上传材料");
                return;
            }
            if (issuingCal == null) {

                toast("请完善上传材料");

                return;
            }
        }
        // After the section checks, every type needs at least one picture.
        if(pics.size()<=0){
            toast("请完善上传材料");
            return;
        }
        // An empty path only comes from a failed download in edit mode, and it blocks submission
        // with its own message.
        for(String p :pics){
            if(TextUtils.isEmpty(p)){
                toast("证书照片有错误，请重新选择");
                return;
            }
        }
        // Nothing is sent until the user confirms; ci then picks the edit request over the add
        // request.
        AppUtil.showAppCommitDialog(this, "确定提交吗？", v -> {
            if (ci != null) {
                commitUpdate();
            } else {
                commit();
            }
        });
    }

    /**
     * 缴费日期
     *
     * @param view
     */
    @Event(R.id.payDateTv)
    private void payDateTvOnClick(View view) {
        // Hides the keyboard, then opens a picker seeded with payCal, which is null when nothing
        // has been picked. Only the first three of the six flags are on, the same as in the other
        // date handlers.
        AppUtil.hideSoftInput(CertificateAddActivity.this, view);
        AppUtil.showCommTimeDialog(this, payCal, null, null, new boolean[]{true, true, true, false, false, false}, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The Calendar is created on the first pick so that null keeps meaning "not
                // picked". Later picks reuse the same instance.
                if (payCal == null) {
                    payCal = Calendar.getInstance();
                }
                payCal.setTime(date);
                // Writes the formatted date first; the color change marks the field as filled.
                setPayDateText();
                payDateTv.setTextColor(text_black_1);
            }
        });
    }

    /**
     * 颁发日期
     *
     * @param view
     */
    @Event(R.id.issuingTimeTv)
    private void issuingTimeTvOnClick(View view) {
        // Same flow as the payment date, for the issuing date.
        AppUtil.hideSoftInput(CertificateAddActivity.this, view);
        AppUtil.showCommTimeDialog(this, issuingCal, null, null, new boolean[]{true, true, true, false, false, false}, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (issuingCal == null) {
                    issuingCal = Calendar.getInstance();
                }
                issuingCal.setTime(date);
                setIssuingDateText();
                issuingTimeTv.setTextColor(text_black_1);
            }
        });
    }

    /**
     * 入伍日期
     *
     * @param view
     */
    @Event(R.id.enlistmentTimeTv)
    private void enlistmentTimeTvOnClick(View view) {
        AppUtil.hideSoftInput(CertificateAddActivity.this, view);
        AppUtil.showCommTimeDialog(this, enlistmentCal, null, null, new boolean[]{true, true, true, false, false, false}, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Same lazy creation as the other date handlers.
                if (enlistmentCal == null) {
                    enlistmentCal = Calendar.getInstance();
                }
                enlistmentCal.setTime(date);
                setEnlistmentDateText();
                enlistmentTimeTv.setTextColor(text_black_1);
            }
        });
    }

    /**
     * 退伍日期
     *
     * @param view
     */
    @Event(R.id.dischargeTimeTv)
    private void dischargeTimeTvOnClick(View view) {
        AppUtil.hideSoftInput(CertificateAddActivity.this, view);
        AppUtil.showCommTimeDialog(this, dischargeCal, null, null, new boolean[]{true, true, true, false, false, false}, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Same lazy creation, for the discharge date.
                if (dischargeCal == null) {
                    dischargeCal = Calendar.getInstance();
                }
                dischargeCal.setTime(date);
                setDischargeDateText();
                dischargeTimeTv.setTextColor(text_black_1);
            }
        });
    }

    @Event(R.id.jzqkTv)
    private void jzqkTvOnClick(View view) {
        // jzqks is only set for type 3, the only case whose section holds jzqkTv. options1 is the
        // chosen row, stored directly as the 0-based index.
        AppUtil.showCommOptionsDialog(this, jzqks, (options1, options2, options3, v) -> {
            jzqkIndex = options1;
            jzqkTv.setText(jzqks.get(options1));
            jzqkTv.setTextColor(text_black_1);
        });
    }

    /**
     * 添加图片
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.picGv)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions inside pics open a preview starting at the tapped picture. Any later position
        // is the extra cell after the pictures, which opens a single-image picker.
        if (position < pics.size()) {//预览图片
            PicPreviewActivity.startPicPreview(this, pics, position);
        } else {//添加图片

            //调用相册
            ImageSelectorUtilKt.getSelectorPictureSingle(this, new SelectorPictureResultSimpleImpl(CertificateAddActivity.this) {
                @Override
                public void onResult(List<String> list) {
                    // Only the first returned path is appended, and the grid is refreshed right
                    // after.
                    pics.add(list.get(0));
                    picGvAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Each of these four formatters needs its Calendar to be non-null. They are only called right
     * after that Calendar has been set.
     */
    private void setPayDateText() {
        payDateTv.setText(AppUtil.getTimeToString(payCal.getTimeInMillis(), "yyyy/MM/dd"));
    }

    private void setIssuingDateText() {
        issuingTimeTv.setText(AppUtil.getTimeToString(issuingCal.getTimeInMillis(), "yyyy/MM/dd"));
    }

    private void setEnlistmentDateText() {
        enlistmentTimeTv.setText(AppUtil.getTimeToString(enlistmentCal.getTimeInMillis(), "yyyy/MM/dd"));
    }

    private void setDischargeDateText() {
        dischargeTimeTv.setText(AppUtil.getTimeToString(dischargeCal.getTimeInMillis(), "yyyy/MM/dd"));
    }

    /**
     * 提交证书信息
     */
    private void commit() {
        // Builds the add request: the token and JSON data as body fields, plus the pictures as
        // files.
        RequestParams params = new RequestParams("https://api.company.example/API/UserCertificateItemAdd.aspx?");
        // Multipart is needed for the File parts added below.
        params.setMultipart(true);
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("CertificateTypeID", ct.getTypeID());
            // The JSON keys follow the same branch order as onCreate. Dates go through
            // AppUtil.getUnixTime on the Calendar's milliseconds.
            if (ct.getCertificateType() == 1) {
                jsonData.put("EnlistmentTime", AppUtil.getUnixTime(enlistmentCal.getTimeInMillis()));
                jsonData.put("DischargeTime", AppUtil.getUnixTime(dischargeCal.getTimeInMillis()));
                jsonData.put("ArmyName", armyNameEt.getText().toString().trim());
            } else if (ct.getCertificateType() == 3) {
                // The server value is 1-based: picking the second option (index 1) sends 2.
                jsonData.put("Vaccination", jzqkIndex + 1);
            } else if(uploadType==1){
                // A payment proof sends its date under the IssuingTime key and is flagged with
                // IsPay "1".
                jsonData.put("IsPay", "1");//是否是缴费证明,0证书,1缴费证明
                jsonData.put("IssuingTime", AppUtil.getUnixTime(payCal.getTimeInMillis()));
            }else{
                jsonData.put("CertificateNO", certificateNoEt.getText().toString().trim());
                jsonData.put("IssuingAuthority", issuingAuthorityEt.getText().toString().trim());
                jsonData.put("IssuingTime", AppUtil.getUnixTime(issuingCal.getTimeInMillis()));
            }
        } catch (JSONException e) {
            LogUtil.e("参数错误！", e);
            toast("参数错误，请重试！");
            return;
        }
        // Pictures are sent as parts named by their index: two pictures give parts "0" and "1", in
        // grid order.
        params.addBodyParameter("data", jsonData.toString());
        for (int i = 0; i < pics.size(); i++) {
            params.addBodyParameter(String.valueOf(i), new File(pics.get(i)));
        }
        LogUtil.d(params.getUri());
        // The post is asynchronous. Its Cancelable goes to the progress dialog shown just after,
        // and every callback path dismisses that dialog.
        Callback.Cancelable cancelable = x.http().post(params,
                new StringCallback(this) {

                    @Override
                    public void onResultSuccess(String result) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String success = resultJson.optString("success", "");
                            // Only the string "1" counts as success. Otherwise the server's msg is
                            // shown, or a default text when it is absent.
                            if ("1".equals(success)) {
                                toast("提交成功！");
                                setResult(RESULT_CODE_ADD_EDIT_OK);
                                animFinish();
                            } else {
                                toast(resultJson.optString("msg", "数据提交失败，请稍后重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("数据提交失败，请稍后重试！");
                        }
                        // Runs after both the success and the parse-failure branches.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        toast("数据提交失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", throwable);
                    }
                });
        showProgressDialog("正在提交数据...", null, cancelable);
    }

    /**
     * 提交证书更新信息
     */
    private void commitUpdate() {
        // Same as commit, but it adds CertificateID from ci and sends every picture in pics again,
        // including those downloaded by loadPic.
        RequestParams params = new RequestParams("https://api.company.example/API/UserCertificateItemEdit.aspx?");
        params.setMultipart(true);
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        JSONObject jsonData = new JSONObject();
        try {
            // ci is non-null here, because commitTvOnClick only calls this method when it is set.
            jsonData.put("CertificateID", ci.getCertificateID());
            jsonData.put("CertificateTypeID", ct.getTypeID());
            if (ct.getCertificateType() == 1) {
                jsonData.put("EnlistmentTime", AppUtil.getUnixTime(enlistmentCal.getTimeInMillis()));
                jsonData.put("DischargeTime", AppUtil.getUnixTime(dischargeCal.getTimeInMillis()));
                jsonData.put("ArmyName", armyNameEt.getText().toString().trim());
            } else if (ct.getCertificateType() == 3) {
                // Same 1-based conversion as in commit.
                jsonData.put("Vaccination", jzqkIndex + 1);
            } else if(uploadType==1){
                jsonData.put("IsPay", "1");//是否是缴费证明,0证书,1缴费证明
                jsonData.put("IssuingTime", AppUtil.getUnixTime(payCal.getTimeInMillis()));
            }else {
                jsonData.put("CertificateNO", certificateNoEt.getText().toString().trim());
                jsonData.put("IssuingAuthority", issuingAuthorityEt.getText().toString().trim());
                jsonData.put("IssuingTime", AppUtil.getUnixTime(issuingCal.getTimeInMillis()));
            }
        } catch (JSONException e) {
            LogUtil.e("参数错误！", e);
            toast("参数错误，请重试！");
            return;
        }
        params.addBodyParameter("data", jsonData.toString());
        for (int i = 0; i < pics.size(); i++) {
            params.addBodyParameter(String.valueOf(i), new File(pics.get(i)));
        }
        LogUtil.d(params.getUri());
        Callback.Cancelable cancelable = x.http().post(params,
                new StringCallback(this) {

                    @Override
                    public void onResultSuccess(String result) {
                        LogUtil.d(result);
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String success = resultJson.optString("success", "");
                            if ("1".equals(success)) {
                                toast("提交成功！");
                                setResult(RESULT_CODE_ADD_EDIT_OK);
                                animFinish();
                            } else {
                                toast(resultJson.optString("msg", "数据提交失败，请稍后重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("数据提交失败，请稍后重试！");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        toast("数据提交失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", throwable);
                    }
                });
        showProgressDialog("正在提交数据...", null, cancelable);
    }

    /**
     * Recolors its EditText once, on the first text change after it is attached. isChanged, which
     * belongs to each watcher, makes later edits do nothing.
     */
    private static class MyTextWatcher implements TextWatcher {

        private EditText tagEt;
        private int textColor;
        private boolean isChanged = false;

        MyTextWatcher(EditText tagEt, int textColor) {
            this.tagEt = tagEt;
            this.textColor = textColor;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!isChanged) {
                isChanged = true;
                tagEt.setTextColor(textColor);
            }
        }
    }

    /**
     * Remote picture addresses from loadData, in server order, read by index in loadPic and
     * addPicPath.
     */
    private ArrayList<String> picUrls;

    /**
     * Fetches the stored record by certificate_id and fills the fields using the same branch order
     * as onCreate. It then starts the picture downloads, or shows the form at once when there are
     * none.
     */
    private void loadData() {
        RequestParams params = new RequestParams("https://api.company.example/API/UserCertificateItem.aspx?");
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("certificate_id", ci.getCertificateID());

        Callback.Cancelable cancelable = x.http().post(params,
                new StringCallback(this) {

                    @Override
                    public void onResultSuccess(String result) {
                        try {
                            JSONObject resultData = new JSONObject(result);
                            String success = resultData.optString("success", "");
                            if ("1".equals(success)) {
                                JSONObject jsonData = resultData.getJSONObject("data");
                                // The server's name replaces the one set from ct in onCreate.
                                certificateNameTv.setText(jsonData.getString("CertificateName"));
                                if (ct.getCertificateType() == 1) {
                                    enlistmentCal = Calendar.getInstance();
                                    enlistmentCal.setTimeInMillis(AppUtil.getUnixTimeToTime(jsonData.getLong("EnlistmentTime")));
                                    setEnlistmentDateText();
                                    dischargeCal = Calendar.getInstance();
                                    dischargeCal.setTimeInMillis(AppUtil.getUnixTimeToTime(jsonData.getLong("DischargeTime")));
                                    setDischargeDateText();
                                    armyNameEt.setText(jsonData.getString("ArmyName"));
                                } else if (ct.getCertificateType() == 3) {
                                    // Undoes the +1: a stored 2 gives index 1, the second option.
                                    // The value must fall inside jzqks, or the exception ends up
                                    // in the catch below.
                                    jzqkIndex = jsonData.getInt("Vaccination") - 1;
                                    jzqkTv.setText(jzqks.get(jzqkIndex));
                                }else if(uploadType==1){
                                    // A payment proof's date is read back from IssuingTime, the
                                    // key commit writes it under.
                                    payCal = Calendar.getInstance();
                                    payCal.setTimeInMillis(AppUtil.getUnixTimeToTime(jsonData.getLong("IssuingTime")));
                                    setPayDateText();
                                } else {
                                    certificateNoEt.setText(jsonData.getString("CertificateNO"));
                                    issuingAuthorityEt.setText(jsonData.getString("IssuingAuthority"));
                                    issuingCal = Calendar.getInstance();
                                    issuingCal.setTimeInMillis(AppUtil.getUnixTimeToTime(jsonData.getLong("IssuingTime")));
                                    setIssuingDateText();
                                }
                                // Attached after the loaded values are written, so those writes do
                                // not trigger the recoloring; only the user's first edit does.
                                certificateNoEt.addTextChangedListener(new MyTextWatcher(certificateNoEt, text_black_1));
                                issuingAuthorityEt.addTextChangedListener(new MyTextWatcher(issuingAuthorityEt, text_black_1));
                                armyNameEt.addTextChangedListener(new MyTextWatcher(armyNameEt, text_black_1));

                                // Reads the Url field of each PicList entry, keeping server order
                                // so that the pics indices match.
                                picUrls = new ArrayList<String>();
                                JSONArray picsArray = jsonData.getJSONArray("PicList");
                                for (int i = 0; i < picsArray.length(); i++) {
                                    picUrls.add(picsArray.getJSONObject(i).getString("Url"));
                                }
                                // With pictures, the progress dialog stays open until addPicPath
                                // handles the last one; without pictures, loading ends here.
                                if (picUrls.size() > 0) {
                                    loadPic(0);
                                } else {
                                    contentView.setVisibility(View.VISIBLE);
                                    bottomLl.setVisibility(View.VISIBLE);
                                    dismissProgressDialog();
                                }
                            } else {
                                // A non-"1" reply leaves the form hidden and shows the server's
                                // msg or a default text.
                                dismissProgressDialog();
                                toast(resultData.optString("msg", "数据加载失败，请重试！"));
                            }

                        } catch (Exception e) {
                            // Any exception, such as a missing key in getString or getLong, closes
                            // the dialog and leaves the form hidden.
                            dismissProgressDialog();
                            LogUtil.e("onSuccess", e);
                            toast("数据加载失败，请重试！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        toast("数据加载失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", throwable);
                    }
                });
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * 加载图片
     *
     * @param picUrlIndex
     */
    private void loadPic(final int picUrlIndex) {
        // Downloads one address to a local file using the adapter's image options. The callbacks
        // pass the result to addPicPath, which starts the next download, so only one download runs
        // at a time and pics keeps server order.
        x.image().loadFile(picUrls.get(picUrlIndex), picGvAdapter.getOptions(), new Callback.CacheCallback<File>() {

            @Override
            public boolean onCache(File result) {
                LogUtil.d("获取到缓存图片：" + result);
                // A null file skips addPicPath.
                if (result != null) {
                    addPicPath(picUrlIndex, result.toString());
                }
                return true;
            }

            @Override
            public void onSuccess(File result) {
                LogUtil.d("图片地址：" + result);
                // Same null guard as the cache path.
                if (result != null) {
                    addPicPath(picUrlIndex, result.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download still moves the chain on, with an empty path, so later
                // pictures keep their positions.
                LogUtil.e("证书照片加载失败！", ex);
                addPicPath(picUrlIndex, "");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Appends one result and moves on to the next address. For example, with three addresses,
     * index 0 becomes 1 and loads the next; index 2 becomes 3, which equals the size, so the grid
     * is refreshed and the form is shown.
     */
    private void addPicPath(int picUrlIndex, String picLocalPath) {
        pics.add(picLocalPath);
        picUrlIndex++;

        if (picUrlIndex < picUrls.size()) {
            loadPic(picUrlIndex);
        } else {
            // The grid is refreshed only once, after the last picture, rather than once per
            // picture.
            picGvAdapter.notifyDataSetChanged();
            contentView.setVisibility(View.VISIBLE);
            bottomLl.setVisibility(View.VISIBLE);
            dismissProgressDialog();
        }
    }
}
