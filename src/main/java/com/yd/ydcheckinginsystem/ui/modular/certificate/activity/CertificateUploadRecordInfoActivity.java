/*
 * Shows the details and review history of one uploaded certificate record, identified by the "id"
 * extra the screen is started with. Creating the screen sets up the pull-to-refresh layout and
 * triggers an automatic refresh, which calls commonLoadData; that posts the token and id and fills
 * the views from the JSON reply. The picture URLs go into the pics field, which both the grid
 * adapter and the grid click handler read. The review log is parsed with Gson and drawn as a
 * vertical timeline by the inner RvAdapter.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.CommPicGvAdapter;
import com.yd.ydcheckinginsystem.ui.modular.certificate.beans.CertificateLogItem;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_certificate_upload_record_info)
public class CertificateUploadRecordInfoActivity extends BaseActivity implements OnRefreshListener {
    @ViewInject(R.id.abl)
    private AppBarLayout abl;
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
    @ViewInject(R.id.picTitTv)
    private TextView picTitTv;
    @ViewInject(R.id.picGv)
    private MyGridView picGv;
    @ViewInject(R.id.rv)
    private RecyclerView rv;

    /**
     * Record key read from the launching intent; sent with every load request.
     */
    private String id;
    /**
     * Picture URLs from the last successful load, in server order, so a grid position is also an
     * index into this list.
     */
    private ArrayList<String> pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result is set before anything loads, so the caller gets RESULT_OK however this
        // screen ends.
        this.setResult(RESULT_OK);

        // The launching intent must carry extras with an "id" string; getExtras returns null when
        // there are none.
        this.id = this.getIntent().getExtras().getString("id");

        this.setTitle("上传记录");

        //解决下拉与AppBarLayout下滑的冲突
        this.abl.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            // An offset of 0 means the app bar is fully expanded; only then may the refresh layout
            // take the pull gesture, and any collapse (negative offset) disables it.
            if (verticalOffset >= 0) {
                this.srl.setEnabled(true);
            } else {
                this.srl.setEnabled(false);
            }
        });

        AppUtil.initSmartRefreshLayout(this.srl);
        // The record is a single item, so only pull-to-refresh is used and load-more stays off.
        this.srl.setEnableLoadMore(false);
        this.srl.setOnRefreshListener(this);

        this.rv.setLayoutManager(new LinearLayoutManager(this));

        // Starts the first load: autoRefresh fires onRefresh, which calls commonLoadData.
        this.srl.autoRefresh();
    }

    /**
     * The grid only has items once a load has filled pics and set the adapter, so pics is set
     * whenever this runs.
     */
    @Event(value = R.id.picGv, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PicPreviewActivity.startPicPreview(this, this.pics, position);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        this.commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // Plays the refresh animation without firing onRefresh again, so a load started from
        // elsewhere still shows the spinner without a second request.
        this.srl.autoRefreshAnimationOnly();

        RequestParams params = new RequestParams("https://service.example/API/UserCertificateUploadItem.aspx?");
        params.addBodyParameter("token", ((MyApplication) this.getApplication()).user.getToken());
        params.addBodyParameter("id", this.id);

        x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);

                    // optString turns a numeric 1 into "1" as well, so both forms count as
                    // success; a missing flag becomes "" and takes the error-message branch.
                    if ("1".equals(json.optString("success", ""))) {
                        JSONObject item = json.getJSONObject("data");

                        CertificateUploadRecordInfoActivity.this.certificateNameTv.setText(String.format("证书类型：%s", item.getString("CertificateName")));

                        // The certificate type decides what the three detail rows show; the rows
                        // are reused with different labels rather than having one layout per type.
                        int type = item.getInt("CertificateType");

                        // Type 1 fills the rows with the enlistment date, the discharge date and
                        // the army name; the Unix times are formatted as year/month/day.
                        if (type == 1) {
                            CertificateUploadRecordInfoActivity.this.certificateNoTv.setText(String.format("入伍时间：%s", AppUtil.getUnixTimeToString(item.getLong("EnlistmentTime"), "yyyy/MM/dd")));
                            CertificateUploadRecordInfoActivity.this.issuingAuthorityTv.setText(String.format("退伍时间：%s", AppUtil.getUnixTimeToString(item.getLong("DischargeTime"), "yyyy/MM/dd")));
                            CertificateUploadRecordInfoActivity.this.issuingTimeTv.setText(String.format("军队名称：%s", item.getString("ArmyName")));
                        } else if (type == 3) {
                            // A Vaccination value of 1 means not fully vaccinated; any other value
                            // is shown as fully vaccinated. Only the first row is used and the
                            // other two are hidden.
                            int vaccination = item.getInt("Vaccination");
                            CertificateUploadRecordInfoActivity.this.certificateNoTv.setText(String.format("接种情况：%s", vaccination == 1 ? "未全部接种完" : "已全部接种完"));
                            CertificateUploadRecordInfoActivity.this.issuingAuthorityTv.setVisibility(View.GONE);
                            CertificateUploadRecordInfoActivity.this.issuingTimeTv.setVisibility(View.GONE);
                            CertificateUploadRecordInfoActivity.this.picTitTv.setText("接种证明：");
                        } else {
                            // A missing IsPay defaults to 2, so records without the flag take the
                            // ordinary certificate branch below.
                            if (item.optInt("IsPay", 2) == 1) {
                                CertificateUploadRecordInfoActivity.this.certificateNoTv.setVisibility(View.GONE);
                                CertificateUploadRecordInfoActivity.this.issuingAuthorityTv.setVisibility(View.GONE);
                                CertificateUploadRecordInfoActivity.this.issuingTimeTv.setText(String.format("报名日期：%s", AppUtil.getUnixTimeToString(item.getLong("IssuingTime"), "yyyy/MM/dd")));
                                CertificateUploadRecordInfoActivity.this.picTitTv.setText("缴费证明：");
                            } else {
                                CertificateUploadRecordInfoActivity.this.certificateNoTv.setText(String.format("证书编号：%s", item.getString("CertificateNO")));
                                CertificateUploadRecordInfoActivity.this.issuingAuthorityTv.setText(String.format("发证机关：%s", item.getString("IssuingAuthority")));
                                CertificateUploadRecordInfoActivity.this.issuingTimeTv.setText(String.format("发证日期：%s", AppUtil.getUnixTimeToString(item.getLong("IssuingTime"), "yyyy/MM/dd")));
                            }
                        }

                        // The list is replaced on every load rather than appended to, so a refresh
                        // never duplicates pictures.
                        CertificateUploadRecordInfoActivity.this.pics = new ArrayList<>();
                        JSONArray array = item.getJSONArray("PicList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item1 = array.getJSONObject(i);
                            CertificateUploadRecordInfoActivity.this.pics.add(item1.getString("Url"));
                        }
                        // A new adapter is made over the new list, which keeps grid positions in
                        // step with pics for the click handler.
                        CertificateUploadRecordInfoActivity.this.picGv.setAdapter(new CommPicGvAdapter(CertificateUploadRecordInfoActivity.this, CertificateUploadRecordInfoActivity.this.pics));

                        Gson gson = new Gson();
                        Type type1 = new TypeToken<List<CertificateLogItem>>() {
                        }.getType();
                        // getString returns the log array as JSON text, which Gson then maps into
                        // CertificateLogItem objects.
                        List<CertificateLogItem> list = gson.fromJson(item.getString("UserCertificateLogList"), type1);
                        RvAdapter adapter = new RvAdapter(list);
                        CertificateUploadRecordInfoActivity.this.rv.setAdapter(adapter);

                        // The content is shown only after every field has parsed; any missing key
                        // throws into the catch below and the content view is not made visible.
                        CertificateUploadRecordInfoActivity.this.contentView.setVisibility(View.VISIBLE);
                    } else {
                        CertificateUploadRecordInfoActivity.this.toast(json.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (Exception e) {
                    LogUtil.e("onSuccess", e);

                    CertificateUploadRecordInfoActivity.this.toast("数据加载失败，请刷新重试！");
                }

                // Runs after both the success and the failure branches, so the spinner always
                // stops once a reply arrives.
                CertificateUploadRecordInfoActivity.this.srl.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or request failure: the user is told to check the connection and the
                // spinner is stopped, the same as on a bad reply.
                CertificateUploadRecordInfoActivity.this.toast("数据加载失败，请检查您的网络连接是否正常！");
                CertificateUploadRecordInfoActivity.this.srl.finishRefresh();

                LogUtil.e("onError", ex);
            }
        });
    }

    /**
     * Draws the review log as a timeline, with the dot and the connecting line chosen by row
     * position.
     */
    public class RvAdapter extends BaseQuickAdapter<CertificateLogItem, BaseViewHolder> {
        /**
         * Kept so convert can compare a row position with the list size to find the first and last
         * rows.
         */
        private List<CertificateLogItem> data;

        public RvAdapter(List<CertificateLogItem> data) {
            super(R.layout.rv_certificate_log_item, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, CertificateLogItem item) {
            // The spaces in the pattern put a wide gap between the date and the time.
            helper.setText(R.id.timeTv, AppUtil.getUnixTimeToString(item.getAddTime(), "yyyy/MM/dd   HH:mm:ss"));

            // Rows are recycled, so the memo is hidden first and shown again only for status 3;
            // otherwise a rejected row's memo could appear on a reused row.
            helper.setGone(R.id.memoFl, true);

            // Status 2 is approved (green), status 3 is rejected (red, with the reviewer memo),
            // and any other status is shown as uploaded and under review.
            if (item.getStatus() == 2) {
                helper.setTextColorRes(R.id.statusTv, R.color.text_green_2);
                helper.setText(R.id.statusTv, "审核通过");
            } else if (item.getStatus() == 3) {
                helper.setTextColorRes(R.id.statusTv, R.color.text_red_4);
                helper.setText(R.id.statusTv, "未通过");

                helper.setGone(R.id.memoFl, false);
                helper.setText(R.id.memoTv, item.getMemo());
            } else {
                helper.setTextColorRes(R.id.statusTv, R.color.text_black_1);
                helper.setText(R.id.statusTv, "上传证书，审核中");
            }

            // A single entry gets its own dot and no line. Otherwise row 0 gets the top dot with a
            // line, the last row the bottom dot with no line, and all others the centre dot with a
            // line. For 3 entries, rows 0, 1 and 2 get top, centre and bottom.
            if (this.data.size() == 1) {
                helper.setBackgroundResource(R.id.leftPointIv, R.drawable.top_point_blue_tran);
                helper.setVisible(R.id.leftLineIv, false);
            } else if (helper.getAdapterPosition() == 0) {
                helper.setBackgroundResource(R.id.leftPointIv, R.drawable.top_point_blue);
                helper.setVisible(R.id.leftLineIv, true);
                helper.setBackgroundResource(R.id.leftLineIv, R.drawable.top_line_blue);
            } else if (helper.getAdapterPosition() == this.data.size() - 1) {
                helper.setBackgroundResource(R.id.leftPointIv, R.drawable.bottom_point_blue);
                helper.setVisible(R.id.leftLineIv, false);
            } else {
                helper.setBackgroundResource(R.id.leftPointIv, R.drawable.center_point_blue);
                helper.setVisible(R.id.leftLineIv, true);
                helper.setBackgroundResource(R.id.leftLineIv, R.drawable.top_line_blue);
            }
        }
    }
}
