/*
 * Tests two sides of other work reports at patrol point P1801. A patrol guard submits an other
 * work log with a photo, after first being refused an empty one, and then finds it in the list and
 * in its detail. A captain reads the point's other work list and the other reports of the point's
 * storage area. Each test restarts the server, and WorkPhotos is cleared afterwards because its
 * state is static.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.SubmitOtherWorkReportsActivity;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.ViewOtherWorkReportDetailActivity;
import com.yd.ydcheckinginsystem.ui.modular.work_pic.activity.WorkPhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubhost.AppHost;

/** Other work reports and the shift, 5S and other job reports at the patrol point P1801. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OtherReportActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void clearDevices() {
        WorkPhotos.clear();
    }

    @Test
    public void otherWorkReportWithAPhotoIsStoredListedAndReadInDetail() throws Exception {
        Activity main = AppHost.logIn("13818000001", "patrol123");
        // The start-work entry on the work tab opens the list of report types.
        main.findViewById(R.id.startWorkContentTv).performClick();
        Activity types = AppHost.follow(main);
        Activity submit = AppHost.tap(types, "其他工作日志");
        assertEquals(SubmitOtherWorkReportsActivity.class, submit.getClass());

        AppHost.tap(submit, "提交");
        assertEquals("请输入报告内容", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.et)).setText("叉车充电区电线老化，已报修");
        // The camera and location are prepared first, because addNewPhoto takes the photo through
        // them.
        WorkPhotos.cameraAndLocation();
        WorkPhotos.addNewPhoto(submit, (AdapterView<?>) submit.findViewById(R.id.picGv));
        AppHost.tap(submit, "提交");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Only rows with an addTime are counted, and exactly one is expected: the log just sent.
        List<JsonObject> logs = AppHost.server().store.rows("other_work_logs", l -> l.has("addTime"));
        assertEquals(1, logs.size());
        // The new log is tied to ScheduleID 18001.
        assertEquals("18001", logs.get(0).get("ScheduleID").getAsString());
        main.findViewById(R.id.checkWorkContentTv).performClick();
        Activity views = AppHost.follow(main);
        Activity list = AppHost.tap(views, "查看其他工作日志");
        // The list already holds a seeded log besides the new one.
        assertTrue(AppHost.screen(list), AppHost.screen(list).contains("[协助卸货车辆停放]"));
        Activity detail = AppHost.tap(list, "叉车充电区电线老化，已报修");

        assertEquals(ViewOtherWorkReportDetailActivity.class, detail.getClass());
        // Both the content and the point's name must appear under their labels in the detail.
        assertTrue(AppHost.screen(detail), AppHost.screen(detail).contains("[报告内容：叉车充电区电线老化，已报修]")
                && AppHost.screen(detail).contains("[提交驻点：示例物流园]"));
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.picGv)).getAdapter().getCount());
    }

    @Test
    public void captainReadsThePointsOtherWorkAndOtherReports() throws Exception {
        Activity main = AppHost.logIn("13818000002", "leader123");
        ((ViewPager) main.findViewById(R.id.fragmentVp)).setCurrentItem(1);
        AppHost.follow(main);

        Activity points = AppHost.tap(main, "其他报告查询");
        Activity otherWork = AppHost.tap(points, "示例物流园");
        // The point's list must show one seeded entry and must not show the other.
        assertTrue(AppHost.screen(otherWork), AppHost.screen(otherWork).contains("[接待来访客户并登记]")
                && !AppHost.screen(otherWork).contains("[更换东门照明灯]"));

        Activity reportPoints = AppHost.tap(main, "岗位报告查询");
        Activity areas = AppHost.tap(reportPoints, "示例物流园");
        Activity record = AppHost.tap(areas, "仓储区");
        Activity others = AppHost.tap(record, "其他报告");
        assertEquals(OtherReportActivity.class, others.getClass());
        assertTrue(AppHost.screen(others), AppHost.screen(others).contains("[仓库漏水报告]"));
        // The other report of the area must show its two pictures.
        assertEquals(2, ((AdapterView<?>) others.findViewById(R.id.picGv)).getAdapter().getCount());
    }
}
