/*
 * Robolectric test that drives the post time adjustment screens end to end against a restarted
 * stub server. It logs in as a captain, starts the adjustment list with two points passed as an
 * intent extra, and opens the apply screen. There it edits one shift's times through a dialog
 * fragment, then submits three times to walk the effective-date checks before reading what the
 * server stored and what the list and detail screens show. The helpers keep no state; pick and
 * submit each act on the newest dialog Robolectric recorded, so they must run right after the
 * click that opens it.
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
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.ui.dialog.AdjustmentPostTimeDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

import stubhost.AppHost;
import stubserver.Store;

/**
 * Post time adjustment. PointAdjustmentActivity has no opener: started by its intent
 * (tall screen, so the lists show all their rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PointAdjustmentActivityTest {

    @Before
    public void startHost() throws Exception {
        // Runs before each test, so each test starts against a freshly restarted server; the
        // counts asserted below rely on that starting data.
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    private static Activity openAdjustments() throws Exception {
        // The logged-in main screen is the context the intent is built from, and the points go in
        // under the "pointInfos" key because nothing else opens this screen with them.
        Activity main = AppHost.logIn("13800000002", "captain123");
        return AppHost.follow(AppHost.start(new Intent(main, PointAdjustmentActivity.class).putParcelableArrayListExtra("pointInfos", captainsPoints())));
    }

    /** The seeded captain's points, as the screens that open these ones hand them on. */
    static ArrayList<PointInfo> captainsPoints() {
        // Each PointInfo gets only its number and name; every other field keeps its default.
        ArrayList<PointInfo> points = new ArrayList<>();
        for (String[] p : new String[][] {{"P001", "示例大厦"}, {"P002", "示例花园小区"}}) {
            PointInfo point = new PointInfo();
            point.setPointNO(p[0]);
            point.setPointName(p[1]);
            points.add(point);
        }
        return points;
    }

    private static String text(Activity activity, int id) {
        // The cast is unchecked, so the id must name a TextView or a subclass, or a
        // ClassCastException ends the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the open picker (its date to `day` days from today, its time to hour:minute) and confirms. */
    private static void pick(int day, int hour, int minute) throws Exception {
        // Takes the newest AlertDialog Robolectric saw, so the picker must have been opened by the
        // click just before this call.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = AppHost.find(dialog.getWindow().getDecorView(), DatePicker.class);
        // Either picker may be absent: a time-only dialog skips the date step and a date-only
        // dialog skips the time step, so one helper serves both kinds.
        if (date != null) {
            LocalDate wanted = LocalDate.now().plusDays(day);
            // DatePicker months are zero-based while LocalDate's are one-based, hence the minus
            // one; March, month 3, goes in as 2.
            date.updateDate(wanted.getYear(), wanted.getMonthValue() - 1, wanted.getDayOfMonth());
        }
        TimePicker time = AppHost.find(dialog.getWindow().getDecorView(), TimePicker.class);
        if (time != null) {
            time.setHour(hour);
            time.setMinute(minute);
        }
        // Confirming with the positive button and then settling lets the dialog's callback write
        // the chosen value before the caller reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /** Taps 提交 and confirms in the dialog it asks with. */
    private static void submit(Activity apply) throws Exception {
        AppHost.tap(apply, "提交");
        // The confirmation must be the newest dialog and hold okTv; if another dialog is newest,
        // findViewById returns null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppHost.follow(apply);
    }

    @Test
    public void captainAppliesForNewClassTimesFromALaterDayAndSeesItListedAndInDetail() throws Exception {
        Activity adjustments = openAdjustments();
        // The two radio buttons show the number of adjustment requests and of change notices, both
        // two before anything is submitted.
        assertEquals("调整申请：2条", text(adjustments, R.id.rb1));
        assertEquals("变动通知：2条", text(adjustments, R.id.rb2));

        adjustments.findViewById(R.id.toolsTv).performClick();
        Activity apply = AppHost.follow(adjustments);
        // Finds the day shift by its label, then climbs to the parent row so the edit button of
        // that row is clicked and not the first one on screen.
        View white = AppHost.find(apply.getWindow().getDecorView(), "白班 08:00-20:00");
        ((View) white.getParent()).findViewById(R.id.editTimeTv).performClick();
        AppHost.settle();
        // The dialog fragment is looked up by its class's simple name, so it must have been shown
        // with that tag.
        View dialog = ((DialogFragment) ((FragmentActivity) apply).getSupportFragmentManager()
                .findFragmentByTag(AdjustmentPostTimeDialogFragment.class.getSimpleName())).getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.postStartTimeTv).performClick();
        // Day 0 leaves the date at today if a date picker is present; only the hour and minute
        // count here, 07:30 to start and 19:30 to end.
        pick(0, 7, 30);
        dialog.findViewById(R.id.postEndTimeTv).performClick();
        pick(0, 19, 30);
        dialog.findViewById(R.id.okTv).performClick();
        AppHost.settle();
        assertNotNull(AppHost.find(apply.getWindow().getDecorView(), "07:30-19:30"));

        submit(apply);
        // The first submit has no effective date yet and is refused with a toast.
        assertEquals("请选择生效时间！", ShadowToast.getTextOfLatestToast());
        AppHost.tap(apply, "选择日期");
        // Today, zero days ahead, is refused because the date has to fall after today.
        pick(0, 0, 0);
        submit(apply);
        assertEquals("生效时间须在今天之后", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.selDateTv).performClick();
        // Three days ahead passes, and the stored requireDay checked below is that same offset of
        // 3.
        pick(3, 0, 0);
        submit(apply);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        // Reads the new request from the server's store by its id to check the day offset reached
        // the server.
        JsonObject stored = AppHost.server().store.first("post_adjustments", a -> Store.str(a, "ID").equals("PA14-05"));
        assertEquals(3, stored.get("requireDay").getAsInt());
        // The already open list now counts three requests, without being reopened.
        assertEquals("调整申请：3条", text(adjustments, R.id.rb1));

        AdapterView<?> list = adjustments.findViewById(R.id.lv);
        // The first row is the new request; its detail shows the point, the date three days ahead
        // in ISO form, the post and the edited times.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity info = AppHost.follow(adjustments);
        assertEquals(PointAdjustmentInfoActivity.class, info.getClass());
        assertEquals("示例大厦", text(info, R.id.selPointTv));
        assertEquals(LocalDate.now().plusDays(3).toString(), text(info, R.id.selDateTv));
        assertNotNull(AppHost.find(info.getWindow().getDecorView(), "大门岗"));
        assertNotNull(AppHost.find(info.getWindow().getDecorView(), "07:30-19:30"));
    }
}
