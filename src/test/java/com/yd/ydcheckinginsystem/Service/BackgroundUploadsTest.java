/*
 * Robolectric tests that run the app against a freshly seeded local server and check what its
 * background work leaves behind. The first test logs in with a fixed location and checks in at a
 * class that started five minutes earlier. It expects a check row and a position row. The second
 * test writes an action-log entry and runs the upload service by hand. It expects the local file
 * to be removed and the uploaded object to match its bytes.
 */
package com.yd.ydcheckinginsystem.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.BuildConfig;
import com.yd.ydcheckinginsystem.CheckInSeed;
import com.yd.ydcheckinginsystem.util.AttendanceLogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubhost.AppHost;
import stubserver.Store;

/** The background uploads: the position during a class (AppStatusService), the action log (UploadActionLogService). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadsTest {

    @Before
    public void startHost() throws Exception {
        // Restarting before each test keeps rows added by an earlier test out of the store.
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void noLocation() {
        // A system property outlives the test, so the location set by one test would otherwise
        // hold for the next.
        System.clearProperty(LocationClient.PROPERTY);
    }

    @Test
    public void checkInAtAPostWithoutTasksStoresTheCheckThenThePosition() throws Exception {
        // Holds latitude, longitude and address in that order; the coordinate_x and coordinate_y
        // assertions expect the first two parts.
        System.setProperty(LocationClient.PROPERTY, "31.292,120.582,示例物流园东门");
        CheckInSeed.cameraSees();
        // S12-09 of 赵考勤 at 园区巡逻 (a post without tasks, inside 示例物流园's area) started 5 minutes ago.
        CheckInSeed.startsAt("S12-09", CheckInSeed.now().minusMinutes(5), 8);
        Activity main = AppHost.logIn("13812000001", "check123");

        CheckInSeed.showClass(main, "S12-09");
        // Each tap returns the screen it leads to, so the three taps chain through starting work,
        // checking in and confirming.
        AppHost.tap(AppHost.tap(AppHost.tap(main, "开始工作"), "考勤打卡"), "开始");

        JsonObject check = CheckInSeed.row("checks", "ScheduleID", "S12-09");
        assertEquals("1", Store.str(check, "type"));
        assertEquals("0", Store.str(check, "IsOffsite"));
        JsonObject row = AppHost.server().store.first("check_coordinates", c -> "S12-09".equals(Store.str(c, "schedule_id")));
        assertNotNull(row);
        assertEquals("U1201", Store.str(row, "add_user_no"));
        assertEquals("31.292", Store.str(row, "coordinate_x"));
        assertEquals("120.582", Store.str(row, "coordinate_y"));
    }

    @Test
    public void actionLogIsUploadedThroughCosAndRemoved() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        AttendanceLogUtil.addLog(main, AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "U1001",
                System.currentTimeMillis(), "1", "S1100", "");
        File log = AttendanceLogUtil.getNowUploadLogFiles(main).get(0);
        byte[] written = Files.readAllBytes(log.toPath());

        // The work tab asks for the upload at each load (enqueueWork); Robolectric's JobScheduler
        // keeps such a job without running it, so the work is run here as the system would.
        Robolectric.buildService(UploadActionLogService.class).create().get().onHandleWork(new Intent());
        // Polls at most 100 times with 100 ms between checks, about ten seconds, because the file
        // may be deleted only after onHandleWork has returned.
        for (int i = 0; i < 100 && log.exists(); i++) {
            Thread.sleep(100);
        }

        assertFalse(log.exists());
        // The object key is the log's file name, so the bytes read back from the bucket must equal
        // those read before the upload.
        try (InputStream in = new URL("https://" + BuildConfig.BUCKET + ".cos.ap-shanghai.myqcloud.com/" + log.getName()).openStream()) {
            assertArrayEquals(written, in.readAllBytes());
        }
    }
}
