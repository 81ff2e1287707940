/*
 * Robolectric tests of what the captain's manage tab and the older main screen offer, and that a
 * guard gets no manage tab. Each test logs in against a restarted server. The captain tests tap
 * items by their text and check which activity class opens, while the work-tab test reads a second
 * captain's removal notice and opens the list of those points. tapItem builds rows from the
 * adapter, so grid items below the fold are found.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.ui.activity.CaptainManageActivity;
import com.yd.ydcheckinginsystem.ui.activity.MainActivity;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.activity.PostMainChangeActivity;
import com.yd.ydcheckinginsystem.ui.activity.SoonRemovePointActivity;
import com.yd.ydcheckinginsystem.ui.activity.TeamSituationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MainManageFragmentTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /**
     * The items are searched on the whole decor view, which needs the tall screen set for this
     * test only.
     */
    @Test
    @Config(qualifiers = "h1600dp") // the tab's function grid shows whole, as on a tall phone
    public void captainsManageTabListsItsItemsAndOpensTheirScreens() throws Exception {
        Activity main = AppHost.tap(AppHost.logIn("13800000002", "captain123"), "管理");

        String tab = AppHost.screen(main);
        // The header counts the captain's managed points, two here.
        assertTrue(tab, tab.contains("[管理驻点   2个]"));
        for (String item : new String[] {"给队员排班", "人员调动", "主岗变动", "队员请假审批", "全队考勤记录", "考勤汇总表"}) {
            assertNotNull(item, AppHost.find(main.getWindow().getDecorView(), item));
        }
        // Each item is tapped by its label and judged only by the class of the screen it opens.
        assertEquals(PostMainChangeActivity.class, AppHost.tap(main, "主岗变动").getClass());
        assertEquals(MainNewActivity.class, AppHost.tap(main, "人员调动").getClass());
    }

    @Test
    public void guardHasNoManageTab() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");

        // Neither the tab label nor a manage item is found on the guard's main screen.
        assertNull(AppHost.find(main.getWindow().getDecorView(), "管理"));
        assertNull(AppHost.find(main.getWindow().getDecorView(), "人员调动"));
    }

    @Test
    public void oldMainScreenShowsTodaysPostsAndOpensCaptainManage() throws Exception {
        Activity newMain = AppHost.logIn("13800000002", "captain123");

        // The older main screen is started straight from the new one and followed until it has
        // loaded.
        Activity main = AppHost.follow(AppHost.start(new Intent(newMain, MainActivity.class)));
        String screen = AppHost.screen(main);
        assertTrue(screen, screen.contains("[示例大厦]") && screen.contains("[巡逻岗]"));
        // Views here are looked up by resource name through AppHost.id rather than by R constants.
        main.findViewById(AppHost.id(main, "dzglTv")).performClick();
        Activity manage = AppHost.follow(main);

        assertEquals(CaptainManageActivity.class, manage.getClass());
        String items = AppHost.screen(manage);
        assertTrue(items, items.contains("[队员离岗登记]") && items.contains("[主岗变更]"));
        assertEquals(TeamSituationActivity.class, tapItem(manage, manage.findViewById(AppHost.id(manage, "gv")), "队伍情况").getClass());
    }

    @Test
    public void workTabOpensTheCaptainsPointsMarkedForRemoval() throws Exception {
        // A different captain, whose two points are both marked for removal.
        Activity main = AppHost.logIn("13815000002", "captain123");
        TextView notice = main.findViewById(AppHost.id(main, "removePointTv"));
        // The notice puts the count between spaces, so the whole text is compared.
        assertEquals("您管理的 2 个驻点即将撤点", notice.getText().toString());

        main.findViewById(AppHost.id(main, "checkRemovePointTv")).performClick();
        Activity screen = AppHost.follow(main);

        assertEquals(SoonRemovePointActivity.class, screen.getClass());
        String list = AppHost.screen(screen);
        assertTrue(list, list.contains("[示例工业园]") && list.contains("[示例商业街]"));
    }

    /** Taps the item of a list or grid that shows this text, as a finger on its row would. */
    private static Activity tapItem(Activity activity, AdapterView<?> list, String text) throws Exception {
        // Calling getView with null builds a fresh row for each item, so items not laid out are
        // still found; the click gets that row, its position and the adapter's id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHost.find(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return AppHost.follow(activity);
            }
        }
        // Fails naming the text when no item in the list or grid shows it.
        throw new AssertionError("no \"" + text + "\" in the list");
    }
}
