/*
 * Shows a paged, filterable list of overtime applications and lets the user open, add or delete
 * them. The date range, point and status filters live in fields that loadData reads into each
 * request. A pull-down or the search icon resets to page 1 and clears the list, while a pull-up
 * asks for the next page. Parsed rows are appended to overtimeItems, the list shared with
 * LvAdapter. The add button or a row tap opens OvertimeApplyInfoFragment with either pointInfos or
 * that row's item, and a row's delete icon confirms, posts a delete, and drops the row on success.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.overtime;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.OvertimeItem;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PopLvAdapter;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_overtime_apply_list)
public class OvertimeApplyListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.startDateTv)
    private TextView startDateTv;

    @ViewInject(R.id.endDateTv)
    private TextView endDateTv;

    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;

    @ViewInject(R.id.statusTv)
    private TextView statusTv;

    @ViewInject(R.id.searchIv)
    private ImageView searchIv;

    @ViewInject(R.id.lv)
    private PullToRefreshListView lv;

    /**
     * Comes from the fragment arguments and lines up index by index with pointNames, so pointIndex
     * selects the same entry in both.
     */
    private ArrayList<PointInfo> pointInfos;

    /**
     * Backing list handed to lvAdapter. It is changed in place and then notifyDataSetChanged is
     * called, so it must never be replaced by another list object.
     */
    private ArrayList<OvertimeItem> overtimeItems;

    /**
     * Stays null until the first onViewCreated, and that null check guards the one-time view
     * setup.
     */
    private Calendar startCal;

    private Calendar endCal;

    private String[] pointNames;

    private int pointIndex;

    private int statusIndex;

    /**
     * Page size sent as the limit parameter on each list request.
     */
    private final int LIMIT = 30;

    /**
     * 1-based page counter. It advances only when a page comes back with rows, so an empty page
     * leaves it where it was.
     */
    private int pageIndex = 1;

    /**
     * Status filter choices. The chosen position plus one is sent as the status code.
     */
    private String[] statusArr = new String[]{"等待审核","审核通过","驳回","删除"};

    private LvAdapter lvAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must carry a non-empty list under pointInfos, because setPointNameText reads
        // pointNames[0] before any choice is made.
        pointInfos = getArguments().getParcelableArrayList("pointInfos");
        // End date starts at now; startCal is also set to now in onViewCreated, so the first query
        // covers a single day.
        endCal = Calendar.getInstance();
        pointIndex = 0;
        statusIndex = 0;
        pointNames = new String[pointInfos.size()];
        for (int i = 0; i < pointInfos.size(); i++) {
            pointNames[i] = pointInfos.get(i).getPointName();
        }
        overtimeItems = new ArrayList<>();
        lvAdapter = new LvAdapter(getActivity(), overtimeItems);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The setup block runs only while startCal is null, which is the first view creation of
        // this fragment instance.
        if (startCal == null) {
            startCal = Calendar.getInstance();
            setTitle("加班申请");

            //设置工具栏按钮
            setToolsTvEnabled(true);
            setToolsTvText("添加新的申请");
            setToolsTvOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OvertimeApplyInfoFragment fragment = new OvertimeApplyInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("pointInfos", pointInfos);
                    fragment.setArguments(bundle);
                    ((MainNewActivity) getActivity()).startFragment(fragment);
                }
            });

            setStartDateText();
            setEndDateText();
            setPointNameText();
            setStatusText();
            lv.setAdapter(lvAdapter);
            AppUtil.setPullToRefreshViewText(lv);
            lv.setOnRefreshListener(this);
            // Posted so it runs after the list is laid out. setRefreshing starts a pull-down
            // refresh, which calls onPullDownToRefresh and loads page 1.
            lv.post(new Runnable() {
                @Override
                public void run() {
                    lv.setRefreshing();
                }
            });

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OvertimeApplyInfoFragment fragment = new OvertimeApplyInfoFragment();
                    Bundle bundle = new Bundle();
                    // The pull-to-refresh list puts a header at position 0, so list positions are
                    // one ahead of overtimeItems; tapping the first row gives position 1 and index
                    // 0.
                    bundle.putParcelable("overtimeItem", overtimeItems.get(position - 1));
                    fragment.setArguments(bundle);
                    ((MainNewActivity) getActivity()).startFragment(fragment);
                }
            });
        }
    }

    private void setStartDateText() {
        startDateTv.setText(AppUtil.getTimeToString(startCal.getTimeInMillis(), "yyyy-MM-dd"));
    }

    private void setEndDateText() {
        endDateTv.setText(AppUtil.getTimeToString(endCal.getTimeInMillis(), "yyyy-MM-dd"));
    }

    private void setPointNameText() {
        pointNameTv.setText(pointNames[pointIndex]);
    }

    private void setStatusText(){
        statusTv.setText(statusArr[statusIndex]);
    }

    @Event(R.id.startDateTv)
    private void startDateTvOnClick(View v) {
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker shows only year, month and day, but the check compares full
                // timestamps against endCal, including its time of day. A rejected date leaves
                // startCal unchanged.
                if (date.getTime() > endCal.getTimeInMillis()) {
                    toast("开始日期不能大于结束日期！");
                } else {
                    startCal.setTime(date);
                    setStartDateText();
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setContentTextSize(16)
                .setTextXOffset(1, 1, 1, 1, 1, 1)
                .isDialog(true)
                .build();
        // Opens the picker on the current start date rather than today.
        pvTime.setDate(startCal);
        pvTime.show();
    }

    @Event(R.id.endDateTv)
    private void endDateTvOnClick(View v) {
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Mirror of the start check: an end date earlier than startCal is rejected and
                // endCal keeps its value.
                if (date.getTime() < startCal.getTimeInMillis()) {
                    toast("结束日期不能小于开始日期！");
                } else {
                    endCal.setTime(date);
                    setEndDateText();
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setContentTextSize(16)
                .setTextXOffset(1, 1, 1, 1, 1, 1)
                .isDialog(true)
                .build();
        pvTime.setDate(endCal);
        pvTime.show();
    }

    @Event(R.id.pointNameTv)
    private void pointNameTvOnClick(View v) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundResource(R.color.bg_white);
        listView.setAdapter(new PopLvAdapter(getActivity(), pointNames));
        // Width matches the tapped filter view. Focusable set to true lets the popup take touches
        // so it can be dismissed from outside.
        final PopupWindow pop = new PopupWindow(listView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup; transparent keeps
        // it invisible.
        pop.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        pop.showAsDropDown(v);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup adapter is built from pointNames, so the position indexes pointNames
                // and pointInfos directly. Changing the filter does not reload; the search icon
                // does that.
                pointIndex = position;
                setPointNameText();
                pop.dismiss();
            }
        });
    }

    @Event(R.id.statusTv)
    private void statusTvOnClick(View v) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundResource(R.color.bg_white);
        listView.setAdapter(new PopLvAdapter(getActivity(), statusArr));
        final PopupWindow pop = new PopupWindow(listView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        pop.showAsDropDown(v);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as for points: this only stores the index, and the next load sends
                // statusIndex + 1.
                statusIndex = position;
                setStatusText();
                pop.dismiss();
            }
        });
    }

    @Event(R.id.searchIv)
    private void searchIvOnClick(View v) {
        // Forcing PULL_FROM_START makes setRefreshing take the pull-down path, which resets to
        // page 1 and clears the list. Both loadData callbacks set the mode back to BOTH.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setRefreshing();
    }

    private void loadData() {
        // Disabled so a second search cannot start while this request is in flight. Both onSuccess
        // and onError enable it again.
        searchIv.setEnabled(false);
        RequestParams params = new RequestParams("https://checkin.example/API/OvertimeApplicationList.aspx?");
        params.addBodyParameter("company_no", ((MyApplication) getActivity().getApplication()).user.getCompanyNO());
        params.addBodyParameter("user_no", ((MyApplication) getActivity().getApplication()).user.getUserNO());
        params.addBodyParameter("point_no", pointInfos.get(pointIndex).getPointNO());
        // The start and end dates are passed through AppUtil.weeHours with different flags, then
        // converted to unix time for the request.
        params.addBodyParameter("start_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(startCal.getTime(), 0).getTime())));
        params.addBodyParameter("end_time", String.valueOf(AppUtil.getUnixTime(AppUtil.weeHours(endCal.getTime(), 1).getTime())));
        // Server status codes are 1-based; for example, index 0 sends "1".
        params.addBodyParameter("status", String.valueOf(statusIndex + 1));
        params.addBodyParameter("page_index", String.valueOf(pageIndex));
        params.addBodyParameter("limit", String.valueOf(LIMIT));

        x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    // Success is the string "1" in the success field. Anything else shows the
                    // server's msg, or the default text if msg is absent.
                    if ("1".equals(jo.optString("success", ""))) {
                        ArrayList<OvertimeItem> tempOvertimeItems;
                        Gson gson = new Gson();
                        Type jsonType = new TypeToken<ArrayList<OvertimeItem>>() {
                        }.getType();
                        // If the response has no data key, getString throws JSONException, which
                        // the catch below turns into a failure toast.
                        tempOvertimeItems = gson.fromJson(jo.getString("data"), jsonType);

                        // Both branches append and advance the page in the same way; only the
                        // empty-result message differs. An empty first page means no results,
                        // while an empty later page means the end was reached.
                        if (pageIndex == 1) {
                            if (tempOvertimeItems.size() > 0) {
                                pageIndex++;
                                overtimeItems.addAll(tempOvertimeItems);
                                lvAdapter.notifyDataSetChanged();
                            } else {
                                toast("没有可用的数据！");
                            }
                        } else {
                            if (tempOvertimeItems.size() > 0) {
                                pageIndex++;
                                overtimeItems.addAll(tempOvertimeItems);
                                lvAdapter.notifyDataSetChanged();
                            } else {
                                toast("没有更多数据了！");
                            }
                        }
                    } else {
                        toast(jo.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Runs after success, a server-reported failure or a parse error, so the refresh
                // indicator always stops and pull-up works again.
                searchIv.setEnabled(true);
                lv.onRefreshComplete();
                lv.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                searchIv.setEnabled(true);
                lv.onRefreshComplete();
                lv.setMode(PullToRefreshBase.Mode.BOTH);
                LogUtil.e("onError", ex);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset and clear before the request so the fresh results are not appended after the old
        // ones.
        pageIndex = 1;
        overtimeItems.clear();
        lvAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loads whatever page pageIndex points at. It was advanced after the last non-empty page,
        // so this is the next page, or the same page again if the last one was empty.
        loadData();
    }

    private void delOvertime(final OvertimeItem delOi) {
        RequestParams params = new RequestParams("https://checkin.example/API/OvertimeApplicationDelete.aspx?");
        params.addBodyParameter("overtime_application_id", delOi.getOvertimeApplicationID());
        // The request handle returned by post is passed to showProgressDialog along with the
        // message.
        showProgressDialog("正在删除数据...",null, x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    if ("1".equals(jo.optString("success", ""))) {
                        toast("删除成功！");
                        // Removes the exact object captured from the row, so only that entry
                        // leaves the list and the rest keep their order.
                        overtimeItems.remove(delOi);
                        lvAdapter.notifyDataSetChanged();
                    } else {
                        toast(jo.optString("msg", "删除失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("删除失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据删除失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        }));
    }

    /**
     * Row layout for each overtime application, bound through BaseViewHolder in convert.
     */
    @ResId(R.layout.listview_overtime_apply)
    private class LvAdapter extends BaseListViewAdapter<OvertimeItem> {

        public LvAdapter(Context context, List<OvertimeItem> list) {
            super(context, list);
        }

        @Override
        public void convert(BaseViewHolder holder, final OvertimeItem overtimeItem, int position) {
            TextView pointNameTv = (TextView) holder.getView(R.id.pointNameTv);
            TextView dateTv = (TextView) holder.getView(R.id.dateTv);
            TextView perTotalTv = (TextView) holder.getView(R.id.perTotalTv);
            TextView workHourTv = (TextView) holder.getView(R.id.workHourTv);
            ImageView delIv = (ImageView) holder.getView(R.id.delIv);
            pointNameTv.setText(overtimeItem.getPointName());
            // addTime is formatted as a unix timestamp.
            dateTv.setText("日期：" + AppUtil.getUnixTimeToString(overtimeItem.getAddTime(),"yyyy/MM/dd"));
            perTotalTv.setText("人数：" + overtimeItem.getUserCount() + " 人");
            workHourTv.setText("总工时：" + overtimeItem.getHour() + " 小时");

            // Set again on every bind because row views are reused. Each listener captures the
            // item for the current position, so the delete always targets the row shown.
            delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.showAlertDialog(getActivity(), "提示", "确认要删除该条加班申请吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete request is sent only after the user confirms the dialog.
                            delOvertime(overtimeItem);
                        }
                    });
                }
            });
        }
    }
}
