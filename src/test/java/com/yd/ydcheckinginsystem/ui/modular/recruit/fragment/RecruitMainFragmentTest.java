/*
 * Exercises the guard's 招聘 tab and the screens it opens: sharing a point, the share records,
 * pending rewards, the contribution ranking, reward rules, and the captain's point introduction.
 * tab finds the recruit fragment's view, and tapInTab, row and share click inside it and follow
 * the app to the next screen. installWeChat registers two share targets with Robolectric's package
 * manager so the share sheet can resolve them. The shares and recruit_rewards rows are read from
 * the stub server's store to confirm what each action recorded.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.ContributionRankingActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.PointIntroductionActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.RecruitPendingRewardActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.RecruitRewardCheckActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.RecruitRewardRuleActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.ShareRecordActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.act.SharingActicity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RecruitMainFragmentTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
        // Robolectric gives each test new app folders, while FileProvider keeps the roots it read
        // first in a static cache: forget them, as a new process would.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, reached by reflection; getDeclaredField throws if the
        // FileProvider class has no field of that name.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The guard's 招聘 tab. */
    private static Activity openRecruitTab() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        return AppHost.tap(main, "招聘");
    }

    private static View tab(Activity main) {
        // Returns the recruit fragment's root view and fails the test with an AssertionError if
        // the tab's fragment is not attached.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof RecruitMainFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 招聘 tab");
    }

    /** Taps a view of the tab (by id) and follows the app to the screen it opens. */
    private static Activity tapInTab(Activity main, int id) throws Exception {
        tab(main).findViewById(id).performClick();
        return AppHost.follow(main);
    }

    private static boolean shows(View root, String text) {
        return AppHost.find(root, text) != null;
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The list row (a child of a RecyclerView) that shows this text. */
    private static View row(View root, String text) {
        View view = AppHost.find(root, text);
        // Climbs from the matched text to the view whose parent is the RecyclerView, so the
        // caller's findViewById searches only that one row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** WeChat, as installed on the device: the two screens the share sheet sends to. */
    private static void installWeChat() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String screen : new String[] {"ShareImgUI", "ShareToTimeLineUI"}) {
            ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools." + screen);
            packages.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            packages.addIntentFilterForActivity(component, filter);
        }
    }

    /** Taps 分享 on the sharing screen and picks a target in the share sheet. */
    private static void share(Activity sharing, int target) throws Exception {
        // The sheet is taken as the sharing screen's first fragment after leftTv is clicked;
        // settle is needed between the two clicks so the sheet's dialog exists before a target is
        // clicked.
        sharing.findViewById(R.id.leftTv).performClick();
        AppHost.settle();
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) sharing).getSupportFragmentManager().getFragments().get(0);
        sheet.getDialog().findViewById(target).performClick();
        AppHost.settle();
    }

    private static List<JsonObject> shares(String userNO, String pointNO) throws Exception {
        // Returns every share row that matches both the user number and the point number, so a
        // count taken here covers only that user at that point.
        return AppHost.server().store.rows("recruit_shares", s -> s.get("userNO").getAsString().equals(userNO)
                && s.get("PointNO").getAsString().equals(pointNO));
    }

    @Test
    public void tabShowsTheFiguresAndPointsAndSharingAPointIsRecordedAndListed() throws Exception {
        installWeChat();
        Activity main = openRecruitTab();
        View tab = tab(main);
        assertTrue(shows(tab, "我的贡献度打败了全集团96%的人"));
        assertTrue(shows(tab, "示例大厦（我的驻点）"));
        assertTrue(shows(tab, "为其他驻点招人"));
        // The guard has no manage entry: recruitManageFl is hidden here, whereas the captain's
        // tests click it.
        assertEquals(View.GONE, tab.findViewById(R.id.recruitManageFl).getVisibility());

        row(tab, "示例科技园（专项奖励）").findViewById(R.id.shareTv).performClick();
        Activity sharing = AppHost.follow(main);
        assertEquals(SharingActicity.class, sharing.getClass());
        assertTrue(shows(sharing, "示例科技园\n（专项奖励）"));
        assertTrue(shows(sharing, "招聘巡逻岗队员2名，有经验者优先。"));
        AppHost.tap(sharing, "推荐奖励");
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该驻点正在进行 专项奖励 活动"));
        ShadowDialog.getLatestDialog().dismiss();

        share(sharing, R.id.shareWxTv);
        // The share sends an intent to the target package with an EXTRA_STREAM, so the picture is
        // passed as a stream rather than as text.
        Intent sent = shadowOf(sharing).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Exactly one matching row carries AddTime after the share, so sharing the point recorded
        // it once on the server.
        assertEquals(1, shares("U1001", "P003").stream().filter(s -> s.has("AddTime")).count());

        // The sharing screen is finished and the app followed back to the main screen before the
        // records entry of the tab is tapped.
        sharing.finish();
        AppHost.follow(main);
        Activity records = tapInTab(main, R.id.shareFl);
        assertEquals(ShareRecordActivity.class, records.getClass());
        // The top child of the list is treated as the newest record, and it must be the point just
        // shared, with its share target.
        View newest = ((RecyclerView) records.findViewById(R.id.rv)).getChildAt(0);
        assertTrue(shows(newest, "示例科技园"));
        assertTrue(shows(newest, "分享给微信好友"));
        assertTrue(shows(records, "示例大厦"));
    }

    @Test
    public void withoutWeChatNothingIsSharedOrRecorded() throws Exception {
        Activity main = openRecruitTab();
        row(tab(main), "示例大厦（我的驻点）").findViewById(R.id.shareTv).performClick();
        Activity sharing = AppHost.follow(main);

        share(sharing, R.id.shareMomentsTv);

        assertEquals("请安装微信！", ShadowToast.getTextOfLatestToast());
        // With no share target installed, the share is refused with a toast and the count for this
        // point stays at one, so nothing new is recorded.
        assertEquals(1, shares("U1001", "P001").size());
    }

    @Test
    public void checkingARewardShowsItsConditionsAndMarksItRead() throws Exception {
        Activity main = openRecruitTab();
        // The red dot on the rewards entry shows while a reward is unread; it is checked again at
        // the end, after the reward has been opened.
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.rewardRedTv).getVisibility());

        Activity rewards = tapInTab(main, R.id.rewardFl);
        assertEquals(RecruitPendingRewardActivity.class, rewards.getClass());
        assertTrue(shows(rewards, "75%"));
        assertTrue(shows(rewards, "陈刚"));
        Activity history = AppHost.tap(rewards, "查看历史");
        assertTrue(shows(history, "周杰"));
        // The history list holds other rewards than the pending one, so the pending applicant must
        // be absent from it.
        assertFalse(shows(history, "王小明"));
        history.finish();
        AppHost.follow(rewards);
        Activity check = AppHost.tap(rewards, "王小明");
        assertEquals(RecruitRewardCheckActivity.class, check.getClass());
        assertTrue(shows(check, "姓名：王小明"));
        assertTrue(shows(check, "1.在示例大厦入职"));
        RecyclerView list = check.findViewById(R.id.rv);
        // A RecyclerView lays out only rows near the visible area, so the list is scrolled to
        // position 4 and settled before its lower conditions are searched.
        list.scrollToPosition(4);
        AppHost.settle();
        assertTrue(shows(check, "还差 50 小时"));
        assertTrue(shows(check, "追加奖励"));

        // Opening the check screen marks reward RR001 read on the server, where IsRead becomes
        // "1".
        assertEquals("1", AppHost.server().store.first("recruit_rewards", r -> r.get("ID").getAsString().equals("RR001"))
                .get("IsRead").getAsString());
        check.finish();
        // Finishing the check screen and then the rewards list walks back to the main screen,
        // whose tab must have hidden the red dot.
        AppHost.follow(rewards).finish();
        AppHost.follow(main);
        assertEquals(View.GONE, tab(main).findViewById(R.id.rewardRedTv).getVisibility());
    }

    @Test
    public void rankingListsTheContributorsAndTheUsersOwnPlace() throws Exception {
        Activity ranking = tapInTab(openRecruitTab(), R.id.contributionCheckTv);

        assertEquals(ContributionRankingActivity.class, ranking.getClass());
        // The first ranked row must name the top contributor together with the figure 3, while the
        // user's own place appears elsewhere on the screen.
        View first = ((RecyclerView) ranking.findViewById(R.id.rv)).getChildAt(0);
        assertTrue(shows(first, "张保安"));
        assertTrue(shows(first, "3"));
        assertTrue(shows(ranking, "李队长"));
    }

    @Test
    public void theRuleLinkOfAPointGroupOpensTheRewardRules() throws Exception {
        Activity main = openRecruitTab();
        row(tab(main), "为我的驻点招人").findViewById(R.id.rewardRuleTv).performClick();
        Activity rules = AppHost.follow(main);

        assertEquals(RecruitRewardRuleActivity.class, rules.getClass());
        assertTrue(shows(rules, "规则说明"));
    }

    @Test
    public void theCaptainReadsTheIntroductionOfEachOfHisPoints() throws Exception {
        Activity main = AppHost.tap(AppHost.logIn("13800000002", "captain123"), "招聘");
        Activity intro = tapInTab(main, R.id.pointInfoFl);

        assertEquals(PointIntroductionActivity.class, intro.getClass());
        assertTrue(shows(intro, "示例大厦 驻点介绍"));
        assertTrue(shows(intro, "提供四人间宿舍，水电全包。"));
        AppHost.tap(intro, "切换驻点");
        // The point choice opens as the introduction screen's first fragment, and its list row is
        // clicked through performItemClick at the position the list reports for that row.
        DialogFragment choice = (DialogFragment) ((FragmentActivity) intro).getSupportFragmentManager().getFragments().get(0);
        ListView points = choice.getDialog().findViewById(R.id.lv);
        View item = AppHost.find(points, "示例花园小区");
        points.performItemClick(item, points.getPositionForView(item), 0);
        AppHost.follow(intro);

        assertTrue(shows(intro, "示例花园小区 驻点介绍"));
        assertTrue(shows(intro, "招聘监控岗队员1名。"));
        // After the switch, the second point's introduction leaves the third content block hidden.
        assertEquals(View.GONE, intro.findViewById(R.id.contentHolderThree).getVisibility());
    }
}
