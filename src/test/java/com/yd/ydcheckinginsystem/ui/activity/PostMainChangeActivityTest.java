/*
 * Robolectric tests of the main post change screen. In the first, a captain moves a member's main
 * post to the other point through a chain of dialogs. The test then checks the user row in the
 * server's store and the change record, and logs in as that guard to see the new main post on the
 * work tab. The second test searches a name that no member has. The dialogWith and row helpers
 * find whichever shown dialog or list row holds a view or text, so the steps need not track dialog
 * order.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.R;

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
public class PostMainChangeActivityTest {

    @Before
    public void startHost() throws Exception {
        // Each test starts against a freshly restarted server, so the member list and points
        // assert against the same starting data.
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void captainMovesAMembersMainPostWhichTheRecordAndTheGuardsWorkTabShow() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        Activity change = AppHost.tap(AppHost.tap(main, "管理"), "主岗变动");
        // The screen dump doubles as the failure message, so a failing check prints what the
        // screen showed.
        assertTrue(AppHost.screen(change), AppHost.screen(change).contains("[张保安（江苏南京）]"));

        change.findViewById(R.id.changeTv).performClick();
        AppHost.follow(change);
        // The point list sits in a dialog; the member's current point is marked as already held,
        // so the other point's select button is the one tapped.
        RecyclerView points = dialogWith(R.id.rv).findViewById(R.id.rv);
        assertTrue(AppHost.screen(change), AppHost.find(points, "示例大厦（已在该驻点）") != null);
        row(points, "示例花园小区").findViewById(R.id.selTv).performClick();
        // The confirmation is recognised by its srcInfoTv view and confirmed with okTv.
        dialogWith(R.id.srcInfoTv).findViewById(R.id.okTv).performClick();
        AppHost.follow(change);

        TextView hint = dialogWith(R.id.hintInfoTv).findViewById(R.id.hintInfoTv);
        assertEquals("已将张保安主岗变更为示例花园小区", hint.getText().toString());
        // The user row now holds P002, the number of the point that was picked.
        assertEquals("P002", Store.str(AppHost.server().store.first("users", u -> Store.str(u, "userNO").equals("U1001")), "mainPointNO"));
        String record = AppHost.screen(AppHost.tap(change, "历史变更"));
        assertTrue(record, record.contains("[队员姓名：张保安] [原主岗驻点：示例大厦] [变更后驻点：示例花园小区]"));

        ((NewMainActivity) main).exitApp();
        AppHost.follow(main);
        Activity guard = AppHost.logIn("13800000001", "guard123");
        assertTrue(AppHost.screen(guard), AppHost.screen(guard).contains("[我的主岗：示例花园小区]"));
    }

    @Test
    public void searchingANameNoMemberHasSaysSo() throws Exception {
        Activity change = AppHost.tap(AppHost.tap(AppHost.logIn("13800000002", "captain123"), "管理"), "主岗变动");

        ((EditText) change.findViewById(R.id.searchEt)).setText("欧阳");
        AppHost.tap(change, "搜索");

        // A name with no match gives a toast, and the seeded member's row is gone from the list.
        assertEquals("无相关人员", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppHost.find(change.getWindow().getDecorView(), "张保安（江苏南京）"));
    }

    /** The newest dialog showing a view of this id. */
    private static Dialog dialogWith(int id) {
        // Walks the shown dialogs from newest to oldest and skips dismissed ones, so a closed
        // dialog holding the same id is never returned.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        // Fails the test with the id in the message when no showing dialog holds that view.
        throw new AssertionError("no dialog shows the view " + id);
    }

    /** The shown row of a list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no \"" + text + "\" in the list");
    }
}
