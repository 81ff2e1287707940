/*
 * The stub server's endpoints for schedules, the attendance summary, overtime and post time adjustment (stubs/server), registered by Api.
 *
 * Tables: "schedules" (shape as in Api), "post_classes" (the classes of each post with their times
 * and head count), "schedule_logs" (each schedule set or removed), "overtime_applications" (with
 * their persons), "post_adjustments" (status 1 applied for, 2 in force, with the new class times).
 * Days are offsets from today and times HH:mm, as in the rest of the seed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class ScheduleApi {

    private static final String[] REASONS = {"个人原因", "驻点原因", "公司安排"};

    private final Api api;

    ScheduleApi(Api api) {
        this.api = api;
        api.route("/API/ScheduleList1.aspx", api.authed(this::dayList));
        api.route("/API/ScheduleUserList1.aspx", api.authed(this::candidates));
        api.route("/API/ScheduleAdd.aspx", api.authed(this::scheduleAdd));
        api.route("/API/ScheduleCopy.aspx", api.authed(this::scheduleCopy));
        api.route("/API/ScheduleDelete.aspx", api.authed(this::scheduleDelete));
        api.route("/API/ScheduleLogList.aspx", api.authed(this::logList));
        api.route("/API/CheckSummarList.aspx", api.authed(this::summaryList));
        api.route("/API/CheckSummarItemList.aspx", api.authed(this::summaryItems));
        api.route("/API/OvertimeApplicationList.aspx", this::overtimeList);
        api.route("/API/OvertimeApplicationAdd.aspx", this::overtimeAdd);
        api.route("/API/OvertimeApplicationItem.aspx", this::overtimeItem);
        api.route("/API/OvertimeApplicationDelete.aspx", this::overtimeDelete);
        api.route("/API/PointUserList.aspx", api.authed(this::pointUsers));
        api.route("/API/PostClassList.aspx", api.authed(this::postClassList));
        api.route("/API/ApplyPostClassAdd.aspx", api.authed(this::adjustmentAdd));
        api.route("/API/ApplyPostClassList.aspx", api.authed(this::adjustmentList));
        api.route("/API/ApplyPostClassItem.aspx", api.authed(this::adjustmentItem));
    }

    // ---- helpers ----

    /** The day offset from today of a Unix time. */
    static int dayOf(long unix) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(Api.ZONE), Instant.ofEpochSecond(unix).atZone(Api.ZONE).toLocalDate());
    }

    static long unix(String value) {
        return value.matches("\\d+") ? Long.parseLong(value) : -1;
    }

    static LocalDate date(int day) {
        return LocalDate.now(Api.ZONE).plusDays(day);
    }

    /** The first free ID of the form prefix01, prefix02… in a table. */
    String nextId(String table, String field, String prefix) {
        for (int n = 1; ; n++) {
            String id = String.format("%s%02d", prefix, n);
            if (api.byField(table, field, id) == null) {
                return id;
            }
        }
    }

    /** The point point_no if the user is its captain, else null. */
    JsonObject managed(JsonObject user, String pointNO) {
        return api.managedPoints(user).stream().filter(p -> Store.str(p, "PointNO").equals(pointNO)).findFirst().orElse(null);
    }

    JsonObject user(String userNO) {
        return api.byField("users", "userNO", userNO);
    }

    List<JsonObject> posts(String pointNO) {
        return api.store.rows("posts", p -> Store.str(p, "PointNO").equals(pointNO));
    }

    List<JsonObject> classes(String postNO) {
        return api.store.rows("post_classes", c -> Store.str(c, "PostNO").equals(postNO));
    }

    JsonObject postClass(String postNO, String classNO) {
        return api.store.first("post_classes", c -> Store.str(c, "PostNO").equals(postNO)
                && Store.str(c, "PostClassNO").equals(classNO));
    }

    /** A class of a post with its hours split as the screens read them. */
    JsonObject classView(JsonObject post, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("PostNO", Store.str(post, "PostNO"));
        o.addProperty("PostName", Store.str(post, "PostName"));
        o.addProperty("PostClassNO", Store.str(c, "PostClassNO"));
        o.addProperty("PostClassName", Store.str(c, "PostClassName"));
        o.addProperty("UserCount", Store.str(c, "UserCount"));
        String[] start = Store.str(c, "start").split(":");
        String[] end = Store.str(c, "end").split(":");
        o.addProperty("StartTimeHour", start[0]);
        o.addProperty("StartTimeMinute", start[1]);
        o.addProperty("EndTimeHour", end[0]);
        o.addProperty("EndTimeMinute", end[1]);
        o.addProperty("WorkTime", Store.str(c, "start") + "-" + Store.str(c, "end"));
        return o;
    }

    /** Whether the user's class s overlaps the time from start to end. */
    static boolean overlaps(JsonObject s, long start, long end) {
        return Api.start(s) < end && start < Api.end(s);
    }

    void removeSchedule(JsonObject s) {
        String id = Store.str(s, "ScheduleID");
        api.store.remove("schedules", r -> Store.str(r, "ScheduleID").equals(id));
        api.store.remove("checks", c -> Store.str(c, "ScheduleID").equals(id));
    }

    /** Records a schedule set (type 1) or removed (type 2) by the user. */
    void log(String type, JsonObject s, JsonObject by, String reason, String memo) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId("schedule_logs", "ID", "SL14-"));
        row.addProperty("PointNO", Store.str(api.pointOf(s), "PointNO"));
        row.addProperty("Type", type);
        row.addProperty("Reason", reason);
        row.addProperty("Memo", memo);
        row.addProperty("userNO", Store.str(s, "userNO"));
        row.addProperty("PostNO", Store.str(s, "PostNO"));
        row.addProperty("PostClassName", Store.str(s, "PostClassName"));
        row.addProperty("day", Api.num(s, "day"));
        row.addProperty("start", Store.str(s, "start"));
        row.addProperty("addDay", 0);
        row.addProperty("addTime", Api.format(Api.now(), "HH:mm:ss"));
        row.addProperty("AddUserNO", Store.str(by, "userNO"));
        api.store.add("schedule_logs", row);
    }

    static long added(JsonObject row) {
        return Api.at(Api.num(row, "addDay"), Store.str(row, "addTime"));
    }

    /** The rows of one page (1-based) of a list. */
    static <T> List<T> page(List<T> rows, String page, String limit) {
        int size = limit.matches("\\d+") ? Math.max(1, Integer.parseInt(limit)) : 20;
        int from = (page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) - 1 : 0) * size;
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    // ---- schedules (PbRecordActivity and the screens it opens) ----

    /** PbWeekInfoFragment: the point's posts, each with its classes and who is scheduled on the day of start_time. */
    private Object dayList(Request request, JsonObject user) {
        JsonObject point = api.byField("points", "PointNO", request.get("point_no"));
        long start = unix(request.get("start_time"));
        if (point == null || start < 0) {
            return Api.fail("驻点或日期错误");
        }
        int day = dayOf(start);
        JsonArray list = new JsonArray();
        for (JsonObject post : posts(Store.str(point, "PointNO"))) {
            JsonArray classList = new JsonArray();
            for (JsonObject c : classes(Store.str(post, "PostNO"))) {
                JsonObject o = classView(post, c);
                o.addProperty("PointName", Store.str(point, "PointName"));
                o.addProperty("IsCheck", Store.str(point, "IsCheck"));
                o.add("ScheduleInfos", Api.array(api.store.rows("schedules", s -> Api.num(s, "day") == day
                        && Store.str(s, "PostNO").equals(Store.str(post, "PostNO"))
                        && Store.str(s, "PostClassNO").equals(Store.str(c, "PostClassNO"))).stream().map(s -> {
                            JsonObject member = user(Store.str(s, "userNO"));
                            JsonObject i = new JsonObject();
                            i.addProperty("ScheduleID", Store.str(s, "ScheduleID"));
                            i.addProperty("UserNO", Store.str(s, "userNO"));
                            i.addProperty("TrueName", Store.str(member, "trueName"));
                            i.addProperty("OriginPlace", Store.str(member, "originPlace"));
                            i.addProperty("RelationStatus", api.check(s, "1") != null ? "1"
                                    : Api.now() > Api.end(s) ? "3" : Api.now() > Api.start(s) ? "2" : "0");
                            return i;
                        }).collect(Collectors.toList())));
                classList.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("Data", Store.str(post, "PostName") + " " + Api.format(Api.at(day, "00:00"), "yyyy-MM-dd"));
            o.add("PostClassList", classList);
            list.add(o);
        }
        return Api.ok(list);
    }

    /** EditPbPersonActivity: the members of point_user's points (point_no first), by name. */
    private Object candidates(Request request, JsonObject user) {
        JsonObject captain = request.get("point_user").isEmpty() ? user : user(request.get("point_user"));
        List<JsonObject> points = captain == null ? new ArrayList<>() : new ArrayList<>(api.managedPoints(captain));
        points.sort(Comparator.comparing(p -> !Store.str(p, "PointNO").equals(request.get("point_no"))));
        JsonArray list = new JsonArray();
        for (JsonObject point : points) {
            JsonArray users = Api.array(api.store.rows("users", u -> Store.str(u, "mainPointNO").equals(Store.str(point, "PointNO"))
                    && Store.str(u, "trueName").contains(request.get("true_name"))).stream().map(u -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("UserNO", Store.str(u, "userNO"));
                        o.addProperty("CompanyNO", Store.str(u, "companyNO"));
                        o.addProperty("TrueName", Store.str(u, "trueName"));
                        o.addProperty("OriginPlace", Store.str(u, "originPlace"));
                        o.addProperty("PostType", "1");
                        o.addProperty("RelationStatus", "0");
                        o.addProperty("PointNO", Store.str(point, "PointNO"));
                        o.addProperty("PointName", Store.str(point, "PointName"));
                        return o;
                    }).collect(Collectors.toList()));
            if (users.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("PointNO", Store.str(point, "PointNO"));
                o.addProperty("PointName", Store.str(point, "PointName"));
                o.add("UserList", users);
                list.add(o);
            }
        }
        return Api.ok(list);
    }

    /**
     * EditPbPersonActivity: schedules user_no for a class of a post of the captain's point. A class
     * overlapping another of the member's answers success 0 with that class as data, unless
     * confirm_repeat is 1.
     */
    private Object scheduleAdd(Request request, JsonObject user) {
        JsonObject point = managed(user, request.get("point_no"));
        if (point == null) {
            return Api.fail("您不是该驻点的队长", "");
        }
        JsonObject post = api.byField("posts", "PostNO", request.get("post_no"));
        JsonObject c = postClass(request.get("post_no"), request.get("post_class_no"));
        JsonObject member = user(request.get("user_no"));
        long start = unix(request.get("start_time"));
        long end = unix(request.get("end_time"));
        if (post == null || c == null || !Store.str(post, "PointNO").equals(Store.str(point, "PointNO"))) {
            return Api.fail("班次不存在", "");
        }
        if (member == null || start < 0 || end <= start) {
            return Api.fail("队员或时间错误", "");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ScheduleID", nextId("schedules", "ScheduleID", "S14-"));
        row.addProperty("userNO", Store.str(member, "userNO"));
        row.addProperty("PostNO", Store.str(post, "PostNO"));
        row.addProperty("PostClassNO", Store.str(c, "PostClassNO"));
        row.addProperty("PostClassName", Store.str(c, "PostClassName"));
        row.addProperty("day", dayOf(start));
        row.addProperty("start", Api.format(start, "HH:mm"));
        row.addProperty("end", Api.format(end, "HH:mm"));
        row.addProperty("ScheduleType", 1);
        row.addProperty("ShowWorkContent", 1);
        row.addProperty("subsidy", "");
        List<JsonObject> own = api.mine("schedules", member);
        if (own.stream().anyMatch(s -> Store.str(s, "PostNO").equals(Store.str(row, "PostNO"))
                && Store.str(s, "PostClassNO").equals(Store.str(row, "PostClassNO")) && Api.num(s, "day") == Api.num(row, "day"))) {
            return Api.fail("该队员已在此班次", "");
        }
        JsonObject clash = own.stream().filter(s -> overlaps(s, start, end)).findFirst().orElse(null);
        if (clash != null && !"1".equals(request.get("confirm_repeat"))) {
            JsonObject answer = Api.fail(Store.str(member, "trueName") + "在该时段已安排其他工作岗位");
            answer.add("data", api.scheduleInfo(clash));
            return answer;
        }
        api.store.add("schedules", row);
        log("1", row, user, "", "");
        return Api.ok(new JsonPrimitive(Store.str(row, "ScheduleID")));
    }

    /**
     * CopyPbInfoDialogFragment: copies the classes schedule_id names to each date (yyyy-M-d|…),
     * after clearing what the point had scheduled on those dates. Dates before today are refused.
     */
    private Object scheduleCopy(Request request, JsonObject user) {
        List<JsonObject> sources = new ArrayList<>();
        for (String id : request.get("schedule_id").split("\\|")) {
            JsonObject s = api.byField("schedules", "ScheduleID", id);
            if (s == null) {
                return Api.fail("排班不存在");
            }
            sources.add(s.deepCopy());
        }
        JsonObject point = managed(user, Store.str(api.pointOf(sources.get(0)), "PointNO"));
        if (point == null) {
            return Api.fail("您不是该驻点的队长");
        }
        List<Integer> days = new ArrayList<>();
        for (String date : request.get("date").split("\\|")) {
            try {
                days.add((int) ChronoUnit.DAYS.between(LocalDate.now(Api.ZONE), LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d"))));
            } catch (RuntimeException e) {
                return Api.fail("日期格式错误");
            }
        }
        if (days.stream().anyMatch(d -> d < 0)) {
            return Api.fail("不能复制到今天之前的日期");
        }
        Set<String> postNOs = posts(Store.str(point, "PointNO")).stream().map(p -> Store.str(p, "PostNO")).collect(Collectors.toSet());
        for (int day : days) {
            api.store.rows("schedules", s -> Api.num(s, "day") == day && postNOs.contains(Store.str(s, "PostNO")))
                    .forEach(this::removeSchedule);
            for (JsonObject source : sources) {
                JsonObject copy = source.deepCopy();
                copy.addProperty("ScheduleID", nextId("schedules", "ScheduleID", "S14-"));
                copy.addProperty("day", day);
                api.store.add("schedules", copy);
                log("1", copy, user, "", "");
            }
        }
        return Api.ok(new JsonObject());
    }

    /**
     * DeletePbPersonDialogFragment: removes a class of the captain's point and its checks; a class
     * already checked in answers success "2" until confirm_delete is 1.
     */
    private Object scheduleDelete(Request request, JsonObject user) {
        JsonObject s = api.byField("schedules", "ScheduleID", request.get("schedule_id"));
        if (s == null) {
            return Api.fail("排班不存在");
        }
        if (managed(user, Store.str(api.pointOf(s), "PointNO")) == null) {
            return Api.fail("您不是该驻点的队长");
        }
        if ((api.check(s, "1") != null || api.check(s, "2") != null) && !"1".equals(request.get("confirm_delete"))) {
            JsonObject answer = Api.fail("该人员本班已考勤");
            answer.addProperty("success", "2");
            return answer;
        }
        removeSchedule(s);
        String reason = request.get("reason");
        log("2", s, user, reason.matches("[123]") ? REASONS[Integer.parseInt(reason) - 1] : "", request.get("memo"));
        return Api.ok(new JsonObject());
    }

    /** PbLogListActivity: the changes at the points user_no is captain of, newest first, by page. */
    private Object logList(Request request, JsonObject user) {
        JsonObject of = request.get("user_no").isEmpty() ? user : user(request.get("user_no"));
        Set<String> pointNOs = Api.pointNOs(of == null ? List.of() : api.managedPoints(of));
        List<JsonObject> logs = api.store.rows("schedule_logs", l -> pointNOs.contains(Store.str(l, "PointNO")));
        logs.sort(Comparator.comparingLong(ScheduleApi::added).reversed());
        return Api.ok(Api.array(page(logs, request.get("page_index"), request.get("limit")).stream().map(l -> {
            JsonObject member = user(Store.str(l, "userNO"));
            JsonObject o = new JsonObject();
            for (String f : Arrays.asList("Type", "Reason", "Memo", "PostClassName")) {
                o.addProperty(f, Store.str(l, f));
            }
            o.addProperty("TrueName", Store.str(member, "trueName"));
            o.addProperty("OriginPlace", Store.str(member, "originPlace"));
            o.addProperty("PostName", Store.str(api.byField("posts", "PostNO", Store.str(l, "PostNO")), "PostName"));
            o.addProperty("ScheduleTime", Api.at(Api.num(l, "day"), Store.str(l, "start")));
            o.addProperty("AddTime", added(l));
            o.addProperty("AddTrueName", Store.str(user(Store.str(l, "AddUserNO")), "trueName"));
            return o;
        }).collect(Collectors.toList())));
    }

    // ---- attendance summary ----

    /** The schedules of the user at the point whose day lies in the year and month asked for. */
    List<JsonObject> monthSchedules(Request request, String userNO) {
        return api.store.rows("schedules", s -> (userNO == null || Store.str(s, "userNO").equals(userNO))
                && Store.str(api.pointOf(s), "PointNO").equals(request.get("point_no"))
                && inMonth(request, Api.num(s, "day")));
    }

    static boolean inMonth(Request request, int day) {
        LocalDate date = date(day);
        return String.valueOf(date.getYear()).equals(request.get("year"))
                && date.getMonthValue() == (request.get("month").matches("\\d+") ? Integer.parseInt(request.get("month")) : 0);
    }

    /** TabulationView's mark of a class: 1 checked in time (or not over yet), 2 late, 3 absent. */
    String mark(JsonObject s) {
        JsonObject up = api.check(s, "1");
        return up == null ? (Api.now() > Api.end(s) ? "3" : "1") : Api.num(up, "minutes") > 0 ? "2" : "1";
    }

    /** CheckinginSummaryActivity: per member scheduled at the point that month, the days worked, leave, overtime and each day's classes. */
    private Object summaryList(Request request, JsonObject user) {
        if (api.byField("points", "PointNO", request.get("point_no")) == null) {
            return Api.fail("驻点不存在");
        }
        List<JsonObject> members = api.store.rows("users", u -> !monthSchedules(request, Store.str(u, "userNO")).isEmpty()
                && Store.str(u, "trueName").contains(request.get("true_name_like")));
        JsonArray list = new JsonArray();
        for (JsonObject member : page(members, request.get("page"), "20")) {
            List<JsonObject> own = monthSchedules(request, Store.str(member, "userNO"));
            JsonObject o = new JsonObject();
            o.addProperty("UserNO", Store.str(member, "userNO"));
            o.addProperty("TrueName", Store.str(member, "trueName"));
            o.addProperty("Count", String.valueOf(own.stream().filter(s -> api.check(s, "1") != null).count()));
            List<Integer> leaveDays = new ArrayList<>();
            for (JsonObject l : api.mine("leaves", member)) {
                // An approved leave counts to its last day; an ended one (9) to the day it was ended.
                String status = Store.str(l, "Status");
                int last = "2".equals(status) ? Api.num(l, "endDay") : "9".equals(status) ? Api.num(l, "backDay") : Integer.MIN_VALUE;
                for (int d = Api.num(l, "startDay"); d <= last; d++) {
                    if (inMonth(request, d)) {
                        leaveDays.add(d);
                    }
                }
            }
            o.addProperty("AnnualLeave", String.valueOf(leaveDays.size()));
            double hours = 0;
            for (JsonObject a : api.store.rows("overtime_applications", a -> "2".equals(Store.str(a, "Status"))
                    && Store.str(a, "PointNO").equals(request.get("point_no")))) {
                for (JsonElement p : a.getAsJsonArray("OvertimeApplicationUserInfos")) {
                    if (Store.str(p.getAsJsonObject(), "UserNO").equals(Store.str(member, "userNO")) && inMonth(request, Api.num(p.getAsJsonObject(), "startDay"))) {
                        hours += Double.parseDouble(Store.str(p.getAsJsonObject(), "Hour"));
                    }
                }
            }
            o.addProperty("Overtime", String.valueOf(hours));
            o.addProperty("BusinessTravel", "0");
            JsonArray days = new JsonArray();
            for (int dayOfMonth = 1; dayOfMonth <= 31; dayOfMonth++) {
                JsonArray items = new JsonArray();
                for (JsonObject s : own) {
                    if (date(Api.num(s, "day")).getDayOfMonth() == dayOfMonth) {
                        JsonObject item = new JsonObject();
                        item.addProperty("Type", Store.str(s, "end").compareTo(Store.str(s, "start")) <= 0 ? "2" : "1");
                        item.addProperty("Status", mark(s));
                        items.add(item);
                    }
                }
                for (int d : leaveDays) {
                    if (date(d).getDayOfMonth() == dayOfMonth) {
                        JsonObject item = new JsonObject();
                        item.addProperty("Type", "1");
                        item.addProperty("Status", "4");
                        items.add(item);
                    }
                }
                if (items.size() > 0) {
                    JsonObject day = new JsonObject();
                    day.addProperty("Date", String.valueOf(dayOfMonth));
                    day.add("ScheduleItemList", items);
                    days.add(day);
                }
            }
            o.add("TimeItemList", days);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("CommonItemList", list);
        data.addProperty("PageCount", (members.size() + 19) / 20);
        return Api.ok(data);
    }

    /** SummaryDetailActivity: each class of user_no at the point that month, with how it was checked. */
    private Object summaryItems(Request request, JsonObject user) {
        List<JsonObject> own = monthSchedules(request, request.get("user_no"));
        own.sort(Comparator.comparingLong(Api::start));
        return Api.ok(Api.array(own.stream().map(s -> {
            JsonObject up = api.check(s, "1");
            JsonObject down = api.check(s, "2");
            JsonObject o = new JsonObject();
            o.addProperty("StartTime", Api.start(s));
            o.addProperty("PointName", Store.str(api.pointOf(s), "PointName"));
            o.addProperty("PostName", Store.str(api.postOf(s), "PostName"));
            o.addProperty("PostClassName", Store.str(s, "PostClassName"));
            o.addProperty("WorkTime", Store.str(s, "start") + "-" + Store.str(s, "end"));
            o.addProperty("Status", up == null ? (Api.now() < Api.start(s) ? "未开始" : Api.now() < Api.end(s) ? "未签到" : "旷工")
                    : Api.num(up, "minutes") > 0 ? "迟到" : down != null && Api.num(down, "minutes") < 0 ? "早退" : "正常");
            o.addProperty("Memo", Store.str(down, "Memo"));
            return o;
        }).collect(Collectors.toList())));
    }

    // ---- overtime (the app sends these without a token: user_no and AddUserNO say who asks) ----

    static long personStart(JsonObject p) {
        return Api.at(Api.num(p, "startDay"), Store.str(p, "start"));
    }

    static long personEnd(JsonObject p) {
        return Api.at(Api.num(p, "endDay"), Store.str(p, "end"));
    }

    static long addedOvertime(JsonObject a) {
        return Api.at(Api.num(a, "addDay"), Store.str(a, "addTime"));
    }

    /** OvertimeApplyListFragment: the applications of the point with the status, added within the dates. */
    private Object overtimeList(Request request) {
        JsonObject asker = user(request.get("user_no"));
        if (asker == null || managed(asker, request.get("point_no")) == null) {
            return Api.fail("您不是该驻点的队长");
        }
        long from = unix(request.get("start_time"));
        long to = unix(request.get("end_time"));
        List<JsonObject> rows = api.store.rows("overtime_applications", a -> Store.str(a, "PointNO").equals(request.get("point_no"))
                && Store.str(a, "Status").equals(request.get("status")) && addedOvertime(a) >= from && addedOvertime(a) <= to);
        rows.sort(Comparator.comparingLong(ScheduleApi::addedOvertime).reversed());
        return Api.ok(Api.array(page(rows, request.get("page_index"), request.get("limit")).stream().map(a -> {
            JsonObject o = new JsonObject();
            o.addProperty("OvertimeApplicationID", Store.str(a, "OvertimeApplicationID"));
            o.addProperty("PointName", Store.str(api.byField("points", "PointNO", Store.str(a, "PointNO")), "PointName"));
            JsonArray persons = a.getAsJsonArray("OvertimeApplicationUserInfos");
            o.addProperty("UserCount", persons.size());
            double hours = 0;
            for (JsonElement p : persons) {
                hours += Double.parseDouble(Store.str(p.getAsJsonObject(), "Hour"));
            }
            o.addProperty("Hour", hours);
            o.addProperty("AddTime", addedOvertime(a));
            return o;
        }).collect(Collectors.toList())));
    }

    /** OvertimeApplyInfoFragment: stores an application (data: JSON) of the captain for persons of the point. */
    private Object overtimeAdd(Request request) {
        JsonObject data;
        try {
            data = JsonParser.parseString(request.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Api.fail("数据格式错误");
        }
        JsonObject asker = user(Store.str(data, "AddUserNO"));
        if (asker == null || managed(asker, Store.str(data, "PointNO")) == null) {
            return Api.fail("您不是该驻点的队长");
        }
        JsonArray persons = new JsonArray();
        for (JsonElement e : data.has("OvertimeApplicationUserInfos") ? data.getAsJsonArray("OvertimeApplicationUserInfos") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject();
            long start = p.get("StartTime").getAsLong();
            long end = p.get("EndTime").getAsLong();
            JsonObject member = user(Store.str(p, "UserNO"));
            if (member == null || end <= start) {
                return Api.fail("加班人员或时间错误");
            }
            boolean taken = api.store.rows("overtime_applications", a -> !"3".equals(Store.str(a, "Status")) && !"4".equals(Store.str(a, "Status")))
                    .stream().flatMap(a -> a.getAsJsonArray("OvertimeApplicationUserInfos").asList().stream())
                    .map(JsonElement::getAsJsonObject).anyMatch(o -> Store.str(o, "UserNO").equals(Store.str(member, "userNO"))
                            && personStart(o) < end && start < personEnd(o));
            if (taken) {
                return Api.fail(Store.str(member, "trueName") + "在该时段已有加班申请");
            }
            JsonObject row = new JsonObject();
            row.addProperty("UserNO", Store.str(member, "userNO"));
            row.addProperty("startDay", dayOf(start));
            row.addProperty("start", Api.format(start, "HH:mm"));
            row.addProperty("endDay", dayOf(end));
            row.addProperty("end", Api.format(end, "HH:mm"));
            row.addProperty("Hour", Store.str(p, "Hour"));
            persons.add(row);
        }
        if (persons.size() == 0) {
            return Api.fail("请添加加班人员");
        }
        JsonObject row = new JsonObject();
        row.addProperty("OvertimeApplicationID", nextId("overtime_applications", "OvertimeApplicationID", "OT14-"));
        row.addProperty("PointNO", Store.str(data, "PointNO"));
        row.addProperty("CompanyNO", Store.str(asker, "companyNO"));
        row.addProperty("AddUserNO", Store.str(asker, "userNO"));
        row.addProperty("Memo", Store.str(data, "Memo"));
        row.addProperty("Status", "1");
        row.addProperty("addDay", 0);
        row.addProperty("addTime", Api.format(Api.now(), "HH:mm:ss"));
        row.add("OvertimeApplicationUserInfos", persons);
        api.store.add("overtime_applications", row);
        return Api.ok(new JsonObject());
    }

    /** OvertimeApplyInfoFragment: one application with its persons. */
    private Object overtimeItem(Request request) {
        JsonObject a = api.byField("overtime_applications", "OvertimeApplicationID", request.get("overtime_application_id"));
        if (a == null) {
            return Api.fail("加班申请不存在");
        }
        JsonObject o = new JsonObject();
        for (String f : Arrays.asList("CompanyNO", "PointNO", "Memo", "AddUserNO")) {
            o.addProperty(f, Store.str(a, f));
        }
        o.addProperty("PointName", Store.str(api.byField("points", "PointNO", Store.str(a, "PointNO")), "PointName"));
        o.add("OvertimeApplicationUserInfos", Api.array(a.getAsJsonArray("OvertimeApplicationUserInfos").asList().stream().map(e -> {
            JsonObject p = e.getAsJsonObject();
            JsonObject member = user(Store.str(p, "UserNO"));
            JsonObject v = new JsonObject();
            v.addProperty("UserNO", Store.str(p, "UserNO"));
            v.addProperty("TrueName", Store.str(member, "trueName"));
            v.addProperty("OriginPlace", Store.str(member, "originPlace"));
            v.addProperty("StartTime", personStart(p));
            v.addProperty("EndTime", personEnd(p));
            v.addProperty("Hour", Store.str(p, "Hour"));
            return v;
        }).collect(Collectors.toList())));
        return Api.ok(o);
    }

    /** OvertimeApplyListFragment: marks an application awaiting review as deleted (status 4). */
    private Object overtimeDelete(Request request) {
        JsonObject a = api.byField("overtime_applications", "OvertimeApplicationID", request.get("overtime_application_id"));
        if (a == null) {
            return Api.fail("加班申请不存在");
        }
        if (!"1".equals(Store.str(a, "Status"))) {
            return Api.fail("只有等待审核的申请可以删除");
        }
        a.addProperty("Status", "4");
        return Api.ok(new JsonObject());
    }

    /** OvertimeSelectPersonFragment: the members whose main post is at the point. */
    private Object pointUsers(Request request, JsonObject user) {
        if (api.byField("points", "PointNO", request.get("point_no")) == null) {
            return Api.fail("驻点不存在");
        }
        return Api.ok(Api.array(api.store.rows("users", u -> Store.str(u, "mainPointNO").equals(request.get("point_no"))).stream().map(u -> {
            JsonObject o = new JsonObject();
            o.addProperty("UserNO", Store.str(u, "userNO"));
            o.addProperty("TrueName", Store.str(u, "trueName"));
            o.addProperty("OriginPlace", Store.str(u, "originPlace"));
            return o;
        }).collect(Collectors.toList())));
    }

    // ---- post time adjustment ----

    /** PointAdjustmentApplyActivity: the point's posts with their classes and times. */
    private Object postClassList(Request request, JsonObject user) {
        if (api.byField("points", "PointNO", request.get("point_no")) == null) {
            return Api.fail("驻点不存在");
        }
        return Api.ok(Api.array(posts(request.get("point_no")).stream().map(post -> {
            JsonObject o = new JsonObject();
            o.addProperty("PostNO", Store.str(post, "PostNO"));
            o.addProperty("PostName", Store.str(post, "PostName"));
            o.add("PostClassInfos", Api.array(classes(Store.str(post, "PostNO")).stream().map(c -> {
                JsonObject v = classView(post, c);
                v.remove("PostNO");
                v.remove("PostName");
                v.remove("WorkTime");
                return v;
            }).collect(Collectors.toList())));
            return o;
        }).collect(Collectors.toList())));
    }

    /** PointAdjustmentApplyActivity: stores the captain's application for new class times from a later day on. */
    private Object adjustmentAdd(Request request, JsonObject user) {
        JsonObject data;
        try {
            data = JsonParser.parseString(request.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Api.fail("数据格式错误");
        }
        JsonObject point = managed(user, Store.str(data, "PointNO"));
        if (point == null) {
            return Api.fail("您不是该驻点的队长");
        }
        long require = unix(Store.str(data, "RequireChangeTime"));
        if (require < 0 || dayOf(require) < 1) {
            return Api.fail("生效时间须在今天之后");
        }
        JsonArray postInfos = data.has("PostInfos") ? data.getAsJsonArray("PostInfos") : new JsonArray();
        for (JsonElement p : postInfos) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("PostClassInfos")) {
                JsonObject pc = c.getAsJsonObject();
                if (postClass(Store.str(p.getAsJsonObject(), "PostNO"), Store.str(pc, "PostClassNO")) == null
                        || !(Store.str(pc, "StartTimeHourEdit") + Store.str(pc, "StartTimeMinuteEdit") + Store.str(pc, "EndTimeHourEdit")
                        + Store.str(pc, "EndTimeMinuteEdit")).matches("\\d{8}")) {
                    return Api.fail("调整的班次或时间错误");
                }
            }
        }
        if (postInfos.size() == 0) {
            return Api.fail("没有调整需要提交");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", nextId("post_adjustments", "ID", "PA14-"));
        row.addProperty("AddUserNO", Store.str(user, "userNO"));
        row.addProperty("PointNO", Store.str(point, "PointNO"));
        row.addProperty("Status", "1");
        row.addProperty("addDay", 0);
        row.addProperty("addTime", Api.format(Api.now(), "HH:mm:ss"));
        row.addProperty("requireDay", dayOf(require));
        row.add("PostInfos", postInfos.deepCopy());
        api.store.add("post_adjustments", row);
        return Api.ok(new JsonObject());
    }

    /** Whether the user sees the adjustment: their own application, or one in force at a point they manage or work at. */
    boolean visible(JsonObject a, JsonObject user) {
        return "1".equals(Store.str(a, "Status")) ? Store.str(a, "AddUserNO").equals(Store.str(user, "userNO"))
                : Store.str(a, "PointNO").equals(Store.str(user, "mainPointNO"))
                || Api.pointNOs(api.managedPoints(user)).contains(Store.str(a, "PointNO"));
    }

    JsonObject adjustmentView(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", Store.str(a, "ID"));
        o.addProperty("PointName", Store.str(api.byField("points", "PointNO", Store.str(a, "PointNO")), "PointName"));
        o.addProperty("AddTime", Api.at(Api.num(a, "addDay"), Store.str(a, "addTime")));
        o.addProperty("RequireChangeTime", Api.at(Api.num(a, "requireDay"), "00:00"));
        o.addProperty("ActualChangeTime", a.has("actualDay") ? Api.at(Api.num(a, "actualDay"), "00:00") : 0);
        return o;
    }

    /** AdjustmentApplyFragment (status 1) and AdjustmentNoticeFragment (status 2): newest first. */
    private Object adjustmentList(Request request, JsonObject user) {
        List<JsonObject> rows = api.store.rows("post_adjustments", a -> Store.str(a, "Status").equals(request.get("status")) && visible(a, user));
        rows.sort(Comparator.comparingLong((JsonObject a) -> Api.at(Api.num(a, "addDay"), Store.str(a, "addTime"))).reversed());
        return Api.ok(Api.array(page(rows, request.get("page"), request.get("limit")).stream().map(this::adjustmentView).collect(Collectors.toList())));
    }

    /** PointAdjustmentInfoActivity: one adjustment with its posts, old and new class times. */
    private Object adjustmentItem(Request request, JsonObject user) {
        JsonObject a = api.byField("post_adjustments", "ID", request.get("id"));
        if (a == null || !visible(a, user)) {
            return Api.fail("岗位调整不存在");
        }
        JsonObject o = adjustmentView(a);
        o.add("PostInfos", a.get("PostInfos").deepCopy());
        return Api.ok(o);
    }
}
