/*
 * Tests the overtime pages of MainNewActivity for a captain. The activity is started straight from
 * an intent with pageType 1 and the captain's points from PointAdjustmentActivityTest. One test
 * fills the new-application form step by step, checking each validation toast, and then finds the
 * stored row in the list and on its info page. The other changes a seeded application's status on
 * the server, then shows that only the one still awaiting review can be deleted. tapItem, click
 * and pickTime each end with settle so the next step sees the result.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubhost.AppHost;
import stubserver.Store;

/**
 * Overtime in MainNewActivity, which nothing opens with its overtime pages: started by its
 * intent (tall screen, so the lists show all their rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MainNewActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    private static Activity openOvertime() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        // Carries pageType 1 and the captain's point list under pointInfos; the activity is then
        // followed to the screen in front.
        Intent intent = new Intent(main, MainNewActivity.class).putExtra("pageType", 1)
                .putParcelableArrayListExtra("pointInfos", PointAdjustmentActivityTest.captainsPoints());
        return AppHost.follow(AppHost.start(intent));
    }

    private static View shown(Activity activity, String text) {
        return AppHost.find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row showing text in a list (of the screen or of a dialog under root). */
    private static void tapItem(View root, String text) throws Exception {
        View view = AppHost.find(root, text);
        assertNotNull("no \"" + text + "\"", view);
        // Climbs from the found text to the view that sits directly in the AdapterView, because
        // getPositionForView and performItemClick need that row view, not a view inside it.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // Passes the adapter's id for that position, as a real tap would.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        AppHost.settle();
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppHost.settle();
    }

    /** Sets the open time picker to HH:00 on the day `day` days from today and confirms it. */
    private static void pickTime(int day, int hour) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // plusDays rolls over month ends. LocalDate counts months 1 to 12 and DatePicker from 0,
        // hence the minus one.
        LocalDate date = LocalDate.now().plusDays(day);
        AppHost.find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        TimePicker time = AppHost.find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    @Test
    public void captainAppliesOvertimeForAMemberAndTheListAndItsInfoShowIt() throws Exception {
        Activity screen = openOvertime();

        // The screen dump is the failure message. 4.5 hours is the total on the row whose
        // application is OT14-02 in the other test.
        assertNotNull(AppHost.screen(screen), shown(screen, "总工时：4.5 小时"));
        // The pending applications OT14-01 and OT14-02, each once.
        assertEquals(2, MessageCenterActivityTest.rows(screen));

        // Each early 提交 reports the first missing field, starting with the point.
        AppHost.tap(screen, "添加新的申请");
        AppHost.tap(screen, "提交");
        assertEquals("请选择驻点！", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.selPointTv);
        // The point list is a DialogFragment tagged SelectItemDialogFragment, so its rows are
        // searched in that dialog's window.
        DialogFragment choice = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("SelectItemDialogFragment");
        tapItem(choice.getDialog().getWindow().getDecorView(), "示例大厦");
        // addPersonTv adds a person row; its selPersonTv opens a staff list on the screen itself.
        click(screen, R.id.addPersonTv);
        click(screen, R.id.selPersonTv);
        tapItem(screen.getWindow().getDecorView(), "张保安（江苏南京）");
        click(screen, R.id.startDateTv);
        // Dismissing the picker without confirming leaves the start time unset, which the next 提交
        // reports.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppHost.tap(screen, "提交");
        assertEquals("请选择加班开始时间！", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.startDateTv);
        // 18:00 to 21:00 tomorrow, which the form shows as 3.0 hours.
        pickTime(1, 18);
        click(screen, R.id.endDateTv);
        pickTime(1, 21);
        // The memo is still empty here; the check is that the form shows 工时：3.0 小时 worked out from
        // the two times.
        AppHost.tap(screen, "提交");
        assertNotNull(shown(screen, "工时：3.0 小时"));
        ((EditText) screen.findViewById(R.id.memoEt)).setText("周末活动");
        AppHost.tap(screen, "提交");
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        // The stored row is found by its memo and must carry the chosen point's number, P001.
        JsonObject stored = AppHost.server().store.first("overtime_applications", a -> Store.str(a, "Memo").equals("周末活动"));
        assertEquals("P001", Store.str(stored, "PointNO"));
        // searchIv lists the applications again, where the new one totals 3.0 hours and opens its
        // info page.
        click(screen, R.id.searchIv);
        assertNotNull(shown(screen, "总工时：3.0 小时"));
        tapItem(screen.getWindow().getDecorView(), "总工时：3.0 小时");
        assertNotNull(shown(screen, "加班申请信息"));
        assertNotNull(shown(screen, "张保安"));
        assertNotNull(shown(screen, "周末活动"));
    }

    /** Taps the delete icon of the row showing text and confirms. */
    private static void delete(Activity screen, String text) throws Exception {
        // Climbs from the text to the nearest ancestor holding a delIv, the row's delete icon,
        // then confirms the alert it opens.
        View row = shown(screen, text);
        while (row.findViewById(R.id.delIv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.delIv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    @Test
    public void anApplicationAwaitingReviewIsDeletedButAReviewedOneIsNot() throws Exception {
        Activity screen = openOvertime();
        // Edits the server's row in place: the test treats Status "2" as reviewed, so deleting
        // OT14-01 (the 2.0-hour row) must be refused.
        JsonObject reviewed = AppHost.server().store.first("overtime_applications", a -> Store.str(a, "OvertimeApplicationID").equals("OT14-01"));
        reviewed.addProperty("Status", "2");

        delete(screen, "总工时：2.0 小时");
        assertEquals("只有等待审核的申请可以删除", ShadowToast.getTextOfLatestToast());
        // The refused delete leaves Status as it was.
        assertEquals("2", Store.str(reviewed, "Status"));

        delete(screen, "总工时：4.5 小时");
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // A successful delete of OT14-02 leaves its row in the store with Status "4".
        assertEquals("4", Store.str(AppHost.server().store.first("overtime_applications",
                a -> Store.str(a, "OvertimeApplicationID").equals("OT14-02")), "Status"));
    }
}
