/*
 * Loads one complaint by its ID and shows its text, pictures, current status and a timeline of its
 * handling log. commonLoadData hides the content, POSTs the user token and the ID, and fills every
 * view from the "data" object only when the reply reports success. The picture list it builds is
 * also what the grid's click handler previews, and the status label comes from the last log entry.
 * LogLvAdapter draws each log entry as one timeline row, picking point and line images by whether
 * the row is first, last, both or neither.
 */
package com.yd.ydcheckinginsystem.ui.activity.complaint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.ComplaintLog;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicShowGvAdapter;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.ui.view.MyListView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_complaint_info)
public class ComplaintInfoActivity extends BaseActivity {

    @ViewInject(R.id.contentView)
    private View contentView;
    @ViewInject(R.id.contentTv)
    private TextView contentTv;
    @ViewInject(R.id.picGv)
    private MyGridView picGv;
    @ViewInject(R.id.statusTv)
    private TextView statusTv;
    @ViewInject(R.id.logLv)
    private MyListView logLv;
    /**
     * Read from the "ID" intent extra and sent as the "id" request field.
     */
    private String ID;
    /**
     * Status colors are resolved once here and reused on each load.
     */
    private int text_red_3;
    private int text_blue_3;
    private int text_green_3;
    /**
     * Stays null until a load succeeds; the grid gets its adapter in that same step, so previews
     * only use a filled list.
     */
    private ArrayList<String> pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("投诉详细");

        ID = getIntent().getExtras().getString("ID");
        text_red_3 = ContextCompat.getColor(this, R.color.text_red_3);
        text_blue_3 = ContextCompat.getColor(this, R.color.text_blue_3);
        text_green_3 = ContextCompat.getColor(this, R.color.text_green_3);

        commonLoadData();
    }

    @Event(value = R.id.picGv, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PicPreviewActivity.startPicPreview(this, pics, position);
    }

    @Override
    public void commonLoadData() {
        // Content stays hidden unless the whole reply is parsed, so a failed or partial load
        // leaves an empty screen with a toast.
        contentView.setVisibility(View.GONE);

        RequestParams params = new RequestParams("https://api.example/API/ComplaintItem.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", ID);

        showProgressDialog("正在加载数据...", null, x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        // From here on every field is read with strict getters, so a missing
                        // "Memo", "PicList" or "ComplaintLogList" ends in the JSONException
                        // branch.
                        jsonObject = jsonObject.getJSONObject("data");
                        contentTv.setText(jsonObject.getString("Memo"));

                        pics = new ArrayList<>();
                        JSONArray picArray = jsonObject.getJSONArray("PicList");
                        for (int i = 0; i < picArray.length(); i++) {
                            pics.add(picArray.getJSONObject(i).getString("Url"));
                        }
                        picGv.setAdapter(new PicShowGvAdapter(ComplaintInfoActivity.this, pics));

                        // ComplaintLogList is read as a string and handed to Gson to build the log
                        // entries.
                        ArrayList<ComplaintLog> complaintLogs = new Gson().fromJson(jsonObject.getString("ComplaintLogList"), new TypeToken<ArrayList<ComplaintLog>>() {
                        }.getType());
                        if (complaintLogs.size() > 0) {
                            statusTv.setVisibility(View.VISIBLE);
                            // The newest status is taken from the last list entry; for log
                            // statuses ["1", "2"] the label shows the in-progress text in blue.
                            String status = complaintLogs.get(complaintLogs.size() - 1).getStatus();

                            // "2" shows in-progress in blue, "30" shows handled in green, and any
                            // other code shows pending in red.
                            switch (status) {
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
                        } else {
                            // INVISIBLE rather than GONE keeps the label's space in the layout
                            // when there are no log entries.
                            statusTv.setVisibility(View.INVISIBLE);
                        }
                        logLv.setAdapter(new LogLvAdapter(ComplaintInfoActivity.this, complaintLogs));

                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        toast("数据加载失败，请刷新重试！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }

                // Reached after success, a server-side failure and a parse error alike, so the
                // dialog is always closed on a reply.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                toast("网络出错啦，请刷新重试！");
                dismissProgressDialog();
                LogUtil.e("onError", e);
            }
        }));
    }

    @ResId(R.layout.listview_complain_info_log)
    private class LogLvAdapter extends BaseListViewAdapter<ComplaintLog> {
        public LogLvAdapter(Context context, List<ComplaintLog> dataList) {
            super(context, dataList);
        }

        @Override
        public void convert(BaseViewHolder holder, ComplaintLog complaintLog, int position) {
            TextView addTimeTv = (TextView) holder.getView(R.id.addTimeTv);
            TextView statusTv = (TextView) holder.getView(R.id.statusTv);
            ImageView topPointIv = (ImageView) holder.getView(R.id.topPointIv);
            ImageView topLineIv = (ImageView) holder.getView(R.id.topLineIv);

            // AddTime is treated as a Unix time and formatted as year/month/day and 24-hour time.
            addTimeTv.setText(AppUtil.getUnixTimeToString(complaintLog.getAddTime(), "yyyy/MM/dd HH:mm:ss"));
            // Uses the same status codes as the header but labels each step: "2" accepted, "30"
            // handled, anything else submitted.
            switch (complaintLog.getStatus()) {
                case "2":
                    statusTv.setText("接受处理");
                    break;
                case "30":
                    statusTv.setText("已处理");
                    break;
                default:
                    statusTv.setText("提交");
                    break;
            }

            // A lone entry gets the transparent-tail point with a transparent line; with three
            // entries row 0 gets the top point and blue line, row 1 the center point and blue
            // line, and row 2 the bottom point with a transparent line.
            if (holder.mPosition == 0) {
                if (holder.mPosition == getCount() - 1) {
                    topPointIv.setImageResource(R.drawable.top_point_blue_tran);
                    topLineIv.setImageResource(R.drawable.bottom_tran_bg);
                } else {
                    topPointIv.setImageResource(R.drawable.top_point_blue);
                    topLineIv.setImageResource(R.drawable.top_line_blue);
                }
            } else {
                if (holder.mPosition == getCount() - 1) {
                    topPointIv.setImageResource(R.drawable.bottom_point_blue);
                    topLineIv.setImageResource(R.drawable.bottom_tran_bg);
                } else {
                    topPointIv.setImageResource(R.drawable.center_point_blue);
                    topLineIv.setImageResource(R.drawable.top_line_blue);
                }
            }
        }
    }
}
