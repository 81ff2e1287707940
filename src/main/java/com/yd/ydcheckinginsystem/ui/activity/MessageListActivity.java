/*
 * Shows one month of notification entries of a single push type for the logged-in user and lets
 * each entry be answered with a reason. onCreate wires the month selector and the pull-to-refresh
 * list, then starts a refresh. The list's refresh callbacks and date changes all end in
 * commonLoadData, which clears the rows, posts a type "1" query for the selected year and month,
 * and fills the same messageInfos list the adapter reads. Each row's button opens
 * MessageRemarkActivity with that entry, while the toolbar button opens MessageRecordListActivity
 * for the same push type.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.MessageInfo;
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, SelDateLayout.OnDateChangerListener {
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout selDateLayout;
    @ViewInject(R.id.lv)
    private PullToRefreshListView lv;

    private ArrayList<MessageInfo> messageInfos;
    private MyAdapter myAdapter;

    private String push_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The starting Intent must carry extras with "push_type"; the value is reused for the
        // title, every request, the history screen and each entry passed on.
        push_type = getIntent().getExtras().getString("push_type");

        setTitle(AppUtil.getMessageText(push_type) + "提醒");
        // The result is set before anything loads, so the caller receives RESULT_OK however this
        // screen is left.
        setResult(Activity.RESULT_OK);


        setToolsTvEnabled(true);
        setToolsTvText("历史事件");
        setToolsTvOnClick(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long id) {
                Intent intent = new Intent(MessageListActivity.this, MessageRecordListActivity.class);
                intent.putExtra("push_type", push_type);
                animStartActivity(intent);
            }
        });

        // The selector works in whole months, matching the year and month sent with each request.
        selDateLayout.setPattern("yyyy - MM");
        selDateLayout.setOnDateChangerListener(this);

        // The adapter keeps this same list object, so loads change it in place and then notify
        // instead of replacing it.
        messageInfos = new ArrayList<>();

        myAdapter = new MyAdapter(messageInfos);
        lv.setAdapter(myAdapter);

        lv.setOnRefreshListener(this);
        // Posting waits until the list is attached; setRefreshing then shows the header and the
        // library calls one of the refresh callbacks, which starts the first load.
        lv.post(() -> {
            lv.setRefreshing();
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        commonLoadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        commonLoadData();
    }

    @Override
    public void onRefreshDataToUi() {
        lv.setRefreshing();
    }

    @Override
    public void commonLoadData() {
        // The selector stays disabled until a callback below finishes, so the month cannot change
        // while its request is in flight; each of the three callbacks re-enables it.
        selDateLayout.setChildViewEnabled(false);

        // Old rows are dropped before the request, so a failed load leaves an empty list rather
        // than the previous month's entries.
        messageInfos.clear();
        myAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams("https://api.checkin.example/API/PushLogList_PushHistory.aspx?");
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication)getApplication()).user.getUserNO());
        // The history screen sends "2" to the same endpoint for its own list.
        params.addBodyParameter("type", "1");
        params.addBodyParameter("push_type", push_type);
        // Year uses four digits and month uses the "M" pattern, which has no leading zero: a
        // selected March goes out as month "3", not "03".
        params.addBodyParameter("year", AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "yyyy"));
        params.addBodyParameter("month", AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "M"));

        x.http().post(params, new StringCallback(this){
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // A missing "success" field defaults to "", which counts as failure like any
                    // value other than "1".
                    String success = resultJson.optString("success", "");

                    if ("1".equals(success)) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MessageInfo>>() {}.getType();

                        // getString throws JSONException when "data" is absent, which lands in the
                        // catch below with the failure toast.
                        ArrayList<MessageInfo> list = gson.fromJson(resultJson.getString("data"), type);

                        messageInfos.addAll(list);

                        myAdapter.notifyDataSetChanged();
                    } else
                        toast("数据加载失败，请刷新重试！");
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after success, a server-side failure and a parse error alike, so the
                // spinner and selector are released in each of those cases.
                lv.onRefreshComplete();
                selDateLayout.setChildViewEnabled(true);
            }

            @Override
            public void onClearLoadBar() {
                lv.onRefreshComplete();
                selDateLayout.setChildViewEnabled(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                lv.onRefreshComplete();
                LogUtil.e("onError", ex);
                selDateLayout.setChildViewEnabled(true);
            }
        });
    }


    @Override
    public void onDateChanger(Date nowDate) {
        lv.setRefreshing();
    }

    @ResId(R.layout.listview_message_center)
    private class MyAdapter extends BaseListViewAdapter<MessageInfo> {

        public MyAdapter(List<MessageInfo> list) {
            super(MessageListActivity.this, list);
        }

        @Override
        public void convert(BaseViewHolder holder, final MessageInfo messageInfo, int position) {
            TextView nameTv = (TextView) holder.getView(R.id.nameTv);
            TextView dateTv = (TextView) holder.getView(R.id.dateTv);
            TextView postInfoTv = (TextView) holder.getView(R.id.postInfoTv);
            TextView timeTv = (TextView) holder.getView(R.id.timeTv);
            TextView btnTv = (TextView) holder.getView(R.id.btnTv);

            nameTv.setText("队员：" + messageInfo.getTrueName());
            // The entry time is a Unix time shown as two-digit year, month and day.
            dateTv.setText(AppUtil.getUnixTimeToString(messageInfo.getTime(), "yy/MM/dd"));

            // Point, post and post class names are joined with hyphens, so values A, B and C read
            // "A-B-C".
            postInfoTv.setText(messageInfo.getPointName());
            postInfoTv.append("-");
            postInfoTv.append(messageInfo.getPostName());
            postInfoTv.append("-");
            postInfoTv.append(messageInfo.getPostClassName());
            timeTv.setText(messageInfo.getWorkTime());

            btnTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long id) {
                    Intent intent = new Intent(MessageListActivity.this, MessageRemarkActivity.class);
                    // The push type is stored on the entry before it is sent, because
                    // MessageRemarkActivity reads it back from the Parcelable to label the
                    // situation.
                    messageInfo.setPushType(push_type);
                    intent.putExtra("messageInfo", messageInfo);
                    // Request code 2018 identifies this launch when the remark screen returns its
                    // result.
                    animStartActivityForResult(intent, 2018);
                }
            });
        }
    }

}
