/*
 * Tests work photos under Robolectric against a stub server restarted before each test. In one
 * test, a photo taken by the on-duty patrol guard is stored with the user, address and
 * coordinates, uploaded, listed under today's date and opened in a preview. In the other, a
 * location picked on the map screen is handed back to the camera screen. WorkPhotos feeds the
 * camera and location through system properties, and the @After method clears them.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WorkPicMainActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void clearDevices() {
        WorkPhotos.clear();
    }

    @Test
    public void photoTakenOnDutyIsUploadedWithItsPlaceThenListedAndPreviewed() throws Exception {
        WorkPhotos.cameraAndLocation();
        Activity camera = WorkPhotos.openCamera();
        assertEquals(WorkPicTakePictureActivity.class, camera.getClass());
        Activity photos = WorkPhotos.takePicture(camera);

        assertEquals(WorkPicMainActivity.class, photos.getClass());
        // Only stored rows that have a shotTime field are counted, and taking one picture must
        // leave exactly one.
        List<JsonObject> stored = AppHost.server().store.rows("work_photos", p -> p.has("shotTime"));
        assertEquals(1, stored.size());
        JsonObject photo = stored.get(0);
        assertEquals("U1801", photo.get("userNO").getAsString());
        assertEquals(WorkPhotos.ADDRESS, photo.get("address").getAsString());
        // The location property is given as latitude,longitude,address, but the app stores
        // longitude first: "32.102,118.702" becomes "118.702,32.102".
        assertEquals("118.702,32.102", photo.get("longitudeLatitude").getAsString());
        String url = "https://yderp.cos.ap-shanghai.myqcloud.com/" + photo.get("fileName").getAsString();
        // getResponseCode sends a GET; a 200 shows a file was uploaded under the stored fileName.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());
        // The list header is today's date in yyyy/MM/dd, in the default time zone, followed by the
        // count in full-width parentheses.
        assertTrue(AppHost.screen(photos), AppHost.screen(photos).contains("[" + today + "（1）]"));

        photos.findViewById(R.id.rv).findViewById(R.id.picIv).performClick();
        Activity preview = AppHost.follow(photos);

        assertEquals(WorkPicPreviewActivity.class, preview.getClass());
        assertEquals(url, ((WorkPicPreviewActivity) preview).picUrls.get(0));
        // The preview receives four URLs in all, with the new photo's URL first.
        assertEquals(4, ((WorkPicPreviewActivity) preview).picUrls.size());
    }

    @Test
    public void adjustedLocationIsFoundOnTheMapAndShownOnTheCamera() throws Exception {
        WorkPhotos.cameraAndLocation();
        Activity camera = WorkPhotos.openCamera();
        // The property changes only after the camera has opened, so the new address can come only
        // from the lookup on the location screen.
        System.setProperty("stub.location", "32.102,118.702,示例物流园北门");

        camera.findViewById(R.id.adjustLocFl).performClick();
        Activity location = AppHost.follow(camera);
        assertEquals(WorkPicLocationActivity.class, location.getClass());
        location.findViewById(R.id.dinweiIv).performClick();
        AppHost.follow(location);
        assertEquals("示例物流园北门", ((TextView) location.findViewById(R.id.addressTv)).getText().toString());
        location.findViewById(R.id.okTv).performClick();
        // okTv sets the result that is handed back to the camera, and its coordinates are
        // longitude first as well.
        assertEquals("118.702,32.102", Shadows.shadowOf(location).getResultIntent().getStringExtra("longitudeLatitude"));

        // follow passes the finished location screen's result to the camera that asked for it and
        // returns the camera as the front screen.
        assertEquals(camera, AppHost.follow(location));
        assertEquals("示例物流园北门", ((TextView) camera.findViewById(R.id.addressTv)).getText().toString());
    }
}
