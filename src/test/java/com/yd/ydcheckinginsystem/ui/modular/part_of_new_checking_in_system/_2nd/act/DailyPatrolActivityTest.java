/*
 * Covers two flows at patrol point P1801 in which one seeded user submits something and another
 * screen reads it back. In the first, a captain files a job report with a photo; in the second, a
 * patrol guard adds a remark to a route after first being refused an empty one. Each flow checks
 * the stored row in the server's store and then the record screen that shows it. WorkPhotos
 * prepares the camera and location before a photo is added and is cleared after each test. The
 * static helpers, also used from other tests in this package, tap a view on the work tab and pick
 * a screen's own view by id.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act.ShiftAnd5SReportActivity;
import com.yd.ydcheckinginsystem.ui.modular.work_pic.activity.WorkPhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;

/** Daily patrol and job reports at the patrol point P1801. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DailyPatrolActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void clearDevices() {
        // WorkPhotos is static and outlives a test, so it is cleared to keep one test's photos
        // from reaching the next.
        WorkPhotos.clear();
    }

    /** Taps a view of the first class on the 工作 tab (its first row is today's class). */
    static Activity tapOnWorkTab(Activity main, int id) throws Exception {
        // follow returns the screen the click started, which the caller then drives.
        main.findViewById(id).performClick();
        return AppHost.follow(main);
    }

    /** The view of this id that is a child of the screen's own layout, not of a list row. */
    static View own(Activity activity, int id) {
        // The content frame's first child is the layout the activity set. Only its direct children
        // are searched, so a view with the same id inside a list row is never returned, as
        // findViewById could do.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        // Failing with the id keeps a wrong layout from surfacing later as a null pointer.
        throw new AssertionError("no own view " + id);
    }

    @Test
    public void jobReportWithAPhotoIsStoredAndShowsInTheCaptainsJobReportRecord() throws Exception {
        Activity main = AppHost.logIn("13818000002", "leader123");
        Activity types = tapOnWorkTab(main, R.id.startWorkContentTv);
        Activity areas = AppHost.tap(types, "岗位日志");
        Activity posts = AppHost.tap(areas, "仓储区");
        // The post list must show this post and class before a report is submitted for it.
        assertTrue(AppHost.screen(posts), AppHost.screen(posts).contains("[仓库巡逻岗-全天班]"));
        Activity submit = AppHost.tap(posts, "提交报告");
        assertEquals(SubmitJobReportsActivity2nd.class, submit.getClass());

        // The camera and location must be ready before addNewPhoto, which takes the photo through
        // them.
        WorkPhotos.cameraAndLocation();
        RecyclerView reports = submit.findViewById(R.id.recyclerView1);
        // getChildAt counts laid-out rows, so index 1 is the second visible report row, and the
        // photo goes into that row's grid.
        WorkPhotos.addNewPhoto(submit, (AdapterView<?>) reports.getChildAt(1).findViewById(R.id.picGv));
        own(submit, R.id.submit).performClick();
        AppHost.follow(submit);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Report 18402 is looked up in "post_reports", and among its items the one with reportType
        // "2" must carry exactly the one photo added above.
        JsonObject report = AppHost.server().store.first("post_reports", r -> "18402".equals(r.get("postReportId").getAsString()));
        JsonArray items = report.getAsJsonArray("items");
        JsonObject fiveS = items.asList().stream().map(e -> e.getAsJsonObject())
                .filter(i -> "2".equals(i.get("reportType").getAsString())).findFirst().get();
        assertEquals(1, fiveS.getAsJsonArray("photos").size());

        ((ViewPager) main.findViewById(R.id.fragmentVp)).setCurrentItem(1);
        AppHost.follow(main);
        Activity points = AppHost.tap(main, "岗位报告查询");
        Activity areas2 = AppHost.tap(points, "示例物流园");
        Activity record = AppHost.tap(areas2, "仓储区");
        assertEquals(JobReportRecordActivity2nd.class, record.getClass());
        Activity fiveSRecord = AppHost.tap(record, "5S报告");
        assertEquals(ShiftAnd5SReportActivity.class, fiveSRecord.getClass());
        // The record screen joins post and class with a long dash, while the post list used a
        // hyphen.
        assertTrue(AppHost.screen(fiveSRecord), AppHost.screen(fiveSRecord).contains("[仓库巡逻岗—全天班]"));
        assertEquals(1, ((AdapterView<?>) fiveSRecord.findViewById(R.id.picGv)).getAdapter().getCount());
    }

    @Test
    public void remarkOnARouteIsStoredAndShowsInTheDailyPatrolReport() throws Exception {
        Activity main = AppHost.logIn("13818000001", "patrol123");
        Activity types = tapOnWorkTab(main, R.id.startWorkContentTv);
        Activity patrol = AppHost.tap(types, "日常巡逻");
        assertEquals(DailyPatrolActivity.class, patrol.getClass());
        Activity routes = AppHost.tap(patrol, "填写备注");
        Activity remark = AppHost.tap(routes, "全天巡逻路线");
        assertEquals(FillInTheRemarkActivity.class, remark.getClass());

        // Submitting with no remark is refused with a toast.
        AppHost.tap(remark, "提交");
        assertEquals("请填写备注内容", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.et)).setText("仓库西侧围栏有破损");
        AppHost.tap(remark, "提交");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one "plan_memos" row must hold this remark for checkId 18201, so a duplicate
        // send would fail the test.
        assertEquals(1, AppHost.server().store.rows("plan_memos", m -> m.get("checkId").getAsInt() == 18201
                && "仓库西侧围栏有破损".equals(m.get("memo").getAsString())).size());
        Activity views = tapOnWorkTab(main, R.id.checkWorkContentTv);
        Activity patrolReport = AppHost.tap(views, "查看日常巡逻报告");
        assertEquals(ViewDailyPatrolReportActivity.class, patrolReport.getClass());
        // The daily patrol report shows the remark under its 备注 label.
        assertTrue(AppHost.screen(patrolReport), AppHost.screen(patrolReport).contains("[备注：仓库西侧围栏有破损]"));
    }
}
