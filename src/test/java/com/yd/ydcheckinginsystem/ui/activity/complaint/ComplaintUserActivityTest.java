/*
 * Robolectric tests of the complaint flow as a guard. One attaches a picture and submits, then
 * checks the stored row and that the stored picture URL serves back the same bytes. It goes on to
 * open the complaint list and the detail, and follows the picture to the viewer. The other submits
 * blank content and checks nothing new is stored. The picture is written to a temp file whose path
 * goes in the "stub.picture" property, and an After step clears it.
 */
package com.yd.ydcheckinginsystem.ui.activity.complaint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ComplaintUserActivityTest {

    /** A small PNG, as the picture chosen in the picture selector. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4oaGBFTEMLQkAgl1GARdiiXUAAAAASUVORK5CYII=");

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void forgetPicture() {
        // Clearing the property keeps a later test from picking up this test's file.
        System.clearProperty("stub.picture");
    }

    private static void tapItem(AdapterView<?> list, int position) throws Exception {
        // Uses the laid-out child at the position, so the item must be on screen; settle lets the
        // work started by the click finish.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppHost.settle();
    }

    @Test
    public void complaintWithAPictureIsStoredListedAndReadWithThePictureServedBack() throws Exception {
        Path picture = Files.createTempFile("complaint", ".png");
        Files.write(picture, PICTURE);
        System.setProperty("stub.picture", picture.toString());
        Activity main = AppHost.logIn("13800000001", "guard123");
        Activity add = AppHost.tap(main, "投诉与建议");
        assertEquals(ComplaintAddActivity.class, add.getClass());

        // Tapping the first cell of the picture grid adds the stub picture to the complaint.
        tapItem((GridView) add.findViewById(R.id.picGv), 0);
        ((EditText) add.findViewById(R.id.contentEt)).setText("夜班岗亭空调坏了");
        AppHost.tap(add, "提交");
        // Submitting asks for confirmation, given with okTv.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppHost.follow(add);

        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JsonObject stored = AppHost.server().store.first("complaints", c -> c.get("Memo").getAsString().equals("夜班岗亭空调坏了"));
        assertEquals("U1001", stored.get("userNO").getAsString());
        String url = stored.getAsJsonArray("Pics").get(0).getAsString();
        // Reads the picture back through its URL and compares every byte with what was written.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(PICTURE, served.readAllBytes());
        }

        AppHost.tap(main, "我的");
        Activity list = AppHost.tap(main, "我的投诉");
        assertEquals(ComplaintUserActivity.class, list.getClass());
        // The list also shows an older complaint; the first row opened is the new one, as its
        // detail text proves.
        assertTrue(AppHost.shows(list, "宿舍热水器坏了一周还没修。"));
        tapItem((AdapterView<?>) list.findViewById(R.id.lv), 0);
        Activity info = AppHost.follow(list);
        assertEquals(ComplaintInfoActivity.class, info.getClass());
        assertTrue(AppHost.shows(info, "夜班岗亭空调坏了"));
        assertTrue(AppHost.shows(info, "待处理"));
        tapItem((GridView) info.findViewById(R.id.picGv), 0);
        // Tapping the detail's picture opens a viewer whose intent carries the URL list, with the
        // stored URL first.
        assertEquals(url, AppHost.follow(info).getIntent().getStringArrayListExtra("PIC_URL_LIST").get(0));
    }

    @Test
    public void emptyComplaintIsRefusedBeforeAnyRequest() throws Exception {
        Activity add = AppHost.tap(AppHost.logIn("13800000001", "guard123"), "投诉与建议");
        ((EditText) add.findViewById(R.id.contentEt)).setText("  ");
        AppHost.tap(add, "提交");

        assertEquals("请输入投诉内容！", ShadowToast.getTextOfLatestToast());
        // The guard still has just the two complaints that existed before, so the blank submit
        // stored nothing.
        assertEquals(2, AppHost.server().store.rows("complaints", c -> c.get("userNO").getAsString().equals("U1001")).size());
    }
}
