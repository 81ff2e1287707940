/*
 * Tests the app's update check under Robolectric against a stub server restarted before each test.
 * When a newer release is published, launching the app offers the upgrade in an alert, and
 * accepting it downloads the APK and asks the system to install that file. When there is no newer
 * release, 检查更新 on the last tab says so in a toast. The first test publishes the release itself by
 * PUTting bytes to the download URL and adding a versions row, so the offer and the download use
 * only what it put there.
 */
package com.yd.ydcheckinginsystem.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubhost.AppHost;

/** The update check at start and from 检查更新. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void newerVersionIsOfferedAtStartDownloadedAndItsInstallAsked() throws Exception {
        // A release is published: its APK goes up to the server and its version into the versions table.
        String url = "https://ver.vendor.example/download/ydkq-1.1.apk";
        byte[] apk = "PK stand-in APK 1.1".getBytes(StandardCharsets.UTF_8);
        // Writing the body and then reading the response code sends the PUT; a 200 shows the
        // server stored the bytes under that URL.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, put.getResponseCode());
        JsonObject version = new JsonObject();
        version.addProperty("app_type", "15");
        version.addProperty("num", 2);
        // intro is the version name that appears in the offer's title; content becomes its
        // message.
        version.addProperty("intro", "1.1");
        version.addProperty("url", url);
        version.addProperty("content", "修复已知问题");
        version.addProperty("force_update", "0");
        AppHost.server().store.add("versions", version);

        // launch, not logIn: the offer has to appear at start, on the login screen.
        Activity login = AppHost.launch();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到1.1版本？", shadowOf(offer).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the download finish before the started activity is read.
        AppHost.settle();

        Intent install = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Comparing the file behind the intent's URI with the bytes put up shows that the
        // installer is handed the downloaded file.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void checkUpdateSaysSoWhenThereIsNoNewerVersion() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        ViewPager tabs = main.findViewById(R.id.fragmentVp);
        // For a pager of n pages, item n − 1 is the last page, where 检查更新 sits; settling lets that
        // page show before it is tapped.
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        AppHost.settle();

        AppHost.tap(main, "检查更新");

        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
