/*
 * Checks the captain's team screen, opened from the main screen's checkTeamTv. It asserts the
 * vacancy count, the points with their member counts in brackets, and one member's name with a
 * place. Its 我要招人 button must lead back to the main screen with the recruiting page selected.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // the lists show whole, as on a tall phone
public class RecruitRanksInfoActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void theCaptainsTeamListsItsMembersByPointAndLeadsToRecruiting() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        main.findViewById(R.id.checkTeamTv).performClick();
        Activity team = AppHost.follow(main);

        assertEquals(RecruitRanksInfoActivity.class, team.getClass());
        assertTrue(AppHost.shows(team, "缺编数：3人"));
        assertTrue(AppHost.shows(team, "示例大厦（1）"));
        assertTrue(AppHost.shows(team, "张保安（江苏南京）"));
        assertTrue(AppHost.shows(team, "示例花园小区（3）"));

        // 我要招人 brings the app back to the same main activity rather than to a new screen, and then
        // fragmentVp must stand at page index 3.
        assertEquals(main, AppHost.tap(team, "我要招人"));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.fragmentVp)).getCurrentItem());
    }
}
