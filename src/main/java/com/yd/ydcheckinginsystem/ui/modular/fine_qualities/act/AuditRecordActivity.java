/*
 * Loads one entry's audit history by the intent's id and shows the entry's title, memo and picture
 * above a timeline list of review log items. onCreate reads the id, builds the image options and
 * calls commonLoadData. A successful POST response is parsed into an AuditRecordBean and passed to
 * setData, which fills the header views and attaches an RvAdapter over the bean's log list.
 * RvAdapter takes each row's status text and colour from the item's status code, and its timeline
 * drawables from the row's position.
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.modular.fine_qualities.bean.AuditRecordBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_audit_record)
public class AuditRecordActivity extends BaseActivity {

    private String id;

    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.rv)
    private RecyclerView rv;

    private ImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("审核记录");

        id = (String) getIntent().getStringExtra("ID");

        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz)
                .build();
        commonLoadData();

    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://check.example/API/UserProfileUploadItem.aspx");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", id);
        // The cancelable handle is passed to showProgressDialog once the request has started. Both
        // the success and the error callback dismiss that dialog when they finish.
        Callback.Cancelable post = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    // Only the string "1" is treated as success. Any other value, including the ""
                    // default for a missing field, shows a toast and leaves the header views and
                    // the list untouched.
                    if ("1".equals(success)) {
                        jsonObject = jsonObject.getJSONObject("data");
                        AuditRecordBean bean = new Gson().fromJson(jsonObject.toString(), AuditRecordBean.class);
                        setData(bean);
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在加载数据...", null, post);

    }

    private void setData(AuditRecordBean bean) {

        tv1.setText(bean.getTitle());
        tv2.setText(bean.getMemo());
        x.image().bind(iv, bean.getPic(), options);
        iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long lastClickTime) {
                if (!TextUtils.isEmpty(bean.getPic())) {
                    ArrayList<String> pics = new ArrayList<>();
                    pics.add(bean.getPic());
                    PicPreviewActivity.startPicPreview(AuditRecordActivity.this, pics, 0);
                }
            }
        });

        // Every successful load creates a new layout manager and adapter, so the previous list is
        // replaced rather than updated.
        rv.setLayoutManager(new LinearLayoutManager(this));
        RvAdapter adapter = new RvAdapter(bean.getUserProfileLogList());
        rv.setAdapter(adapter);
    }

    public class RvAdapter extends BaseQuickAdapter<AuditRecordBean.UserProfileLogListBean, BaseViewHolder> {

        /**
         * Holds the list passed to the constructor. convert compares row positions against its
         * size to decide which row is the first, the last or the only one.
         */
        private List<AuditRecordBean.UserProfileLogListBean> data;

        public RvAdapter(List<AuditRecordBean.UserProfileLogListBean> data) {
            super(R.layout.rv_fine_quality_log_item, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, AuditRecordBean.UserProfileLogListBean item) {
            helper.setText(R.id.timeTv, AppUtil.getUnixTimeToString(item.getAddTime(), "yyyy/MM/dd   HH:mm:ss"));
            // The memo row is hidden first and only status 20 shows it again. This matters because
            // a recycled view holder would otherwise keep the visibility set for an earlier item.
            helper.setGone(R.id.memoFl, true);
            // Status 10 gives green approved text, 20 gives red not-passed text plus the rejection
            // memo, and 1 gives black uploaded-under-review text. Any other code leaves statusTv
            // with whatever text and colour the holder already had.
            if (item.getStatus() == 10) {
                helper.setTextColorRes(R.id.statusTv, R.color.text_green_2);
                helper.setText(R.id.statusTv, "审核通过");
            } else if (item.getStatus() == 20) {
                helper.setTextColorRes(R.id.statusTv, R.color.text_red_4);
                helper.setText(R.id.statusTv, "未通过");
                helper.setGone(R.id.memoFl, false);
                helper.setText(R.id.memoTv, "驳回原因：" + item.getMemo());
            } else if (item.getStatus() == 1) {
                helper.setTextColorRes(R.id.statusTv, R.color.text_black_1);
                helper.setText(R.id.statusTv, "上传证书，审核中");
            }

            // Timeline decoration depends on position. A one-item list gets the translucent top
            // point and no line. Otherwise row 0 gets the top point with a line, the last row a
            // bottom point without a line, and every middle row a centre point with a line. For
            // three items, positions 0, 1 and 2 get top, centre and bottom.
            if (data.size() == 1) {
                helper.setBackgroundResource(R.id.leftPointIv, R.drawable.top_point_blue_tran);
                helper.setVisible(R.id.leftLineIv, false);
            } else if (helper.getAdapterPosition() == 0) {
                helper.setBackgroundResource(R.id.leftPointIv, R.drawable.top_point_blue);
                helper.setVisible(R.id.leftLineIv, true);
                helper.setBackgroundResource(R.id.leftLineIv, R.drawable.top_line_blue);
            } else if (helper.getAdapterPosition() == data.size() - 1) {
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
