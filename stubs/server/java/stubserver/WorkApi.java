/*
 * The stub server's endpoints for the work system: work content, patrols, job and other reports, personal tasks, work photos (stubs/server), registered by Api.
 *
 * Patrols: a point's patrol positions (patrol_positions, each with the code of its QR label) are
 * checked in the windows of its check plans (check_plans, HH:mm on the day; an end not after the
 * start ends on the next day; must 1 for the must-check plans), against the work items of each
 * position (work_items). A check (patrol_checks) stores the work items with their status (1 no
 * anomaly, 2 anomaly), the memo and the pictures. Job reports (post_reports) hold one report per
 * post, class and day with its items by report type (report_types of the point: 1 duty, 2 5S,
 * 3 other reports). Seeded rows carry a day offset and an HH:mm time, added rows their unix time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.TreeMap;
import java.util.stream.Collectors;

final class WorkApi {

    /** Where the COS stand-in keeps the work photos (bucket yderp, region ap-shanghai). */
    private static final String COS = "https://yderp.cos.ap-shanghai.myqcloud.com/";

    private final Api api;

    WorkApi(Api api) {
        this.api = api;
        api.route("/go-rel/api/workContent/myWork", api.authed(this::myWork));
        api.route("/go-rel/api/workContent/pointCheck/status", api.authed(this::pointStatus));
        api.route("/go-rel/api/workContent/pointCheck/workItem", api.authed(this::workItem));
        api.route("/go-rel/api/workContent/pointCheck/logAdd", api.authed(this::logAdd));
        api.route("/go-rel/api/workContent/pointCheck/checkPlanStatus", api.authed(this::checkPlanStatus));
        api.route("/go-rel/api/management/pointCheck/detail", api.authed(this::checkDetail));
        api.route("/go-rel/api/management/pointCheck/list", api.authed(this::managedCheckList));
        api.route("/go-rel/api/management/pointCheck/viewCheckReport", api.authed(this::managedCheckReport));
        api.route("/go-rel/api/workContent/pointCheck/viewCheckReport", api.authed(this::scheduleCheckReport));
        api.route("/go-rel/api/workContent/pointCheck/currentPointCheck", api.authed(this::currentPointCheck));
        api.route("/go-rel/api/workContent/pointCheck/currentCanFillMemoCheckPlanList", api.authed(this::memoPlans));
        api.route("/go-rel/api/workContent/pointCheck/checkPlanMemoAdd", api.authed(this::memoAdd));
        api.route("/go-rel/api/workContent/submittableWorkTypeList", api.authed(this::workTypes));
        api.route("/go-rel/api/workContent/postReport/areaList", api.authed(this::scheduleAreas));
        api.route("/go-rel/api/management/postReport/areaList", api.authed(this::pointAreas));
        api.route("/go-rel/api/workContent/postReport/list", api.authed(this::postReportList));
        api.route("/go-rel/api/workContent/postReport/detail", api.authed(this::postReportDetail));
        api.route("/go-rel/api/workContent/postReport/add", api.authed(this::postReportAdd));
        api.route("/go-rel/api/management/pointList", api.authed(this::managedPointList));
        api.route("/go-rel/api/management/postReport/list", api.authed(this::managedReportList));
        api.route("/go-rel/api/management/postReport/detail", api.authed(this::managedReportDetail));
        api.route("/go-rel/api/workContent/pointCheck/otherWorkLogAdd", api.authed(this::otherWorkAdd));
        api.route("/go-rel/api/workContent/pointCheck/otherWorkList", api.authed(this::scheduleOtherWork));
        api.route("/go-rel/api/management/pointCheck/otherWorkList", api.authed(this::pointOtherWork));
        api.route("/go-rel/api/personalTask/list", api.authed(this::taskList));
        api.route("/go-rel/api/personalTask/detail", api.authed(this::taskDetail));
        api.route("/go-rel/api/personalTask/taskLog", api.authed(this::taskLog));
        api.route("/go-rel/api/inspectionTask/photoList", api.authed(this::photoList));
        api.route("/go-rel/api/inspectionTask/photoAdd", api.authed(this::photoAdd));
        api.route("/go-rel/api/inspectionTask/photoDel", api.authed(this::photoDel));
        api.route("/go-rel/api/inspectionTask/share", api.authed(this::photoShare));
    }

    // ---- helpers ----

    private static String str(JsonObject row, String field) {
        return Store.str(row, field);
    }

    /** The unix time of a row: its addTime once added, else its seeded day and time. */
    private static long addTime(JsonObject row) {
        return row.has("addTime") ? row.get("addTime").getAsLong() : Api.at(Api.num(row, "day"), str(row, "time"));
    }

    private static int dayOf(long unix) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(Api.ZONE), Instant.ofEpochSecond(unix).atZone(Api.ZONE).toLocalDate());
    }

    /** The day offset a date field names: yyyy-MM-dd, unix seconds or milliseconds; today when blank. */
    private static int day(String value) {
        String v = value.trim();
        if (v.matches("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}.*")) {
            String[] p = v.substring(0, v.indexOf(' ') > 0 ? v.indexOf(' ') : v.length()).split("[-/]");
            LocalDate date = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            return (int) ChronoUnit.DAYS.between(LocalDate.now(Api.ZONE), date);
        }
        if (v.matches("\\d+")) {
            long unix = Long.parseLong(v);
            return dayOf(unix > 100_000_000_000L ? unix / 1000 : unix);
        }
        return 0;
    }

    private static String dateStr(int day) {
        return Api.format(Api.at(day, "00:00"), "yyyy-MM-dd");
    }

    private static String percent(int done, int total) {
        return (total == 0 ? 0 : done * 100 / total) + "%";
    }

    private static String picUrl(String name) {
        return name.startsWith("http") ? name : COS + name;
    }

    private static List<String> pics(String joined) {
        return Arrays.stream(joined.split("\\|")).filter(s -> !s.isEmpty()).map(WorkApi::picUrl).collect(Collectors.toList());
    }

    private static JsonArray urlPaths(List<String> urls) {
        return Api.array(urls.stream().map(u -> {
            JsonObject o = new JsonObject();
            o.addProperty("urlPath", u);
            return o;
        }).collect(Collectors.toList()));
    }

    private static List<Long> ids(JsonObject row, String field) {
        List<Long> ids = new ArrayList<>();
        if (row.has(field)) {
            row.getAsJsonArray(field).forEach(e -> ids.add(e.getAsLong()));
        }
        return ids;
    }

    /** One more than the largest number a field of the rows holds. */
    private static long nextId(List<JsonObject> rows, String field) {
        return rows.stream().mapToLong(r -> Api.num(r, field)).max().orElse(0) + 1;
    }

    private JsonObject point(String pointNO) {
        return api.byField("points", "PointNO", pointNO);
    }

    /** A schedule by id; "0" (or blank) names the user's patrol class of today. */
    private JsonObject schedule(String scheduleId, JsonObject user) {
        if (scheduleId.isEmpty() || "0".equals(scheduleId)) {
            return api.mine("schedules", user).stream().filter(s -> Api.num(s, "day") == 0
                    && Api.num(api.pointOf(s), "HasXunJianPoint") == 1).findFirst().orElse(null);
        }
        return api.byField("schedules", "ScheduleID", scheduleId);
    }

    private boolean mayRead(JsonObject s, JsonObject user) {
        return s != null && (str(s, "userNO").equals(str(user, "userNO"))
                || str(api.pointOf(s), "captainUserNO").equals(str(user, "userNO")));
    }

    private boolean manages(String pointNO, JsonObject user) {
        return !pointNO.isEmpty() && str(point(pointNO), "captainUserNO").equals(str(user, "userNO"));
    }

    // ---- patrols ----

    private List<JsonObject> plans(String pointNO) {
        return api.store.rows("check_plans", p -> str(p, "PointNO").equals(pointNO));
    }

    private static long planStart(JsonObject plan, int day) {
        return Api.at(day, str(plan, "start"));
    }

    private static long planEnd(JsonObject plan, int day) {
        long end = Api.at(day, str(plan, "end"));
        return end <= planStart(plan, day) ? end + Api.DAY : end;
    }

    private JsonObject position(long positionId) {
        return api.store.first("patrol_positions", p -> Api.num(p, "positionId") == positionId);
    }

    /** The newest check of a position for a plan on a day, or null. */
    private JsonObject checkOf(JsonObject plan, long positionId, int day) {
        long planId = Api.num(plan, "checkPlanId");
        return api.store.rows("patrol_checks", c -> Api.num(c, "positionId") == positionId && dayOf(addTime(c)) == day
                && c.getAsJsonArray("workItems").asList().stream().anyMatch(w -> Api.num(w.getAsJsonObject(), "checkPlanId") == planId))
                .stream().max(Comparator.comparingLong(WorkApi::addTime)).orElse(null);
    }

    /** 1 anomaly-free, 2 an item of this plan was found abnormal. */
    private static int checkStatus(JsonObject check, JsonObject plan) {
        long planId = Api.num(plan, "checkPlanId");
        return check.getAsJsonArray("workItems").asList().stream().map(JsonElement::getAsJsonObject)
                .anyMatch(w -> Api.num(w, "checkPlanId") == planId && Api.num(w, "checkStatus") == 2) ? 2 : 1;
    }

    /** 1 checked, 2 not yet, 3 window over unchecked, 4 window not begun (when told apart). */
    private int isChecked(JsonObject plan, long positionId, int day, boolean notBegun) {
        if (checkOf(plan, positionId, day) != null) {
            return 1;
        }
        long now = Api.now();
        if (now > planEnd(plan, day)) {
            return 3;
        }
        return notBegun && now < planStart(plan, day) ? 4 : 2;
    }

    private int checkedCount(JsonObject plan, int day) {
        return (int) ids(plan, "positionIds").stream().filter(id -> checkOf(plan, id, day) != null).count();
    }

    private JsonObject positionStatus(JsonObject plan, long positionId, int day, boolean notBegun) {
        JsonObject pos = position(positionId);
        JsonObject o = new JsonObject();
        o.addProperty("checkPlanId", Api.num(plan, "checkPlanId"));
        o.addProperty("positionId", positionId);
        o.addProperty("buildName", str(pos, "buildName"));
        o.addProperty("floorName", str(pos, "floorName"));
        o.addProperty("positionName", str(pos, "positionName"));
        JsonObject check = checkOf(plan, positionId, day);
        o.addProperty("isChecked", isChecked(plan, positionId, day, notBegun));
        o.addProperty("checkStatus", check == null ? 0 : checkStatus(check, plan));
        return o;
    }

    private JsonArray positionStatuses(JsonObject plan, int day, boolean notBegun) {
        return Api.array(ids(plan, "positionIds").stream().map(id -> positionStatus(plan, id, day, notBegun))
                .collect(Collectors.toList()));
    }

    private String planTime(JsonObject plan, int day, boolean end) {
        return Api.format(end ? planEnd(plan, day) : planStart(plan, day), "yyyy-MM-dd HH:mm");
    }

    private String memo(JsonObject plan, int day) {
        JsonObject memo = api.store.first("plan_memos", m -> memoOf(m, plan, day));
        return str(memo, "memo");
    }

    /** Whether a memo row is the one of a plan on a day (seeded rows name the day, added ones the start). */
    private static boolean memoOf(JsonObject memo, JsonObject plan, int day) {
        return Api.num(memo, "checkId") == Api.num(plan, "checkPlanId") && (memo.has("checkStartTime")
                ? Api.num(memo, "checkStartTime") == planStart(plan, day) : Api.num(memo, "checkStartDay") == day);
    }

    /** The plans of a point on a day grouped by their window (start, end), earliest first. */
    private Map<String, List<JsonObject>> windows(String pointNO, int day) {
        Map<String, List<JsonObject>> windows = new TreeMap<>();
        for (JsonObject plan : plans(pointNO)) {
            windows.computeIfAbsent(planStart(plan, day) + "-" + planEnd(plan, day), k -> new ArrayList<>()).add(plan);
        }
        return windows;
    }

    private static long windowStart(String key) {
        return Long.parseLong(key.split("-")[0]);
    }

    private static long windowEnd(String key) {
        return Long.parseLong(key.split("-")[1]);
    }

    private int mustTotal(String pointNO) {
        return plans(pointNO).stream().filter(p -> Api.num(p, "must") == 1).mapToInt(p -> ids(p, "positionIds").size()).sum();
    }

    private int mustChecked(String pointNO, int day) {
        return plans(pointNO).stream().filter(p -> Api.num(p, "must") == 1).mapToInt(p -> checkedCount(p, day)).sum();
    }

    /** WorkContentActivity(2nd): the user's report and patrol figures at a point today, and its plan timeline. */
    private Object myWork(Request request, JsonObject user) {
        String pointNO = request.get("pointNo");
        if (point(pointNO) == null) {
            return Api.fail("驻点不存在");
        }
        List<JsonObject> today = api.mine("schedules", user).stream().filter(s -> Api.num(s, "day") == 0
                && str(api.pointOf(s), "PointNO").equals(pointNO)).collect(Collectors.toList());
        JsonObject data = new JsonObject();
        long submitted = today.stream().filter(s -> report(str(s, "PostNO"), str(s, "PostClassNO"), 0) != null).count();
        data.addProperty("postReportCompletePercent", percent((int) submitted, today.size()));
        data.addProperty("allTeamCompletePercent", percent(mustChecked(pointNO, 0), mustTotal(pointNO)));
        data.addProperty("checkReportSubmitNum", String.valueOf(api.mine("patrol_checks", user).stream()
                .filter(c -> str(c, "PointNO").equals(pointNO) && dayOf(addTime(c)) == 0).count()));
        data.addProperty("workingStartTime", String.valueOf(today.isEmpty() ? Api.at(0, "00:00") : Api.start(today.get(0))));
        data.addProperty("workingEndTime", String.valueOf(today.isEmpty() ? Api.at(1, "00:00") : Api.end(today.get(today.size() - 1))));
        JsonArray timeline = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> w : windows(pointNO, 0).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("startInterval", Api.format(windowStart(w.getKey()), "yyyy-MM-dd HH:mm"));
            item.addProperty("endInterval", Api.format(windowEnd(w.getKey()), "yyyy-MM-dd HH:mm"));
            item.add("checkPlanList", Api.array(w.getValue().stream().map(p -> {
                JsonObject o = new JsonObject();
                o.addProperty("checkId", str(p, "checkPlanId"));
                o.addProperty("checkName", str(p, "checkName"));
                o.addProperty("unCheckedPositionNum", String.valueOf(ids(p, "positionIds").size() - checkedCount(p, 0)));
                return o;
            }).collect(Collectors.toList())));
            timeline.add(item);
        }
        data.add("checkPostTimeLineList", timeline);
        return Api.ok(data);
    }

    /** WorkContentActivity2nd, ViewInspectionReportActivity: the must-check plans and the other positions of a point on the date. */
    private Object pointStatus(Request request, JsonObject user) {
        String pointNO = request.get("pointNo");
        if (point(pointNO) == null) {
            return Api.fail("驻点不存在");
        }
        int day = day(request.get("date"));
        JsonArray must = new JsonArray();
        JsonArray others = new JsonArray();
        int checked = 0;
        for (JsonObject plan : plans(pointNO)) {
            if (Api.num(plan, "must") == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("checkName", str(plan, "checkName"));
                o.addProperty("startTime", planTime(plan, day, false));
                o.addProperty("endTime", planTime(plan, day, true));
                o.addProperty("percent", percent(checkedCount(plan, day), ids(plan, "positionIds").size()));
                o.add("positionStatus", positionStatuses(plan, day, false));
                must.add(o);
            } else {
                positionStatuses(plan, day, false).forEach(others::add);
            }
            checked += checkedCount(plan, day);
        }
        JsonObject data = new JsonObject();
        data.addProperty("checkedPositionTotalNum", String.valueOf(checked));
        data.addProperty("mustCheckPlanPercent", percent(mustChecked(pointNO, day), mustTotal(pointNO)).replace("%", ""));
        data.add("mustCheckPlan", must);
        data.add("otherCheckPosition", others);
        return Api.ok(data);
    }

    /**
     * The work items of the scanned position under the plans running now at the point of the
     * request (pointNo, or the point of scheduleId; schedule "0": the position's own point, told
     * back as pointNo).
     */
    private Object workItem(Request request, JsonObject user) {
        String code = request.get("code").trim();
        JsonObject pos = api.store.first("patrol_positions", p -> str(p, "code").equals(code));
        if (pos == null) {
            return Api.fail("无效的巡查点二维码");
        }
        String pointNO = request.get("pointNo");
        if (!request.get("scheduleId").isEmpty()) {
            JsonObject s = schedule(request.get("scheduleId"), user);
            pointNO = "0".equals(request.get("scheduleId")) ? str(pos, "PointNO") : str(api.pointOf(s), "PointNO");
        }
        if (!str(pos, "PointNO").equals(pointNO)) {
            return Api.fail("该巡查点不属于当前驻点");
        }
        long positionId = Api.num(pos, "positionId");
        long now = Api.now();
        List<JsonObject> running = plans(pointNO).stream().filter(p -> ids(p, "positionIds").contains(positionId)
                && planStart(p, 0) <= now && now < planEnd(p, 0)).collect(Collectors.toList());
        JsonArray items = new JsonArray();
        for (JsonObject item : api.store.rows("work_items", w -> ids(w, "positionIds").contains(positionId))) {
            if (running.isEmpty()) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("workItemName", str(item, "workItemName"));
            o.addProperty("workTypeName", str(item, "workTypeName"));
            o.add("realList", Api.array(running.stream().map(p -> {
                JsonObject r = new JsonObject();
                r.addProperty("checkPlanId", str(p, "checkPlanId"));
                r.addProperty("positionId", String.valueOf(positionId));
                r.addProperty("workItemId", str(item, "workItemId"));
                return r;
            }).collect(Collectors.toList())));
            items.add(o);
        }
        if (items.isEmpty()) {
            return Api.fail("该巡查点当前没有巡查计划");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pointNo", pointNO);
        data.addProperty("buildName", str(pos, "buildName"));
        data.addProperty("floorName", str(pos, "floorName"));
        data.addProperty("positionName", str(pos, "positionName"));
        data.add("workItemList", items);
        return Api.ok(data);
    }

    /** SubmitWorkResultsAndAbnormalSituationDialog: stores a patrol check with its work items, memo and pictures. */
    private Object logAdd(Request request, JsonObject user) {
        JsonObject body = request.json;
        JsonObject pos = position(Api.num(body, "positionId"));
        if (pos == null || !str(pos, "PointNO").equals(str(body, "pointNo"))) {
            return Api.fail("巡查点不存在");
        }
        if (str(body, "pic").isEmpty()) {
            return Api.fail("请上传图片！");
        }
        if (!body.has("workItems") || body.getAsJsonArray("workItems").isEmpty()) {
            return Api.fail("没有要提交的工作项");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", "PC-" + (api.store.table("patrol_checks").size() + 1));
        row.addProperty("userNO", str(user, "userNO"));
        row.addProperty("PointNO", str(pos, "PointNO"));
        row.addProperty("positionId", Api.num(pos, "positionId"));
        row.addProperty("addTime", Api.now());
        row.addProperty("memo", str(body, "memo"));
        row.addProperty("pic", str(body, "pic"));
        row.add("workItems", body.getAsJsonArray("workItems").deepCopy());
        api.store.add("patrol_checks", row);
        return Api.ok(new JsonObject());
    }

    /** PatrolSituationActivity: one plan of a point on the date with the state of its positions. */
    private Object checkPlanStatus(Request request, JsonObject user) {
        JsonObject plan = api.store.first("check_plans", p -> str(p, "checkPlanId").equals(request.get("checkPlanId"))
                && str(p, "PointNO").equals(request.get("pointNo")));
        if (plan == null) {
            return Api.fail("巡查计划不存在");
        }
        int day = day(request.get("date"));
        JsonObject o = new JsonObject();
        o.addProperty("checkName", str(plan, "checkName"));
        o.addProperty("percent", percent(checkedCount(plan, day), ids(plan, "positionIds").size()));
        o.addProperty("startTime", planTime(plan, day, false));
        o.addProperty("endTime", planTime(plan, day, true));
        o.add("positionStatus", positionStatuses(plan, day, false));
        JsonArray data = new JsonArray();
        data.add(o);
        return Api.ok(data);
    }

    /** PatrolDetailActivity: the newest check of a position for a plan on the date. */
    private Object checkDetail(Request request, JsonObject user) {
        JsonObject plan = api.byField("check_plans", "checkPlanId", request.get("checkPlanId"));
        if (plan == null || !request.get("positionId").matches("\\d+")) {
            return Api.fail("巡查计划不存在");
        }
        JsonObject check = checkOf(plan, Long.parseLong(request.get("positionId")), day(request.get("date")));
        if (check == null) {
            return Api.fail("该巡查点当天还没有巡查记录");
        }
        JsonObject pos = position(Api.num(check, "positionId"));
        JsonObject by = api.byField("users", "userNO", str(check, "userNO"));
        JsonObject data = new JsonObject();
        data.addProperty("buildName", str(pos, "buildName"));
        data.addProperty("floorName", str(pos, "floorName"));
        data.addProperty("position", str(pos, "positionName"));
        data.addProperty("addTime", String.valueOf(addTime(check)));
        data.addProperty("trueName", str(by, "trueName"));
        data.addProperty("originPlace", str(by, "originPlace"));
        data.addProperty("memo", str(check, "memo"));
        data.add("picList", urlPaths(pics(str(check, "pic"))));
        JsonArray items = new JsonArray();
        for (JsonElement e : check.getAsJsonArray("workItems")) {
            JsonObject w = e.getAsJsonObject();
            if (Api.num(w, "checkPlanId") != Api.num(plan, "checkPlanId")) {
                continue;
            }
            JsonObject item = api.byField("work_items", "workItemId", str(w, "workItemId"));
            JsonObject o = new JsonObject();
            o.addProperty("parentTypeName", str(item, "workTypeName"));
            o.addProperty("workItemName", str(item, "workItemName"));
            o.addProperty("checkStatus", str(w, "checkStatus"));
            items.add(o);
        }
        data.add("workItems", items);
        return Api.ok(data);
    }

    /** InspectionQueryActivity: the captain's points with patrols and their must-check completion on the date. */
    private Object managedCheckList(Request request, JsonObject user) {
        int day = day(request.get("date"));
        return Api.ok(Api.array(api.managedPoints(user).stream().filter(p -> Api.num(p, "HasXunJianPoint") == 1).map(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("pointNo", str(p, "PointNO"));
            o.addProperty("pointName", str(p, "PointName"));
            o.addProperty("mustCheckPositionCompletePercent", percent(mustChecked(str(p, "PointNO"), day), mustTotal(str(p, "PointNO"))));
            return o;
        }).collect(Collectors.toList())));
    }

    private JsonArray checkPlanReport(List<JsonObject> plans, int day, boolean active) {
        return Api.array(plans.stream().map(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("checkId", Api.num(p, "checkPlanId"));
            o.addProperty("checkName", str(p, "checkName"));
            o.addProperty("completePercent", percent(checkedCount(p, day), ids(p, "positionIds").size()));
            o.addProperty("memo", memo(p, day));
            o.addProperty("isActive", active ? "1" : "2");
            JsonArray positions = positionStatuses(p, day, true);
            positions.forEach(e -> {
                JsonObject ps = e.getAsJsonObject();
                ps.addProperty("isChecked", str(ps, "isChecked"));
                ps.addProperty("checkStatus", str(ps, "checkStatus"));
            });
            o.add("checkPositionList", positions);
            return o;
        }).collect(Collectors.toList()));
    }

    private JsonArray timeline(String pointNO, int day, boolean numbers) {
        long now = Api.now();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> w : windows(pointNO, day).entrySet()) {
            boolean active = windowStart(w.getKey()) <= now && now < windowEnd(w.getKey());
            JsonObject item = new JsonObject();
            if (numbers) {
                item.addProperty("startInterval", windowStart(w.getKey()));
                item.addProperty("endInterval", windowEnd(w.getKey()));
            } else {
                item.addProperty("startInterval", String.valueOf(windowStart(w.getKey())));
                item.addProperty("endInterval", String.valueOf(windowEnd(w.getKey())));
            }
            item.addProperty("isActive", active ? "1" : "2");
            item.add("checkPlanList", checkPlanReport(w.getValue(), day, active));
            list.add(item);
        }
        return list;
    }

    /** ViewInspectionReportActivity2nd: a managed point's patrol report of the date. */
    private Object managedCheckReport(Request request, JsonObject user) {
        String pointNO = request.get("pointNo");
        if (!manages(pointNO, user)) {
            return Api.fail("您不是该驻点的队长");
        }
        int day = day(request.get("date"));
        int total = plans(pointNO).stream().mapToInt(p -> ids(p, "positionIds").size()).sum();
        int checked = plans(pointNO).stream().mapToInt(p -> checkedCount(p, day)).sum();
        JsonObject data = new JsonObject();
        data.addProperty("completePercent", percent(checked, total));
        data.add("timeLineList", timeline(pointNO, day, false));
        return Api.ok(data);
    }

    /** ViewDailyPatrolReportActivity: the patrol report of the schedule's point and day. */
    private Object scheduleCheckReport(Request request, JsonObject user) {
        JsonObject s = schedule(request.get("scheduleId"), user);
        if (!mayRead(s, user)) {
            return Api.fail("您今天没有需要巡查的班次");
        }
        return Api.ok(timeline(str(api.pointOf(s), "PointNO"), Api.num(s, "day"), true));
    }

    /** DailyPatrolActivity: the windows of the schedule's point running now, and the others of its day. */
    private Object currentPointCheck(Request request, JsonObject user) {
        JsonObject s = schedule(request.get("scheduleId"), user);
        if (!mayRead(s, user)) {
            return Api.fail("您今天没有需要巡查的班次");
        }
        int day = Api.num(s, "day");
        long now = Api.now();
        JsonArray current = new JsonArray();
        JsonArray others = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> w : windows(str(api.pointOf(s), "PointNO"), day).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("startInterval", String.valueOf(windowStart(w.getKey())));
            item.addProperty("endInterval", String.valueOf(windowEnd(w.getKey())));
            if (windowStart(w.getKey()) <= now && now < windowEnd(w.getKey())) {
                item.add("checkPlanList", Api.array(w.getValue().stream().map(p -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("checkName", str(p, "checkName"));
                    o.addProperty("completePercent", percent(checkedCount(p, day), ids(p, "positionIds").size()));
                    o.add("checkPositionList", positionStatuses(p, day, false));
                    return o;
                }).collect(Collectors.toList())));
                current.add(item);
            } else {
                others.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("checkPostTimeLineList", current);
        data.add("otherTimeCheckPositionTimeLineList", others);
        return Api.ok(data);
    }

    /** PleaseSelectTheRemarkRouteActivity: the routes of the schedule's day that have begun, with their memos. */
    private Object memoPlans(Request request, JsonObject user) {
        JsonObject s = schedule(request.get("scheduleId"), user);
        if (!mayRead(s, user)) {
            return Api.fail("您今天没有需要巡查的班次");
        }
        int day = Api.num(s, "day");
        long now = Api.now();
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> w : windows(str(api.pointOf(s), "PointNO"), day).entrySet()) {
            if (windowStart(w.getKey()) > now) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("startTime", String.valueOf(windowStart(w.getKey())));
            item.addProperty("endTime", String.valueOf(windowEnd(w.getKey())));
            item.add("checkPlanList", Api.array(w.getValue().stream().map(p -> {
                JsonObject o = new JsonObject();
                o.addProperty("checkId", str(p, "checkPlanId"));
                o.addProperty("checkName", str(p, "checkName"));
                o.addProperty("startTime", String.valueOf(planStart(p, day)));
                o.addProperty("memo", memo(p, day));
                return o;
            }).collect(Collectors.toList())));
            data.add(item);
        }
        return Api.ok(data);
    }

    /** FillInTheRemarkActivity: the memo of a route on the day it starts, stored anew or replaced. */
    private Object memoAdd(Request request, JsonObject user) {
        JsonObject body = request.json;
        JsonObject plan = api.byField("check_plans", "checkPlanId", str(body, "checkId"));
        long start = body.has("checkStartTime") ? body.get("checkStartTime").getAsLong() : 0;
        if (plan == null || planStart(plan, dayOf(start)) != start) {
            return Api.fail("巡查路线不存在");
        }
        if (start > Api.now()) {
            return Api.fail("该路线还未开始，不能填写备注");
        }
        if (str(body, "memo").trim().isEmpty()) {
            return Api.fail("请填写备注内容");
        }
        api.store.remove("plan_memos", m -> memoOf(m, plan, dayOf(start)));
        JsonObject row = new JsonObject();
        row.addProperty("checkId", Api.num(plan, "checkPlanId"));
        row.addProperty("checkStartTime", start);
        row.addProperty("memo", str(body, "memo"));
        row.addProperty("userNO", str(user, "userNO"));
        api.store.add("plan_memos", row);
        return Api.ok(new JsonObject());
    }

    // ---- job reports ----

    private List<JsonObject> areas(String pointNO) {
        return api.store.rows("work_areas", a -> str(a, "PointNO").equals(pointNO));
    }

    private static JsonArray areaList(List<JsonObject> areas) {
        return Api.array(areas.stream().map(a -> {
            JsonObject o = new JsonObject();
            o.addProperty("areaId", str(a, "areaId"));
            o.addProperty("areaName", str(a, "areaName"));
            return o;
        }).collect(Collectors.toList()));
    }

    private boolean inArea(String postNO, String areaId) {
        JsonObject area = api.byField("work_areas", "areaId", areaId);
        return areaId.isEmpty() || area != null && Arrays.asList(str(area, "PostNOs").split(",")).contains(postNO);
    }

    /** PleaseSelectTheTypeOfWorkActivity, ViewWorkReportActivity: which kinds of work the schedule's point takes. */
    private Object workTypes(Request request, JsonObject user) {
        JsonObject s = schedule(request.get("scheduleId"), user);
        if (!mayRead(s, user)) {
            return Api.fail("排班不存在");
        }
        JsonObject point = api.pointOf(s);
        JsonObject data = new JsonObject();
        data.addProperty("hasPointCheck", Api.num(point, "HasXunJianPoint") == 1 ? "1" : "2");
        data.addProperty("hasPostReport", Api.num(point, "HasPostReport") == 1 ? "1" : "2");
        data.addProperty("hasOtherWorkReport", Api.num(point, "HasOtherWorkReport") == 1 ? "1" : "2");
        data.addProperty("hasArea", areas(str(point, "PointNO")).isEmpty() ? "2" : "1");
        return Api.ok(data);
    }

    private Object scheduleAreas(Request request, JsonObject user) {
        JsonObject s = schedule(request.get("scheduleId"), user);
        return mayRead(s, user) ? Api.ok(areaList(areas(str(api.pointOf(s), "PointNO")))) : Api.fail("排班不存在");
    }

    private Object pointAreas(Request request, JsonObject user) {
        return manages(request.get("pointNo"), user) ? Api.ok(areaList(areas(request.get("pointNo")))) : Api.fail("您不是该驻点的队长");
    }

    private List<JsonObject> reportTypes(String pointNO) {
        return api.store.rows("report_types", t -> str(t, "PointNO").equals(pointNO));
    }

    private JsonObject report(String postNO, String classNO, int day) {
        return api.store.first("post_reports", r -> str(r, "PostNO").equals(postNO) && str(r, "PostClassNO").equals(classNO)
                && Api.num(r, "day") == day);
    }

    private static List<JsonObject> items(JsonObject report, String type) {
        List<JsonObject> items = new ArrayList<>();
        if (report != null) {
            report.getAsJsonArray("items").forEach(e -> {
                if (str(e.getAsJsonObject(), "reportType").equals(type)) {
                    items.add(e.getAsJsonObject());
                }
            });
        }
        return items;
    }

    /** The class of a post on a day: its schedule there, else the whole day. */
    private long[] classTime(String postNO, String classNO, int day) {
        JsonObject s = api.store.first("schedules", x -> str(x, "PostNO").equals(postNO) && str(x, "PostClassNO").equals(classNO)
                && Api.num(x, "day") == day);
        return s == null ? new long[] {Api.at(day, "00:00"), Api.at(day + 1, "00:00")} : new long[] {Api.start(s), Api.end(s)};
    }

    /**
     * PleaseChooseAPositionActivity (scheduleId, areaId), WorkContentActivity2nd and
     * ChooseAPositionActivity (pointNo, today): the posts and classes scheduled at the point that
     * day, with the state of their reports.
     */
    private Object postReportList(Request request, JsonObject user) {
        String pointNO;
        int day;
        if (!request.get("scheduleId").isEmpty()) {
            JsonObject s = schedule(request.get("scheduleId"), user);
            if (!mayRead(s, user)) {
                return Api.fail("排班不存在");
            }
            pointNO = str(api.pointOf(s), "PointNO");
            day = Api.num(s, "day");
        } else {
            pointNO = request.get("pointNo");
            day = 0;
        }
        String areaId = request.get("areaId");
        Map<String, JsonObject> classes = new LinkedHashMap<>();
        for (JsonObject s : api.store.rows("schedules", x -> Api.num(x, "day") == day && str(api.pointOf(x), "PointNO").equals(pointNO)
                && inArea(str(x, "PostNO"), areaId))) {
            classes.putIfAbsent(str(s, "PostNO") + "/" + str(s, "PostClassNO"), s);
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : classes.values()) {
            JsonObject report = report(str(s, "PostNO"), str(s, "PostClassNO"), day);
            JsonObject o = new JsonObject();
            o.addProperty("pointNo", pointNO);
            o.addProperty("postNo", str(s, "PostNO"));
            o.addProperty("postName", str(api.postOf(s), "PostName"));
            o.addProperty("postClassNo", str(s, "PostClassNO"));
            o.addProperty("postClassName", str(s, "PostClassName"));
            o.addProperty("dateStr", dateStr(day));
            o.addProperty("isSubmitted", report == null ? "2" : "1");
            o.add("reportList", Api.array(reportTypes(pointNO).stream().map(t -> {
                JsonObject r = new JsonObject();
                r.addProperty("reportTypeId", str(t, "reportType"));
                r.addProperty("reportName", str(t, "reportTypeName"));
                r.addProperty("startTime", String.valueOf(Api.start(s)));
                r.addProperty("endTime", String.valueOf(Api.end(s)));
                r.addProperty("isSubmitted", items(report, str(t, "reportType")).isEmpty() ? "2" : "1");
                return r;
            }).collect(Collectors.toList())));
            data.add(o);
        }
        return Api.ok(data);
    }

    private static JsonObject reportItem(JsonObject item, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("postReportItemId", item == null ? 0 : Api.num(item, "postReportItemId"));
        o.addProperty("reportName", item == null ? name : str(item, "reportName"));
        JsonArray photos = new JsonArray();
        if (item != null) {
            item.getAsJsonArray("photos").forEach(p -> photos.add(picUrl(p.getAsString())));
        }
        o.add("photoList", urlPaths(photos.asList().stream().map(JsonElement::getAsString).collect(Collectors.toList())));
        return o;
    }

    /**
     * SubmitJobReportsActivity2nd, ViewJobReportsActivity: the report of a post and class on the
     * date, by report type. The post number names the post.
     */
    private Object postReportDetail(Request request, JsonObject user) {
        String postNO = request.get("postNo");
        JsonObject post = api.byField("posts", "PostNO", postNO);
        if (post == null) {
            return Api.fail("岗位不存在");
        }
        int day = day(request.get("date"));
        String classNO = request.get("postClassNo");
        JsonObject report = report(postNO, classNO, day);
        long[] time = classTime(postNO, classNO, day);
        JsonObject data = new JsonObject();
        data.addProperty("postReportId", report == null ? "0" : str(report, "postReportId"));
        data.add("postReportTypeList", Api.array(reportTypes(str(post, "PointNO")).stream().map(t -> {
            String type = str(t, "reportType");
            JsonObject o = new JsonObject();
            o.addProperty("reportType", type);
            o.addProperty("reportTypeName", str(t, "reportTypeName"));
            o.addProperty("reportStartTime", String.valueOf(time[0]));
            o.addProperty("reportEndTime", String.valueOf(time[1]));
            List<JsonObject> items = items(report, type);
            JsonArray list = new JsonArray();
            if ("3".equals(type)) {
                items.forEach(i -> list.add(reportItem(i, "")));
            } else {
                list.add(reportItem(items.isEmpty() ? null : items.get(0), str(t, "reportTypeName")));
            }
            o.add("reportList", list);
            return o;
        }).collect(Collectors.toList())));
        return Api.ok(data);
    }

    /**
     * SubmitJobReportsActivity2nd: stores the report of a post and class on a date: each item
     * (postReportItemId 0 adds one) with its pictures, or removes the item removedItem names.
     */
    private Object postReportAdd(Request request, JsonObject user) {
        JsonObject body = request.json;
        JsonObject post = api.byField("posts", "PostNO", str(body, "postNo"));
        if (post == null) {
            return Api.fail("岗位不存在");
        }
        int day = day(str(body, "date"));
        JsonObject report = report(str(body, "postNo"), str(body, "postClassNo"), day);
        if (!str(body, "removedItem").isEmpty()) {
            if (report == null) {
                return Api.fail("报告不存在");
            }
            report.getAsJsonArray("items").asList().removeIf(e -> str(e.getAsJsonObject(), "postReportItemId").equals(str(body, "removedItem")));
            return Api.ok(new JsonObject());
        }
        JsonArray list = body.has("reportList") ? body.getAsJsonArray("reportList") : new JsonArray();
        boolean anyPhoto = list.asList().stream().anyMatch(e -> e.getAsJsonObject().has("photoList")
                && !e.getAsJsonObject().getAsJsonArray("photoList").isEmpty());
        if (!anyPhoto) {
            return Api.fail("请添加报告的照片");
        }
        if (report == null) {
            report = new JsonObject();
            report.addProperty("postReportId", String.valueOf(nextId(api.store.rows("post_reports", r -> true), "postReportId")));
            report.addProperty("userNO", str(user, "userNO"));
            report.addProperty("PointNO", str(post, "PointNO"));
            report.addProperty("PostNO", str(body, "postNo"));
            report.addProperty("PostClassNO", str(body, "postClassNo"));
            report.addProperty("day", day);
            report.add("items", new JsonArray());
            api.store.add("post_reports", report);
        }
        JsonArray items = report.getAsJsonArray("items");
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            JsonArray photos = in.has("photoList") ? in.getAsJsonArray("photoList").deepCopy() : new JsonArray();
            JsonObject item = items.asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(i -> Api.num(in, "postReportItemId") != 0 && Api.num(i, "postReportItemId") == Api.num(in, "postReportItemId"))
                    .findFirst().orElse(null);
            if (item == null) {
                if (photos.isEmpty()) {
                    continue;
                }
                item = new JsonObject();
                item.addProperty("postReportItemId", nextId(api.store.rows("post_reports", r -> true).stream()
                        .flatMap(r -> r.getAsJsonArray("items").asList().stream()).map(JsonElement::getAsJsonObject)
                        .collect(Collectors.toList()), "postReportItemId"));
                item.addProperty("reportType", str(in, "reportType"));
                items.add(item);
            }
            item.addProperty("reportName", str(in, "reportName"));
            item.add("photos", photos);
        }
        return Api.ok(new JsonObject());
    }

    /** PleaseSelectAWorkingPoint (type 2 job reports, 3 other work): the captain's points that take them. */
    private Object managedPointList(Request request, JsonObject user) {
        String flag = "3".equals(request.get("type")) ? "HasOtherWorkReport" : "HasPostReport";
        return Api.ok(Api.array(api.managedPoints(user).stream().filter(p -> Api.num(p, flag) == 1).map(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("pointNo", str(p, "PointNO"));
            o.addProperty("pointName", str(p, "PointName"));
            o.addProperty("hasArea", areas(str(p, "PointNO")).isEmpty() ? "2" : "1");
            return o;
        }).collect(Collectors.toList())));
    }

    private List<JsonObject> posts(String pointNO, String areaId) {
        return api.store.rows("posts", p -> str(p, "PointNO").equals(pointNO) && inArea(str(p, "PostNO"), areaId));
    }

    /** JobReportRecordActivity2nd: the posts of a managed point (in the area), with how many reports of each type came in on the date. */
    private Object managedReportList(Request request, JsonObject user) {
        String pointNO = request.get("pointNo");
        if (!manages(pointNO, user)) {
            return Api.fail("您不是该驻点的队长");
        }
        int day = day(request.get("date"));
        return Api.ok(Api.array(posts(pointNO, request.get("areaId")).stream().map(p -> {
            List<JsonObject> reports = api.store.rows("post_reports", r -> str(r, "PostNO").equals(str(p, "PostNO")) && Api.num(r, "day") == day);
            JsonObject o = new JsonObject();
            o.addProperty("postName", str(p, "PostName"));
            o.add("reportList", Api.array(reportTypes(pointNO).stream().map(t -> {
                JsonObject r = new JsonObject();
                r.addProperty("reportName", str(t, "reportTypeName"));
                r.addProperty("reportTypeId", str(t, "reportType"));
                r.addProperty("submittedNum", String.valueOf(reports.stream().mapToInt(x -> items(x, str(t, "reportType")).size()).sum()));
                r.addProperty("postNo", str(p, "PostNO"));
                r.addProperty("pointNo", pointNO);
                return r;
            }).collect(Collectors.toList())));
            return o;
        }).collect(Collectors.toList())));
    }

    private JsonObject classPics(JsonObject report, JsonObject item) {
        JsonObject schedule = api.store.first("schedules", s -> str(s, "PostNO").equals(str(report, "PostNO"))
                && str(s, "PostClassNO").equals(str(report, "PostClassNO")));
        JsonObject o = new JsonObject();
        o.addProperty("postName", str(api.byField("posts", "PostNO", str(report, "PostNO")), "PostName"));
        o.addProperty("postClassName", str(schedule, "PostClassName"));
        JsonArray pics = new JsonArray();
        item.getAsJsonArray("photos").forEach(p -> pics.add(picUrl(p.getAsString())));
        o.add("picList", pics);
        return o;
    }

    /** JobReportRecordActivity2nd: the reports of one type at a post on the date, by class (other reports by name). */
    private Object managedReportDetail(Request request, JsonObject user) {
        if (!manages(request.get("pointNo"), user)) {
            return Api.fail("您不是该驻点的队长");
        }
        int day = day(request.get("date"));
        String type = request.get("reportType");
        List<JsonObject> reports = api.store.rows("post_reports", r -> str(r, "PostNO").equals(request.get("postNo")) && Api.num(r, "day") == day);
        JsonArray data = new JsonArray();
        if ("3".equals(type)) {
            for (JsonObject r : reports) {
                for (JsonObject item : items(r, "3")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("reportName", str(item, "reportName"));
                    JsonArray classes = new JsonArray();
                    classes.add(classPics(r, item));
                    o.add("postClassList", classes);
                    data.add(o);
                }
            }
        } else {
            JsonObject o = new JsonObject();
            JsonObject t = api.store.first("report_types", x -> str(x, "PointNO").equals(request.get("pointNo")) && str(x, "reportType").equals(type));
            o.addProperty("reportName", str(t, "reportTypeName"));
            JsonArray classes = new JsonArray();
            for (JsonObject r : reports) {
                items(r, type).forEach(item -> classes.add(classPics(r, item)));
            }
            o.add("postClassList", classes);
            data.add(o);
        }
        return Api.ok(data);
    }

    // ---- other work ----

    /** SubmitOtherWorkReportsActivity: stores an other-work log against one of the user's classes. */
    private Object otherWorkAdd(Request request, JsonObject user) {
        JsonObject body = request.json;
        JsonObject s = api.byField("schedules", "ScheduleID", str(body, "scheduleId"));
        if (s == null || !str(s, "userNO").equals(str(user, "userNO"))) {
            return Api.fail("排班不存在");
        }
        if (Api.num(api.pointOf(s), "HasOtherWorkReport") != 1) {
            return Api.fail("该驻点不需要提交其他工作报告");
        }
        if (str(body, "memo").trim().isEmpty()) {
            return Api.fail("请输入报告内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", "OW-" + (api.store.table("other_work_logs").size() + 1));
        row.addProperty("userNO", str(user, "userNO"));
        row.addProperty("ScheduleID", str(s, "ScheduleID"));
        row.addProperty("PointNO", str(api.pointOf(s), "PointNO"));
        row.addProperty("addTime", Api.now());
        row.addProperty("memo", str(body, "memo"));
        row.addProperty("pic", str(body, "pic"));
        api.store.add("other_work_logs", row);
        return Api.ok(new JsonObject());
    }

    private JsonArray otherWork(List<JsonObject> logs) {
        logs.sort(Comparator.comparingLong(WorkApi::addTime).reversed());
        return Api.array(logs.stream().map(l -> {
            JsonObject by = api.byField("users", "userNO", str(l, "userNO"));
            JsonObject o = new JsonObject();
            o.addProperty("addTime", addTime(l));
            o.addProperty("memo", str(l, "memo"));
            o.addProperty("trueName", str(by, "trueName"));
            o.addProperty("originPlace", str(by, "originPlace"));
            o.addProperty("pointName", str(point(str(l, "PointNO")), "PointName"));
            o.add("pic", urlPaths(pics(str(l, "pic"))));
            return o;
        }).collect(Collectors.toList()));
    }

    /** ViewOtherWorkReportsActivity (Flag 1): the other-work logs of a class. */
    private Object scheduleOtherWork(Request request, JsonObject user) {
        JsonObject s = schedule(request.get("scheduleId"), user);
        if (!mayRead(s, user)) {
            return Api.fail("排班不存在");
        }
        return Api.ok(otherWork(api.store.rows("other_work_logs", l -> str(l, "ScheduleID").equals(str(s, "ScheduleID")))));
    }

    /** ViewOtherWorkReportsActivity (Flag 2): the other-work logs of a managed point between startTime and endTime. */
    private Object pointOtherWork(Request request, JsonObject user) {
        if (!manages(request.get("pointNo"), user)) {
            return Api.fail("您不是该驻点的队长");
        }
        long from = request.get("startTime").matches("\\d+") ? Long.parseLong(request.get("startTime")) : 0;
        long to = request.get("endTime").matches("\\d+") ? Long.parseLong(request.get("endTime")) : Long.MAX_VALUE;
        return Api.ok(otherWork(api.store.rows("other_work_logs", l -> str(l, "PointNO").equals(request.get("pointNo"))
                && addTime(l) >= from && addTime(l) <= to)));
    }

    // ---- personal tasks ----

    private JsonObject task(Request request, JsonObject user) {
        return api.store.first("tasks", t -> str(t, "taskId").equals(request.get("taskId")) && str(t, "userNO").equals(str(user, "userNO")));
    }

    private List<JsonObject> logs(JsonObject task) {
        List<JsonObject> logs = api.store.rows("task_logs", l -> str(l, "taskId").equals(str(task, "taskId")));
        logs.sort(Comparator.comparingLong(WorkApi::addTime));
        return logs;
    }

    private JsonObject taskInfo(JsonObject t, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("taskId", Api.num(t, "taskId"));
        o.addProperty("trueName", str(user, "trueName"));
        o.addProperty("companyName", str(user, "companyName"));
        o.addProperty("content", str(t, "Title"));
        o.addProperty("addTime", Api.at(Api.num(t, "addDay"), "09:00"));
        o.addProperty("expireTime", Api.at(Api.num(t, "expireDay"), "23:59"));
        o.addProperty("isExpired", "1".equals(str(t, "Status")) && Api.num(t, "expireDay") < 0 ? 1 : 0);
        o.addProperty("completeStatus", Api.num(t, "CompleteStatus"));
        o.addProperty("memo", str(t, "Memo"));
        o.addProperty("status", Api.num(t, "Status"));
        o.addProperty("taskLogCount", logs(t).size());
        return o;
    }

    /** PersonalTaskActivity: the tasks given to the user (type 2), open (isClose 0) or closed (1). */
    private Object taskList(Request request, JsonObject user) {
        if (!"2".equals(request.get("type"))) {
            return Api.fail("参数错误");
        }
        boolean closed = "1".equals(request.get("isClose"));
        List<JsonObject> tasks = api.mine("tasks", user).stream().filter(t -> "1".equals(str(t, "Status")) != closed)
                .sorted(Comparator.comparingInt((JsonObject t) -> Api.num(t, "addDay")).reversed()).collect(Collectors.toList());
        return Api.ok(Api.array(tasks.stream().map(t -> taskInfo(t, user)).collect(Collectors.toList())));
    }

    /** CheckTaskActivity: one of the user's tasks (detailType 1), or as one of its logs left it (detailType 2). */
    private Object taskDetail(Request request, JsonObject user) {
        JsonObject t = task(request, user);
        if (t == null) {
            return Api.fail("任务不存在");
        }
        JsonObject info = taskInfo(t, user);
        if ("2".equals(request.get("detailType"))) {
            JsonObject log = logs(t).stream().filter(l -> str(l, "logId").equals(request.get("logId"))).findFirst().orElse(null);
            if (log == null) {
                return Api.fail("任务记录不存在");
            }
            info.addProperty("completeStatus", Api.num(log, "CompleteStatus"));
            info.addProperty("memo", str(log, "Memo"));
        }
        return Api.ok(info);
    }

    /** HistoryTaskItemActivity: the logs of one of the user's tasks, newest year first. */
    private Object taskLog(Request request, JsonObject user) {
        JsonObject t = task(request, user);
        if (t == null) {
            return Api.fail("任务不存在");
        }
        Map<String, JsonArray> years = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject l : logs(t)) {
            JsonObject o = new JsonObject();
            o.addProperty("addTime", addTime(l));
            o.addProperty("logId", Api.num(l, "logId"));
            o.addProperty("logType", Api.num(l, "logType"));
            o.addProperty("taskId", Api.num(t, "taskId"));
            years.computeIfAbsent(Api.format(addTime(l), "yyyy"), k -> new JsonArray()).add(o);
        }
        JsonArray data = new JsonArray();
        years.forEach((year, list) -> {
            JsonObject o = new JsonObject();
            o.addProperty("year", year);
            o.add("logList", list);
            data.add(o);
        });
        return Api.ok(data);
    }

    // ---- work photos ----

    /** Unix seconds of a photo's shot time (the app sends milliseconds). */
    private static long shotTime(JsonObject photo) {
        long t = photo.has("shotTime") ? photo.get("shotTime").getAsLong() : Api.at(Api.num(photo, "day"), str(photo, "time"));
        return t > 100_000_000_000L ? t / 1000 : t;
    }

    /**
     * WorkPicMainActivity, WorkPicPreviewActivity: the user's photos taken before date, grouped by
     * day, at most limit days, newest first; nextReqDate asks for the days before those.
     */
    private Object photoList(Request request, JsonObject user) {
        long before = request.get("date").matches("\\d+") ? Long.parseLong(request.get("date")) : Api.now();
        int limit = request.get("limit").matches("\\d+") ? Integer.parseInt(request.get("limit")) : 7;
        Map<Integer, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject p : api.mine("work_photos", user)) {
            if (shotTime(p) <= before) {
                days.computeIfAbsent(dayOf(shotTime(p)), k -> new ArrayList<>()).add(p);
            }
        }
        JsonArray groups = new JsonArray();
        long next = before;
        for (Map.Entry<Integer, List<JsonObject>> d : days.entrySet()) {
            if (groups.size() == limit) {
                break;
            }
            d.getValue().sort(Comparator.comparingLong(WorkApi::shotTime).reversed());
            JsonObject g = new JsonObject();
            g.addProperty("date", Api.format(Api.at(d.getKey(), "00:00"), "yyyy/MM/dd"));
            g.add("photoList", Api.array(d.getValue().stream().map(p -> {
                JsonObject o = new JsonObject();
                o.addProperty("photoId", Api.num(p, "photoId"));
                o.addProperty("url", picUrl(str(p, "fileName")));
                o.addProperty("shotTime", shotTime(p));
                return o;
            }).collect(Collectors.toList())));
            groups.add(g);
            next = Api.at(d.getKey(), "00:00") - 1;
        }
        JsonObject data = new JsonObject();
        data.add("data", groups);
        data.addProperty("nextReqDate", next);
        return Api.ok(data);
    }

    /** WorkPicTakePictureActivity: records a photo the app has put into storage, with where and when it was taken. */
    private Object photoAdd(Request request, JsonObject user) {
        if (!request.get("fileName").matches("[\\w.-]+\\.jpg") || !request.get("shotTime").matches("\\d+")) {
            return Api.fail("照片信息不完整");
        }
        JsonObject row = new JsonObject();
        row.addProperty("photoId", nextId(api.store.rows("work_photos", p -> true), "photoId"));
        row.addProperty("userNO", str(user, "userNO"));
        row.addProperty("fileName", request.get("fileName"));
        row.addProperty("address", request.get("address"));
        row.addProperty("longitudeLatitude", request.get("longitudeLatitude"));
        row.addProperty("shotTime", Long.parseLong(request.get("shotTime")));
        row.addProperty("trueName", request.get("trueName"));
        api.store.add("work_photos", row);
        return Api.ok(new JsonObject());
    }

    private static Set<String> idList(String joined) {
        return Arrays.stream(joined.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
    }

    /** WorkPicMainActivity, WorkPicPreviewActivity: removes the user's photos delIds names ("12,34,"). */
    private Object photoDel(Request request, JsonObject user) {
        Set<String> ids = idList(request.get("delIds"));
        boolean removed = api.store.remove("work_photos", p -> str(p, "userNO").equals(str(user, "userNO")) && ids.contains(str(p, "photoId")));
        return removed ? Api.ok(new JsonObject()) : Api.fail("照片不存在");
    }

    /** WorkPicMainActivity: records that the user reported their photos photoIds with a text. */
    private Object photoShare(Request request, JsonObject user) {
        Set<String> ids = idList(request.get("photoIds"));
        if (ids.isEmpty() || request.get("text").trim().isEmpty()) {
            return Api.fail("请选择要提报的照片并填写提报内容");
        }
        if (api.mine("work_photos", user).stream().noneMatch(p -> ids.contains(str(p, "photoId")))) {
            return Api.fail("照片不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userNO", str(user, "userNO"));
        row.addProperty("photoIds", String.join(",", ids));
        row.addProperty("text", request.get("text"));
        row.addProperty("addTime", Api.now());
        api.store.add("photo_shares", row);
        return Api.ok(new JsonObject());
    }
}
