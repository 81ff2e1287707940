/*
 * Shows the signed-in user's certificate categories in a pull-to-refresh list, each row with its
 * uploaded count, and leads either to one category's certificates or to the upload history.
 * onCreate wires the toolbar button, the list and the click handlers, then starts a refresh that
 * reaches commonLoadData through onRefresh. commonLoadData empties the list, posts the user token,
 * and on success refills the same list with the parsed categories. The activity and the adapter
 * share one ArrayList, so every change to it is followed by notifyDataSetChanged.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.yd.ydcheckinginsystem.ui.modular.certificate.beans.CertificateType;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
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

@ContentView(R.layout.activity_certificate_manage)
public class CertificateManageActivity extends BaseActivity implements OnRefreshListener {
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    private RvAdapter rvAdapter;

    /**
     * Created once in onCreate and handed to the adapter by reference; it is only cleared and
     * refilled, never replaced, so the adapter always renders the current rows.
     */
    private List<CertificateType> certificateTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting RESULT_OK up front means the caller gets OK however this screen is closed, even
        // by Back, since nothing later changes it.
        setResult(Activity.RESULT_OK);
        setTitle("证书管理");
        setToolsTvEnabled(true);
        setToolsTvText("申请记录");
        // The upload-record screen is started without a certificateTypeID extra, so its request
        // carries no category filter.
        setToolsTvOnClick(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long mLastClickTime) {
                Intent intent = new Intent(CertificateManageActivity.this, CertificateUploadRecordActivity.class);
                animStartActivityForResult(intent, 2018);
            }
        });
        AppUtil.initSmartRefreshLayout(srl);
        // Only pull-to-refresh is used; the whole list comes from one request with no paging.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        certificateTypes = new ArrayList<>();
        rvAdapter = new RvAdapter(certificateTypes);
        rv.setAdapter(rvAdapter);

        rvAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, long currentClickTime) {
                Intent intent = new Intent(CertificateManageActivity.this, CertificateListActivity.class);
                // Passes the tapped CertificateType object itself; position indexes
                // certificateTypes directly, which matches the adapter rows because both use the
                // same list.
                intent.putExtra("CertificateType", certificateTypes.get(position));
                animStartActivityForResult(intent, 2018);
            }
        });

        // Starts the first load: the refresh listener set above fires onRefresh, which calls
        // commonLoadData.
        srl.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // Shows only the header animation without firing onRefresh again, so a direct call to this
        // method still shows progress and does not loop back into itself.
        srl.autoRefreshAnimationOnly();
        // Clearing before the request removes stale rows while loading; after a failed load the
        // list stays empty.
        certificateTypes.clear();
        rvAdapter.notifyDataSetChanged();

        RequestParams requestParams = new RequestParams("https://service.example/API/UserCertificateType.aspx?");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        LogUtil.d(requestParams.getUri());

        x.http().post(requestParams, new StringCallback(this) {

            @Override
            public void onResultSuccess(String resultjson) {
                LogUtil.d(resultjson);
                try {
                    JSONObject jsonObject = new JSONObject(resultjson);
                    // optString turns a numeric success value into text as well, so both 1 and "1"
                    // pass; a missing key yields "" and falls to the msg toast.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<CertificateType>>() {
                        }.getType();
                        // A missing data key makes getString throw, and a JSON null parses to a
                        // null list that makes addAll throw; both end in the catch below with the
                        // generic toast.
                        List<CertificateType> list = gson.fromJson(jsonObject.getString("data"), listType);
                        certificateTypes.addAll(list);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (Exception e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after both the success and the parse-failure paths, so the refresh
                // header always stops.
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
        // A child screen asks to jump straight to the upload records
        if (resultCode == 2391 && requestCode == 2018) {
            Intent intent = new Intent(CertificateManageActivity.this, CertificateUploadRecordActivity.class);
            animStartActivityForResult(intent, 2018);
        }
    }

    public class RvAdapter extends BaseQuickAdapter<CertificateType, BaseViewHolder> {
        /**
         * Resolved once in the constructor so each bind reuses the color value instead of looking
         * it up again.
         */
        private int text_red_4;

        public RvAdapter(@Nullable List<CertificateType> data) {
            super(R.layout.rv_certificate_type_manage, data);
            text_red_4 = ContextCompat.getColor(CertificateManageActivity.this, R.color.text_red_4);
        }

        /**
         * Builds "已上传 N 张证书" by setting the prefix and appending a span that colors only the
         * number; for a count of 12 the span covers just the two characters "12".
         */
        @Override
        protected void convert(BaseViewHolder helper, CertificateType item) {
            TextView certificateNumTv = helper.getView(R.id.certificateNumTv);
            TextView certificateProveNumTv = helper.getView(R.id.certificateProveNumTv);

            helper.setText(R.id.certificateNameTv, item.getTypeName());

            certificateNumTv.setText("已上传 ");
            SpannableString spannableString = new SpannableString(String.valueOf(item.getCertificateCount()));
            spannableString.setSpan(new ForegroundColorSpan(text_red_4), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            certificateNumTv.append(spannableString);
            certificateNumTv.append(" 张证书");

            // Type 92 also counts uploaded payment proofs
            if ("92".equals(item.getTypeID())) {
                certificateProveNumTv.setVisibility(View.VISIBLE);
                certificateProveNumTv.setText("已上传 ");
                spannableString = new SpannableString(String.valueOf(item.getIsPayCount()));
                spannableString.setSpan(new ForegroundColorSpan(text_red_4), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                certificateProveNumTv.append(spannableString);
                certificateProveNumTv.append(" 张缴费证明");
            } else {
                // Rows are recycled, so the proof line must be hidden here explicitly, or a row
                // reused from type 92 would keep showing it.
                certificateProveNumTv.setVisibility(View.GONE);
            }

            // Only the last row swaps which divider is shown: with three types, position 2 hides
            // lineView and shows lineView1, while positions 0 and 1 do the reverse; setGone with
            // true hides the view.
            if (helper.getAdapterPosition() == certificateTypes.size() - 1) {
                helper.setGone(R.id.lineView, true);
                helper.setGone(R.id.lineView1, false);
            } else {
                helper.setGone(R.id.lineView, false);
                helper.setGone(R.id.lineView1, true);
            }
        }
    }
}
