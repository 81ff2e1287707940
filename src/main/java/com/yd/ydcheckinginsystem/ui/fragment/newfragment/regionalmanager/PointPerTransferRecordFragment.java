/*
 * Lists staff transfer records for one selected month. The month starts as the current one and can
 * be stepped back or forward, or chosen in a year-month picker. Each change updates the yyyy-MM
 * label and calls commonLoadData. That method clears the shared pointPerTransfers list and posts
 * the user credentials with the year and month. It then refills the list from the Gson-parsed data
 * array while a progress dialog is shown. LvAdapter renders the list, and tapping a row passes the
 * record, with isOverdue set to 1, to PointPerTransferResponseFragment.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.regionalmanager.PointPerTransfer;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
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
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 驻点人员调动，调动记录，默认显示本月调动记录
 */
@ContentView(R.layout.fragment_point_per_transfer_record)
public class PointPerTransferRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.selDateTv)
    private TextView selDateTv;
    @ViewInject(R.id.lv)
    private ListView lv;

    /**
     * The month being viewed. Only its year and month fields are sent and displayed.
     */
    private Calendar selCal;
    /**
     * LvAdapter wraps this same list, so the clear and addAll in commonLoadData are what the list
     * shows after notifyDataSetChanged.
     */
    private ArrayList<PointPerTransfer> pointPerTransfers;
    private LvAdapter lvAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selCal = Calendar.getInstance();
        pointPerTransfers = new ArrayList<>();
        lvAdapter = new LvAdapter(pointPerTransfers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("历史调动");
        setSelDateText();
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(this);
        // Loads only when the list is empty, so a view recreated on the same fragment instance
        // reuses the records already held.
        if (pointPerTransfers.size() <= 0) {
            lv.post(new Runnable() {
                @Override
                public void run() {
                    commonLoadData();
                }
            });
        }
    }

    private void setSelDateText() {
        // Formats the selected month as yyyy-MM for the date label.
        selDateTv.setText(AppUtil.getTimeToString(selCal.getTimeInMillis(), "yyyy-MM"));
    }

    @Event(R.id.selDateTv)
    private void selDateTvOnClick(View v) {
        // The flag array enables only year and month, in the picker's order of year, month, day,
        // hour, minute and second. The picker opens at selCal.
        AppUtil.showCommTimeDialog(getActivity(), selCal, null, null, new boolean[]{true, true, false, false, false, false}, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                //选择好时间后点击确定回调，这里获取选择后返回的Date时间对象
                selCal.setTime(date);
                setSelDateText();
                commonLoadData();
            }
        });
    }

    /**
     * Calendar.add carries across years, so stepping back from January gives December of the
     * previous year.
     */
    @Event(R.id.upMonthIv)
    private void upMonthIvOnClick(View v) {
        //点击后，月份减1
        selCal.add(Calendar.MONTH, -1);
        setSelDateText();
        commonLoadData();
    }

    /**
     * Stepping forward from December likewise moves to January of the next year, and future months
     * are not blocked.
     */
    @Event(R.id.nextMonthIv)
    private void nextMonthIvOnClick(View v) {
        //点击后，月份加1
        selCal.add(Calendar.MONTH, 1);
        setSelDateText();
        commonLoadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // Clearing first means a failed or empty response leaves no rows from the previous month.
        pointPerTransfers.clear();
        lvAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams("https://check.host.example/API/PointPersonMobilizationList_HistoryList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) getActivity().getApplication()).user.getUserNO());
        params.addBodyParameter("company_no", ((MyApplication) getActivity().getApplication()).user.getCompanyNO());
        params.addBodyParameter("year", String.valueOf(selCal.get(Calendar.YEAR)));
        //月份从0开始，所以提交的时候要进行+1操作
        params.addBodyParameter("month", String.valueOf(selCal.get(Calendar.MONTH) + 1));
        // Only page 1 is requested, with a limit of 600; no later page is fetched.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("limit", "600");
        //开始加载数据
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any success value other than "1" enables the refresh text and leaves the
                    // list empty.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PointPerTransfer>>() {
                        }.getType();
                        ArrayList<PointPerTransfer> pointPerTransferArrayList = gson.fromJson(jsonObject.getString("data"), type);
                        // Rows are appended to the cleared list, so they appear in the order of
                        // the data array.
                        pointPerTransfers.addAll(pointPerTransferArrayList);
                        lvAdapter.notifyDataSetChanged();
                    } else {
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                // The dialog is dismissed on both the success path and the JSON-error path.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //错误后启用刷新Tv
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        //数据加载对话框
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //点击后，查看调动记录
        PointPerTransferResponseFragment fragment = new PointPerTransferResponseFragment();
        Bundle bundle = new Bundle();
        //代表是结束的调动任务，人员支援记录
        pointPerTransfers.get(i).setIsOverdue(1);
        bundle.putParcelable("pointPerTransfer", pointPerTransfers.get(i));
        fragment.setArguments(bundle);
        ((MainNewActivity) getActivity()).startFragment(fragment);
    }

    /**
     * 调动记录列表适配器
     */
    @ResId(R.layout.listview_point_per_transfer_fecord)
    private class LvAdapter extends BaseListViewAdapter<PointPerTransfer> {
        /**
         * These colours are resolved in field initialisers when the adapter is built in onCreate,
         * where getActivity() already returns the attached activity.
         */
        private int text_green_3 = ContextCompat.getColor(getActivity(), R.color.text_green_3);
        private int text_red_4 = ContextCompat.getColor(getActivity(), R.color.text_red_4);
        private int text_blue_1 = ContextCompat.getColor(getActivity(), R.color.text_blue_1);
        public LvAdapter(List<PointPerTransfer> pointPerTransfers) {
            super(getActivity(), pointPerTransfers);
        }

        @Override
        public void convert(BaseViewHolder holder, PointPerTransfer pointPerTransfer, int position) {
            TextView eventTv = holder.getView(R.id.eventTv);
            TextView pointNameTv = holder.getView(R.id.pointNameTv);
            TextView perNameTv = holder.getView(R.id.perNameTv);
            TextView perNumTv = holder.getView(R.id.perNumTv);
            TextView inplaceCountTv = holder.getView(R.id.inplaceCountTv);
            TextView startDateTv = holder.getView(R.id.startDateTv);
            TextView endDateTv = holder.getView(R.id.endDateTv);
            // Uses the same codes as the live screen, except that an unknown or null type is shown
            // in red as 未知类型. Calling equals on the constant means a null type never throws here.
            if ("1".equals(pointPerTransfer.getType())) {
                eventTv.setTextColor(text_green_3);
                eventTv.setText("驻点支援");
            } else if ("2".equals(pointPerTransfer.getType())) {
                eventTv.setTextColor(text_red_4);
                eventTv.setText("新上点");
            } else if ("3".equals(pointPerTransfer.getType())) {
                eventTv.setTextColor(text_blue_1);
                eventTv.setText("同队长调动");
            } else {
                eventTv.setTextColor(text_red_4);
                eventTv.setText("未知类型");
            }
            // Each line is reset with setText before appending, so recycled rows do not keep the
            // previous record's text.
            pointNameTv.setText("被支援的驻点：");
            pointNameTv.append(pointPerTransfer.getPointName());
            perNameTv.setText("发起人：");
            perNameTv.append(pointPerTransfer.getTrueName());
            perNumTv.setText("人员需求：");
            perNumTv.append(pointPerTransfer.getUserCount());
            perNumTv.append("名");
            inplaceCountTv.setText("人员已到位数：");
            SpannableString spannableString;
            // Only the in-place number is coloured red. For example, a count of 4 renders
            // "人员已到位数：4 名" with only the 4 in red.
            spannableString = new SpannableString(String.valueOf(pointPerTransfer.getInplaceCount()));
            int color = text_red_4;
            spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inplaceCountTv.append(spannableString);
            inplaceCountTv.append(" 名");
            startDateTv.setText("开始日期：");
            // Dates on this screen drop the time and are formatted yyyy/MM/dd.
            startDateTv.append(AppUtil.getUnixTimeToString(pointPerTransfer.getStartTime(),"yyyy/MM/dd"));
            // An end time of zero or less hides the end line. Setting VISIBLE in the other branch
            // matters because rows are recycled.
            if (pointPerTransfer.getEndTime()>0){
                endDateTv.setVisibility(View.VISIBLE);
                endDateTv.setText("结束日期：");
                endDateTv.append(AppUtil.getUnixTimeToString(pointPerTransfer.getEndTime(),"yyyy/MM/dd"));
            }else {
                endDateTv.setVisibility(View.GONE);
            }
        }
    }
}
