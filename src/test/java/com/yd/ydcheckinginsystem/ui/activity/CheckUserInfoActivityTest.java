/*
 * Tests the personal-info check reached from the prompt shown after login, and the scan button.
 * The first test confirms once with nothing ticked and expects a refusal. It then ticks every yes
 * button and confirms again, expecting the user marked as checked and four confirmed rows. The
 * second test scans an unknown text and expects a toast with no new screen. The tall screen lets
 * the expandable list lay out all its rows, which the loop over its children relies on.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;

import com.yd.ydcheckinginsystem.CheckInSeed;
import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;
import stubserver.Store;

/** Checking the personal info the prompt on 工作 asks for, and scanning a code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CheckUserInfoActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void confirmingEveryInfoItemStoresTheAnswersAndEndsThePrompt() throws Exception {
        Activity main = AppHost.logIn("13812000002", "check123");
        // Several dialogs can be showing; the prompt is the one that has a noTv button, and okTv
        // accepts it.
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.noTv) != null).findFirst().get();
        prompt.findViewById(R.id.okTv).performClick();
        Activity info = AppHost.follow(main);
        assertEquals(CheckUserInfoActivity.class, info.getClass());
        assertTrue(AppHost.shows(info, "320400199303031202"));

        confirm(info);
        assertEquals("有信息尚未核对完成，请核对完成后再提交！", ShadowToast.getTextOfLatestToast());
        ExpandableListView items = info.findViewById(R.id.userInfoElv);
        // Walks the laid-out children only; rows without a yesRb are skipped.
        for (int i = 0; i < items.getChildCount(); i++) {
            View yes = items.getChildAt(i).findViewById(R.id.yesRb);
            if (yes != null) {
                yes.performClick();
            }
        }
        confirm(info);

        assertEquals("数据提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertEquals("1", Store.str(CheckInSeed.row("users", "userNO", "U1202"), "is_Check_UserInfo"));
        // Each of the four items must be stored for this user with Status 1.
        assertEquals(4, AppHost.server().store.rows("user_info_checks",
                a -> "U1202".equals(Store.str(a, "userNO")) && "1".equals(Store.str(a, "Status"))).size());
    }

    @Test
    public void scannedTextGoesToTheVisitorCodeCheck() throws Exception {
        // This is the text the scan hands back to the app.
        System.setProperty("stub.scan", "VISITOR-A");
        Activity main = AppHost.logIn("13812000001", "check123");

        // Tapping 扫码 ends on the same main activity, so no new screen opened.
        assertEquals(main, AppHost.tap(main, "扫码"));

        assertEquals("无效的访客码！", ShadowToast.getTextOfLatestToast());
    }

    /** Taps 核对完成 and confirms. */
    private static void confirm(Activity info) throws Exception {
        // Each confirm taps 核对完成, accepts the alert's positive button, and then follows whatever
        // the screen starts.
        AppHost.tap(info, "核对完成");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.follow(info);
    }
}
