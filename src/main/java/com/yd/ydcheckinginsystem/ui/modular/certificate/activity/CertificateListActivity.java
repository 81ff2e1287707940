/*
 * Lists the user's certificates of one CertificateType, passed in as a parcelable. It posts the
 * type ID to the server and parses the returned UserCertificateList with Gson into
 * certificateInfos, which RvAdapter renders. Each pull-to-refresh first clears the list and hides
 * the bottom bar, then refills them on success. Tapping an item opens CertificateInfoActivity, the
 * add buttons open CertificateAddActivity, and the toolbar opens the upload records, all with
 * request code 2018. When such a screen returns, a 2391 result is passed up and this screen
 * finishes, while RESULT_OK reloads the list.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.certificate.beans.CertificateInfo;
import com.yd.ydcheckinginsystem.ui.modular.certificate.beans.CertificateType;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_certificate_list)
public class CertificateListActivity extends BaseActivity implements OnRefreshListener {

    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.certificateHintTv)
    private TextView certificateHintTv;
    @ViewInject(R.id.bottomLl)
    private View bottomLl;
    @ViewInject(R.id.commitTv1)
    private TextView commitTv1;

    /**
     * Built over certificateInfos; the item click handler reads certificateInfos by adapter
     * position, so the two must keep the same order.
     */
    private RvAdapter rvAdapter;
    private CertificateType ct;
    /**
     * Pixel size of the text_size_dpi_m dimension, read once and used for the smaller "(payment
     * proof)" line in each row.
     */
    private int text_size_dpi_m;
    private List<CertificateInfo> certificateInfos;

    /**
     * Reset at the start of each load; convert recomputes it for each ordinary row before using
     * it.
     */
    private int typeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_OK is set up front so a normal close reports OK to the caller.
        setResult(Activity.RESULT_OK);
        ct = getIntent().getExtras().getParcelable("CertificateType");
        setTitle(ct.getTypeName());
        setToolsTvEnabled(true);
        setToolsTvText("上传记录");
        setToolsTvOnClick(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long id) {
                Intent intent = new Intent(CertificateListActivity.this, CertificateUploadRecordActivity.class);
                // The upload record screen receives only the type ID, not the whole
                // CertificateType.
                intent.putExtra("certificateTypeID", ct.getTypeID());
                animStartActivityForResult(intent, 2018);
            }
        });
        text_size_dpi_m = getResources().getDimensionPixelSize(R.dimen.text_size_dpi_m);

        certificateInfos = new ArrayList<>();
        rvAdapter = new RvAdapter(certificateInfos);
        AppUtil.initSmartRefreshLayout(srl);
        srl.setEnableLoadMore(false);
        // Blocking content during refresh keeps taps off the list while commonLoadData has it
        // cleared.
        srl.setDisableContentWhenRefresh(true);
        srl.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, long id) {
                Intent intent = new Intent(CertificateListActivity.this,CertificateInfoActivity.class);
                intent.putExtra("CertificateType",ct);
                // The tapped CertificateInfo is passed whole along with ct, matching the two
                // extras the detail screen reads on creation.
                intent.putExtra("CertificateInfo",certificateInfos.get(position));
                animStartActivityForResult(intent,2018);
            }
        });

        // The second add button is shown only for the type whose ID is "92"; for other types it
        // keeps its layout visibility.
        if("92".equals(ct.getTypeID())){
            commitTv1.setVisibility(View.VISIBLE);
        }

        srl.autoRefresh();
    }

    @Event(R.id.commitTv)
    private void commitTvOnClick(View v){
        // Without uploadType, the add screen receives only the type, for a new ordinary
        // certificate.
        Intent intent = new Intent(this,CertificateAddActivity.class);
        intent.putExtra("CertificateType",ct);
        animStartActivityForResult(intent,2018);
    }

    @Event(R.id.commitTv1)
    private void commitTv1OnClick(View v){
        Intent intent = new Intent(this,CertificateAddActivity.class);
        intent.putExtra("CertificateType",ct);
        // uploadType 1 is the same value the detail screen sends when editing a payment proof.
        intent.putExtra("uploadType",1);
        animStartActivityForResult(intent,2018);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // Clearing before the request means a failed load leaves an empty list and a hidden bottom
        // bar until a later refresh succeeds.
        typeIndex=0;
        bottomLl.setVisibility(View.GONE);
        certificateInfos.clear();
        rvAdapter.notifyDataSetChanged();
        RequestParams params = new RequestParams("https://checkin.example/API/UserCertificateList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("type_id",ct.getTypeID());
        LogUtil.d(params.toString());
        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jo0 = new JSONObject(result);
                    if ("1".equals(jo0.optString("success", ""))) {
                        JSONObject dataJb = jo0.getJSONObject("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<CertificateInfo>>(){}.getType();
                        // The list arrives as a JSON string inside data, so it is read with
                        // getString and parsed by Gson into CertificateInfo objects.
                        List<CertificateInfo> cs = gson.fromJson(dataJb.getString("UserCertificateList"), type);
                        certificateInfos.addAll(cs);

                        // Memo is shown in certificateHintTv, which becomes visible only after a
                        // successful load.
                        certificateHintTv.setText(dataJb.getString("Memo"));
                        rvAdapter.notifyDataSetChanged();
                        certificateHintTv.setVisibility(View.VISIBLE);
                        // For type 1 the add bar appears only when MayUpload is 1; every other
                        // type always gets it after a successful load.
                        if(ct.getCertificateType()==1){//军人证书
                            if(dataJb.getInt("MayUpload")==1){//是否可以上传
                                bottomLl.setVisibility(View.VISIBLE);
                            }
                        }else {
                            bottomLl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        toast(jo0.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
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
        // A 2391 result from a child opened with 2018 is forwarded and this screen closes too, so
        // it travels up from the detail screen through this list; RESULT_OK, which the detail
        // screen sets on open, reloads the list.
        if(resultCode==2391 && requestCode==2018) {
            setResult(2391);
            animFinish();
        } else if(resultCode==Activity.RESULT_OK && requestCode==2018){
            srl.autoRefresh();
        }else{
            // Only results the two branches above don't handle reach the base class.
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    public class RvAdapter extends BaseQuickAdapter<CertificateInfo, BaseViewHolder> {
        public RvAdapter(List<CertificateInfo> list) {
            super(R.layout.rv_certificate_info, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CertificateInfo item) {
            // Each row's title comes from the CertificateType, not the item, so every row shows
            // the type name; payment proofs add a smaller second line.
            TextView certificateNameTv = helper.getView(R.id.certificateNameTv);
            if(item.getIsPay()==1){//缴费凭证
                certificateNameTv.setText(ct.getTypeName());
                certificateNameTv.append("\n");
                SpannableString spannableString = new SpannableString("(缴费证明)");
                spannableString.setSpan(new AbsoluteSizeSpan(text_size_dpi_m),0, spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                certificateNameTv.append(spannableString);
                helper.setImageResource(R.id.itemIconIv,R.drawable.ka_icon_2);
            }else{
                certificateNameTv.setText(ct.getTypeName());
                helper.setImageResource(R.id.itemIconIv,R.drawable.ka_icon_1);
            }
            // Types 1 and 3 have no number line; other types show the registration date for
            // payment proofs and the certificate number otherwise.
            if(ct.getCertificateType()==1 || ct.getCertificateType()==3){
                helper.setGone(R.id.certificateNoTv,true);
            } else {
                helper.setGone(R.id.certificateNoTv,false);
                if(item.getIsPay()==1){//缴费凭证
                    helper.setText(R.id.certificateNoTv,String.format("报名日期：%s",AppUtil.getUnixTimeToString(item.getIssuingTime(),"yyyy/MM/dd")));
                }else{
                    helper.setText(R.id.certificateNoTv,String.format("证书编号%s",item.getCertificateNO()));
                }
            }

            TextView certificateTypeTv = helper.getView(R.id.certificateTypeTv);
            // UploadStatus is compared as a string here; "1" marks an item under review, which
            // shows the certificateTypeTv label and gets background ka7 for payment proofs or ka5
            // otherwise.
            if("1".equals(item.getUploadStatus())){
                certificateTypeTv.setVisibility(View.VISIBLE);
                if(item.getIsPay()==1){
                    helper.setBackgroundResource(R.id.itemContentView, R.drawable.ka7);
                }else{
                    helper.setBackgroundResource(R.id.itemContentView,R.drawable.ka5);
                }
            }else {
                certificateTypeTv.setVisibility(View.GONE);
                if(item.getIsPay()==1){//缴费证明
                    helper.setBackgroundResource(R.id.itemContentView,R.drawable.ka6);
                }else{
                    // Ordinary items cycle through four backgrounds in list order. Payment proof
                    // and under-review items don't advance the count. For example, a list of
                    // ordinary, payment proof, ordinary gives ka1, ka6, ka2.
                    typeIndex = 0;
                    // Items are matched by reference, counting the ordinary, not-under-review
                    // items that come before this one; the list is walked on every bind, so a
                    // row's cost grows with its position.
                    for (CertificateInfo ci : getData()) {
                        if (ci == item) {
                            break;
                        }
                        if (ci.getIsPay() != 1 && !"1".equals(ci.getUploadStatus())) {
                            typeIndex++;
                        }
                    }
                    // The count wraps every four: the fifth ordinary item has a count of 4, which
                    // gives case 0 and ka1 again.
                    switch (typeIndex%4) {
                        case 0:
                            helper.setBackgroundResource(R.id.itemContentView,R.drawable.ka1);
                            break;
                        case 1:
                            helper.setBackgroundResource(R.id.itemContentView,R.drawable.ka2);
                            break;
                        case 2:
                            helper.setBackgroundResource(R.id.itemContentView,R.drawable.ka3);
                            break;
                        case 3:
                            helper.setBackgroundResource(R.id.itemContentView,R.drawable.ka4);
                            break;
                    }
                    typeIndex++;
                }
            }
        }
    }
}
