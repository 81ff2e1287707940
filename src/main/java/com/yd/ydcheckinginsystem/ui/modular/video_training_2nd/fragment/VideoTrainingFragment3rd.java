/*
 * Loads the course list once when the view is created and again on each pull-to-refresh. Each load
 * replaces the contents of a single shared list in place and redraws the adapter that wraps it.
 * The isLoading flag is set before the request and cleared on both the success and the error path,
 * and the refresh spinner is stopped on both paths as well. A tap on the schedule label sets a
 * flag on the host activity and opens the schedule screen for a result.
 */
package com.yd.ydcheckinginsystem.ui.modular.video_training_2nd.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.ui.modular.video_training.act.MyClassScheduleActivity;
import com.yd.ydcheckinginsystem.util.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习: the study tab of the main screen. It lists the courses of the course main page and leads
 * to the user's live class schedule.
 */
@ContentView(R.layout.fragment_video_training_3rd)
public class VideoTrainingFragment3rd extends BaseFragment {

    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.noDataTv)
    private View noDataTv;

    /**
     * The adapter receives this one list object at creation. Loads clear and refill it rather than
     * assigning a new list, so the adapter always sees the current data.
     */
    private final List<Course> courses = new ArrayList<>();
    private RvAdapter rvAdapter;
    private boolean isLoading = false;

    @Override
    public void onViewCreatedInit() {
        super.onViewCreatedInit();
        setReturnBtnEnabled(false);
        setTitle("学习");
        setSwipeRefreshEnable(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapter = new RvAdapter(courses);
        rv.setAdapter(rvAdapter);
        commonLoadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        commonLoadData();
    }

    /**
     * xUtils finds this private method by its annotation and binds it as the click handler of the
     * view with that id.
     */
    @Event(R.id.myClassScheduleTv)
    private void myClassScheduleTvOnClick(View v) {
        ((NewMainActivity) getActivity()).isLoadNotice = true;
        // The cast above requires the host to be NewMainActivity and throws ClassCastException
        // otherwise. Any onActivityResult that handles this screen must match request code 2018.
        animStartActivityForResult(new Intent(getActivity(), MyClassScheduleActivity.class), 2018);
    }

    @Override
    public void commonLoadData() {
        // The first load and a pull-to-refresh must not overlap.
        if (isLoading) {
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams("https://api.example/API/CourseList_MainPage.aspx?");
        // Requires a logged-in user on the application object, since its token is sent with every
        // load.
        params.addBodyParameter("token", ((MyApplication) getActivity().getApplication()).user.getToken());
        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is compared as the string "1". A missing field falls back to "" and,
                    // like any other value, takes the error branch, which shows the server's msg
                    // or a retry text.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        // The TypeToken keeps the generic List<Course> type, so Gson builds Course
                        // objects rather than maps. A JSON null for data gives a null list.
                        Type type = new TypeToken<List<Course>>() {
                        }.getType();
                        List<Course> list = new Gson().fromJson(jsonObject.getString("data"), type);
                        // Clearing first makes a refresh replace the rows rather than append to
                        // them, and a null list leaves the rows empty.
                        courses.clear();
                        if (list != null) {
                            courses.addAll(list);
                        }
                        rvAdapter.notifyDataSetChanged();
                        // For example, 0 courses makes the no-data view VISIBLE and 3 courses make
                        // it GONE.
                        noDataTv.setVisibility(courses.size() > 0 ? View.GONE : View.VISIBLE);
                        setRefreshTvEnable(false, null);
                    } else {
                        setRefreshTvEnable(true, jsonObject.optString("msg", "数据加载失败，点击重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                // Cleared after either branch, so the next refresh is not turned away by the
                // guard.
                isLoading = false;
                getSrl().setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError", ex);
                setRefreshTvEnable(true, null);
                // Also cleared on error; without this, every later load would return early.
                isLoading = false;
                getSrl().setRefreshing(false);
            }
        });
    }

    /**
     * One course of the course main page. CourseHourCount is the number of its lessons.
     */
    public static class Course {
        private String ID;
        private String CourseName;
        private String CourseImg;
        private int CourseHourCount;

        public String getID() {
            return ID;
        }

        public String getCourseName() {
            return CourseName;
        }

        public String getCourseImg() {
            return CourseImg;
        }

        public int getCourseHourCount() {
            return CourseHourCount;
        }
    }

    private static class RvAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

        RvAdapter(List<Course> data) {
            super(R.layout.rv_video_training_course, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Course item) {
            helper.setText(R.id.courseNameTv, item.getCourseName());
            // For example, a count of 12 shows 共12课时.
            helper.setText(R.id.courseHourTv, "共" + item.getCourseHourCount() + "课时");
            // The image is loaded asynchronously by xUtils from the course's image URL.
            x.image().bind((ImageView) helper.getView(R.id.courseIv), item.getCourseImg());
        }
    }
}
