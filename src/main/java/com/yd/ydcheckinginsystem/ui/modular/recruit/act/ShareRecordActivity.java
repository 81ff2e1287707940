/*
 * Loads the user's share records with one token POST and parses the data array into ShareRecord
 * objects with Gson. It then refills, in place, the list the adapter was built on during onCreate,
 * so notifyDataSetChanged is enough to redraw. An empty or null result shows the no-data view. A
 * refused answer or an unreadable one keeps the previous rows and shows a message. Both callbacks
 * close the progress dialog.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享记录: the recruiting pages this user shared (each one recorded by SharingActicity through
 * RecruitShareRecordAdd.aspx), newest first as the server sends them.
 */
@ContentView(R.layout.activity_share_record)
public class ShareRecordActivity extends BaseActivity {

    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.noDataTv)
    private View noDataTv;

    /**
     * Final and shared with the adapter. Loads clear and refill this same object rather than
     * assigning a new list, so the adapter keeps drawing what it was given.
     */
    private final List<ShareRecord> shareRecords = new ArrayList<>();
    private RvAdapter rvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分享记录");
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives, so the list starts empty and the
        // no-data view keeps its layout state until the first answer.
        rvAdapter = new RvAdapter(shareRecords);
        rv.setAdapter(rvAdapter);
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://api.example/API/Recruit_ShareList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    // optString also turns a numeric 1 into "1". A missing key yields "" and goes
                    // to the message branch.
                    if ("1".equals(jb.optString("success", ""))) {
                        Type listType = new TypeToken<List<ShareRecord>>() {
                        }.getType();
                        // Gson returns null when data is the JSON literal null, which the check
                        // below handles.
                        List<ShareRecord> list = new Gson().fromJson(jb.getString("data"), listType);
                        // Clearing first means a reload replaces the old rows rather than
                        // appending duplicates.
                        shareRecords.clear();
                        if (list != null) {
                            shareRecords.addAll(list);
                        }
                        rvAdapter.notifyDataSetChanged();
                        // The no-data view is recomputed after each successful load, so it
                        // disappears as soon as one record exists.
                        noDataTv.setVisibility(shareRecords.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        toast(jb.optString("msg", "数据加载失败，请稍后重试！"));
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
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        // Shown after post, since it takes the Cancelable that post returns.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * One share. ShareType is the share_type sent when sharing: "1" WeChat friends, "2" moments.
     * AddTime is a Unix time.
     */
    public static class ShareRecord {
        /**
         * The field names are capitalised and there are no setters, because Gson fills the fields
         * by reflection, matching JSON keys to these exact names. Renaming a field leaves it
         * unset.
         */
        private String ShareObjName;
        private String ShareType;
        private long AddTime;

        public String getShareObjName() {
            return ShareObjName;
        }

        public String getShareType() {
            return ShareType;
        }

        public long getAddTime() {
            return AddTime;
        }
    }

    private static class RvAdapter extends BaseQuickAdapter<ShareRecord, BaseViewHolder> {

        RvAdapter(List<ShareRecord> data) {
            super(R.layout.rv_share_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareRecord item) {
            helper.setText(R.id.nameTv, item.getShareObjName());
            // Only "2" shows the moments label. Any other value, null included, shows the friends
            // label, since equals is called on the literal.
            helper.setText(R.id.shareTypeTv, "2".equals(item.getShareType()) ? "分享到朋友圈" : "分享给微信好友");
            // AddTime is formatted as year/month/day hour:minute.
            helper.setText(R.id.timeTv, AppUtil.getUnixTimeToString(item.getAddTime(), "yyyy/MM/dd HH:mm"));
        }
    }
}
