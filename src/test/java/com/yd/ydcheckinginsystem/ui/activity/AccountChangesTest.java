/*
 * Robolectric flows through the 我的 tab. The password change first rejects a wrong old password. It
 * then logs the user out and stores the new password's hash. The phone change passes through the
 * face-check screen and refuses a number already bound to another user. It then moves the login to
 * the new number. Typing, clicks, user rows and SMS codes use LoginBranchesTest's helpers.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static com.yd.ydcheckinginsystem.ui.activity.LoginBranchesTest.click;
import static com.yd.ydcheckinginsystem.ui.activity.LoginBranchesTest.code;
import static com.yd.ydcheckinginsystem.ui.activity.LoginBranchesTest.type;
import static com.yd.ydcheckinginsystem.ui.activity.LoginBranchesTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;
import stubserver.Store;

/** Change password and change phone number from 我的. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangesTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /** Shows the 我的 tab (the last) and taps one of its items. */
    static Activity openMine(Activity main, String item) throws Exception {
        ViewPager tabs = main.findViewById(R.id.fragmentVp);
        // 我的 is the pager's last page, so its index is the page count minus one; pending UI work
        // is settled before the item is looked up.
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        AppHost.settle();
        return AppHost.tap(main, item);
    }

    @Test
    public void changePasswordChecksTheOldOneAndAsksToLogInAgain() throws Exception {
        Activity change = openMine(AppHost.logIn("13800000001", "guard123"), "密码修改");
        assertEquals(ChangePasswordActivity.class, change.getClass());

        type(change, "nowPwdEt", "guard000");
        type(change, "newPwdEt", "guard789");
        type(change, "affNewPwdEt", "guard789");
        // A wrong old password keeps the change screen open and explains itself in a toast.
        assertEquals(ChangePasswordActivity.class, click(change, "saveBtn").getClass());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        type(change, "nowPwdEt", "guard123");
        Activity login = click(change, "saveBtn");

        assertEquals(LoginActivity.class, login.getClass());
        // A successful change logs out, which clears the application's user.
        assertNull(((MyApplication) login.getApplication()).user);
        // The store keeps the MD5 of the password, so the new password is compared as a hash.
        assertEquals(AppUtil.MD5("guard789"), Store.str(user("U1001"), "pwdMd5"));
        assertEquals(NewMainActivity.class, AppHost.logIn("13800000001", "guard789").getClass());
    }

    @Test
    public void changePhoneNumberMovesTheLoginToTheNewNumber() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        Activity face = openMine(main, "手机号修改");
        assertEquals(FaceCheckingActivity.class, face.getClass());
        // The face check itself (CheckWork.aspx) is the check-in's part: here it passes.
        face.setResult(FaceCheckingActivity.RESULT_CODE_CHECKING_OK);
        face.finish();
        Activity change = AppHost.follow(face);
        assertEquals(ChangePhoneNumActivity.class, change.getClass());

        type(change, "mobileEt", "13800000002");
        click(change, "sendCodeTv");
        type(change, "codeEt", code("13800000002"));
        click(change, "commitTv");
        // A number bound to someone else brings up a dialog that names the holder; OK closes it
        // and leaves the screen open for another number.
        Dialog taken = ShadowDialog.getLatestDialog();
        assertNotNull(AppHost.find(taken.getWindow().getDecorView(), "该手机号已被\n李队长 绑定\n请换一个手机号绑定"));
        taken.findViewById(R.id.okTv).performClick();

        type(change, "mobileEt", "13811000011");
        click(change, "sendCodeTv");
        type(change, "codeEt", code("13811000011"));
        click(change, "commitTv");
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        Activity login = AppHost.follow(change);

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("13811000011", Store.str(user("U1001"), "tel"));
        // After the change, the old number no longer logs in, while the same password works with
        // the new number.
        assertEquals(LoginActivity.class, AppHost.logIn("13800000001", "guard123").getClass());
        assertEquals(NewMainActivity.class, AppHost.logIn("13811000011", "guard123").getClass());
    }
}
