/*
 * Runs the certificate screens from the Mine tab. The tests add a certificate with a picture, open
 * and edit a stored one, and answer the Mine tab's certificate prompt either way. A picture is
 * supplied to the app by writing a small JPEG to a temp file and putting its path in the
 * stub.picture property before the picture grid is tapped. After each flow the tests read the
 * user_certificates and users rows from the server's store. Edited and added certificates both end
 * with UploadStatus "1" and appear as 审核中 in the upload records.
 */
package com.yd.ydcheckinginsystem.ui.modular.certificate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubhost.AppHost;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CertificateManageActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void choosePictureNoMore() {
        // Clearing the property keeps a picture chosen in one test from reaching a later one.
        System.clearProperty("stub.picture");
    }

    @Test
    public void certificateAddedWithAPictureIsStoredListedAndInTheUploadRecords() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        AppHost.tap(main, "我的");
        Activity manage = AppHost.tap(main, "证书管理");
        // The user starts with one stored certificate of this type.
        assertTrue(AppHost.screen(manage), AppHost.screen(manage).contains("[已上传 1 张证书] [保安员证]"));
        Activity list = AppHost.tap(manage, "保安员证");
        Activity add = AppHost.tap(list, "上传证书");

        ((EditText) add.findViewById(R.id.certificateNoEt)).setText("苏保2024-0099");
        ((EditText) add.findViewById(R.id.issuingAuthorityEt)).setText("南京市公安局");
        add.findViewById(R.id.issuingTimeTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(); // xUtils drops a second click within 300 ms
        AppHost.tap(add, "提交");
        // Without a picture the submit is refused with a toast, even though the number, the
        // authority and the date are filled in.
        assertEquals("请完善上传材料", ShadowToast.getTextOfLatestToast());

        choosePicture();
        ((GridView) add.findViewById(R.id.picGv)).performItemClick(null, 0, 0);
        AppHost.follow(add);
        AppHost.tap(add, "提交");
        // The confirmation dialog's OK sends the certificate and leads to the upload records.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        Activity records = AppHost.follow(add);

        assertEquals(CertificateUploadRecordActivity.class, records.getClass());
        // The regex expects the certificate type, then any one bracketed field, then the 审核中
        // status.
        assertTrue(AppHost.screen(records), AppHost.screen(records).matches(".*\\[保安员证] \\[[^]]*] \\[审核中].*"));
        JsonObject added = AppHost.server().store.first("user_certificates",
                c -> "苏保2024-0099".equals(Store.str(c, "CertificateNO")));
        assertEquals("U1001", added.get("userNO").getAsString());
        assertEquals("1", added.get("UploadStatus").getAsString());
        try (InputStream served = new URL(added.getAsJsonArray("PicList").get(0).getAsString()).openStream()) {
            byte[] jpeg = served.readAllBytes();
            // The first two bytes must be the JPEG start-of-image marker; masking with 0xFF turns
            // the signed bytes -1 and -40 into 255 and 216, and (255 << 8) | 216 equals 0xFFD8.
            assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        }
    }

    @Test
    public void certificateDetailShowsTheStoredCertificateAndItsEditGoesUnderReview() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        AppHost.tap(main, "我的");
        Activity list = AppHost.tap(AppHost.tap(main, "证书管理"), "保安员证");
        // In the list row the label and the number form one text with no separator.
        Activity info = AppHost.tap(list, "证书编号苏保2019-0001");

        String shown = AppHost.screen(info);
        assertTrue(shown, shown.contains("[证书编号：苏保2019-0001] [发证机关：南京市公安局]"));
        Activity edit = AppHost.tap(info, "修改");
        ((EditText) edit.findViewById(R.id.issuingAuthorityEt)).setText("苏州市公安局");
        choosePicture();
        ((GridView) edit.findViewById(R.id.picGv)).performItemClick(null, 0, 0);
        AppHost.follow(edit);
        AppHost.tap(edit, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        Activity records = AppHost.follow(edit);

        assertEquals(CertificateUploadRecordActivity.class, records.getClass());
        JsonObject certificate = AppHost.server().store.first("user_certificates", c -> "UC17-01".equals(Store.str(c, "CertificateID")));
        assertEquals("苏州市公安局", certificate.get("IssuingAuthority").getAsString());
        // An edit puts the stored certificate back into status "1", the same as a new upload.
        assertEquals("1", certificate.get("UploadStatus").getAsString());
        Activity record = AppHost.tap(records, "审核中");
        assertTrue(AppHost.screen(record), AppHost.screen(record).contains("[发证机关：苏州市公安局]"));
    }

    @Test
    public void promptOfMineIsAnsweredNotNowAndThatIsStored() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        AppHost.tap(main, "我的");
        AppHost.tap(main, "暂不上传");

        // Answering 暂不上传 hides the prompt card, and the store records certificateConfirm "1" with
        // certificateChoice "2".
        assertEquals(View.GONE, main.findViewById(R.id.hasUserCertificateConfirmCl).getVisibility());
        JsonObject captain = AppHost.server().store.first("users", u -> "U2001".equals(u.get("userNO").getAsString()));
        assertEquals("1", captain.get("certificateConfirm").getAsString());
        assertEquals("2", captain.get("certificateChoice").getAsString());
    }

    @Test
    public void promptOfMineIsAnsweredUploadThatIsStoredAndOpensTheCertificates() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        AppHost.tap(main, "我的");

        // Answering 上传证件 opens the certificate manager, hides the card and stores
        // certificateChoice "1".
        assertEquals(CertificateManageActivity.class, AppHost.tap(main, "上传证件").getClass());
        assertEquals(View.GONE, main.findViewById(R.id.hasUserCertificateConfirmCl).getVisibility());
        JsonObject captain = AppHost.server().store.first("users", u -> "U2001".equals(u.get("userNO").getAsString()));
        assertEquals("1", captain.get("certificateChoice").getAsString());
    }

    /** A JPEG the picture selector stand-in hands to the app when it next opens. */
    private static File choosePicture() throws Exception {
        File picture = File.createTempFile("certificate", ".jpg");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 30 bitmap compressed at quality 90 makes a small valid JPEG; the file
            // is removed when the JVM exits.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("stub.picture", picture.getAbsolutePath());
        return picture;
    }
}
