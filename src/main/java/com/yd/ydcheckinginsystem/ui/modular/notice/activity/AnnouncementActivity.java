/*
 * Shows the first page of notices and lets the user open one or move on to a full list. Once the
 * view is set up, a posted load fetches one page of up to 10 notices, and the response replaces
 * the adapter's rows. It also shows the "find more" bar when the server total exceeds 10. Tapping
 * a row records its position and opens the detail screen for a result. A matching result then
 * marks that row as read in place, without reloading.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListWithTotalCountBean;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * The layout comes from the xUtils ContentView annotation rather than a setContentView call in
 * this class, so the findViewById lookups in initView depend on ids in activity_announcement.
 */
@ContentView(R.layout.activity_announcement)
public class AnnouncementActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the rows shown on screen; onActivityResult edits them by index, so it must be the
     * adapter the RecyclerView uses.
     */
    private AnnouncementListAdapter mAnnouncementListAdapter;
    /**
     * Wraps the "find more" button; its visibility is decided on each successful load.
     */
    private LinearLayout mContainerButtom;
    private Button mFindMoreButton;
    /**
     * Adapter position of the last tapped row, read back when the detail screen returns.
     */
    private int mPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match: 2018 is the request code used when opening a row, 1993 the result
        // the detail screen returns. The stored row is then set to 1, the read value, which hides
        // its unread dot on the rebind.
        if (requestCode == 2018 && resultCode == 1993) {
            mAnnouncementListAdapter.getList().get(mPosition).setIsRead(1);
            mAnnouncementListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void commonLoadData() {
        initData();
    }

    private void initData() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Always asks for page 1 with a limit of 10, over a window from 0 up to
        // AppUtil.getUnixTime(), so this screen never pages further.
        RequestParams requestParams = new RequestParams("https://api.example/API/NoticeList.aspx?");
        MyApplication mMyApplication = (MyApplication) getApplication();
        requestParams.addBodyParameter("token", mMyApplication.user.getToken());
        requestParams.addBodyParameter("start_time", "0");
        requestParams.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime()));
        requestParams.addBodyParameter("page", "1");
        requestParams.addBodyParameter("limit", "10");
        x.http().get(requestParams, new StringCallback(this) {

            @Override
            public void onResultSuccess(String result) {
                super.onResultSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString with a "" default makes a missing "success" key count as failure,
                    // the same as any value other than "1".
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<NoticeListWithTotalCountBean>() {
                        }.getType();
                        // getString throws JSONException when "data" is absent; the catch below
                        // then shows the failure toast.
                        NoticeListWithTotalCountBean noticeListWithTotalCountBean = gson.fromJson(jsonObject.getString("data"), listType);
                        // The list is replaced by the server rows when the total is above zero.
                        // With a total of 0 the adapter is given an empty list.
                        if (noticeListWithTotalCountBean.getTotalCount() > 0) {
                            mAnnouncementListAdapter.addData(noticeListWithTotalCountBean.getNoticeList());
                        } else {
                            mAnnouncementListAdapter.addData(new ArrayList<NoticeListBean>());
                        }

                        //显示或隐藏“查看更多”按钮
                        if (noticeListWithTotalCountBean.getTotalCount() > 10) {
                            mContainerButtom.setVisibility(View.VISIBLE);
                        } else {
                            mContainerButtom.setVisibility(View.GONE);
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after success, a non-"1" reply and a parse error alike, so the spinner
                // stops on every path that returns a response.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initView() {
        setTitle("公告");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mContainerButtom = (LinearLayout) findViewById(R.id.containerButton);
        mFindMoreButton = (Button) findViewById(R.id.findMoreButton);
        mFindMoreButton.setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        AppUtil.setColorSchemeResources(mSwipeRefreshLayout);
        // The activity itself is registered as the swipe listener.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the first load until after onCreate, by which point the adapter below
        // exists and the refresh indicator can show.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });

        mAnnouncementListAdapter = new AnnouncementListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAnnouncementListAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.findMoreButton:
                // Opens the separate full list screen rather than loading more rows here.
                Intent intentAnnouncement = new Intent(this, ScreenAnnouncementActivity.class);
                animStartActivity(intentAnnouncement);
                break;
            default:
                break;
        }
    }

    //region---适配器
    private class AnnouncementListAdapter extends RecyclerView.Adapter<ItemAnnouncementViewHolder> {

        private final Context mContext;

        public AnnouncementListAdapter(Context context) {
            this.mContext = context;
        }

        List<NoticeListBean> list = new ArrayList<>();

        public List<NoticeListBean> getList() {
            return list;
        }

        @Override
        public ItemAnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcement_list, parent, false);
            ItemAnnouncementViewHolder itemNewsListViewHolder = new ItemAnnouncementViewHolder(view);
            return itemNewsListViewHolder;
        }

        @Override
        public void onBindViewHolder(ItemAnnouncementViewHolder holder, final int position) {
            // The row and its position are captured here and used by the click listener later, so
            // the position may be stale if the list changes before the tap.
            final NoticeListBean noticeListBean = list.get(position);
            holder.mTimeTv.setText(AppUtil.getUnixTimeToString(noticeListBean.getStartTime(), "yyyy/MM/dd"));
            holder.mTitleTv.setText(noticeListBean.getTitel());

            //跳转到详情界面
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so onActivityResult knows which row to mark as read.
                    mPosition = position;
                    Intent intent = new Intent(AnnouncementActivity.this, AnnouncementDetailActivityWithNewCommitMemo.class);
                    intent.putExtra("NoticeListBean", noticeListBean);
                    animStartActivityForResult(intent, 2018);
                }
            });

            //隐藏链接线
            if (position == list.size() - 1) {
                holder.mLineBottom.setVisibility(View.GONE);
            } else {
                holder.mLineBottom.setVisibility(View.VISIBLE);
            }

            //是否已读
            if (noticeListBean.getIsRead() == 2) {
                holder.mUnreadDot.setVisibility(View.VISIBLE);
            } else {
                holder.mUnreadDot.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Empties the old list, then swaps in the given list as the adapter's own, rather than
         * appending.
         */
        public void addData(List<NoticeListBean> list) {
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }
    }

    private class ItemAnnouncementViewHolder extends RecyclerView.ViewHolder {
        public TextView mTimeTv;
        public TextView mTitleTv;
        public LinearLayout mContainer;

        private final View mLineBottom;
        private final View mUnreadDot;

        public ItemAnnouncementViewHolder(View itemView) {
            super(itemView);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv);
            mContainer = (LinearLayout) itemView.findViewById(R.id.container);
            mLineBottom = itemView.findViewById(R.id.lineBottom);
            mUnreadDot = itemView.findViewById(R.id.unreadDot);
        }
    }
    //endregion
}
