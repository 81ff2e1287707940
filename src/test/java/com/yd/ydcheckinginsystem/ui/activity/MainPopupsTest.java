/*
 * Checks the pop-ups the main tabs show right after login and what their buttons change on the
 * stub server. The cases are a guard's notice and invalid-check-in dialog, the notice after the
 * screen turns, a captain's achievement score, and a user whose phone dialog comes before the
 * rewards and the notice. popup finds dialogs by searching the activity's fragments for a showing
 * DialogFragment of a given type. dialogWith searches Robolectric's shown plain dialogs for one
 * that holds a view id. The effects are read back from the server through Store rows.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static com.yd.ydcheckinginsystem.ui.activity.LoginBranchesTest.code;
import static com.yd.ydcheckinginsystem.ui.activity.LoginBranchesTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.dialog.InputMobileDialogFragment;
import com.yd.ydcheckinginsystem.ui.modular.notice.dialog.AnnouncementPopupWindowDialog;
import com.yd.ydcheckinginsystem.ui.modular.recruit.dialog.RecruitRewardLogDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;
import stubserver.Store;

/** The pop-ups of the main tabs after login, and what their buttons do. */
@RunWith(RobolectricTestRunner.class)
public class MainPopupsTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /** The shown dialog of the main screen's dialog fragment of this type, or null. */
    static Dialog popup(Activity main, Class<? extends DialogFragment> type) {
        // Returns the first fragment of this type whose dialog exists and is showing. A fragment
        // whose dialog is missing or closed is skipped, and null comes back if none is left.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    /** The shown plain dialog holding this view id, or null. */
    static Dialog dialogWith(int id) {
        // getShownDialogs lists dialogs that were shown at some point, so isShowing filters out
        // closed ones; the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        // The id must name a TextView inside the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void guardSeesTheNewNoticeAndAcknowledgesTheInvalidCheckIn() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");

        // Both pop-ups are open at once after login: the notice as a dialog fragment, and the
        // invalid check-in as a plain dialog found by its postInfoTv.
        Dialog notice = popup(main, AnnouncementPopupWindowDialog.class);
        assertEquals("冬季防火安全通知", text(notice, R.id.titleTv));
        Dialog invalid = dialogWith(R.id.postInfoTv);
        assertEquals("原因：考勤照片模糊，无法识别本人", text(invalid, R.id.memoTv));
        assertEquals("驻点：示例大厦", text(invalid, R.id.pointNameTv));

        // OK on the invalid-check-in dialog marks check CW009 on the server: its TagAlertConfirm
        // becomes "1".
        invalid.findViewById(R.id.okTv).performClick();
        notice.findViewById(R.id.closeIv).performClick();
        AppHost.follow(main);

        assertFalse(invalid.isShowing() || notice.isShowing());
        assertEquals("1", Store.str(AppHost.server().store.first("checks", c -> "CW009".equals(Store.str(c, "ID"))), "TagAlertConfirm"));
    }

    @Test
    public void turningTheScreenWhileTheNoticeShowsClosesTheRestoredCopy() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        assertNotNull(popup(main, AnnouncementPopupWindowDialog.class));

        // The old instance must be destroyed and a new one in front.
        FragmentActivity turned = (FragmentActivity) AppHost.turn(main);

        assertTrue(turned != main && main.isDestroyed());
        // The copy the system restores, without its notices, closes.
        assertEquals(0, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AnnouncementPopupWindowDialog).count());
    }

    @Test
    public void captainOpensTheAchievementScore() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");

        // The captain's first dialog holds scanScoreTv. Tapping it opens the score dialog and sets
        // IsRead to "1" on score CS001.
        dialogWith(R.id.scanScoreTv).findViewById(R.id.scanScoreTv).performClick();
        AppHost.follow(main);

        Dialog score = dialogWith(R.id.totalScoreTv);
        assertEquals("92.5分", text(score, R.id.totalScoreTv));
        assertEquals("排名 3", text(score, R.id.rankingTv));
        assertEquals("1", Store.str(AppHost.server().store.first("captain_scores", s -> "CS001".equals(Store.str(s, "Id"))), "IsRead"));
    }

    @Test
    public void phoneDialogBindsThePhoneThenRewardsThenNoticesAreShown() throws Exception {
        Activity main = AppHost.logIn("13811000004", "popup123");
        Dialog phone = popup(main, InputMobileDialogFragment.class);
        assertNotNull(phone);
        // While the phone dialog is open, neither the rewards nor the notice is showing yet.
        assertTrue(popup(main, RecruitRewardLogDialog.class) == null && popup(main, AnnouncementPopupWindowDialog.class) == null);

        ((EditText) phone.findViewById(R.id.mobileEt)).setText("13811000014");
        // sendCodeTv makes the server store a code for the new number, which code then reads back.
        phone.findViewById(R.id.sendCodeTv).performClick();
        AppHost.follow(main);
        ((EditText) phone.findViewById(R.id.codeEt)).setText(code("13811000014"));
        phone.findViewById(R.id.okTv).performClick();
        AppHost.follow(main);

        // Binding changes U1104's tel to the new number, after which the rewards dialog appears.
        assertEquals("绑定手机号成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13811000014", Store.str(user("U1104"), "tel"));
        Dialog rewards = popup(main, RecruitRewardLogDialog.class);
        assertNotNull(AppHost.find(rewards.getWindow().getDecorView(), "推荐 赵强 获得专项奖励"));

        // Only after iKnowTv closes the rewards does the notice appear.
        rewards.findViewById(R.id.iKnowTv).performClick();
        AppHost.follow(main);
        assertEquals("冬季防火安全通知", text(popup(main, AnnouncementPopupWindowDialog.class), R.id.titleTv));
    }
}
