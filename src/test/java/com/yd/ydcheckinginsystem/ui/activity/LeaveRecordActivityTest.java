/*
 * Drives a logged-in guard through the leave screens on Robolectric against the restarted stub
 * server. One test applies for a leave and follows it into the monthly records list and its detail
 * screen. The other walks the form's validation toasts in the order the form gives them, then gets
 * the server's overlap refusal. Both tests start from openRecords, which logs in and taps 我的 then
 * 请假. day builds the times, pick fills a date field through its picker dialog, and confirm accepts
 * the dialog that 提交 opens. row and text find a list row by the joined text of its views.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LeaveRecordActivityTest {

    /**
     * Restarts the stub server and grants permissions before every test, so no test depends on the
     * records another one wrote.
     */
    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void guardAppliesForLeaveAndSeesItPendingInRecordsAndDetail() throws Exception {
        Activity records = openRecords();
        Activity apply = AppHost.tap(records, "请假申请");
        // Kept in a variable because the month check and the row's date prefix below both need it:
        // tomorrow at 09:00, ending the day after at 18:00.
        Calendar start = day(1, 9);
        pick(apply, R.id.startTimeTv, start);
        pick(apply, R.id.endTimeTv, day(2, 18));
        ((EditText) apply.findViewById(R.id.memoEt)).setText("回家探亲");
        AppHost.tap(apply, "提交");
        // The application is sent only after the confirmation's OK, so the toast is read after
        // confirm.
        confirm(apply);

        assertEquals("提交请假申请成功！", ShadowToast.getTextOfLatestToast());
        // Finds the new row by its memo rather than by position, since the leaves table also holds
        // other rows. Days is "2" for 09:00 tomorrow to 18:00 the day after.
        List<JsonObject> mine = AppHost.server().store.rows("leaves", l -> "回家探亲".equals(l.get("Memo").getAsString()));
        assertEquals("U1001", mine.get(0).get("userNO").getAsString());
        assertEquals("U2001", mine.get(0).get("auditorUserNO").getAsString());
        assertEquals("2", mine.get(0).get("Days").getAsString());

        records = AppHost.back(apply);
        // When tomorrow falls in the next month (a run on a month's last day), the list still
        // shows the current month and must be moved on with 下月 before the row can be found.
        if (start.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            records = AppHost.tap(records, "下月");
        }
        ListView lv = records.findViewById(R.id.lv);
        // Builds the row's prefix as year/month/day "09:00 至 "; %<t reuses the same Calendar
        // argument for the month and the day.
        int position = row(lv, String.format("%tY/%<tm/%<td 09:00 至 ", start));
        // getView builds the row from the adapter, so it can be searched and clicked without the
        // list laying it out.
        View row = lv.getAdapter().getView(position, null, lv);
        assertNotNull(AppHost.find(row, "待审批"));
        assertNotNull(AppHost.find(row, "请假：2天"));

        lv.performItemClick(row, position, 0);
        // The row click opens the detail screen, which must be MemberLeaveRecordInfoActivity.
        Activity info = AppHost.follow(records);
        assertEquals(MemberLeaveRecordInfoActivity.class, info.getClass());
        // Whatever AppHost.screen returns serves as the failure message if the memo is not shown.
        assertNotNull(AppHost.screen(info), AppHost.find(info.getWindow().getDecorView(), "回家探亲"));
        assertNotNull(AppHost.find(info.getWindow().getDecorView(), "还未批复"));
    }

    @Test
    public void emptyReasonAndBadDatesGetTheCodesMessagesAndOverlapTheServers() throws Exception {
        Activity apply = AppHost.tap(openRecords(), "请假申请");
        AppHost.tap(apply, "提交");
        // With nothing picked, submission stops at the start time before any other field is
        // checked.
        assertEquals("请选择开始时间！", ShadowToast.getTextOfLatestToast());

        // Yesterday at 09:00 is refused as soon as it is picked, not at submission.
        pick(apply, R.id.startTimeTv, day(-1, 9));
        assertEquals("开始时间不能在当前时间之前！", ShadowToast.getTextOfLatestToast());
        pick(apply, R.id.startTimeTv, day(3, 9));
        // 08:00 on the same day as a 09:00 start ends one hour early and is refused as the end
        // time.
        pick(apply, R.id.endTimeTv, day(3, 8));
        assertEquals("结束时间不能早于开始时间！", ShadowToast.getTextOfLatestToast());
        pick(apply, R.id.endTimeTv, day(4, 18));
        AppHost.tap(apply, "提交");
        // The dates are now valid (day 3 09:00 to day 4 18:00), so the empty memo is the next
        // thing refused.
        assertEquals("请输入请假事由！", ShadowToast.getTextOfLatestToast());

        // The seeded leave L001 (days 3 to 4) is still pending: the server refuses another one then.
        ((EditText) apply.findViewById(R.id.memoEt)).setText("回家探亲");
        AppHost.tap(apply, "提交");
        confirm(apply);
        assertEquals("该时间段内已有请假申请，请勿重复提交", ShadowToast.getTextOfLatestToast());
        // After the server refuses, the form stays open instead of closing.
        assertFalse(apply.isFinishing());
    }

    /**
     * Logs in as the guard and opens the leave records through the 我的 tab; the class check fails
     * fast if navigation landed on another screen.
     */
    private static Activity openRecords() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        main = AppHost.tap(main, "我的");
        Activity records = AppHost.tap(main, "请假");
        assertEquals(LeaveRecordActivity.class, records.getClass());
        return records;
    }

    /** The time `hour`:00 on the day `offset` days from today. */
    private static Calendar day(int offset, int hour) {
        // add on DAY_OF_MONTH rolls the month and year over, so an offset of 1 on the 31st gives
        // the 1st of the next month. Seconds stay as they were, but pick reads only year, month,
        // day, hour and minute.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    /** Taps a date field and chooses the time in the picker it opens. */
    private static void pick(Activity screen, int field, Calendar time) throws Exception {
        screen.findViewById(field).performClick();
        // The picker is read as the latest dialog only after settle.
        AppHost.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = AppHost.find(picker.getWindow().getDecorView(), DatePicker.class);
        // DatePicker and Calendar both count months from 0, so MONTH passes through unchanged.
        date.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        TimePicker clock = AppHost.find(picker.getWindow().getDecorView(), TimePicker.class);
        clock.setHour(time.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(time.get(Calendar.MINUTE));
        ((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After follow, any toast the screen shows for the chosen time can be read as soon as pick
        // returns.
        AppHost.follow(screen);
    }

    /** Taps the OK of the confirmation dialog shown last. */
    private static void confirm(Activity screen) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppHost.follow(screen);
    }

    /** The position of the list's row (as its adapter makes it) that holds this text. */
    private static int row(ListView lv, String text) {
        // Rebuilds each row through the adapter and returns the first whose text contains the
        // prefix. An empty list or no match fails the test.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text(lv.getAdapter().getView(i, null, lv)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Depth-first: a TextView adds its text and a '|', then a ViewGroup adds its children's text
     * in order, and other views add nothing. A group holding texts A and B gives "A|B|".
     */
    private static String text(View view) {
        StringBuilder s = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            s.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                s.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
