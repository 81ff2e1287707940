/*
 * Loads one day's work-report record for a point, post and shift, lets the user edit its photos
 * and its extra named reports, and posts the edited record back. commonLoadData fills
 * workContentPointReportDetailBean_toBeModified and splits its groups by report type. Types 1 and
 * 2 go to mainList_toBeModified for TheAdapter1, and the entries of the first type-3 group go to
 * othersReportList_toBeModified for TheAdapter2. A grid click records which row opened the photo
 * picker in positionMainOutAdd or positionOthersOutAdd, and onActivityResult uses that marker to
 * rebuild that row's photo list. Server photos the user drops are collected in each report's
 * removedPhotoList, and sendDataToServer_All2 sends them, trimmed to relative paths, together with
 * the kept photos.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicGvAdapter2;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.util.KeyboardUtil;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.widget.KPSwitchFSPanelLinearLayout;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentPointReportAddBean;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean.WorkContentPointReportDetailBean;
import com.yd.ydcheckinginsystem.ui.modular.work_pic.activity.WorkPicMainActivity;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.acitivity_submit_job_reports_2nd)
public class SubmitJobReportsActivity2nd extends BaseActivity {

    private static final String TAG = SubmitJobReportsActivity2nd.class.getSimpleName();

    @ViewInject(R.id.hintInfoTv)
    private TextView hintInfoTv;

    @ViewInject(R.id.recyclerView1)
    private RecyclerView recyclerView1;

    @ViewInject(R.id.addOtherReportContainer)
    private RelativeLayout addOtherReportContainer;

    @ViewInject(R.id.otherReportsPart)
    private LinearLayout otherReportsPart;

    @ViewInject(R.id.otherReportsPeriodTv)
    private TextView otherReportsPeriodTv;

    @ViewInject(R.id.recyclerView2)
    private RecyclerView recyclerView2;

    /**
     * Keys read from the launching Intent in onCreate. They are sent unchanged with the detail
     * request and with each post to the add endpoint, so this screen cannot work on another record
     * without being restarted with new extras.
     */
    private String postNo;
    private String pointNo;
    private String postClassNo;
    private String dateStr;

    /**
     * Display names from the Intent, used only to build the header text in onCreate.
     */
    private String postClassName;
    private String pointName;
    private String postName;

    /**
     * Root passed to KeyboardUtil.attach so the activity is told when the soft keyboard opens or
     * closes.
     */
    @ViewInject(R.id.report_panel_root)
    private KPSwitchFSPanelLinearLayout reportPanelRoot;

    private TheAdapter1 theAdapter1;
    private TheAdapter2 theAdapter2;

    /**
     * Parsed detail record. It stays null until a load succeeds, which is why submitOnClick checks
     * it before sending. Both post methods take postReportId from it, and sendDataToServer_All2
     * builds its whole request from its groups rather than from the adapter lists.
     */
    private WorkContentPointReportDetailBean workContentPointReportDetailBean_toBeModified;
    /**
     * Groups of type 1 and 2 shown by TheAdapter1, one row per group. Each row reads and edits
     * only entry 0 of its group's report list.
     */
    private ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean> mainList_toBeModified = new ArrayList<>();
    /**
     * Groups of type 3; only the first one is shown, through othersReportList_toBeModified.
     */
    private ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean> othersList_toBeModified = new ArrayList<>();
    /**
     * Rows of TheAdapter2; setData replaces this list after each load, and each positionOut passed
     * to the adapter's callbacks indexes into it.
     */
    private List<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean> othersReportList_toBeModified = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提交岗位工作报告");
        // The result is set to OK before anything else, so the calling screen receives RESULT_OK
        // however this activity is closed.
        setResult(RESULT_OK);
        Intent intent = getIntent();
        postNo = intent.getStringExtra("postNo");
        pointNo = intent.getStringExtra("pointNo");
        postClassNo = intent.getStringExtra("postClassNo");
        dateStr = intent.getStringExtra("dateStr");
        postClassName = intent.getStringExtra("postClassName");
        pointName = intent.getStringExtra("pointName");
        postName = intent.getStringExtra("postName");
        hintInfoTv.setText("当前驻点：" + pointName + "\n\n当前岗位班次：" + postName + "-" + postClassName);
        // Both adapters must exist before commonLoadData and addKeyboardShowListener run, because
        // the load callback calls theAdapter1.notifyDataSetChanged and theAdapter2.setData, and
        // the keyboard listener reads theAdapter2.getItemCount.
        setRecyclerView1();
        setRecyclerView2();
        commonLoadData();

        // Registered after the adapters are created, since the listener reads theAdapter2 each
        // time the keyboard changes state.
        addKeyboardShowListener();
    }

    private void addKeyboardShowListener() {
        KeyboardUtil.attach(SubmitJobReportsActivity2nd.this, reportPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (isShowing) {
                    // In both branches the list of other reports is scrolled to its last row, so
                    // the row being typed into or just added stays in view when the keyboard opens
                    // or closes.
                    recyclerView2.scrollToPosition(theAdapter2.getItemCount() - 1);
                } else { // 隐藏了
                    recyclerView2.scrollToPosition(theAdapter2.getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Marks which row opened the photo picker, as a decimal string of the row position; an empty
     * string means none. A grid click in one adapter sets its own marker and clears the other, so
     * at most one is non-empty when onActivityResult runs.
     */
    private String positionMainOutAdd = "";
    private String positionOthersOutAdd = "";

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://api.example/go-rel/api/workContent/postReport/detail");
        // Each request carries the signed-in user's token from MyApplication as a header, and the
        // record is selected by the four Intent keys.
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("postNo", postNo);
        params.addBodyParameter("pointNo", pointNo);
        params.addBodyParameter("postClassNo", postClassNo);
        params.addBodyParameter("date", dateStr);
        showProgressDialog("正在加载数据...", null, x.http().get(params, new StringCallback(SubmitJobReportsActivity2nd.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    LogUtil.d(result);
                    // Only the string "1" counts as success; a missing field becomes "" and goes
                    // to the error branch, which shows the server's msg or a default message.
                    String success = jsonObject1.optString("success", "");
                    if ("1".equals(success)) {
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        Log.d(TAG, "onResultSuccess: " + jsonObject2);
                        Gson gson = new Gson();
                        workContentPointReportDetailBean_toBeModified = gson.fromJson(jsonObject2.toString(), WorkContentPointReportDetailBean.class);
                        List<WorkContentPointReportDetailBean.PostReportTypeListBean> postReportTypeList = workContentPointReportDetailBean_toBeModified.getPostReportTypeList();
                        // 将服务器返回的照片标记为来自服务器，并为每条报告准备 removedPhotoList，
                        // 用户删除服务器上的照片时，其路径会记录到 removedPhotoList 中，提交时一并发给服务器
                        for (WorkContentPointReportDetailBean.PostReportTypeListBean postReportTypeListBean : postReportTypeList) {
                            List<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean> reportList = postReportTypeListBean.getReportList();
                            for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean reportListBean : reportList) {
                                // Each report starts with an empty removal list here, so later
                                // deletions in onDel and recordRemovedServerPhotos can append to
                                // it without a null check.
                                reportListBean.setRemovedPhotoList(new ArrayList<String>());
                                List<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean> photoList = reportListBean.getPhotoList();
                                for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean photoListBean : photoList) {
                                    // The flag is how onDel and recordRemovedServerPhotos tell
                                    // photos stored on the server apart from ones picked locally.
                                    // Only flagged photos are written to removedPhotoList.
                                    photoListBean.setFromTheServer(true);
                                }
                            }
                        }
                        // New lists are built on each load, so a reload replaces the rows instead
                        // of adding duplicates.
                        mainList_toBeModified = new ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean>();
                        othersList_toBeModified = new ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean>();
                        for (WorkContentPointReportDetailBean.PostReportTypeListBean postReportTypeListBean : postReportTypeList) {
                            // Groups whose type is not 1, 2 or 3 are not displayed, though they
                            // stay in the detail bean and sendDataToServer_All2 still sends them
                            // through its non-type-3 branch.
                            if (postReportTypeListBean.getReportType().equals("1") || postReportTypeListBean.getReportType().equals("2")) {
                                mainList_toBeModified.add(postReportTypeListBean);
                            } else if (postReportTypeListBean.getReportType().equals("3")) {
                                othersList_toBeModified.add(postReportTypeListBean);
                            }
                        }
                        theAdapter1.notifyDataSetChanged();
                        if (othersList_toBeModified.size() > 0) {
                            addOtherReportContainer.setVisibility(View.VISIBLE);
                            // The second list shows only the first type-3 group; any further
                            // type-3 groups are kept in othersList_toBeModified but not displayed.
                            theAdapter2.setData(othersList_toBeModified.get(0).getReportList());
                            // Start and end times arrive as numeric strings and are parsed to long
                            // before AppUtil formats them; a non-numeric value throws
                            // NumberFormatException, which the JSONException catch below does not
                            // handle.
                            String startStr = AppUtil.getUnixTimeToString(Long.parseLong(othersList_toBeModified.get(0).getReportStartTime()), "yyyy/MM/dd HH:mm");
                            String endStr = AppUtil.getUnixTimeToString(Long.parseLong(othersList_toBeModified.get(0).getReportEndTime()), "yyyy/MM/dd HH:mm");
                            otherReportsPeriodTv.setText("提交时间：" + startStr + " - " + endStr);
                            otherReportsPart.setVisibility(View.VISIBLE);
                        } else {
                            addOtherReportContainer.setVisibility(View.GONE);
                            // With no type-3 group, the adapter gets a fresh empty list and the
                            // section is hidden. The user can still reveal it through
                            // addNewOtherReportTvOnClick.
                            theAdapter2.setData(new ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean>());
                            otherReportsPeriodTv.setText("");
                            otherReportsPart.setVisibility(View.GONE);
                        }
                    } else {
                        toast(jsonObject1.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Runs after both the success branch and the catch, so the dialog opened for this
                // request is closed whatever the response held.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", throwable);
                dismissProgressDialog();
            }
        }));
    }

    private void setRecyclerView1() {
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        theAdapter1 = new TheAdapter1();
        recyclerView1.setAdapter(theAdapter1);
    }

    private void setRecyclerView2() {
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        theAdapter2 = new TheAdapter2();
        recyclerView2.setAdapter(theAdapter2);
    }

    /**
     * Deletes one saved extra report right away by posting to the add endpoint with removedItem
     * set to that entry's item id and no report list. The row is removed locally only after the
     * server reports success, so a failed call leaves it on screen.
     */
    private void sendDataToServer_OtherReport_DeleteSingleItem(int positionOut) {
        RequestParams params = new RequestParams("https://api.example/go-rel/api/workContent/postReport/add");
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.setAsJsonContent(true);
        Gson gson = new Gson();
        WorkContentPointReportAddBean workContentPointReportAddBean = new WorkContentPointReportAddBean();
        workContentPointReportAddBean.date = dateStr;
        workContentPointReportAddBean.pointNo = pointNo;
        workContentPointReportAddBean.postClassNo = postClassNo;
        workContentPointReportAddBean.postNo = postNo;
        // postReportId comes from the loaded record as a string, so this method assumes
        // commonLoadData has succeeded and the id is numeric.
        workContentPointReportAddBean.postReportId = Integer.parseInt(workContentPointReportDetailBean_toBeModified.getPostReportId());
        workContentPointReportAddBean.removedItem = String.valueOf(othersReportList_toBeModified.get(positionOut).getPostReportItemId());
        String jsonStr = gson.toJson(workContentPointReportAddBean);
        params.setBodyContent(jsonStr);
        showProgressDialog("正在加载数据...", null, x.http().post(params, new StringCallback(SubmitJobReportsActivity2nd.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    LogUtil.d(result);
                    String success = jsonObject1.optString("success", "");
                    if ("1".equals(success)) {
                        // positionOut is the position captured when the row was bound; the row is
                        // removed and the list redrawn only once the server confirms.
                        othersReportList_toBeModified.remove(positionOut);
                        theAdapter2.notifyDataSetChanged();
                    } else {
                        toast(jsonObject1.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", throwable);
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Builds the full edited record and posts it. Type-3 entries are validated one by one, and the
     * first entry missing a name or photos stops the whole submission with a toast, so nothing is
     * sent. Groups of other types are sent as a single report each. The callback shows a toast and
     * opens NewMainActivity on success.
     */
    private void sendDataToServer_All2() {
        RequestParams params = new RequestParams("https://api.example/go-rel/api/workContent/postReport/add");
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.setAsJsonContent(true);
        Gson gson = new Gson();
        WorkContentPointReportAddBean workContentPointReportAddBean = new WorkContentPointReportAddBean();
        workContentPointReportAddBean.date = dateStr;
        workContentPointReportAddBean.pointNo = pointNo;
        workContentPointReportAddBean.postClassNo = postClassNo;
        workContentPointReportAddBean.postNo = postNo;
        workContentPointReportAddBean.postReportId = Integer.parseInt(workContentPointReportDetailBean_toBeModified.getPostReportId());
        ArrayList<WorkContentPointReportAddBean.ReportListBean> reportList1 = new ArrayList<>();
        for (WorkContentPointReportDetailBean.PostReportTypeListBean p : workContentPointReportDetailBean_toBeModified.getPostReportTypeList()) {
            // Type-3 groups are sent as one report per entry, while all other groups are sent as
            // one report per group.
            if (Integer.parseInt(p.getReportType()) == 3) { // 其他报告
                // A type-3 group is skipped entirely when it has no entries, or when its only
                // entry has no photos and an empty name. This is how an added but untouched blank
                // entry is left out without tripping the checks below.
                if (p.getReportList().size() == 0 || (p.getReportList().size() == 1 && ((p.getReportList().get(0).getPhotoList() == null || p.getReportList().get(0).getPhotoList().size() == 0) && TextUtils.isEmpty(p.getReportList().get(0).getReportName())))) {
                    continue;
                }
                for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean r : p.getReportList()) {
                    WorkContentPointReportAddBean.ReportListBean reportListBean1 = new WorkContentPointReportAddBean.ReportListBean();
                    reportListBean1.reportType = Integer.parseInt(p.getReportType());
                    reportListBean1.reportName = r.getReportName();
                    reportListBean1.postReportItemId = r.getPostReportItemId();
                    // 只传给服务器截取过的相对路径
                    // 获取被删除照片的列表
                    ArrayList<String> removedPhotoList = r.getRemovedPhotoList();
                    // 从被删除列表中，找出图片的相对路径，并将其放入一个新的列表中
                    ArrayList<String> removeUrlPathList = new ArrayList<>();
                    for (String s : removedPhotoList) {
                        if (s.contains("/inspection_task/")) {
                            // The marker "/inspection_task/" is 17 characters long, so the
                            // substring keeps only what follows it; for example
                            // "img/inspection_task/7/p.jpg" becomes "7/p.jpg". Strings without the
                            // marker, such as local file paths, are sent unchanged.
                            s = s.substring(s.indexOf("/inspection_task/") + 17);
                        }
                        removeUrlPathList.add(s);
                    }
                    reportListBean1.removedImg = removeUrlPathList;

                    ArrayList<String> photoList = new ArrayList<>();
                    for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean ph : r.getPhotoList()) {
                        photoList.add(ph.getUrlPath());
                    }
                    ArrayList<String> photoList2 = new ArrayList<>();
                    for (String s : photoList) {
                        if (s.contains("/inspection_task/")) {
                            s = s.substring(s.indexOf("/inspection_task/") + 17);
                        }
                        photoList2.add(s);
                    }
                    reportListBean1.photoList = photoList2;

                    // Both rules apply to every type-3 entry that reaches this point. The name is
                    // checked before the photos, so an entry missing both shows only the name
                    // message. The return abandons the request already being built, and the
                    // progress dialog is never opened.
                    if (reportListBean1.photoList == null || reportListBean1.photoList.size() == 0 || TextUtils.isEmpty(reportListBean1.reportName)) {
                        // 添加了“其他报告”，但缺少名称或照片
                        if (TextUtils.isEmpty(reportListBean1.reportName)) {
                            toast("请输入报告名称");
                        } else if (reportListBean1.photoList == null || reportListBean1.photoList.size() == 0) {
                            toast("请添加报告的照片");
                        }
                        return;
                    }
                    reportList1.add(reportListBean1);
                }
            } else {
                // One request bean per type-1 or type-2 group. The loop below overwrites its
                // fields for each entry, so with several entries the last one's values remain;
                // TheAdapter1 only ever edits entry 0.
                WorkContentPointReportAddBean.ReportListBean reportListBean1 = new WorkContentPointReportAddBean.ReportListBean();
                reportListBean1.reportType = Integer.parseInt(p.getReportType());
                for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean reportListBean : p.getReportList()) {
                    reportListBean1.reportName = reportListBean.getReportName();
                    reportListBean1.postReportItemId = reportListBean.getPostReportItemId();
                    // 只传给服务器截取过的相对路径
                    // 获取被删除照片的列表
                    ArrayList<String> removedPhotoList = reportListBean.getRemovedPhotoList();
                    // 从被删除列表中，找出图片的相对路径，并将其放入一个新的列表中
                    ArrayList<String> removeUrlPathList = new ArrayList<>();
                    for (String s : removedPhotoList) {
                        if (s.contains("/inspection_task/")) {
                            s = s.substring(s.indexOf("/inspection_task/") + 17);
                        }
                        removeUrlPathList.add(s);
                    }
                    // The same relative-path trimming as in the type-3 branch is applied to both
                    // the removed paths and the kept photo paths.
                    reportListBean1.removedImg = removeUrlPathList;

                    ArrayList<String> photoList = new ArrayList<>();
                    for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean ph : reportListBean.getPhotoList()) {
                        photoList.add(ph.getUrlPath());
                    }
                    // 以下是将图片的相对路径转移到一个新的集合里面
                    ArrayList<String> photoList2 = new ArrayList<>();
                    for (String s : photoList) {
                        if (s.contains("/inspection_task/")) {
                            s = s.substring(s.indexOf("/inspection_task/") + 17);
                        }
                        photoList2.add(s);
                    }
                    reportListBean1.photoList = photoList2;
                }
                // Added even when the group's report list is empty. In that case the bean carries
                // only its reportType.
                reportList1.add(reportListBean1);
            }
        }
        workContentPointReportAddBean.reportList = reportList1;
        String jsonStr = gson.toJson(workContentPointReportAddBean);
        Log.d(TAG, "sendDataToServer_All: " + jsonStr);
        params.setBodyContent(jsonStr);
        showProgressDialog("正在加载数据...", null, x.http().post(params, new StringCallback(SubmitJobReportsActivity2nd.this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    LogUtil.d(result);
                    String success = jsonObject1.optString("success", "");
                    if ("1".equals(success)) {
                        toast("提交成功");
                        // On success the user is sent to NewMainActivity; this activity does not
                        // call finish itself here.
                        animStartActivity(new Intent(SubmitJobReportsActivity2nd.this, NewMainActivity.class));
                    } else {
                        toast(jsonObject1.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", throwable);
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Adds a blank extra report with item id 0, which the delete button later treats as never
     * having been saved. When entries already exist, adding is refused while any entry's name is
     * blank after spaces are removed.
     */
    @Event(R.id.addNewOtherReportTv)
    private void addNewOtherReportTvOnClick(View view) {
        AppUtil.hideSoftInput(SubmitJobReportsActivity2nd.this, view);
        if (othersReportList_toBeModified.size() > 0) {
            for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean r : othersReportList_toBeModified) {
                // Only ASCII spaces are removed, so a name of "   " counts as blank and blocks
                // adding another entry, while a name containing only other whitespace does not.
                if (TextUtils.isEmpty(r.getReportName().replaceAll(" ", ""))) {
                    toast("请输入报告名称");
                    return;
                }
            }
            WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean reportListBean = new WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean();
            reportListBean.setReportName("");
            // Id 0 is the marker checked by the delete button in TheAdapter2 to decide between a
            // local remove and a server call.
            reportListBean.setPostReportItemId(0);
            reportListBean.setPhotoList(new ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean>());
            reportListBean.setRemovedPhotoList(new ArrayList<String>());
            othersReportList_toBeModified.add(reportListBean);
            theAdapter2.notifyDataSetChanged();
        } else {
            WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean reportListBean = new WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean();
            reportListBean.setReportName("");
            reportListBean.setPostReportItemId(0);
            reportListBean.setPhotoList(new ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean>());
            reportListBean.setRemovedPhotoList(new ArrayList<String>());
            othersReportList_toBeModified.add(reportListBean);
            theAdapter2.notifyDataSetChanged();
            // In this branch the list was empty, which can mean the section was hidden by
            // commonLoadData, so it is made visible again here.
            otherReportsPart.setVisibility(View.VISIBLE);
        }
    }

    @Event(R.id.submit)
    private void submitOnClick(View view) {
        // The detail bean is null until commonLoadData succeeds; without this check
        // sendDataToServer_All2 would dereference it.
        if (workContentPointReportDetailBean_toBeModified == null) {
            toast("数据加载失败，请稍后重试！");
            return;
        }
        sendDataToServer_All2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1993 is the request code both adapters use when they launch WorkPicMainActivity; other
        // requests and cancelled picks are ignored.
        if (requestCode == 1993 && resultCode == RESULT_OK) {
            showProgressDialog("正在处理图片...", null, null);
            String listDataStr = data.getStringExtra("PicDataJson");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<WorkPicMainActivity.ChildItem>>() {
            }.getType();
            // The picker returns its full selection as a JSON array of ChildItem under
            // "PicDataJson". This list includes the kept earlier photos, not just newly added
            // ones.
            ArrayList<WorkPicMainActivity.ChildItem> res = gson.fromJson(listDataStr, type);

            // Only the row whose marker was set by the last grid click is updated. The progress
            // dialog opened above is closed only inside these branches.
            if (!TextUtils.isEmpty(positionMainOutAdd)) {
                ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean> photoList =
                        mainList_toBeModified.get(Integer.parseInt(positionMainOutAdd)).getReportList().get(0).getPhotoList();
                // The picker is given the current photo names and returns the full selection. The
                // list is therefore replaced, not appended, and only kept server photos stay
                // marked as from the server.
                ArrayList<String> keptServerUrls = recordRemovedServerPhotos(mainList_toBeModified.get(Integer.parseInt(positionMainOutAdd)).getReportList().get(0), res);
                photoList.clear();
                for (WorkPicMainActivity.ChildItem r : res) {
                    WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean photoListBean = new WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean();
                    photoListBean.setUrlPath(r.getUrl());
                    photoListBean.setFromTheServer(keptServerUrls.contains(r.getUrl()));
                    photoList.add(photoListBean);
                }
                mainList_toBeModified.get(Integer.parseInt(positionMainOutAdd)).getReportList().get(0).setPhotoList(photoList);
                // The marker is cleared so a later picker result is not applied to this row again.
                positionMainOutAdd = "";
                theAdapter1.notifyDataSetChanged();
                dismissProgressDialog();
            }

            // Same rebuild as above for a row of the other-reports list, indexed into
            // othersReportList_toBeModified.
            if (!TextUtils.isEmpty(positionOthersOutAdd)) {
                ArrayList<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean> photoList =
                        othersReportList_toBeModified.get(Integer.parseInt(positionOthersOutAdd)).getPhotoList();
                ArrayList<String> keptServerUrls = recordRemovedServerPhotos(othersReportList_toBeModified.get(Integer.parseInt(positionOthersOutAdd)), res);
                photoList.clear();
                for (WorkPicMainActivity.ChildItem r : res) {
                    WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean photoListBean = new WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean();
                    photoListBean.setUrlPath(r.getUrl());
                    photoListBean.setFromTheServer(keptServerUrls.contains(r.getUrl()));
                    photoList.add(photoListBean);
                }
                othersReportList_toBeModified.get(Integer.parseInt(positionOthersOutAdd)).setPhotoList(photoList);
                // Cleared for the same reason as positionMainOutAdd above.
                positionOthersOutAdd = "";
                theAdapter2.notifyDataSetChanged();
                dismissProgressDialog();
            }
        }
    }

    /**
     * Compares a report's server photos with the picker's returned selection. Each server photo
     * whose URL is still picked is kept, and each one that is gone is appended to the report's
     * removedPhotoList. Local photos are ignored. For example, with server photos A and B, local
     * photo C, and a pick of A and D, B is recorded as removed and the result is [A]. The caller
     * then flags A as from the server and D as local.
     */
    private ArrayList<String> recordRemovedServerPhotos(WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean report, ArrayList<WorkPicMainActivity.ChildItem> res) {
        ArrayList<String> pickedUrls = new ArrayList<>();
        for (WorkPicMainActivity.ChildItem r : res) {
            pickedUrls.add(r.getUrl());
        }
        ArrayList<String> keptServerUrls = new ArrayList<>();
        for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean p : report.getPhotoList()) {
            if (!p.isFromTheServer()) {
                continue;
            }
            // URLs are compared by exact string equality, so this depends on the picker returning
            // server photos with the same URL text it was given.
            if (pickedUrls.contains(p.getUrlPath())) {
                keptServerUrls.add(p.getUrlPath());
            } else {
                report.getRemovedPhotoList().add(p.getUrlPath());
            }
        }
        return keptServerUrls;
    }

    /**
     * Holds the views of one row for a type-1 or type-2 group: its name, its submission period,
     * and its photo grid.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private TextView periodTv;
        private MyGridView picGv;
        private TextView submit;

        public ViewHolder1(View itemView) {
            super(itemView);
            picGv = itemView.findViewById(R.id.picGv);
            periodTv = itemView.findViewById(R.id.periodTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            submit = itemView.findViewById(R.id.submit);
        }
    }

    /**
     * Shows one row per group in mainList_toBeModified. Photo adds and deletions act on entry 0 of
     * that group's report list.
     */
    class TheAdapter1 extends RecyclerView.Adapter<ViewHolder1> {
        @NonNull
        @Override
        public ViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SubmitJobReportsActivity2nd.this).inflate(R.layout.item_of_the_adapter_1_in_submit_job_reports_activity_2nd, parent, false);
            return new ViewHolder1(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder1 holder, final int position) {
            ArrayList<String> pics = new ArrayList<>();
            WorkContentPointReportDetailBean.PostReportTypeListBean postReportTypeListBean = mainList_toBeModified.get(position);
            holder.nameTv.setText(postReportTypeListBean.getReportTypeName());
            // The period is formatted the same way as the other-reports period in commonLoadData.
            // Each bind parses both times again.
            String startStr = AppUtil.getUnixTimeToString(Long.parseLong(postReportTypeListBean.getReportStartTime()), "yyyy/MM/dd HH:mm");
            String endStr = AppUtil.getUnixTimeToString(Long.parseLong(postReportTypeListBean.getReportEndTime()), "yyyy/MM/dd HH:mm");
            holder.periodTv.setText("提交时间：" + startStr + " - " + endStr);

            // 类型 1、2 的照片只取集合中的第一条报告
            for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean p : postReportTypeListBean.getReportList().get(0).getPhotoList()) {
                pics.add(p.getUrlPath());
            }
            final PicGvAdapter2 picGvAdapter2 = new PicGvAdapter2(SubmitJobReportsActivity2nd.this, pics);
            holder.picGv.setAdapter(picGvAdapter2);
            holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A click on an index below the picture count previews the pictures starting
                    // at that one. Any later index opens the picker under request code 1993.
                    if (i < picGvAdapter2.getPics().size()) {
                        PicPreviewActivity.startPicPreview(SubmitJobReportsActivity2nd.this, picGvAdapter2.getPics(), i);
                    } else {
                        Intent intent = new Intent(SubmitJobReportsActivity2nd.this, WorkPicMainActivity.class);
                        intent.putExtra("typeOfPreviousPage", 1);
                        // The current URLs are passed to the picker, and its result is the whole
                        // new selection; this is why onActivityResult replaces the list instead of
                        // appending to it.
                        intent.putExtra("previousPhotosNameList", new Gson().toJson(pics));
                        animStartActivityForResult(intent, 1993);
                    }
                    // The marker is set on every grid click, previews included, so the next 1993
                    // result is applied to this row.
                    positionOthersOutAdd = "";
                    positionMainOutAdd = String.valueOf(position);
                }
            });
            picGvAdapter2.setOnClick(new PicGvAdapter2.onPicClick() {
                @Override
                public void onDel(int picPos) {
                    // A server photo's URL is recorded for removal before it is dropped from the
                    // list. A local photo is simply dropped, since the server never had it.
                    if (mainList_toBeModified.get(position).getReportList().get(0).getPhotoList().get(picPos).isFromTheServer()) {
                        ArrayList<String> removedPhotoList = mainList_toBeModified.get(position).getReportList().get(0).getRemovedPhotoList();
                        removedPhotoList.add(mainList_toBeModified.get(position).getReportList().get(0).getPhotoList().get(picPos).getUrlPath());
                        mainList_toBeModified.get(position).getReportList().get(0).setRemovedPhotoList(removedPhotoList);
                    }
                    mainList_toBeModified.get(position).getReportList().get(0).getPhotoList().remove(picPos);
                    TheAdapter1.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mainList_toBeModified.size();
        }

    }

    /**
     * Holds the views of one extra-report row: its editable name, its photo grid, and its delete
     * button.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        private TextView deleteTv;
        private EditText et;
        private MyGridView picGv;

        public ViewHolder2(View itemView) {
            super(itemView);
            picGv = itemView.findViewById(R.id.picGv);
            et = itemView.findViewById(R.id.et);
            deleteTv = itemView.findViewById(R.id.deleteTv);
        }
    }

    /**
     * Shows othersReportList_toBeModified, one editable row per extra report, with photo picking,
     * name editing and deletion.
     */
    class TheAdapter2 extends RecyclerView.Adapter<ViewHolder2> {
        @NonNull
        @Override
        public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SubmitJobReportsActivity2nd.this).inflate(R.layout.item_of_the_adapter_2_in_submit_job_reports_activity_2nd, parent, false);
            return new ViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder2 holder, final int positionOut) {
            ArrayList<String> pics = new ArrayList<>();
            final WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean reportListBean = othersReportList_toBeModified.get(positionOut);
            for (WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean.PhotoListBean photoListBean : reportListBean.getPhotoList()) {
                pics.add(photoListBean.getUrlPath());
            }
            final PicGvAdapter2 picGvAdapter2 = new PicGvAdapter2(SubmitJobReportsActivity2nd.this, pics);
            holder.picGv.setAdapter(picGvAdapter2);
            holder.picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Same split as in TheAdapter1: an index below the picture count previews, any
                    // later index opens the picker with the current URLs.
                    if (i < picGvAdapter2.getPics().size()) {
                        PicPreviewActivity.startPicPreview(SubmitJobReportsActivity2nd.this, picGvAdapter2.getPics(), i);
                    } else {
                        Intent intent = new Intent(SubmitJobReportsActivity2nd.this, WorkPicMainActivity.class);
                        intent.putExtra("typeOfPreviousPage", 1);
                        intent.putExtra("previousPhotosNameList", new Gson().toJson(pics));
                        animStartActivityForResult(intent, 1993);
                    }
                    // Records this row for onActivityResult and clears the main marker so the
                    // result is not applied to a row in TheAdapter1.
                    positionOthersOutAdd = String.valueOf(positionOut);
                    positionMainOutAdd = "";
                }
            });
            picGvAdapter2.setOnClick(new PicGvAdapter2.onPicClick() {
                @Override
                public void onDel(int picPos) {
                    // Only server photos go to removedPhotoList, matching the handling in
                    // TheAdapter1.
                    if (othersReportList_toBeModified.get(positionOut).getPhotoList().get(picPos).isFromTheServer()) {
                        ArrayList<String> removedPhotoList = othersReportList_toBeModified.get(positionOut).getRemovedPhotoList();
                        removedPhotoList.add(othersReportList_toBeModified.get(positionOut).getPhotoList().get(picPos).getUrlPath());
                        othersReportList_toBeModified.get(positionOut).setRemovedPhotoList(removedPhotoList);
                    }
                    othersReportList_toBeModified.get(positionOut).getPhotoList().remove(picPos);
                    TheAdapter2.this.notifyDataSetChanged();
                }
            });

            // Recycled holders keep the watcher from their previous row in the tag. It is removed
            // before setText so that filling in this row's name does not write into the old row's
            // report.
            if (holder.et.getTag() instanceof TextWatcher) {
                holder.et.removeTextChangedListener((TextWatcher) holder.et.getTag());
            }
            if (TextUtils.isEmpty(reportListBean.getReportName())) {
                holder.et.setText("");
            } else {
                holder.et.setText(reportListBean.getReportName());
            }
            TextWatcher tw = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The name is written back on each edit to the row at the position captured in
                    // this bind. This is how typed names reach the report list read on submit.
                    String content = holder.et.getText().toString();
                    othersReportList_toBeModified.get(positionOut).setReportName(content);
                }
            };
            // The watcher is stored in the tag so the next bind of this holder can find and detach
            // it.
            holder.et.addTextChangedListener(tw);
            holder.et.setTag(tw);
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A nonzero item id means the entry is already saved on the server, so
                    // deletion goes through sendDataToServer_OtherReport_DeleteSingleItem. Entries
                    // created by addNewOtherReportTvOnClick have id 0 and are removed locally.
                    if (othersReportList_toBeModified.get(positionOut).getPostReportItemId() != 0) {
                        sendDataToServer_OtherReport_DeleteSingleItem(positionOut);
                    } else {
                        othersReportList_toBeModified.remove(positionOut);
                        theAdapter2.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return othersReportList_toBeModified.size();
        }

        /**
         * Stores the given list as the row list by reference and redraws. Callers pass either the
         * first type-3 group's report list or a new empty list.
         */
        public void setData(List<WorkContentPointReportDetailBean.PostReportTypeListBean.ReportListBean> reportList) {
            othersReportList_toBeModified = reportList;
            notifyDataSetChanged();
        }
    }
}
