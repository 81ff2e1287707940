/*
 * The stub server's endpoints for check-in: checks, remarks, self check, appeals, attendance views, personal info (stubs/server), registered by Api.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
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
import java.util.TreeSet;
import java.util.stream.Collectors;

final class CheckInApi {

    /** Where the COS stand-in keeps the face pictures and appeal files (bucket BUCKET_FACE, region ap-shanghai). */
    static final String FILE_URL = "https://yderp.cos.ap-shanghai.myqcloud.com/";

    private final Api api;

    CheckInApi(Api api) {
        this.api = api;
        api.route("/API/CheckWork.aspx", api.authed(this::checkWork));
        api.route("/go-rel/api/check/selfCheck/content", api.authed(this::selfCheckContent));
        api.route("/go-rel/api/check/selfCheck/confirm", api.authed(this::selfCheckConfirm));
        api.route("/API/AppealAdd.aspx", api.authed(this::appealAdd));
        api.route("/API/CheckList.aspx", api.authed(this::checkList));
        api.route("/API/UserScheduleList.aspx", api.authed(this::userScheduleList));
        api.route("/API/ScheduleCalendar.aspx", api.authed(this::scheduleCalendar));
        api.route("/API/ScheduleCalendarItem.aspx", api.authed(this::scheduleCalendarItem));
        api.route("/API/CheckList_DuiZhang.aspx", api.authed(this::captainCheckList));
        api.route("/API/UserInfoItem.aspx", api.authed(this::userInfoItem));
        api.route("/API/UserInfoConfirm.aspx", this::userInfoConfirm);
    }

    // ---- helpers ----

    private JsonObject schedule(String id) {
        return api.byField("schedules", "ScheduleID", id);
    }

    /** The time of a stored check: minutes after its class's start (on duty) or end (off duty). */
    static long checkTime(JsonObject c, JsonObject s) {
        return ("1".equals(Store.str(c, "type")) ? Api.start(s) : Api.end(s)) + Api.num(c, "minutes") * 60L;
    }

    /** An unused row ID: prefix and a number. */
    private String newId(String table, String prefix) {
        int n = api.store.table(table).size() + 1;
        while (api.byField(table, "ID", prefix + n) != null) {
            n++;
        }
        return prefix + n;
    }

    /** Ray casting: whether lng/lat lies inside the polygon of PointAreaLngAndLatList. */
    static boolean inside(JsonArray polygon, double lng, double lat) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            JsonObject a = polygon.get(i).getAsJsonObject();
            JsonObject b = polygon.get(j).getAsJsonObject();
            double ay = a.get("Lat").getAsDouble(), by = b.get("Lat").getAsDouble();
            double ax = a.get("Lng").getAsDouble(), bx = b.get("Lng").getAsDouble();
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) {
                in = !in;
            }
        }
        return in;
    }

    /** Whether the "lng,lat" coordinate lies in one of the point's check-in areas (or the point has no area limit). */
    private boolean atPoint(JsonObject point, String coordinate) {
        if ("1".equals(Store.str(point, "HasXYAddress"))) {
            return true;
        }
        String[] parts = coordinate.split(",");
        if (point == null || !point.has("PointAreaList") || parts.length < 2) {
            return false;
        }
        try {
            double lng = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            for (JsonElement area : point.getAsJsonArray("PointAreaList")) {
                if (inside(area.getAsJsonObject().getAsJsonArray("PointAreaLngAndLatList"), lng, lat)) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    private static long num(Request request, String field) {
        return request.get(field).matches("-?\\d+") ? Long.parseLong(request.get(field)) : 0;
    }

    /** The schedules (of all users) starting within [start_time, end_time] of the request. */
    private List<JsonObject> schedulesIn(Request request) {
        long from = num(request, "start_time");
        long to = num(request, "end_time");
        List<JsonObject> list = api.store.rows("schedules", s -> Api.start(s) >= from && Api.start(s) <= to);
        list.sort(Comparator.comparingLong(Api::start));
        return list;
    }

    /** 0 no tag, 1 tagged invalid (may be appealed), 2 appeal rejected, 3 appeal waiting. */
    private static int tagType(JsonObject c) {
        if (c == null || !"1".equals(Store.str(c, "Tag"))) {
            return 0;
        }
        switch (Store.str(c, "AppealStatus")) {
            case "1": return 3;
            case "2": return 2;
            case "3": return 0;
            default: return 1;
        }
    }

    private static long deadline(JsonObject c, JsonObject s) {
        return checkTime(c, s) + Api.num(c, "AppealDays") * Api.DAY;
    }

    /** A schedule with its checks, in the form of the app's CheckInfo. */
    private JsonObject checkInfo(JsonObject s) {
        JsonObject o = new JsonObject();
        JsonObject user = api.byField("users", "userNO", Store.str(s, "userNO"));
        o.addProperty("PointName", Store.str(api.pointOf(s), "PointName"));
        o.addProperty("PostName", Store.str(api.postOf(s), "PostName"));
        o.addProperty("PostClassName", Store.str(s, "PostClassName"));
        o.addProperty("WorkTime", Store.str(s, "start") + "-" + Store.str(s, "end"));
        o.addProperty("TrueName", Store.str(user, "trueName"));
        o.addProperty("OriginPlace", Store.str(user, "originPlace"));
        o.addProperty("StartTime", Api.start(s));
        for (String side : new String[] {"Up", "Down"}) {
            JsonObject c = api.check(s, "Up".equals(side) ? "1" : "2");
            o.addProperty("Check" + side + "Time", c == null ? 0 : checkTime(c, s));
            o.addProperty(side + "WorkTagType", tagType(c));
            o.addProperty(side + "WorkAppealDeadLine", c == null ? 0 : deadline(c, s));
            o.addProperty(side + "WorkId", Store.str(c, "ID"));
            o.addProperty(side + "WorkIsClothing", c == null ? 0 : Api.num(c, "IsClothing"));
        }
        return o;
    }

    /** Started and its on-duty check missing, or over and its off-duty check missing. */
    private boolean missed(JsonObject s) {
        long now = Api.now();
        return Api.start(s) <= now && api.check(s, "1") == null || Api.end(s) <= now && api.check(s, "2") == null;
    }

    private JsonObject managedPoint(JsonObject user, String pointNO) {
        return api.managedPoints(user).stream().filter(p -> Store.str(p, "PointNO").equals(pointNO)).findFirst().orElse(null);
    }

    // ---- endpoints ----

    /**
     * FaceCheckingActivity: a check of the user's class (data_type 1; type 1 on duty, 2 off duty,
     * 3/4 the same away from the point, with a reason) at the time and place of the request, with
     * the face picture uploaded before; or a face check alone (data_type 2, simulated check-in).
     * A class already checked answers data "1".
     */
    private Object checkWork(Request request, JsonObject user) {
        String userNO = Store.str(user, "userNO");
        String pic = request.get("pic_name");
        if (pic.isEmpty()) {
            return Api.fail("缺少考勤照片");
        }
        if ("2".equals(request.get("data_type"))) {
            JsonObject face = new JsonObject();
            face.addProperty("userNO", userNO);
            face.addProperty("Photo", FILE_URL + pic);
            face.addProperty("time", Api.now());
            api.store.add("face_checks", face);
            return Api.ok(new JsonObject());
        }
        JsonObject s = schedule(request.get("schedule_id"));
        if (s == null || !Store.str(s, "userNO").equals(userNO)) {
            return Api.fail("排班不存在");
        }
        String type = request.get("type");
        boolean up = "1".equals(type) || "3".equals(type);
        if (!up && !"2".equals(type) && !"4".equals(type)) {
            return Api.fail("考勤类型错误");
        }
        if (api.check(s, up ? "1" : "2") != null) {
            return Api.fail("该班次已考勤", "1");
        }
        long now = Api.now();
        String memo = request.get("memo").trim();
        if (up && now < Api.start(s) - 3600) {
            return Api.fail("还未到上班考勤时间，请在班次开始前1小时内考勤");
        }
        if (up ? now > Api.end(s) : now > Api.end(s) + 2 * 3600) {
            return Api.fail("已超过该班次的" + (up ? "上班" : "下班") + "考勤时间");
        }
        if (!up && now < Api.end(s) && memo.isEmpty() && !"2".equals(request.get("work_type"))) {
            return Api.fail("还未到下班时间，提前下班需填写备注");
        }
        // work_type 3 is the check of a post without tasks (PostType 2), always sent as type 3:
        // off-site only when it carries the remark screen's reason.
        boolean offsite = ("3".equals(type) || "4".equals(type)) && (!"3".equals(request.get("work_type")) || !memo.isEmpty());
        if (!offsite && !atPoint(api.pointOf(s), request.get("coordinate"))) {
            return Api.fail("您不在驻点考勤范围内，请使用外派打卡");
        }
        if (offsite && memo.isEmpty()) {
            return Api.fail("请填写异地考勤原因");
        }
        JsonArray files = new JsonArray();
        if (!request.get("file_list").isEmpty()) {
            for (JsonElement f : JsonParser.parseString(request.get("file_list")).getAsJsonArray()) {
                JsonObject file = new JsonObject();
                file.addProperty("Type", f.getAsJsonObject().get("file_type").getAsInt());
                file.addProperty("Url", FILE_URL + f.getAsJsonObject().get("file_name").getAsString());
                files.add(file);
            }
        }
        JsonObject c = addCheck(s, up ? "1" : "2", request);
        c.addProperty("IsOffsite", offsite ? 1 : 0);
        c.addProperty("OffsiteReason", offsite ? memo : "");
        c.addProperty("Memo", memo);
        c.add("Files", files);
        if (!up && "2".equals(request.get("work_type"))) {
            // A continuous shift: going off duty here is going on duty for the next class.
            JsonObject next = schedule(request.get("schedule_id2"));
            if (next != null && Store.str(next, "userNO").equals(userNO) && api.check(next, "1") == null) {
                addCheck(next, "1", request);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("ID", Store.str(c, "ID"));
        return Api.ok(data);
    }

    private JsonObject addCheck(JsonObject s, String type, Request request) {
        JsonObject c = new JsonObject();
        c.addProperty("ID", newId("checks", "CW"));
        c.addProperty("ScheduleID", Store.str(s, "ScheduleID"));
        c.addProperty("userNO", Store.str(s, "userNO"));
        c.addProperty("type", type);
        c.addProperty("minutes", Math.floorDiv(Api.now() - ("1".equals(type) ? Api.start(s) : Api.end(s)), 60L));
        c.addProperty("CheckCoordinate", request.get("coordinate"));
        c.addProperty("CoordinateMemo", request.get("coordinate_memo"));
        c.addProperty("Photo", FILE_URL + request.get("pic_name"));
        c.addProperty("Subsidy", request.get("subsidy"));
        c.addProperty("IsOffsite", 0);
        c.addProperty("OffsiteReason", "");
        c.addProperty("Tag", "0");
        c.addProperty("TagReason", "");
        c.addProperty("TagAlertConfirm", "1");
        c.addProperty("AppealDays", 3);
        c.addProperty("AppealReason", "");
        c.addProperty("AppealStatus", "");
        c.addProperty("IsClothing", "0");
        api.store.add("checks", c);
        return c;
    }

    /** CheckingSelfCheckActivity: the self-check items of the user's company. */
    private Object selfCheckContent(Request request, JsonObject user) {
        return Api.ok(Api.array(api.store.rows("self_check_items", i -> Store.str(i, "CompanyNO").equals(Store.str(user, "companyNO")))
                .stream().map(i -> Api.view(i, "CompanyNO")).collect(Collectors.toList())));
    }

    /** CheckingSelfCheckActivity: the user went through the self check before checking in to one of their classes. */
    private Object selfCheckConfirm(Request request, JsonObject user) {
        JsonObject s = schedule(request.get("scheduleId"));
        if (s == null || !Store.str(s, "userNO").equals(Store.str(user, "userNO"))) {
            return Api.fail("排班不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ScheduleID", Store.str(s, "ScheduleID"));
        row.addProperty("userNO", Store.str(user, "userNO"));
        row.addProperty("ItemCount", api.count("self_check_items", i -> Store.str(i, "CompanyNO").equals(Store.str(user, "companyNO"))));
        row.addProperty("time", Api.now());
        api.store.add("self_checks", row);
        return Api.ok(new JsonObject());
    }

    /** CheckingAppealActivity: an appeal (reason and "type,file|…" files) against one of the user's checks tagged invalid. */
    private Object appealAdd(Request request, JsonObject user) {
        JsonObject c = api.ownCheck(request, user);
        if (c == null) {
            return Api.fail("考勤记录不存在");
        }
        JsonObject s = schedule(Store.str(c, "ScheduleID"));
        if (tagType(c) != 1) {
            return Api.fail(tagType(c) == 0 ? "该考勤无需申诉" : "该考勤已申诉");
        }
        if (Api.now() >= deadline(c, s)) {
            return Api.fail("已过申诉期");
        }
        if (request.get("appeal_memo").trim().isEmpty()) {
            return Api.fail("请填写申诉原因");
        }
        JsonArray files = new JsonArray();
        for (String f : request.get("appeal_file").split("\\|")) {
            String[] parts = f.split(",", 2);
            if (parts.length == 2) {
                JsonObject file = new JsonObject();
                file.addProperty("Type", parts[0]);
                file.addProperty("Url", FILE_URL + parts[1]);
                files.add(file);
            }
        }
        c.addProperty("AppealStatus", "1");
        c.addProperty("AppealMemo", request.get("appeal_memo"));
        c.add("AppealFiles", files);
        c.addProperty("AppealTime", Api.now());
        return Api.ok(new JsonObject());
    }

    /**
     * MyAttendanceFragment, CheckingInRecordActivity: the user's classes started within the time
     * range with their checks, and the classes missed this range and in the last 30 days.
     */
    private Object checkList(Request request, JsonObject user) {
        long now = Api.now();
        String userNO = Store.str(user, "userNO");
        List<JsonObject> range = schedulesIn(request).stream()
                .filter(s -> Store.str(s, "userNO").equals(userNO) && Api.start(s) <= now).collect(Collectors.toList());
        List<JsonObject> shown = new ArrayList<>(range);
        shown.sort(Comparator.comparingLong(Api::start).reversed());
        JsonObject data = new JsonObject();
        data.add("ScheduleInfos", Api.array(shown.stream().map(this::checkInfo).collect(Collectors.toList())));
        data.addProperty("UnCheckScheduleCount_Month", range.stream().filter(this::missed).count());
        data.addProperty("UnCheckScheduleCount", api.mine("schedules", user).stream()
                .filter(s -> Api.start(s) > now - 30 * Api.DAY && missed(s)).count());
        return Api.ok(data);
    }

    /** MyScheduleFragment, PbInfoActivity: the user's classes day by day in the week (Monday to Sunday) of date. */
    private Object userScheduleList(Request request, JsonObject user) {
        LocalDate date = Instant.ofEpochSecond(num(request, "date")).atZone(Api.ZONE).toLocalDate();
        LocalDate monday = date.minusDays(date.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
        List<JsonObject> mine = api.schedules(user);
        JsonArray week = new JsonArray();
        for (int i = 0; i < 7; i++) {
            int day = (int) ChronoUnit.DAYS.between(LocalDate.now(Api.ZONE), monday.plusDays(i));
            JsonObject o = new JsonObject();
            o.addProperty("Date", Api.at(day, "00:00"));
            o.addProperty("Week", String.valueOf(i + 1));
            JsonArray items = new JsonArray();
            long seconds = 0;
            for (JsonObject s : mine) {
                if (Api.num(s, "day") != day) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("PostName", Store.str(api.postOf(s), "PostName"));
                item.addProperty("PostClassNO", Store.str(s, "PostClassNO"));
                item.addProperty("PostClassName", Store.str(s, "PostClassName"));
                item.addProperty("PointName", Store.str(api.pointOf(s), "PointName"));
                item.addProperty("WorkTime", Store.str(s, "start") + "-" + Store.str(s, "end"));
                items.add(item);
                seconds += Api.end(s) - Api.start(s);
            }
            o.addProperty("Hour", (int) (seconds / 3600));
            o.add("ScheduleInfos", items);
            week.add(o);
        }
        return Api.ok(week);
    }

    /** WorkRecordActivity: the days of the month on which a class at the captain's point missed a check. */
    private Object scheduleCalendar(Request request, JsonObject user) {
        if (managedPoint(user, request.get("point_no")) == null) {
            return Api.fail("您不是该驻点的队长");
        }
        Set<Integer> days = new TreeSet<>();
        for (JsonObject s : api.store.rows("schedules", s -> Store.str(api.pointOf(s), "PointNO").equals(request.get("point_no")))) {
            LocalDate date = Instant.ofEpochSecond(Api.start(s)).atZone(Api.ZONE).toLocalDate();
            if (String.valueOf(date.getYear()).equals(request.get("year"))
                    && String.valueOf(date.getMonthValue()).equals(request.get("month")) && missed(s)) {
                days.add(date.getDayOfMonth());
            }
        }
        return Api.ok(Api.array(days.stream().map(d -> new JsonPrimitive(String.valueOf(d))).collect(Collectors.toList())));
    }

    /**
     * WorkRecordActivity: the classes at the captain's point on the day: how many, how many
     * checked on duty, and those with a check missing.
     */
    private Object scheduleCalendarItem(Request request, JsonObject user) {
        if (managedPoint(user, request.get("point_no")) == null) {
            return Api.fail("您不是该驻点的队长");
        }
        List<JsonObject> day = schedulesIn(request).stream()
                .filter(s -> Store.str(api.pointOf(s), "PointNO").equals(request.get("point_no"))).collect(Collectors.toList());
        long checked = day.stream().filter(s -> api.check(s, "1") != null).count();
        JsonObject data = new JsonObject();
        data.addProperty("CheckUserTotalCount", String.valueOf(day.size()));
        data.addProperty("OnCheckUserCount", String.valueOf(checked));
        data.addProperty("UnCheckUserCount", String.valueOf(day.size() - checked));
        data.add("ScheduleInfos", Api.array(day.stream().filter(s -> api.check(s, "1") == null || api.check(s, "2") == null).map(s -> {
            JsonObject o = new JsonObject();
            JsonObject info = checkInfo(s);
            for (String f : Arrays.asList("PostName", "PostClassName", "WorkTime", "TrueName", "OriginPlace")) {
                o.add(f, info.get(f));
            }
            for (String side : new String[] {"Up", "Down"}) {
                long time = info.get("Check" + side + "Time").getAsLong();
                o.addProperty("Check" + side + "Time", time > 0 ? Api.format(time, "HH:mm:ss") : "未打卡");
            }
            return o;
        }).collect(Collectors.toList())));
        return Api.ok(data);
    }

    /** CheckingInLogActivity: every class at the captain's point in the time range, with its checks. */
    private Object captainCheckList(Request request, JsonObject user) {
        if (managedPoint(user, request.get("point_no")) == null) {
            return Api.fail("您不是该驻点的队长");
        }
        return Api.ok(Api.array(schedulesIn(request).stream()
                .filter(s -> Store.str(api.pointOf(s), "PointNO").equals(request.get("point_no")))
                .map(this::checkInfo).collect(Collectors.toList())));
    }

    /** CheckUserInfoActivity: the user's personal info, field by field in its groups, with the user's last answers. */
    private Object userInfoItem(Request request, JsonObject user) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject f : api.store.rows("user_info_fields", f -> true)) {
            JsonObject item = new JsonObject();
            item.addProperty("Name", Store.str(f, "Name"));
            item.addProperty("Itemfield", Store.str(f, "Itemfield"));
            item.addProperty("ItemContent", Store.str(user, Store.str(f, "Name")));
            JsonObject answer = api.store.first("user_info_checks", a -> Store.str(a, "userNO").equals(Store.str(user, "userNO"))
                    && Store.str(a, "Name").equals(Store.str(f, "Name")));
            item.addProperty("Status", answer == null ? "0" : Store.str(answer, "Status"));
            groups.computeIfAbsent(Store.str(f, "Classify"), k -> new JsonArray()).add(item);
        }
        JsonArray data = new JsonArray();
        groups.forEach((name, items) -> {
            JsonObject group = new JsonObject();
            group.addProperty("Name", name);
            group.add("ItemList", items);
            data.add(group);
        });
        return Api.ok(data);
    }

    /**
     * CheckUserInfoActivity: the user (data.UserNO; the app sends no token) answered each info
     * field: 1 right, 2 wrong. Stores the answers; the prompt to check is then over.
     */
    private Object userInfoConfirm(Request request) {
        JsonObject data;
        try {
            data = JsonParser.parseString(request.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Api.fail("数据格式错误");
        }
        JsonObject user = api.byField("users", "userNO", Store.str(data, "UserNO"));
        if (user == null) {
            return Api.fail("用户不存在");
        }
        Set<String> fields = api.store.rows("user_info_fields", f -> true).stream().map(f -> Store.str(f, "Name")).collect(Collectors.toSet());
        Map<String, String> answers = new LinkedHashMap<>();
        for (JsonElement e : data.has("ItemList") ? data.getAsJsonArray("ItemList") : new JsonArray()) {
            String name = Store.str(e.getAsJsonObject(), "Name");
            String status = Store.str(e.getAsJsonObject(), "Status");
            if (fields.contains(name) && status.matches("[12]")) {
                answers.put(name, status);
            }
        }
        if (!answers.keySet().equals(fields)) {
            return Api.fail("有信息尚未核对完成，请核对完成后再提交！");
        }
        api.store.remove("user_info_checks", a -> Store.str(a, "userNO").equals(Store.str(user, "userNO")));
        answers.forEach((name, status) -> {
            JsonObject a = new JsonObject();
            a.addProperty("userNO", Store.str(user, "userNO"));
            a.addProperty("Name", name);
            a.addProperty("Status", status);
            api.store.add("user_info_checks", a);
        });
        user.addProperty("is_Check_UserInfo", "1");
        return Api.ok(new JsonObject());
    }
}
