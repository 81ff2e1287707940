/*
 * Follows LoginActivity into the other screens it can open after a correct password: first-login
 * password setup, phone verification and new-device confirmation. It also covers the
 * forgotten-password path from the launch screen. The static helpers are shared with other tests.
 * type and click find views by resource name through AppHost.id, code reads the verification code
 * the stub server stored for a phone, user reads a users row, and setPassword completes
 * ForgetPwdActivity. The assertions check both the screens reached and the server's stored rows.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;
import stubserver.Store;

/** The branches LoginActivity takes after a good login, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginBranchesTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /**
     * Finds views by id name, so these helpers work on any screen whose layout uses that name.
     */
    static void type(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(AppHost.id(screen, id))).setText(text);
    }

    static Activity click(Activity screen, String id) throws Exception {
        // Returns the screen in front after the click, which may be a new activity or the same
        // one.
        screen.findViewById(AppHost.id(screen, id)).performClick();
        return AppHost.follow(screen);
    }

    /** The code the server "sent" to the phone (the SMS is the server's console). */
    static String code(String tel) throws Exception {
        // Reads the code from the server's verification_codes table, so no message has to reach a
        // phone. When no row matched, the failure message names the number.
        JsonObject row = AppHost.server().store.first("verification_codes", c -> Store.str(c, "tel").equals(tel));
        assertNotNull("no code for " + tel, row);
        return Store.str(row, "code");
    }

    static JsonObject user(String userNO) throws Exception {
        // The first users row with this userNO; callers read its fields through Store.str.
        return AppHost.server().store.first("users", u -> Store.str(u, "userNO").equals(userNO));
    }

    /** Types the new password twice on ForgetPwdActivity and confirms "密码修改完成". */
    static void setPassword(Activity forgetPwd, String password) throws Exception {
        assertEquals(ForgetPwdActivity.class, forgetPwd.getClass());
        type(forgetPwd, "newPwdEt", password);
        type(forgetPwd, "affirmNewPwdEt", password);
        click(forgetPwd, "commitTv");
        // The completion dialog is the latest dialog and must show 密码修改完成 before its OK is tapped.
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull(AppHost.find(done.getWindow().getDecorView(), "密码修改完成"));
        // The OK id is resolved by name through forgetPwd's resources and then looked up inside
        // the dialog.
        done.findViewById(AppHost.id(forgetPwd, "okTv")).performClick();
        AppHost.follow(forgetPwd);
    }

    @Test
    public void firstLoginSetsAPasswordThatThenLogsIn() throws Exception {
        Activity screen = AppHost.logIn("13811000001", "first123");

        // Here logIn lands on ForgetPwdActivity (setPassword asserts it), so a first login goes
        // straight to setting a password.
        setPassword(screen, "newpass1");

        // Once the password is set, the server's row holds firstLogin "2" and the new password
        // logs in.
        assertEquals("2", Store.str(user("U1101"), "firstLogin"));
        assertEquals(NewMainActivity.class, AppHost.logIn("13811000001", "newpass1").getClass());
    }

    @Test
    public void unverifiedPhoneIsVerifiedByCodeThenAPasswordIsSet() throws Exception {
        Activity verify = AppHost.logIn("13811000002", "verify123");
        assertEquals(VerifyMobileActivity.class, verify.getClass());

        // The code is sent to the number typed here, not the one used to log in, and that new
        // number is the one that later logs in.
        type(verify, "mobileEt", "13811000012");
        click(verify, "sendCodeTv");
        type(verify, "codeEt", code("13811000012"));
        // commitTv on the verification screen leads to ForgetPwdActivity, which setPassword
        // checks.
        setPassword(click(verify, "commitTv"), "verified1");

        assertEquals(NewMainActivity.class, AppHost.logIn("13811000012", "verified1").getClass());
    }

    @Test
    public void loginFromANewDeviceIsConfirmedByCodeAndTheDeviceIsKept() throws Exception {
        Activity change = AppHost.logIn("13811000003", "device123");
        assertEquals(VerifyMobileChangeMobilePhoneActivity.class, change.getClass());

        click(change, "sendCodeTv");
        type(change, "codeEt", code("13811000003"));
        // A correct code goes straight to the main tabs without a password step.
        Activity main = click(change, "commitTv");
        assertEquals(NewMainActivity.class, main.getClass());

        ((NewMainActivity) main).exitApp();
        // Logging in again with the same phone must now reach NewMainActivity directly, not the
        // confirmation screen.
        assertEquals(NewMainActivity.class, AppHost.logIn("13811000003", "device123").getClass());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Activity change = AppHost.logIn("13811000003", "device123");

        click(change, "sendCodeTv");
        // Picks a code certain to differ from the stored one: "111111" if the stored code is
        // "000000", else "000000".
        type(change, "codeEt", "000000".equals(code("13811000003")) ? "111111" : "000000");

        // A wrong code keeps the confirmation screen in front and shows the server's message.
        assertEquals(VerifyMobileChangeMobilePhoneActivity.class, click(change, "commitTv").getClass());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
        Activity login = AppHost.launch();
        Activity verify = AppHost.tap(login, "修改密码");
        assertEquals(VerifyMobileActivity.class, verify.getClass());

        type(verify, "mobileEt", "13800000001");
        click(verify, "sendCodeTv");
        type(verify, "codeEt", code("13800000001"));
        Activity forgetPwd = click(verify, "commitTv");
        type(forgetPwd, "newPwdEt", "guard4");
        // clearNewPwdIv empties the new-password field; this is checked before setPassword types
        // the real one.
        click(forgetPwd, "clearNewPwdIv");
        assertEquals("", ((EditText) forgetPwd.findViewById(AppHost.id(forgetPwd, "newPwdEt"))).getText().toString());
        setPassword(forgetPwd, "guard456");

        // After the reset the old password stays on LoginActivity, the new one reaches the main
        // tabs, and U1001 is the saved user.
        assertEquals(LoginActivity.class, AppHost.logIn("13800000001", "guard123").getClass());
        assertEquals(NewMainActivity.class, AppHost.logIn("13800000001", "guard456").getClass());
        assertEquals("U1001", new AppConFileUtil(login).getUserInfo().getUserNO());
    }
}
