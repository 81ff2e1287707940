/*
 * Shows one month's announcements in a paged list, with arrows that step the month back or
 * forward. mCalendar holds the shown month, and setDateText turns it into the start and end unix
 * times. initData sends those bounds with the user token, page number and page size. A first page
 * replaces the adapter's list and later pages are appended. Refresh and month changes reset mPage
 * to 1, while load-more keeps the advanced page. Tapping a row opens the detail screen for a
 * result, and on a matching return that row is marked read.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.bean.NoticeListWithTotalCountBean;
import com.yd.ydcheckinginsystem.ui.modular.notice.view.MyRefreshAndLoadMoreLayout;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_screen_announcement)
public class ScreenAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = ScreenAnnouncementActivity.class.getSimpleName();

    private TextView mDateTv;
    private ImageView mUpMonthIv;
    private ImageView mNextMonthIv;
    private RecyclerView mRecyclerView;
    private AnnouncementListAdapter mAdapter;
    private Calendar mCalendar;
    private MyRefreshAndLoadMoreLayout mMyRefreshAndLoadMoreLayout;

    /**
     * Next page to request; mAmount rows per page. It becomes 2 after a successful first page and
     * rises once per non-empty later page.
     */
    private int mPage = 1;
    private int mAmount = 10;

    /**
     * Adapter position of the last tapped row, set in the row click listener and read back in
     * onActivityResult.
     */
    private int mPosition;

    /**
     * Unix bounds of the shown month, sent as start_time and end_time; they stay 0 until initView
     * calls setDateText(0).
     */
    private long mStartTime = 0;
    private long mEndTime = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These codes match the startActivityForResult call in the row click, so only a return
        // from that detail screen with result 1993 sets IsRead to 1 and hides the row's unread
        // dot.
        if (requestCode == 2018 && resultCode == 1993) {
            List<NoticeListBean> list = mAdapter.getList();
            NoticeListBean bean = list.get(mPosition);
            bean.setIsRead(1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before initView, because initView calls setDateText, which moves this
        // calendar.
        mCalendar = Calendar.getInstance();
        initView();
        setRecyclerView();
        initListener();

        commonLoadData();
    }

    /**
     * Moves the month by offset, then sets day 1 and takes the start time; it adds a month and
     * subtracts a day to take the end time. From 15 March with offset -1 this gives 15 Feb, then 1
     * Feb as start, then 1 Mar, then the last day of February as end. The calendar stays on that
     * last day, and the next call resets the day to 1 after moving.
     */
    private void setDateText(int offset) {
        mCalendar.add(Calendar.MONTH, offset);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mStartTime = AppUtil.getUnixTime(AppUtil.weeHours(mCalendar.getTime(), 0).getTime());
        mCalendar.add(Calendar.MONTH, 1);
        mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        mEndTime = AppUtil.getUnixTime(AppUtil.weeHours(mCalendar.getTime(), 1).getTime());
        mDateTv.setText(AppUtil.getUnixTimeToString(mStartTime, "yyyy-MM"));
    }

    private void setRecyclerView() {
        mAdapter = new AnnouncementListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mMyRefreshAndLoadMoreLayout.setOnRefreshListener(new MyRefreshAndLoadMoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the response replaces the list rather than appending.
                mPage = 1;
                commonLoadData();
            }
        });

        mMyRefreshAndLoadMoreLayout.setOnLoadMoreListener(new MyRefreshAndLoadMoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoad() {
                // Uses mPage as left by the last success, which already points past the last page
                // loaded.
                commonLoadData();
            }
        });
    }

    @Override
    public void commonLoadData() {
        initData();
    }

    private void initData() {
        String url = "https://api.example/API/NoticeList.aspx?";
        RequestParams entity = new RequestParams(url);
        entity.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        entity.addBodyParameter("start_time", String.valueOf(mStartTime));
        entity.addBodyParameter("end_time", String.valueOf(mEndTime));
        entity.addBodyParameter("page", String.valueOf(mPage));
        entity.addBodyParameter("limit", String.valueOf(mAmount));
        x.http().get(entity, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                super.onResultSuccess(result);

                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.optString("success", "");
                    if ("1".equals(success)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<NoticeListWithTotalCountBean>() {
                        }.getType();
                        NoticeListWithTotalCountBean bean = gson.fromJson(obj.getString("data"), type);

                        // First page: an absent list becomes an empty one, so the adapter never
                        // holds null. The page then advances to 2 and the refresh spinner stops.
                        if (mPage == 1) {
                            mAdapter.addData(bean.getNoticeList() != null ? bean.getNoticeList() : new ArrayList<NoticeListBean>());
                            mPage++;
                            mMyRefreshAndLoadMoreLayout.setRefreshing(false);
                        } else {
                            // A later page that comes back empty neither appends nor advances
                            // mPage, so the next load-more asks for the same page again.
                            if (bean.getNoticeList() != null && bean.getNoticeList().size() > 0) {
                                mPage++;
                                mAdapter.plusData(bean.getNoticeList());
                            }

                            // The load-more footer is closed after a 500 ms delay on a new Handler
                            // rather than immediately.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMyRefreshAndLoadMoreLayout.finishLoadMore();
                                }
                            }, 500);
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                        // A non-"1" success flag is handled like a parse or network failure: show
                        // a toast and stop whichever indicator is running.
                        finishRefreshOrLoadMore();
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                    finishRefreshOrLoadMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                finishRefreshOrLoadMore();
            }
        });
    }

    /**
     * Picks the indicator by page. mPage 1 means a first load or refresh was pending; any other
     * value means a load-more was. After one successful first page mPage is 2, so a failed later
     * load ends the load-more state.
     */
    private void finishRefreshOrLoadMore() {
        if (mPage == 1) {
            mMyRefreshAndLoadMoreLayout.setRefreshing(false);
        } else {
            mMyRefreshAndLoadMoreLayout.finishLoadMore();
        }
    }

    public void initView() {
        setTitle("公告");

        mDateTv = findViewById(R.id.dateTv);
        // Fills mStartTime and mEndTime for the current month before onCreate triggers the first
        // load.
        setDateText(0);

        mUpMonthIv = findViewById(R.id.upMonthIv);
        mUpMonthIv.setOnClickListener(this);

        mNextMonthIv = findViewById(R.id.nextMonthIv);
        mNextMonthIv.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView);
        mMyRefreshAndLoadMoreLayout = findViewById(R.id.myRefreshAndLoadMoreLayout);
    }

    @Override
    public void onClick(View view) {
        // Both arrows shift the month, reset to page 1 and reload, so the new month's first page
        // replaces the old list.
        switch (view.getId()) {
            case R.id.upMonthIv:
                setDateText(-1);
                mPage = 1;
                commonLoadData();
                break;
            case R.id.nextMonthIv:
                setDateText(1);
                mPage = 1;
                commonLoadData();
                break;
        }
    }

    /**
     * Holds the rows shown in the list. addData swaps in a new list, plusData appends to it, and
     * getList lets onActivityResult change a row in place.
     */
    private class AnnouncementListAdapter extends RecyclerView.Adapter<ItemAnnouncementViewHolder> {

        private final Context mContext;

        List<NoticeListBean> list  = new ArrayList<>();

        public AnnouncementListAdapter(Context context) {
            mContext = context;
        }

        public List<NoticeListBean> getList() {
            return list;
        }

        @Override
        public ItemAnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcement_list, parent, false);
            return new ItemAnnouncementViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemAnnouncementViewHolder holder, final int position) {
            final NoticeListBean noticeListBean = list.get(position);

            // The row's date comes from StartTime, formatted as year/month/day.
            holder.mTimeTv.setText(AppUtil.getUnixTimeToString(noticeListBean.getStartTime(), "yyyy/MM/dd"));
            holder.mTitleTv.setText(noticeListBean.getTitel());
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the position captured when this row was bound, so onActivityResult
                    // updates that index of the current list.
                    mPosition = position;
                    Intent intent = new Intent(ScreenAnnouncementActivity.this, AnnouncementDetailActivityWithNewCommitMemo.class);
                    intent.putExtra("NoticeListBean", noticeListBean);
                    startActivityForResult(intent, 2018);
                }
            });

            // The dot is hidden only when IsRead equals 1; any other value shows it.
            if (noticeListBean.getIsRead() == 1) {
                holder.mUnreadDot.setVisibility(View.GONE);
            } else {
                holder.mUnreadDot.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void addData(List<NoticeListBean> list){
            // Empties the list object held so far, then adopts the caller's list itself. Later
            // plusData calls therefore add to the caller's list.
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }

        public void plusData(List<NoticeListBean> list){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    private class ItemAnnouncementViewHolder extends RecyclerView.ViewHolder {

        public TextView mTimeTv;
        public TextView mTitleTv;
        public LinearLayout mContainer;
        public View mUnreadDot;

        public ItemAnnouncementViewHolder(View itemView) {
            super(itemView);
            mTimeTv = itemView.findViewById(R.id.timeTv);
            mTitleTv = itemView.findViewById(R.id.titleTv);
            mContainer = itemView.findViewById(R.id.container);
            mUnreadDot = itemView.findViewById(R.id.unreadDot);
        }
    }

}
