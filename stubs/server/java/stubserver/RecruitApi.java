/*
 * The stub server's endpoints for recruiting and sharing, and the 学习 tab (stubs/server), registered by Api.
 *
 * Tables: recruit_applies (an applicant's application at a point: Status "1" waiting for the
 * captain's first interview, "2" passed it, "3" hired (counts as the referrer's contribution),
 * "4" failed it, "5" closed by the captain), recruit_applicants (by UserCode, the code the
 * applicant shows the captain to scan), recruit_point_rewards (a point's reward rules),
 * recruit_rewards (a referrer's reward for a hired applicant under one rule: Status "1" under
 * way, "2" settled), recruit_point_infos (a point's recruiting page), recruit_shares,
 * course_lives (live lessons of a day) and course_studies (a user's study of one).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class RecruitApi {

    private final Api api;

    RecruitApi(Api api) {
        this.api = api;
        api.route("/API/Recruit_CaptainManager.aspx", api.authed(this::captainApplies));
        api.route("/API/Recruit_CaptainManager_ApplyItem.aspx", api.authed(this::applyItem));
        api.route("/API/Recruit_CaptainManager_ApplyClose.aspx", api.authed(this::applyClose));
        api.route("/API/Recruit_CaptainManager_ApplyEditShow.aspx", api.authed(this::applyHide));
        api.route("/API/Recruit_CaptainManager_UserInfo.aspx", api.authed(this::applicantInfo));
        api.route("/API/Recruit_CaptainManager_ApplyPointList.aspx", api.authed(this::applyPoints));
        api.route("/API/Recruit_CaptainManager_UserAuditor.aspx", api.authed(this::firstEvaluate));
        api.route("/API/Recruit_RewardList.aspx", api.authed((r, u) -> rewardCards(u, true)));
        api.route("/API/Recruit_RewardHistory.aspx", api.authed((r, u) -> rewardCards(u, false)));
        api.route("/API/Recruit_RewardItem.aspx", api.authed(this::rewardItem));
        api.route("/API/Recruit_ContributionList.aspx", api.authed(this::contributionList));
        api.route("/API/Recruit_UserList.aspx", api.authed(this::team));
        api.route("/API/Recruit_PointRecruitInfo.aspx", api.authed(this::pointRecruitInfo));
        api.route("/API/Recruit_PointRewardInfo.aspx", api.authed(this::pointRewardInfo));
        api.route("/API/RecruitShareRecordAdd.aspx", api.authed(this::shareAdd));
        api.route("/API/Recruit_ShareList.aspx", api.authed(this::shareList));
        api.route("/API/Recruit_MemberShareList.aspx", api.authed(this::memberShares));
        api.route("/API/CourseListDay_Live.aspx", api.authed(this::courseDay));
    }

    // ---- helpers ----

    /** Unix seconds of a row: AddTime when the server stored it, else its seeded day offset and HH:mm (09:00 if none). */
    static long time(JsonObject row) {
        String time = Store.str(row, "time");
        return row.has("AddTime") ? row.get("AddTime").getAsLong() : Api.at(Api.num(row, "day"), time.isEmpty() ? "09:00" : time);
    }

    JsonObject point(String pointNO) {
        return api.byField("points", "PointNO", pointNO);
    }

    JsonObject applicant(JsonObject apply) {
        return api.byField("recruit_applicants", "UserCode", Store.str(apply, "UserCode"));
    }

    /** The members of a point: users whose main post is there, but its captain. */
    List<JsonObject> members(JsonObject point) {
        return api.store.rows("users", u -> Store.str(u, "mainPointNO").equals(Store.str(point, "PointNO"))
                && !Store.str(u, "userNO").equals(Store.str(point, "captainUserNO")));
    }

    /** An application waiting for the first interview at one of the user's managed points, or null. */
    JsonObject waitingApply(JsonObject user, String id) {
        Set<String> managed = Api.pointNOs(api.managedPoints(user));
        return api.store.first("recruit_applies", a -> Store.str(a, "ID").equals(id) && "1".equals(Store.str(a, "Status"))
                && managed.contains(Store.str(a, "PointNO")));
    }

    /** The applications waiting for the first interview of one applicant at the user's managed points. */
    List<JsonObject> waitingApplies(JsonObject user, String userCode) {
        Set<String> managed = Api.pointNOs(api.managedPoints(user));
        return api.store.rows("recruit_applies", a -> Store.str(a, "UserCode").equals(userCode)
                && "1".equals(Store.str(a, "Status")) && managed.contains(Store.str(a, "PointNO")));
    }

    /** The recruiting point of the user's company, or null. */
    JsonObject recruitingPoint(JsonObject user, String pointNO) {
        JsonObject p = point(pointNO);
        return p != null && "1".equals(Store.str(p, "Recruiting"))
                && Store.str(p, "CompanyNO").equals(Store.str(user, "companyNO")) ? p : null;
    }

    // ---- first interviews (RecruitManageActivity, RecruitPerInfoActivity, PerFirstEvaluateActivity) ----

    /** RecruitManageActivity: the applications waiting for the captain's first interview at the managed points. */
    private Object captainApplies(Request request, JsonObject user) {
        Set<String> managed = Api.pointNOs(api.managedPoints(user));
        JsonObject data = new JsonObject();
        data.add("RecruitApplyList", Api.array(api.store.rows("recruit_applies", a -> "1".equals(Store.str(a, "Status"))
                && managed.contains(Store.str(a, "PointNO")) && !"0".equals(Store.str(a, "CaptainShow"))).stream()
                .sorted(Comparator.comparingLong(RecruitApi::time)).map(a -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", Store.str(a, "ID"));
                    o.addProperty("Realname", Store.str(applicant(a), "Realname"));
                    o.addProperty("PointName", Store.str(point(Store.str(a, "PointNO")), "PointName"));
                    o.addProperty("InterviewTime", time(a));
                    o.addProperty("IsRead", "0".equals(Store.str(a, "CaptainRead")) ? 2 : 1);
                    o.addProperty("IsOverdue", time(a) < Api.now() ? 1 : 2);
                    return o;
                }).collect(Collectors.toList())));
        return Api.ok(data);
    }

    JsonObject applicantView(JsonObject applicant) {
        return Api.view(applicant, "UserCode");
    }

    /** RecruitPerInfoActivity: one waiting application with its applicant; the captain has now read it. */
    private Object applyItem(Request request, JsonObject user) {
        JsonObject apply = waitingApply(user, request.get("id"));
        if (apply == null) {
            return Api.fail("该面试申请不存在或已处理");
        }
        apply.addProperty("CaptainRead", "1");
        JsonObject data = applicantView(applicant(apply));
        data.addProperty("PointName", Store.str(point(Store.str(apply, "PointNO")), "PointName"));
        return Api.ok(data);
    }

    /** RecruitPerInfoActivity: the captain closes a waiting application, giving the reason (memo). */
    private Object applyClose(Request request, JsonObject user) {
        JsonObject apply = waitingApply(user, request.get("id"));
        if (apply == null) {
            return Api.fail("该面试申请不存在或已处理");
        }
        if (request.get("memo").trim().isEmpty()) {
            return Api.fail("请输入关闭原因");
        }
        apply.addProperty("Status", "5");
        apply.addProperty("CloseMemo", request.get("memo").trim());
        return Api.ok(new JsonObject());
    }

    /** RecruitPerInfoActivity: the captain removes a waiting application from the list. */
    private Object applyHide(Request request, JsonObject user) {
        JsonObject apply = waitingApply(user, request.get("id"));
        if (apply == null) {
            return Api.fail("该面试申请不存在或已处理");
        }
        apply.addProperty("CaptainShow", "0");
        return Api.ok(new JsonObject());
    }

    /** RecruitManageActivity: the applicant of a scanned code, when waiting for the captain's first interview. */
    private Object applicantInfo(Request request, JsonObject user) {
        JsonObject applicant = api.byField("recruit_applicants", "UserCode", request.get("user_code"));
        if (applicant == null) {
            return Api.fail("错误的面试码！");
        }
        if (waitingApplies(user, request.get("user_code")).isEmpty()) {
            return Api.fail(Store.str(applicant, "Realname") + "没有申请您管理的驻点，或已完成初试");
        }
        return Api.ok(applicantView(applicant));
    }

    /** PerFirstEvaluateActivity: the applicant's waiting applications at the captain's points. */
    private Object applyPoints(Request request, JsonObject user) {
        List<JsonObject> applies = waitingApplies(user, request.get("user_code"));
        if (applies.isEmpty()) {
            return Api.fail("该人员没有待初试的申请");
        }
        return Api.ok(Api.array(applies.stream().map(a -> {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.str(a, "ID"));
            o.addProperty("PointName", Store.str(point(Store.str(a, "PointNO")), "PointName"));
            return o;
        }).collect(Collectors.toList())));
    }

    /**
     * PerFirstEvaluateActivity: status "2" passes the applicant at the application id; "3" fails
     * every waiting application of the applicant at the captain's points, with the reason (memo).
     */
    private Object firstEvaluate(Request request, JsonObject user) {
        List<JsonObject> applies = waitingApplies(user, request.get("user_code"));
        if ("2".equals(request.get("status"))) {
            JsonObject apply = applies.stream().filter(a -> Store.str(a, "ID").equals(request.get("id"))).findFirst().orElse(null);
            if (apply == null) {
                return Api.fail("该面试申请不存在或已处理");
            }
            apply.addProperty("Status", "2");
            apply.addProperty("AuditTime", Api.now());
            return Api.ok(new JsonObject());
        }
        if (!"3".equals(request.get("status"))) {
            return Api.fail("参数错误");
        }
        if (applies.isEmpty()) {
            return Api.fail("该人员没有待初试的申请");
        }
        if (request.get("memo").trim().isEmpty()) {
            return Api.fail("请备注不通过的理由");
        }
        for (JsonObject apply : applies) {
            apply.addProperty("Status", "4");
            apply.addProperty("AuditMemo", request.get("memo").trim());
            apply.addProperty("AuditTime", Api.now());
        }
        return Api.ok(new JsonObject());
    }

    // ---- rewards (RecruitPendingRewardActivity, RecruitRewardHistoryActivity, RecruitRewardCheckActivity) ----

    JsonObject rule(JsonObject reward) {
        return api.byField("recruit_point_rewards", "ID", Store.str(reward, "RuleID"));
    }

    JsonObject rewardApplicant(JsonObject reward) {
        return applicant(api.byField("recruit_applies", "ID", Store.str(reward, "ApplyID")));
    }

    static double progress(JsonObject reward, JsonObject rule) {
        int need = Api.num(rule, "NeedHours");
        return need <= 0 ? 1 : Math.min(1, (double) Api.num(reward, "WorkedHours") / need);
    }

    /** The user's rewards by the card ID of the hired applicant (a first reward and its additions). */
    Map<String, List<JsonObject>> rewardsByCard(JsonObject user) {
        Map<String, List<JsonObject>> cards = new LinkedHashMap<>();
        for (JsonObject reward : api.mine("recruit_rewards", user)) {
            cards.computeIfAbsent(Store.str(rewardApplicant(reward), "CardID"), c -> new ArrayList<>()).add(reward);
        }
        return cards;
    }

    /** 我的奖励 (under way: a reward of the card not settled) or 奖励历史 (all settled), one row a hired applicant. */
    private Object rewardCards(JsonObject user, boolean underWay) {
        JsonArray list = new JsonArray();
        rewardsByCard(user).forEach((card, rewards) -> {
            if (rewards.stream().anyMatch(r -> "1".equals(Store.str(r, "Status"))) != underWay) {
                return;
            }
            JsonObject first = rewards.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("UserCardID", card);
            o.addProperty("TrueName", Store.str(rewardApplicant(first), "Realname"));
            o.addProperty("RewardType", Api.num(rule(first), "RewardType"));
            o.addProperty("Progress", progress(first, rule(first)));
            o.addProperty("RecommendIsRead", rewards.stream().anyMatch(r -> "0".equals(Store.str(r, "IsRead"))) ? 2 : 1);
            list.add(o);
        });
        return Api.ok(list);
    }

    /** RecruitRewardCheckActivity: the rewards for one hired applicant (user_card_id), now read. */
    private Object rewardItem(Request request, JsonObject user) {
        List<JsonObject> rewards = rewardsByCard(user).get(request.get("user_card_id"));
        if (rewards == null) {
            return Api.fail("没有该人员的奖励");
        }
        JsonArray list = new JsonArray();
        for (JsonObject reward : rewards) {
            JsonObject rule = rule(reward);
            JsonObject applicant = rewardApplicant(reward);
            JsonObject apply = api.byField("recruit_applies", "ID", Store.str(reward, "ApplyID"));
            int need = Api.num(rule, "NeedHours");
            int worked = Api.num(reward, "WorkedHours");
            JsonObject o = new JsonObject();
            o.addProperty("UserCardID", Store.str(applicant, "CardID"));
            o.addProperty("TrueName", Store.str(applicant, "Realname"));
            o.addProperty("RewardType", Api.num(rule, "RewardType"));
            o.addProperty("Progress", progress(reward, rule));
            o.addProperty("NeedWorkTime", String.valueOf(Math.max(0, need - worked)));
            o.addProperty("Contribution", String.valueOf(Api.num(rule, "Contribution")));
            o.addProperty("Score", String.valueOf(Api.num(rule, "Score")));
            o.addProperty("Price", Store.str(rule, "Price"));
            JsonArray memos = new JsonArray();
            JsonObject hired = new JsonObject();
            hired.addProperty("RewardMemo", "在" + Store.str(point(Store.str(apply, "PointNO")), "PointName") + "入职");
            hired.addProperty("Status", "3".equals(Store.str(apply, "Status")) ? 1 : 2);
            memos.add(hired);
            JsonObject hours = new JsonObject();
            hours.addProperty("RewardMemo", "累计工作满" + need + "小时");
            hours.addProperty("Status", worked >= need ? 1 : 2);
            memos.add(hours);
            o.add("RewardMemoList", memos);
            list.add(o);
            reward.addProperty("IsRead", "1");
        }
        return Api.ok(list);
    }

    // ---- ranking and team ----

    /** ContributionRankingActivity: the users with a contribution, highest first, and the user's own place. */
    private Object contributionList(Request request, JsonObject user) {
        List<JsonObject> ranked = api.store.rows("users", u -> api.contribution(Store.str(u, "userNO")) > 0);
        ranked.sort(Comparator.comparingInt((JsonObject u) -> api.contribution(Store.str(u, "userNO"))).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject u = ranked.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("NO", String.valueOf(i + 1));
            o.addProperty("TrueName", Store.str(u, "trueName"));
            o.addProperty("CompanyName", Store.str(u, "companyName"));
            o.addProperty("Contribution", String.valueOf(api.contribution(Store.str(u, "userNO"))));
            o.addProperty("IsOneself", u == user ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("UserList", list);
        data.addProperty("CompanyName", Store.str(user, "companyName"));
        data.addProperty("TrueName", Store.str(user, "trueName"));
        data.addProperty("Contribution", api.contribution(Store.str(user, "userNO")));
        data.addProperty("NO", String.valueOf(ranked.indexOf(user) + 1));
        return Api.ok(data);
    }

    /** RecruitRanksInfoActivity: the captain's team: numbers needed, missing and managed, and the members by point. */
    private Object team(Request request, JsonObject user) {
        List<JsonObject> managed = api.managedPoints(user);
        int need = managed.stream().mapToInt(p -> Api.num(p, "NeedUserCount")).sum();
        int members = managed.stream().mapToInt(p -> members(p).size()).sum();
        JsonObject data = new JsonObject();
        data.addProperty("NeedUserCount", String.valueOf(need));
        data.addProperty("LackUserCount", String.valueOf(Math.max(0, need - members)));
        data.addProperty("ManageUserCount", String.valueOf(members));
        data.add("PointList", Api.array(managed.stream().map(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("PointName", Store.str(p, "PointName"));
            o.add("UserList", Api.array(members(p).stream().map(u -> {
                JsonObject m = new JsonObject();
                m.addProperty("TrueName", Store.str(u, "trueName"));
                m.addProperty("OriginPlace", Store.str(u, "originPlace"));
                return m;
            }).collect(Collectors.toList())));
            return o;
        }).collect(Collectors.toList())));
        return Api.ok(data);
    }

    // ---- a point's recruiting page and sharing it ----

    /** PointIntroductionActivity, SharingActicity: the recruiting page of a point of the user's company. */
    private Object pointRecruitInfo(Request request, JsonObject user) {
        JsonObject p = recruitingPoint(user, request.get("point_no"));
        JsonObject info = p == null ? null : api.byField("recruit_point_infos", "PointNO", request.get("point_no"));
        if (info == null) {
            return Api.fail("该驻点暂无招聘信息");
        }
        JsonObject data = info.deepCopy();
        data.addProperty("PointName", Store.str(p, "PointName"));
        return Api.ok(data);
    }

    /** SharingActicity: the reward rules of a recruiting point. */
    private Object pointRewardInfo(Request request, JsonObject user) {
        JsonObject p = recruitingPoint(user, request.get("point_no"));
        List<JsonObject> rules = p == null ? List.of()
                : api.store.rows("recruit_point_rewards", r -> Store.str(r, "PointNO").equals(request.get("point_no")));
        if (rules.isEmpty()) {
            return Api.fail("该驻点无奖励信息！");
        }
        return Api.ok(Api.array(rules.stream().map(r -> {
            JsonObject o = Api.view(r, "ID", "PointNO", "NeedHours");
            o.addProperty("PointName", Store.str(p, "PointName"));
            return o;
        }).collect(Collectors.toList())));
    }

    /**
     * SharingActicity: records a share of a point's page (share_obj "2") to WeChat friends
     * (share_type "1") or moments ("2") before it is sent, answering its ID; with id, marks that
     * share as sent.
     */
    private Object shareAdd(Request request, JsonObject user) {
        if (!request.get("id").isEmpty()) {
            JsonObject share = api.mine("recruit_shares", user).stream()
                    .filter(s -> Store.str(s, "ID").equals(request.get("id"))).findFirst().orElse(null);
            if (share == null) {
                return Api.fail("分享记录不存在");
            }
            share.addProperty("Sent", "1");
            return Api.ok(new JsonObject());
        }
        if (!"2".equals(request.get("share_obj")) || !request.get("share_type").matches("[12]")) {
            return Api.fail("参数错误");
        }
        if (recruitingPoint(user, request.get("share_obj_no")) == null) {
            return Api.fail("该驻点不在招聘中");
        }
        int id = 1 + api.store.rows("recruit_shares", s -> Store.str(s, "ID").matches("\\d+")).stream()
                .mapToInt(s -> Integer.parseInt(Store.str(s, "ID"))).max().orElse(0);
        JsonObject share = new JsonObject();
        share.addProperty("ID", String.valueOf(id));
        share.addProperty("userNO", Store.str(user, "userNO"));
        share.addProperty("PointNO", request.get("share_obj_no"));
        share.addProperty("ShareType", request.get("share_type"));
        share.addProperty("day", 0);
        share.addProperty("AddTime", Api.now());
        share.addProperty("Sent", "0");
        api.store.add("recruit_shares", share);
        JsonObject data = new JsonObject();
        data.addProperty("ID", id);
        return Api.ok(data);
    }

    /** ShareRecordActivity: the user's shares, newest first. */
    private Object shareList(Request request, JsonObject user) {
        return Api.ok(Api.array(api.mine("recruit_shares", user).stream()
                .sorted(Comparator.comparingLong(RecruitApi::time).reversed()).map(s -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("ShareObjName", Store.str(point(Store.str(s, "PointNO")), "PointName"));
                    o.addProperty("ShareType", Store.str(s, "ShareType").isEmpty() ? "1" : Store.str(s, "ShareType"));
                    o.addProperty("AddTime", time(s));
                    return o;
                }).collect(Collectors.toList())));
    }

    /**
     * MemberShareInfoActivity (type 1, a day) and MemberShareInfoWeekActivity (type 2, a week):
     * the members of each managed point, each shared (Status 2) when they shared between
     * start_time and end_time, with the counts by point and in all.
     */
    private Object memberShares(Request request, JsonObject user) {
        if (!request.get("type").matches("[12]") || !request.get("start_time").matches("\\d+")
                || !request.get("end_time").matches("\\d+")) {
            return Api.fail("参数错误");
        }
        long start = Long.parseLong(request.get("start_time"));
        long end = Long.parseLong(request.get("end_time"));
        int complete = 0;
        int total = 0;
        JsonArray points = new JsonArray();
        for (JsonObject p : api.managedPoints(user)) {
            JsonArray members = new JsonArray();
            int shared = 0;
            for (JsonObject u : members(p)) {
                boolean done = api.mine("recruit_shares", u).stream().anyMatch(s -> time(s) >= start && time(s) <= end);
                shared += done ? 1 : 0;
                JsonObject m = new JsonObject();
                m.addProperty("TrueName", Store.str(u, "trueName"));
                m.addProperty("OriginPlace", Store.str(u, "originPlace"));
                m.addProperty("Status", done ? 2 : 1);
                members.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("PointName", Store.str(p, "PointName"));
            o.addProperty("Complete", shared);
            o.addProperty("Total", members.size());
            o.add("UserList", members);
            points.add(o);
            complete += shared;
            total += members.size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("Complete", complete);
        data.addProperty("Total", total);
        data.add("MemberShareList", points);
        return Api.ok(data);
    }

    // ---- 学习: my class schedule ----

    /**
     * MyClassScheduleActivity: the live lessons of the user's company on date (yyyy-MM-dd), each
     * with when the user joined it ("0" not), and the user's study that day: CheckTime -1 when
     * no lesson has begun yet, 0 when the user studied none, else when they first joined.
     */
    private Object courseDay(Request request, JsonObject user) {
        int day;
        try {
            day = (int) ChronoUnit.DAYS.between(LocalDate.now(Api.ZONE), LocalDate.parse(request.get("date")));
        } catch (DateTimeParseException e) {
            return Api.fail("日期格式错误");
        }
        List<JsonObject> lives = api.store.rows("course_lives", l -> Api.num(l, "day") == day
                && Arrays.asList(Store.str(l, "CompanyNOs").split(",")).contains(Store.str(user, "companyNO")));
        lives.sort(Comparator.comparing(l -> LocalTime.parse(Store.str(l, "start"))));
        JsonArray intervals = new JsonArray();
        long firstCheck = 0;
        int count = 0;
        long seconds = 0;
        for (JsonObject l : lives) {
            JsonObject study = api.mine("course_studies", user).stream()
                    .filter(s -> Store.str(s, "LiveID").equals(Store.str(l, "ID"))).findFirst().orElse(null);
            long checked = study == null ? 0 : Api.at(day, Store.str(study, "time"));
            if (study != null) {
                firstCheck = firstCheck == 0 ? checked : Math.min(firstCheck, checked);
                count++;
                seconds += Api.num(study, "seconds");
            }
            JsonObject o = new JsonObject();
            o.addProperty("CourseHourName", Store.str(api.byField("course_hours", "ID", Store.str(l, "CourseHourID")), "Title"));
            o.addProperty("StartTime", Api.at(day, Store.str(l, "start")));
            o.addProperty("EndTime", Api.at(day, Store.str(l, "end")));
            o.addProperty("CheckAddTime", String.valueOf(checked));
            intervals.add(o);
        }
        boolean begun = lives.stream().anyMatch(l -> Api.at(day, Store.str(l, "start")) <= Api.now());
        JsonObject data = new JsonObject();
        data.addProperty("CheckTime", firstCheck != 0 ? firstCheck : begun ? 0 : -1);
        data.addProperty("CourseHourStudyCount", count);
        data.addProperty("CourseHourStudyTime", seconds);
        data.add("CourseIntervalList", intervals);
        return Api.ok(data);
    }
}
