/*
 * Shows a monthly check-in summary table for one chosen point, split into pages and optionally
 * filtered by name, and opens a per-person detail screen when a person in the left column is
 * tapped. The selected point index, year, month and page are shared state that every load reads.
 * Choosing a point, choosing a month or searching resets the page to 1 and reloads, while the
 * paging buttons reload with an offset of -1 or +1. Each load clears the table, posts a form
 * request and, on success, parses people and their per-date items into the table view. A progress
 * dialog opens once the request is queued and closes on a result or when the table reports it has
 * drawn.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PersonInfo;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.TimeItemList;
import com.yd.ydcheckinginsystem.ui.dialog.AppSingleChoiceDialogFragment;
import com.yd.ydcheckinginsystem.ui.dialog.SummarySelMonthDialogFragment;
import com.yd.ydcheckinginsystem.ui.view.TabulationView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_checkingin_summary)
public class CheckinginSummaryActivity extends BaseActivity implements AppSingleChoiceDialogFragment.OnItemChoiceListener<PointInfo>, SummarySelMonthDialogFragment.OnSelDateListener {

    @ViewInject(R.id.tabulationView)
    private TabulationView tabulationView;

    @ViewInject(R.id.searchNameEt)
    private EditText searchNameEt;

    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;

    @ViewInject(R.id.dateTv)
    private TextView dateTv;

    @ViewInject(R.id.pagerLl)
    private LinearLayout pagerLl;

    @ViewInject(R.id.upPagerTv)
    private TextView upPagerTv;

    @ViewInject(R.id.nextPagerTv)
    private TextView nextPagerTv;

    /**
     * Points supplied by the launching intent; the list must be non-empty because index 0 is read
     * in onCreate.
     */
    private ArrayList<PointInfo> pointInfos;
    /**
     * Position in pointInfos of the point whose data is shown; it is set from the position the
     * choice dialog returns.
     */
    private int pointIndex = 0;

    private InputMethodManager imm;

    /**
     * Year and month are kept as strings because they go straight into request parameters, dialog
     * arguments and the detail intent.
     */
    private String selYear;
    private String selMonth;

    /**
     * Last page number the server confirmed; loadData requests page plus an offset and stores the
     * result only when the response reports more than one page.
     */
    private int page = 1;
    private final String PAGER_TYPE_UP = "up";
    private final String PAGER_TYPE_NEXT = "next";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("考勤汇总表");
        setToolsTvEnabled(true);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Bundle bundle = getIntent().getExtras();
        // The first point in the list is the initial selection.
        pointInfos = bundle.getParcelableArrayList("pointInfos");
        pointNameTv.setText(pointInfos.get(pointIndex).getPointName());

        Calendar calendar = Calendar.getInstance();
        selYear = String.valueOf(calendar.get(Calendar.YEAR));
        // The month uses the "MM" pattern, while the year is the raw Calendar value converted to
        // text.
        selMonth = AppUtil.getTimeToString(calendar.getTimeInMillis(), "MM");

        // Registered before refreshDateText starts the first load, so the progress dialog can
        // close as soon as the table has drawn.
        tabulationView.setOnDrawSuccessListener(new MyOnDrawSuccessListener());

        refreshDateText();

        // The detail screen gets the same point number, year and month that produced the current
        // table.
        tabulationView.setOnLeftItemClickListener(new TabulationView.OnLeftItemClickListener() {
            @Override
            public void onItemClick(int position, PersonInfo personInfo) {
                Intent intent = new Intent(CheckinginSummaryActivity.this, SummaryDetailActivity.class);
                intent.putExtra("personInfo", personInfo);
                intent.putExtra("point_no", pointInfos.get(pointIndex).getPointNO());
                intent.putExtra("year", selYear);
                intent.putExtra("month", selMonth);
                animStartActivity(intent);
            }
        });
    }

    /**
     * Shared by startup and month selection: updates the label, returns to the first page and
     * reloads.
     */
    private void refreshDateText() {
        dateTv.setText(selYear + "/" + selMonth);
        page = 1;
        loadData(0);
    }

    @Event(R.id.pointNameTv)
    private void pointNameTvOnClick(View view) {
        AppSingleChoiceDialogFragment.showDialog(getSupportFragmentManager(), "选择驻点", pointInfos, -1, this);
    }

    @Event(R.id.dateTv)
    private void dateTvOnClick(View view) {
        SummarySelMonthDialogFragment summarySelMonthDialogFragment = new SummarySelMonthDialogFragment();
        summarySelMonthDialogFragment.setOnSelDateListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SEL_YEAR", selYear);
        bundle.putString("KEY_SEL_MONTH", selMonth);
        summarySelMonthDialogFragment.setArguments(bundle);
        // The current year and month go in as arguments so the dialog starts from them; the chosen
        // values come back through onSelDate.
        summarySelMonthDialogFragment.show(getSupportFragmentManager(), summarySelMonthDialogFragment.getClass().getSimpleName());
    }

    @Event(R.id.upPagerTv)
    private void upPagerTvOnClick(View view) {
        // Relative to the confirmed page: on page 3 this requests page 2.
        loadData(-1);
    }

    @Event(R.id.nextPagerTv)
    private void nextPagerTvOnClick(View view) {
        loadData(1);
    }

    @Event(R.id.searchIv)
    private void searchIvOnClick(View view) {
        // A new name filter always starts from page 1, whatever page was shown before.
        imm.hideSoftInputFromWindow(searchNameEt.getWindowToken(), 0);
        page = 1;
        loadData(0);
    }

    /**
     * pager is an offset from the current page: 0 reloads it, -1 goes back one and 1 goes forward
     * one.
     */
    private void loadData(int pager) {
        // Cleared first so old rows do not stay visible while loading or after a failed request.
        tabulationView.resetView();

        RequestParams requestParams = new RequestParams("https://check.company.example/API/CheckSummarList.aspx?");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("year", selYear);
        requestParams.addBodyParameter("month", selMonth);
        requestParams.addBodyParameter("point_no", pointInfos.get(pointIndex).getPointNO());
        // Sent trimmed; an empty field sends an empty string.
        requestParams.addBodyParameter("true_name_like", searchNameEt.getText().toString().trim());
        // Example: page 2 with pager 1 gives 3; it is final so the callback can read it.
        final int nowPage = page + pager;
        requestParams.addBodyParameter("page", String.valueOf(nowPage));

        Callback.Cancelable cancelable = x.http().post(requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // Compared as the string "1"; a missing field defaults to "" and takes the
                    // error branch.
                    String success = jo.optString("success", "");
                    if ("1".equals(success)) {
                        JSONObject data = jo.getJSONObject("data");

                        List<PersonInfo> personInfos = new ArrayList<>();
                        Gson gson = new Gson();
                        JSONArray CommonItemList = data.getJSONArray("CommonItemList");
                        for (int i = 0; i < CommonItemList.length(); i++) {
                            // Gson builds the person from the raw element text, then the element's
                            // TimeItemList array is read again to fill the person's item map keyed
                            // by date, where a repeated date keeps the last item.
                            PersonInfo personInfo = gson.fromJson(CommonItemList.getString(i), PersonInfo.class);
                            personInfos.add(personInfo);

                            JSONArray itemList = CommonItemList.getJSONObject(i).getJSONArray("TimeItemList");
                            for (int j = 0; j < itemList.length(); j++) {
                                TimeItemList timeItemList = gson.fromJson(itemList.getString(j), TimeItemList.class);
                                personInfo.getItemListMap().put(timeItemList.getDate(), timeItemList);
                            }
                        }

                        // With no people, only a toast appears and the table stays cleared.
                        if (personInfos.size() <= 0) {
                            toast("没有可用的数据！");
                        } else {
                            // Day 1 keeps the timestamp inside the chosen month even when today's
                            // day number is larger than that month's length. Calendar months are
                            // zero-based, so "03" becomes 2.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            calendar.set(Calendar.YEAR, Integer.valueOf(selYear));
                            calendar.set(Calendar.MONTH, Integer.valueOf(selMonth) - 1);
                            tabulationView.setData(personInfos, calendar.getTimeInMillis());
                        }

                        // A missing PageCount counts as 0; with one page or fewer the paging bar
                        // hides and page is left unchanged.
                        int pageCount = data.optInt("PageCount", 0);
                        if (pageCount <= 1) {
                            pagerLl.setVisibility(View.GONE);
                        } else {
                            pagerLl.setVisibility(View.VISIBLE);
                            page = nowPage;
                            // Example with pageCount 5: page 3 enables both buttons, page 5
                            // enables only up, and page 1 enables only next.
                            if (page > 1 && page < pageCount) {
                                upPagerTv.setEnabled(true);
                                nextPagerTv.setEnabled(true);
                            } else if (page > 1) {
                                upPagerTv.setEnabled(true);
                                nextPagerTv.setEnabled(false);
                            } else if (page < pageCount) {
                                upPagerTv.setEnabled(false);
                                nextPagerTv.setEnabled(true);
                            }
                        }
                    } else {
                        toast(jo.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Also closed here because the empty and error paths never trigger the table's
                // draw listener.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // Shown after the post is queued and given the request's cancelable handle.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    @Override
    public void onSelDate(String selYear, String selMonth) {
        this.selYear = selYear;
        this.selMonth = selMonth;
        refreshDateText();
    }

    @Override
    public void onItemChoice(int position, PointInfo pointInfo) {
        pointIndex = position;
        pointNameTv.setText(pointInfos.get(pointIndex).getPointName());
        page = 1;
        loadData(0);
    }

    /**
     * Closes the progress dialog when the table reports that drawing is finished.
     */
    private class MyOnDrawSuccessListener implements TabulationView.OnDrawSuccessListener {

        @Override
        public void onDrawSuccess() {
            dismissProgressDialog();
        }
    }
}
