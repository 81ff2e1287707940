/*
 * Lists the comments for one notice, whose id comes from the launching intent, with
 * pull-to-refresh and load-more paging. Each load fetches page mPage with mAmount rows. Page 1
 * replaces the adapter's rows, later pages append to them, and mPage moves forward only when a
 * page returns rows. onCreate starts the first request before building the adapter, so the
 * RecyclerView must be set up before the response callback runs.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeCommentListBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_comment_page)
public class CommentNoticePageActivity extends BaseActivity {

    private TextView mAmountTv;
    private RecyclerView mRecyclerView;
    /**
     * Next page to request; it starts at 1, is reset by pull-to-refresh and goes up by one after
     * each non-empty page.
     */
    private int mPage = 1;
    /**
     * Page size sent as "limit".
     */
    private int mAmount = 10;

    /**
     * Set false while a request is in flight and true again in both callbacks.
     */
    private boolean isLoad = true;
    private CommentNewsAdapter mAdapter;
    private SmartRefreshLayout mSrlView;
    private String id;
    /**
     * Handle of the latest request, passed to the progress dialog.
     */
    private Callback.Cancelable mCancelable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("留言");

        Bundle bundle = getIntent().getExtras();
        // The notice id sent as "notice_id"; the extras must contain "id".
        id = bundle.getString("id");

        initView();

        // Runs before showProgressDialog so that mCancelable already holds this request when the
        // dialog receives it.
        commonLoadData();
        showProgressDialog("正在加载数据...",null,mCancelable);

        // The adapter is created after the request starts; the response handler calls mAdapter, so
        // it must exist by then.
        setRecyclerView();
        setRefreshLayout();

    }

    private void setRefreshLayout() {
        mSrlView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                commonLoadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so the response replaces the rows instead of appending.
                mPage = 1;
                commonLoadData();
            }
        });
    }

    private void setRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentNewsAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {

        mAmountTv = (TextView) findViewById(R.id.amountTv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mSrlView = (SmartRefreshLayout) findViewById(R.id.srlView);
        AppUtil.initSmartRefreshLayout(mSrlView);

    }

    @Override
    public void commonLoadData() {
        isLoad = false;
        RequestParams requestParams = new RequestParams("https://api.example/API/NoticeMemoList.aspx?");
        MyApplication mMyApplication = (MyApplication) getApplication();
        requestParams.addBodyParameter("token", mMyApplication.user.getToken());
        requestParams.addBodyParameter("notice_id", id);
        requestParams.addBodyParameter("page", String.valueOf(mPage));
        requestParams.addBodyParameter("limit", String.valueOf(mAmount));
        // Kept so the progress dialog shown right after this call has the request handle.
        mCancelable = x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<NoticeCommentListBean>() {
                        }.getType();
                        NoticeCommentListBean noticeCommentListBean = gson.fromJson(jsonObject.getString("data"), listType);

                        // Shows the server's count field, not the number of rows loaded.
                        mAmountTv.setText("留言数 (" + noticeCommentListBean.getCount() + ")");
                        // An empty or missing page leaves the rows and mPage unchanged, so the
                        // next load-more asks for the same page again.
                        if (noticeCommentListBean.getNoticeFeedbackList() != null && noticeCommentListBean.getNoticeFeedbackList().size() > 0) {
                            if (mPage == 1) {
                                mAdapter.addDateFirst(noticeCommentListBean.getNoticeFeedbackList());
                            } else {
                                mAdapter.addDateMore(noticeCommentListBean.getNoticeFeedbackList());
                            }
                            // Example: page 1 with 10 rows becomes mPage 2, and page 2 with 3 rows
                            // becomes mPage 3.
                            mPage++;
                        }
                    } else {
                        toast("数据加载失败！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败！");
                }
                // Both finish calls are made whichever gesture started the load, along with
                // closing the first-load dialog.
                dismissProgressDialog();
                mSrlView.finishRefresh();
                mSrlView.finishLoadMore();
                isLoad = true;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
                mSrlView.finishRefresh();
                mSrlView.finishLoadMore();
                isLoad = true;
            }
        });
    }

    //region---适配器
    private class CommentNewsAdapter extends RecyclerView.Adapter<CommentNewsViewHolder> {

        private List<NoticeCommentListBean.NoticeFeedbackList> mNewsFeedbackList = new ArrayList<>();

        @Override
        public CommentNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            CommentNewsViewHolder CommentNewsViewHolder = new CommentNewsViewHolder(view);
            return CommentNewsViewHolder;
        }

        @Override
        public void onBindViewHolder(CommentNewsViewHolder holder, final int position) {
            holder.mName.setText(mNewsFeedbackList.get(position).getRealname());
            holder.mComment.setText(mNewsFeedbackList.get(position).getMemo());
            holder.mTime.setText(AppUtil.getUnixTimeToString(mNewsFeedbackList.get(position).getAddTime(), "yyyy/MM/dd  HH:mm"));
        }

        @Override
        public int getItemCount() {
            return mNewsFeedbackList.size();
        }

        /**
         * Swaps in the server list as the adapter's own list; later addDateMore calls append into
         * that list.
         */
        public void addDateFirst(List<NoticeCommentListBean.NoticeFeedbackList> list) {
            this.mNewsFeedbackList.clear();
            this.mNewsFeedbackList = list;
            notifyDataSetChanged();
        }

        /**
         * Appends to the current list and redraws every row.
         */
        public void addDateMore(List<NoticeCommentListBean.NoticeFeedbackList> list) {
            this.mNewsFeedbackList.addAll(list);
            notifyDataSetChanged();
        }
    }

    private class CommentNewsViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mComment;
        private final TextView mTime;

        public CommentNewsViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mComment = (TextView) itemView.findViewById(R.id.comment);
            mTime = (TextView) itemView.findViewById(R.id.time);
        }
    }

    //endregion
}
