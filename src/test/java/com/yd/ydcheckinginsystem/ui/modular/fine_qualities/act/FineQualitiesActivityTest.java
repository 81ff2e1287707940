/*
 * Drives the fine-qualities screens end to end under Robolectric, against a server that AppHost
 * restarts before each test, so every test starts from the same stored rows. The first test
 * creates an entry with a picture. It checks the validation toasts in the order the form raises
 * them, then the new row in "user_profiles", the bytes served for its picture, its audit record
 * and the refreshed list. The second test edits an existing entry from its detail screen and
 * checks that the stored picture is kept. The helpers log in and walk the menus, tap list rows by
 * their text, and write a JPEG whose path is passed on through the "stub.picture" system property.
 */
package com.yd.ydcheckinginsystem.ui.modular.fine_qualities.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

/**
 * The tall screen gives lists more height, so more rows are laid out at once and can be found by
 * their text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FineQualitiesActivityTest {

    @Before
    public void startHost() throws Exception {
        // A fresh server per test means the assertions on stored rows and counts see only the
        // seeded data plus what this test adds.
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void choosePictureNoMore() {
        // System properties are JVM-wide, so the picture path is removed here and a later test
        // that opens the picture selector does not pick it up.
        System.clearProperty("stub.picture");
    }

    @Test
    public void fineQualityCreatedWithAPictureIsListedUnderReviewAndInItsAuditRecord() throws Exception {
        Activity list = openFineQualities();
        // The screen dump is passed as the assertion message, so a failure shows what was actually
        // on screen.
        assertTrue(AppHost.screen(list), AppHost.screen(list).contains("[优秀保安员]"));
        assertTrue(AppHost.screen(list), AppHost.screen(list).contains("[消防技能比武三等奖]"));
        list.findViewById(R.id.submitIv).performClick();
        Activity create = AppHost.follow(list);

        create.findViewById(R.id.submitIv).performClick();
        // An empty form is refused on the name first, before the picture is checked.
        assertEquals("请输入荣誉名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et1)).setText("见义勇为先进个人");
        ((EditText) create.findViewById(R.id.et2)).setText("协助民警抓获盗窃嫌疑人。");
        // Runs pending work so the typed text is in place before the next submit.
        AppHost.settle();
        create.findViewById(R.id.submitIv).performClick();
        // With the name and memo filled, the picture is still required, so this second refusal is
        // about the picture alone.
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        // The path must be set before the picture view is tapped, because the selector reads it
        // when it opens.
        choosePicture();
        AppHost.settle();
        create.findViewById(R.id.iv).performClick();
        AppHost.follow(create);
        AppHost.settle();
        create.findViewById(R.id.submitIv).performClick();
        // Submitting only asks for confirmation; the okTv button in the latest dialog sends the
        // request, and the app then opens the upload records screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        Activity records = AppHost.follow(create);

        assertEquals(UploadRecordsActivity.class, records.getClass());
        JsonObject added = AppHost.server().store.first("user_profiles", p -> "见义勇为先进个人".equals(Store.str(p, "Title")));
        assertEquals("U1001", added.get("userNO").getAsString());
        assertEquals(1, added.get("Status").getAsInt());
        // The stored Pic is a URL served by the test server. A JPEG starts with the bytes FF and
        // D8, so (0xFF << 8) | 0xD8 gives 0xFFD8.
        try (InputStream served = new URL(added.get("Pic").getAsString()).openStream()) {
            byte[] jpeg = served.readAllBytes();
            assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        }
        Activity audit = tapRow(records, "见义勇为先进个人");
        assertEquals(AuditRecordActivity.class, audit.getClass());
        assertTrue(AppHost.screen(audit), AppHost.screen(audit).contains("[协助民警抓获盗窃嫌疑人。]"));
        assertTrue(AppHost.screen(audit), AppHost.screen(audit).contains("[上传证书，审核中]"));
        ((SmartRefreshLayout) list.findViewById(R.id.srl)).autoRefresh();
        AppHost.follow(list);
        assertTrue(AppHost.screen(list), AppHost.screen(list).contains("[见义勇为先进个人]"));
    }

    @Test
    public void fineQualityModifiedFromItsDetailGoesUnderReviewWithItsPicture() throws Exception {
        Activity list = openFineQualities();
        Activity detail = tapRow(list, "优秀保安员");
        assertEquals(AFineQualityDetailActivity.class, detail.getClass());
        assertEquals("2023年度公司优秀保安员。", ((TextView) detail.findViewById(R.id.tv2)).getText().toString());

        detail.findViewById(R.id.modify).performClick();
        Activity modify = AppHost.follow(detail);
        assertEquals("优秀保安员", ((EditText) modify.findViewById(R.id.et1)).getText().toString());
        ((EditText) modify.findViewById(R.id.et2)).setText("2023年度、2024年度公司优秀保安员。");
        AppHost.settle();
        modify.findViewById(R.id.submitIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        Activity records = AppHost.follow(modify);

        assertEquals(UploadRecordsActivity.class, records.getClass());
        // After the change is sent, the detail screen is finishing, so going back lands on the
        // list rather than on stale details.
        assertTrue(detail.isFinishing());
        // The row keeps its Id FQ20-01, so the edit updated the existing entry instead of adding a
        // new one.
        JsonObject profile = AppHost.server().store.first("user_profiles", p -> "FQ20-01".equals(Store.str(p, "Id")));
        assertEquals("2023年度、2024年度公司优秀保安员。", profile.get("Memo").getAsString());
        assertEquals(1, profile.get("Status").getAsInt());
        try (InputStream served = new URL(profile.get("Pic").getAsString()).openStream()) {
            // A PNG starts with the byte 0x89, so reading this first byte shows the existing
            // picture was kept with the edit.
            assertEquals(0x89, served.read());
        }
        records.finish();
        // Finishing the records screen must return to the same list instance.
        assertEquals(list, AppHost.follow(records));
        Activity again = tapRow(list, "优秀保安员");
        // Reopened, the entry's modify button now reads 审核中 instead of offering an edit.
        assertEquals("审核中", ((TextView) again.findViewById(R.id.modify)).getText().toString());
    }

    /** 我的, 个人风采. */
    private static Activity openFineQualities() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        AppHost.tap(main, "我的");
        return AppHost.tap(main, "个人风采");
    }

    /** Taps the list row that shows the text. */
    private static Activity tapRow(Activity activity, String text) throws Exception {
        // find returns null when no view shows the text, and the assertion then prints the screen.
        View row = AppHost.find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " on " + AppHost.screen(activity), row);
        // Climbs from the text view to the row view, the direct child of the RecyclerView, so that
        // R.id.root is looked up in this row and not in the first row that has one.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.root).performClick();
        return AppHost.follow(activity);
    }

    /** A JPEG the picture selector stand-in hands to the app when it next opens. */
    private static void choosePicture() throws Exception {
        File picture = File.createTempFile("fine_quality", ".jpg");
        // The file is removed when the JVM exits, not after the test.
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Compresses a real 40 by 30 bitmap at quality 90, so the app handles actual JPEG
            // bytes and the 0xFFD8 check on the served copy holds.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("stub.picture", picture.getAbsolutePath());
    }
}
