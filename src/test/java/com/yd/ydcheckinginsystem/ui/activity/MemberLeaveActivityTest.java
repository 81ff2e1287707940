/*
 * Robolectric tests that drive the captain's leave screens end to end against a restarted stub
 * server. After each action they read the server's stored leave rows to check the Status the app
 * wrote. Each test logs in, moves between screens by tapping visible labels, and finds ListView
 * rows with helpers that build every adapter row and search its joined text. Confirmation dialogs
 * are answered through the latest dialog's OK view, followed by AppHost.follow. The first test
 * also logs out and in again as the guard, to see the approved leave from the guard's side.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MemberLeaveActivityTest {

    @Before
    public void startHost() throws Exception {
        // The server restarts before every test, so each test starts from the seeded store and the
        // counts and statuses asserted below hold.
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void captainApprovesALeaveTheGuardSeesItAndALeaveIsEndedIntoTheRecords() throws Exception {
        Activity manage = AppHost.tap(AppHost.logIn("13800000002", "captain123"), "管理");
        Activity approval = AppHost.tap(scrollTo(manage, "队员请假审批"), "队员请假审批");
        // Two seeded leaves wait for the captain; the title drops to 1 once one of them is
        // approved below.
        assertEquals("当前有 2 名队员的请假正在走审批流程", text(approval, R.id.topTitleTv));

        // The seeded leave L001 of the guard 张保安, pending with the captain.
        Activity info = clickRow(approval, R.id.lv, "队员：张保安");
        assertEquals(MemberLeaveInfoActivity.class, info.getClass());
        // Tapping 确定 only opens a confirmation dialog; nothing is submitted until confirm taps its
        // OK.
        AppHost.tap(info, "确定");
        confirm(info);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // The status is read back from the server store, not from the screen, so this checks what
        // the request actually stored.
        assertEquals("2", leave("L001").get("Status").getAsString());
        approval = AppHost.back(info);
        assertEquals("当前有 1 名队员的请假正在走审批流程", text(approval, R.id.topTitleTv));

        // The seeded leave L13-02 of 王队员 began yesterday: the captain ends it today.
        Activity leaveOff = AppHost.tap(scrollTo(AppHost.back(approval), "队员销假管理"), "队员销假管理");
        // The row comes fresh from the adapter rather than from the screen, so this click depends
        // on getView wiring the button's listener.
        row(leaveOff, R.id.lv, "王队员").findViewById(R.id.leaveOffTv).performClick();
        confirm(leaveOff);
        // Ending a leave stores Status "9", and the title's count of members on leave falls by
        // one.
        assertEquals("9", leave("L13-02").get("Status").getAsString());
        assertEquals("当前有 1 名队员在休假", text(leaveOff, R.id.topTitleTv));
        Activity ended = AppHost.tap(leaveOff, "历史销假");
        View endedRow = row(ended, R.id.lv, "王队员");
        // The leave began yesterday and ends today, so both days count: 2 days.
        assertNotNull(AppHost.find(endedRow, "实际请假天数：2天"));
        // %tY/%<tm/%<td formats the one Calendar argument as year/month/day, e.g. 2024/03/05, with
        // zero padding.
        assertNotNull(AppHost.find(endedRow, String.format("销假日期：%tY/%<tm/%<td", Calendar.getInstance())));

        // The guard's own record of L001 now reads approved.
        Activity mine = AppHost.tap(AppHost.back(AppHost.back(ended)), "我的");
        AppHost.tap(mine, "退出登录");
        confirm(mine);
        Activity records = AppHost.tap(AppHost.tap(AppHost.logIn("13800000001", "guard123"), "我的"), "请假");
        // L001 starts three days from today; the records list opens on the current month.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        // When three days ahead falls in the next month (today the 30th of a 31-day month gives
        // the 2nd), the list is moved on one month first.
        if (start.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            records = AppHost.tap(records, "下月");
        }
        // The row is matched by its start date at 00:00, then searched for the approved label.
        assertNotNull(AppHost.find(row(records, R.id.lv, String.format("%tY/%<tm/%<td 00:00 至", start)), "审核通过"));
    }

    @Test
    public void rejectingNeedsAReasonWhichTheRecordThenShows() throws Exception {
        Activity manage = AppHost.tap(AppHost.logIn("13800000002", "captain123"), "管理");
        Activity approval = AppHost.tap(scrollTo(manage, "队员请假审批"), "队员请假审批");
        Activity info = clickRow(approval, R.id.lv, "队员：王队员");
        // 驳回 opens a dialog that asks for a reason before anything is sent.
        AppHost.tap(info, "驳回");
        Dialog reject = ShadowDialog.getLatestDialog();
        reject.findViewById(R.id.okTv).performClick();
        // OK with an empty reason only shows a toast; the stored Status stays "1", so no request
        // changed it.
        assertEquals("请输入驳回理由！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", leave("L13-01").get("Status").getAsString());

        ((EditText) reject.findViewById(R.id.contentEt)).setText("节前人手紧张");
        reject.findViewById(R.id.okTv).performClick();
        // follow runs the request and any screen change the OK tap set off before the status is
        // read.
        AppHost.follow(info);
        assertEquals("3", leave("L13-01").get("Status").getAsString());

        approval = AppHost.back(info);
        // One of the two seeded pending leaves has been rejected, so one is left.
        assertEquals("当前有 1 名队员的请假正在走审批流程", text(approval, R.id.topTitleTv));
        Activity history = AppHost.tap(approval, "队员历史请假");
        // The rejected leave starts five days ahead; as above, the history list moves to the next
        // month when that day crosses the month's end.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 5);
        if (start.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            history = AppHost.tap(history, "下月");
        }
        Activity record = clickRow(history, R.id.lv, "队员：王队员");
        assertEquals(MemberLeaveRecordInfoActivity.class, record.getClass());
        // AppHost.screen(record) is the failure message, so a failed lookup reports what the
        // screen showed.
        assertNotNull(AppHost.screen(record), AppHost.find(record.getWindow().getDecorView(), "驳回原因：节前人手紧张"));
    }

    /** Scrolls the functions of the 管理 tab, as a user does, until this one shows. */
    private static Activity scrollTo(Activity main, String item) {
        // The first RecyclerView with a grouped adapter in the window is taken as the grid of
        // functions.
        RecyclerView functions = functions(main.getWindow().getDecorView());
        // It scrolls one viewport height at a time, at most 20 times. It returns even if the item
        // never shows, and the caller's tap then fails.
        for (int i = 0; i < 20 && AppHost.find(functions, item) == null; i++) {
            functions.scrollBy(0, functions.getHeight());
        }
        return main;
    }

    private static RecyclerView functions(View view) {
        // Depth-first search; the first match in child order wins.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GroupedRecyclerViewAdapter) {
            return (RecyclerView) view;
        }
        // A view that is not a ViewGroup skips the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = functions(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject leave(String id) throws Exception {
        // The first stored row in the "leaves" table whose ID equals the given id.
        return AppHost.server().store.first("leaves", l -> id.equals(l.get("ID").getAsString()));
    }

    private static String text(Activity screen, int id) {
        // The cast assumes the id names a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the OK of the confirmation dialog shown last. */
    private static void confirm(Activity screen) throws Exception {
        // Assumes the last dialog shown is the confirmation and has an okTv.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppHost.follow(screen);
    }

    /** The position of the list's row (as its adapter makes it) that holds this text. */
    private static int position(Activity screen, int list, String text) {
        ListView lv = screen.findViewById(list);
        // Rows are built with a null convertView, so rows scrolled out of view are searched as
        // well; the first match wins.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) {
                return i;
            }
        }
        // The screen dump in the message shows what the list held when no row matched.
        throw new AssertionError("no row with " + text + " on " + AppHost.screen(screen));
    }

    private static View row(Activity screen, int list, String text) {
        ListView lv = screen.findViewById(list);
        // The row is built anew, so it is not the view shown on screen; only its contents and
        // wired listeners are reliable.
        return lv.getAdapter().getView(position(screen, list, text), null, lv);
    }

    /** Taps the row of the list that holds this text, and follows the app. */
    private static Activity clickRow(Activity screen, int list, String text) throws Exception {
        ListView lv = screen.findViewById(list);
        int position = position(screen, list, text);
        // performItemClick fires the list's item-click listener with the same position and id a
        // real tap would give.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
        return AppHost.follow(screen);
    }

    private static String texts(View view) {
        // Joins the text of every TextView in the tree depth-first, each followed by '|', e.g.
        // "队员：X|3天|". A phrase that spans two views therefore never matches.
        StringBuilder s = new StringBuilder();
        if (view instanceof TextView) {
            s.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
