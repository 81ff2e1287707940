/*
 * Shows one personal task read-only, either as the task's current detail or as the snapshot stored
 * with one task-log entry. onCreate reads the task id, log id, page state and log type from the
 * launching intent, then calls commonLoadData. commonLoadData sends a token-authenticated GET
 * whose body parameters depend on the page state. The success callback parses the returned data
 * into a TaskInfo and fills the text views, picking the completion block from logType, isExpired
 * and completeStatus. The content view is revealed only after a successful parse, and the progress
 * dialog is dismissed in both the success and error callbacks.
 */
package com.yd.ydcheckinginsystem.ui.modular.personal_task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.personal_task.beans.TaskInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_check_task)
public class CheckTaskActivity extends BaseActivity {
    /**
     * 界面状态key
     */
    public static final String PAGE_STATE_KEY = "PAGE_STATE_EDIT";
    /**
     * 查看
     */
    public static final int PAGE_STATE_CHECK = 2;
    /**
     * 查看日志
     */
    public static final int PAGE_STATE_CHECK_LOG = 4;


    /**
     * 查看任务 -> 日志类型
     */
    public static final String LOG_TYPE_KEY = "LOG_TYPE_KEY";

    @ViewInject(R.id.contentView)
    private View contentView;

    @ViewInject(R.id.taskStateLl)
    private View taskStateLl;

    @ViewInject(R.id.taskStatusTv)
    private TextView taskStatusTv;

    @ViewInject(R.id.memoTv)
    private TextView memoTv;

    @ViewInject(R.id.taskStatusLl)
    private View taskStatusLl;

    @ViewInject(R.id.taskCloseTv)
    private TextView taskCloseTv;

    @ViewInject(R.id.historyTaskFl)
    private View historyTaskFl;

    @ViewInject(R.id.taskPerTv)
    private TextView taskPerTv;

    @ViewInject(R.id.addTimeTv)
    private TextView addTimeTv;

    @ViewInject(R.id.taskContentTv)
    private TextView taskContentTv;

    @ViewInject(R.id.expireTimeTv)
    private TextView expireTimeTv;

    @ViewInject(R.id.historyTaskTv)
    private TextView historyTaskTv;

    /**
     * Stays -1 when the intent has no page state; then the request carries only taskId and the
     * footprint entry is not made visible.
     */
    private int pageState=-1;
    /**
     * 任务日志类型，-1表示不是从任务足迹进入此页面的
     */
    private int logType=-1;

    /**
     * Sent as taskId in the detail request and passed on to the footprint page.
     */
    private long taskId;
    /**
     * Defaults to 0 and is sent only in log mode.
     */
    private long logId;
    /**
     * Replaced by each successful response.
     */
    private TaskInfo taskInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything loads, so the caller gets RESULT_OK whenever this page finishes,
        // whether or not loading succeeded.
        setResult(RESULT_OK);
        // The launching intent must carry extras; taskId has no default here, so a missing value
        // reads as 0.
        taskId=getIntent().getExtras().getLong("taskId");
        logId=getIntent().getExtras().getLong("logId",0);
        pageState=getIntent().getExtras().getInt(PAGE_STATE_KEY,-1);
        logType=getIntent().getExtras().getInt(LOG_TYPE_KEY,-1);
        setTitle("查看任务");
        // Loading starts at once; the content view stays hidden until the response parses.
        commonLoadData();
    }

    @Event(R.id.historyTaskTv)
    private void historyTaskTvOnClick(View view){
        // Opens the footprint list for the same task; that page opens this activity again in log
        // mode for a chosen entry.
        Intent intent=new Intent(this,HistoryTaskItemActivity.class);
        intent.putExtra("taskId",taskId);
        animStartActivityForResult(intent,2018);
    }

    @Override
    public void commonLoadData() {
        RequestParams params = new RequestParams("https://api.example/go-rel/api/personalTask/detail");
        // The token comes from the user held by the application object, so a user must be set
        // before this page opens.
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("taskId", taskId);
        // Any other pageState, such as the default -1, adds neither type nor detailType.
        if (PAGE_STATE_CHECK==pageState){
            params.addBodyParameter("type", "2");
            params.addBodyParameter("detailType", "1");
        } else if (PAGE_STATE_CHECK_LOG==pageState){
            params.addBodyParameter("type", "2");
            params.addBodyParameter("detailType", "2");
            params.addBodyParameter("logId", logId);
        }

        // The returned handle is given to the progress dialog below, so the dialog can cancel this
        // request.
        Callback.Cancelable cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a success field equal to the string "1" counts; otherwise the server's
                    // msg, or a default text, is toasted and the content stays hidden.
                    if ("1".equals(json.optString("success", ""))) {
                        Gson gson = new Gson();
                        // getString throws JSONException when data is missing, which is handled by
                        // the catch below.
                        taskInfo=gson.fromJson(json.getString("data"), TaskInfo.class);
                        //1获取task 2获取log
                        if (pageState==PAGE_STATE_CHECK){
                            //查看
                            historyTaskFl.setVisibility(View.VISIBLE);
                            // For a taskLogCount of 3 the entry reads the footprint label, a line
                            // break and "(3)".
                            historyTaskTv.setText("任务足迹》"+"\n" +"("+ taskInfo.getTaskLogCount()+")");
                        }
                        taskPerTv.setText("任务接收人：");
                        taskPerTv.append(taskInfo.getTrueName());
                        taskPerTv.append("（"+taskInfo.getCompanyName()+"）");
                        // addTime and expireTime are Unix times formatted through AppUtil; the
                        // deadline shows only the date part.
                        addTimeTv.setText(AppUtil.getUnixTimeToString(taskInfo.getAddTime(),"yyyy/MM/dd HH:mm:ss"));
                        taskContentTv.setText("任务内容：");
                        taskContentTv.append(taskInfo.getContent());
                        expireTimeTv.setText("任务截止时间：");
                        expireTimeTv.append(AppUtil.getUnixTimeToString(taskInfo.getExpireTime(),"yyyy/MM/dd"));


                        //lastStatus: 1：任务发布，2：任务反馈，3：任务重新激活，4：笑着关闭，5：无奈的关闭
                        if (logType==-1){
                            //获取的自己的任务详情内容
                            //任务完成情况（0标识未完成，1已完成）
                            if (taskInfo.getIsExpired()==1){
                                //负责人显示
                                taskStateLl.setVisibility(View.VISIBLE);
                                // An expired task shows as not complete with a fixed system reply,
                                // whatever completeStatus holds.
                                taskStatusTv.setText("任务完成情况：");
                                taskStatusTv.append(AppUtil.getTextSpanner(0xFFFF6459,"未完成"));
                                memoTv.setText("回复内容：任务超期未完成，系统自动结束");
                            }else {
                                // completeStatus 0 hides the block, 1 shows complete, and any
                                // other value falls to the not-complete text; both shown cases
                                // append the memo.
                                if (taskInfo.getCompleteStatus() == 0) {
                                    //负责人隐藏
                                    taskStateLl.setVisibility(View.GONE);
                                } else {
                                    //负责人显示
                                    taskStateLl.setVisibility(View.VISIBLE);
                                    taskStatusTv.setText("任务完成情况：");
                                    if (taskInfo.getCompleteStatus() == 1) {
                                        taskStatusTv.append(AppUtil.getTextSpanner(0xFF25DA4F, "已完成"));
                                    } else {
                                        taskStatusTv.append(AppUtil.getTextSpanner(0xFFFF6459, "未完成"));
                                    }
                                    memoTv.setText("回复内容：");
                                    memoTv.append(taskInfo.getMemo());
                                }
                            }
                        }else {
                            // Closing entries (log types 4 and 5) use the same rules as the task's
                            // own detail: expiry first, then completeStatus.
                            if (logType==4 || logType==5){
                                //任务结束，不管是否完成
                                    if (taskInfo.getIsExpired()==1){
                                        //负责人显示
                                        taskStateLl.setVisibility(View.VISIBLE);
                                        taskStatusTv.setText("任务完成情况：");
                                        taskStatusTv.append(AppUtil.getTextSpanner(0xFFFF6459,"未完成"));
                                        memoTv.setText("回复内容：任务超期未完成，系统自动结束");
                                    }else {
                                        if (taskInfo.getCompleteStatus() == 0) {
                                            //负责人隐藏
                                            taskStateLl.setVisibility(View.GONE);
                                        } else {
                                            //负责人显示
                                            taskStateLl.setVisibility(View.VISIBLE);
                                            taskStatusTv.setText("任务完成情况：");
                                            if (taskInfo.getCompleteStatus() == 1) {
                                                taskStatusTv.append(AppUtil.getTextSpanner(0xFF25DA4F, "已完成"));
                                            } else {
                                                taskStatusTv.append(AppUtil.getTextSpanner(0xFFFF6459, "未完成"));
                                            }
                                            memoTv.setText("回复内容：");
                                            memoTv.append(taskInfo.getMemo());
                                        }
                                    }
                            }else {
                                //查询的负责人的详情某一条数据
                                //0标识未完成，1已完成
                                if (logType==2){
                                    //负责人显示
                                    taskStateLl.setVisibility(View.VISIBLE);
                                    // A feedback entry (log type 2) shows its completion and memo
                                    // without checking expiry; any other log type, such as 1 or 3,
                                    // hides the block.
                                    taskStatusTv.setText("任务完成情况：");
                                    if (taskInfo.getCompleteStatus()==1){
                                        taskStatusTv.append(AppUtil.getTextSpanner(0xFF25DA4F,"已完成"));
                                    }else {
                                        taskStatusTv.append(AppUtil.getTextSpanner(0xFFFF6459,"未完成"));
                                    }
                                    memoTv.setText("回复内容：");
                                    memoTv.append(taskInfo.getMemo());
                                }else {
                                    taskStateLl.setVisibility(View.GONE);
                                }
                            }
                        }

                        //当前状态
                        //当前任务结果 （2笑着关闭，3无奈关闭）
                        int status=taskInfo.getStatus();
                        // Status 2 and 3 are the two closed results; for other values these views
                        // are left as the layout defines them.
                        if (status==2 || status==3){
                            taskStatusLl.setVisibility(View.VISIBLE);
                            taskCloseTv.setVisibility(View.VISIBLE);
                            if (status==2){
                                taskCloseTv.setText("当前任务结果：笑着关闭");
                                taskCloseTv.setTextColor(0xFFFF6459);
                                taskCloseTv.setBackgroundColor(0xFFFFF7EC);
                            }else {
                                taskCloseTv.setText("当前任务结果：无奈关闭");
                                taskCloseTv.setTextColor(0xFFFF6459);
                                taskCloseTv.setBackgroundColor(0xFFF1F1F1);
                            }
                        }

                        // Revealed only after all fields are filled, so a failed load leaves the
                        // page empty.
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        toast(json.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    // A malformed response is logged and reported with the generic failure toast;
                    // the dialog is still dismissed below.
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Reached after both the success and the failure branches of the response.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors show a connection message; the content view stays
                // hidden.
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // Shown after the request is queued; passing the cancelable lets the dialog abort it.
        showProgressDialog("正在加载数据...", null, cancelable);
    }
}
