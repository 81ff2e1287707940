/*
 * Robolectric tests for the captain's view of which members shared the recruitment post at each
 * point, by day and by week, against the restarted stub server. The second test moves a stored
 * share to today before logging in, so the week count does not depend on the weekday.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // the lists show whole, as on a tall phone
public class MemberShareInfoActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void theCaptainSeesWhoOfHisMembersSharedOnEachDayOfTheCampaign() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        main.findViewById(R.id.qlyxInfoTv).performClick();
        Activity day = AppHost.follow(main);

        assertEquals(MemberShareInfoActivity.class, day.getClass());
        // On the first day shown, neither point has a share yet.
        assertTrue(AppHost.shows(day, "示例大厦(0/1)"));
        assertTrue(AppHost.shows(day, "未分享"));
        assertTrue(AppHost.shows(day, "示例花园小区(0/3)"));
        // 上一个 moves back a day, where the seeded share turns the count to 1/1 and marks it 已分享.
        AppHost.tap(day, "上一个");
        assertTrue(AppHost.shows(day, "示例大厦(1/1)"));
        assertTrue(AppHost.shows(day, "已分享"));
    }

    @Test
    public void theWeekCountsTheSharesOfThisWeek() throws Exception {
        // The guard's share of yesterday (P003) moved to today, so this week holds it on any weekday.
        JsonObject share = AppHost.server().store.first("recruit_shares", s -> s.get("userNO").getAsString().equals("U1001")
                && s.get("PointNO").getAsString().equals("P003"));
        // "day" is an offset from today, so 0 makes the seeded share today's.
        share.addProperty("day", 0);
        Activity main = AppHost.tap(AppHost.logIn("13800000002", "captain123"), "管理");
        Activity week = AppHost.tap(main, "招聘分享情况");

        assertEquals(MemberShareInfoWeekActivity.class, week.getClass());
        // One share out of four members this week.
        assertTrue(AppHost.shows(week, "本周分享情况：1/4"));
        assertTrue(AppHost.shows(week, "示例大厦(1/1)"));
        assertTrue(AppHost.shows(week, "已分享"));
    }
}
