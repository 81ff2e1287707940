/*
 * Shows the signed-in user's complaints as a paged list with pull-to-refresh and load-more.
 * onCreate wires the list adapter to the complaintItems list and starts an automatic refresh.
 * onRefresh resets page to 1 and clears the list, and both refresh and load-more then call
 * loadData. loadData posts the token, page and limit and, on success, appends the parsed items and
 * advances page. The adapter shares complaintItems with the activity, so each change to that list
 * is followed by notifyDataSetChanged, and tapping a row opens ComplaintInfoActivity with that
 * complaint's ID.
 */
package com.yd.ydcheckinginsystem.ui.activity.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.ComplaintItem;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_complaint_user)
public class ComplaintUserActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @ViewInject(R.id.srl)
    private SmartRefreshLayout srl;
    @ViewInject(R.id.lv)
    private ListView lv;

    private LvAdapter lvAdapter;
    // 投诉信息集合
    private ArrayList<ComplaintItem> complaintItems;
    /**
     * Next page number to request; starts at 1, is reset to 1 by onRefresh and is increased only
     * after a page is accepted in loadData.
     */
    private int page = 1;
    /**
     * Page size sent as the limit parameter on every request.
     */
    private final int LIMIT = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的投诉");

        complaintItems = new ArrayList<>();
        // The adapter is given complaintItems itself, so the activity fills that list and then
        // calls notifyDataSetChanged instead of handing the adapter new data.
        lvAdapter = new LvAdapter(this, complaintItems);
        lv.setAdapter(lvAdapter);

        AppUtil.initSmartRefreshLayout(srl);
        srl.setOnRefreshLoadMoreListener(this);
        // Triggers onRefresh through the listener set above, so the first page is loaded by the
        // same path as a manual pull-down.
        srl.autoRefresh();// 自动刷新
    }

    // lv点击事件
    @Event(value = R.id.lv, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ComplaintInfoActivity.class);
        // position indexes complaintItems directly, which works because the adapter's rows are
        // that same list; the ID extra tells ComplaintInfoActivity which complaint to show.
        intent.putExtra("ID", complaintItems.get(position).getID());
        animStartActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page and emptying the list before loading means the page 1 response replaces,
        // rather than extends, what was shown.
        page = 1;
        complaintItems.clear();
        lvAdapter.notifyDataSetChanged();
        loadData();
    }

    public void loadData() {
        RequestParams params = new RequestParams("https://checkin.example/API/ComplaintList.aspx?");
        // The token comes from the user held by MyApplication; page and limit are sent as strings.
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(LIMIT));

        x.http().post(params, new StringCallback(this) {

            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a success value of exactly "1" counts; a missing key falls back to an
                    // empty string and takes the failure branch.
                    boolean success = "1".equals(jsonObject.optString("success", ""));
                    if (success) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ComplaintItem>>() {
                        }.getType();
                        // getString throws JSONException when data is absent, which lands in the
                        // catch below and shows the same failure toast.
                        ArrayList<ComplaintItem> items = gson.fromJson(jsonObject.getString("data"), type);
                        // An empty page after the first means the end of the list: page is not
                        // advanced, so a later load-more asks for the same page again. An empty
                        // first page is still accepted and moves page from 1 to 2.
                        if (page > 1 && items.size() == 0) {
                            toast("没有更多数据啦！");
                        } else {
                            // Example: after page 1 is accepted, page becomes 2, and the next
                            // load-more requests page 2 with limit 50.
                            page++;
                            complaintItems.addAll(items);
                            lvAdapter.notifyDataSetChanged();
                        }
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Both finish calls run whatever the outcome, because this one callback serves
                // both the pull-down refresh and load-more and does not track which one started
                // the request.
                srl.finishRefresh();
                srl.finishLoadMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                srl.finishRefresh();
                srl.finishLoadMore();
                LogUtil.e("onError", ex);
            }
        });
    }

    @ResId(R.layout.listview_complaint_item)
    private class LvAdapter extends BaseListViewAdapter<ComplaintItem> {
        private int text_red_3;
        private int text_blue_3;
        private int text_green_3;

        public LvAdapter(Context context, List<ComplaintItem> data) {
            super(context, data);
            text_red_3 = ContextCompat.getColor(context, R.color.text_red_3);
            text_blue_3 = ContextCompat.getColor(context, R.color.text_blue_3);
            text_green_3 = ContextCompat.getColor(context, R.color.text_green_3);
        }

        @Override
        public void convert(BaseViewHolder holder, ComplaintItem item, int position) {
            TextView statusTv = holder.getView(R.id.statusTv);
            TextView addTimeTv = holder.getView(R.id.addTimeTv);
            TextView contentTv = holder.getView(R.id.contentTv);

            addTimeTv.setText(AppUtil.getUnixTimeToString(item.getAddTime(), "yyyy/MM/dd HH:mm:ss"));
            contentTv.setText(item.getMemo());

            // Status "2" shows as in progress in blue and "30" as handled in green; any other
            // value, including unknown codes, shows as pending in red.
            switch (item.getStatus()) {
                case "2":
                    statusTv.setText("处理中");
                    statusTv.setTextColor(text_blue_3);
                    break;
                case "30":
                    statusTv.setText("已处理");
                    statusTv.setTextColor(text_green_3);
                    break;
                default:
                    statusTv.setText("待处理");
                    statusTv.setTextColor(text_red_3);
                    break;
            }
        }
    }
}
