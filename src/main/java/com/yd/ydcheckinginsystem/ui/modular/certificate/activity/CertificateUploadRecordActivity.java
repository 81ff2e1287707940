/*
 * Lists the user's certificate uploads, optionally limited to one category, showing each entry's
 * name, time and review status. onCreate reads an optional certificateTypeID extra, sets up the
 * list and starts a refresh that runs commonLoadData. That method clears the shared list, posts
 * the token plus the category filter when one is set, and refills the list from the parsed data
 * array. Tapping an entry opens its detail screen with that entry's ID.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.yd.ydcheckinginsystem.ui.modular.certificate.beans.CertificateUploadItem;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_certificate_upload_record)
public class CertificateUploadRecordActivity extends BaseActivity implements OnRefreshListener {
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    private RvAdapter rvAdapter;

    /**
     * Null when the intent has no extras or no such key; it is set only in onCreate and decides
     * whether the request is filtered.
     */
    private String certificateTypeID;
    private List<CertificateUploadItem> certificateUploadItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller always receives RESULT_OK when this screen finishes, since nothing later
        // changes the result.
        setResult(Activity.RESULT_OK);

        // Both checks are needed because getExtras() returns null when no extras were added, as
        // when the category screen's toolbar opens this one.
        if (getIntent() != null && getIntent().getExtras() != null) {
            certificateTypeID = getIntent().getExtras().getString("certificateTypeID", null);
        }

        setTitle("证书上传记录");

        AppUtil.initSmartRefreshLayout(srl);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        certificateUploadItems = new ArrayList<>();
        rvAdapter = new RvAdapter(certificateUploadItems);
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, long currentClickTime) {
                Intent intent = new Intent(CertificateUploadRecordActivity.this, CertificateUploadRecordInfoActivity.class);
                // Sends only the ID of the tapped entry, taken from the same list the adapter
                // renders, so position maps straight to the row.
                intent.putExtra("id", certificateUploadItems.get(position).getID());
                animStartActivityForResult(intent, 2018);
            }
        });

        // Fires onRefresh through the listener set above, which performs the first load.
        srl.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // Plays the header animation without firing onRefresh again, so a direct call does not
        // recurse.
        srl.autoRefreshAnimationOnly();
        certificateUploadItems.clear();
        rvAdapter.notifyDataSetChanged();

        RequestParams requestParams = new RequestParams("https://service.example/API/UserCertificateUploadItemList.aspx?");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // TextUtils.isEmpty covers both null and "", so an empty extra also means no filter and
        // the request carries only the token.
        if (!TextUtils.isEmpty(certificateTypeID)) {
            requestParams.addBodyParameter("certificateTypeID", certificateTypeID);
        }

        x.http().post(requestParams, new StringCallback(this) {

            @Override
            public void onResultSuccess(String resultjson) {
                LogUtil.d(resultjson);
                try {
                    JSONObject jsonObject = new JSONObject(resultjson);
                    // A numeric 1 also passes, because optString converts it to text; any other
                    // value shows the server's msg or the default text.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<CertificateUploadItem>>() {
                        }.getType();
                        // A missing data key or a JSON null data value throws here or at addAll
                        // and is handled by the catch below.
                        List<CertificateUploadItem> list = gson.fromJson(jsonObject.getString("data"), listType);
                        certificateUploadItems.addAll(list);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (Exception e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Stops the header after both success and parse failure; onError stops it on
                // network failure.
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

    public class RvAdapter extends BaseQuickAdapter<CertificateUploadItem, BaseViewHolder> {

        public RvAdapter(@Nullable List<CertificateUploadItem> data) {
            super(R.layout.rv_certificate_upload_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CertificateUploadItem item) {
            helper.setText(R.id.nameTv, item.getCertificateName());
            // The stored add time is passed to AppUtil with a year/month/day and 24-hour clock
            // pattern.
            helper.setText(R.id.timeTv, AppUtil.getUnixTimeToString(item.getAddTime(), "yyyy/MM/dd HH:mm:ss"));

            // 2 = approved, 3 = rejected, anything else = under review
            switch (item.getUploadStatus()) {
                case 2:
                    helper.setText(R.id.statusTv, "审核通过");
                    helper.setTextColorRes(R.id.statusTv, R.color.text_green_2);
                    break;
                case 3:
                    helper.setText(R.id.statusTv, "未通过");
                    helper.setTextColorRes(R.id.statusTv, R.color.text_red_4);
                    break;
                default:
                    helper.setText(R.id.statusTv, "审核中");
                    helper.setTextColorRes(R.id.statusTv, R.color.text_blue_1);
                    break;
            }
        }
    }
}
