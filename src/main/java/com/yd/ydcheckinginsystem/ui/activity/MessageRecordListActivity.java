/*
 * Lists one month of answered notification entries for a push type, using the same endpoint as
 * MessageListActivity but with type "2". Pull-to-refresh callbacks and date changes call
 * commonLoadData, which clears the shared list and posts a request. A sequence counter lets only
 * the newest request's callbacks touch the list and spinner. Tapping a row opens a dialog with
 * that entry's feedback text.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

@ContentView(R.layout.activity_message_record_list)
public class MessageRecordListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, SelDateLayout.OnDateChangerListener {
    @ViewInject(R.id.selDateLayout)
    private SelDateLayout selDateLayout;
    @ViewInject(R.id.lv)
    private PullToRefreshListView lv;

    private ArrayList<MessageInfo> messageInfos;
    private MyAdapter myAdapter;

    private String push_type;

    /**
     * Incremented once per load. Example: a March load takes number 1; the user moves to April
     * before it answers, which starts load 2; when load 1's response arrives, 1 != 2 so it is
     * ignored and cannot append March rows to the April list or stop April's spinner.
     */
    private int loadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires extras with "push_type", as supplied by MessageListActivity's toolbar button.
        push_type = getIntent().getExtras().getString("push_type");

        setTitle(AppUtil.getMessageText(push_type) + "提醒");

        // Unlike the list screen, no date pattern is set and the selector is not disabled during
        // loads, so the month can change while a load is running; onDateChanger and loadSeq handle
        // that case.
        selDateLayout.setOnDateChangerListener(this);

        messageInfos = new ArrayList<>();

        myAdapter = new MyAdapter(messageInfos);
        lv.setAdapter(myAdapter);

        lv.setOnRefreshListener(this);
        // Deferred until the list is attached; setRefreshing makes the library call a refresh
        // callback, which performs the first load.
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.setRefreshing();
            }
        });

        // Taps open the row's feedback dialog rather than another screen.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes position 0
                showCauseDefiniteDialog(messageInfos.get(position - 1).getFeedBack());
            }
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
    public void commonLoadData() {
        // Clearing comes before the counter is bumped, so the list is already empty when the newer
        // load takes ownership of it.
        messageInfos.clear();
        myAdapter.notifyDataSetChanged();
        // Captured by the callback so each response can check whether a later load has started
        // since.
        final int seq = ++loadSeq;

        RequestParams params = new RequestParams("https://api.checkin.example/API/PushLogList_PushHistory.aspx?");
        params.addBodyParameter("token", ((MyApplication)getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication)getApplication()).user.getUserNO());
        // Type "2" selects this screen's list on the shared endpoint; the list screen sends "1".
        params.addBodyParameter("type", "2");
        params.addBodyParameter("push_type", push_type);
        // Year has four digits and month has no padding: a selected March is sent as "3".
        params.addBodyParameter("year", AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "yyyy"));
        params.addBodyParameter("month", AppUtil.getTimeToString(selDateLayout.getNowDate().getTime(), "M"));

        x.http().post(params, new StringCallback(this){
            @Override
            public void onResultSuccess(String result) {
                // Stale responses return before parsing, leaving the list and the refresh header
                // to the newest load.
                if (seq != loadSeq) return;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // Anything other than "1", including a missing field read as "", is treated as
                    // failure.
                    String success = resultJson.optString("success", "");

                    if ("1".equals(success)) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MessageInfo>>() {}.getType();

                        // A missing "data" key throws JSONException and falls into the failure
                        // toast below.
                        ArrayList<MessageInfo> list = gson.fromJson(resultJson.getString("data"), type);

                        messageInfos.addAll(list);

                        myAdapter.notifyDataSetChanged();
                    } else
                        toast("数据加载失败，请刷新重试！");
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Runs after both success and failure of the current load, so the header stops in
                // either case.
                lv.onRefreshComplete();
            }

            @Override
            public void onClearLoadBar() {
                // Same guard as the other callbacks: only the newest load may end the refresh.
                if (seq != loadSeq) return;
                lv.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A stale error is dropped silently, so it cannot show a toast or stop the newer
                // load's spinner.
                if (seq != loadSeq) return;
                toast("网络出错啦，请刷新重试！");
                lv.onRefreshComplete();
                LogUtil.e("onError", ex);
            }
        });
    }

    @Override
    public void onDateChanger(Date nowDate) {
        if (lv.isRefreshing())
            commonLoadData();
        else
            lv.setRefreshing();
    }

    /**
     * Shares the row layout with the list screen, but its button only carries a label and has no
     * click handler.
     */
    @ResId(R.layout.listview_message_center)
    private class MyAdapter extends BaseListViewAdapter<MessageInfo> {

        public MyAdapter(List<MessageInfo> list) {
            super(MessageRecordListActivity.this, list);
        }

        @Override
        public void convert(BaseViewHolder holder, final MessageInfo messageInfo, int position) {
            TextView nameTv = (TextView) holder.getView(R.id.nameTv);
            TextView dateTv = (TextView) holder.getView(R.id.dateTv);
            TextView postInfoTv = (TextView) holder.getView(R.id.postInfoTv);
            TextView timeTv = (TextView) holder.getView(R.id.timeTv);
            TextView btnTv = (TextView) holder.getView(R.id.btnTv);

            // The button text is the same fixed label on every row.
            btnTv.setText("已反馈");

            nameTv.setText("队员：" + messageInfo.getTrueName());
            dateTv.setText(AppUtil.getUnixTimeToString(messageInfo.getTime(), "yy/MM/dd"));

            postInfoTv.setText(messageInfo.getPointName());
            postInfoTv.append("-");
            postInfoTv.append(messageInfo.getPostName());
            postInfoTv.append("-");
            postInfoTv.append(messageInfo.getPostClassName());
            timeTv.setText(messageInfo.getWorkTime());
        }
    }

    /**
     * Builds a title-less dialog for one entry's feedback. A null or empty remark makes only msgTv
     * visible; otherwise msg3Tv is shown holding the text.
     */
    private void showCauseDefiniteDialog(String remark){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cause_definite);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        // The close icon and the submit button both just dismiss; back and an outside touch also
        // cancel.
        dialog.findViewById(R.id.closeIv).setOnClickListener(listener);
        dialog.findViewById(R.id.submitTv).setOnClickListener(listener);

        if(TextUtils.isEmpty(remark))
            dialog.findViewById(R.id.msgTv).setVisibility(View.VISIBLE);
        else{
            TextView msg3Tv = (TextView) dialog.findViewById(R.id.msg3Tv);
            msg3Tv.setVisibility(View.VISIBLE);
            // Lets long feedback scroll inside the TextView instead of growing the dialog.
            msg3Tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            msg3Tv.setText(remark);
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
