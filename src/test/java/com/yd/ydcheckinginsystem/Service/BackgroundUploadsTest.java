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
import java.time.LocalDate;
import java.time.ZoneId;

import stubhost.AppHost;
import stubserver.Store;

/** Job 8: the background uploads: the position during a class (AppStatusService), the action log (UploadActionLogService). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadsTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
        System.setProperty(LocationClient.PROPERTY, "32.060255,118.796877");
    }

    @After
    public void noLocation() {
        System.clearProperty(LocationClient.PROPERTY);
    }

    @Test
    public void positionDuringAClassIsStoredForTheUser() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");

        // As a check-in at a post without tasks does: upload the position until the class (S1101, tomorrow 08:00-20:00) ends.
        long classEnd = LocalDate.now(ZoneId.systemDefault()).plusDays(1).atTime(20, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        AppStatusService.saveUploadData(main, "S1101", classEnd);
        AppHost.settle();

        JsonObject row = AppHost.server().store.first("check_coordinates", c -> "S1101".equals(Store.str(c, "schedule_id")));
        assertNotNull(row);
        assertEquals("U1001", Store.str(row, "add_user_no"));
        assertEquals("32.060255", Store.str(row, "coordinate_x"));
        assertEquals("118.796877", Store.str(row, "coordinate_y"));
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
        for (int i = 0; i < 100 && log.exists(); i++) {
            Thread.sleep(100);
        }

        assertFalse(log.exists());
        try (InputStream in = new URL("https://" + BuildConfig.BUCKET + ".cos.ap-shanghai.myqcloud.com/" + log.getName()).openStream()) {
            assertArrayEquals(written, in.readAllBytes());
        }
    }
}
