/*
 * Robolectric tests for the captain's message center: its counts, the list of unanswered 上下班未打卡
 * reminders, giving a remark, and the history of answered reminders. Expected row counts come from
 * the stub server's "push_logs" table rather than fixed numbers, so they follow the seed.
 * reminderOfToday moves one reminder to today before anything opens, so the current month lists
 * it. rows and tapRow are package-visible and are used by another test class as well.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /** The captain's 工作 tab, 查看消息 (shown while a leave waits for the captain): the message center. */
    private static Activity openMessageCenter() throws Exception {
        return AppHost.tap(AppHost.logIn("13800000002", "captain123"), "查看消息");
    }

    /** Reminder M16-01 (上下班未打卡, not answered yet), moved to today so this month lists it. */
    private static JsonObject reminderOfToday() throws Exception {
        // "day" is an offset from today; 0 puts the reminder in the current month.
        JsonObject reminder = AppHost.server().store.first("push_logs", p -> p.get("Number").getAsString().equals("M16-01"));
        reminder.addProperty("day", 0);
        return reminder;
    }

    /** The message center's list of unanswered reminders 上下班未打卡 this month. */
    private static Activity openMissedBothList(Activity center) throws Exception {
        // This entry opens the list whose screen follow returns.
        center.findViewById(R.id.messageInfoLl3).performClick();
        return AppHost.follow(center);
    }

    /** The stored reminders 上下班未打卡 of this month that are answered, or not. */
    private static int remindersOfThisMonth(boolean answered) throws Exception {
        LocalDate today = LocalDate.now();
        // PushType "4" picks this kind of reminder; a reminder counts as answered when its
        // FeedBack is not empty.
        return AppHost.server().store.rows("push_logs", p -> "4".equals(p.get("PushType").getAsString())
                && p.get("FeedBack").getAsString().isEmpty() != answered
                && today.plusDays(p.get("day").getAsInt()).getMonth() == today.getMonth()).size();
    }

    /** The rows a list screen shows, its pull-to-refresh header left out. */
    static int rows(Activity screen) {
        ListView list = AppHost.find(screen.getWindow().getDecorView(), ListView.class);
        // The adapter count includes header views, so they are subtracted, e.g. 5 items with 1
        // header gives 4 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Taps the list row showing this text, as a finger on the row would. */
    static void tapRow(Activity activity, String text) throws Exception {
        View row = AppHost.find(activity.getWindow().getDecorView(), text);
        // Climbs until the view is a direct child of an AdapterView, the view that
        // getPositionForView expects.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppHost.follow(activity);
    }

    @Test
    public void remarkOnAReminderIsStoredAndShowsInItsRecord() throws Exception {
        JsonObject reminder = reminderOfToday();
        Activity center = openMessageCenter();
        assertEquals(MessageCenterActivity.class, center.getClass());
        // The seeded count shown for this entry.
        assertEquals("2", ((TextView) center.findViewById(R.id.itemNumTv4)).getText().toString());
        // Leaves still pending (Status "1") with the captain as auditor, the same number the first
        // entry shows.
        int pendingLeaves = AppHost.server().store.rows("leaves", l -> "1".equals(l.get("Status").getAsString())
                && "U2001".equals(l.get("auditorUserNO").getAsString())).size();
        assertEquals(String.valueOf(pendingLeaves), ((TextView) center.findViewById(R.id.itemNumTv1)).getText().toString());

        Activity list = openMissedBothList(center);
        assertEquals(MessageListActivity.class, list.getClass());
        assertNotNull(AppHost.find(list.getWindow().getDecorView(), "队员：张保安"));
        // The list shows every unanswered reminder of this month, including the one moved to
        // today.
        assertEquals(remindersOfThisMonth(false), rows(list));
        Activity remark = AppHost.tap(list, "备注");
        assertEquals(MessageRemarkActivity.class, remark.getClass());
        AppHost.tap(remark, "帮助");
        // The help dialog is dismissed again so the next latest-dialog lookup does not find it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) remark.findViewById(R.id.remarkEt)).setText("  队员手机坏了，已补登记  ");
        AppHost.tap(remark, "提交");

        // A successful submit closes the remark screen.
        assertTrue(remark.isFinishing());
        assertEquals("队员手机坏了，已补登记", reminder.get("FeedBack").getAsString());
        Activity record = AppHost.tap(list, "历史事件");
        assertEquals(MessageRecordListActivity.class, record.getClass());
        // The history counts the answered reminders, now including this one.
        assertEquals(remindersOfThisMonth(true), rows(record));
        // Tapping an answered row opens a dialog that shows its feedback.
        tapRow(record, "已反馈");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("队员手机坏了，已补登记", ((TextView) dialog.findViewById(R.id.msg3Tv)).getText().toString());
    }

    @Test
    public void emptyRemarkIsRefusedBeforeAnyRequest() throws Exception {
        JsonObject reminder = reminderOfToday();
        Activity remark = AppHost.tap(openMissedBothList(openMessageCenter()), "备注");
        ((EditText) remark.findViewById(R.id.remarkEt)).setText("   ");
        AppHost.tap(remark, "提交");

        // Text of only spaces counts as empty and is refused with a toast.
        assertEquals("请填写原因！", ShadowToast.getTextOfLatestToast());
        // FeedBack stays empty, so nothing reached the store.
        assertEquals("", reminder.get("FeedBack").getAsString());
    }
}
