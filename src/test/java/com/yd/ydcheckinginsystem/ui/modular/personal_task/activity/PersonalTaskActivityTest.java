/*
 * Drives the personal-task screens end to end under Robolectric as a logged-in guard. The main
 * screen's 去完成 opens the task list, whose open tab is checked for which tasks it shows before one
 * task is opened. The same list is then switched to closed tasks, and a closed task is followed
 * through its footprint screen to the check screen of its feedback entry. Each step hands the
 * activity returned by AppHost to the next, so every assertion rests on the data the server holds
 * after the restart in startHost.
 */
package com.yd.ydcheckinginsystem.ui.modular.personal_task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.AppHost;

/** The guard's personal tasks, open and closed, and a closed task's log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PersonalTaskActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void openTasksFromTheWorkTabThenAClosedTaskWithItsResultAndLog() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        Activity tasks = AppHost.tap(main, "去完成");
        assertEquals(PersonalTaskActivity.class, tasks.getClass());
        String open = AppHost.screen(tasks);
        // The open tab must show both open tasks and not the closed one; the screen text is passed
        // as the failure message, so a miss prints everything that was shown.
        assertTrue(open, open.contains("[巡查大门岗监控是否正常]") && open.contains("[检查大门岗消防器材]") && !open.contains("[整理岗亭物品]"));
        Activity task = AppHost.tap(tasks, "检查大门岗消防器材");
        assertTrue(AppHost.screen(task), AppHost.screen(task).contains("[任务内容：检查大门岗消防器材]"));

        // The closed radio button reloads the list inside the same activity, so the app is
        // followed on tasks itself before the closed task is tapped.
        tasks.findViewById(R.id.closeRb).performClick();
        AppHost.follow(tasks);
        Activity closed = AppHost.tap(tasks, "整理岗亭物品");
        String result = AppHost.screen(closed);
        // The footprint label carries its count of 3 on a second line, which is why the expected
        // text holds a newline.
        assertTrue(result, result.contains("[当前任务结果：笑着关闭]") && result.contains("[任务完成情况：已完成]")
                && result.contains("[回复内容：已整理完毕]") && result.contains("[任务足迹》\n(3)]"));
        Activity history = AppHost.tap(closed, "任务足迹》\n(3)");
        assertEquals(HistoryTaskItemActivity.class, history.getClass());
        View feedback = AppHost.find(history.getWindow().getDecorView(), "任务反馈");
        // Climbs from the 任务反馈 text to the row that sits directly under the RecyclerView, because
        // checkTv is looked up within that one row; if the text were not found, feedback would be
        // null and the loop would throw.
        while (!(feedback.getParent() instanceof RecyclerView)) {
            feedback = (View) feedback.getParent();
        }
        feedback.findViewById(R.id.checkTv).performClick();
        Activity log = AppHost.follow(history);

        assertEquals(CheckTaskActivity.class, log.getClass());
        assertTrue(AppHost.screen(log), AppHost.screen(log).contains("[回复内容：已整理完毕]"));
    }
}
