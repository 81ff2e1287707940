/*
 * Shows per-category counts for the message center and opens the matching list screen when a row
 * is tapped. Counts load on first layout, on a swipe refresh, and whenever the application reports
 * a new message to this screen. The listener is registered in each onResume and removed only in
 * onDestroy. Both the system back key and the title's return button leave by starting
 * NewMainActivity with a ref_flag extra and then finishing this screen.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.MessageInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_message_center)
public class MessageCenterActivity extends BaseActivity implements
        MyApplication.OnNewMessageInfoListener {

    @ViewInject(R.id.contentLayout)
    private SwipeRefreshLayout contentLayout;
    @ViewInject(R.id.itemNumTv1)
    private TextView itemNumTv1;
    @ViewInject(R.id.itemNumTv2)
    private TextView itemNumTv2;
    @ViewInject(R.id.itemNumTv3)
    private TextView itemNumTv3;
    @ViewInject(R.id.itemNumTv4)
    private TextView itemNumTv4;
    @ViewInject(R.id.itemNumTv5)
    private TextView itemNumTv5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up front so a caller that started this screen for a result receives RESULT_OK
        // however the screen is closed.
        setResult(Activity.RESULT_OK);
        setTitle("事件中心");
        AppUtil.setColorSchemeResources(contentLayout);
        contentLayout.setOnRefreshListener(this);
        // Posting delays the first load and its refresh indicator until the layout is attached.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                commonLoadData();
            }
        });
        // Same exit path as the back key in onKeyDown, so both routes land on NewMainActivity.
        setReturnBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageCenterActivity.this, NewMainActivity.class);
                intent.putExtra("ref_flag", 2018);
                startActivity(intent);
                animFinish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplication()).registerNewMessageListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MyApplication) getApplication()).isNotification = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MyApplication) getApplication()).removeNewMessageListener();
    }

    @Event(R.id.messageInfoLl1)
    private void messageInfoLl1OnClick(View view) {
        // The four message rows open the same list screen, differing only in push_type 2 to 5; all
        // launches here use the same request code.
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("push_type", "2");
        animStartActivityForResult(intent, 2018);
    }

    @Event(R.id.messageInfoLl2)
    private void messageInfoLl2OnClick(View view) {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("push_type", "3");
        animStartActivityForResult(intent, 2018);
    }

    @Event(R.id.messageInfoLl3)
    private void messageInfoLl3OnClick(View view) {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("push_type", "4");
        animStartActivityForResult(intent, 2018);
    }

    @Event(R.id.messageInfoLl4)
    private void messageInfoLl4OnClick(View view) {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("push_type", "5");
        animStartActivityForResult(intent, 2018);
    }

    @Event(R.id.leaveLl)
    private void leaveLlOnClick(View view) {
        animStartActivityForResult(new Intent(this, MemberLeaveActivity.class), 2018);
    }

    @Override
    public void commonLoadData() {
        // The indicator is turned on by hand because this method is also called outside a swipe,
        // from onCreate and onNewMessageInfo.
        contentLayout.setRefreshing(true);
        RequestParams params = new RequestParams("https://app.service.example/API/PushLogList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        jsonObject = jsonObject.getJSONObject("data");
                        // getString throws JSONException when a key is missing, which lands in the
                        // catch below with the same toast as a server failure.
                        MessageCenterActivity.this.itemNumTv1.setText(jsonObject.getString("LeaveCount"));
                        // itemNumTv2 to itemNumTv5 take PushLogCount2 to PushLogCount5, the same
                        // numbers the rows send as push_type.
                        MessageCenterActivity.this.itemNumTv2.setText(jsonObject.getString("PushLogCount2"));
                        MessageCenterActivity.this.itemNumTv3.setText(jsonObject.getString("PushLogCount3"));
                        MessageCenterActivity.this.itemNumTv4.setText(jsonObject.getString("PushLogCount4"));
                        MessageCenterActivity.this.itemNumTv5.setText(jsonObject.getString("PushLogCount5"));
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached on both the success and the failure branch so the spinner always stops.
                contentLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                contentLayout.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    @Override
    public void onNewMessageInfo(MessageInfo messageInfo, int resultType) {
        // resultType is not used; any new message reloads all counts and shows a short toast.
        commonLoadData();
        Toast.makeText(this, "收到新的通知！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 捕获系统返回按钮的点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not also run; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.putExtra("ref_flag", 2018);
            startActivity(intent);
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
