/*
 * Robolectric tests of screens around checking in, run against a restarted stub server with the
 * camera and picture stubs set before each test. Two tests clock in offsite: one at a post with
 * tasks, where a reason is required and a picture is attached, and one at a post without tasks.
 * Each sets a stub location, moves a schedule to start five minutes ago, and reads the stored
 * check. A third starts the self check screen by intent, is refused until every item is ticked,
 * then checks the stored self check and the result intent. The fourth files an appeal against a
 * check marked invalid and checks the stored appeal and the waiting label.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.CheckInSeed;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.ui.fragment.CheckingInInfoDialogFragment;
import com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity.CheckingAppealActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubhost.AppHost;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** The offsite-check remark with pictures, the self check, and an appeal against an invalid check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class YdkqRemarkActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
        // The camera and picture stubs are set before any screen opens, and the picture path goes
        // in the "stub.picture" property that the add picture taps below rely on.
        CheckInSeed.cameraSees();
        System.setProperty("stub.picture", CheckInSeed.picture());
    }

    @Test
    public void offsiteCheckInStoresTheRemarkAndPicturesWithTheCheck() throws Exception {
        // Moves schedule S12-01's start to five minutes before now, so the class is under way when
        // the test clocks in.
        CheckInSeed.startsAt("S12-01", CheckInSeed.now().minusMinutes(5), 8);
        // Sets where the stub reports the phone to be, before the login that starts the screens.
        System.setProperty("stub.location", "31.302,120.602,示例商务楼");
        Activity main = AppHost.logIn("13812000001", "check123");
        Activity remark = AppHost.tap(AppHost.tap(main, "上班"), "外派打卡");

        remark.findViewById(R.id.ci_tv).performClick();
        // Checking in before a reason is typed is refused with a toast.
        assertEquals("请输入正确的异地考勤原因", ShadowToast.getTextOfLatestToast());
        // A picture is added before the reason, so the stored check carries a file.
        remark.findViewById(R.id.addIv).performClick();
        AppHost.follow(remark);
        ((EditText) remark.findViewById(R.id.remarkEt)).setText("临时支援示例商务楼");
        remark.findViewById(R.id.ci_tv).performClick();
        // Checking in leads to a screen that is confirmed with 开始.
        AppHost.tap(AppHost.follow(remark), "开始");

        List<JsonObject> checks = AppHost.server().store.rows("checks", c -> "S12-01".equals(Store.str(c, "ScheduleID")));
        // Exactly one check for the schedule shows that the refused first tap stored nothing.
        assertEquals(1, checks.size());
        assertEquals(1, checks.get(0).get("IsOffsite").getAsInt());
        assertEquals("临时支援示例商务楼", Store.str(checks.get(0), "OffsiteReason"));
        String file = checks.get(0).getAsJsonArray("Files").get(0).getAsJsonObject().get("Url").getAsString();
        // Only the start of the stored URL is fixed and the rest of the name varies, hence
        // startsWith.
        assertTrue(file, file.startsWith("https://yderp.cos.ap-shanghai.myqcloud.com/appeal_a_U1201_0_"));
    }

    @Test
    public void offsiteCheckInAtAPostWithoutTasksStoresTheReason() throws Exception {
        // S12-09 of 赵考勤 at 园区巡逻 (a post without tasks, PostType 2), started 5 minutes ago.
        CheckInSeed.startsAt("S12-09", CheckInSeed.now().minusMinutes(5), 8);
        System.setProperty("stub.location", "31.2968,120.5893,示例物流园北侧");
        Activity main = AppHost.logIn("13812000001", "check123");
        // Makes the main screen show S12-09 before its start button is tapped; that button reads
        // 开始工作 here rather than 上班.
        CheckInSeed.showClass(main, "S12-09");
        Activity remark = AppHost.tap(AppHost.tap(main, "开始工作"), "外派打卡");
        ((EditText) remark.findViewById(R.id.remarkEt)).setText("巡查北侧停车场车辆");
        remark.findViewById(R.id.ci_tv).performClick();
        AppHost.tap(AppHost.follow(remark), "开始");

        JsonObject check = CheckInSeed.row("checks", "ScheduleID", "S12-09");
        assertEquals(1, check.get("IsOffsite").getAsInt());
        assertEquals("巡查北侧停车场车辆", Store.str(check, "OffsiteReason"));
    }

    @Test
    public void selfCheckIsStoredForTheClassOnceEveryItemIsTicked() throws Exception {
        Activity main = AppHost.logIn("13812000001", "check123");
        // The schedule bean carries only its id; the intent adds a work flag and list position 0.
        UserScheduleInfo info = new UserScheduleInfo();
        info.setScheduleID("S12-01");
        Intent intent = new Intent(main, CheckingSelfCheckActivity.class)
                .putExtra("userScheduleInfo", info).putExtra("flagWork", CheckingInInfoDialogFragment.FLAG_WORK_SG).putExtra("position", 0);
        Activity selfCheck = AppHost.follow(AppHost.start(intent));

        AppHost.tap(selfCheck, "确定");
        // Confirming before any item is ticked is refused with a toast.
        assertEquals("请完成自检！", ShadowToast.getTextOfLatestToast());
        RecyclerView items = selfCheck.findViewById(R.id.rv);
        // The screen lists three items, and all of them are laid out, so clicking each child ticks
        // every one.
        assertEquals(3, items.getAdapter().getItemCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).findViewById(R.id.cb).performClick();
        }
        AppHost.tap(selfCheck, "确定");

        assertEquals("U1201", Store.str(CheckInSeed.row("self_checks", "ScheduleID", "S12-01"), "userNO"));
        // On success the screen finishes and hands the same schedule back in its result intent.
        assertTrue(selfCheck.isFinishing());
        UserScheduleInfo back = shadowOf(selfCheck).getResultIntent().getParcelableExtra("userScheduleInfo");
        assertEquals("S12-01", back.getScheduleID());
    }

    @Test
    public void appealAgainstAnInvalidCheckIsStoredAndTheListShowsItWaiting() throws Exception {
        // S12-02, whose on-duty check CW12-01 was tagged invalid, starts now: in this month's list.
        CheckInSeed.startsAt("S12-02", CheckInSeed.now(), 8);
        Activity main = AppHost.logIn("13812000001", "check123");
        Activity situation = AppHost.tap(main, "查看");
        // Switches the situation screen to its right-hand side, where this month's list with the
        // invalid check shows.
        situation.findViewById(R.id.switchToRight).performClick();
        AppHost.follow(situation);

        // The label ending in » opens the appeal screen.
        Activity appeal = AppHost.tap(situation, "无效考勤》");
        assertEquals(CheckingAppealActivity.class, appeal.getClass());
        AppHost.tap(appeal, "提交申诉");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Adds a picture in the appeal dialog before typing, as the first offsite test does.
        dialog.findViewById(R.id.addIv).performClick();
        AppHost.follow(appeal);
        ((EditText) dialog.findViewById(R.id.contentEt)).setText("当天下雨戴了雨帽");
        dialog.findViewById(R.id.okTv).performClick();
        AppHost.follow(appeal);
        // A second confirmation follows, and confirming it returns to the situation screen, which
        // is what follow must reach.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        assertEquals(situation, AppHost.follow(appeal));

        JsonObject check = CheckInSeed.row("checks", "ID", "CW12-01");
        // AppealStatus is read with Store.str and compared as the string "1".
        assertEquals("1", Store.str(check, "AppealStatus"));
        assertEquals("当天下雨戴了雨帽", Store.str(check, "AppealMemo"));
        assertTrue(check.getAsJsonArray("AppealFiles").get(0).getAsJsonObject().get("Url").getAsString().contains("appeal_a_U1201_0_"));
        // The situation screen updates in place to show the appeal waiting for review.
        TextView status = (TextView) AppHost.find(situation.getWindow().getDecorView(), "申诉待审核");
        assertTrue(status != null);
    }
}
