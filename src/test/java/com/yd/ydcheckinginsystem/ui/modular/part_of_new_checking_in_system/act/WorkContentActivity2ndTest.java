/*
 * Tests the work content screen at patrol point P1801 and what it stores. A guard picks the patrol
 * work type, scans a position code read from the "stub.scan" system property, marks an anomaly and
 * must add a photo before the check is stored. A code that matches no position of the point leaves
 * the screen in place with the server's message. A captain reads the stored checks through the
 * inspection query. The helpers find a shown dialog fragment by type and tap a view inside the
 * list row that shows a given text.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.act.ViewInspectionReportActivity2nd;
import com.yd.ydcheckinginsystem.ui.modular.work_pic.activity.WorkPhotos;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubhost.AppHost;

/** Work content and patrols at the patrol point P1801. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WorkContentActivity2ndTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void clearDevices() {
        // The scan code is a JVM-wide property, so it is cleared together with WorkPhotos after
        // each test.
        System.clearProperty("stub.scan");
        WorkPhotos.clear();
    }

    /** The shown dialog fragment of a type on a screen. */
    static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        // Returns the first current fragment of the type; it fails with a screen dump when none is
        // shown.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + AppHost.screen(activity));
    }

    /** Taps the view of id `id` in the list row that shows `text`. */
    static Activity tapInRow(Activity activity, String text, int id) throws Exception {
        View view = AppHost.find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + AppHost.screen(activity));
        }
        // Climbs to the row view that is the direct child of the RecyclerView, so the id is looked
        // up in the row that shows the text.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
        return AppHost.follow(activity);
    }

    @Test
    public void scannedPositionWithAnAnomalyIsStoredWithItsPhotoAndShowsInThePatrolDetail() throws Exception {
        Activity main = AppHost.logIn("13818000001", "patrol123");
        Intent intent = new Intent(main, WorkContentActivity2nd.class).putExtra("pointNo", "P1801").putExtra("pointName", "示例物流园");
        Activity work = AppHost.follow(AppHost.start(intent));
        // The screen opens with the work type dialog; option2 sets the work type that the next
        // assertion sees as 巡查.
        dialog(work, com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog.AdjustTheNatureOfWorkDialog2nd.class)
                .getView().findViewById(R.id.option2).performClick();
        AppHost.follow(work);
        assertTrue(AppHost.screen(work), AppHost.screen(work).contains("[工作性质：巡查]"));
        assertTrue(AppHost.screen(work), AppHost.screen(work).contains("[全天巡逻路线]"));

        // The code must be set before the click, because the scan reads it when it starts.
        System.setProperty("stub.scan", "XJ18-101");
        work.findViewById(R.id.submitInspectionReportContainer).performClick();
        Activity confirm = AppHost.follow(work);
        assertEquals(ConfirmWorkContentActivity.class, confirm.getClass());
        // Marking this item as abnormal makes the results dialog show 有异常.
        tapInRow(confirm, "灭火器是否在有效期内", R.id.markIv);
        confirm.findViewById(R.id.commitTv2).performClick();
        // Lets the results dialog commit before it is looked up.
        AppHost.settle();
        View results = dialog(confirm, com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog.SubmitWorkResultsAndAbnormalSituationDialog.class).getView();
        assertTrue(AppHost.find(results, "有异常") != null);
        WorkPhotos.cameraAndLocation();
        MyGridView pics = results.findViewById(R.id.picGv);
        WorkPhotos.addNewPhoto(confirm, pics);
        // The adapter builds a new cell for item 0; clicking its delete icon removes the photo
        // just added, leaving the grid without any.
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.delIv).performClick();
        results.findViewById(R.id.commitTv).performClick();
        AppHost.settle();
        // Without a photo the commit is refused with 请上传图片！, and no check with an addTime is
        // stored.
        assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.server().store.rows("patrol_checks", c -> c.has("addTime")).isEmpty());
        // The photo is added again and a note is written, so the second commit goes through.
        WorkPhotos.addNewPhoto(confirm, pics);
        ((EditText) results.findViewById(R.id.et)).setText("消防通道灭火器过期");
        results.findViewById(R.id.commitTv).performClick();
        AppHost.follow(confirm);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> checks = AppHost.server().store.rows("patrol_checks", c -> c.has("addTime"));
        assertEquals(1, checks.size());
        // The one stored check belongs to position 18101, and its picture URL starts with the
        // shown inspection task prefix for U1801.
        assertEquals(18101, checks.get(0).get("positionId").getAsInt());
        assertTrue(checks.get(0).get("pic").getAsString().startsWith("https://yderp.cos.ap-shanghai.myqcloud.com/inspectionTask_U1801_"));

        // The work screen is refreshed and its list expanded so the position row is laid out
        // before it is tapped.
        AppHost.tap(work, "刷新");
        AppHost.tap(work, "展开");
        Activity detail = tapInRow(work, "1号仓库 - 1层 - 消防通道", R.id.checkTv);
        assertEquals(PatrolDetailActivity.class, detail.getClass());
        String shown = AppHost.screen(detail);
        // The detail must show the note, the marked item, the anomaly and the patrol member with
        // their place.
        assertTrue(shown, shown.contains("[消防通道灭火器过期]") && shown.contains("[灭火器是否在有效期内]") && shown.contains("[有异常]")
                && shown.contains("[巡检队员：王巡逻(安徽合肥)]"));
    }

    @Test
    public void codeOfNoPositionOfThePointShowsTheServersMessage() throws Exception {
        Activity main = AppHost.logIn("13818000001", "patrol123");
        Intent intent = new Intent(main, WorkContentActivity2nd.class).putExtra("pointNo", "P1801").putExtra("pointName", "示例物流园");
        // The device turns while the work type dialog shows: the new screen asks again.
        Activity work = AppHost.turn(AppHost.follow(AppHost.start(intent)));
        dialog(work, com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.dialog.AdjustTheNatureOfWorkDialog2nd.class)
                .getView().findViewById(R.id.option2).performClick();
        AppHost.follow(work);

        System.setProperty("stub.scan", "XJ99-999");
        // XJ99-999 matches no position of the point.
        work.findViewById(R.id.submitInspectionReportContainer).performClick();

        // follow returns the same screen, so nothing was started, and the toast carries the
        // server's message.
        assertEquals(work, AppHost.follow(work));
        assertEquals("无效的巡查点二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captainFindsTheStoredPatrolChecksThroughTheInspectionQuery() throws Exception {
        Activity main = AppHost.logIn("13818000002", "leader123");
        ViewPager tabs = main.findViewById(R.id.fragmentVp);
        // Page 1 of the main pager holds the captain's query entries; it is followed so it is laid
        // out before tapping.
        tabs.setCurrentItem(1);
        AppHost.follow(main);

        Activity query = AppHost.tap(main, "巡检查询");
        assertEquals(InspectionQueryActivity.class, query.getClass());
        Activity report = AppHost.tap(query, "示例物流园");
        assertEquals(ViewInspectionReportActivity2nd.class, report.getClass());
        assertTrue(AppHost.screen(report), AppHost.screen(report).contains("[全天巡逻路线]"));

        Activity detail = tapInRow(report, "1号仓库 - 2层 - 配电房", R.id.checkTv);
        // The detail shows the note of a check that the seed data already holds.
        assertTrue(AppHost.screen(detail), AppHost.screen(detail).contains("[配电房一切正常]"));
    }
}
