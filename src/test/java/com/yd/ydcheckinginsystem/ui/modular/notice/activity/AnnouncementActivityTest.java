/*
 * Tests the notice screens: the guard's notice list and detail, comments, the month filter and the
 * two picture preview screens. Each test restarts the server, and the effects are checked in its
 * store. Opening a detail must add a "notice_reads" row, and a sent comment must add to the
 * comments of notice N002, which start at two. The month filter test first moves a seeded notice
 * into last month relative to today, so the test holds whatever day it runs.
 */
package com.yd.ydcheckinginsystem.ui.modular.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.activity.NewsPicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.modular.notice.dialog.WriteCommentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

    @Before
    public void startHost() throws Exception {
        // The fresh store is what makes the fixed counts below hold, such as two seeded comments
        // on N002.
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /** The guard's 我的 tab, 公告: the company's newest notices. */
    private static Activity openNotices() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        AppHost.tap(main, "我的");
        return AppHost.tap(main, "公告");
    }

    /** Writes a comment in the detail's WriteCommentDialog and sends it. */
    private static void comment(Activity detail, String text) throws Exception {
        // The click shows WriteCommentDialog as a fragment; fragment transactions commit
        // asynchronously, so settling first keeps findFragmentByTag from returning null.
        detail.findViewById(R.id.writeCommentTv).performClick();
        AppHost.settle();
        WriteCommentDialog dialog = (WriteCommentDialog) ((AppCompatActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("WriteCommentDialog");
        dialog.getEt().setText(text);
        // Clicking the dialog's text view sends the comment, and following the detail lets the
        // reply and the toast arrive.
        dialog.getTv().performClick();
        AppHost.follow(detail);
    }

    private static JsonObject read(String noticeID) throws Exception {
        // Returns the read row for user U1001 and this notice, or null when there is none, as the
        // assertNull on N002 relies on.
        return AppHost.server().store.first("notice_reads", r -> r.get("userNO").getAsString().equals("U1001")
                && r.get("noticeID").getAsString().equals(noticeID));
    }

    @Test
    public void readingANoticeMarksItReadAndACommentIsStoredAndListed() throws Exception {
        Activity notices = openNotices();
        assertEquals(AnnouncementActivity.class, notices.getClass());
        assertTrue(AppHost.shows(notices, "冬季防火安全通知"));
        // No read row exists for N002 until its detail is opened.
        assertNull(read("N002"));

        Activity detail = AppHost.tap(notices, "考勤制度调整说明");
        assertEquals(AnnouncementDetailActivityWithNewCommitMemo.class, detail.getClass());
        assertTrue(AppHost.shows(detail, "自本周起，上班考勤须在班次开始前30分钟内完成。"));
        // Opening the detail is enough to record the read; no further action is needed.
        assertNotNull(read("N002"));
        comment(detail, "收到，按新规定考勤。");

        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // N002 starts with two stored comments (the next test counts them), so one more makes the
        // label read 留言（3）.
        assertEquals("留言（3）", ((TextView) detail.findViewById(R.id.commentCountTv)).getText().toString());
        Activity comments = AppHost.tap(detail, "留言（3）");
        assertEquals(CommentNoticePageActivity.class, comments.getClass());
        assertTrue(AppHost.shows(comments, "留言数 (3)"));
        assertTrue(AppHost.shows(comments, "收到，按新规定考勤。"));
        assertTrue(AppHost.shows(comments, "张保安"));
    }

    @Test
    public void emptyCommentIsRefusedBeforeAnyRequest() throws Exception {
        Activity detail = AppHost.tap(openNotices(), "考勤制度调整说明");
        // A comment of only spaces must be refused like an empty one.
        comment(detail, "  ");

        assertEquals("请输入留言内容！", ShadowToast.getTextOfLatestToast());
        // The count stays at the two seeded comments, so nothing reached the server.
        assertEquals(2, AppHost.server().store.rows("notice_memos", m -> m.get("noticeID").getAsString().equals("N002")).size());
    }

    @Test
    public void filterByMonthThenTheNoticesPictureOpensInThePreview() throws Exception {
        // N16-01 (with a picture) moved to the middle of last month.
        int lastMonth = (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().minusMonths(1).withDayOfMonth(15));
        JsonObject notice = AppHost.server().store.first("notices", n -> n.get("ID").getAsString().equals("N16-01"));
        notice.addProperty("startDay", lastMonth);
        notice.addProperty("endDay", lastMonth + 7);

        // The filter screen opens on the current month, so the moved notice is absent until
        // upMonthIv steps back one month.
        Activity screen = AppHost.tap(openNotices(), "查看更多");
        assertEquals(ScreenAnnouncementActivity.class, screen.getClass());
        assertFalse(AppHost.shows(screen, "岗亭照明改造完成"));
        screen.findViewById(R.id.upMonthIv).performClick();
        AppHost.follow(screen);
        Activity detail = AppHost.tap(screen, "岗亭照明改造完成");

        // This notice hides the comment button but shows its picture.
        assertEquals(View.GONE, detail.findViewById(R.id.writeCommentTv).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.contentIv).getVisibility());
        detail.findViewById(R.id.contentIv).performClick();
        Activity preview = AppHost.follow(detail);
        assertEquals(PicPreviewActivity.class, preview.getClass());
        // The preview gets the notice's single picture URL as a one-item list, so its counter
        // reads 1/1.
        assertEquals(Arrays.asList("https://check.example/upload/notice/N16-01.png"),
                preview.getIntent().getStringArrayListExtra(PicPreviewActivity.PIC_URL_LIST));
        assertTrue(AppHost.shows(preview, "1/1"));
    }

    @Test
    public void newsPicturePreviewLoadsTheServedPicturesWhenStartedByItsIntent() throws Exception {
        // Logs in first so the app has a user before the preview is started directly by its
        // intent.
        AppHost.logIn("13800000001", "guard123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsPicPreviewActivity.class);
        intent.putStringArrayListExtra(NewsPicPreviewActivity.PIC_URL_LIST, new ArrayList<>(Arrays.asList(
                "https://check.example/upload/notice/N16-01.png", "https://check.example/upload/complaint/C16-02-0.png")));
        // Index 1 selects the second of the two URLs, so the counter shows 2/2.
        intent.putExtra("index", 1);
        Activity preview = AppHost.follow(AppHost.start(intent));

        assertTrue(AppHost.shows(preview, "2/2"));
        // The loading view is gone once the served pictures have loaded.
        assertEquals(View.GONE, preview.findViewById(R.id.loadIv).getVisibility());
    }
}
