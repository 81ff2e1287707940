/*
 * The stub server's endpoints for training records, fine qualities, the epidemic report and visitors (stubs/server), registered by Api.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Answers the app's training-log, showcase-entry, daily epidemic-report and visitor requests from
 * the tables in api.store. The constructor registers every handler with api.route, and all of them
 * except visitDetail and visitUpload go through api.authed. Rows are read as JsonObjects and
 * changed in place, so edits take effect without being stored again; only new rows go through
 * store.add. Times are taken from a stored epoch-seconds field where present, and otherwise from a
 * seeded day offset from today plus an HH:mm time. visitToken records a token in visit_tokens, and
 * visitDetail and visitUpload accept only a request that carries such a token.
 */
final class RecordsApi {

    /** The bucket host the app's COS uploads (uploadReportCodPicFile) reach. */
    static final String COS_HOST = "yderp.cos.ap-shanghai.myqcloud.com";
    /** The host the visitor pictures are uploaded to (uploadImg); the server keeps them under /uploads/. */
    static final String VISIT_HOST = "visit-api.example";

    private final Api api;

    RecordsApi(Api api) {
        this.api = api;
        api.route("/API/TrainLogListForYear.aspx", api.authed(this::trainYear));
        api.route("/API/TrainLogListForMonth.aspx", api.authed(this::trainMonth));
        api.route("/API/TrainLogListForWeek.aspx", api.authed(this::trainWeek));
        api.route("/API/TrainLogTypeList.aspx", api.authed(this::trainTypes));
        api.route("/API/TrainLogUserList.aspx", api.authed(this::trainUsers));
        api.route("/API/TrainLogItem.aspx", api.authed(this::trainItem));
        api.route("/API/TrainLogAdd.aspx", api.authed(this::trainAdd));
        api.route("/API/UserProfileList.aspx", api.authed(this::profileList));
        api.route("/API/UserProfileItem.aspx", api.authed(this::profileItem));
        api.route("/API/UserProfileAdd.aspx", api.authed((r, u) -> profileSave(r, u, false)));
        api.route("/API/UserProfileEdit.aspx", api.authed((r, u) -> profileSave(r, u, true)));
        api.route("/API/UserProfileUploadItemList.aspx", api.authed(this::profileUploadList));
        api.route("/API/UserProfileUploadItem.aspx", api.authed(this::profileUploadItem));
        api.route("/API/CovidReportList.aspx", api.authed(this::covidList));
        api.route("/API/CovidReportAdd.aspx", api.authed(this::covidAdd));
        api.route("/API/CovidReporApprovaltList.aspx", api.authed(this::covidApprovalList));
        api.route("/API/CovidReportApproval.aspx", api.authed(this::covidApproval));
        api.route("/rel/api/management/visitList", api.authed(this::visitList));
        api.route("/rel/api/management/out", api.authed(this::visitBackgroundExit));
        api.route("/rel/api/visitingInfo/visitToken", api.authed(this::visitToken));
        api.route("/rel/api/visitingInfo/postList", api.authed(this::visitPosts));
        api.route("/rel/api/visitingInfo/customerList", api.authed(this::visitCustomers));
        api.route("/rel/api/visitingInfo/into", api.authed((r, u) -> visitConfirm(r, u, true)));
        api.route("/rel/api/visitingInfo/out", api.authed((r, u) -> visitConfirm(r, u, false)));
        api.route("/xcx-rel/api/fillInfo/detail", this::visitDetail);
        api.route("/xcx-rel/api/fillInfo/upload", this::visitUpload);
    }

    // ---- helpers ----

    static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long seconds(Request request, String field) {
        return request.get(field).matches("-?\\d+") ? Long.parseLong(request.get(field)) : 0;
    }

    static LocalDate date(long unix) {
        return Instant.ofEpochSecond(unix).atZone(Api.ZONE).toLocalDate();
    }

    static long startOf(LocalDate day) {
        return day.atStartOfDay(Api.ZONE).toEpochSecond();
    }

    static long endOf(LocalDate day) {
        return startOf(day.plusDays(1)) - 1;
    }

    /** The users whose main post is at the point, but the asking user. */
    List<JsonObject> members(String pointNO, JsonObject user) {
        return api.store.rows("users", u -> Store.str(u, "mainPointNO").equals(pointNO) && u != user);
    }

    static List<JsonObject> paged(List<JsonObject> rows, Request request) {
        int limit = request.get("limit").matches("\\d+") ? Integer.parseInt(request.get("limit")) : 10;
        int page = request.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(request.get("page"))) : 1;
        return rows.subList(Math.min(rows.size(), (page - 1) * limit), Math.min(rows.size(), page * limit));
    }

    // ---- training records ----

    /** Unix seconds of a training log: stored as Date, or seeded as a day offset and HH:mm time. */
    static long logDate(JsonObject log) {
        return log.has("Date") ? log.get("Date").getAsLong() : Api.at(Api.num(log, "day"), Store.str(log, "time"));
    }

    /** The weeks of a month: each week belongs to the month its Monday falls in. */
    static List<LocalDate> mondays(YearMonth month) {
        List<LocalDate> mondays = new ArrayList<>();
        for (LocalDate d = month.atDay(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
                YearMonth.from(d).equals(month); d = d.plusWeeks(1)) {
            mondays.add(d);
        }
        return mondays;
    }

    List<JsonObject> logsOf(String pointNO, long start, long end) {
        List<JsonObject> logs = api.store.rows("train_logs", l -> Store.str(l, "PointNo").equals(pointNO)
                && logDate(l) >= start && logDate(l) <= end);
        logs.sort(Comparator.comparingLong(RecordsApi::logDate));
        return logs;
    }

    /** How many of the points had at least one training in the week of this Monday. */
    int trainedPoints(List<JsonObject> points, LocalDate monday) {
        return (int) points.stream().filter(p -> !logsOf(Store.str(p, "PointNO"), startOf(monday),
                endOf(monday.plusDays(6))).isEmpty()).count();
    }

    static String rate(int done, int all) {
        return String.valueOf(all == 0 ? 0 : Math.round(100.0 * done / all));
    }

    /** TrainingManagementActivity: the months of a year (up to this month) with the share of started point-weeks trained. */
    private Object trainYear(Request request, JsonObject user) {
        List<JsonObject> points = api.managedPoints(user);
        if (points.isEmpty()) {
            return Api.fail("您还没有管理的驻点");
        }
        if (!request.get("year").matches("\\d{4}")) {
            return Api.fail("参数错误");
        }
        int year = Integer.parseInt(request.get("year"));
        LocalDate today = LocalDate.now(Api.ZONE);
        if (year > today.getYear()) {
            return Api.fail("暂无培训数据");
        }
        JsonArray months = new JsonArray();
        for (int m = 1; m <= (year == today.getYear() ? today.getMonthValue() : 12); m++) {
            int done = 0;
            int all = 0;
            for (LocalDate monday : mondays(YearMonth.of(year, m))) {
                if (!monday.isAfter(today)) {
                    done += trainedPoints(points, monday);
                    all += points.size();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("Month", String.valueOf(m));
            o.addProperty("CompleteRate", rate(done, all));
            months.add(o);
        }
        return Api.ok(months);
    }

    /** TrainingManagementActivity: the weeks of a month (date yyyy-MM): 1 not started, 2 this week, 3 ended. */
    private Object trainMonth(Request request, JsonObject user) {
        List<JsonObject> points = api.managedPoints(user);
        if (!request.get("date").matches("\\d{4}-\\d{2}")) {
            return Api.fail("参数错误");
        }
        YearMonth month = YearMonth.parse(request.get("date"));
        long now = Api.now();
        JsonArray weeks = new JsonArray();
        List<LocalDate> mondays = mondays(month);
        for (int i = 0; i < mondays.size(); i++) {
            long start = startOf(mondays.get(i));
            long end = endOf(mondays.get(i).plusDays(6));
            int done = start > now ? 0 : trainedPoints(points, mondays.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("Week", i + 1);
            o.addProperty("StartTime", start);
            o.addProperty("EndTime", end);
            o.addProperty("CompleteRate", rate(done, points.size()));
            o.addProperty("UnPointCount", points.size() - done);
            o.addProperty("Status", now < start ? 1 : now > end ? 3 : 2);
            weeks.add(o);
        }
        return Api.ok(weeks);
    }

    /** TrainingWorkEditActivity, TrainingWorkPastActivity: each managed point's logs between startTime and endTime. */
    private Object trainWeek(Request request, JsonObject user) {
        long start = seconds(request, "startTime");
        long end = seconds(request, "endTime");
        return Api.ok(Api.array(api.managedPoints(user).stream().map(p -> {
            List<JsonObject> logs = logsOf(Store.str(p, "PointNO"), start, end);
            JsonObject o = new JsonObject();
            o.addProperty("PointNo", Store.str(p, "PointNO"));
            o.addProperty("PointName", Store.str(p, "PointName"));
            o.addProperty("CompleteRate", logs.isEmpty() ? "0" : "100");
            o.add("TrainLogs", Api.array(logs.stream().map(l -> {
                JsonObject item = new JsonObject();
                item.addProperty("Id", Store.str(l, "Id"));
                item.addProperty("Date", String.valueOf(logDate(l)));
                item.addProperty("TrainType", Store.str(api.byField("train_types", "Id", Store.str(l, "TrainTypeId")), "Name"));
                return item;
            }).collect(Collectors.toList())));
            return o;
        }).collect(Collectors.toList())));
    }

    /** AddOrEditATrainingRecordActivity: the kinds of training. */
    private Object trainTypes(Request request, JsonObject user) {
        return Api.ok(Api.array(api.store.rows("train_types", t -> true)));
    }

    /** ChooseParticipantsActivity: the members of each managed point. */
    private Object trainUsers(Request request, JsonObject user) {
        return Api.ok(Api.array(api.managedPoints(user).stream().map(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("PointNo", Store.str(p, "PointNO"));
            o.addProperty("PointName", Store.str(p, "PointName"));
            o.add("Userlist", Api.array(members(Store.str(p, "PointNO"), user).stream().map(u -> {
                JsonObject item = new JsonObject();
                item.addProperty("UserNo", Store.str(u, "userNO"));
                item.addProperty("TrueName", Store.str(u, "trueName"));
                return item;
            }).collect(Collectors.toList())));
            return o;
        }).collect(Collectors.toList())));
    }

    /** A training log of one of the user's managed points, or null. */
    JsonObject ownLog(String id, JsonObject user) {
        Set<String> managed = Api.pointNOs(api.managedPoints(user));
        return api.store.first("train_logs", l -> Store.str(l, "Id").equals(id) && managed.contains(Store.str(l, "PointNo")));
    }

    /** CheckTrainingRecordsActivity, AddOrEditATrainingRecordActivity: one log with its type, participants and pictures. */
    private Object trainItem(Request request, JsonObject user) {
        JsonObject l = ownLog(request.get("id"), user);
        if (l == null) {
            return Api.fail("培训记录不存在");
        }
        JsonObject type = api.byField("train_types", "Id", Store.str(l, "TrainTypeId"));
        JsonObject o = new JsonObject();
        o.addProperty("Id", Store.str(l, "Id"));
        o.addProperty("PointNo", Store.str(l, "PointNo"));
        o.addProperty("PointName", Store.str(api.byField("points", "PointNO", Store.str(l, "PointNo")), "PointName"));
        o.addProperty("TrainTypeId", Store.str(type, "Id"));
        o.addProperty("TrainTypeName", Store.str(type, "Name"));
        o.addProperty("Date", String.valueOf(logDate(l)));
        o.addProperty("Memo", Store.str(l, "Memo"));
        JsonArray users = new JsonArray();
        for (String userNO : Store.str(l, "UserNos").split(",")) {
            JsonObject u = api.byField("users", "userNO", userNO);
            if (u != null) {
                JsonObject item = new JsonObject();
                item.addProperty("UserNo", userNO);
                item.addProperty("TrueName", Store.str(u, "trueName"));
                users.add(item);
            }
        }
        o.add("Users", users);
        JsonArray pics = new JsonArray();
        for (JsonElement url : l.getAsJsonArray("Pics")) {
            JsonObject pic = new JsonObject();
            pic.add("Url", url);
            pics.add(pic);
        }
        o.add("Pices", pics);
        return Api.ok(o);
    }

    /** AddOrEditATrainingRecordActivity: adds a log (Id "0") to a managed point, or edits one; pictures are parts "0", "1", …. */
    private Object trainAdd(Request request, JsonObject user) {
        JsonObject data = parse(request.get("data"));
        if (data == null) {
            return Api.fail("参数错误");
        }
        String id = Store.str(data, "Id");
        JsonObject log;
        if (id.isEmpty() || "0".equals(id)) {
            String pointNO = Store.str(data, "PointNo");
            if (!Api.pointNOs(api.managedPoints(user)).contains(pointNO)) {
                return Api.fail("您不是该驻点的队长");
            }
            log = new JsonObject();
            log.addProperty("Id", "TR" + UUID.randomUUID().toString().substring(0, 8));
            log.addProperty("PointNo", pointNO);
        } else if ((log = ownLog(id, user)) == null) {
            return Api.fail("培训记录不存在");
        }
        if (api.byField("train_types", "Id", Store.str(data, "TrainTypeId")) == null) {
            return Api.fail("请选择培训内容");
        }
        long date = data.has("Date") ? data.get("Date").getAsLong() : 0;
        if (date <= 0 || date > endOf(LocalDate.now(Api.ZONE))) {
            return Api.fail("培训日期不能晚于今天");
        }
        List<String> userNOs = Arrays.stream(Store.str(data, "UserNos").split(",")).filter(n -> !n.isEmpty()).collect(Collectors.toList());
        if (userNOs.isEmpty() || userNOs.stream().anyMatch(n -> api.byField("users", "userNO", n) == null)) {
            return Api.fail("请选择参与人员");
        }
        JsonArray pics = new JsonArray();
        for (int i = 0; !request.get(String.valueOf(i)).isEmpty(); i++) {
            pics.add(request.get(String.valueOf(i)));
        }
        if (pics.isEmpty()) {
            return Api.fail("请上传现场照片");
        }
        if (Store.str(data, "Memo").isBlank()) {
            return Api.fail("请填写培训备注");
        }
        log.addProperty("TrainTypeId", Store.str(data, "TrainTypeId"));
        log.addProperty("Date", date);
        log.addProperty("UserNos", String.join(",", userNOs));
        log.addProperty("Memo", Store.str(data, "Memo"));
        log.add("Pics", pics);
        log.addProperty("addUserNO", Store.str(user, "userNO"));
        if (id.isEmpty() || "0".equals(id)) {
            api.store.add("train_logs", log);
        }
        return Api.ok(new JsonObject());
    }

    // ---- fine qualities (个人风采) ----

    JsonObject ownRow(String table, String id, JsonObject user) {
        return api.store.first(table, r -> Store.str(r, "Id").equals(id) && Store.str(r, "userNO").equals(Store.str(user, "userNO")));
    }

    static JsonObject profileView(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String f : Arrays.asList("Id", "Title", "Pic", "Memo")) {
            o.addProperty(f, Store.str(p, f));
        }
        o.addProperty("Status", Api.num(p, "Status"));
        return o;
    }

    /** FineQualitiesActivity: the user's showcase entries, a page at a time; Status 1 while one is under review. */
    private Object profileList(Request request, JsonObject user) {
        List<JsonObject> rows = api.mine("user_profiles", user);
        return Api.ok(Api.array(paged(rows, request).stream().map(RecordsApi::profileView).collect(Collectors.toList())));
    }

    /** AFineQualityDetailActivity: one entry; MayUpload 0 while an upload of it is under review. */
    private Object profileItem(Request request, JsonObject user) {
        JsonObject p = ownRow("user_profiles", request.get("id"), user);
        if (p == null) {
            return Api.fail("个人风采不存在");
        }
        JsonObject o = profileView(p);
        o.addProperty("MayUpload", Api.num(p, "Status") == 1 ? 0 : 1);
        return Api.ok(o);
    }

    /**
     * CreateOrModifyAFineQualityActivity: data {Title, Memo[, Id]} and one picture part (named by
     * its path); the entry is stored under review with an upload record that the audit screen reads.
     */
    private Object profileSave(Request request, JsonObject user, boolean edit) {
        JsonObject data = parse(request.get("data"));
        if (data == null) {
            return Api.fail("参数错误");
        }
        if (Store.str(data, "Title").isBlank()) {
            return Api.fail("请输入荣誉名称");
        }
        String pic = request.files.keySet().stream().map(request::get).findFirst().orElse("");
        if (pic.isEmpty()) {
            return Api.fail("请选择照片");
        }
        JsonObject p;
        if (edit) {
            p = ownRow("user_profiles", Store.str(data, "Id"), user);
            if (p == null) {
                return Api.fail("个人风采不存在");
            }
            if (Api.num(p, "Status") == 1) {
                return Api.fail("该风采正在审核中，不能修改");
            }
        } else {
            p = new JsonObject();
            p.addProperty("Id", "FQ" + UUID.randomUUID().toString().substring(0, 8));
            p.addProperty("userNO", Store.str(user, "userNO"));
            api.store.add("user_profiles", p);
        }
        p.addProperty("Title", Store.str(data, "Title"));
        p.addProperty("Memo", Store.str(data, "Memo"));
        p.addProperty("Pic", pic);
        p.addProperty("Status", 1);
        int uploadId = api.store.rows("profile_uploads", r -> true).stream().mapToInt(r -> Api.num(r, "Id")).max().orElse(0) + 1;
        JsonObject upload = profileView(p);
        upload.addProperty("Id", String.valueOf(uploadId));
        upload.addProperty("userNO", Store.str(user, "userNO"));
        upload.addProperty("ProfileId", Store.str(p, "Id"));
        upload.addProperty("AddTime", Api.now());
        JsonObject log = new JsonObject();
        log.addProperty("Status", 1);
        log.addProperty("Memo", "申请审核");
        log.addProperty("AddTime", Api.now());
        JsonArray logs = new JsonArray();
        logs.add(log);
        upload.add("Logs", logs);
        api.store.add("profile_uploads", upload);
        return Api.ok(new JsonObject());
    }

    /** Unix seconds of a row's time: stored as AddTime, or seeded as a day offset and HH:mm time. */
    static long addTime(JsonObject row) {
        return row.has("AddTime") ? row.get("AddTime").getAsLong() : Api.at(Api.num(row, "day"), Store.str(row, "time"));
    }

    /** UploadRecordsActivity: the user's uploads, newest first, a page at a time. */
    private Object profileUploadList(Request request, JsonObject user) {
        List<JsonObject> rows = api.mine("profile_uploads", user);
        rows.sort(Comparator.comparingLong(RecordsApi::addTime).reversed());
        return Api.ok(Api.array(paged(rows, request).stream().map(RecordsApi::profileView).collect(Collectors.toList())));
    }

    /** AuditRecordActivity: one upload with its review log. */
    private Object profileUploadItem(Request request, JsonObject user) {
        JsonObject u = ownRow("profile_uploads", request.get("id"), user);
        if (u == null) {
            return Api.fail("上传记录不存在");
        }
        JsonObject o = profileView(u);
        o.addProperty("Id", Api.num(u, "Id"));
        JsonArray logs = new JsonArray();
        int i = 0;
        for (JsonElement e : u.getAsJsonArray("Logs")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("Id", ++i);
            item.addProperty("UpuiId", Api.num(u, "Id"));
            item.addProperty("Status", Api.num(l, "Status"));
            item.addProperty("Memo", Store.str(l, "Memo"));
            item.addProperty("SysRoleId", "");
            item.addProperty("AddTime", addTime(l));
            logs.add(item);
        }
        o.add("UserProfileLogList", logs);
        return Api.ok(o);
    }

    // ---- the epidemic report (每日核酸填报) ----

    /** The user's report of a day (yyyy-MM-dd), or null. */
    JsonObject report(String userNO, LocalDate day) {
        return api.store.first("covid_reports", r -> Store.str(r, "userNO").equals(userNO)
                && LocalDate.now(Api.ZONE).plusDays(Api.num(r, "day")).equals(day));
    }

    JsonObject reportFields(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", Api.num(r, "Status"));
        o.addProperty("Pic", Store.str(r, "Pic"));
        o.addProperty("HealthCodeStatus", Api.num(r, "HealthCodeStatus"));
        o.addProperty("HealthCodePic", Store.str(r, "HealthCodePic"));
        return o;
    }

    /** ReportCodListActivity: each day of start_time..end_time up to today, newest first, with the user's report (0: none). */
    private Object covidList(Request request, JsonObject user) {
        LocalDate first = date(seconds(request, "start_time"));
        LocalDate last = date(Math.min(seconds(request, "end_time"), Api.now()));
        JsonArray days = new JsonArray();
        for (LocalDate d = last; !d.isBefore(first); d = d.minusDays(1)) {
            JsonObject o = reportFields(report(Store.str(user, "userNO"), d));
            o.addProperty("Date", d.toString());
            days.add(o);
        }
        return Api.ok(days);
    }

    /** A picture the app put into the COS bucket under this name, by URL, or null when none was put. */
    String cosPicture(String name) {
        return name.isEmpty() || api.store.file(COS_HOST + "/" + name) == null ? null : "https://" + COS_HOST + "/" + name;
    }

    /** ReportCodListActivity: type 1 reports a day with both pictures, type 2 replaces one of them; each waits for review (1). */
    private Object covidAdd(Request request, JsonObject user) {
        if (!request.get("date").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Api.fail("参数错误");
        }
        LocalDate day = LocalDate.parse(request.get("date"));
        if (day.isAfter(LocalDate.now(Api.ZONE))) {
            return Api.fail("不能填报今天以后的日期");
        }
        JsonObject r = report(Store.str(user, "userNO"), day);
        String pic = cosPicture(request.get("pic"));
        String healthPic = cosPicture(request.get("health_code_pic"));
        if ("1".equals(request.get("type"))) {
            if (r != null) {
                return Api.fail("该日已填报");
            }
            if (pic == null || healthPic == null) {
                return Api.fail("请上传核酸报告和健康码照片");
            }
            r = new JsonObject();
            r.addProperty("userNO", Store.str(user, "userNO"));
            r.addProperty("day", (int) (day.toEpochDay() - LocalDate.now(Api.ZONE).toEpochDay()));
            api.store.add("covid_reports", r);
        } else if (!"2".equals(request.get("type"))) {
            return Api.fail("参数错误");
        } else if (r == null) {
            return Api.fail("该日还未填报");
        } else if (pic == null && healthPic == null) {
            return Api.fail("请上传照片");
        } else if (Api.num(r, pic != null ? "Status" : "HealthCodeStatus") == 2) {
            return Api.fail("已核验的照片不能修改");
        }
        if (pic != null) {
            r.addProperty("Pic", pic);
            r.addProperty("Status", 1);
        }
        if (healthPic != null) {
            r.addProperty("HealthCodePic", healthPic);
            r.addProperty("HealthCodeStatus", 1);
        }
        return Api.ok(new JsonObject());
    }

    /** The people whose reports the user reviews: those whose main post is at one of the user's managed points. */
    List<JsonObject> reviewed(JsonObject user) {
        Set<String> managed = Api.pointNOs(api.managedPoints(user));
        return api.store.rows("users", u -> managed.contains(Store.str(u, "mainPointNO")));
    }

    /** ReportCodPerListActivity: each reviewed person's report of the day start_time lies in. */
    private Object covidApprovalList(Request request, JsonObject user) {
        List<JsonObject> people = reviewed(user);
        if (people.isEmpty()) {
            return Api.fail("您还没有管理的驻点");
        }
        LocalDate day = date(seconds(request, "start_time"));
        return Api.ok(Api.array(people.stream().map(u -> {
            JsonObject o = reportFields(report(Store.str(u, "userNO"), day));
            o.addProperty("UserNo", Store.str(u, "userNO"));
            o.addProperty("TrueName", Store.str(u, "trueName"));
            return o;
        }).collect(Collectors.toList())));
    }

    /** ReportCodPerInfoActivity: passes (2) or sends back (3) the report (type 1) or health code (type 2) of user_no's day. */
    private Object covidApproval(Request request, JsonObject user) {
        if (!request.get("date").matches("\\d{4}-\\d{2}-\\d{2}") || !request.get("type").matches("[12]")
                || !request.get("status").matches("[23]")) {
            return Api.fail("参数错误");
        }
        if (reviewed(user).stream().noneMatch(u -> Store.str(u, "userNO").equals(request.get("user_no")))) {
            return Api.fail("您不能审核该队员的报告");
        }
        JsonObject r = report(request.get("user_no"), LocalDate.parse(request.get("date")));
        String field = "1".equals(request.get("type")) ? "Status" : "HealthCodeStatus";
        if (r == null || Api.num(r, field) == 0) {
            return Api.fail("该队员还未提交，不能审核");
        }
        r.addProperty(field, Integer.parseInt(request.get("status")));
        return Api.ok(new JsonObject());
    }

    // ---- visitors ----

    /** The points whose visitors the user handles: the main post's point and the managed ones. */
    Set<String> visitPoints(JsonObject user) {
        Set<String> points = Api.pointNOs(api.managedPoints(user));
        points.add(Store.str(user, "mainPointNO"));
        return points;
    }

    JsonObject visit(String id, JsonObject user) {
        return api.store.first("visits", v -> Store.str(v, "ID").equals(id) && visitPoints(user).contains(Store.str(v, "PointNO")));
    }

    JsonObject customerOf(JsonObject visit) {
        return api.byField("visit_customers", "customerId", Store.str(visit, "customerId"));
    }

    /** Unix seconds of a visit's entrance or exit: stored as <name>At, or seeded as an HH:mm time of its day. */
    static long visitTime(JsonObject v, String name) {
        if (v.has(name + "At")) {
            return v.get(name + "At").getAsLong();
        }
        return Store.str(v, name).isEmpty() ? 0 : Api.at(Api.num(v, "day"), Store.str(v, name));
    }

    static JsonArray photoUrls(JsonObject v, String field) {
        JsonArray urls = new JsonArray();
        if (v.has(field)) {
            for (JsonElement name : v.getAsJsonArray(field)) {
                urls.add("https://" + VISIT_HOST + "/uploads/" + name.getAsString());
            }
        }
        return urls;
    }

    /**
     * VisitorManageActivity (page) and VisitorSearchActivity (searchContent: name or phone): today's
     * visitors at the user's points who came in, latest first; reconfirm 1 while one still has to be
     * seen out.
     */
    private Object visitList(Request request, JsonObject user) {
        Set<String> points = visitPoints(user);
        String search = request.get("searchContent").trim();
        List<JsonObject> rows = api.store.rows("visits", v -> points.contains(Store.str(v, "PointNO"))
                && Api.num(v, "day") == 0 && !"0".equals(Store.str(v, "Status"))
                && (search.isEmpty() || Store.str(v, "VisitorName").contains(search) || Store.str(v, "Phone").contains(search)));
        rows.sort(Comparator.comparingLong((JsonObject v) -> visitTime(v, "entrance")).reversed());
        JsonObject data = new JsonObject();
        data.add("visitList", Api.array((search.isEmpty() ? paged(rows, request) : rows).stream().map(v -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(v, "ID"));
            o.addProperty("visitorName", Store.str(v, "VisitorName"));
            o.addProperty("entranceTime", Api.format(visitTime(v, "entrance"), "HH:mm"));
            o.addProperty("reconfirm", "1".equals(Store.str(v, "Status")) && Api.num(customerOf(v), "reconfirmMethod") == 1 ? 1 : 2);
            return o;
        }).collect(Collectors.toList())));
        data.addProperty("dateTime", Api.format(Api.now(), "yyyy-MM-dd"));
        data.addProperty("isQrcode", api.store.rows("visit_customers", c -> points.contains(Store.str(c, "PointNO"))).isEmpty() ? 2 : 1);
        return Api.ok(data);
    }

    /**
     * getVisitorToken: a token for the visitor's own pages and the customer's photo rules, for a
     * visitor of the user's points (type 1 coming in or going out, 2 looking at the record).
     */
    private Object visitToken(Request request, JsonObject user) {
        JsonObject v = visit(request.get("Id"), user);
        if (v == null) {
            return Api.fail("访客不存在或不属于您的驻点");
        }
        if ("1".equals(request.get("type"))) {
            if ("2".equals(Store.str(v, "Status"))) {
                return Api.fail("该访客已离场");
            }
            if ("0".equals(Store.str(v, "Status")) && Api.num(v, "day") < 0) {
                return Api.fail("访客码已过期");
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.addProperty("visitId", Store.str(v, "ID"));
        api.store.add("visit_tokens", t);
        JsonObject c = customerOf(v);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        for (String f : Arrays.asList("entranceImagesConfirm", "entranceImagesConfirmRequired", "exitImagesConfirm", "exitImagesConfirmRequired")) {
            data.addProperty(f, Api.num(c, f) == 1 ? 1 : 2);
        }
        return Api.ok(data);
    }

    /** The visit a visitor token was handed out for, or null. */
    JsonObject visitOfToken(Request request) {
        JsonObject t = api.byField("visit_tokens", "token", request.get("token"));
        return t == null ? null : api.byField("visits", "ID", Store.str(t, "visitId"));
    }

    static JsonObject field(String name, int inputType, String jsonName, String value, String typeOpts) {
        JsonObject o = new JsonObject();
        o.addProperty("certType", 0);
        o.addProperty("fieldName", name);
        o.addProperty("inputType", inputType);
        o.addProperty("jsonName", jsonName);
        o.addProperty("value", value);
        o.addProperty("typeOpts", typeOpts);
        return o;
    }

    /** getVisitorFields (visitor token): what the visitor filled in, the customer's rules and the entrance and exit made. */
    private Object visitDetail(Request request) {
        JsonObject v = visitOfToken(request);
        if (v == null || !Store.str(v, "ID").equals(request.get("visitId"))) {
            return Api.fail("访客凭证无效");
        }
        JsonObject c = customerOf(v);
        JsonObject host = new JsonObject();
        host.addProperty("personName", Store.str(v, "HostName"));
        host.addProperty("deptName", Store.str(v, "HostDept"));
        JsonObject purpose = new JsonObject();
        purpose.addProperty("text", Store.str(v, "Purpose"));
        boolean car = !Store.str(v, "Vehicle").isEmpty();
        JsonArray fields = new JsonArray();
        fields.add(field("姓名", 1, "visitorName", Store.str(v, "VisitorName"), ""));
        fields.add(field("手机号", 1, "phone", Store.str(v, "Phone"), ""));
        fields.add(field("被访人", 7, "visitedPerson", host.toString(), ""));
        fields.add(field("来访事由", 11, "visitPurpose", purpose.toString(), ""));
        fields.add(field("访问时间", 4, "visitingTime", String.valueOf(Api.at(Api.num(v, "day"), "00:00")), ""));
        fields.add(field("是否携带车辆", 2, "hasAccompanyingVehicle", car ? "1" : "2",
                "[{\"value\":\"1\",\"text\":\"是\"},{\"value\":\"2\",\"text\":\"否\"}]"));
        fields.add(field("车牌号", 1, "vehicleNumber", Store.str(v, "Vehicle"), ""));
        JsonObject data = new JsonObject();
        data.addProperty("personId", "VP" + Store.str(v, "ID"));
        data.add("fields", fields);
        data.addProperty("confirmMethod", Api.num(c, "confirmMethod") == 1 ? 1 : 2);
        data.addProperty("reconfirmMethod", Api.num(c, "reconfirmMethod") == 1 ? 1 : 2);
        data.addProperty("entranceImagesConfirm", Api.num(c, "entranceImagesConfirm") == 1);
        data.addProperty("exitImagesConfirm", Api.num(c, "exitImagesConfirm") == 1);
        data.addProperty("expirationTime", Api.at(Api.num(v, "day"), "23:59"));
        data.addProperty("entranceTime", visitTime(v, "entrance"));
        data.addProperty("entranceLocation", Store.str(v, "postName"));
        data.add("entrancePhoto", photoUrls(v, "entrancePhoto"));
        data.addProperty("entranceMemo", Store.str(v, "entranceMemo"));
        data.addProperty("isLeave", "2".equals(Store.str(v, "Status")) ? 1 : 2);
        data.addProperty("exitTime", visitTime(v, "exit"));
        data.addProperty("exitLocation", Store.str(v, "exitPostName"));
        data.add("exitPhoto", photoUrls(v, "exitPhoto"));
        data.addProperty("exitMemo", Store.str(v, "exitMemo"));
        return Api.ok(data);
    }

    /** uploadImg (visitor token): the picture part img, kept by the server, answered with its URL. */
    private Object visitUpload(Request request) {
        if (visitOfToken(request) == null) {
            return Api.fail("访客凭证无效");
        }
        if (request.get("img").isEmpty()) {
            return Api.fail("请选择照片");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", request.get("img"));
        return Api.ok(data);
    }

    /** VisitorSelectPostActivity: the posts of the visitor's point. */
    private Object visitPosts(Request request, JsonObject user) {
        JsonObject v = visit(request.get("Id"), user);
        if (v == null) {
            return Api.fail("访客不存在或不属于您的驻点");
        }
        return Api.ok(Api.array(api.store.rows("posts", p -> Store.str(p, "PointNO").equals(Store.str(v, "PointNO"))).stream().map(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("postName", Store.str(p, "PostName"));
            o.addProperty("customerId", Store.str(v, "customerId"));
            return o;
        }).collect(Collectors.toList())));
    }

    /**
     * VisitorInfoActivity: the visitor comes in (into) or goes out (out) at a post of the point, with
     * a remark and the pictures uploaded before (file names joined by '|').
     */
    private Object visitConfirm(Request request, JsonObject user, boolean in) {
        JsonObject v = visit(request.get("id"), user);
        if (v == null) {
            return Api.fail("访客不存在或不属于您的驻点");
        }
        if (!(in ? "0" : "1").equals(Store.str(v, "Status"))) {
            return Api.fail(in ? "该访客已入场" : "该访客不在场");
        }
        if (api.store.first("posts", p -> Store.str(p, "PointNO").equals(Store.str(v, "PointNO"))
                && Store.str(p, "PostName").equals(request.get("postName"))) == null) {
            return Api.fail("请选择岗位");
        }
        List<String> pics = Arrays.stream(request.get("pic").split("\\|")).filter(n -> !n.isEmpty()).collect(Collectors.toList());
        if (Api.num(customerOf(v), in ? "entranceImagesConfirmRequired" : "exitImagesConfirmRequired") == 1 && pics.isEmpty()) {
            return Api.fail("请上传现场照片");
        }
        if (pics.stream().anyMatch(n -> api.store.file(VISIT_HOST + "/uploads/" + n) == null)) {
            return Api.fail("照片不存在，请重新上传");
        }
        String name = in ? "entrance" : "exit";
        v.addProperty(name + "At", Api.now());
        v.addProperty(in ? "postName" : "exitPostName", request.get("postName"));
        v.addProperty(name + "Memo", request.get("memo"));
        v.add(name + "Photo", Api.array(pics.stream().map(com.google.gson.JsonPrimitive::new).collect(Collectors.toList())));
        v.addProperty(name + "UserNO", Store.str(user, "userNO"));
        v.addProperty("Status", in ? "1" : "2");
        return Api.ok(new JsonObject());
    }

    /** VisitorManageActivity, VisitorSearchActivity: a visitor on site is seen out from the list with a remark. */
    private Object visitBackgroundExit(Request request, JsonObject user) {
        JsonObject v = visit(request.get("id"), user);
        if (v == null) {
            return Api.fail("访客不存在或不属于您的驻点");
        }
        if (!"1".equals(Store.str(v, "Status"))) {
            return Api.fail("该访客不在场");
        }
        if (request.get("memo").isBlank()) {
            return Api.fail("请输入离场备注！");
        }
        v.addProperty("exitAt", Api.now());
        v.addProperty("exitMemo", request.get("memo"));
        v.addProperty("exitUserNO", Store.str(user, "userNO"));
        v.addProperty("Status", "2");
        return Api.ok(new JsonObject());
    }

    /**
     * VisitorRegisterCodeActivity: the customers of the user's points, each with the code visitors
     * scan to register: a QR code of its registration link, drawn here and served by URL.
     */
    private Object visitCustomers(Request request, JsonObject user) throws Exception {
        Set<String> points = visitPoints(user);
        List<JsonObject> customers = api.store.rows("visit_customers", c -> points.contains(Store.str(c, "PointNO")));
        if (customers.isEmpty()) {
            return Api.fail("您的驻点没有访客登记码");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : customers) {
            String key = VISIT_HOST + "/qrcode/" + Store.str(c, "customerId") + ".png";
            if (api.store.file(key) == null) {
                api.store.putFile(key, qrCode(Store.str(c, "registerUrl")));
            }
            JsonObject o = new JsonObject();
            o.addProperty("customerId", Store.str(c, "customerId"));
            o.addProperty("customerName", Store.str(c, "customerName"));
            o.addProperty("wxQrcodeUrl", "https://" + key);
            list.add(o);
        }
        return Api.ok(list);
    }

    /** A PNG of the QR code of the text, drawn with zxing core. */
    static byte[] qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
