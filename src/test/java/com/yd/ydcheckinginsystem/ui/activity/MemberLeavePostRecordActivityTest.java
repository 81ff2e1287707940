package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MemberLeavePostRecordActivityTest {

    /**
     * Set by openNewRecordOfTodaysClass; the first test replaces it with the screen that going
     * back returns to.
     */
    private Activity records;
    private Activity choose;

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void captainAddsARecordWithAStandInAndDeletesOne() throws Exception {
        Activity info = openNewRecordOfTodaysClass();
        // 10:40 to 11:10 lies inside the class's 08:00 to 20:00 hours, so the server accepts it.
        pick(info, R.id.startTimeTv, 10, 40);
        pick(info, R.id.endTimeTv, 11, 10);
        info.findViewById(R.id.selMemberTv).performClick();
        Activity standIns = AppHost.follow(info);
        clickItem(standIns, standIns.findViewById(R.id.gv1), "王队员（安徽合肥）");
        AppHost.back(standIns);
        assertEquals("王队员（安徽合肥）", ((TextView) info.findViewById(R.id.selMemberTv)).getText().toString());
        ((EditText) info.findViewById(R.id.memoEt)).setText("去医务室");
        AppHost.tap(info, "提交");
        confirm(info);

        // The new row is found by its memo, the only field unique to it.
        JsonObject added = AppHost.server().store.first("post_leaves", r -> "去医务室".equals(r.get("Memo").getAsString()));
        assertEquals("S13-02", added.get("ScheduleID").getAsString());
        assertEquals("U1301", added.get("substituteUserNO").getAsString());
        // Two backs lead from the form through the class-choosing screen to the record list.
        records = AppHost.back(AppHost.back(info));
        ListView lv = records.findViewById(R.id.contentLayout);
        // Two seeded records and the one just added.
        assertEquals(3, lv.getAdapter().getCount());

        // Deletes the seeded record PL13-02 (15:00 to 15:20 of the same class).
        View row = lv.getAdapter().getView(position(lv, "离岗开始时间：" + today("yyyy/MM/dd") + "   15:00"), null, lv);
        // The row comes fresh from the adapter, so the delete button works only through the
        // listener getView sets.
        row.findViewById(R.id.btnTv).performClick();
        confirm(records);
        assertEquals("删除离岗记录成功！", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.server().store.first("post_leaves", r -> "PL13-02".equals(r.get("ID").getAsString())));
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void missingTimesGetTheCodesMessageAndTimesOutsideTheClassTheServers() throws Exception {
        Activity info = openNewRecordOfTodaysClass();
        ((EditText) info.findViewById(R.id.memoEt)).setText("去医务室");
        AppHost.tap(info, "无人替岗");
        AppHost.tap(info, "提交");
        confirm(info);
        // The form refuses the submit with this toast while no time is chosen.
        assertEquals("请选择离岗时间！", ShadowToast.getTextOfLatestToast());

        // 19:50 to 20:30 runs past the class's 20:00 end, so the server refuses it with the
        // message below.
        pick(info, R.id.startTimeTv, 19, 50);
        pick(info, R.id.endTimeTv, 20, 30);
        AppHost.tap(info, "提交");
        confirm(info);
        assertEquals("离岗时间须在班次时间08:00-20:00之内", ShadowToast.getTextOfLatestToast());
        // The store still holds its seeded 3 rows, so neither submit added one.
        assertEquals(3, AppHost.server().store.rows("post_leaves", r -> true).size());
    }

    /**
     * From the old main screen (nothing opens it: started by its intent) through 队长管理 to the
     * post-leave records of today at 示例花园小区, then 新增 for 赵队员's class of today.
     */
    private Activity openNewRecordOfTodaysClass() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        // MainActivity is started by an explicit intent; follow brings it up before its 队长管理 entry
        // is tapped.
        Activity captain = AppHost.tap(AppHost.follow(AppHost.start(new Intent(main, MainActivity.class))), "队长管理");
        records = clickItem(captain, captain.findViewById(R.id.gv), "队员离岗登记");
        assertEquals("示例花园小区", ((TextView) records.findViewById(R.id.pointTv)).getText().toString());
        // Two seeded records show before any is added.
        assertEquals(2, ((ListView) records.findViewById(R.id.contentLayout)).getAdapter().getCount());

        choose = AppHost.tap(records, "新增");
        AppHost.tap(choose, "选择人员");
        // The members appear in a dialog, so the item is searched in that dialog's list.
        clickItem(choose, ShadowDialog.getLatestDialog().findViewById(R.id.lv), "赵队员");
        ListView classes = choose.findViewById(R.id.contentLayout);
        // Today's class is matched by its 08:00 start, and its button opens the new-record form.
        classes.getAdapter().getView(position(classes, "开始时间：" + today("yyyy/MM/dd") + " 08:00"), null, classes)
                .findViewById(R.id.btnTv).performClick();
        return AppHost.follow(choose);
    }

    private static String today(String pattern) {
        // Formats today in the default locale and time zone, e.g. "yyyy/MM/dd" gives 2024/03/05.
        return new java.text.SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    /** Taps a time field and chooses HH:mm of today in the picker it opens. */
    private static void pick(Activity screen, int field, int hour, int minute) throws Exception {
        screen.findViewById(field).performClick();
        // settle lets the picker dialog appear before the latest dialog is read.
        AppHost.settle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // The picker holds both a date and a time picker; the date is set to today so only the
        // time varies.
        AppHost.find(picker.getWindow().getDecorView(), DatePicker.class)
                .updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        TimePicker clock = AppHost.find(picker.getWindow().getDecorView(), TimePicker.class);
        clock.setHour(hour);
        clock.setMinute(minute);
        // The positive button commits the choice to the field.
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHost.follow(screen);
    }

    /** Taps the OK of the confirmation dialog shown last. */
    private static void confirm(Activity screen) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppHost.follow(screen);
    }

    /** Taps the shown item of a list or grid that holds this text, and follows the app. */
    private static Activity clickItem(Activity screen, AdapterView<?> list, String text) throws Exception {
        // Climbs from the matched text view to the list's direct child, because getPositionForView
        // expects a child of the list. Only items laid out on screen can be found this way.
        View item = AppHost.find(list, text);
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        return AppHost.follow(screen);
    }

    /** The position of the list's row (as its adapter makes it) that holds this text. */
    private static int position(ListView lv, String text) {
        // Builds each row from the adapter with a null convertView, so rows out of view are
        // searched too; the first match wins.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static String texts(View view) {
        // Joins every TextView's text depth-first with '|' after each, so a match must sit inside
        // one view's text.
        StringBuilder s = new StringBuilder();
        if (view instanceof TextView) {
            s.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }
}
