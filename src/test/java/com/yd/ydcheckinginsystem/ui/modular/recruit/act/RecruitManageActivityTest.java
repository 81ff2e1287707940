/*
 * Tests the captain's first-interview screens reached from the 招聘 tab, reading and changing
 * recruit_applies rows on the restarted stub server. openManage logs in, opens the manage screen,
 * and hands it to the tests. scan feeds an applicant code through a system property before 扫码 is
 * tapped. giveReason fills the latest dialog and confirms it. status reads an application's Status
 * straight from the server store, so each test checks both the toast and the stored result of an
 * action.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.king.zxing.CaptureActivity;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.recruit.fragment.RecruitMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RecruitManageActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void noScan() {
        // The scanned code travels through a JVM-wide system property, so clearing it after each
        // test keeps one test's code from answering another test's scan.
        System.clearProperty(CaptureActivity.PROPERTY);
    }

    /** The captain's 招聘 tab, 招聘管理: the applications waiting for a first interview. */
    private static Activity openManage() throws Exception {
        Activity main = AppHost.tap(AppHost.logIn("13800000002", "captain123"), "招聘");
        // Searches the attached fragments for the recruit tab and clicks its manage entry. If no
        // RecruitMainFragment is attached, nothing is clicked and the caller's class assertion
        // fails.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof RecruitMainFragment) {
                f.getView().findViewById(R.id.recruitManageFl).performClick();
            }
        }
        return AppHost.follow(main);
    }

    private static boolean shows(View root, String text) {
        return AppHost.find(root, text) != null;
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static String status(String applyID) throws Exception {
        // Takes the first application whose ID matches and returns its Status as a string. For
        // example, RA19-05 reads "1" before it is closed and "5" after it is closed.
        JsonObject apply = AppHost.server().store.first("recruit_applies", a -> a.get("ID").getAsString().equals(applyID));
        return apply.get("Status").getAsString();
    }

    /** Types into the reason dialog and taps 确定. */
    private static void giveReason(Activity screen, String reason) throws Exception {
        // Uses whichever dialog was shown last, so this must run right after the tap that opens
        // the reason dialog; the second call at 159 again fills the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.contentEt)).setText(reason);
        dialog.findViewById(R.id.okTv).performClick();
        AppHost.follow(screen);
    }

    /** Scans an applicant's code from the manage screen. */
    private static Activity scan(Activity manage, String code) throws Exception {
        // The property must be set before 扫码 is tapped, because the scan screen answers with
        // whatever code is set at that moment.
        System.setProperty(CaptureActivity.PROPERTY, code);
        return AppHost.tap(manage, "扫码");
    }

    @Test
    public void theCaptainReadsAnApplicationAndClosesItWithAReason() throws Exception {
        Activity manage = openManage();
        assertEquals(RecruitManageActivity.class, manage.getClass());
        assertTrue(shows(manage, "示例花园小区"));
        Activity info = AppHost.tap(manage, "孙强");
        assertEquals(RecruitPerInfoActivity.class, info.getClass());
        assertTrue(shows(info, "面试驻点：示例大厦"));
        assertTrue(shows(info, "体重：65.00kg"));

        AppHost.tap(info, "关闭面试");
        // A reason of two spaces is refused just like an empty one, and the status stays at "1",
        // so blank text counts as no reason.
        giveReason(info, "  ");
        assertEquals("请输入关闭原因！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", status("RA19-05"));
        giveReason(info, "已在别处入职");

        assertEquals("关闭面试成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertEquals("5", status("RA19-05"));
    }

    @Test
    public void aScannedApplicantOfTwoPointsPassesAtTheChosenOne() throws Exception {
        Activity evaluate = scan(openManage(), "YD19-02");
        assertEquals(PerFirstEvaluateActivity.class, evaluate.getClass());
        assertTrue(shows(evaluate, "姓名：赵大力"));
        assertTrue(shows(evaluate, "专项技能：保安员证、消防设施操作员"));

        AppHost.tap(evaluate, "合格");
        // The choice dialog is taken as the evaluate screen's first fragment; any other fragment
        // added earlier would break this cast.
        DialogFragment choice = (DialogFragment) ((FragmentActivity) evaluate).getSupportFragmentManager().getFragments().get(0);
        ListView points = choice.getDialog().findViewById(R.id.lv);
        // This applicant offers two points, so the list must hold exactly two rows before one is
        // picked by its text.
        assertEquals(2, points.getCount());
        View item = AppHost.find(points, "示例大厦");
        points.performItemClick(item, points.getPositionForView(item), 0);
        AppHost.follow(evaluate);

        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("2", status("RA19-04"));
        // RA002 is checked to stay at "1", showing that the pass changes only the scanned
        // applicant's application, which moves to "2".
        assertEquals("1", status("RA002"));
    }

    @Test
    public void aFailedApplicantNeedsAReasonAndAnUnknownCodeIsRefused() throws Exception {
        Activity manage = openManage();
        Activity evaluate = scan(manage, "YD19-03");
        AppHost.tap(evaluate, "不合格");
        giveReason(evaluate, "");
        assertEquals("请备注不通过的理由！", ShadowToast.getTextOfLatestToast());
        giveReason(evaluate, "身高不符合岗位要求");
        // The code YD19-03 leads to application RA19-05, which the refusal moves to status "4"
        // once a non-empty reason is given.
        assertEquals("4", status("RA19-05"));

        // An unknown code leaves the app on the manage screen, so the tap returns manage itself
        // while an error dialog is shown.
        assertEquals(manage, scan(manage, "YD00-00"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "错误的面试码！"));
    }
}
