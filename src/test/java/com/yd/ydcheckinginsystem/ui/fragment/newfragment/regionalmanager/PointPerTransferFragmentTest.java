/*
 * Runs the personnel transfer flow from the management tab. A regional manager launches a transfer
 * from one point with a supporting point, and a supporting captain then assigns people to it. The
 * store is then checked for the transfer's status and the people's main points. The helpers below
 * wrap each tap with AppHost.follow or settle so the app's work finishes before the next step.
 * dialogWith and tapItem find dialogs and list rows by content, not by position.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // the manage tab's function grid shows whole, as on a tall phone
public class PointPerTransferFragmentTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void managerLaunchesATransferThatTheSupportingCaptainAnswers() throws Exception {
        Activity main = AppHost.logIn("13815000001", "manager123");
        Activity transfer = AppHost.tap(AppHost.tap(main, "管理"), "人员调动");
        // The launch form takes the launcher's own point, the number of people and a start date,
        // in that order, before 下一步.
        click(transfer, R.id.addPerTransferTv);
        click(transfer, R.id.selPointTv);
        tapItem(transfer, dialogWith(R.id.lv).findViewById(R.id.lv), "示例物流园");
        ((EditText) transfer.findViewById(R.id.userCountEt)).setText("2");
        click(transfer, R.id.startDateTv);
        // Choosing the start date first shows a dialog with contentTv; its OK is what opens the
        // time picker.
        dialogWith(R.id.contentTv).findViewById(R.id.okTv).performClick();
        confirmPicker();
        AppHost.tap(transfer, "下一步");

        click(transfer, R.id.selPointTv);
        // The second step picks the supporting point and adds one person, so one of the two
        // requested places is filled at launch.
        tapItem(transfer, dialogWith(R.id.lv).findViewById(R.id.lv), "示例工业园");
        tapItem(transfer, transfer.findViewById(R.id.gv), "点击添加人员");
        tapItem(transfer, transfer.findViewById(R.id.gv), "孙保安");
        assertTrue(AppHost.screen(transfer), AppHost.screen(transfer).contains("[已添加：1]"));
        AppHost.tap(transfer, "提交");
        // The predicate picks out the new transfer by launcher, status "1" and count 2, which
        // keeps other transfers already in the table from matching.
        JsonObject launched = AppHost.server().store.first("transfers", t -> Store.str(t, "AddUserNO").equals("U1501")
                && Store.str(t, "Status").equals("1") && t.get("UserCount").getAsInt() == 2);
        assertEquals("P1502", Store.str(launched, "SupportPointNO"));
        String launcherRecord = AppHost.screen(AppHost.tap(transfer, "历史调动"));
        // The history shows one person in place, the one added while launching.
        assertTrue(launcherRecord, launcherRecord.contains("[人员已到位数：1 名]"));

        ((NewMainActivity) main).exitApp();
        AppHost.follow(main);
        Activity answer = AppHost.tap(AppHost.tap(AppHost.logIn("13815000002", "captain123"), "管理"), "人员调动");
        assertTrue(AppHost.screen(answer), AppHost.screen(answer).contains("[待分配调动任务：2 项]"));
        // Tapping the row that needs 2 people expands it in the expandable list to show who is
        // already assigned.
        tapItem(answer, answer.findViewById(R.id.elv), "人员需求：2名");
        assertTrue(AppHost.screen(answer), AppHost.screen(answer).contains("[示例工业园-孙保安（山东济南）]"));
        tapItem(answer, answer.findViewById(R.id.perLv), "点击添加人员");
        // The picker item's text puts the name and the place on separate lines, so the tapped text
        // includes the newline.
        AppHost.tap(answer, "周保安\n（河南郑州）");
        AppHost.tap(answer, "提交");

        assertEquals("2", Store.str(launched, "Status"));
        // Both people on the transfer now have P1501 as their main point.
        for (String userNO : new String[] {"U1503", "U1504"}) {
            assertEquals("P1501", Store.str(AppHost.server().store.first("users", u -> Store.str(u, "userNO").equals(userNO)), "mainPointNO"));
        }
        assertTrue(AppHost.screen(answer), AppHost.screen(answer).contains("[正在执行的调动：3 项]"));
        Activity record = AppHost.tap(answer, "历史调动");
        tapItem(record, record.findViewById(R.id.lv), "人员已到位数：2 名");
        // Opening the finished record shows the assigned person without a 提交 button.
        assertTrue(AppHost.screen(record), AppHost.shows(record, "示例工业园-孙保安（山东济南）") && !AppHost.shows(record, "提交"));
    }

    @Test
    public void captainFillsOneOfSeveralEmptyPlaces() throws Exception {
        // The seeded transfer needs 3 people; it is fetched before the captain acts on it.
        JsonObject seeded = AppHost.server().store.first("transfers", t -> Store.str(t, "MobilizationLogID").equals("PM15-02"));
        Activity answer = AppHost.tap(AppHost.tap(AppHost.logIn("13815000002", "captain123"), "管理"), "人员调动");
        tapItem(answer, answer.findViewById(R.id.elv), "人员需求：3名");
        tapItem(answer, answer.findViewById(R.id.perLv), "点击添加人员");
        AppHost.tap(answer, "周保安\n（河南郑州）");
        AppHost.tap(answer, "提交");

        // Status becomes "2" after one person is added, even though the transfer asked for three.
        assertEquals("2", Store.str(seeded, "Status"));
        assertEquals("U1504", Store.str(seeded.getAsJsonArray("Users").get(0).getAsJsonObject(), "UserNO"));
    }

    @Test
    public void launchWithoutAPointIsRefused() throws Exception {
        Activity transfer = AppHost.tap(AppHost.tap(AppHost.logIn("13815000001", "manager123"), "管理"), "人员调动");
        click(transfer, R.id.addPerTransferTv);

        // Pressing 下一步 before any point is chosen is refused with a toast, and the form stays on
        // its first step.
        AppHost.tap(transfer, "下一步");

        assertEquals("请选择驻点！", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the view of this id, as a finger would, and lets the app run. */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Follow lets any screen or dialog opened by the click appear before the caller looks for
        // it.
        AppHost.follow(activity);
    }

    /** Confirms the shown time picker at the time it offers (now), so the transfer is this month's. */
    private static void confirmPicker() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling after the picker lets the chosen time reach the form before the next tap.
        AppHost.settle();
    }

    /** The newest shown dialog with a view of this id. */
    private static Dialog dialogWith(int id) {
        // Searches from the newest dialog back and skips dismissed ones that are still in the
        // shown list; if none has the view, the test fails with the id.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows the view " + id);
    }

    /** Taps the item of a list or grid whose text starts with this, as a finger on its row would. */
    private static void tapItem(Activity activity, AdapterView<?> list, String text) throws Exception {
        // Following first lets the adapter hold the loaded rows before they are counted.
        AppHost.follow(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row only to match its text; the first
            // match is clicked with that row, its position and its adapter id.
            View row = list.getAdapter().getView(i, null, list);
            if (startsWith(row, text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppHost.follow(activity);
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the list of " + AppHost.screen(activity));
    }

    /**
     * Searches depth-first through nested groups, so text in any descendant of the row counts as a
     * match.
     */
    private static boolean startsWith(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (startsWith(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
