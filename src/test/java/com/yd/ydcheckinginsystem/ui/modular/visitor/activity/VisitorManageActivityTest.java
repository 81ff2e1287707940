/*
 * Tests the visitor screens end to end under Robolectric, against a stub server restarted before
 * each test: entering a scanned visitor at a chosen post with a required site photo, then listing
 * and searching visitors; showing the registration QR code; seeing a visitor out with a required
 * remark; and refusing a visitor who has already left. Scans and picture choices reach the app
 * through the system properties stub.scan and stub.picture, which scanVisitor and choosePicture
 * set before the tap that reads them. Each test checks the screens through AppHost.screen's
 * bracketed texts, and the entry and departure tests also check the server's visits store.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yd.ydcheckinginsystem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubhost.AppHost;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VisitorManageActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void scanAndChooseNoMore() {
        // Without this, a later test that opens the scanner or the picture selector would pick up
        // the code or file left over from an earlier one.
        System.clearProperty("stub.scan");
        System.clearProperty("stub.picture");
    }

    @Test
    public void scannedVisitorComesInAtAChosenPostWithAPictureAndIsFoundBySearch() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        Activity posts = scanVisitor(main, "20002");
        assertEquals(VisitorSelectPostActivity.class, posts.getClass());
        Activity info = AppHost.tap(posts, "大门岗");
        assertEquals(VisitorInfoActivity.class, info.getClass());
        String shown = AppHost.screen(info);
        assertTrue(shown, shown.contains("[当前岗位：大门岗]"));
        assertTrue(shown, shown.contains("[被访人：工程部-孙工]"));
        assertTrue(shown, shown.contains("[车牌号：苏A20002]"));

        AppHost.tap(info, "入场");
        // Confirming before any photo is chosen must be refused with this toast, which shows that
        // the photo is required.
        AppHost.tap(info, "确认");
        assertEquals("请上传现场照片！", ShadowToast.getTextOfLatestToast());
        // The property has to be set before the slot is clicked, because it is read when the
        // selector opens.
        choosePicture();
        firstPictureSlot(info).performClick();
        AppHost.follow(info);
        AppHost.tap(info, "确认");
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        // Confirming finishes both the info screen and the post screen; follow hands back finished
        // screens, so the front screen is main again.
        assertEquals(main, AppHost.follow(info));

        // The scanned code doubles as the visit's ID in the store, so the entry just made is
        // looked up by it.
        JsonObject visit = AppHost.server().store.first("visits", v -> "20002".equals(Store.str(v, "ID")));
        assertEquals("1", visit.get("Status").getAsString());
        assertEquals("大门岗", visit.get("postName").getAsString());
        assertEquals("U1001", visit.get("entranceUserNO").getAsString());
        String picture = visit.getAsJsonArray("entrancePhoto").get(0).getAsString();
        try (InputStream served = new URL("https://visit-api.example/uploads/" + picture).openStream()) {
            byte[] jpeg = served.readAllBytes();
            // Java bytes are signed, so each byte is masked before use: 0xFF, 0xD8 gives (0xFF <<
            // 8) | 0xD8 = 0xFFD8, the JPEG start-of-image marker, which shows the served file is
            // the uploaded picture.
            assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        }

        main.findViewById(R.id.visitorInfoTv).performClick();
        Activity manage = AppHost.follow(main);
        assertEquals(VisitorManageActivity.class, manage.getClass());
        assertTrue(AppHost.screen(manage), AppHost.screen(manage).contains("[陈晓明]"));
        Activity search = AppHost.tap(manage, "搜索");
        // The search field is found by type, not by id: the depth-first walk returns the first
        // EditText in the window.
        EditText searchEt = firstEditText(search.getWindow().getDecorView());
        searchEt.setText("陈晓");
        ((ViewGroup) searchEt.getParent()).getChildAt(1).performClick();
        AppHost.follow(search);
        assertTrue(AppHost.screen(search), AppHost.screen(search).contains("[陈晓明]"));
        // A visitor whose name does not match "陈晓" must be gone from the results.
        assertNull(AppHost.find(search.getWindow().getDecorView(), "王先生"));

        Activity record = AppHost.tap(search, "查看");
        assertEquals(VisitorInfoActivity.class, record.getClass());
        assertTrue(AppHost.screen(record), AppHost.screen(record).contains("[入场位置：大门岗]"));
    }

    @Test
    public void registrationCodeOfThePointsCustomerIsShown() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        main.findViewById(R.id.visitorInfoTv).performClick();
        Activity manage = AppHost.follow(main);
        assertTrue(AppHost.screen(manage), AppHost.screen(manage).contains("[王先生]"));
        assertTrue(AppHost.screen(manage), AppHost.screen(manage).contains("[刘女士]"));

        Activity code = AppHost.tap(manage, "访客登记码");

        assertEquals(VisitorRegisterCodeActivity.class, code.getClass());
        assertTrue(AppHost.screen(code), AppHost.screen(code).contains("[示例大厦物业服务中心]"));
        Bitmap qrCode = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.qrcodeIv)).getDrawable()).getBitmap();
        int[] pixels = new int[qrCode.getWidth() * qrCode.getHeight()];
        qrCode.getPixels(pixels, 0, qrCode.getWidth(), 0, 0, qrCode.getWidth(), qrCode.getHeight());
        // The bitmap's ARGB pixels are turned into luminance and then into black and white, and
        // QRCodeReader decodes them; if no code is found it throws, which fails the test.
        Result scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qrCode.getWidth(), qrCode.getHeight(), pixels))));
        assertEquals("https://visit-api.example/register?customerId=CU20-01", scanned.getText());
    }

    @Test
    public void visitorOnSiteIsSeenOutFromTheListWithARemark() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        main.findViewById(R.id.visitorInfoTv).performClick();
        Activity manage = AppHost.follow(main);
        AppHost.tap(manage, "离场");
        Dialog departure = ShadowDialog.getLatestDialog();
        // Confirming with an empty remark is refused with a toast, and the same dialog stays open,
        // so it is filled in and confirmed again.
        departure.findViewById(R.id.okTv).performClick();
        assertEquals("请输入离场备注！", ShadowToast.getTextOfLatestToast());
        ((EditText) departure.findViewById(R.id.contentEt)).setText("访客已办完事离开");
        departure.findViewById(R.id.okTv).performClick();
        AppHost.follow(manage);

        JsonObject visit = AppHost.server().store.first("visits", v -> "20001".equals(Store.str(v, "ID")));
        // After departure the store holds Status "2" and the remark that was typed.
        assertEquals("2", visit.get("Status").getAsString());
        assertEquals("访客已办完事离开", visit.get("exitMemo").getAsString());
        // This passes only if no shown view on the list still reads 离场 once the list has reloaded.
        assertNull(AppHost.find(manage.getWindow().getDecorView(), "离场"));
    }

    @Test
    public void visitorWhoLeftCannotComeInAgain() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");

        // follow returns the screen it was given when nothing new is started, so getting main back
        // means no visitor screen opened.
        assertEquals(main, scanVisitor(main, "20003"));
        assertEquals("该访客已离场", ShadowToast.getTextOfLatestToast());
    }

    /** 工作 tab: scans the visitor's code. */
    private static Activity scanVisitor(Activity main, String code) throws Exception {
        System.setProperty("stub.scan", code);
        main.findViewById(R.id.scanVisitorFl).performClick();
        return AppHost.follow(main);
    }

    /** The take-a-picture view of the first picture slot. */
    private static View firstPictureSlot(Activity info) {
        // The slot is reached by position, picFl11's first child and then that child's first
        // child, so a change to that nesting breaks this step.
        return ((ViewGroup) ((ViewGroup) info.findViewById(R.id.picFl11)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Depth-first, in child order: returns root itself if it is an EditText, or else the first
     * EditText found below it, or null when there is none. Unlike AppHost.find, it does not skip
     * hidden views.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Folding the ViewGroup check into the loop condition means a leaf view runs no iterations
        // and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A JPEG the picture selector stand-in hands to the app when it next opens. */
    private static void choosePicture() throws Exception {
        File picture = File.createTempFile("visitor", ".jpg");
        // The temp file is removed when the JVM exits, not at the end of the test.
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40×30 bitmap compressed as JPEG at quality 90; the stream is closed by
            // try-with-resources before the path is published, so the file is complete when the
            // app reads it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("stub.picture", picture.getAbsolutePath());
    }
}
