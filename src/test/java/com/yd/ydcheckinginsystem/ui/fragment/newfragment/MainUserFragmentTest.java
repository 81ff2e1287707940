/*
 * Drives the logged-in app under Robolectric against a server that is restarted before each test.
 * The tests check the Mine tab's ranking card, the salary slips, the income screen with its
 * complaint and month picker, one day's working hours, and the route from user info to rewards.
 * Each test logs in through AppHost, taps or starts screens, and calls AppHost.follow to reach the
 * screen they open. It then reads view text or rows from the server's store. Expected months are
 * computed from YearMonth.now(), so the assertions hold whatever month the suite runs in.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.MyDate;
import com.yd.ydcheckinginsystem.beans.WorkingHoursSchedule;
import com.yd.ydcheckinginsystem.ui.activity.PosIncomeActivity;
import com.yd.ydcheckinginsystem.ui.activity.RewardInfoActivity;
import com.yd.ydcheckinginsystem.ui.activity.UserInfoActivity;
import com.yd.ydcheckinginsystem.ui.activity.WorkingHoursInfoActivity;
import com.yd.ydcheckinginsystem.ui.modular.salary_slip.act.SalarySlipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MainUserFragmentTest {

    @Before
    public void startHost() throws Exception {
        // Restarting the server for each test means rows written by one test, such as a stored
        // wage complaint, are not counted by the next.
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void mineTabShowsTheCaptainsCardAndTheSalarySlipsTheMonthlyWages() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        // The ranking and score views are looked up in the same activity only after its Mine tab
        // has been tapped.
        AppHost.tap(main, "我的");

        assertEquals("排名 3", text(main, R.id.rankingLTv));
        assertEquals("92.5分", text(main, R.id.scoreLTv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.hasUserCertificateConfirmCl).getVisibility());

        Activity slips = AppHost.tap(main, "工资条");
        assertEquals(SalarySlipActivity.class, slips.getClass());
        String shown = AppHost.screen(slips);
        // minusMonths rolls the year back as well, so a run in January expects December of the
        // previous year.
        YearMonth last = YearMonth.now().minusMonths(1);
        assertTrue(shown, shown.contains("[" + last.getYear() + "年" + last.getMonthValue() + "月] [出勤班次："));
        // The ordering check needs newer >= 0: if that slip were missing, indexOf would give -1,
        // and -1 is smaller than any later index.
        int newer = shown.indexOf("[实发工资：6000元]");
        assertTrue(shown, newer >= 0 && newer < shown.indexOf("[实发工资：5800元]"));
    }

    @Test
    public void incomeShowsTheChosenMonthsWagesAndStoresAComplaintAboutThem() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        Activity income = AppHost.follow(AppHost.start(new Intent(main, PosIncomeActivity.class)));

        // The screen opens on last month, as the month picker at the end of this test confirms by
        // returning to the same 4850 figure.
        assertEquals("168小时", text(income, R.id.baseWorkTimeTv));
        assertEquals("188小时", text(income, R.id.totalWorkTimeTv));
        assertEquals("4850元", text(income, R.id.actualAmountYTv));

        // Stepping one month back from the opening month is why the complaint below is stored
        // under two months ago.
        AppHost.tap(income, "上月");
        assertEquals("4300元", text(income, R.id.actualAmountTv));
        AppHost.tap(income, "有异议申诉");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with an empty remark only raises the toast; the count of one row below shows
        // this attempt stored nothing.
        dialog.findViewById(R.id.okTv).performClick();
        assertEquals("请填写具体申诉原因！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.remarkEt)).setText("夜班补贴没有发");
        dialog.findViewById(R.id.okTv).performClick();
        // Lets the submission's request finish before the status label and the store are read.
        AppHost.follow(income);

        assertEquals("申诉受理中", text(income, R.id.wagesComplaintTv));
        // The predicate accepts every row, so this is the whole complaints table.
        List<JsonObject> complaints = AppHost.server().store.rows("wage_complaints", c -> true);
        assertEquals(1, complaints.size());
        assertEquals(YearMonth.now().minusMonths(2).toString(), complaints.get(0).get("yearMonth").getAsString());
        assertEquals("夜班补贴没有发", complaints.get(0).get("memo").getAsString());

        income.findViewById(R.id.dateTv).performClick();
        AppHost.follow(income);
        // The month list lives in a dialog fragment that is found by its tag rather than in the
        // activity's own views.
        ListView months = ((FragmentActivity) income).getSupportFragmentManager()
                .findFragmentByTag("SelWorkingHoursDateDialogFragment").requireView().findViewById(R.id.monthLv);
        // The last item of the month list is the newest month, which the next assertion shows is
        // last month.
        months.performItemClick(null, months.getCount() - 1, 0);
        AppHost.follow(income);
        assertEquals(YearMonth.now().minusMonths(1).toString(), text(income, R.id.dateTv));
        assertEquals("4850元", text(income, R.id.actualAmountYTv));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void workingHoursShowTheDaysClassesTheirSumAndHolidayHours() throws Exception {
        Activity main = AppHost.logIn("13817000002", "captain123");
        Activity income = AppHost.follow(AppHost.start(new Intent(main, PosIncomeActivity.class)));
        // Nothing in the app opens the day's hours: they are started with the day's classes the income screen holds.
        Field days = PosIncomeActivity.class.getDeclaredField("dateSparseArray");
        // setAccessible lets the reflective read succeed whatever access the field is declared
        // with.
        days.setAccessible(true);
        LocalDate today = LocalDate.now();
        // The sparse array is keyed by day of month, so today's classes are read with today's day
        // number.
        ArrayList<WorkingHoursSchedule> classes = ((SparseArray<ArrayList<WorkingHoursSchedule>>) days.get(income)).get(today.getDayOfMonth());
        Intent intent = new Intent(main, WorkingHoursInfoActivity.class);
        intent.putExtra("myDate", new MyDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth(), System.currentTimeMillis()));
        intent.putParcelableArrayListExtra("workingHoursSchedules", classes);
        Activity hours = AppHost.follow(AppHost.start(intent));

        // S17-01 (08:00-12:00) is a holiday class, S17-02 (13:00-20:30) is not.
        assertEquals("每日工时：11.5小时", text(hours, R.id.totalHoursTv));
        String shown = AppHost.screen(hours);
        assertTrue(shown, shown.contains("[实际工时：(假日工时)4 小时]"));
        assertTrue(shown, shown.contains("[岗位：大门岗] [班制：白班  08:00 - 12:00]"));
    }

    @Test
    public void userInfoOpensTheRewardInfo() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        Activity userInfo = AppHost.follow(AppHost.start(new Intent(main, UserInfoActivity.class)));
        userInfo.findViewById(AppHost.id(userInfo, "infoTv4")).performClick();
        Activity reward = AppHost.follow(userInfo);

        assertEquals(RewardInfoActivity.class, reward.getClass());
        assertTrue(AppHost.screen(reward).contains("[奖惩信息]"));
    }

    /**
     * The cast assumes the view is a TextView; a missing id or a view of another type makes the
     * test fail with an exception rather than an assertion message.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
