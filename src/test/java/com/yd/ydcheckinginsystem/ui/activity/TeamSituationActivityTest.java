/*
 * Robolectric tests of a captain's views of the team. The first opens the team situation screen
 * from the manage tab, checks members grouped by point with their status, and opens one member's
 * profile. It then scrolls to a later point to see a member lent out, switches to the support
 * staff list and back, and filters by a name. The second starts the ranks point screen with two
 * points as an intent extra and opens one point. It files an early call-back for a support member
 * through a remark dialog, a confirmation and a date picker, then checks the screen and the stored
 * record. The helpers search view trees and adapters for a date picker or a row by its text.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.PointInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import stubhost.AppHost;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // the manage tab's function grid shows whole, as on a tall phone
public class TeamSituationActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void captainSeesMembersAndSupportStaffByPointAndAMembersInfo() throws Exception {
        // Logs in as a different captain, whose points are the ones asserted below.
        Activity main = AppHost.tap(AppHost.logIn("13815000002", "captain123"), "管理");
        main.findViewById(R.id.checkTeamInfoTv).performClick();
        Activity team = AppHost.follow(main);

        assertEquals(TeamSituationActivity.class, team.getClass());
        String members = AppHost.screen(team);
        // Each member's status follows the name after a dash, and the screen dump brackets every
        // text, so whole labels are matched.
        assertTrue(members, members.contains("[示例工业园]") && members.contains("[孙保安（山东济南）-在岗] [周保安（河南郑州）-休息]"));
        ((View) AppHost.find(team.findViewById(R.id.recyclerViewLeft), "孙保安（山东济南）-在岗").getParent())
                .findViewById(R.id.checkInfoTv).performClick();
        Activity info = AppHost.follow(team);

        assertEquals(PersonInfoActivity.class, info.getClass());
        String profile = AppHost.screen(info);
        for (String field : new String[] {"[姓名：孙保安]", "[所在驻点：示例工业园]", "[性别：男]", "[出生年月：1992/03]",
                "[保安员证]", "[BA1503001]", "[消防设施操作员证]", "[工作单位：济南某物业公司]", "[工作单位：南京某酒店]"}) {
            assertTrue(profile, profile.contains(field));
        }
        // Backing out of the profile returns to the team screen for the next steps.
        info.onBackPressed();
        AppHost.follow(info);

        ((RecyclerView) team.findViewById(R.id.recyclerViewLeft)).scrollToPosition(2);
        AppHost.follow(team);
        members = AppHost.screen(team);
        assertTrue(members, members.contains("[示例商业街]") && members.contains("[郑保安（安徽六安）-请假]")
                && members.contains("[冯保安（江西南昌）-已调配支援]"));
        team.findViewById(R.id.rightContainer).performClick();
        AppHost.follow(team);
        View support = team.findViewById(R.id.recyclerViewRight);
        assertNotNull(AppHost.find(support, "冯保安（江西南昌）-在岗"));
        assertNotNull(AppHost.find(support, "等待调回"));

        // Switches back to the members list, since the search filters the left list.
        team.findViewById(R.id.leftContainer).performClick();
        ((EditText) team.findViewById(R.id.searchEt)).setText("周");
        team.findViewById(R.id.searchIv).performClick();
        ((RecyclerView) team.findViewById(R.id.recyclerViewLeft)).scrollToPosition(0);
        AppHost.follow(team);
        View left = team.findViewById(R.id.recyclerViewLeft);
        assertNotNull(AppHost.find(left, "周保安（河南郑州）-休息"));
        assertNull(AppHost.find(left, "孙保安（山东济南）-在岗"));
    }

    @Test
    public void ranksPointPageCallsSupportStaffBackEarly() throws Exception {
        Activity main = AppHost.logIn("13815000002", "captain123");
        ArrayList<PointInfo> points = new ArrayList<>();
        // The two points go in under the "pointInfos" extra, the same way the adjustment test
        // passes them.
        for (String[] p : new String[][] {{"P1501", "示例物流园"}, {"P1503", "示例商业街"}}) {
            PointInfo point = new PointInfo();
            point.setPointNO(p[0]);
            point.setPointName(p[1]);
            points.add(point);
        }
        Activity ranks = AppHost.start(new Intent(main, RanksPointInfoActivity.class).putParcelableArrayListExtra("pointInfos", points));
        // Opens the point screen by tapping the row that shows the first point's name.
        Activity point = tapItem(ranks, ranks.findViewById(R.id.lv), "示例物流园");

        String staff = AppHost.screen(point);
        // The staff list holds members who can ask for an early return and one whose request was
        // already made.
        for (String person : new String[] {"[吴保安（江苏南通）]", "[周保安（河南郑州）]", "[孙保安（山东济南）]",
                "[冯保安（江西南昌）]", "[申请提前调回原驻点]", "[陈保安（湖北武汉）]", "[已申请提前调回原驻点]"}) {
            assertTrue(staff, staff.contains(person));
        }
        AppHost.tap(point, "申请提前调回原驻点");
        // The request dialog is kept in a variable because later dialogs stack above it, and its
        // views are read again after they close.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.remarkEt)).setText("原驻点缺人");
        // Tapping the time field first brings up a dialog confirmed with okTv, and only then the
        // date picker.
        dialog.findViewById(R.id.ranksTimeTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppHost.follow(point);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based like DatePicker's, so pickDate passes Calendar.MONTH
        // through unchanged.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickDate(picker, tomorrow);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // Only a prefix is compared, so the field may carry more text after the date.
        assertTrue(((TextView) dialog.findViewById(R.id.ranksTimeTv)).getText().toString().startsWith(
                new java.text.SimpleDateFormat("yyyy/MM/dd").format(tomorrow.getTime())));
        dialog.findViewById(R.id.okTv).performClick();
        AppHost.follow(point);

        // After submitting, no member offers the request button any more.
        assertTrue(AppHost.screen(point), !AppHost.screen(point).contains("[申请提前调回原驻点]"));
        // The stored call-back for the member carries the remark typed into the dialog.
        assertEquals("原驻点缺人", Store.str(AppHost.server().store.first("transfer_backs",
                b -> Store.str(b, "userNO").equals("U1507")), "memo"));
    }

    /** Sets the date picker of the picker dialog to this day. */
    private static void pickDate(AlertDialog picker, Calendar day) {
        // Expects the dialog to hold a DatePicker; if none is found, null comes back and
        // updateDate throws a NullPointerException.
        DatePicker date = findDatePicker(picker.getWindow().getDecorView());
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private static DatePicker findDatePicker(View view) {
        // Depth-first search in child order: the first DatePicker found wins, and null means the
        // tree has none.
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findDatePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of a list that shows this text, as a finger on its row would. */
    private static Activity tapItem(Activity activity, AdapterView<?> list, String text) throws Exception {
        // Builds each row from the adapter instead of reading laid-out children, so items off
        // screen are found too; the click gets that fresh row, its position and the adapter's id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHost.find(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return AppHost.follow(activity);
            }
        }
        // Fails naming the text when no item in the adapter shows it.
        throw new AssertionError("no \"" + text + "\" in the list");
    }
}
