/*
 * Shows one certificate or payment proof by fetching its details from the server and filling the
 * text fields and picture grid to suit the certificate type and payment flag. The certificate
 * arrives as a parcelable CertificateInfo together with its CertificateType. onCreate starts a
 * pull-to-refresh, and its listener runs commonLoadDataImpl. Each successful load sets pics,
 * UploadStatus and UploadItemID, which the edit button and picture taps read later. The edit
 * button opens either the upload-record detail or the add screen with request code 2018, and a
 * 2391 result from that screen is passed back to the caller before this screen finishes.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_certificate_info)
public class CertificateInfoActivity extends BaseActivity implements OnRefreshListener {
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.contentView)
    private View contentView;
    @ViewInject(R.id.certificateNameTv)
    private TextView certificateNameTv;
    @ViewInject(R.id.certificateNoTv)
    private TextView certificateNoTv;
    @ViewInject(R.id.issuingAuthorityTv)
    private TextView issuingAuthorityTv;
    @ViewInject(R.id.issuingTimeTv)
    private TextView issuingTimeTv;
    @ViewInject(R.id.picGv)
    private MyGridView picGv;
    @ViewInject(R.id.editTv)
    private TextView editTv;
    @ViewInject(R.id.itemTitleTv)
    private TextView itemTitleTv;
    @ViewInject(R.id.picTitTv)
    private TextView picTitTv;
    @ViewInject(R.id.bottomLl)
    private View bottomLl;

    /**
     * ci and ct come from the launching intent and are read on every load and edit; both extras
     * must be present, because onCreate dereferences ci straight away.
     */
    private CertificateInfo ci;
    private CertificateType ct;
    private ArrayList<String> pics;
    /**
     * Set only by a load that reports UploadStatus 1; it identifies the record the edit button
     * opens in that state.
     */
    private String UploadItemID;
    /**
     * Holds the server's UploadStatus after each successful load; before the first load it is 2,
     * which the edit handler treats like any status other than 1.
     */
    private int UploadStatus = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to RESULT_OK up front so any normal close reports OK; the list screen
        // answers an OK result for request 2018 by reloading.
        setResult(Activity.RESULT_OK);
        ct = getIntent().getExtras().getParcelable("CertificateType");
        ci = getIntent().getExtras().getParcelable("CertificateInfo");
        // An IsPay of 1 marks a payment proof and gives the "view payment proof" title; any other
        // value gives "view certificate".
        setTitle(ci.getIsPay()==1 ? "查看缴费证明" : "查看证书" );
        AppUtil.initSmartRefreshLayout(srl);
        srl.setEnableLoadMore(false);
        srl.setDisableContentWhenRefresh(true);
        srl.setOnRefreshListener(this);
        // autoRefresh shows the refresh header and fires onRefresh, which performs the first load.
        srl.autoRefresh();
    }

    @Event(R.id.editTv)
    private void editTvOnClick(View v){
        // Status 1 means the upload is under review, so the record detail is opened instead of the
        // editor.
        if(UploadStatus==1){//查看上传记录详情
            Intent intent = new Intent(this,CertificateUploadRecordInfoActivity.class);
            intent.putExtra("id",UploadItemID);
            animStartActivityForResult(intent,2018);
        }else {
            Intent intent = new Intent(this,CertificateAddActivity.class);
            intent.putExtra("CertificateType",ct);
            intent.putExtra("CertificateInfo",ci);
            // uploadType 1 tells the add screen it is editing a payment proof; ordinary
            // certificates send no uploadType.
            if(ci.getIsPay()==1){
                intent.putExtra("uploadType",1);
            }
            animStartActivityForResult(intent,2018);
        }
    }

    @Event(value = R.id.picGv,type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // pics is the URL list built by the latest successful load, in the same order as the grid
        // cells set by that load, so position picks the tapped picture.
        PicPreviewActivity.startPicPreview(this,pics,position);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadDataImpl();
    }

    @Override
    public void commonLoadData() {
        // Reloading goes through autoRefresh rather than calling commonLoadDataImpl directly, so
        // the refresh header shows and content is blocked while loading.
        srl.autoRefresh();
    }

    private void commonLoadDataImpl() {
        // Editing stays blocked during the request and is re-enabled only when the response
        // reports a status other than 1.
        editTv.setEnabled(false);
        RequestParams params = new RequestParams("https://checkin.example/API/UserCertificateItem.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("certificate_id",ci.getCertificateID());
        LogUtil.d(params.toString());
        x.http().post(params, new StringCallback(this){
            @Override
            public void onResultSuccess(String result) {
                try {
                    LogUtil.d(result);
                    JSONObject jo0 = new JSONObject(result);
                    // optString turns a numeric success of 1 into "1" as well, so either form
                    // passes; any other value shows the server's msg or a reload hint.
                    if ("1".equals(jo0.optString("success", ""))) {
                        JSONObject dataJb = jo0.getJSONObject("data");

                        // Payment proofs put the name, with a "(payment proof)" suffix, into the
                        // item title and hide the separate name line.
                        if(ci.getIsPay()==1){
                            itemTitleTv.setText(dataJb.getString("CertificateName"));
                            itemTitleTv.append(" (缴费证明)");
                            certificateNameTv.setVisibility(View.GONE);
                        }else {
                            certificateNameTv.setText(String.format("证书类型：%s", dataJb.getString("CertificateName")));
                        }

                        // Type 3 shows only the vaccination state: a Vaccination of 1 reads as not
                        // fully vaccinated, and anything else as fully vaccinated.
                        if(ct.getCertificateType()==3){
                            certificateNoTv.setText(String.format("接种情况：%s", dataJb.getInt("Vaccination")==1 ? "未全部接种完":"已全部接种完"));
                            issuingAuthorityTv.setVisibility(View.GONE);
                            issuingTimeTv.setVisibility(View.GONE);
                            picTitTv.setText("接种证明：");
                        }else {
                            // Type 1 reuses the three text lines for enlistment date, discharge
                            // date and army name; Unix times are formatted as yyyy/MM/dd.
                            if(ct.getCertificateType()==1){
                                certificateNoTv.setText(String.format("入伍时间：%s", AppUtil.getUnixTimeToString(dataJb.getLong("EnlistmentTime"), "yyyy/MM/dd")));
                                issuingAuthorityTv.setText(String.format("退伍时间：%s", AppUtil.getUnixTimeToString(dataJb.getLong("DischargeTime"), "yyyy/MM/dd")));
                                issuingTimeTv.setText(String.format("军队名称：%s", dataJb.getString("ArmyName")));
                            }else {
                                // A payment proof of any other type shows just the registration
                                // date, taken from IssuingTime.
                                if(ci.getIsPay()==1){
                                    certificateNoTv.setVisibility(View.GONE);
                                    issuingAuthorityTv.setVisibility(View.GONE);
                                    issuingTimeTv.setText(String.format("报名日期：%s", AppUtil.getUnixTimeToString(dataJb.getLong("IssuingTime"), "yyyy/MM/dd")));
                                    picTitTv.setText("缴费证明照片：");
                                }else {
                                    certificateNoTv.setText(String.format("证书编号：%s", dataJb.getString("CertificateNO")));
                                    issuingAuthorityTv.setText(String.format("发证机关：%s", dataJb.getString("IssuingAuthority")));
                                    issuingTimeTv.setText(String.format("发证日期：%s", AppUtil.getUnixTimeToString(dataJb.getLong("IssuingTime"), "yyyy/MM/dd")));
                                }
                            }
                        }

                        // The list is rebuilt on every load, so a refresh replaces the pictures
                        // rather than appending to them.
                        pics = new ArrayList<>();
                        JSONArray pictureArray = dataJb.getJSONArray("PicList");
                        for (int i = 0; i < pictureArray.length(); i++) {
                            JSONObject pitul = pictureArray.getJSONObject(i);
                            pics.add(pitul.getString("Url"));
                        }
                        picGv.setAdapter(new CommPicGvAdapter(CertificateInfoActivity.this, pics));

                        // A missing key anywhere above throws before this point and lands in the
                        // catch, so that load never makes contentView or bottomLl visible.
                        UploadStatus = dataJb.getInt("UploadStatus");
                        if(UploadStatus==1){//审核中
                            UploadItemID = dataJb.getString("UploadItemID");
                            // While under review, an UploadStatus1 of 2 shows "modification
                            // submitted, under review"; any other value shows just "under review".
                            if(dataJb.getInt("UploadStatus1")==2){
                                editTv.setText("已提交修改审核中");
                            }else {
                                editTv.setText("审核中");
                            }
                        }else {
                            editTv.setEnabled(true);
                            editTv.setText("修改");
                        }
                        contentView.setVisibility(View.VISIBLE);
                        bottomLl.setVisibility(View.VISIBLE);
                    } else {
                        toast(jo0.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                }catch (Exception e){
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // finishRefresh runs after both the success and failure branches so the header
                // always closes.
                srl.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                srl.finishRefresh();
                LogUtil.e("onError", ex);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 2391 result from the screen opened with 2018 is forwarded with setResult(2391) and
        // this screen closes, so the caller can close in turn; other results are ignored here.
        if(resultCode==2391 && requestCode==2018) {
            setResult(2391);
            animFinish();
        }
    }
}
