/*
 * Shows the current user's upload records as a paged list that can be pulled to refresh or
 * scrolled to load more. onCreate builds the adapter and starts an automatic refresh. Both refresh
 * and load-more go through commonLoadData, which posts the token, page and limit and feeds the
 * parsed records into TheAdapter. The page field is shared state: a refresh resets it to 1 and
 * each non-empty response advances it, so the next load-more asks for the following page. Tapping
 * a row opens AuditRecordActivity for that record's ID.
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.fine_qualities.bean.UploadRecordBean;
import com.yd.ydcheckinginsystem.ui.view.EmptyViewThatTheEmptyPictureLiesUpper;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 数据上传记录
 */
@ContentView(R.layout.activity_uoload_records)
public class UploadRecordsActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Shown only when the first page comes back empty, and hidden again as soon as any page
     * returns records.
     */
    @ViewInject(R.id.emptyView)
    private EmptyViewThatTheEmptyPictureLiesUpper emptyView;

    /**
     * Pull-to-refresh container whose refresh and load-more listeners are this activity; both of
     * its finish calls run after every response.
     */
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Sole owner of the rows on screen; it is filled only from the commonLoadData callback.
     */
    private TheAdapter theAdapter;

    /**
     * Next page to request, counted from 1. After the first refresh returns 10 records it becomes
     * 2, so a load-more requests page 2 and, if records come back, moves it to 3.
     */
    private int page = 1;
    /**
     * Page size, sent as the limit parameter of every request.
     */
    private int limit = 10;
    /**
     * Image settings shared by every row (center crop, with loading and failure placeholders),
     * built once in onCreate before any row is bound.
     */
    private ImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("上传记录");

        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz)
                .build();

        // The adapter and both listeners are set before autoRefresh, because the automatic refresh
        // calls onRefresh, which loads data into theAdapter.
        theAdapter = new TheAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(theAdapter);
        // 初始化刷新组件
        AppUtil.initSmartRefreshLayout(srl);
        srl.setEnableLoadMore(true);
        srl.setOnLoadMoreListener(this);
        srl.setOnRefreshListener(this);

        // 自动刷新
        srl.autoRefresh();
        // Sets RESULT_OK as soon as the screen opens, so the caller receives it whenever this
        // activity finishes unless a later call changes it.
        setResult(RESULT_OK);
    }

    /**
     * setData replaces the rows for page 1 and setDataMore appends later pages; each redraws the
     * whole list with notifyDataSetChanged.
     */
    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {
        private ArrayList<UploadRecordBean> list = new ArrayList<>();

        @Override
        public TheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(UploadRecordsActivity.this).inflate(R.layout.item_of_the_adapter_in_upload_records_activity, parent, false);
            return new TheViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TheViewHolder holder, int position) {
            UploadRecordBean bean = list.get(position);
            // A new listener is set on every bind and captures that position's bean, so a recycled
            // row opens the record it currently shows.
            holder.root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long diff) {
                    // 开启审核记录活动
                    Intent intent = new Intent(UploadRecordsActivity.this, AuditRecordActivity.class);
                    // The record's Id travels as a String under the key "ID".
                    intent.putExtra("ID", bean.getId());
                    animStartActivity(intent);
                }
            });
            holder.nameTv.setText(bean.getTitle());
            int status = bean.getStatus();
            // Statuses 1, 10 and 20 get the in-review, passed and rejected labels, each with its
            // own color; any other value leaves the label's text and color as they were.
            switch (status){
                case 1:
                    holder.mark.setText("审核中");
                    holder.mark.setTextColor(Color.parseColor("#2FC3FA"));
                    break;
                case 10:
                    holder.mark.setText("审核通过");
                    holder.mark.setTextColor(Color.parseColor("#00CC55"));
                    break;
                case 20:
                    holder.mark.setText("未通过");
                    holder.mark.setTextColor(Color.parseColor("#FF6459"));
                    break;
            }

            // Loads the record's picture into the row with the shared options, showing a
            // placeholder while it loads or if it fails.
            x.image().bind(holder.iv, bean.getPic(), options);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Keeps the given list itself rather than a copy, so later setDataMore calls add into that
         * same list.
         */
        public void setData(ArrayList<UploadRecordBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setDataMore(ArrayList<UploadRecordBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    private class TheViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView iv;
        private final TextView mark;
        private final TextView nameTv;

        /**
         * ViewHolder里面获取控件对象
         */
        public TheViewHolder(View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.root);
            this.iv = itemView.findViewById(R.id.iv);
            this.mark = itemView.findViewById(R.id.mark);
            this.nameTv = itemView.findViewById(R.id.nameTv);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarting at page 1 makes the response replace the rows instead of appending to them.
        page = 1;
        commonLoadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Keeps page as it is, so the request asks for the page after the last one that returned
        // records.
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // Plays the header's refresh animation while the request runs, without calling onRefresh
        // again.
        srl.autoRefreshAnimationOnly();
        RequestParams params = new RequestParams("https://api.example/API/UserProfileUploadItemList.aspx");
        // 添加接口的参数
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);

        x.http().post(params, new StringCallback(this) {

            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // success is read as a string and must equal "1". A missing key yields "",
                    // which falls through to the failure toast.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        // Throws JSONException when data is missing or is not an array; the catch
                        // below shows the same failure toast.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        ArrayList<UploadRecordBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is read back as JSON text and turned into an
                            // UploadRecordBean by Gson.
                            list.add(gson.fromJson(jsonArray.getString(i), UploadRecordBean.class));
                        }
                        if (list.size() > 0) {
                            emptyView.hide();
                            if (page == 1) {
                                theAdapter.setData(list);
                            } else {
                                theAdapter.setDataMore(list);
                            }
                            // Page advances only after a non-empty page has been shown.
                            page += 1;
                        } else {
                            // An empty later page changes nothing: the rows and page stay, so the
                            // next load-more asks for the same page again.
                            if (page == 1) {
                                theAdapter.setData(list);
                                // 显示空提示
                                emptyView.show("暂无记录", R.drawable.zanwubaogao);
                            }
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Both indicators are closed whatever triggered the request, since this callback
                // serves refresh and load-more alike.
                srl.finishRefresh();
                srl.finishLoadMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the rows and page are left unchanged, so the next refresh or
                // load-more repeats the same request.
                toast("网络出错啦，请刷新重试！");
                srl.finishRefresh();
                srl.finishLoadMore();
                LogUtil.e("onError", ex);
            }
        });
    }
}
