/*
 * Checks the captain rankings reached from the Mine tab's 查看详情. The tests cover the latest month's
 * work ranking, a captain's score dialog and the explanation page loaded into a WebView. They then
 * cover the achievement ranking, one captain's achievements by type, and claiming a level.
 * Claiming a level raises the shown score and updates the captain's row in the server's store.
 */
package com.yd.ydcheckinginsystem.ui.modular.achievement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.achievement.fragment.AchievementListFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AchievementListActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    @Test
    public void workRankingOfTheLatestMonthWithACaptainsScoresAndTheExplanation() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        AppHost.tap(main, "我的");
        Activity ranking = AppHost.tap(main, "查看详情");

        assertEquals(AchievementListActivity.class, ranking.getClass());
        String shown = AppHost.screen(ranking);
        // The rows are expected in descending score, 96, then 94.5, then 92.5; the third matches
        // the 排名 3 and 92.5 card shown for this captain on the Mine tab.
        assertTrue(shown, shown.contains("[01] [示例保安服务公司] [王队长] [96] [02] [示例保安服务公司] [赵队长] [94.5] [03] [示例保安服务公司] [李队长] [92.5]"));
        AppHost.tap(ranking, "王队长");
        Dialog scores = ShadowDialog.getLatestDialog();
        assertEquals("绩效得分 96", ((TextView) scores.findViewById(R.id.scoreTv)).getText().toString());
        // The score dialog is closed before the explanation icon is tapped.
        scores.findViewById(R.id.closeTv).performClick();

        ranking.findViewById(R.id.achievementExplainIv).performClick();
        Activity explain = AppHost.follow(ranking);
        assertEquals(AchievementExplainActivity.class, explain.getClass());
        // The shadow reports the URL the WebView was asked to load, so the page itself is never
        // fetched.
        assertEquals("https://check.example/pages/captain_achievement_explain.html",
                shadowOf((WebView) explain.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void achievementsOfACaptainByTypeAndALevelClaimed() throws Exception {
        Activity main = AppHost.logIn("13800000002", "captain123");
        AppHost.tap(main, "我的");
        Activity ranking = AppHost.tap(AppHost.tap(main, "查看详情"), "成就排名");
        String shown = AppHost.screen(ranking);
        assertTrue(shown, shown.contains("[01] [示例保安服务公司] [王队长] [35] [02] [示例保安服务公司] [李队长] [10] [03] [示例保安服务公司] [赵队长] [5]"));

        // The achievement ranking is a fragment inside the ranking activity, found by its class;
        // get() fails the test if no such fragment is attached.
        Fragment page = ((FragmentActivity) ranking).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AchievementListFragment2).findFirst().get();
        View row = AppHost.find(page.requireView(), "李队长");
        ((View) row.getParent()).performClick();
        Activity types = AppHost.follow(ranking);
        shown = AppHost.screen(types);
        // The type row shows level 1 of 3 reached, with 5, 10 and 20 listed for the three levels.
        assertTrue(shown, shown.contains("[李队长] [10] [查看详情] [全勤之星 1/3] [5] [10] [20]"));
        Activity type = AppHost.tap(types, "查看详情");
        assertEquals("得分：5", ((TextView) type.findViewById(R.id.totalScoreTv)).getText().toString());
        assertTrue(AppHost.screen(type), AppHost.screen(type).contains("[已达成 5]"));

        AppHost.tap(type, "可获得");
        ShadowDialog.getLatestDialog().findViewById(R.id.closeTv).performClick();
        AppHost.follow(type);
        // Claiming adds the second level's 10 to the 5 already scored: 5 + 10 = 15.
        assertEquals("得分：15", ((TextView) type.findViewById(R.id.totalScoreTv)).getText().toString());
        // The claimed level is the captain's row for explanation 1, level "2", and its status 1 is
        // stored.
        JsonObject level = AppHost.server().store.first("captain_achievements", a -> "U2001".equals(a.get("userNO").getAsString())
                && a.get("ExplainId").getAsInt() == 1 && "2".equals(a.get("Level").getAsString()));
        assertEquals(1, level.get("Status").getAsInt());
    }
}
