/*
 * Shows the signed-in user's profile entries as a paged list with pull-to-refresh and load-more,
 * and links to the upload records and creation screens. Both gestures go through commonLoadData,
 * which posts the token with page and limit and hands the parsed beans to TheAdapter. Page 1
 * replaces the list and later pages append to it. page is the next page to ask for and only
 * advances when a page returns items. Tapping a row opens the detail screen for that entry's id,
 * and every child screen is started with request code 2018.
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.yd.ydcheckinginsystem.ui.modular.fine_qualities.bean.FineQualityBean;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_fine_qualities)
public class FineQualitiesActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private ImageOptions options;
    private TheAdapter theAdapter;
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    /**
     * Next page to request, counted from 1. onRefresh resets it, and it is incremented after each
     * non-empty page.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    @ViewInject(R.id.emptyView)
    private EmptyViewThatTheEmptyPictureLiesUpper emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人风采");
        setToolsTvText("上传记录");
        setToolsTvOnClick(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long downCount) {
                Intent intent = new Intent(FineQualitiesActivity.this, UploadRecordsActivity.class);
                animStartActivityForResult(intent, 2018);
            }
        });
        setToolsTvEnabled(true);
        theAdapter = new TheAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(theAdapter);

        AppUtil.initSmartRefreshLayout(srl);
        srl.setEnableLoadMore(true);
        srl.setOnLoadMoreListener(this);
        srl.setOnRefreshListener(this);
        // Triggers onRefresh, so the first page loads as soon as the screen opens.
        srl.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        commonLoadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses page as the last load left it. For example, after a refresh that returned 10 items
        // page is 2, so this requests the second page.
        commonLoadData();
    }

    @Event(R.id.submitIv)
    private void onModifyClicked(View view) {
        Intent intent = new Intent(this, CreateOrModifyAFineQualityActivity.class);
        intent.putExtra("Flag", CreateOrModifyAFineQualityActivity.FLAG_CREATE);
        animStartActivityForResult(intent, 2018);
    }

    @Override
    public void commonLoadData() {
        // Only plays the refresh animation, because this method already does the listener's work.
        srl.autoRefreshAnimationOnly();
        RequestParams params = new RequestParams("https://portal.example/API/UserProfileList.aspx");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        x.http().post(params, new StringCallback(this) {

            @Override
            public void onResultSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.optString("success", "");
                    if ("1".equals(success)) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        Gson g = new Gson();
                        ArrayList<FineQualityBean> beans = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is read back as a JSON string and parsed into its
                            // own bean.
                            beans.add(g.fromJson(array.getString(i), FineQualityBean.class));
                        }
                        if (beans.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.hide();
                            if (page == 1) {
                                theAdapter.setData(beans);
                            } else {
                                theAdapter.setDataMore(beans);
                            }
                            page++;
                        } else if (page == 1) {
                            // Clears rows left from an earlier load before the empty view is
                            // shown.
                            theAdapter.setData(beans);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.show("暂无内容，请先上传\n可以是荣誉证书、荣誉称号等内容", R.drawable.zanwubaogao);
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Both are finished because the same callback serves a refresh and a load-more and
                // cannot tell which one started it.
                srl.finishRefresh();
                srl.finishLoadMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // page is left untouched, so a retry requests the same page.
                toast("网络出错啦，请刷新重试！");
                LogUtil.e("onError", ex);
                srl.finishRefresh();
                srl.finishLoadMore();
            }
        });
    }

    private class TheAdapter extends RecyclerView.Adapter<TheViewHolder> {
        private ArrayList<FineQualityBean> list = new ArrayList<>();

        @NonNull
        @Override
        public TheViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(FineQualitiesActivity.this).inflate(R.layout.item_of_the_adapter_in_fine_qualities_activity, parent, false);
            return new TheViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull TheViewHolder holder, int position) {
            FineQualityBean bean = list.get(position);
            holder.root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long downCount) {
                    Intent intent = new Intent(FineQualitiesActivity.this, AFineQualityDetailActivity.class);
                    intent.putExtra("ID", bean.getId());
                    animStartActivityForResult(intent, 2018);
                }
            });
            holder.nameTv.setText(bean.getTitle());
            // Options are rebuilt on every bind and stored in the activity field; CENTER_CROP
            // crops thumbnails to fill the row image.
            options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(R.drawable.jzsb)
                    .setLoadingDrawableId(R.drawable.jzz).build();
            x.image().bind(holder.iv, bean.getPic(), options);
            // Status 1 shows statusTv and hides mark, and any other value does the reverse.
            // INVISIBLE keeps the hidden view's space so rows keep the same layout.
            if (bean.getStatus() == 1) {
                holder.mark.setVisibility(View.INVISIBLE);
                holder.statusTv.setVisibility(View.VISIBLE);
            } else {
                holder.mark.setVisibility(View.VISIBLE);
                holder.statusTv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setData(ArrayList<FineQualityBean> list) {
            // Keeps the passed list itself as the backing store, so later setDataMore calls append
            // to that same list.
            this.list = list;
            notifyDataSetChanged();
        }

        public void setDataMore(ArrayList<FineQualityBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not search for them
     * again.
     */
    private class TheViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView nameTv;
        private final ImageView iv;
        private final ImageView mark;
        private final TextView statusTv;

        public TheViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            nameTv = itemView.findViewById(R.id.nameTv);
            iv = itemView.findViewById(R.id.iv);
            mark = itemView.findViewById(R.id.mark);
            statusTv = itemView.findViewById(R.id.statusTv);
        }
    }
}
