/*
 * Shows one day's course slots and learning status, with the pre and next arrows moving that day
 * by 24 hours. onCreate wires the pull-to-refresh so each refresh runs commonLoadData, which
 * cancels any pending request, clears the screen, then fetches the day named by middleTimeMillis
 * using the user's token. A successful reply is parsed with Gson into MyClassScheduleBean;
 * setDataIntoViews fills the header and hands the course list to ClassScheduleAdapter.
 * middleTimeMillis is the state shared by the loader and the day buttons, and cancelable keeps one
 * request in flight at a time.
 */
package com.yd.ydcheckinginsystem.ui.modular.video_training.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.modular.video_training.beans.MyClassScheduleBean;
import com.yd.ydcheckinginsystem.ui.view.EmptyViewThatTheEmptyPictureLiesUpper;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_class_schedule)
public class MyClassScheduleActivity extends BaseActivity {
    @ViewInject(R.id.srlView)
    private SmartRefreshLayout srlView;
    @ViewInject(R.id.emptyView)
    private EmptyViewThatTheEmptyPictureLiesUpper emptyView;
    @ViewInject(R.id.pre)
    private ImageView pre;
    @ViewInject(R.id.next)
    private ImageView next;
    @ViewInject(R.id.containerTime)
    private RelativeLayout containerTime;
    @ViewInject(R.id.containerSituation)
    private RelativeLayout containerSituation;
    @ViewInject(R.id.left)
    private TextView left;
    @ViewInject(R.id.middle)
    private TextView middle;
    @ViewInject(R.id.right)
    private TextView right;
    @ViewInject(R.id.status)
    private TextView status;
    @ViewInject(R.id.checkInTv)
    private TextView checkInTv;
    @ViewInject(R.id.studyTimeTv)
    private TextView studyTimeTv;
    @ViewInject(R.id.lessonHourTv)
    private TextView lessonHourTv;
    @ViewInject(R.id.lessonSituationTv)
    private TextView lessonSituationTv;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private ClassScheduleAdapter classScheduleAdapter;
    /**
     * The pending HTTP request, if any; commonLoadData cancels it before sending a new one, so a
     * slow reply for the previous day cannot overwrite the day now shown.
     */
    private Callback.Cancelable cancelable;
    /**
     * 中间值的时间
     */
    private long middleTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的课表");
        // Set once at creation and not changed in this class, so the caller receives RESULT_OK
        // however this screen is left.
        setResult(Activity.RESULT_OK);

        AppUtil.initSmartRefreshLayout(srlView);
        // Refresh and load more both reload the whole day, replacing rather than appending; load
        // more is disabled below, so in practice only refresh fires.
        srlView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                commonLoadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                commonLoadData();
            }
        });
        srlView.autoRefresh();
        srlView.setEnableLoadMore(false);
        setView();
        setRecyclerView();
        showProgressDialog("正在加载中...", null, cancelable);
    }

    private void setView() {
        middleTimeMillis = System.currentTimeMillis();
        middle.setText(AppUtil.getTimeToString(middleTimeMillis, "MM/dd"));
        // 86400000 ms is one day, so the side labels show the day before and the day after the
        // middle one in MM/dd form.
        right.setText(AppUtil.getTimeToString(middleTimeMillis + 86400000L, "MM/dd"));
        left.setText(AppUtil.getTimeToString(middleTimeMillis - 86400000L, "MM/dd"));
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        classScheduleAdapter = new ClassScheduleAdapter();
        recyclerView.setAdapter(classScheduleAdapter);
    }

    @Override
    public void commonLoadData() {
        if (null != cancelable) {
            cancelable.cancel();
            cancelable = null;
        }
        // The previous day's data is cleared and the header containers hidden first, so a failed
        // or empty reply never leaves stale data on screen.
        emptyView.hide();
        classScheduleAdapter.erase();
        checkInTv.setText("");
        lessonHourTv.setText("");
        studyTimeTv.setText("");
        status.setText("");
        middle.setTextColor(Color.parseColor("#4A4A4A"));
        containerSituation.setVisibility(View.GONE);
        containerTime.setVisibility(View.GONE);
        RequestParams requestParams = new RequestParams("https://check.example/API/CourseListDay_Live.aspx?");
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // The day is sent as yyyy-MM-dd derived from middleTimeMillis, so only its date part
        // reaches the server.
        requestParams.addBodyParameter("date", AppUtil.getTimeToString(middleTimeMillis, "yyyy-MM-dd"));
        cancelable = x.http().get(requestParams, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // success is compared as the string "1"; a missing key defaults to an empty
                    // string and falls to the error branch, which shows the server's msg or a
                    // fallback text.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyClassScheduleBean>() {
                        }.getType();
                        // getString throws JSONException when data is absent, which the catch
                        // below turns into the empty view and a toast.
                        MyClassScheduleBean myClassScheduleBean = gson.fromJson(jsonObject.getString("data"), type);
                        // A null bean or a null or empty course list counts as no classes that
                        // day; the header containers stay hidden because commonLoadData hid them.
                        if (null != myClassScheduleBean && null != myClassScheduleBean.getCourseIntervalList() && myClassScheduleBean.getCourseIntervalList().size() > 0) {
                            setDataIntoViews(myClassScheduleBean);
                        } else {
                            status.setText("今日无课程");
                            status.setTextColor(Color.parseColor("#4A4A4A"));
                            emptyView.show("今日无课程", R.drawable.wushuju2);
                        }
                    } else {
                        emptyView.show("", R.drawable.wushuju2);
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    emptyView.show("", R.drawable.wushuju2);
                    toast("数据加载失败，请稍后重试！");
                }
                // Reached on success, on the no-course path and after a JSONException, so the
                // refresh animation and the progress dialog stop on each of those paths.
                srlView.finishRefresh();
                srlView.finishLoadMore();
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failure gets the same cleanup as the success path, with the empty view
                // and a network message.
                emptyView.show("", R.drawable.wushuju2);
                toast("数据加载失败，请检查您的网络连接是否正常。");
                srlView.finishRefresh();
                srlView.finishLoadMore();
                dismissProgressDialog();
            }
        });
    }

    /**
     * 根据数据为控件设置数据
     * @param myClassScheduleBean
     */
    private void setDataIntoViews(MyClassScheduleBean myClassScheduleBean) {
        /**
         * 先判断是否有学习情况
         */
        long checkTime = myClassScheduleBean.getCheckTime();
        // The containers are shown only here, that is only when the day has at least one course
        // slot. checkTime picks the branch: 0 and -1 are flags, and any other value is formatted
        // as a Unix time for the start of study.
        containerSituation.setVisibility(View.VISIBLE);
        containerTime.setVisibility(View.VISIBLE);
        if (0 == checkTime) {//无学习记录
            status.setText("无学习记录");
            checkInTv.setText("开始学习时间：无学习时间");
            lessonHourTv.setText("学习课时：0课");
            studyTimeTv.setText("学习时间：无学习时间");
            status.setTextColor(Color.parseColor("#FF6459"));
            middle.setTextColor(Color.parseColor("#FF6459"));
            checkInTv.setTextColor(Color.parseColor("#FF6459"));
        } else if (-1 == checkTime) {//未开始
            status.setText("未开始");
            checkInTv.setText("开始学习时间：未开始");
            lessonHourTv.setText("学习课时：未开始");
            studyTimeTv.setText("学习时间：未开始");
            status.setTextColor(Color.parseColor("#4A4A4A"));
            middle.setTextColor(Color.parseColor("#4A4A4A"));
            checkInTv.setTextColor(Color.parseColor("#B6C5D9"));
        } else {//有学习记录
            status.setText("有学习记录");
            status.setTextColor(Color.parseColor("#25DA4F"));
            middle.setTextColor(Color.parseColor("#25DA4F"));
            checkInTv.setTextColor(Color.parseColor("#B6C5D9"));
            checkInTv.setText("开始学习时间：" + AppUtil.getUnixTimeToString(myClassScheduleBean.getCheckTime(), "HH:mm:ss"));
            lessonHourTv.setText("学习课时：" + myClassScheduleBean.getCourseHourStudyCount() + "课");
            // The study time is passed to secondToTime as a count of seconds.
            studyTimeTv.setText("学习时间：" + secondToTime(myClassScheduleBean.getCourseHourStudyTime()));
        }
        classScheduleAdapter.setData(myClassScheduleBean.getCourseIntervalList());
    }

    /**
     * 前一天
     * @param view
     */
    @Event(R.id.pre)
    private void preOnClick(View view) {
        // Moves back one day and relabels all three dates; when autoRefresh reports it did not
        // start a refresh, the load is called directly so the new day is still fetched.
        middleTimeMillis -= 86400000L;
        middle.setText(AppUtil.getTimeToString(middleTimeMillis, "MM/dd"));
        right.setText(AppUtil.getTimeToString(middleTimeMillis + 86400000L, "MM/dd"));
        left.setText(AppUtil.getTimeToString(middleTimeMillis - 86400000L, "MM/dd"));
        if (!srlView.autoRefresh()) {
            commonLoadData();
        }
    }

    /**
     * 后一天
     * @param view
     */
    @Event(R.id.next)
    private void nextOnClick(View view) {
        // Same as preOnClick, one day forward.
        middleTimeMillis += 86400000L;
        middle.setText(AppUtil.getTimeToString(middleTimeMillis, "MM/dd"));
        right.setText(AppUtil.getTimeToString(middleTimeMillis + 86400000L, "MM/dd"));
        left.setText(AppUtil.getTimeToString(middleTimeMillis - 86400000L, "MM/dd"));
        if (!srlView.autoRefresh()) {
            commonLoadData();
        }
    }

    /**
     * 将秒转化为xx小时xx分钟xx秒
     *
     * @param secondTime
     * @return
     */
    private String secondToTime(long secondTime) {
        // Splits seconds into hours, minutes and seconds and drops only leading zero units: 3725
        // gives h=1, min=125/60=2, sec=5, so 1小时2分钟5秒; 65 gives 1分钟5秒; 3605 keeps the zero minute
        // as 1小时0分钟5秒; 0 gives 0秒.
        long h = secondTime / 3600;
        long min = (secondTime % 3600) / 60;
        long sec = (secondTime % 3600) % 60;
        if (0 < h) {
            return "" + h + "小时" + min + "分钟" + sec + "秒";
        } else if (0 < min) {
            return "" + min + "分钟" + sec + "秒";
        } else {
            return "" + sec + "秒";
        }
    }

    private class ClassScheduleAdapter extends RecyclerView.Adapter<ClassScheduleAdapter.ViewHolder> {
        /**
         * Starts as an empty list so getItemCount works before any data arrives; it is replaced by
         * setData and erase, never edited in place.
         */
        private List<MyClassScheduleBean.CourseIntervalListBean> courseIntervalList = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_schedule_of_my_class_shcdule, parent, false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            viewHolder.root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long id) {
                }
            });
            viewHolder.name.setText(courseIntervalList.get(i).getCourseHourName());
            // A slot whose StartTime is still later than AppUtil.getUnixTime() has not started, so
            // its status icon is hidden; visibility and time colour are set in both branches
            // because recycled holders would otherwise keep an earlier row's state.
            if (courseIntervalList.get(i).getStartTime() > AppUtil.getUnixTime()) {//未开始
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.time.setTextColor(Color.parseColor("#4A4A4A"));
            } else {//已开始
                viewHolder.status.setVisibility(View.VISIBLE);
                // For a started slot, a CheckAddTime equal to the string "0" selects red text and
                // the wei icon; any other value selects green text and the yi icon.
                if (courseIntervalList.get(i).getCheckAddTime().equals("0")) {
                    viewHolder.time.setTextColor(Color.parseColor("#FF6459"));
                    viewHolder.status.setImageResource(R.drawable.wei);
                } else {
                    viewHolder.time.setTextColor(Color.parseColor("#25DA4F"));
                    viewHolder.status.setImageResource(R.drawable.yi);
                }
            }
            String starTime = AppUtil.getUnixTimeToString(courseIntervalList.get(i).getStartTime(), "HH:mm");
            String endTime = AppUtil.getUnixTimeToString(courseIntervalList.get(i).getEndTime(), "HH:mm");
            // Shows the slot as HH:mm-HH:mm from its start and end Unix times.
            viewHolder.time.setText("上课时间：" + starTime + "-" + endTime);
        }

        /**
         * 获取总数
         *
         * @return
         */
        @Override
        public int getItemCount() {
            return this.courseIntervalList.size();
        }

        /**
         * 设置课程时段列表
         */
        public void setData(List<MyClassScheduleBean.CourseIntervalListBean> courseIntervalList) {
            // Keeps the caller's list itself, so it shares the list held by the bean passed to
            // setDataIntoViews.
            this.courseIntervalList = courseIntervalList;
            notifyDataSetChanged();
        }

        public void erase() {
            // A fresh list is assigned instead of clearing, so the list previously handed over by
            // setData is left untouched.
            this.courseIntervalList = new ArrayList<>();
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView time;
            private final ImageView status;
            private final TextView name;
            private final RelativeLayout root;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.time);
                status = itemView.findViewById(R.id.status);
                name = itemView.findViewById(R.id.name);
                root = itemView.findViewById(R.id.root);
            }
        }
    }
}
