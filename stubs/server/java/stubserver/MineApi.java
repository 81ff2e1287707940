/*
 * The stub server's endpoints for the 我的 tab: salary and income, certificates, achievements (stubs/server), registered by Api.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

final class MineApi {

    /** The page the achievement ranking links to for its explanation. */
    static final String EXPLAIN_URL = "https://check.example/pages/captain_achievement_explain.html";

    private final Api api;

    MineApi(Api api) {
        this.api = api;
        api.route("/rel/api/user/payroll", api.authed(this::payroll));
        api.route("/API/CheckWages_TimeInterval.aspx", this::wagesTimeInterval);
        api.route("/API/CheckWages_WagesList.aspx", this::wagesList);
        api.route("/API/CheckWages_ComplaintAdd.aspx", this::wagesComplaintAdd);
        api.route("/API/UserCertificateType.aspx", api.authed(this::certificateTypes));
        api.route("/API/UserCertificateList.aspx", api.authed(this::certificateList));
        api.route("/API/UserCertificateItem.aspx", api.authed(this::certificateItem));
        api.route("/API/UserCertificateItemAdd.aspx", api.authed((r, u) -> certificateSave(r, u, false)));
        api.route("/API/UserCertificateItemEdit.aspx", api.authed((r, u) -> certificateSave(r, u, true)));
        api.route("/API/UserCertificateUploadItemList.aspx", api.authed(this::uploadList));
        api.route("/API/UserCertificateUploadItem.aspx", api.authed(this::uploadItem));
        api.route("/API/CaptainWorkRankingList.aspx", api.authed(this::workRanking));
        api.route("/API/CaptainAchievementRankingList.aspx", api.authed(this::achievementRanking));
        api.route("/API/CaptainAchievementItem.aspx", api.authed(this::achievementItem));
        api.route("/API/CaptainAchievementRankingItem.aspx", api.authed(this::achievementTypeItem));
        api.route("/API/CaptainAchievementConfirm.aspx", api.authed(this::achievementConfirm));
    }

    // ---- helpers ----

    /** The calendar month lying `month` months from this one (rows carry a month offset). */
    static YearMonth month(JsonObject row) {
        return YearMonth.now(Api.ZONE).plusMonths(Api.num(row, "month"));
    }

    static long firstDay(YearMonth month) {
        return month.atDay(1).atStartOfDay(Api.ZONE).toEpochSecond();
    }

    /** The month a request names by its year and month fields, or null. */
    static YearMonth requested(Request request) {
        return request.get("year").matches("\\d{4}") && request.get("month").matches("\\d{1,2}")
                ? YearMonth.of(Integer.parseInt(request.get("year")), Integer.parseInt(request.get("month"))) : null;
    }

    static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    static BigDecimal dec(JsonObject row, String field) {
        String s = Store.str(row, field);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /** Unix seconds of a time field: stored as <name>Time, or seeded as the day offset <name>Day. */
    static long time(JsonObject row, String name) {
        if (row.has(name + "Time")) {
            return row.get(name + "Time").getAsLong();
        }
        return row.has(name + "Day") ? Api.at(Api.num(row, name + "Day"), "09:00") : 0;
    }

    static JsonArray picList(JsonObject row) {
        JsonArray list = new JsonArray();
        if (row.has("PicList")) {
            for (JsonElement url : row.getAsJsonArray("PicList")) {
                JsonObject pic = new JsonObject();
                pic.add("Url", url);
                list.add(pic);
            }
        }
        return list;
    }

    JsonObject userByNO(String userNO) {
        return api.byField("users", "userNO", userNO);
    }

    // ---- salary slip, income, working hours ----

    /** SalarySlipActivity: the user's monthly slips, newest first, with the classes checked in that month. */
    private Object payroll(Request request, JsonObject user) {
        List<JsonObject> rows = api.mine("wages", user);
        rows.sort(Comparator.comparing(MineApi::month).reversed());
        return Api.ok(Api.array(rows.stream().map(w -> {
            JsonObject o = new JsonObject();
            o.addProperty("month", month(w).getYear() + "年" + month(w).getMonthValue() + "月");
            o.addProperty("scheduleCount", String.valueOf(checkedClasses(user, month(w)).size()));
            o.addProperty("baseWages", Store.str(w, "BaseWages"));
            o.addProperty("otherWages", Store.str(w, "OtherWages"));
            o.addProperty("totalWages", plain(dec(w, "BaseWages").add(dec(w, "OtherWages"))));
            o.addProperty("status", 1);
            o.addProperty("type", Api.num(w, "WagesType"));
            return o;
        }).collect(Collectors.toList())));
    }

    /** The user's classes starting in the month that were checked in on duty. */
    List<JsonObject> checkedClasses(JsonObject user, YearMonth month) {
        return api.schedules(user).stream().filter(s -> YearMonth.from(Instant.ofEpochSecond(Api.start(s)).atZone(Api.ZONE)).equals(month)
                && api.check(s, "1") != null).collect(Collectors.toList());
    }

    JsonObject wagesOf(JsonObject user, YearMonth month) {
        return api.mine("wages", user).stream().filter(w -> month(w).equals(month)).findFirst().orElse(null);
    }

    /** PosIncomeActivity: the first and the last month with wages of user_no. */
    private Object wagesTimeInterval(Request request) {
        JsonObject user = userByNO(request.get("user_no"));
        if (user == null) {
            return Api.fail("用户不存在");
        }
        List<YearMonth> months = api.mine("wages", user).stream().map(MineApi::month).sorted().collect(Collectors.toList());
        JsonObject data = new JsonObject();
        data.addProperty("StartDate", months.isEmpty() ? 0 : firstDay(months.get(0)));
        data.addProperty("EndDate", months.isEmpty() ? 0 : firstDay(months.get(months.size() - 1)));
        return Api.ok(data);
    }

    /**
     * PosIncomeActivity: the wages of user_no in year/month; hourly wages (type 2) with the hours
     * and, by day of the month, the checked classes with their check times and hours.
     */
    private Object wagesList(Request request) {
        JsonObject user = userByNO(request.get("user_no"));
        YearMonth month = requested(request);
        if (user == null || month == null) {
            return Api.fail("参数错误");
        }
        JsonObject w = wagesOf(user, month);
        if (w == null) {
            return Api.fail("该月没有工资数据");
        }
        JsonObject data = new JsonObject();
        data.addProperty("WagesType", Store.str(w, "WagesType"));
        BigDecimal total = BigDecimal.ZERO;
        for (String f : Arrays.asList("BaseWorkTime", "GeneralOverTime", "HolidayOverTime", "AdjustmentHour_Base", "AdjustmentHour_Holiday")) {
            data.addProperty(f, Store.str(w, f));
            total = total.add(dec(w, f));
        }
        data.addProperty("TotalWorkTime", plain(total));
        data.addProperty("ActualAmount", plain(dec(w, "BaseWages").add(dec(w, "OtherWages"))));
        data.addProperty("WagesComplaint", Store.str(w, "WagesComplaint"));
        JsonArray days = new JsonArray();
        for (JsonObject s : checkedClasses(user, month)) {
            int day = Instant.ofEpochSecond(Api.start(s)).atZone(Api.ZONE).getDayOfMonth();
            JsonObject dayItem = null;
            for (JsonElement d : days) {
                if (d.getAsJsonObject().get("Date").getAsInt() == day) {
                    dayItem = d.getAsJsonObject();
                }
            }
            if (dayItem == null) {
                dayItem = new JsonObject();
                dayItem.addProperty("Date", day);
                dayItem.add("ScheduleItemList", new JsonArray());
                days.add(dayItem);
            }
            JsonObject up = api.check(s, "1");
            JsonObject down = api.check(s, "2");
            JsonObject item = new JsonObject();
            item.addProperty("PointName", Store.str(api.pointOf(s), "PointName"));
            item.addProperty("PostName", Store.str(api.postOf(s), "PostName"));
            item.addProperty("PostClassName", Store.str(s, "PostClassName"));
            item.addProperty("PostClass_StartTime", Store.str(s, "start"));
            item.addProperty("PostClass_EndTime", Store.str(s, "end"));
            item.addProperty("CheckUpTime", Api.format(Api.start(s) + Api.num(up, "minutes") * 60L, "HH:mm"));
            item.addProperty("CheckDownTime", down == null ? "--" : Api.format(Api.end(s) + Api.num(down, "minutes") * 60L, "HH:mm"));
            item.addProperty("Hour", down == null ? "0" : plain(BigDecimal.valueOf(Api.end(s) - Api.start(s)).divide(BigDecimal.valueOf(3600), 2, RoundingMode.HALF_UP)));
            item.addProperty("Type", s.has("Type") ? Store.str(s, "Type") : "1");
            dayItem.getAsJsonArray("ScheduleItemList").add(item);
        }
        data.add("TimeItemList", days);
        return Api.ok(data);
    }

    /** PosIncomeActivity: a complaint about the wages of year/month; the month's wages are then under complaint. */
    private Object wagesComplaintAdd(Request request) {
        JsonObject user = userByNO(request.get("user_no"));
        YearMonth month = requested(request);
        if (user == null || month == null) {
            return Api.fail("参数错误");
        }
        JsonObject w = wagesOf(user, month);
        if (w == null) {
            return Api.fail("该月没有工资数据");
        }
        if (!"2".equals(Store.str(w, "WagesComplaint"))) {
            return Api.fail("该月工资已申诉，不能重复提交");
        }
        if (request.get("memo").trim().isEmpty()) {
            return Api.fail("请填写具体申诉原因！");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", "WC" + UUID.randomUUID().toString().substring(0, 8));
        row.addProperty("userNO", Store.str(user, "userNO"));
        row.addProperty("companyNO", request.get("company_no"));
        row.addProperty("yearMonth", month.toString());
        row.addProperty("memo", request.get("memo"));
        row.addProperty("addTime", Api.now());
        api.store.add("wage_complaints", row);
        w.addProperty("WagesComplaint", "3");
        return Api.ok(new JsonObject());
    }

    // ---- certificates ----

    JsonObject typeOf(JsonObject row) {
        return api.byField("certificate_types", "TypeID", Store.str(row, "TypeID"));
    }

    List<JsonObject> certificatesOf(JsonObject user, String typeID) {
        return api.mine("user_certificates", user).stream().filter(c -> Store.str(c, "TypeID").equals(typeID)).collect(Collectors.toList());
    }

    /** The fields a certificate or an upload shows, by the kind of its type. */
    JsonObject certificateFields(JsonObject row) {
        JsonObject type = typeOf(row);
        JsonObject o = new JsonObject();
        o.addProperty("CertificateName", Store.str(type, "TypeName"));
        o.addProperty("CertificateType", Api.num(type, "CertificateType"));
        o.addProperty("CertificateNO", Store.str(row, "CertificateNO"));
        o.addProperty("IssuingAuthority", Store.str(row, "IssuingAuthority"));
        o.addProperty("IssuingTime", time(row, "Issuing"));
        o.addProperty("EnlistmentTime", time(row, "Enlistment"));
        o.addProperty("DischargeTime", time(row, "Discharge"));
        o.addProperty("ArmyName", Store.str(row, "ArmyName"));
        o.addProperty("Vaccination", Api.num(row, "Vaccination"));
        o.addProperty("IsPay", Api.num(row, "IsPay"));
        o.add("PicList", picList(row));
        return o;
    }

    /** CertificateManageActivity: each certificate type with the user's certificates and payment proofs of it. */
    private Object certificateTypes(Request request, JsonObject user) {
        return Api.ok(Api.array(api.store.rows("certificate_types", t -> true).stream().map(t -> {
            List<JsonObject> mine = certificatesOf(user, Store.str(t, "TypeID"));
            JsonObject o = Api.view(t, "Memo");
            o.addProperty("CertificateCount", (int) mine.stream().filter(c -> Api.num(c, "IsPay") != 1).count());
            o.addProperty("IsPayCount", (int) mine.stream().filter(c -> Api.num(c, "IsPay") == 1).count());
            return o;
        }).collect(Collectors.toList())));
    }

    /** CertificateListActivity: the user's certificates of type_id, the type's note, and whether one may be added. */
    private Object certificateList(Request request, JsonObject user) {
        JsonObject type = api.byField("certificate_types", "TypeID", request.get("type_id"));
        if (type == null) {
            return Api.fail("证书类型不存在");
        }
        List<JsonObject> mine = certificatesOf(user, request.get("type_id"));
        JsonObject data = new JsonObject();
        data.add("UserCertificateList", Api.array(mine.stream().map(c -> {
            JsonObject o = new JsonObject();
            for (String f : Arrays.asList("CertificateID", "CertificateNO", "UploadStatus")) {
                o.addProperty(f, Store.str(c, f));
            }
            o.addProperty("IssuingTime", time(c, "Issuing"));
            o.addProperty("IsPay", Api.num(c, "IsPay"));
            return o;
        }).collect(Collectors.toList())));
        data.addProperty("Memo", Store.str(type, "Memo"));
        data.addProperty("MayUpload", mayAdd(type, mine) ? 1 : 2);
        return Api.ok(data);
    }

    /** A discharge certificate (type kind 1) is had once; others any number of times. */
    static boolean mayAdd(JsonObject type, List<JsonObject> mine) {
        return Api.num(type, "CertificateType") != 1 || mine.isEmpty();
    }

    JsonObject ownCertificate(String id, JsonObject user) {
        return api.store.first("user_certificates", c -> Store.str(c, "CertificateID").equals(id)
                && Store.str(c, "userNO").equals(Store.str(user, "userNO")));
    }

    /** CertificateInfoActivity, CertificateAddActivity: one of the user's certificates with its latest upload's state. */
    private Object certificateItem(Request request, JsonObject user) {
        JsonObject c = ownCertificate(request.get("certificate_id"), user);
        if (c == null) {
            return Api.fail("证书不存在");
        }
        JsonObject upload = api.byField("certificate_uploads", "ID", Store.str(c, "UploadItemID"));
        JsonObject data = certificateFields(c);
        data.addProperty("CertificateID", Store.str(c, "CertificateID"));
        data.addProperty("UploadStatus", Api.num(c, "UploadStatus"));
        data.addProperty("UploadItemID", Store.str(c, "UploadItemID"));
        data.addProperty("UploadStatus1", Api.num(upload, "UploadStatus1"));
        return Api.ok(data);
    }

    /**
     * CertificateAddActivity: a new certificate (or, on edit, new values of one not under review)
     * from the JSON of `data` and the uploaded pictures (parts "0", "1", …); it is under review,
     * and the upload is recorded with its log.
     */
    private Object certificateSave(Request request, JsonObject user, boolean edit) {
        JsonObject data;
        try {
            data = JsonParser.parseString(request.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Api.fail("参数错误");
        }
        JsonObject type = api.byField("certificate_types", "TypeID", Store.str(data, "CertificateTypeID"));
        if (type == null) {
            return Api.fail("证书类型不存在");
        }
        JsonArray pics = new JsonArray();
        for (int i = 0; !request.get(String.valueOf(i)).isEmpty(); i++) {
            pics.add(request.get(String.valueOf(i)));
        }
        if (pics.isEmpty()) {
            return Api.fail("请上传证书照片");
        }
        JsonObject c;
        if (edit) {
            c = ownCertificate(Store.str(data, "CertificateID"), user);
            if (c == null) {
                return Api.fail("证书不存在");
            }
            if ("1".equals(Store.str(c, "UploadStatus"))) {
                return Api.fail("该证书正在审核中，不能修改");
            }
        } else {
            if (!mayAdd(type, certificatesOf(user, Store.str(type, "TypeID")))) {
                return Api.fail("该证书只能上传一次");
            }
            c = new JsonObject();
            c.addProperty("CertificateID", "UC" + UUID.randomUUID().toString().substring(0, 8));
            c.addProperty("userNO", Store.str(user, "userNO"));
            c.addProperty("TypeID", Store.str(type, "TypeID"));
            api.store.add("user_certificates", c);
        }
        for (String f : Arrays.asList("CertificateNO", "IssuingAuthority", "ArmyName")) {
            c.addProperty(f, Store.str(data, f));
        }
        for (String f : Arrays.asList("IssuingTime", "EnlistmentTime", "DischargeTime", "Vaccination", "IsPay")) {
            c.addProperty(f, data.has(f) ? data.get(f).getAsLong() : 0);
        }
        c.add("PicList", pics);
        c.addProperty("UploadStatus", "1");
        JsonObject upload = c.deepCopy();
        upload.addProperty("ID", "CU" + UUID.randomUUID().toString().substring(0, 8));
        upload.addProperty("UploadStatus", 1);
        upload.addProperty("UploadStatus1", edit ? 2 : 1);
        upload.addProperty("AddTime", Api.now());
        JsonObject log = new JsonObject();
        log.addProperty("Status", 1);
        log.addProperty("Memo", "");
        log.addProperty("AddTime", Api.now());
        JsonArray logs = new JsonArray();
        logs.add(log);
        upload.add("Logs", logs);
        api.store.add("certificate_uploads", upload);
        c.addProperty("UploadItemID", Store.str(upload, "ID"));
        return Api.ok(new JsonObject());
    }

    /** CertificateUploadRecordActivity: the user's uploads, of certificateTypeID when given, newest first. */
    private Object uploadList(Request request, JsonObject user) {
        String typeID = request.get("certificateTypeID");
        List<JsonObject> uploads = api.mine("certificate_uploads", user).stream()
                .filter(u -> typeID.isEmpty() || Store.str(u, "TypeID").equals(typeID))
                .sorted(Comparator.comparingLong((JsonObject u) -> time(u, "Add")).reversed()).collect(Collectors.toList());
        return Api.ok(Api.array(uploads.stream().map(u -> {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.str(u, "ID"));
            o.addProperty("CertificateNO", Store.str(u, "CertificateNO"));
            o.addProperty("CertificateName", Store.str(typeOf(u), "TypeName"));
            o.addProperty("UploadStatus", Api.num(u, "UploadStatus"));
            o.addProperty("AddTime", time(u, "Add"));
            o.addProperty("IsPay", Api.num(u, "IsPay"));
            return o;
        }).collect(Collectors.toList())));
    }

    /** CertificateUploadRecordInfoActivity: one of the user's uploads with what it sent and its review log. */
    private Object uploadItem(Request request, JsonObject user) {
        JsonObject u = api.store.first("certificate_uploads", r -> Store.str(r, "ID").equals(request.get("id"))
                && Store.str(r, "userNO").equals(Store.str(user, "userNO")));
        if (u == null) {
            return Api.fail("上传记录不存在");
        }
        JsonObject data = certificateFields(u);
        JsonArray logs = new JsonArray();
        for (JsonElement l : u.getAsJsonArray("Logs")) {
            JsonObject o = new JsonObject();
            o.addProperty("Status", Api.num(l.getAsJsonObject(), "Status"));
            o.addProperty("Memo", Store.str(l.getAsJsonObject(), "Memo"));
            o.addProperty("AddTime", time(l.getAsJsonObject(), "Add"));
            logs.add(o);
        }
        data.add("UserCertificateLogList", logs);
        return Api.ok(data);
    }

    // ---- captain work scores and achievements ----

    /** The captains of the user's company, each a users row. */
    List<JsonObject> companyUsers(JsonObject user) {
        return api.store.rows("users", u -> Store.str(u, "companyNO").equals(Store.str(user, "companyNO")));
    }

    /** Ranking rows, highest score first, ranks 1, 2, … (equal scores share a rank). */
    static List<JsonObject> rank(List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject o) -> new BigDecimal(Store.str(o, "TotalScore"))).reversed());
        for (int i = 0; i < items.size(); i++) {
            boolean tie = i > 0 && Store.str(items.get(i), "TotalScore").equals(Store.str(items.get(i - 1), "TotalScore"));
            items.get(i).addProperty("Ranking", tie ? Api.num(items.get(i - 1), "Ranking") : i + 1);
        }
        return items;
    }

    static JsonObject rankingItem(JsonObject user, String id, String score) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("PointUserActual", Store.str(user, "userNO"));
        o.addProperty("CompanyName", Store.str(user, "companyName"));
        o.addProperty("TotalScore", score);
        o.addProperty("UserName", Store.str(user, "trueName"));
        return o;
    }

    static JsonObject own(List<JsonObject> ranking, JsonObject user) {
        return ranking.stream().filter(o -> Store.str(o, "PointUserActual").equals(Store.str(user, "userNO"))).findFirst().orElse(null);
    }

    /**
     * AchievementListFragment1: the company's captains ranked by their work score of year/month
     * (else the latest month scored), the months scored, the user's own row and the explanation.
     */
    private Object workRanking(Request request, JsonObject user) {
        List<JsonObject> users = companyUsers(user);
        List<String> userNOs = users.stream().map(u -> Store.str(u, "userNO")).collect(Collectors.toList());
        List<JsonObject> scores = api.store.rows("captain_scores", s -> userNOs.contains(Store.str(s, "userNO")));
        List<YearMonth> months = scores.stream().map(MineApi::month).distinct().sorted().collect(Collectors.toList());
        YearMonth month = requested(request) != null ? requested(request) : months.isEmpty() ? YearMonth.now(Api.ZONE) : months.get(months.size() - 1);
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonObject s : scores) {
            if (month(s).equals(month)) {
                ranking.add(rankingItem(users.get(userNOs.indexOf(Store.str(s, "userNO"))), Store.str(s, "Id"), Store.str(s, "TotalScore")));
            }
        }
        rank(ranking);
        JsonObject data = new JsonObject();
        data.addProperty("StartTime", months.isEmpty() ? 0 : firstDay(months.get(0)));
        data.addProperty("EndTime", months.isEmpty() ? 0 : firstDay(months.get(months.size() - 1)));
        data.add("CompanyRankingList", Api.array(ranking));
        JsonObject own = own(ranking, user);
        data.add("OneSelfRankingList", own == null ? new JsonPrimitive("") : own);
        data.addProperty("ExplainUrl", EXPLAIN_URL);
        return Api.ok(data);
    }

    /** A user's achievement levels: each type's levels with Status 1 reached, 2 to be claimed, 3 not reached. */
    JsonArray levels(JsonObject type, String userNO) {
        JsonArray list = new JsonArray();
        for (JsonElement l : type.getAsJsonArray("Levels")) {
            JsonObject level = l.getAsJsonObject();
            JsonObject got = api.store.first("captain_achievements", a -> Store.str(a, "userNO").equals(userNO)
                    && Api.num(a, "ExplainId") == Api.num(type, "ExplainId") && Store.str(a, "Level").equals(Store.str(level, "Level")));
            JsonObject o = new JsonObject();
            o.addProperty("Pic", "");
            o.addProperty("Status", got == null ? 3 : Api.num(got, "Status"));
            o.addProperty("Level", Store.str(level, "Level"));
            o.addProperty("Score", Store.str(level, "Score"));
            o.addProperty("PreScore", plain(achievementScore(userNO)));
            o.addProperty("Explain", Store.str(level, "Explain"));
            list.add(o);
        }
        return list;
    }

    /** The sum of the scores of the levels the user reached, of one type or (type null) all. */
    BigDecimal achievementScore(String userNO, JsonObject... type) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject a : api.store.rows("captain_achievements", a -> Store.str(a, "userNO").equals(userNO) && Api.num(a, "Status") == 1
                && (type.length == 0 || Api.num(a, "ExplainId") == Api.num(type[0], "ExplainId")))) {
            JsonObject t = api.byField("achievement_types", "ExplainId", Store.str(a, "ExplainId"));
            for (JsonElement l : t.getAsJsonArray("Levels")) {
                if (Store.str(l.getAsJsonObject(), "Level").equals(Store.str(a, "Level"))) {
                    sum = sum.add(dec(l.getAsJsonObject(), "Score"));
                }
            }
        }
        return sum;
    }

    /** AchievementListFragment2: the company's captains (those with achievements) ranked by achievement score. */
    private Object achievementRanking(Request request, JsonObject user) {
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonObject u : companyUsers(user)) {
            if (api.count("captain_achievements", a -> Store.str(a, "userNO").equals(Store.str(u, "userNO"))) > 0) {
                ranking.add(rankingItem(u, Store.str(u, "userNO"), plain(achievementScore(Store.str(u, "userNO")))));
            }
        }
        rank(ranking);
        JsonObject data = new JsonObject();
        data.add("CompanyAchievementRankingList", Api.array(ranking));
        JsonObject own = own(ranking, user);
        data.add("OneSelfAchievementRankingList", own == null ? new JsonPrimitive("") : own);
        return Api.ok(data);
    }

    /** AchievementTypeListActivity: pointUserActual's achievement types with their levels and the score. */
    private Object achievementItem(Request request, JsonObject user) {
        JsonObject of = userByNO(request.get("pointUserActual"));
        if (of == null) {
            return Api.fail("用户不存在");
        }
        String userNO = Store.str(of, "userNO");
        JsonObject data = new JsonObject();
        data.addProperty("UserName", Store.str(of, "trueName"));
        data.addProperty("TotalScore", plain(achievementScore(userNO)));
        data.add("CaptainWorkInfo_AchievementList", Api.array(api.store.rows("achievement_types", t -> true).stream().map(t -> {
            JsonArray levels = levels(t, userNO);
            JsonObject o = new JsonObject();
            o.addProperty("ExplainId", Api.num(t, "ExplainId"));
            o.addProperty("AchievementName", Store.str(t, "AchievementName"));
            int reached = 0;
            for (JsonElement l : levels) {
                reached += Api.num(l.getAsJsonObject(), "Status") == 1 ? 1 : 0;
            }
            o.addProperty("AchievementCount", reached + "/" + levels.size());
            o.add("List", levels);
            return o;
        }).collect(Collectors.toList())));
        return Api.ok(data);
    }

    /** AchievementTypeInfoActivity: the levels of achievement type explainId for pointUserActual, and its score. */
    private Object achievementTypeItem(Request request, JsonObject user) {
        JsonObject of = userByNO(request.get("pointUserActual"));
        JsonObject type = api.byField("achievement_types", "ExplainId", request.get("explainId"));
        if (of == null || type == null) {
            return Api.fail("成就不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("TypeScore", plain(achievementScore(Store.str(of, "userNO"), type)));
        data.add("CaptainWorkInfo_AchievementList", levels(type, Store.str(of, "userNO")));
        return Api.ok(data);
    }

    /** AchievementTypeListActivity, AchievementTypeInfoActivity: the user claims a level of their own waiting to be claimed. */
    private Object achievementConfirm(Request request, JsonObject user) {
        if (!request.get("pointUserActual").equals(Store.str(user, "userNO"))) {
            return Api.fail("只能领取自己的成就");
        }
        JsonObject a = api.store.first("captain_achievements", r -> Store.str(r, "userNO").equals(Store.str(user, "userNO"))
                && Store.str(r, "ExplainId").equals(request.get("explainId")) && Store.str(r, "Level").equals(request.get("level")));
        if (a == null || Api.num(a, "Status") != 2) {
            return Api.fail("该成就还不能领取");
        }
        a.addProperty("Status", 1);
        JsonObject pic = new JsonObject();
        pic.addProperty("Pic", "");
        JsonObject data = new JsonObject();
        data.add("data", pic);
        return Api.ok(data);
    }
}
