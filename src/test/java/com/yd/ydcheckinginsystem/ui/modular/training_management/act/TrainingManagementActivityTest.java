/*
 * Drives the captain's training management: the week list of 培训管理, adding and editing a training
 * record for this week, reading a record from an ended week, and refusing a record that has no
 * participants. Weeks are picked by their yyyy/MM/dd period text. A record is checked both on
 * screen and in the train_logs rows of the stub server's store. chooseTodayAndTheFirstKind,
 * tapInRow and choosePicture reproduce the individual taps and the picture choice, and the After
 * method clears the picture property.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

import stubhost.AppHost;
import stubserver.Store;

/** Chinese weekday names, as on the phones the app is made for: the screen picks this week's month by them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-h1600dp")
public class TrainingManagementActivityTest {

    /**
     * Period labels are formatted as yyyy/MM/dd; a week from Monday to Sunday reads as two such
     * dates joined by a hyphen.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @After
    public void choosePictureNoMore() {
        System.clearProperty("stub.picture");
    }

    @Test
    public void recordAddedToThisWeeksPointWithParticipantsAndAPictureIsListedAndEdited() throws Exception {
        // previousOrSame gives today if it is a Monday, and otherwise the last Monday before it,
        // so the period always covers today.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        Activity week = openWeek(openTrainingManagement(), DAY.format(monday) + "-" + DAY.format(monday.plusDays(6)));
        assertEquals(TrainingWorkEditActivity.class, week.getClass());
        assertTrue(AppHost.screen(week), AppHost.screen(week).contains("[编辑] [" + DAY.format(LocalDate.now()) + "] [消防安全培训] [示例大厦] [完成度：100%]"));

        Activity add = tapInRow(week, "示例花园小区", R.id.addANewTrainingRecord);
        chooseTodayAndTheFirstKind(add);
        add.findViewById(R.id.tv_ChooseParticipants).performClick();
        Activity participants = AppHost.follow(add);
        AppHost.tap(participants, "钱保安");
        AppHost.tap(participants, "提交");
        // The participant text ends in three spaces after the name, and the same text appears
        // again on the edit screen.
        assertEquals("钱保安   ", text(add, R.id.trainingPeopleTv));
        choosePicture();
        ((GridView) add.findViewById(R.id.picGv)).performItemClick(null, 0, 0);
        AppHost.follow(add);
        EditText memo = add.findViewById(R.id.et);
        // 240 copies of two characters make 480 characters; of the 20 appended, only 10 are kept,
        // showing that the memo stops at 490 characters.
        memo.setText("查 ".repeat(240));
        memo.append("查".repeat(20));
        assertEquals("查 ".repeat(240) + "查".repeat(10), memo.getText().toString());
        memo.setText("夜班消防器材检查");
        AppHost.tap(add, "提交");
        // Submitting opens a confirm dialog, and only its okTv sends the record, after which the
        // add screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppHost.follow(add);

        assertTrue(add.isFinishing());
        JsonObject log = AppHost.server().store.first("train_logs", l -> "夜班消防器材检查".equals(Store.str(l, "Memo")));
        assertEquals("P002", log.get("PointNo").getAsString());
        assertEquals("TT20-01", log.get("TrainTypeId").getAsString());
        assertEquals("U2051", log.get("UserNos").getAsString());
        try (InputStream served = new URL(log.getAsJsonArray("Pics").get(0).getAsString()).openStream()) {
            byte[] jpeg = served.readAllBytes();
            assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        }
        Activity edit = tapInRow(week, "示例花园小区", R.id.editTv);
        assertTrue(AppHost.screen(edit), AppHost.screen(edit).contains("[编辑培训记录]"));
        assertEquals("消防安全培训", text(edit, R.id.trainingContentTv));
        assertEquals("钱保安   ", text(edit, R.id.trainingPeopleTv));
        assertEquals("夜班消防器材检查", text(edit, R.id.et));
        assertEquals(DAY.format(LocalDate.now()), text(edit, R.id.clickToChooseTime));
        ((EditText) edit.findViewById(R.id.et)).setText("夜班消防器材检查，补充演示灭火毯");
        AppHost.tap(edit, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.okTv).performClick();
        AppHost.follow(edit);

        assertTrue(edit.isFinishing());
        // log was fetched before the edit, so these checks pass only if the store changes that
        // same row object in place; the picture count stays at 1 after the edit.
        assertEquals("夜班消防器材检查，补充演示灭火毯", log.get("Memo").getAsString());
        assertEquals("P002", log.get("PointNo").getAsString());
        assertEquals(1, log.getAsJsonArray("Pics").size());
    }

    @Test
    public void recordOfAnEndedWeekIsReadFromAnEarlierYearsJanuary() throws Exception {
        Activity management = openTrainingManagement();
        management.findViewById(R.id.upIv).performClick();
        AppHost.follow(management);
        int year = Integer.parseInt(text(management, R.id.selDateTv));
        // Takes the first Monday on or after 1 January of the year shown after upIv; a 1 January
        // that falls on a Thursday gives Monday the 5th.
        LocalDate monday = LocalDate.of(year, 1, 1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
        JsonObject log = AppHost.server().store.first("train_logs", l -> "TR20-02".equals(Store.str(l, "Id")));
        // Moves log TR20-02 to the Wednesday of that week by storing its distance in days from
        // today, which is negative for a past date; the record screen then shows monday plus two
        // days.
        log.addProperty("day", ChronoUnit.DAYS.between(LocalDate.now(), monday.plusDays(2)));

        Activity week = openWeek(management, DAY.format(monday) + "-" + DAY.format(monday.plusDays(6)) + " 已结束");
        assertEquals(TrainingWorkPastActivity.class, week.getClass());
        Activity record = tapInRow(week, "示例大厦", R.id.goCheckTv);

        assertEquals(CheckTrainingRecordsActivity.class, record.getClass());
        assertEquals("培训时间： " + DAY.format(monday.plusDays(2)), text(record, R.id.trainingTimeTv));
        assertEquals("培训内容： 岗位礼仪培训", text(record, R.id.trainingContentTv));
        assertEquals("张保安 ", text(record, R.id.trainingPeopleTv));
        assertEquals("站姿、敬礼和来访登记的礼仪。", text(record, R.id.memoTv));
        assertEquals(View.VISIBLE, record.findViewById(R.id.ivHolder).getVisibility());
    }

    @Test
    public void recordWithoutParticipantsIsRefusedBeforeAnyRequest() throws Exception {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        Activity week = openWeek(openTrainingManagement(), DAY.format(monday) + "-" + DAY.format(monday.plusDays(6)));
        Activity add = tapInRow(week, "示例花园小区", R.id.addANewTrainingRecord);
        chooseTodayAndTheFirstKind(add);
        AppHost.tap(add, "提交");

        assertEquals("请选择参与人员", ShadowToast.getTextOfLatestToast());
        // train_logs still holds three rows, so the refused submit added none and was stopped on
        // the screen with a toast.
        assertEquals(3, AppHost.server().store.rows("train_logs", l -> true).size());
    }

    /** Picks today in the date picker and the first kind of training in the drop-down, a tap at a time. */
    private static void chooseTodayAndTheFirstKind(Activity add) throws Exception {
        add.findViewById(R.id.clickToChooseTime).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.follow(add);
        add.findViewById(R.id.trainingContentTv).performClick();
        // The training kinds open in a popup window whose content view is the ListView, and its
        // first child is clicked.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(types.getChildAt(0), 0, 0);
        AppHost.follow(add);
    }

    /** The captain's 管理 tab, 培训管理. */
    private static Activity openTrainingManagement() throws Exception {
        return AppHost.tap(AppHost.tap(AppHost.logIn("13800000002", "captain123"), "管理"), "培训管理");
    }

    /** Taps the button of the week row showing this period, scrolling the weeks down first if it is below. */
    private static Activity openWeek(Activity management, String period) throws Exception {
        if (AppHost.find(management.getWindow().getDecorView(), period) == null) {
            RecyclerView weeks = management.findViewById(R.id.recyclerView);
            // Rows far down the list are not laid out until scrolled to, so the list goes to its
            // last item and settles before tapInRow searches again.
            weeks.scrollToPosition(weeks.getAdapter().getItemCount() - 1);
            AppHost.settle();
        }
        return tapInRow(management, period, R.id.managementTv);
    }

    /** Taps the view of this id in the list row that shows the text. */
    private static Activity tapInRow(Activity activity, String text, int id) throws Exception {
        View row = AppHost.find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " on " + AppHost.screen(activity), row);
        // Keeps climbing while the parent is not a RecyclerView or the row lacks the id, so a row
        // of an inner list without the button is passed over for the outer row that holds it.
        while (!(row.getParent() instanceof RecyclerView) || row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        return AppHost.follow(activity);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A JPEG the picture selector stand-in hands to the app when it next opens. */
    private static void choosePicture() throws Exception {
        File picture = File.createTempFile("training", ".jpg");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("stub.picture", picture.getAbsolutePath());
    }
}
