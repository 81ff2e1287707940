/*
 * The stub server's endpoints for leave: applying, approval, leave-off and post-leave records (stubs/server), registered by Api.
 *
 * A leave row keeps Status "1" pending (with auditorUserNO), "2" approved, "3" rejected, "9" ended
 * (销假); its times are day offsets with times of day: startDay/startAt, endDay/endAt, addDay/addAt,
 * auditDay/auditAt, backDay/backAt. An auditor's lists show a leave pending with them as "0"
 * (awaiting the captain) and one pending with someone else as "1" (awaiting the area manager).
 * A post-leave row (post_leaves) is a member's absence from a scheduled class at a point that does
 * not check in: ScheduleID, startDay/startAt, endDay/endAt, addDay/addAt, Memo, substituteUserNO.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class LeaveApi {

    private final Api api;

    LeaveApi(Api api) {
        this.api = api;
        api.route("/API/LeaveDays.aspx", api.authed(this::leaveDays));
        api.route("/API/LeaveAdd.aspx", api.authed(this::leaveAdd));
        api.route("/API/LeaveList.aspx", api.authed(this::leaveList));
        api.route("/API/LeaveItem.aspx", api.authed(this::leaveItem));
        api.route("/API/LeaveAuditor_LeaveList.aspx", api.authed(this::auditorList));
        api.route("/API/LeaveAuditor_LeaveHistoryList.aspx", api.authed(this::auditorHistory));
        api.route("/API/LeaveAuditor_AuditorStatus.aspx", api.authed(this::auditorStatus));
        api.route("/API/ScheduleList_UnCheck.aspx", api.authed(this::postLeaveList));
        api.route("/API/UserList_UnCheck.aspx", api.authed(this::unCheckUsers));
        api.route("/API/ScheduleUserList.aspx", api.authed(this::scheduleUsers));
        api.route("/API/ScheduleList_UnCheckAdd.aspx", api.authed(this::postLeaveAdd));
        api.route("/API/ScheduleList_UnCheckDelete.aspx", api.authed(this::postLeaveDelete));
    }

    // ---- helpers ----

    /** Unix seconds of a row's day offset field and time-of-day field (HH:mm or HH:mm:ss). */
    private static long time(JsonObject row, String prefix, String defaultTime) {
        String at = Store.str(row, prefix + "At");
        return Api.at(Api.num(row, prefix + "Day"), at.isEmpty() ? defaultTime : at);
    }

    private static long start(JsonObject l) {
        return time(l, "start", "00:00");
    }

    private static long end(JsonObject l) {
        return time(l, "end", "23:59");
    }

    /** Stores a unix time into a row as its day offset from today and its time of day. */
    private static void put(JsonObject row, String prefix, long unix) {
        LocalDate date = Instant.ofEpochSecond(unix).atZone(Api.ZONE).toLocalDate();
        row.addProperty(prefix + "Day", ChronoUnit.DAYS.between(LocalDate.now(Api.ZONE), date));
        row.addProperty(prefix + "At", Api.format(unix, "HH:mm:ss"));
    }

    private static long unix(Request request, String field) {
        return request.get(field).matches("\\d+") ? Long.parseLong(request.get(field)) : -1;
    }

    private static boolean inMonth(long unix, Request request) {
        return Api.format(unix, "yyyy-M").equals(request.get("year") + "-" + request.get("month"));
    }

    /** The rows of page `page` (from 1) of `limit` rows each. */
    private static <T> List<T> page(List<T> rows, Request request) {
        int page = request.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(request.get("page"))) : 1;
        int limit = request.get("limit").matches("\\d+") ? Integer.parseInt(request.get("limit")) : rows.size();
        return rows.stream().skip((long) (page - 1) * limit).limit(limit).collect(Collectors.toList());
    }

    private String name(String userNO) {
        return Store.str(api.byField("users", "userNO", userNO), "trueName");
    }

    private static String days(JsonObject l) {
        return l.has("Days") ? Store.str(l, "Days") : String.valueOf(Api.num(l, "endDay") - Api.num(l, "startDay") + 1);
    }

    /** Days actually taken by an ended leave: from its first day to the day it was ended, both counted. */
    private static int actualDays(JsonObject l) {
        return "9".equals(Store.str(l, "Status")) ? Api.num(l, "backDay") - Api.num(l, "startDay") + 1 : 0;
    }

    /** The user's approved or ended leave days of the last 3 months. */
    private int totalDays(String userNO) {
        return api.store.rows("leaves", l -> Store.str(l, "userNO").equals(userNO) && Api.num(l, "startDay") >= -90
                && Api.num(l, "startDay") <= 0).stream().mapToInt(l -> "2".equals(Store.str(l, "Status"))
                ? Integer.parseInt(days(l)) : actualDays(l)).sum();
    }

    private static JsonObject leaveView(JsonObject l) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", Store.str(l, "ID"));
        o.addProperty("StartTime", start(l));
        o.addProperty("EndTime", end(l));
        o.addProperty("Days", days(l));
        o.addProperty("Status", Store.str(l, "Status"));
        o.addProperty("ActualDays", actualDays(l));
        o.addProperty("Memo", Store.str(l, "Memo"));
        o.addProperty("AuditorMemo", Store.str(l, "AuditorMemo"));
        return o;
    }

    /** The leaves an auditor sees: those pending with them, and those of the members of their points. */
    private List<JsonObject> audited(JsonObject user) {
        String userNO = Store.str(user, "userNO");
        Set<String> managed = Api.pointNOs(api.managedPoints(user));
        return api.store.rows("leaves", l -> !Store.str(l, "userNO").equals(userNO) && (Store.str(l, "auditorUserNO").equals(userNO)
                || managed.contains(Store.str(api.byField("users", "userNO", Store.str(l, "userNO")), "mainPointNO"))));
    }

    private JsonObject auditorView(JsonObject l, JsonObject user) {
        JsonObject o = leaveView(l);
        o.addProperty("TrueName", name(Store.str(l, "userNO")));
        o.addProperty("TotalDays", String.valueOf(totalDays(Store.str(l, "userNO"))));
        o.addProperty("BackTime", "9".equals(Store.str(l, "Status")) ? time(l, "back", "09:00") : 0);
        if ("1".equals(Store.str(l, "Status"))) {
            o.addProperty("Status", Store.str(l, "auditorUserNO").equals(Store.str(user, "userNO")) ? "0" : "1");
        }
        return o;
    }

    private static JsonObject log(String status, String role, String name, long time, String memo) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("RoleName", role);
        o.addProperty("RealName", name);
        o.addProperty("AddTime", time);
        o.addProperty("Memo", memo);
        return o;
    }

    // ---- leave: the applicant ----

    /** LeaveRecordActivity: the user's main point (empty: no leave possible) and leave days of the last 3 months. */
    private Object leaveDays(Request request, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("PointNO", Store.str(user, "mainPointNO"));
        data.addProperty("Date", String.valueOf(totalDays(Store.str(user, "userNO"))));
        return Api.ok(data);
    }

    /** LeaveApplyActivity: stores a pending leave for the captain of the user's main point. */
    private Object leaveAdd(Request request, JsonObject user) {
        long start = unix(request, "start_time");
        long end = unix(request, "end_time");
        JsonObject point = api.byField("points", "PointNO", Store.str(user, "mainPointNO"));
        if (point == null) {
            return Api.fail("您还未被分配到驻点，无法请假");
        }
        if (start < 0 || end < 0 || start < Api.now() - 60) {
            return Api.fail("开始时间不能在当前时间之前！");
        }
        if (end <= start) {
            return Api.fail("结束时间不能早于开始时间！");
        }
        if (request.get("memo").trim().isEmpty()) {
            return Api.fail("请输入请假事由！");
        }
        boolean overlaps = api.mine("leaves", user).stream().anyMatch(l -> Arrays.asList("1", "2").contains(Store.str(l, "Status"))
                && start <= end(l) && start(l) <= end);
        if (overlaps) {
            return Api.fail("该时间段内已有请假申请，请勿重复提交");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", "L" + Long.toString(System.nanoTime(), 36).toUpperCase());
        row.addProperty("userNO", Store.str(user, "userNO"));
        String captain = Store.str(point, "captainUserNO");
        row.addProperty("auditorUserNO", captain.equals(Store.str(user, "userNO")) ? "" : captain);
        put(row, "start", start);
        put(row, "end", end);
        row.addProperty("Days", String.valueOf(Api.num(row, "endDay") - Api.num(row, "startDay") + 1));
        row.addProperty("Status", "1");
        row.addProperty("ResultRead", "1");
        row.addProperty("Memo", request.get("memo"));
        put(row, "add", Api.now());
        api.store.add("leaves", row);
        return Api.ok(new JsonObject());
    }

    /** LeaveRecordActivity: the user's leaves starting in the month asked for, newest first. */
    private Object leaveList(Request request, JsonObject user) {
        List<JsonObject> leaves = api.mine("leaves", user).stream().filter(l -> inMonth(start(l), request))
                .sorted(Comparator.comparingLong(LeaveApi::start).reversed()).collect(Collectors.toList());
        return Api.ok(Api.array(page(leaves, request).stream().map(LeaveApi::leaveView).collect(Collectors.toList())));
    }

    /** MemberLeaveRecordInfoActivity: one leave of the user or of someone they audit, with its steps; the applicant has now seen its result. */
    private Object leaveItem(Request request, JsonObject user) {
        String userNO = Store.str(user, "userNO");
        JsonObject l = api.byField("leaves", "ID", request.get("id"));
        if (l == null || !Store.str(l, "userNO").equals(userNO) && !audited(user).contains(l)) {
            return Api.fail("请假记录不存在");
        }
        if (Store.str(l, "userNO").equals(userNO)) {
            l.addProperty("ResultRead", "1");
        }
        JsonObject o = leaveView(l);
        o.addProperty("Status", Integer.parseInt(Store.str(l, "Status")));
        o.addProperty("TrueName", name(Store.str(l, "userNO")));
        String auditor = name(Store.str(l, "auditorUserNO"));
        String role = Store.str(l, "auditorUserNO").isEmpty() ? "区域经理" : "队长";
        JsonArray logs = new JsonArray();
        logs.add(log("0", "队员", name(Store.str(l, "userNO")), time(l, "add", "09:00"), ""));
        switch (Store.str(l, "Status")) {
            case "1":
                logs.add(log("1", role, auditor, 0, ""));
                break;
            case "3":
                logs.add(log("3", role, auditor, time(l, "audit", "09:00"), Store.str(l, "AuditorMemo")));
                break;
            default:
                logs.add(log("2", role, auditor, time(l, "audit", "09:00"), ""));
                boolean ended = "9".equals(Store.str(l, "Status"));
                logs.add(log(ended ? "9" : "-9", role, auditor, ended ? time(l, "back", "09:00") : 0, ""));
        }
        o.add("LeaveLogList", logs);
        return Api.ok(o);
    }

    // ---- leave: the auditor ----

    /** MemberLeaveActivity (type 1): pending leaves; MemberLeaveOffActivity (type 2): approved leaves already begun. */
    private Object auditorList(Request request, JsonObject user) {
        String status = "2".equals(request.get("type")) ? "2" : "1";
        return Api.ok(Api.array(audited(user).stream().filter(l -> status.equals(Store.str(l, "Status"))
                && ("1".equals(status) || start(l) <= Api.now())).sorted(Comparator.comparingLong(LeaveApi::start))
                .map(l -> auditorView(l, user)).collect(Collectors.toList())));
    }

    /**
     * MemberLeaveRecordActivity (type 1, by the month the leave starts) and MemberLeaveOffRecordActivity
     * (type 2, by the month it was ended): the audited leaves whose status is in status_list ("|2|9|"),
     * whose member's name holds true_name_like.
     */
    private Object auditorHistory(Request request, JsonObject user) {
        List<String> statuses = Arrays.asList(request.get("status_list").split("\\|"));
        boolean ended = "2".equals(request.get("type"));
        List<JsonObject> leaves = audited(user).stream().filter(l -> statuses.contains(Store.str(l, "Status"))
                && (!ended || "9".equals(Store.str(l, "Status")))
                && inMonth(ended ? time(l, "back", "09:00") : start(l), request)
                && name(Store.str(l, "userNO")).contains(request.get("true_name_like")))
                .sorted(Comparator.comparingLong(LeaveApi::start).reversed()).collect(Collectors.toList());
        return Api.ok(Api.array(page(leaves, request).stream().map(l -> auditorView(l, user)).collect(Collectors.toList())));
    }

    /** MemberLeaveInfoActivity approves ("2") or rejects ("3", with a reason) a leave pending with the user; MemberLeaveOffActivity ends ("9") one begun. */
    private Object auditorStatus(Request request, JsonObject user) {
        JsonObject l = api.byField("leaves", "ID", request.get("id"));
        if (l == null || !audited(user).contains(l)) {
            return Api.fail("请假记录不存在");
        }
        String status = request.get("status");
        if ("9".equals(status)) {
            if (!"2".equals(Store.str(l, "Status")) || start(l) > Api.now()) {
                return Api.fail("该队员不在休假中，不能销假");
            }
            put(l, "back", Api.now());
            l.addProperty("Status", "9");
            return Api.ok(new JsonObject());
        }
        if (!"2".equals(status) && !"3".equals(status)) {
            return Api.fail("审批状态错误");
        }
        if (!"1".equals(Store.str(l, "Status")) || !Store.str(l, "auditorUserNO").equals(Store.str(user, "userNO"))) {
            return Api.fail("该请假申请已审批或不由您审批");
        }
        if ("3".equals(status) && request.get("auditor_memo").trim().isEmpty()) {
            return Api.fail("请输入驳回理由！");
        }
        l.addProperty("Status", status);
        l.addProperty("AuditorMemo", request.get("auditor_memo"));
        l.addProperty("ResultRead", "0");
        put(l, "audit", Api.now());
        return Api.ok(new JsonObject());
    }

    // ---- post-leave records ----

    /** The point the user is captain of, by point_no, or null. */
    private JsonObject managedPoint(Request request, JsonObject user) {
        return api.managedPoints(user).stream().filter(p -> Store.str(p, "PointNO").equals(request.get("point_no")))
                .findFirst().orElse(null);
    }

    private boolean atPoint(JsonObject schedule, JsonObject point) {
        return Store.str(api.pointOf(schedule), "PointNO").equals(Store.str(point, "PointNO"));
    }

    /** MemberLeavePostRecordActivity: the post-leave records of classes at point_no starting between start_time and end_time. */
    private Object postLeaveList(Request request, JsonObject user) {
        JsonObject point = managedPoint(request, user);
        if (point == null) {
            return Api.fail("您不是该驻点的队长");
        }
        long from = unix(request, "start_time");
        long to = unix(request, "end_time");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : api.store.rows("post_leaves", r -> true)) {
            JsonObject s = api.byField("schedules", "ScheduleID", Store.str(r, "ScheduleID"));
            if (s == null || !atPoint(s, point) || Api.start(s) < from || Api.start(s) >= to) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("ScheduleID", Store.str(s, "ScheduleID"));
            o.addProperty("TrainAddTime", String.valueOf(time(r, "add", "09:00")));
            o.addProperty("StartTime", Api.start(s));
            o.addProperty("PointName", Store.str(point, "PointName"));
            o.addProperty("PostName", Store.str(api.postOf(s), "PostName"));
            o.addProperty("PostClassName", Store.str(s, "PostClassName"));
            o.addProperty("WorkTime", Store.str(s, "start") + "-" + Store.str(s, "end"));
            o.addProperty("TrueName", name(Store.str(s, "userNO")));
            o.addProperty("TrueName1", name(Store.str(r, "substituteUserNO")));
            o.addProperty("TrainStartTime", time(r, "start", "00:00"));
            o.addProperty("TrainEndTime", time(r, "end", "00:00"));
            o.addProperty("TrainMemo", Store.str(r, "Memo"));
            items.add(o);
        }
        items.sort(Comparator.comparingLong(o -> o.get("TrainStartTime").getAsLong()));
        return Api.ok(Api.array(items));
    }

    private JsonObject unCheckSchedule(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("ScheduleID", Store.str(s, "ScheduleID"));
        o.addProperty("PointName", Store.str(api.pointOf(s), "PointName"));
        o.addProperty("PostNO", Store.str(s, "PostNO"));
        o.addProperty("PostName", Store.str(api.postOf(s), "PostName"));
        o.addProperty("PostClassName", Store.str(s, "PostClassName"));
        o.addProperty("StartTime", Api.start(s));
        o.addProperty("EndTime", Api.end(s));
        return o;
    }

    /** AddMemberLeavePostRecordActivity: the members with classes at point_no in the last 7 days and today, each with those classes. */
    private Object unCheckUsers(Request request, JsonObject user) {
        JsonObject point = managedPoint(request, user);
        if (point == null) {
            return Api.fail("您不是该驻点的队长");
        }
        Map<String, JsonObject> users = new LinkedHashMap<>();
        List<JsonObject> schedules = api.store.rows("schedules", s -> atPoint(s, point) && Api.num(s, "day") >= -7 && Api.num(s, "day") <= 0);
        schedules.sort(Comparator.comparingLong(Api::start).reversed());
        for (JsonObject s : schedules) {
            JsonObject u = users.computeIfAbsent(Store.str(s, "userNO"), userNO -> {
                JsonObject o = new JsonObject();
                o.addProperty("UserNO", userNO);
                o.addProperty("TrueName", name(userNO));
                o.add("ScheduleInfos", new JsonArray());
                return o;
            });
            u.getAsJsonArray("ScheduleInfos").add(unCheckSchedule(s));
        }
        return Api.ok(Api.array(users.values()));
    }

    /**
     * SelectPostMemberActivity: who may stand in at post_no's point on the day of date, but user_no_not:
     * its main-post members (UserInfoZhu), others with a class there that day (UserInfoJian) and the
     * company's other users (UserInfoDiao); RelationStatus "1" when they have checked in that day.
     */
    private Object scheduleUsers(Request request, JsonObject user) {
        JsonObject post = api.byField("posts", "PostNO", request.get("post_no"));
        long date = unix(request, "date");
        if (post == null || date < 0) {
            return Api.fail("岗位不存在");
        }
        String pointNO = Store.str(post, "PointNO");
        long day = ChronoUnit.DAYS.between(LocalDate.now(Api.ZONE), Instant.ofEpochSecond(date).atZone(Api.ZONE).toLocalDate());
        JsonArray zhu = new JsonArray();
        JsonArray jian = new JsonArray();
        JsonArray diao = new JsonArray();
        for (JsonObject u : api.store.rows("users", u -> Store.str(u, "companyNO").equals(Store.str(user, "companyNO"))
                && !Store.str(u, "userNO").equals(request.get("user_no_not")))) {
            JsonObject s = api.store.first("schedules", x -> Store.str(x, "userNO").equals(Store.str(u, "userNO"))
                    && Api.num(x, "day") == day && Store.str(api.pointOf(x), "PointNO").equals(pointNO));
            JsonObject o = new JsonObject();
            o.addProperty("ScheduleID", Store.str(s, "ScheduleID"));
            o.addProperty("UserNO", Store.str(u, "userNO"));
            o.addProperty("TrueName", Store.str(u, "trueName"));
            o.addProperty("OriginPlace", Store.str(u, "originPlace"));
            o.addProperty("RelationStatus", s != null && api.check(s, "1") != null ? "1" : "0");
            (Store.str(u, "mainPointNO").equals(pointNO) ? zhu : s != null ? jian : diao).add(o);
        }
        JsonObject data = new JsonObject();
        data.add("UserInfoZhu", zhu);
        data.add("UserInfoJian", jian);
        data.add("UserInfoDiao", diao);
        return Api.ok(data);
    }

    /** The schedule_id's class at a point the user is captain of, or null. */
    private JsonObject managedSchedule(Request request, JsonObject user) {
        JsonObject s = api.byField("schedules", "ScheduleID", request.get("schedule_id"));
        return s != null && Api.pointNOs(api.managedPoints(user)).contains(Store.str(api.pointOf(s), "PointNO")) ? s : null;
    }

    /** AddMemberLeavePostInfoActivity: stores a member's absence within one of their classes, and who stood in (user_no). */
    private Object postLeaveAdd(Request request, JsonObject user) {
        JsonObject s = managedSchedule(request, user);
        if (s == null) {
            return Api.fail("排班不存在");
        }
        long start = unix(request, "start_time");
        long end = unix(request, "end_time");
        if (start < Api.start(s) || end > Api.end(s) || end <= start) {
            return Api.fail("离岗时间须在班次时间" + Store.str(s, "start") + "-" + Store.str(s, "end") + "之内");
        }
        if (request.get("memo").trim().isEmpty()) {
            return Api.fail("请填写备注！");
        }
        if (!request.get("user_no").isEmpty() && api.byField("users", "userNO", request.get("user_no")) == null) {
            return Api.fail("替岗队员不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", "PL" + Long.toString(System.nanoTime(), 36).toUpperCase());
        row.addProperty("ScheduleID", Store.str(s, "ScheduleID"));
        put(row, "start", start);
        put(row, "end", end);
        put(row, "add", Api.now());
        row.addProperty("Memo", request.get("memo"));
        row.addProperty("substituteUserNO", request.get("user_no"));
        row.addProperty("addUserNO", Store.str(user, "userNO"));
        api.store.add("post_leaves", row);
        return Api.ok(new JsonObject());
    }

    /** MemberLeavePostRecordActivity: removes the record of schedule_id added at train_add_time. */
    private Object postLeaveDelete(Request request, JsonObject user) {
        if (managedSchedule(request, user) == null) {
            return Api.fail("排班不存在");
        }
        boolean removed = api.store.remove("post_leaves", r -> Store.str(r, "ScheduleID").equals(request.get("schedule_id"))
                && String.valueOf(time(r, "add", "09:00")).equals(request.get("train_add_time")));
        return removed ? Api.ok(new JsonObject()) : Api.fail("离岗记录不存在");
    }
}
