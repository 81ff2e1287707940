/*
 * Covers checking in and out from the Work tab: the check-in area map, the face step, the stored
 * check with its photo and coordinates, the early check-out remark, simulated check-in, and the
 * info dialog of the older main screen. Before each test the server is restarted, permissions are
 * granted, the camera seeding is applied, and schedule S12-01 is made to start five minutes
 * earlier. As a result a check-in is due and a check-out counts as early. The location reaches the
 * app through the stub.location system property as "latitude,longitude,place name", and results
 * are read back from the server's store.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.CheckInSeed;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.CheckingLocalMapActivity;
import com.yd.ydcheckinginsystem.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import stubhost.AppHost;
import stubserver.Store;

/** Check in and out on 工作, the check-in area map, simulated check-in, the check-in info dialog. */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentCheckInTest {

    /**
     * This fix lies inside the area polygon asserted in the map test (longitudes 120.58 to
     * 120.584, latitudes 31.29 to 31.294), so the normal check-in is allowed.
     */
    private static final String AT_THE_POINT = "31.292,120.582,示例物流园东门";

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
        CheckInSeed.cameraSees();
        // S12-01 of 赵考勤 at 示例物流园 started 5 minutes ago.
        CheckInSeed.startsAt("S12-01", CheckInSeed.now().minusMinutes(5), 8);
    }

    @Test
    public void checkInAtThePointStoresTheCheckWithPhotoAndPlace() throws Exception {
        System.setProperty("stub.location", AT_THE_POINT);
        Activity main = AppHost.logIn("13812000001", "check123");

        Activity map = AppHost.tap(main, "上班");
        Activity face = AppHost.tap(map, "考勤打卡");
        // The face step's 开始 returns to the very main activity the check-in started from.
        assertEquals(main, AppHost.tap(face, "开始"));

        List<JsonObject> checks = checksOf("S12-01");
        assertEquals(1, checks.size());
        // Type "1" marks a check-in; the early check-out test expects "2".
        assertEquals("1", Store.str(checks.get(0), "type"));
        // The stored coordinate is longitude first, the reverse of the property's order:
        // 31.292,120.582 becomes 120.582,31.292.
        assertEquals("120.582,31.292", Store.str(checks.get(0), "CheckCoordinate"));
        String photo = Store.str(checks.get(0), "Photo");
        assertTrue(photo, photo.startsWith("https://yderp.cos.ap-shanghai.myqcloud.com/320200199201011201_"));
        // Fetching the stored photo URL and getting bytes back shows the picture itself was
        // uploaded, not only its address.
        assertTrue(new URL(photo).openStream().readAllBytes().length > 0);
        assertEquals("上班考勤成功！", dialogText(R.id.msgTv));
        // Once the check-in is stored, the 上班 button is disabled, so a second check-in cannot be
        // started from the same screen.
        assertFalse(AppHost.find(main.getWindow().getDecorView(), "上班").isEnabled());
    }

    @Test
    public void mapShowsThePointsAreaAndAFixOutsideItOffersOnlyTheOffsiteCheck() throws Exception {
        // 31.302,120.602 lies north and east of the area's corners, so this fix is outside it.
        System.setProperty("stub.location", "31.302,120.602,示例商务楼");
        Activity main = AppHost.logIn("13812000001", "check123");

        Activity map = AppHost.tap(main, "上班");

        assertEquals(CheckingLocalMapActivity.class, map.getClass());
        List<Overlay> overlays = ((MapView) map.findViewById(R.id.mapView)).getMap().getOverlays();
        // The area polygon is expected as the first overlay and the device's marker as the last,
        // so both lookups depend on this drawing order.
        PolygonOptions area = (PolygonOptions) overlays.get(0).getOptions();
        assertEquals("[120.58/31.29, 120.584/31.29, 120.584/31.294, 120.58/31.294]", area.getPoints().stream()
                .map(p -> p.longitude + "/" + p.latitude).collect(Collectors.toList()).toString());
        MarkerOptions fix = (MarkerOptions) overlays.get(overlays.size() - 1).getOptions();
        assertEquals(120.602, fix.getPosition().longitude, 1e-9);
        // Outside the area the normal check-in button is disabled and the offsite check button is
        // shown instead.
        assertFalse(map.findViewById(R.id.checkingTv).isEnabled());
        assertEquals(View.VISIBLE, map.findViewById(R.id.wpdkTv).getVisibility());
    }

    @Test
    public void earlyCheckOutIsRefusedWithoutARemarkAndStoredWithOne() throws Exception {
        System.setProperty("stub.location", AT_THE_POINT);
        Activity main = AppHost.logIn("13812000001", "check123");

        AppHost.tap(main, "下班");
        // The class seeded in startHost began only five minutes ago, so checking out now counts as
        // early and asks for a remark.
        assertEquals("还未到下班时间，提前下班需填写备注", dialogText(R.id.msgTv));
        Dialog remark = ShadowDialog.getLatestDialog();
        // Submitting an empty remark only raises the toast; the single stored row below carries
        // the remark typed afterwards.
        remark.findViewById(R.id.submitTv).performClick();
        assertEquals("请填写提前下班备注！", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.remarkEt)).setText("家中有急事");
        remark.findViewById(R.id.submitTv).performClick();
        // After a remark is accepted the app opens the map, and follow returns that map activity
        // for the face step.
        Activity map = AppHost.follow(main);
        AppHost.tap(AppHost.tap(map, "考勤打卡"), "开始");

        List<JsonObject> checks = checksOf("S12-01");
        assertEquals(1, checks.size());
        assertEquals("2", Store.str(checks.get(0), "type"));
        assertEquals("家中有急事", Store.str(checks.get(0), "Memo"));
        assertEquals("下班考勤成功！", dialogText(R.id.msgTv));
    }

    @Test
    public void simulatedCheckInTakesAFaceCheck() throws Exception {
        Activity main = AppHost.logIn("13812000001", "check123");

        // Simulated check-in is reached from the Mine tab, and its face step returns to the
        // simulated screen rather than to main.
        Activity simulated = AppHost.tap(AppHost.tap(main, "我的"), "模拟考勤");
        Activity face = AppHost.tap(simulated, "确认");
        assertEquals(simulated, AppHost.tap(face, "开始"));

        // This result dialog uses the platform's message view, unlike the check dialogs that use
        // msgTv.
        assertEquals("模拟考勤通过！", dialogText(android.R.id.message));
        JsonObject faceCheck = CheckInSeed.row("face_checks", "userNO", "U1201");
        assertTrue(Store.str(faceCheck, "Photo").startsWith("https://yderp.cos.ap-shanghai.myqcloud.com/320200199201011201_"));
    }

    @Test
    public void checkInInfoDialogShowsTheClassAndWhereTheUserIs() throws Exception {
        System.setProperty("stub.location", AT_THE_POINT);
        Activity main = AppHost.logIn("13812000001", "check123");
        // Starts the older MainActivity on top of the main screen that logIn returned, and follows
        // to it.
        Activity old = AppHost.start(new Intent(main, MainActivity.class));
        old = AppHost.follow(old);

        AppHost.tap(old, "上班");

        DialogFragment info = (DialogFragment) ((FragmentActivity) old).getSupportFragmentManager()
                .findFragmentByTag("CheckingInInfoDialogFragment");
        View view = info.getView();
        JsonObject s = CheckInSeed.row("schedules", "ScheduleID", "S12-01");
        // The expected text is built from the seeded schedule row, so it holds whatever start and
        // end times the seeding produced.
        assertEquals(Store.str(s, "start") + "-" + Store.str(s, "end") + "\n白班\n示例物流园",
                ((TextView) view.findViewById(R.id.contentTv)).getText().toString());
        assertEquals("示例物流园东门\n示例物流园东门", ((TextView) view.findViewById(R.id.nowLocationTv)).getText().toString());
        // Because the fix lies inside the area, the dialog's check-in button is enabled.
        assertTrue(view.findViewById(R.id.ciTv).isEnabled());
    }

    private static List<JsonObject> checksOf(String scheduleId) throws Exception {
        return AppHost.server().store.rows("checks", c -> scheduleId.equals(Store.str(c, "ScheduleID")));
    }

    /**
     * Reads only the most recently shown dialog, so it must be called right after the dialog under
     * test appears.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
