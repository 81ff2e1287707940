/*
 * Exercises the login screen against the restarted stub server. A good login reaches
 * NewMainActivity and keeps the user both in MyApplication and in AppConFileUtil. A wrong password
 * shows the server's message. A ten-digit phone number is refused on the device. A later server
 * answer sends the app back to its start. Every test logs in through AppHost.logIn with a phone
 * number and a password.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void seededUserLogsInToTheMainTabsAndIsKept() throws Exception {
        Activity screen = AppHost.logIn("13800000001", "guard123");

        assertEquals(NewMainActivity.class, screen.getClass());
        MyApplication app = (MyApplication) screen.getApplication();
        assertEquals("U1001", app.user.getUserNO());
        assertEquals("U1001", new AppConFileUtil(app).getUserInfo().getUserNO());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        Activity screen = AppHost.logIn("13800000001", "wrong");

        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves no in-memory user behind.
        assertNull(((MyApplication) screen.getApplication()).user);
    }

    @Test
    public void phoneNumberOfTenDigitsIsRefusedBeforeAnyRequest() throws Exception {
        Activity screen = AppHost.logIn("1380000000", "guard123");

        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals("手机号格式不对，请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Shows that no request started: no shown dialog carries the 正在登录... message. Dialogs
        // without android.R.id.message pass.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            assertTrue(message == null || !"正在登录...".contentEquals(message.getText()));
        }
    }

    @Test
    public void answerTenSendsTheAppBackToItsStart() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        // The restart comes after the login, so the next request the main tabs make gets the
        // answer named in this test.
        AppHost.restartServer();

        ViewPager tabs = main.findViewById(R.id.fragmentVp);
        // Moving to the last tab is what makes that request; the app must then be back on
        // LoginActivity with the main screen finishing.
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        Activity screen = AppHost.follow(main);

        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(main.isFinishing());
        assertNull(((MyApplication) screen.getApplication()).user);
        assertNull(new AppConFileUtil(screen).getUserInfo());
    }
}
