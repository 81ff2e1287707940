/*
 * Robolectric tests for the captain's week of schedules: adding and removing a member from a
 * class, the clash check, searching, deleting a class that has check-ins, and copying a day to
 * others. Each test opens the schedule screen from 管理, acts through rows found by their text, and
 * checks the stub server's "schedules", "checks" and "schedule_logs" tables. Dialogs shown as
 * DialogFragments are reached through the fragment manager by their class's simple name; plain
 * dialogs are reached through ShadowDialog. AppHost.settle runs after clicks inside dialogs,
 * before the store is read.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import stubhost.AppHost;
import stubserver.Store;

/** The captain's schedules from 管理 → 给队员排班 (tall screen, so the whole 管理 grid is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PbRecordActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    private static Activity openSchedules() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        return AppHost.tap(AppHost.tap(main, "管理"), "给队员排班");
    }

    /** Taps the view with this id in the list row that shows text. */
    private static Activity tapInRow(Activity activity, String text, int id) throws Exception {
        View view = AppHost.find(activity.getWindow().getDecorView(), text);
        // Fails with a screen dump when the text is missing, instead of a NullPointerException in
        // the loop below.
        assertNotNull("no \"" + text + "\" on " + AppHost.screen(activity), view);
        // Climbs from the text until an ancestor contains the wanted id, which is then the row
        // holding both.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
        return AppHost.follow(activity);
    }

    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Relies on the dialog fragment being added with its class's simple name as tag.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())).getDialog().getWindow().getDecorView();
    }

    private static List<JsonObject> schedules(String userNO, String postNO, String classNO, int day) throws Exception {
        // Store.str reads a field as a string; "day" is an offset from today, so 0 is today and 1
        // tomorrow.
        return AppHost.server().store.rows("schedules", s -> Store.str(s, "userNO").equals(userNO) && Store.str(s, "PostNO").equals(postNO)
                && Store.str(s, "PostClassNO").equals(classNO) && s.get("day").getAsInt() == day);
    }

    @Test
    public void captainSchedulesAndRemovesAMemberAndTheChangeLogShowsBoth() throws Exception {
        Activity week = openSchedules();
        assertEquals(PbRecordActivity.class, week.getClass());
        // The trailing space is part of the text the week shows after the name.
        assertNotNull(AppHost.find(week.getWindow().getDecorView(), "张保安 "));

        // The changerTv of the 大门岗-夜班 row opens the screen for adjusting that class.
        Activity adjust = tapInRow(week, "大门岗-夜班", R.id.changerTv);
        Activity edit = AppHost.tap(adjust, "选队员");
        tapInRow(edit, "李队长（江苏苏州）", R.id.choose);
        AppHost.tap(edit, "提交");
        // A successful submit closes the member picker.
        assertTrue(edit.isFinishing());
        adjust = AppHost.back(edit);
        // The new schedule for this member at post G001, class C2, today; its start comes from the
        // night class.
        JsonObject added = schedules("U2001", "G001", "C2", 0).get(0);
        assertEquals("20:00", Store.str(added, "start"));

        // adjustTv on the member's row opens the delete dialog fragment.
        tapInRow(adjust, "李队长（江苏苏州）", R.id.adjustTv);
        View dialog = dialogView((FragmentActivity) adjust, com.yd.ydcheckinginsystem.ui.fragment.DeletePbPersonDialogFragment.class);
        ((EditText) dialog.findViewById(R.id.remarkEt)).setText("调往其他驻点");
        dialog.findViewById(R.id.delTv).performClick();
        AppHost.settle();
        assertTrue(schedules("U2001", "G001", "C2", 0).isEmpty());
        // Once the member is removed, the slot shows 空缺.
        assertNotNull(AppHost.find(adjust.getWindow().getDecorView(), "空缺"));

        // The week screen opened first is tapped again for the change log.
        Activity log = AppHost.tap(week, "换班记录");
        String day = AppUtil.getUnixTimeToString(AppUtil.getUnixTime(), "yyyy-MM-dd");
        // getValue runs from 1 for Monday to 7 for Sunday, so minus 1 indexes the array: Sunday
        // gives 6, 周日.
        String weekday = new String[] {"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[LocalDate.now(ZoneId.systemDefault()).getDayOfWeek().getValue() - 1];
        // The log entry for setting the member, in the same date and weekday form the app writes.
        assertNotNull(AppHost.screen(log), AppHost.find(log.getWindow().getDecorView(), "设置 " + day + "（" + weekday + "）大门岗 的 夜班 为 李队长（江苏苏州）"));
        assertNotNull(AppHost.find(log.getWindow().getDecorView(), "解除 李队长（江苏苏州） 的 " + day + "（" + weekday + "）大门岗 的 夜班"));
        // Every stored log row is listed, header rows left out.
        assertEquals(AppHost.server().store.rows("schedule_logs", l -> true).size(), MessageCenterActivityTest.rows(log));
    }

    @Test
    public void aMemberBusyElsewhereIsScheduledOnlyAfterTheClashIsConfirmed() throws Exception {
        Activity adjust = tapInRow(openSchedules(), "大门岗-夜班", R.id.changerTv);
        Activity edit = AppHost.tap(adjust, "选队员");
        // Submitting with nobody chosen is refused before any request.
        AppHost.tap(edit, "提交");
        assertEquals("请选择人员！", ShadowToast.getTextOfLatestToast());

        tapInRow(edit, "张保安（江苏南京）", R.id.choose);
        AppHost.tap(edit, "提交");
        Dialog clash = ShadowDialog.getLatestDialog();
        // The clash dialog names the member and the other point where the member already works.
        assertNotNull(AppHost.find(clash.getWindow().getDecorView(), "张保安（江苏南京） 在该时段已安排其他工作岗位！"));
        assertNotNull(AppHost.find(clash.getWindow().getDecorView(), "示例花园小区"));
        // Nothing is stored until the clash is confirmed.
        assertTrue(schedules("U1001", "G001", "C2", 0).isEmpty());

        // jxpbTv confirms the clash, and the schedule is then stored once.
        clash.findViewById(R.id.jxpbTv).performClick();
        AppHost.settle();
        assertEquals(1, schedules("U1001", "G001", "C2", 0).size());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aSearchAfterChoosingAsksForThePersonAgain() throws Exception {
        Activity edit = AppHost.tap(tapInRow(openSchedules(), "大门岗-夜班", R.id.changerTv), "选队员");
        // A member is chosen first; the search below clears the choice.
        tapInRow(edit, "李队长（江苏苏州）", R.id.choose);
        ((EditText) edit.findViewById(R.id.searchEt)).setText("张保安");
        edit.findViewById(R.id.searchIv).performClick();
        AppHost.settle();

        AppHost.tap(edit, "提交");
        // The submit asks for a person again, and neither member gets a schedule.
        assertEquals("请选择人员！", ShadowToast.getTextOfLatestToast());
        assertTrue(schedules("U1001", "G001", "C2", 0).isEmpty());
        assertTrue(schedules("U2001", "G001", "C2", 0).isEmpty());
    }

    @Test
    public void deletingACheckedInClassAsksFirstAndTakesItsChecksAlong() throws Exception {
        // A check row tied to schedule S1100 makes that class count as checked in.
        JsonObject check = new JsonObject();
        check.addProperty("ID", "CW14-01");
        check.addProperty("ScheduleID", "S1100");
        check.addProperty("userNO", "U1001");
        check.addProperty("type", "1");
        AppHost.server().store.add("checks", check);
        Activity adjust = tapInRow(openSchedules(), "大门岗-白班", R.id.changerTv);
        tapInRow(adjust, "张保安（江苏南京）", R.id.adjustTv);
        View dialog = dialogView((FragmentActivity) adjust, com.yd.ydcheckinginsystem.ui.fragment.DeletePbPersonDialogFragment.class);

        // An empty remark is refused with a toast before anything else happens.
        dialog.findViewById(R.id.delTv).performClick();
        AppHost.settle();
        assertEquals("备注不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.remarkEt)).setText("离职");
        dialog.findViewById(R.id.delTv).performClick();
        AppHost.settle();
        // With a remark given, the checked-in class brings up a warning first; the schedule is
        // still stored.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertNotNull(AppHost.find(hint.getWindow().getDecorView(), "重要提醒"));
        assertNotNull(AppHost.server().store.first("schedules", s -> Store.str(s, "ScheduleID").equals("S1100")));

        // clearTv confirms; the schedule and its check are both removed.
        hint.findViewById(R.id.clearTv).performClick();
        AppHost.settle();
        assertNull(AppHost.server().store.first("schedules", s -> Store.str(s, "ScheduleID").equals("S1100")));
        assertNull(AppHost.server().store.first("checks", c -> Store.str(c, "ID").equals("CW14-01")));
    }

    @Test
    public void copyingTheDayReplacesTomorrowsClassesButNotPastDays() throws Exception {
        FragmentActivity week = (FragmentActivity) openSchedules();
        ViewPager pages = week.findViewById(R.id.vp);
        // The fragment of the current page, taken from the pager's adapter at its current item.
        Fragment today = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        today.getView().findViewById(R.id.copyPbInfoTv).performClick();
        AppHost.settle();
        View dialog = dialogView(week, com.yd.ydcheckinginsystem.ui.fragment.CopyPbInfoDialogFragment.class);

        // Choosing yesterday makes OK refuse the copy with a toast.
        pickDay(dialog, -1);
        dialog.findViewById(R.id.okTv).performClick();
        AppHost.settle();
        assertEquals("不能复制到今天之前的日期", ShadowToast.getTextOfLatestToast());

        // Yesterday is tapped a second time before tomorrow; the success below shows it no longer
        // blocks the copy.
        pickDay(dialog, -1);
        pickDay(dialog, 1);
        dialog.findViewById(R.id.okTv).performClick();
        AppHost.settle();
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        // Tomorrow now holds today's classes, one each for both members at their posts.
        assertEquals(1, schedules("U1001", "G001", "C1", 1).size());
        assertEquals(1, schedules("U2001", "G002", "C1", 1).size());
        // S1101 is gone, so tomorrow's earlier class was replaced, not kept beside the copies.
        assertNull(AppHost.server().store.first("schedules", s -> Store.str(s, "ScheduleID").equals("S1101")));
    }

    /** Taps the calendar cell of the day `day` days from today. */
    private static void pickDay(View dialog, int day) {
        GridView grid = dialog.findViewById(R.id.calGv);
        ListAdapter cells = grid.getAdapter();
        LocalDate wanted = LocalDate.now(ZoneId.systemDefault()).plusDays(day);
        for (int i = 0; i < cells.getCount(); i++) {
            // Each calendar cell's item is a Long of epoch milliseconds.
            long millis = (Long) cells.getItem(i);
            // The local date is compared in the system zone, e.g. one day ahead of today matches
            // tomorrow's cell.
            if (java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().equals(wanted)) {
                // getChildAt(i) assumes the grid shows every cell from the first, which the
                // tall-screen config allows; i is also passed as the id.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no cell for " + wanted);
    }
}
