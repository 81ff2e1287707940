/*
 * The endpoints of the stub server (stubs/server), by path. Each answers in the app's envelope
 * {"success": …, "msg": …, "data": …}; a request whose token the server did not hand out answers
 * success "10" (login expired).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {

    interface Handler {
        Object handle(Request request) throws Exception;
    }

    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    Api(Store store) {
        this.store = store;
        route("/rel/api/login", this::login);
        route("/pages/appedition_view.aspx", this::appVersion);
        route("/API/GetTimeNowStatus.aspx", this::timeNowStatus);
        route("/API/UserScheduleInfo.aspx", authed(this::userScheduleInfo));
        route("/API/CheckScheduleTime.aspx", this::checkScheduleTime);
        route("/API/CheckWorkCoordinateAdd.aspx", this::coordinateAdd);
        route("/API/NoticeList_Newest.aspx", authed(this::noticeNewest));
        route("/API/Notice_IsRead.aspx", authed(this::noticeIsRead));
        route("/API/Notice_CaptainWork.aspx", authed(this::captainWork));
        route("/API/CheckAppeal.aspx", authed(this::checkAppeal));
        route("/API/CheckWorkTagAlertConfirm.aspx", authed(this::tagAlertConfirm));
        route("/API/MyHome.aspx", authed(this::myHome));
        route("/API/UserCertificateConfirm.aspx", authed(this::certificateConfirm));
        route("/API/PointList.aspx", authed(this::pointList));
        route("/go-rel/api/management/info", authed(this::managementInfo));
        route("/API/Recruit_MainPage.aspx", authed(this::recruitMainPage));
        route("/API/CourseList_MainPage.aspx", authed(this::courseMainPage));
        new AccountApi(this);
        new CheckInApi(this);
        new LeaveApi(this);
        new ScheduleApi(this);
        new TeamApi(this);
        new MessageApi(this);
        new MineApi(this);
        new WorkApi(this);
        new RecruitApi(this);
        new RecordsApi(this);
    }

    Map<String, Handler> routes() {
        return routes;
    }

    void route(String path, Handler handler) {
        routes.put(path.toLowerCase(), handler);
    }

    /** Answers "10" unless the request's token was handed out; else runs the handler for its user. */
    Handler authed(UserHandler handler) {
        return request -> {
            JsonObject user = store.user(request.get("token"));
            return user == null ? expired() : handler.handle(request, user);
        };
    }

    interface UserHandler {
        Object handle(Request request, JsonObject user) throws Exception;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        answer.addProperty("msg", "成功");
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    static JsonObject expired() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "10");
        answer.addProperty("msg", "登录已失效");
        return answer;
    }

    /** LoginActivity: tel and the upper-case MD5 of the password, checked against the users table. */
    private Object login(Request request) {
        JsonObject user = store.first("users", u -> Store.str(u, "tel").equals(request.get("tel")));
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!Store.str(user, "pwdMd5").equalsIgnoreCase(request.get("pwd"))) {
            return fail("密码错误");
        }
        JsonObject data = user.deepCopy();
        data.remove("pwdMd5");
        data.remove("tel");
        // signStatus "2": the user's phone is bound to another device (its sign code is not the one sent).
        data.remove("signCode");
        data.addProperty("signStatus", user.has("signCode") && !Store.str(user, "signCode").equals(request.get("signCode")) ? "2" : "1");
        data.addProperty("token", store.login(user));
        return ok(data);
    }

    /** AppUpdateUtil: the newest version of the app type asked for, from the versions table. */
    private Object appVersion(Request request) {
        JsonObject newest = null;
        for (JsonObject v : store.rows("versions", v -> Store.str(v, "app_type").equals(request.get("app_type")))) {
            if (newest == null || v.get("num").getAsInt() > newest.get("num").getAsInt()) {
                newest = v;
            }
        }
        return newest == null ? fail("没有版本信息") : ok(newest);
    }

    static JsonObject fail(String msg, String code) {
        JsonObject answer = fail(msg);
        answer.addProperty("data", code);
        return answer;
    }

    // ---- helpers: time (seed rows carry day offsets from today and HH:mm times) ----

    static final ZoneId ZONE = ZoneId.systemDefault();
    static final long DAY = 86400;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Unix seconds of the time HH:mm on the day lying `day` days from today. */
    static long at(int day, String time) {
        return LocalDate.now(ZONE).plusDays(day).atTime(LocalTime.parse(time)).atZone(ZONE).toEpochSecond();
    }

    static String format(long unix, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(unix).atZone(ZONE));
    }

    static int num(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** Whether a row with startDay/endDay offsets covers the day `day` days from today. */
    static boolean covers(JsonObject row, int day) {
        return num(row, "startDay") <= day && day <= num(row, "endDay");
    }

    // ---- helpers: rows ----

    List<JsonObject> mine(String table, JsonObject user) {
        String userNO = Store.str(user, "userNO");
        return store.rows(table, r -> Store.str(r, "userNO").equals(userNO));
    }

    JsonObject byField(String table, String field, String value) {
        return store.first(table, r -> Store.str(r, field).equals(value));
    }

    int count(String table, Predicate<JsonObject> filter) {
        return store.rows(table, filter).size();
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** A copy of a stored row without the server's own bookkeeping fields. */
    static JsonObject view(JsonObject row, String... drop) {
        JsonObject copy = row.deepCopy();
        for (String field : drop) {
            copy.remove(field);
        }
        return copy;
    }

    /** The points the user is captain or regional manager of. */
    List<JsonObject> managedPoints(JsonObject user) {
        return store.rows("points", p -> Store.str(p, "captainUserNO").equals(Store.str(user, "userNO"))
                || Store.str(p, "regionUserNO").equals(Store.str(user, "userNO")));
    }

    static Set<String> pointNOs(List<JsonObject> points) {
        return points.stream().map(p -> Store.str(p, "PointNO")).collect(Collectors.toSet());
    }

    // ---- helpers: schedules and their checks ----

    static long start(JsonObject s) {
        return at(num(s, "day"), Store.str(s, "start"));
    }

    /** A class whose end time is not after its start ends on the next day. */
    static long end(JsonObject s) {
        long end = at(num(s, "day"), Store.str(s, "end"));
        return end <= start(s) ? end + DAY : end;
    }

    JsonObject postOf(JsonObject s) {
        return byField("posts", "PostNO", Store.str(s, "PostNO"));
    }

    JsonObject pointOf(JsonObject s) {
        return byField("points", "PointNO", Store.str(postOf(s), "PointNO"));
    }

    /** The stored check of a schedule, type "1" on duty or "2" off duty, or null. */
    JsonObject check(JsonObject s, String type) {
        return store.first("checks", c -> Store.str(c, "ScheduleID").equals(Store.str(s, "ScheduleID"))
                && Store.str(c, "type").equals(type));
    }

    /** "1" checked, "3" timed out (class over unchecked), "2" still open. */
    String upStatus(JsonObject s) {
        return check(s, "1") != null ? "1" : now() > end(s) ? "3" : "2";
    }

    String downStatus(JsonObject s) {
        return check(s, "2") != null ? "1" : now() > end(s) + 2 * 3600 ? "3" : "2";
    }

    /** The same user's class starting when this one ends (a continuous shift), or null. */
    JsonObject nextClass(JsonObject s) {
        return store.first("schedules", n -> Store.str(n, "userNO").equals(Store.str(s, "userNO")) && start(n) == end(s));
    }

    List<JsonObject> schedules(JsonObject user) {
        List<JsonObject> list = mine("schedules", user);
        list.sort(Comparator.comparingLong(Api::start));
        return list;
    }

    JsonObject scheduleInfo(JsonObject s) {
        JsonObject post = postOf(s);
        JsonObject point = pointOf(s);
        JsonObject o = new JsonObject();
        for (String f : Arrays.asList("ScheduleID", "PostNO", "PostClassNO", "PostClassName", "subsidy")) {
            o.addProperty(f, Store.str(s, f));
        }
        o.addProperty("PostName", Store.str(post, "PostName"));
        o.addProperty("PostType", Store.str(post, "PostType"));
        for (String f : Arrays.asList("PointNO", "PointName", "X_Address1", "Y_Address1", "X_Address2", "Y_Address2", "HasXYAddress")) {
            o.addProperty(f, Store.str(point, f));
        }
        o.add("PointAreaList", point == null || !point.has("PointAreaList") ? new JsonArray() : point.get("PointAreaList").deepCopy());
        o.addProperty("WorkTime", Store.str(s, "start") + "-" + Store.str(s, "end"));
        o.addProperty("StartTime", start(s));
        o.addProperty("EndTime", end(s));
        o.addProperty("CheckWorkStatusUp", upStatus(s));
        o.addProperty("CheckWorkStatusDown", downStatus(s));
        o.addProperty("Is_Continue", nextClass(s) == null ? "2" : "1");
        o.addProperty("memo", "");
        o.addProperty("ScheduleType", num(s, "ScheduleType"));
        o.addProperty("ShowWorkContent", num(s, "ShowWorkContent"));
        o.addProperty("FilterContinue", 0);
        return o;
    }

    // ---- helpers: notices ----

    /** The notices of the user's company shown now (today within startDay..endDay). */
    List<JsonObject> activeNotices(JsonObject user) {
        return store.rows("notices", n -> "1".equals(Store.str(n, "Status")) && covers(n, 0)
                && Arrays.asList(Store.str(n, "CompanyNOs").split(",")).contains(Store.str(user, "companyNO")));
    }

    boolean isRead(JsonObject notice, JsonObject user) {
        return !store.rows("notice_reads", r -> Store.str(r, "noticeID").equals(Store.str(notice, "ID"))
                && Store.str(r, "userNO").equals(Store.str(user, "userNO"))).isEmpty();
    }

    JsonObject noticeView(JsonObject n, JsonObject user) {
        JsonObject o = view(n, "startDay", "endDay", "addDay");
        o.addProperty("StartTime", at(num(n, "startDay"), "00:00"));
        o.addProperty("EndTime", String.valueOf(at(num(n, "endDay"), "23:59")));
        o.addProperty("AddTime", String.valueOf(at(num(n, "addDay"), "09:00")));
        o.addProperty("IsRead", isRead(n, user) ? 1 : 2);
        return o;
    }

    int unreadNotices(JsonObject user) {
        return (int) activeNotices(user).stream().filter(n -> !isRead(n, user)).count();
    }

    JsonObject latestScore(String userNO) {
        List<JsonObject> scores = store.rows("captain_scores", c -> Store.str(c, "userNO").equals(userNO));
        return scores.isEmpty() ? null : scores.get(scores.size() - 1);
    }

    // ---- endpoints ----

    /** WorkFragment: TimeNowStatus 1 when the phone's time_now is within 5 minutes of the server's, else 2. */
    private Object timeNowStatus(Request request) {
        if (!request.get("time_now").matches("\\d+")) {
            return fail("缺少手机时间");
        }
        JsonObject data = new JsonObject();
        data.addProperty("TimeNowStatus", Math.abs(now() - Long.parseLong(request.get("time_now"))) <= 300 ? 1 : 2);
        return ok(data);
    }

    /** WorkFragment: the user's open and coming classes, the last 7 days, team and side panels. */
    private Object userScheduleInfo(Request request, JsonObject user) {
        List<JsonObject> schedules = schedules(user);
        long now = now();
        JsonObject data = new JsonObject();
        data.addProperty("Post", Store.str(user, "is_Point_Charge"));
        data.addProperty("Photo", Store.str(user, "photo"));
        // Today's and the next two days' classes, and an earlier one that is still running.
        data.add("ScheduleInfos", array(schedules.stream()
                .filter(s -> num(s, "day") >= 0 && num(s, "day") <= 2 || num(s, "day") < 0 && end(s) > now)
                .map(this::scheduleInfo).collect(Collectors.toList())));
        JsonArray days = new JsonArray();
        for (int day = -6; day <= 0; day++) {
            final int d = day;
            JsonArray items = new JsonArray();
            boolean missed = false;
            for (JsonObject s : schedules) {
                if (num(s, "day") != d) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("PointName", Store.str(pointOf(s), "PointName"));
                item.addProperty("PostName", Store.str(postOf(s), "PostName"));
                item.addProperty("PostClassName", Store.str(s, "PostClassName"));
                item.addProperty("Status", check(s, "1") != null ? 1 : 2);
                items.add(item);
                missed |= "3".equals(upStatus(s));
            }
            JsonObject dayItem = new JsonObject();
            dayItem.addProperty("Date", format(at(d, "00:00"), "yyyy/M/d"));
            dayItem.addProperty("Type", missed ? "2" : "1");
            dayItem.add("ScheduleItemList", items);
            days.add(dayItem);
        }
        data.add("TimeItemList", days);
        LocalDate today = LocalDate.now(ZONE);
        int monday = -(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
        data.addProperty("OnCheckScheduleCount", String.valueOf(schedules.stream()
                .filter(s -> num(s, "day") >= monday && num(s, "day") < monday + 7).count()));
        data.addProperty("UnCheckScheduleCount", String.valueOf(schedules.stream()
                .filter(s -> num(s, "day") >= -7 && num(s, "day") < 0 && check(s, "1") == null).count()));

        JsonObject mainPoint = byField("points", "PointNO", Store.str(user, "mainPointNO"));
        data.addProperty("PointNameMajor", Store.str(mainPoint, "PointName"));
        JsonObject captain = mainPoint == null ? null : byField("users", "userNO", Store.str(mainPoint, "captainUserNO"));
        data.addProperty("PointCaptainMajor", Store.str(captain, "trueName"));
        List<JsonObject> managed = managedPoints(user);
        Set<String> managedNOs = pointNOs(managed);
        int members = count("users", u -> managedNOs.contains(Store.str(u, "mainPointNO")) && u != user);
        int need = managed.stream().mapToInt(p -> num(p, "NeedUserCount")).sum();
        data.addProperty("ManageUserCount", String.valueOf(members));
        data.addProperty("NeedUserCount", String.valueOf(need));
        data.addProperty("LackUserCount", Math.max(0, need - members));
        data.addProperty("DeletePointCount", (int) managed.stream().filter(p -> "1".equals(Store.str(p, "Deleting"))).count());
        // MainActivity reads the photo, and hands these to CaptainManageActivity: the managed points that do not check in, and the group.
        data.addProperty("Photo", Store.str(user, "photo"));
        data.addProperty("UnCkeckPointCount", (int) managed.stream().filter(p -> "2".equals(Store.str(p, "IsCheck"))).count());
        data.addProperty("GroupsNO", Store.str(user, "groupsNO"));
        data.addProperty("PostStatus", mine("leaves", user).stream()
                .anyMatch(l -> "2".equals(Store.str(l, "Status")) && covers(l, 0)) ? "2" : "1");
        data.addProperty("LeaveCount", count("leaves", l -> "1".equals(Store.str(l, "Status"))
                && Store.str(l, "auditorUserNO").equals(Store.str(user, "userNO"))));
        data.addProperty("UnPushFeedBackCount", (int) mine("feedbacks", user).stream()
                .filter(f -> !"1".equals(Store.str(f, "Pushed"))).count());
        data.addProperty("Is_Check_UserInfo", Store.str(user, "is_Check_UserInfo"));
        data.addProperty("TaskCount", (int) mine("tasks", user).stream().filter(t -> "1".equals(Store.str(t, "Status"))).count());

        JsonObject cycle = store.first("activity_cycles", c -> covers(c, 0)
                && Store.str(c, "CompanyNO").equals(Store.str(user, "companyNO")));
        if (cycle != null) {
            data.addProperty("ActivityCycleTitle", Store.str(cycle, "Title"));
            data.addProperty("ActivityCycleMemo", Store.str(cycle, "Memo"));
            data.addProperty("ActivityCycleStartTime", format(at(num(cycle, "startDay"), "00:00"), "yyyy/MM/dd"));
            data.addProperty("ActivityCycleEndTime", format(at(num(cycle, "endDay"), "00:00"), "yyyy/MM/dd"));
            JsonArray cycleDays = new JsonArray();
            List<JsonObject> shares = mine("recruit_shares", user);
            for (int day = num(cycle, "startDay"); day <= num(cycle, "endDay"); day++) {
                final int d = day;
                JsonObject item = new JsonObject();
                item.addProperty("OperaTime", format(at(d, "00:00"), "MM/dd"));
                item.addProperty("Status", shares.stream().anyMatch(r -> num(r, "day") == d) ? 2 : d <= 0 ? 1 : 0);
                cycleDays.add(item);
            }
            data.add("ActivityCycleList", cycleDays);
        }
        Set<String> workPoints = new HashSet<>(managedNOs);
        workPoints.add(Store.str(user, "mainPointNO"));
        schedules.stream().filter(s -> num(s, "day") == 0).forEach(s -> workPoints.add(Store.str(pointOf(s), "PointNO")));
        data.addProperty("HasXunJianPoint", store.rows("points", p -> workPoints.contains(Store.str(p, "PointNO"))
                && num(p, "HasXunJianPoint") == 1).isEmpty() ? 2 : 1);
        data.addProperty("IsVisitModule", num(mainPoint, "IsVisitModule") == 1 ? 1 : 2);
        data.addProperty("VisitReddot", count("visits", v -> Store.str(v, "PointNO").equals(Store.str(mainPoint, "PointNO"))
                && "1".equals(Store.str(v, "Status"))) > 0 ? 1 : 2);
        return ok(data);
    }

    /**
     * WorkFragment, before a check-in (type 1 on duty, 2 off duty): success when the check may be
     * made now, else data holds the case: 1 too early, 2 early leave needs a remark, 3/4 a
     * continuous shift follows (4: at another point, so it cannot be continued here), 5/6 the
     * same before the class ends; "" a plain error.
     */
    private Object checkScheduleTime(Request request) {
        JsonObject s = byField("schedules", "ScheduleID", request.get("schedule_id"));
        if (s == null) {
            return fail("排班不存在", "");
        }
        long now = now();
        if ("1".equals(request.get("type"))) {
            if (check(s, "1") != null) {
                return fail("您已完成该班次的上班考勤", "");
            }
            if (now < start(s) - 3600) {
                return fail("还未到上班考勤时间，请在班次开始前1小时内考勤", "1");
            }
            return now > end(s) ? fail("已超过该班次的上班考勤时间", "") : ok(new JsonObject());
        }
        if (!"2".equals(request.get("type"))) {
            return fail("考勤类型错误", "");
        }
        if (check(s, "2") != null) {
            return fail("您已完成该班次的下班考勤", "");
        }
        if (now > end(s) + 2 * 3600) {
            return fail("已超过该班次的下班考勤时间", "");
        }
        JsonObject next = nextClass(s);
        boolean early = now < end(s);
        if (next == null) {
            return early ? fail("还未到下班时间，提前下班需填写备注", "2") : ok(new JsonObject());
        }
        boolean samePoint = Store.str(pointOf(next), "PointNO").equals(Store.str(pointOf(s), "PointNO"));
        String msg = "您在" + format(start(next), "HH:mm") + "还有" + Store.str(next, "PostClassName")
                + (samePoint ? "，可选择连班考勤" : "（" + Store.str(pointOf(next), "PointName") + "），不能在此连班");
        JsonObject answer = fail(msg, early ? (samePoint ? "5" : "6") : (samePoint ? "3" : "4"));
        answer.addProperty("msg1", "还未到下班时间，提前下班需填写备注");
        return answer;
    }

    /** AppStatusService: stores the position reported during a class of the reporting user. */
    private Object coordinateAdd(Request request) {
        JsonObject s = byField("schedules", "ScheduleID", request.get("schedule_id"));
        if (s == null || !Store.str(s, "userNO").equals(request.get("add_user_no"))) {
            return fail("排班不存在");
        }
        JsonObject row = new JsonObject();
        for (String f : Arrays.asList("schedule_id", "coordinate_x", "coordinate_y", "coordinate_memo", "type", "add_user_no")) {
            row.addProperty(f, request.get(f));
        }
        row.addProperty("add_time", now());
        store.add("check_coordinates", row);
        return ok(new JsonObject());
    }

    /**
     * NewMainActivity: the company's current notices not yet popped up for the user (each pops up
     * once), the reward logs, the unread captain score flag, the deadline to confirm the phone by and the
     * user's tagged check not yet acknowledged.
     */
    private Object noticeNewest(Request request, JsonObject user) {
        String userNO = Store.str(user, "userNO");
        JsonArray notices = new JsonArray();
        for (JsonObject n : activeNotices(user)) {
            if (!isRead(n, user) && count("notice_popups", p -> Store.str(p, "userNO").equals(userNO)
                    && Store.str(p, "noticeID").equals(Store.str(n, "ID"))) == 0) {
                notices.add(noticeView(n, user));
                JsonObject popup = new JsonObject();
                popup.addProperty("userNO", userNO);
                popup.addProperty("noticeID", Store.str(n, "ID"));
                store.add("notice_popups", popup);
            }
        }
        JsonObject data = new JsonObject();
        data.add("NoticeList", notices);
        // Each reward log is told once.
        List<JsonObject> rewardLogs = mine("recruit_reward_logs", user).stream()
                .filter(r -> !"1".equals(Store.str(r, "Told"))).collect(Collectors.toList());
        rewardLogs.forEach(r -> r.addProperty("Told", "1"));
        data.add("RecruitRewardLogList", array(rewardLogs.stream()
                .map(r -> view(r, "userNO", "Told")).collect(Collectors.toList())));
        JsonObject score = latestScore(userNO);
        data.addProperty("CaptainWorkIsRead", score != null && "2".equals(Store.str(score, "IsRead")) ? 2 : 1);
        data.addProperty("ValidityTime_CheckTel", user.has("telDeadlineDay") ? at(num(user, "telDeadlineDay"), "00:00") : 0);
        JsonObject tagged = mine("checks", user).stream().filter(c -> "1".equals(Store.str(c, "Tag"))
                && !"1".equals(Store.str(c, "TagAlertConfirm"))).findFirst().orElse(null);
        data.addProperty("CheckWorkTagId", tagged == null ? "0" : Store.str(tagged, "ID"));
        return ok(data);
    }

    /** MainUserFragment: Notice_IsRead "2" while a current notice is unread, else "1". */
    private Object noticeIsRead(Request request, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("Notice_IsRead", unreadNotices(user) > 0 ? "2" : "1");
        return ok(data);
    }

    /**
     * NewMainActivity: the latest captain score of pointUserActual (else the user), marked read;
     * AchievementListFragment1: the score of the month year/month names.
     */
    private Object captainWork(Request request, JsonObject user) {
        String userNO = request.get("pointUserActual").isEmpty() ? Store.str(user, "userNO") : request.get("pointUserActual");
        java.time.YearMonth month = MineApi.requested(request);
        JsonObject score = month == null ? latestScore(userNO) : store.first("captain_scores",
                c -> Store.str(c, "userNO").equals(userNO) && MineApi.month(c).equals(month));
        if (score == null) {
            return fail("暂无成绩");
        }
        if (userNO.equals(Store.str(user, "userNO"))) {
            score.addProperty("IsRead", "1");
        }
        return ok(view(score, "userNO", "IsRead"));
    }

    JsonObject ownCheck(Request request, JsonObject user) {
        return store.first("checks", c -> Store.str(c, "ID").equals(request.get("check_work_id"))
                && Store.str(c, "userNO").equals(Store.str(user, "userNO")));
    }

    /** NewMainActivity: one of the user's checks with its class, point and post, for the invalid-check dialog. */
    private Object checkAppeal(Request request, JsonObject user) {
        JsonObject c = ownCheck(request, user);
        if (c == null) {
            return fail("考勤记录不存在");
        }
        JsonObject s = byField("schedules", "ScheduleID", Store.str(c, "ScheduleID"));
        boolean up = "1".equals(Store.str(c, "type"));
        long time = (up ? start(s) : end(s)) + num(c, "minutes") * 60L;
        JsonObject data = new JsonObject();
        data.addProperty("AppealDeadLine", time + num(c, "AppealDays") * DAY);
        data.addProperty("PointName", Store.str(pointOf(s), "PointName"));
        data.addProperty("PostName", Store.str(postOf(s), "PostName"));
        data.addProperty("PostClassName", Store.str(s, "PostClassName"));
        data.addProperty("PostClassStartTime", start(s));
        data.addProperty("PostClassEndTime", end(s));
        data.addProperty("CheckType", up ? "上班" : "下班");
        data.addProperty("CheckTypeTime", time);
        data.addProperty("IsOffsite", num(c, "IsOffsite"));
        for (String f : Arrays.asList("OffsiteReason", "CheckCoordinate", "TagReason", "AppealReason", "IsClothing")) {
            data.addProperty(f, Store.str(c, f));
        }
        return ok(data);
    }

    /** NewMainActivity: the user acknowledged the invalid-check notice of one of their checks. */
    private Object tagAlertConfirm(Request request, JsonObject user) {
        JsonObject c = ownCheck(request, user);
        if (c == null) {
            return fail("考勤记录不存在");
        }
        c.addProperty("TagAlertConfirm", "1");
        return ok(new JsonObject());
    }

    /** MainUserFragment: the captain score, certificate prompt, unread notices and unseen leave results. */
    private Object myHome(Request request, JsonObject user) {
        JsonObject data = new JsonObject();
        JsonObject score = latestScore(Store.str(user, "userNO"));
        if (score != null) {
            JsonObject info = new JsonObject();
            info.add("Ranking", score.get("Ranking"));
            info.add("RankingBefor", score.get("RankingBefor"));
            info.add("CaptainWorkScore", score.get("TotalScore"));
            info.add("AchievementRanking", score.get("AchievementRanking"));
            info.add("CaptainAchievementScore", score.get("CaptainAchievementScore"));
            data.add("CaptainWorkScoreInfo", info);
        }
        data.addProperty("HasUserCertificateConfirm", "2".equals(Store.str(user, "certificateConfirm")) ? 2 : 1);
        data.addProperty("NoticeCount", unreadNotices(user));
        data.addProperty("LeaveCount", (int) mine("leaves", user).stream().filter(l -> !"1".equals(Store.str(l, "Status"))
                && "0".equals(Store.str(l, "ResultRead"))).count());
        return ok(data);
    }

    /** MainUserFragment: the user answered the certificate prompt (type 1 update now, 2 not now). */
    private Object certificateConfirm(Request request, JsonObject user) {
        if (!request.get("type").matches("[12]")) {
            return fail("参数错误");
        }
        user.addProperty("certificateConfirm", "1");
        user.addProperty("certificateChoice", request.get("type"));
        return ok(new JsonObject());
    }

    /**
     * MainManageFragment and others: the points user_no (else the user) manages, but point_no_not,
     * those of is_check if asked.
     */
    private Object pointList(Request request, JsonObject user) {
        JsonObject of = request.get("user_no").isEmpty() ? user : byField("users", "userNO", request.get("user_no"));
        // CaptainManageActivity's post-leave records ask only for the points that do not check in (is_check 2).
        List<JsonObject> points = (of == null ? List.<JsonObject>of() : managedPoints(of)).stream()
                .filter(p -> !Store.str(p, "PointNO").equals(request.get("point_no_not")))
                .filter(p -> request.get("is_check").isEmpty() || request.get("is_check").equals(Store.str(p, "IsCheck")))
                .collect(Collectors.toList());
        JsonObject answer = ok(array(points.stream().map(p -> {
            JsonObject o = new JsonObject();
            for (String f : Arrays.asList("PointNO", "PointName", "IsCheck")) {
                o.addProperty(f, Store.str(p, f));
            }
            o.addProperty("NickName", Store.str(p, p.has("NickName") ? "NickName" : "PointName"));
            return o;
        }).collect(Collectors.toList())));
        if (points.isEmpty()) {
            answer.addProperty("msg", "您还没有管理的驻点");
        }
        return answer;
    }

    /**
     * MainManageFragment: the captain's team this week: members (main post at a managed point),
     * others scheduled at the managed points (shift in), members scheduled elsewhere (support
     * out), members on leave today, and which functions the managed points have.
     */
    private Object managementInfo(Request request, JsonObject user) {
        List<JsonObject> managed = managedPoints(user);
        Set<String> managedNOs = pointNOs(managed);
        Set<String> members = store.rows("users", u -> managedNOs.contains(Store.str(u, "mainPointNO")) && u != user)
                .stream().map(u -> Store.str(u, "userNO")).collect(Collectors.toSet());
        int monday = -(LocalDate.now(ZONE).getDayOfWeek().getValue() - 1);
        List<JsonObject> week = store.rows("schedules", s -> num(s, "day") >= monday && num(s, "day") < monday + 7);
        Set<String> shiftIn = new HashSet<>();
        Set<String> supportOut = new HashSet<>();
        for (JsonObject s : week) {
            String userNO = Store.str(s, "userNO");
            boolean here = managedNOs.contains(Store.str(pointOf(s), "PointNO"));
            if (here && !members.contains(userNO) && !userNO.equals(Store.str(user, "userNO"))) {
                shiftIn.add(userNO);
            } else if (!here && members.contains(userNO)) {
                supportOut.add(userNO);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalNum", String.valueOf(members.size() + shiftIn.size()));
        data.addProperty("mainPostNum", String.valueOf(members.size()));
        data.addProperty("shiftInNum", String.valueOf(shiftIn.size()));
        data.addProperty("supportOutNum", String.valueOf(supportOut.size()));
        data.addProperty("leaveNum", String.valueOf(count("leaves", l -> members.contains(Store.str(l, "userNO"))
                && "2".equals(Store.str(l, "Status")) && covers(l, 0))));
        data.addProperty("pointNum", managed.size());
        data.addProperty("groupsNO", Store.str(user, "groupsNO"));
        for (String f : Arrays.asList("PointCheck:HasXunJianPoint", "PostReport:HasPostReport", "OtherWorkReport:HasOtherWorkReport")) {
            String[] names = f.split(":");
            data.addProperty("has" + names[0], managed.stream().anyMatch(p -> num(p, names[1]) == 1) ? 1 : 2);
        }
        int pendingLeaves = count("leaves", l -> "1".equals(Store.str(l, "Status"))
                && Store.str(l, "auditorUserNO").equals(Store.str(user, "userNO")));
        data.addProperty("noticeCount", pendingLeaves + count("feedbacks", f -> managedNOs.contains(Store.str(f, "PointNO"))
                && !"1".equals(Store.str(f, "Pushed"))));
        return ok(data);
    }

    int contribution(String userNO) {
        return count("recruit_applies", a -> Store.str(a, "referrerUserNO").equals(userNO) && "3".equals(Store.str(a, "Status")));
    }

    /**
     * RecruitMainFragment: the user's recruiting figures (hired referrals, share of users beaten,
     * rewards waiting, shares, unread applications at managed points) and the recruiting points:
     * the user's own (main post or managed) and the company's others.
     */
    private Object recruitMainPage(Request request, JsonObject user) {
        String userNO = Store.str(user, "userNO");
        int contribution = contribution(userNO);
        List<JsonObject> users = store.rows("users", u -> true);
        long beaten = users.stream().filter(u -> contribution(Store.str(u, "userNO")) < contribution).count();
        List<JsonObject> rewards = mine("recruit_rewards", user).stream()
                .filter(r -> "1".equals(Store.str(r, "Status"))).collect(Collectors.toList());
        Set<String> managedNOs = pointNOs(managedPoints(user));
        Set<String> own = new HashSet<>(managedNOs);
        own.add(Store.str(user, "mainPointNO"));
        JsonObject data = new JsonObject();
        data.addProperty("Contribution", contribution);
        data.addProperty("ContributionVictoryRatio", users.isEmpty() ? 0 : (double) beaten / users.size());
        data.addProperty("WaitingForRewardCount", rewards.size());
        data.addProperty("WaitingForRewardCountUnRead", (int) rewards.stream().filter(r -> "0".equals(Store.str(r, "IsRead"))).count());
        data.addProperty("ShareCount", mine("recruit_shares", user).size());
        data.addProperty("ApplyUnReadCount", count("recruit_applies", a -> managedNOs.contains(Store.str(a, "PointNO"))
                && "0".equals(Store.str(a, "CaptainRead"))));
        for (boolean mineList : new boolean[] {true, false}) {
            data.add(mineList ? "PointList" : "OtherPointList", array(store.rows("points", p -> "1".equals(Store.str(p, "Recruiting"))
                    && Store.str(p, "CompanyNO").equals(Store.str(user, "companyNO"))
                    && own.contains(Store.str(p, "PointNO")) == mineList).stream().map(p -> {
                        JsonObject o = new JsonObject();
                        for (String f : Arrays.asList("PointNO", "PointName", "CompanyNO")) {
                            o.addProperty(f, Store.str(p, f));
                        }
                        // 1 the user's main point, 3 one they manage, 2 a point with a special reward.
                        String pointNO = Store.str(p, "PointNO");
                        o.addProperty("PointSource", pointNO.equals(Store.str(user, "mainPointNO")) ? 1 : managedNOs.contains(pointNO) ? 3
                                : count("recruit_point_rewards", r -> Store.str(r, "PointNO").equals(pointNO) && num(r, "RewardType") == 2) > 0 ? 2 : 0);
                        return o;
                    }).collect(Collectors.toList())));
        }
        return ok(data);
    }

    /** VideoTrainingFragment3rd: the courses open to the user's company, each with its count of lessons. */
    private Object courseMainPage(Request request, JsonObject user) {
        return ok(array(store.rows("courses", c -> Arrays.asList(Store.str(c, "CompanyNOs").split(","))
                .contains(Store.str(user, "companyNO"))).stream().map(c -> {
                    JsonObject o = view(c, "CompanyNOs");
                    o.addProperty("CourseHourCount", count("course_hours", h -> Store.str(h, "CourseID").equals(Store.str(c, "ID"))));
                    return o;
                }).collect(Collectors.toList())));
    }
}
