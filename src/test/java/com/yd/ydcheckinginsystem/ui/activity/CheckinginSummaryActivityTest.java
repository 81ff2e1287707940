/*
 * Opens the attendance summary as a captain, after adding a late check for S1100. It checks the
 * counts passed to the first member's detail screen and that detail's row for today. A second test
 * searches for a name nobody at the point has. It expects a toast, while the table keeps its
 * earlier data and tapping a name opens nothing.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.PersonInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.DensityUtil;

import java.time.LocalDate;
import java.util.stream.IntStream;

import stubhost.AppHost;

/** The attendance summary from 管理 → 考勤汇总表 (tall screen, so the whole 管理 grid is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CheckinginSummaryActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    private static Activity openSummary() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        return AppHost.tap(AppHost.tap(main, "管理"), "考勤汇总表");
    }

    /** Taps the table's name column just below its title row: the first member's 查看明细. */
    private static Activity tapFirstName(Activity summary) throws Exception {
        View table = summary.findViewById(R.id.tabulationView);
        // The title row's height is three times the large text size, plus 3 dp and 5 dp paddings
        // on both sides, plus one pixel. A touch 10 px below it at x=10 lands in the first
        // member's name cell.
        int titleHeight = summary.getResources().getDimensionPixelSize(R.dimen.text_size_dpi_l) * 3
                + DensityUtil.dip2px(3) * 2 + DensityUtil.dip2px(5) * 2 + 1;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same spot make a tap for the table's own touch
        // handling.
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, titleHeight + 10, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, titleHeight + 10, 0));
        return AppHost.follow(summary);
    }

    @Test
    public void summaryCountsTheMonthsChecksAndItsDetailListsEachClass() throws Exception {
        // A check of type 1 with 10 minutes for S1100, which the detail row for today is expected
        // to show as 迟到.
        JsonObject late = new JsonObject();
        late.addProperty("ID", "CW14-02");
        late.addProperty("ScheduleID", "S1100");
        late.addProperty("userNO", "U1001");
        late.addProperty("type", "1");
        late.addProperty("minutes", 10);
        AppHost.server().store.add("checks", late);

        Activity detail = tapFirstName(openSummary());

        assertEquals("张保安的考勤明细表", ((TextView) detail.findViewById(R.id.titleTv)).getText().toString());
        // The seed has checked classes of days -6, -5, -4, -2 and -1: those of this month count, with today's.
        LocalDate today = LocalDate.now();
        // Today's class counts once, plus each seeded day that falls in this month. On the 3rd,
        // for example, only days -2 and -1 qualify, giving 3.
        long checked = 1 + IntStream.of(-6, -5, -4, -2, -1).filter(d -> today.plusDays(d).getMonth() == today.getMonth()).count();
        PersonInfo person = detail.getIntent().getParcelableExtra("personInfo");
        assertEquals(String.valueOf(checked), person.getCount());
        // Leave: L002 approved for days -12 and -11, L003 ended today after days -1 and 0.
        long leave = IntStream.of(-12, -11, -1, 0).filter(d -> today.plusDays(d).getMonth() == today.getMonth()).count();
        assertEquals(String.valueOf(leave), person.getAnnualLeave());
        // Finds today's row in the detail list by its yyyy/MM/dd date text; its parent holds the
        // post and status views.
        View date = AppHost.find(detail.getWindow().getDecorView(), AppUtil.getUnixTimeToString(AppUtil.getUnixTime(), "yyyy/MM/dd"));
        View row = (View) date.getParent();
        assertEquals("示例大厦-大门岗-白班 08:00-20:00", ((TextView) row.findViewById(R.id.postInfoTv)).getText().toString());
        assertEquals("情况：迟到", ((TextView) row.findViewById(R.id.statusTv)).getText().toString());
    }

    @Test
    public void searchingANameNobodyAtThePointHasShowsNoData() throws Exception {
        Activity summary = openSummary();
        ((EditText) summary.findViewById(R.id.searchNameEt)).setText("王");
        AppHost.tap(summary, "搜索");

        // A search with no match only toasts; the earlier rows stay on screen.
        assertEquals("没有可用的数据！", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppHost.find(summary.getWindow().getDecorView(), "示例大厦"));
        // The tap leads nowhere, so following it gives back the summary itself.
        assertEquals(summary, tapFirstName(summary));
    }
}
