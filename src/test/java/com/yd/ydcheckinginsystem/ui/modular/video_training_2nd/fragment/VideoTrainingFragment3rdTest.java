/*
 * Walks a logged-in guard through the study screens under Robolectric, against a stub server that
 * is restarted before each test so its data is read anew. It taps the 学习 tab and checks that one
 * course and its lesson count are listed while another course is not. It then opens 我的课表, presses
 * pre, and reads the lessons and the study record the schedule shows after that.
 */
package com.yd.ydcheckinginsystem.ui.modular.video_training_2nd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.video_training.act.MyClassScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // the lists show whole, as on a tall phone
public class VideoTrainingFragment3rdTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void theStudyTabListsTheCoursesAndTheScheduleShowsEachDaysLessonsAndStudy() throws Exception {
        Activity main = AppHost.tap(AppHost.logIn("13800000001", "guard123"), "学习");
        assertTrue(AppHost.shows(main, "消防安全基础"));
        assertTrue(AppHost.shows(main, "共3课时"));
        assertFalse(AppHost.shows(main, "物业客服礼仪"));

        Activity schedule = AppHost.tap(main, "我的课表");
        assertEquals(MyClassScheduleActivity.class, schedule.getClass());
        assertTrue(AppHost.shows(schedule, "交接班规范"));
        assertTrue(AppHost.shows(schedule, "火场疏散"));
        // The click alone only queues the app's work; follow runs the looper and the background
        // requests until the app is quiet, so the checks below see the reloaded day.
        schedule.findViewById(R.id.pre).performClick();
        AppHost.follow(schedule);
        assertTrue(AppHost.shows(schedule, "岗位职责概述"));
        assertTrue(AppHost.shows(schedule, "有学习记录"));
        assertTrue(AppHost.shows(schedule, "开始学习时间：09:02:00"));
        assertTrue(AppHost.shows(schedule, "学习时间：25分钟0秒"));
    }
}
