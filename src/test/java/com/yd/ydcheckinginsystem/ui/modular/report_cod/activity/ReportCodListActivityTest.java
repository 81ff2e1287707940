/*
 * Tests the daily nucleic-acid and health-code report screens for a captain, starting the list
 * screen straight from an intent because no screen opens it. The first test fills today's row with
 * two pictures and then reviews a member's report. The second shows that a member who reported
 * nothing cannot be reviewed. choosePicture writes a small JPEG and publishes its path in the
 * stub.picture property, which the After method clears. Results are checked both on screen and in
 * the covid_reports rows of the stub server's store.
 */
package com.yd.ydcheckinginsystem.ui.modular.report_cod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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
import java.time.LocalDate;

import stubhost.AppHost;
import stubserver.Store;

/** ReportCodListActivity is opened by no screen: it is started by its intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReportCodListActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void choosePictureNoMore() {
        // The picture path is a JVM-wide property, so it is cleared after each test so that a
        // later picture choice finds none.
        System.clearProperty("stub.picture");
    }

    @Test
    public void todaysReportWithBothPicturesIsListedAndAMembersReportIsReviewed() throws Exception {
        Activity list = openReports();
        String today = LocalDate.now().toString();
        tapInRow(list, today, R.id.editTv);
        Dialog commit = ShadowDialog.getLatestDialog();
        commit.findViewById(R.id.okTv).performClick();
        // Confirming without pictures is refused with a toast, and the dialog stays usable for the
        // picture taps that follow.
        assertEquals("请上传核酸报告照片！", ShadowToast.getTextOfLatestToast());
        // The property is set once, and both image slots are filled from it, so the same JPEG
        // serves as both pictures.
        choosePicture();
        commit.findViewById(R.id.reportCodImg).performClick();
        AppHost.follow(list);
        commit.findViewById(R.id.reportCodImg1).performClick();
        AppHost.follow(list);
        commit.findViewById(R.id.okTv).performClick();
        AppHost.follow(list);

        // After a successful submit, the commit dialog is closed and today's row shows both parts
        // as awaiting review.
        assertFalse(commit.isShowing());
        assertEquals("核酸待核验 健康码待核验", text(rowOf(list, today), R.id.statusTv));
        // A day value of 0 picks today's report for the user, and its Status becomes 1 after the
        // submit.
        JsonObject report = AppHost.server().store.first("covid_reports", r -> "U2001".equals(Store.str(r, "userNO")) && r.get("day").getAsInt() == 0);
        assertEquals(1, report.get("Status").getAsInt());
        try (InputStream served = new URL(report.get("HealthCodePic").getAsString()).openStream()) {
            byte[] jpeg = served.readAllBytes();
            // The first two bytes, read as one big-endian number, must be 0xFFD8, the JPEG
            // start-of-image marker, so the server serves back the uploaded JPEG.
            assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        }

        Activity members = AppHost.tap(list, "报告审查");
        assertEquals(ReportCodPerListActivity.class, members.getClass());
        assertEquals("核酸待核验 健康码待核验", text(rowOf(members, "李队长"), R.id.statusTv));
        Activity info = tapInRow(members, "张保安", R.id.editTv);
        assertEquals(ReportCodPerInfoActivity.class, info.getClass());
        assertEquals(today, text(info, R.id.dateTv));
        // okTv1 and clearTv2 act on the two parts of the member's report: afterwards Status is 2
        // and HealthCodeStatus is 3, and both buttons are hidden, so no second review of either
        // part is offered.
        info.findViewById(R.id.okTv1).performClick();
        AppHost.follow(info);
        info.findViewById(R.id.clearTv2).performClick();
        AppHost.follow(info);

        JsonObject reviewed = AppHost.server().store.first("covid_reports", r -> "U1001".equals(Store.str(r, "userNO")) && r.get("day").getAsInt() == 0);
        assertEquals(2, reviewed.get("Status").getAsInt());
        assertEquals(3, reviewed.get("HealthCodeStatus").getAsInt());
        assertEquals(View.GONE, info.findViewById(R.id.okTv1).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.clearTv2).getVisibility());
    }

    @Test
    public void memberWhoReportedNothingCannotBeReviewed() throws Exception {
        Activity members = AppHost.tap(openReports(), "报告审查");
        Activity info = tapInRow(members, "钱保安", R.id.editTv);
        info.findViewById(R.id.okTv1).performClick();
        AppHost.follow(info);

        // The review is refused with a toast and okTv1 stays visible, so a report that was never
        // submitted cannot be reviewed.
        assertEquals("未提交核酸报告，不能进行审核！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.okTv1).getVisibility());
    }

    /** The captain's daily report list. */
    private static Activity openReports() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        // The activity is started with the logged-in main screen as its context, and the returned
        // screen is followed once so it has loaded.
        return AppHost.follow(AppHost.start(new Intent(main, ReportCodListActivity.class)));
    }

    /** The list row that shows the text. */
    private static View rowOf(Activity activity, String text) {
        View row = AppHost.find(activity.getWindow().getDecorView(), text);
        // A missing row fails here with the whole screen in the message, rather than with a null
        // pointer in the loop below.
        assertNotNull(text + " on " + AppHost.screen(activity), row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the view of this id in the list row that shows the text. */
    private static Activity tapInRow(Activity activity, String text, int id) throws Exception {
        rowOf(activity, text).findViewById(id).performClick();
        return AppHost.follow(activity);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A JPEG the picture selector stand-in hands to the app when it next opens. */
    private static void choosePicture() throws Exception {
        // The temporary 40 by 30 bitmap is written as a JPEG at quality 90 and deleted when the
        // JVM exits.
        File picture = File.createTempFile("report", ".jpg");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("stub.picture", picture.getAbsolutePath());
    }
}
