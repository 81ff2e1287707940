/*
 * Checks the attendance and schedule screens for a guard and for a captain's team, against times
 * tied to when the test runs. Before each test, class S12-03 is moved to start now and last eight
 * hours. Expected texts are built from that start by workTime and checkedOnDuty, so they match the
 * seed whatever the time of day. The guard's views are reached from the new main screen and from
 * the older MainActivity; the captain's team record is reached from the 管理 tab.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.CheckInSeed;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.CheckingInLogActivity;
import com.yd.ydcheckinginsystem.ui.activity.MainActivity;
import com.yd.ydcheckinginsystem.ui.activity.WorkRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubhost.AppHost;

/** The attendance and schedule views of a guard and of a captain's team. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WorkingSituationActivityTest {

    /**
     * Set before each test and read by workTime and checkedOnDuty, so the expected texts follow
     * the moved class.
     */
    private LocalDateTime start;

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
        // S12-03 of 赵考勤, checked on duty 3 minutes before its start (CW12-03), starts now.
        start = CheckInSeed.now();
        // The 8 here is the class length that workTime adds with plusHours(8).
        CheckInSeed.startsAt("S12-03", start, 8);
    }

    @Test
    public void workingSituationShowsTheWeeksClassesAndTheMonthsChecks() throws Exception {
        Activity main = AppHost.logIn("13812000001", "check123");

        Activity situation = AppHost.tap(main, "查看");
        scrollToToday(situation);
        // The day's row joins class name, hours and post with tabs.
        assertNotNull(AppHost.find(situation.getWindow().getDecorView(), "白班\t" + workTime() + "\t东门岗"));
        // switchToRight moves to the month's checks.
        situation.findViewById(R.id.switchToRight).performClick();
        AppHost.follow(situation);

        View checkedUp = AppHost.find(situation.getWindow().getDecorView(), checkedOnDuty("yyyy/MM/dd HH:mm:ss"));
        // The check time's text sits two levels below its row, so the row is reached to read its
        // down-time view.
        View row = (View) checkedUp.getParent().getParent();
        assertEquals("未签到", ((TextView) row.findViewById(R.id.checkDownTime)).getText().toString());
    }

    @Test
    public void oldMainScreenShowsMyScheduleAndMyCheckingInRecord() throws Exception {
        Activity main = AppHost.logIn("13812000001", "check123");
        // MainActivity is started directly by intent, after login.
        Activity old = AppHost.follow(AppHost.start(new Intent(main, MainActivity.class)));

        old.findViewById(R.id.wdpbLl).performClick();
        Activity schedule = AppHost.follow(old);
        scrollToToday(schedule);
        assertNotNull(AppHost.find(schedule.getWindow().getDecorView(), "白班\t" + workTime() + "\t东门岗"));
        old.findViewById(R.id.kqjlLl).performClick();
        Activity record = AppHost.follow(old);
        assertNotNull(AppHost.find(record.getWindow().getDecorView(), checkedOnDuty("yyyy/MM/dd HH:mm:ss")));
    }

    @Test
    public void teamRecordShowsTodaysMissingChecksAndTheCheckingInLog() throws Exception {
        Activity main = AppHost.logIn("13812000003", "check123");

        AppHost.tap(main, "管理");
        // The function list is the grandparent of the 给队员排班 text. Scrolling it to the last item
        // lays out 全队考勤记录 so it can be tapped.
        RecyclerView functions = (RecyclerView) AppHost.find(main.getWindow().getDecorView(), "给队员排班").getParent().getParent();
        functions.scrollToPosition(functions.getAdapter().getItemCount() - 1);
        Activity record = AppHost.tap(AppHost.follow(main), "全队考勤记录");
        assertEquals(WorkRecordActivity.class, record.getClass());
        // The team needs three checks today and has two.
        assertEquals("需考勤：3次      实考勤：2次", ((TextView) record.findViewById(R.id.checkingInInfoTv)).getText().toString());
        assertNotNull(AppHost.find(record.getWindow().getDecorView(), "上班：15:52:00\n下班：未打卡"));
        record.findViewById(R.id.checkingInRecordTv).performClick();
        Activity log = AppHost.follow(record);

        assertEquals(CheckingInLogActivity.class, log.getClass());
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // The log shows the full date with the time, built from today in the yyyy-MM-dd pattern.
        assertNotNull(AppHost.find(log.getWindow().getDecorView(), "上班：" + today + " 15:52:00\n下班：无记录"));
        assertNotNull(AppHost.find(log.getWindow().getDecorView(), "钱核对\n（江苏常州）"));
    }

    /** Scrolls the week's list of days to today, as the user does. */
    private static void scrollToToday(Activity activity) throws Exception {
        ((ExpandableListView) activity.findViewById(R.id.dataElv)).setSelectedGroup(LocalDate.now().getDayOfWeek().getValue() - 1);
        AppHost.follow(activity);
    }

    private String workTime() {
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        // A start of 09:05 gives "09:05-17:05"; a start of 20:00 gives "20:00-04:00", because only
        // the time is shown.
        return start.format(hhmm) + "-" + start.plusHours(8).format(hhmm);
    }

    private String checkedOnDuty(String pattern) {
        // The seeded on-duty check is 3 minutes before the start, so a start of 09:05:00 formats
        // as 09:02:00 with the date in the pattern given.
        return start.minusMinutes(3).format(DateTimeFormatter.ofPattern(pattern));
    }
}
