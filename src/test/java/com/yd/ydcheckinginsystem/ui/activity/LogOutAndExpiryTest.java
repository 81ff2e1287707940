/*
 * Checks how a guard's session ends. One test logs out through 退出登录. Another has the restarted
 * stub server refuse the saved login at a cold start. A third, for user U1105, still reaches the
 * main tabs. coldStart imitates the process ending: it clears the app's components and its
 * in-memory user, keeps the saved login on disk and launches again. The tests assert whether both
 * MyApplication.user and the user AppConFileUtil saved are gone or kept.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static com.yd.ydcheckinginsystem.ui.activity.AccountChangesTest.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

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

/** 退出登录, and a saved login whose token has expired, at a cold start. */
@RunWith(RobolectricTestRunner.class)
public class LogOutAndExpiryTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /** The app's process ends (its screens and MyApplication.user go, the saved login stays) and it is launched again. */
    static Activity coldStart(Activity running) throws Exception {
        // Only the in-memory user is cleared by hand, as a dead process would lose it.
        // AppConFileUtil's saved login is left for the relaunch to use.
        MyApplication app = (MyApplication) running.getApplication();
        app.clearComponents();
        app.user = null;
        AppHost.settle();
        return AppHost.launch();
    }

    @Test
    public void logOutEndsOnTheLoginScreenWithNoSavedUser() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        openMine(main, "退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logging out takes the confirmation's OK, after which the screen in front must be the
        // login screen.
        confirm.findViewById(R.id.okTv).performClick();
        Activity screen = AppHost.follow(main);

        assertEquals(LoginActivity.class, screen.getClass());
        assertNull(((MyApplication) screen.getApplication()).user);
        assertNull(new AppConFileUtil(screen).getUserInfo());
    }

    @Test
    public void expiredSavedLoginEndsOnTheLoginScreenAtAColdStart() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        // Restarting the server after the login makes the server refuse the saved login that the
        // cold start then sends.
        AppHost.restartServer();

        Activity screen = coldStart(main);

        assertEquals(LoginActivity.class, screen.getClass());
        // showedToast passes if this toast appeared at any point, not only if it was the last one.
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录！"));
        assertNull(((MyApplication) screen.getApplication()).user);
        assertNull(new AppConFileUtil(screen).getUserInfo());
    }

    @Test
    public void savedLoginWithoutOriginPlaceStillStartsOnTheMainTabs() throws Exception {
        Activity main = AppHost.logIn("13811000005", "guard1105");

        Activity screen = coldStart(main);

        assertEquals(NewMainActivity.class, screen.getClass());
        // The user here can only come from the saved login, since coldStart set it to null.
        assertEquals("U1105", ((MyApplication) screen.getApplication()).user.getUserNO());
    }
}
