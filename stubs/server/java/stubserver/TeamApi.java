/*
 * The stub server's endpoints for the team: personnel transfer, team situation, main post change, the manage tab (stubs/server), registered by Api.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class TeamApi {

    private final Api api;
    private final Store store;

    TeamApi(Api api) {
        this.api = api;
        this.store = api.store;
        api.route("/API/PointPersonMobilizationList.aspx", api.authed(this::transferList));
        api.route("/API/PointPersonMobilizationList_HistoryList.aspx", api.authed(this::transferHistory));
        api.route("/API/PointPersonMobilizationAdd.aspx", api.authed(this::transferAdd));
        api.route("/API/PointPersonMobilizationItem.aspx", api.authed(this::transferItem));
        api.route("/API/PointPersonMobilizationDelete.aspx", api.authed(this::transferDelete));
        api.route("/API/PointPersonMobilizationList_UserEdit.aspx", this::transferUserEdit);
        api.route("/API/PointPersonMobilizationItem2.aspx", api.authed(this::transferItem2));
        api.route("/API/PointPersonMobilizationList_UserEdit2.aspx", api.authed(this::transferRespond));
        api.route("/API/PointUserList3.aspx", api.authed(this::pointUsers3));
        api.route("/API/PointUserList4.aspx", api.authed(this::pointUsers4));
        api.route("/API/PointUserList5.aspx", api.authed(this::teamMembers));
        api.route("/API/PointUserList6.aspx", api.authed(this::teamSupport));
        api.route("/API/PointUserList2.aspx", api.authed(this::pointUsers2));
        api.route("/API/PointPersonAdvanceBackAdd.aspx", api.authed(this::advanceBack));
        api.route("/rel/api/pointUser/userInfo", api.authed(this::personInfo));
        api.route("/rel/api/pointUser", api.authed(this::postMain));
        api.route("/rel/api/point", api.authed(this::postMainPoints));
        api.route("/rel/api/pointUser/changeUserPostHistory", api.authed(this::postMainHistory));
        api.route("/API/PointDeleteList.aspx", api.authed(this::soonRemovedPoints));
    }

    // ---- helpers ----

    private JsonObject user(String userNO) {
        return api.byField("users", "userNO", userNO);
    }

    private JsonObject point(String pointNO) {
        return api.byField("points", "PointNO", pointNO);
    }

    private String captainOf(String pointNO) {
        return Store.str(point(pointNO), "captainUserNO");
    }

    private Set<String> managed(JsonObject user) {
        return Api.pointNOs(api.managedPoints(user));
    }

    /** The members of a point: users whose main post is there, the asking user left out. */
    private List<JsonObject> members(String pointNO, JsonObject asking) {
        return store.rows("users", u -> Store.str(u, "mainPointNO").equals(pointNO) && u != asking);
    }

    private boolean onLeave(String userNO) {
        return api.count("leaves", l -> Store.str(l, "userNO").equals(userNO) && "2".equals(Store.str(l, "Status"))
                && Api.covers(l, 0)) > 0;
    }

    /** Seed rows carry startDay/startAt and endDay/endAt; rows the app adds carry Unix times. */
    private static long time(JsonObject row, String which) {
        String key = which.toLowerCase();
        if (row.has(which + "Time")) {
            return row.get(which + "Time").getAsLong();
        }
        return row.has(key + "Day") ? Api.at(Api.num(row, key + "Day"), Store.str(row, key + "At")) : 0;
    }

    private static List<JsonObject> transferUsers(JsonObject t) {
        List<JsonObject> users = new ArrayList<>();
        t.getAsJsonArray("Users").forEach(u -> users.add(u.getAsJsonObject()));
        return users;
    }

    private JsonObject back(JsonObject t, String userNO) {
        return store.first("transfer_backs", b -> Store.str(b, "MobilizationLogID").equals(Store.str(t, "MobilizationLogID"))
                && Store.str(b, "userNO").equals(userNO));
    }

    /** An accepted temporary transfer not yet over: its persons work at the supported point. */
    private boolean running(JsonObject t) {
        return "2".equals(Store.str(t, "Status")) && "2".equals(Store.str(t, "IsPermanent")) && time(t, "End") > Api.now();
    }

    /** The running transfer that has the user out on support (and not yet called back), or null. */
    private JsonObject deployment(String userNO) {
        return store.first("transfers", t -> running(t) && transferUsers(t).stream()
                .anyMatch(u -> Store.str(u, "UserNO").equals(userNO))
                && (back(t, userNO) == null || time(back(t, userNO), "Back") > Api.now()));
    }

    private boolean involves(JsonObject t, JsonObject user) {
        Set<String> managed = managed(user);
        return Store.str(t, "AddUserNO").equals(Store.str(user, "userNO")) || managed.contains(Store.str(t, "PointNO"))
                || managed.contains(Store.str(t, "SupportPointNO"));
    }

    private JsonObject transferByItem(String itemID, JsonObject user) {
        return store.first("transfers", t -> Store.str(t, "MobilizationLogItemID").equals(itemID) && involves(t, user));
    }

    /** A person as the transfer pages show one: number, name, native place, point. */
    private JsonObject person(String userNO, String pointNO) {
        JsonObject u = user(userNO);
        JsonObject o = new JsonObject();
        o.addProperty("UserNO", userNO);
        o.addProperty("TrueName", Store.str(u, "trueName"));
        o.addProperty("OriginPlace", Store.str(u, "originPlace"));
        o.addProperty("PointNO", pointNO);
        o.addProperty("PointName", Store.str(point(pointNO), "PointName"));
        o.addProperty("RelationStatus", deployment(userNO) == null ? "2" : "1");
        return o;
    }

    private JsonObject transferView(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"MobilizationLogID", "MobilizationLogItemID", "PointNO", "Type"}) {
            o.addProperty(f, Store.str(t, f));
        }
        o.addProperty("PointName", Store.str(point(Store.str(t, "PointNO")), "PointName"));
        o.addProperty("PointType", "");
        o.addProperty("UserCount", Store.str(t, "UserCount"));
        o.addProperty("StartTime", time(t, "Start"));
        o.addProperty("EndTime", time(t, "End"));
        o.addProperty("TrueName", Store.str(user(Store.str(t, "AddUserNO")), "trueName"));
        o.addProperty("InplaceCount", t.getAsJsonArray("Users").size());
        return o;
    }

    private static JsonArray views(List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> view) {
        return Api.array(rows.stream().map(view).collect(Collectors.toList()));
    }

    // ---- personnel transfer ----

    /**
     * PointPerTransferFragment: transfers waiting for the user's persons (the user captains the
     * supporting point) and the accepted ones the user takes part in that still run.
     */
    private Object transferList(Request request, JsonObject user) {
        String userNO = Store.str(user, "userNO");
        JsonObject data = new JsonObject();
        data.add("UnAllocatedList", views(store.rows("transfers", t -> "1".equals(Store.str(t, "Status"))
                && captainOf(Store.str(t, "SupportPointNO")).equals(userNO)), this::transferView));
        data.add("AllocatedList", views(store.rows("transfers", t -> "2".equals(Store.str(t, "Status"))
                && (time(t, "End") == 0 || time(t, "End") > Api.now()) && involves(t, user)), this::transferView));
        return Api.ok(data);
    }

    /** PointPerTransferRecordFragment: the user's transfers starting in the month asked for, newest first. */
    private Object transferHistory(Request request, JsonObject user) {
        int year = Integer.parseInt(request.get("year"));
        int month = Integer.parseInt(request.get("month"));
        List<JsonObject> rows = store.rows("transfers", t -> {
            LocalDate start = Instant.ofEpochSecond(time(t, "Start")).atZone(Api.ZONE).toLocalDate();
            return involves(t, user) && start.getYear() == year && start.getMonthValue() == month;
        });
        rows.sort(Comparator.comparingLong((JsonObject t) -> time(t, "Start")).reversed());
        return Api.ok(views(rows, this::transferView));
    }

    /** Refuses persons who are not members of the point, are on leave or already out on support. */
    private String unavailable(List<String> userNOs, Set<String> points) {
        for (String userNO : userNOs) {
            JsonObject u = user(userNO);
            if (u == null || !points.contains(Store.str(u, "mainPointNO"))) {
                return Store.str(u, "trueName") + "不是可调动驻点的队员";
            }
            if (onLeave(userNO) || deployment(userNO) != null) {
                return Store.str(u, "trueName") + "正在休假或已调配支援，不能调动";
            }
        }
        return null;
    }

    /** LaunchPerTransferCommitFragment: a new transfer to one of the user's points, from another of them. */
    private Object transferAdd(Request request, JsonObject user) {
        JsonObject data = JsonParser.parseString(request.get("data")).getAsJsonObject();
        JsonArray items = data.getAsJsonArray("PointPersonMobilizationLogItemInfos");
        Set<String> managed = managed(user);
        if (!managed.contains(Store.str(data, "PointNO")) || items.size() != 1) {
            return Api.fail("您无权对该驻点发起调动");
        }
        JsonObject item = items.get(0).getAsJsonObject();
        String support = Store.str(item, "PointNO");
        if (!managed.contains(support) || support.equals(Store.str(data, "PointNO"))) {
            return Api.fail("请选择您管理的其他驻点支援");
        }
        List<String> persons = new ArrayList<>();
        item.getAsJsonArray("PointPersonMobilizationLogUserInfos").forEach(p -> persons.add(Store.str(p.getAsJsonObject(), "UserNO")));
        if (Api.num(data, "UserCount") <= 0 || persons.size() > Api.num(data, "UserCount")) {
            return Api.fail("调动人数不正确");
        }
        String refused = unavailable(persons, Set.of(support));
        if (refused != null) {
            return Api.fail(refused);
        }
        JsonObject t = new JsonObject();
        String id = "PM15-" + (store.table("transfers").size() + 1) + "-" + Api.now();
        t.addProperty("MobilizationLogID", id);
        t.addProperty("MobilizationLogItemID", id + "-1");
        for (String f : new String[] {"CompanyNO", "PointNO", "Type", "IsPermanent", "StartTime", "EndTime", "UserCount"}) {
            t.add(f, data.get(f));
        }
        t.addProperty("AddUserNO", Store.str(user, "userNO"));
        t.addProperty("SupportPointNO", support);
        t.add("Users", Api.array(persons.stream().map(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("UserNO", p);
            o.addProperty("PointNO", support);
            return o;
        }).collect(Collectors.toList())));
        t.addProperty("Status", "1");
        store.add("transfers", t);
        return Api.ok(new JsonObject());
    }

    /** LaunchPerTransferCommitFragment (respond mode): a transfer with its supporting point and persons. */
    private Object transferItem(Request request, JsonObject user) {
        JsonObject t = transferByItem(request.get("mobilization_log_item_id"), user);
        if (t == null) {
            return Api.fail("调动不存在");
        }
        JsonObject o = transferView(t);
        o.addProperty("IsPermanent", Store.str(t, "IsPermanent"));
        o.addProperty("UserCount", Api.num(t, "UserCount"));
        JsonObject item = new JsonObject();
        item.addProperty("PointNO", Store.str(t, "SupportPointNO"));
        item.addProperty("PointName", Store.str(point(Store.str(t, "SupportPointNO")), "PointName"));
        item.addProperty("DeployCount", Api.num(t, "UserCount"));
        item.addProperty("InplaceCount", t.getAsJsonArray("Users").size());
        item.add("PointPersonMobilizationLogUserInfos", views(transferUsers(t),
                u -> person(Store.str(u, "UserNO"), Store.str(u, "PointNO"))));
        JsonArray items = new JsonArray();
        items.add(item);
        o.add("PointPersonMobilizationLogItemInfos", items);
        return Api.ok(o);
    }

    /** LaunchPerTransferCommitFragment: the launcher ends a transfer. */
    private Object transferDelete(Request request, JsonObject user) {
        JsonObject t = api.byField("transfers", "MobilizationLogID", request.get("mobilization_log_id"));
        if (t == null || !Store.str(t, "AddUserNO").equals(Store.str(user, "userNO"))) {
            return Api.fail("只有发起人可以终止该调动");
        }
        t.addProperty("Status", "3");
        return Api.ok(new JsonObject());
    }

    /** LaunchPerTransferCommitFragment (respond mode, sent without a token): the persons of a transfer still waiting. */
    private Object transferUserEdit(Request request) {
        JsonObject data = JsonParser.parseString(request.get("data")).getAsJsonObject();
        JsonObject t = api.byField("transfers", "MobilizationLogItemID", Store.str(data, "MobilizationLogItemID"));
        if (t == null || !"1".equals(Store.str(t, "Status"))) {
            return Api.fail("该调动已响应或已结束");
        }
        return setUsers(t, data.getAsJsonArray("PointPersonMobilizationLogUserInfos"), Set.of(Store.str(t, "SupportPointNO")));
    }

    private Object setUsers(JsonObject t, JsonArray persons, Set<String> points) {
        List<String> userNOs = new ArrayList<>();
        persons.forEach(p -> userNOs.add(Store.str(p.getAsJsonObject(), "UserNO")));
        userNOs.removeIf(u -> transferUsers(t).stream().anyMatch(o -> Store.str(o, "UserNO").equals(u)));
        if (persons.size() > Api.num(t, "UserCount")) {
            return Api.fail("人员数量超过需求");
        }
        String refused = unavailable(userNOs, points);
        if (refused != null) {
            return Api.fail(refused);
        }
        JsonArray users = new JsonArray();
        persons.forEach(p -> {
            String userNO = Store.str(p.getAsJsonObject(), "UserNO");
            JsonObject o = new JsonObject();
            o.addProperty("UserNO", userNO);
            o.addProperty("PointNO", Store.str(user(userNO), "mainPointNO"));
            users.add(o);
        });
        t.add("Users", users);
        return Api.ok(new JsonObject());
    }

    /** PointPerTransferResponseFragment: one transfer with the persons sent so far. */
    private Object transferItem2(Request request, JsonObject user) {
        JsonObject t = transferByItem(request.get("mobilization_log_item_id"), user);
        if (t == null) {
            return Api.fail("调动不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("MobilizationLogItemID", Store.str(t, "MobilizationLogItemID"));
        o.addProperty("PointType", 0);
        o.addProperty("Type", Api.num(t, "Type"));
        o.addProperty("PointName", Store.str(point(Store.str(t, "PointNO")), "PointName"));
        o.addProperty("IsPermanent", Api.num(t, "IsPermanent"));
        o.addProperty("DeployCount", Api.num(t, "UserCount"));
        o.addProperty("StartTime", time(t, "Start"));
        o.addProperty("EndTime", time(t, "End"));
        o.add("PersonMobilizationUserList", views(transferUsers(t), u -> person(Store.str(u, "UserNO"), Store.str(u, "PointNO"))));
        return Api.ok(o);
    }

    /**
     * PointPerTransferResponseFragment: the supporting point's captain sends persons of their
     * points; the transfer is then accepted, and on a permanent one the persons' main post moves
     * to the supported point. An empty list clears the persons and leaves it waiting.
     */
    private Object transferRespond(Request request, JsonObject user) {
        JsonObject data = JsonParser.parseString(request.get("data")).getAsJsonObject();
        JsonObject t = api.byField("transfers", "MobilizationLogItemID", Store.str(data, "MobilizationLogItemID"));
        if (t == null || !captainOf(Store.str(t, "SupportPointNO")).equals(Store.str(user, "userNO"))) {
            return Api.fail("只有支援驻点的队长可以响应该调动");
        }
        if (!"1".equals(Store.str(t, "Status"))) {
            return Api.fail("该调动已响应或已结束");
        }
        JsonArray persons = data.getAsJsonArray("PersonMobilizationUserList");
        Set<String> points = store.rows("points", p -> Store.str(p, "captainUserNO").equals(Store.str(user, "userNO")))
                .stream().map(p -> Store.str(p, "PointNO")).collect(Collectors.toSet());
        JsonObject answer = (JsonObject) setUsers(t, persons, points);
        if (Api.num(answer, "success") == 1 && persons.size() > 0) {
            t.addProperty("Status", "2");
            if ("1".equals(Store.str(t, "IsPermanent"))) {
                transferUsers(t).forEach(u -> user(Store.str(u, "UserNO")).addProperty("mainPointNO", Store.str(t, "PointNO")));
            }
        }
        return answer;
    }

    /** SelectPersonFragment: a point's members at work and on leave. */
    private Object pointUsers3(Request request, JsonObject user) {
        String pointNO = request.get("point_no");
        if (!managed(user).contains(pointNO)) {
            return Api.fail("您无权查看该驻点的人员");
        }
        JsonObject data = new JsonObject();
        List<JsonObject> members = members(pointNO, user);
        data.add("UserInfoZhu", views(members.stream().filter(u -> !onLeave(Store.str(u, "userNO"))).collect(Collectors.toList()),
                u -> person(Store.str(u, "userNO"), pointNO)));
        data.add("UserInfoZhu_Leave", views(members.stream().filter(u -> onLeave(Store.str(u, "userNO"))).collect(Collectors.toList()),
                u -> person(Store.str(u, "userNO"), pointNO)));
        return Api.ok(data);
    }

    /**
     * SelCaptainPerFragment: the members of the points the user captains, by point, in three
     * groups: free to send, on leave, out on support; filtered by name and leaving out user_nos_not.
     */
    private Object pointUsers4(Request request, JsonObject user) {
        List<String> not = List.of(request.get("user_nos_not").split(","));
        List<JsonObject> points = store.rows("points", p -> Store.str(p, "captainUserNO").equals(Store.str(user, "userNO")));
        JsonObject data = new JsonObject();
        String[] groups = {"PointListWork", "PointListLeave", "PointListNotWork"};
        for (int g = 0; g < groups.length; g++) {
            final int group = g;
            JsonArray list = new JsonArray();
            for (JsonObject p : points) {
                String pointNO = Store.str(p, "PointNO");
                JsonArray users = views(members(pointNO, user).stream().filter(u -> {
                    String userNO = Store.str(u, "userNO");
                    int in = onLeave(userNO) ? 1 : deployment(userNO) != null ? 2 : 0;
                    return in == group && !not.contains(userNO) && Store.str(u, "trueName").contains(request.get("true_name"));
                }).collect(Collectors.toList()), u -> person(Store.str(u, "userNO"), pointNO));
                if (users.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("PointNO", pointNO);
                    o.addProperty("PointName", Store.str(p, "PointName"));
                    o.add("UserList", users);
                    list.add(o);
                }
            }
            data.add(groups[g], list);
        }
        return Api.ok(data);
    }

    // ---- team situation ----

    private JsonObject teamMember(JsonObject u, String pointNO) {
        String userNO = Store.str(u, "userNO");
        JsonObject o = person(userNO, pointNO);
        JsonObject today = store.first("schedules", s -> Store.str(s, "userNO").equals(userNO) && Api.num(s, "day") == 0);
        o.addProperty("WorkStatus", onLeave(userNO) ? "2" : today != null ? "1" : "9");
        o.addProperty("PostType", Store.str(u, "companyNO").equals(Store.str(point(pointNO), "CompanyNO")) ? "1" : "2");
        o.addProperty("ScheduleID", Store.str(today, "ScheduleID"));
        return o;
    }

    private JsonObject pointGroup(JsonObject p, JsonArray users) {
        JsonObject o = new JsonObject();
        o.addProperty("PointNO", Store.str(p, "PointNO"));
        o.addProperty("PointName", Store.str(p, "PointName"));
        o.add("UserList", users);
        return o;
    }

    /** TeamSituationActivity: the members of each point the user manages, with today's state. */
    private Object teamMembers(Request request, JsonObject user) {
        return Api.ok(views(api.managedPoints(user), p -> pointGroup(p, views(members(Store.str(p, "PointNO"), user),
                u -> teamMember(u, Store.str(p, "PointNO"))))));
    }

    /** The persons a running transfer has brought to the point, each with their transfer. */
    private List<JsonObject[]> supporters(String pointNO) {
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject t : store.rows("transfers", t -> running(t) && Store.str(t, "PointNO").equals(pointNO))) {
            transferUsers(t).forEach(u -> found.add(new JsonObject[] {t, u}));
        }
        return found;
    }

    /** TeamSituationActivity: the support staff at each point the user manages, with their times. */
    private Object teamSupport(Request request, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject p : api.managedPoints(user)) {
            JsonArray users = new JsonArray();
            for (JsonObject[] s : supporters(Store.str(p, "PointNO"))) {
                JsonObject o = teamMember(user(Store.str(s[1], "UserNO")), Store.str(s[1], "PointNO"));
                o.addProperty("MobilizationStartTime", time(s[0], "Start"));
                o.addProperty("MobilizationEndTime", time(s[0], "End"));
                JsonObject back = back(s[0], Store.str(s[1], "UserNO"));
                o.addProperty("BackTime", back == null ? 0 : time(back, "Back"));
                users.add(o);
            }
            if (users.size() > 0) {
                list.add(pointGroup(p, users));
            }
        }
        return Api.ok(list);
    }

    /**
     * RanksPointPerInfoActivity: a point's members, those with classes there this fortnight whose
     * main post is elsewhere, and its support staff (status 1 once called back early).
     */
    private Object pointUsers2(Request request, JsonObject user) {
        String pointNO = request.get("point_no");
        if (!managed(user).contains(pointNO)) {
            return Api.fail("您无权查看该驻点的人员");
        }
        List<JsonObject[]> supporters = supporters(pointNO);
        Set<String> diao = supporters.stream().map(s -> Store.str(s[1], "UserNO")).collect(Collectors.toSet());
        Set<String> jian = store.rows("schedules", s -> Math.abs(Api.num(s, "day")) <= 7
                && Store.str(api.pointOf(s), "PointNO").equals(pointNO)).stream().map(s -> Store.str(s, "userNO"))
                .filter(u -> !diao.contains(u) && !Store.str(user(u), "mainPointNO").equals(pointNO))
                .collect(Collectors.toSet());
        JsonObject data = new JsonObject();
        data.add("UserInfoZhu", views(members(pointNO, user), u -> person(Store.str(u, "userNO"), pointNO)));
        data.add("UserInfoJian", views(store.rows("users", u -> jian.contains(Store.str(u, "userNO"))),
                u -> person(Store.str(u, "userNO"), Store.str(u, "mainPointNO"))));
        data.add("UserInfoDiao", views(supporters.stream().map(s -> {
            JsonObject o = person(Store.str(s[1], "UserNO"), Store.str(s[1], "PointNO"));
            o.addProperty("RelationStatus", back(s[0], Store.str(s[1], "UserNO")) == null ? "2" : "1");
            return o;
        }).collect(Collectors.toList()), o -> o));
        return Api.ok(data);
    }

    /** TeamSituationActivity, RanksPointPerInfoActivity: calls support staff at the user's point back early. */
    private Object advanceBack(Request request, JsonObject user) {
        String userNO = request.get("user_no");
        JsonObject t = store.first("transfers", r -> running(r) && managed(user).contains(Store.str(r, "PointNO"))
                && transferUsers(r).stream().anyMatch(u -> Store.str(u, "UserNO").equals(userNO)));
        if (t == null) {
            return Api.fail("该人员不在您的驻点支援");
        }
        if (back(t, userNO) != null) {
            return Api.fail("已申请提前调回");
        }
        long backTime = Long.parseLong(request.get("time"));
        if (backTime < Api.now() - 60 || backTime > time(t, "End")) {
            return Api.fail("提前调回时间须在现在与调动结束时间之间");
        }
        JsonObject b = new JsonObject();
        b.addProperty("MobilizationLogID", Store.str(t, "MobilizationLogID"));
        b.addProperty("userNO", userNO);
        b.addProperty("BackTime", backTime);
        b.addProperty("memo", request.get("memo"));
        b.addProperty("addUserNO", Store.str(user, "userNO"));
        store.add("transfer_backs", b);
        return Api.ok(new JsonObject());
    }

    /** PersonInfoActivity: a member's profile (birth date, age and sex read from the ID card number), certificates and experience. */
    private Object personInfo(Request request, JsonObject user) {
        JsonObject u = user(request.get("userNo"));
        if (u == null || !managed(user).contains(Store.str(u, "mainPointNO")) && u != user) {
            return Api.fail("您无权查看该人员信息");
        }
        String userNO = Store.str(u, "userNO");
        JsonObject o = new JsonObject();
        for (String f : new String[] {"trueName", "cardID", "originPlace", "photo", "tel", "education", "politics",
                "laborRelationsName", "post", "level", "cardCollection", "photoCollection"}) {
            o.addProperty(f, Store.str(u, f));
        }
        String card = Store.str(u, "cardID");
        if (card.length() == 18) {
            LocalDate birth = LocalDate.of(Integer.parseInt(card.substring(6, 10)), Integer.parseInt(card.substring(10, 12)),
                    Integer.parseInt(card.substring(12, 14)));
            o.addProperty("birthDate", birth.toString().substring(0, 7).replace('-', '/'));
            o.addProperty("age", java.time.Period.between(birth, LocalDate.now(Api.ZONE)).getYears());
            o.addProperty("sex", (card.charAt(16) - '0') % 2 == 1 ? 1 : 2);
        }
        o.addProperty("pointName", Store.str(point(Store.str(u, "mainPointNO")), "PointName"));
        o.addProperty("entryTime", u.has("entryDay") ? Api.at(Api.num(u, "entryDay"), "09:00") : 0);
        o.addProperty("isMarriage", Api.num(u, "isMarriage"));
        o.add("userCertificateInfos", views(api.mine("user_certificates", u), c -> {
            JsonObject x = new JsonObject();
            x.addProperty("certificateName", Store.str(api.byField("certificate_types", "TypeID", Store.str(c, "TypeID")), "TypeName"));
            x.addProperty("grade", Store.str(c, "Grade"));
            x.addProperty("certificateNO", Store.str(c, "CertificateNO"));
            x.add("picList", c.has("PicList") ? c.get("PicList") : new JsonArray());
            return x;
        }));
        o.add("userExperienceList", views(api.mine("user_experiences", u), e -> {
            JsonObject x = Api.view(e, "userNO", "startDay", "endDay");
            x.addProperty("startTime", Api.at(Api.num(e, "startDay"), "00:00"));
            x.addProperty("endTime", Api.at(Api.num(e, "endDay"), "00:00"));
            return x;
        }));
        return Api.ok(o);
    }

    // ---- main post change ----

    /** PostMainChangeActivity: GET lists the user's points with their members (by name); PUT moves a member's main post. */
    private Object postMain(Request request, JsonObject user) {
        if ("PUT".equals(request.method)) {
            return postMainChange(request, user);
        }
        String like = request.get("trueNameLike");
        JsonArray list = new JsonArray();
        for (JsonObject p : api.managedPoints(user)) {
            JsonArray users = views(members(Store.str(p, "PointNO"), user).stream()
                    .filter(u -> Store.str(u, "trueName").contains(like)).collect(Collectors.toList()), u -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("userNO", Store.str(u, "userNO"));
                        o.addProperty("trueName", Store.str(u, "trueName"));
                        o.addProperty("originPlace", Store.str(u, "originPlace"));
                        return o;
                    });
            if (like.isEmpty() || users.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("pointNO", Store.str(p, "PointNO"));
                o.addProperty("pointName", Store.str(p, "PointName"));
                o.add("users", users);
                list.add(o);
            }
        }
        return Api.ok(list);
    }

    private Object postMainChange(Request request, JsonObject user) {
        JsonObject u = user(request.get("userNo"));
        String target = request.get("targetPointNo");
        if (u == null || !Store.str(u, "mainPointNO").equals(request.get("oldPointNo"))
                || !managed(user).contains(request.get("oldPointNo"))) {
            return Api.fail("该队员已不在原主岗驻点");
        }
        if (!managed(user).contains(target) || target.equals(request.get("oldPointNo"))) {
            return Api.fail("请选择您管理的其他驻点");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userNO", Store.str(u, "userNO"));
        r.addProperty("trueName", Store.str(u, "trueName"));
        r.addProperty("oldPointNO", request.get("oldPointNo"));
        r.addProperty("targetPointNO", target);
        r.addProperty("AddTime", Api.now());
        r.addProperty("addUserNO", Store.str(user, "userNO"));
        store.add("post_main_changes", r);
        u.addProperty("mainPointNO", target);
        return Api.ok(new JsonObject());
    }

    /** PostMainChangeActivity: the points the user manages (by name) that a member may move to. */
    private Object postMainPoints(Request request, JsonObject user) {
        return Api.ok(views(api.managedPoints(user).stream().filter(p -> Store.str(p, "PointName").contains(request.get("pointNameLike")))
                .collect(Collectors.toList()), p -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("pointNO", Store.str(p, "PointNO"));
                    o.addProperty("pointName", Store.str(p, "PointName"));
                    return o;
                }));
    }

    /** PostMainChangeRecordActivity: the user's main post changes between startTime and endTime, newest first. */
    private Object postMainHistory(Request request, JsonObject user) {
        long from = Long.parseLong(request.get("startTime"));
        long to = Long.parseLong(request.get("endTime"));
        List<JsonObject> rows = store.rows("post_main_changes", r -> Store.str(r, "addUserNO").equals(Store.str(user, "userNO"))
                && time(r, "Add") >= from && time(r, "Add") <= to);
        rows.sort(Comparator.comparingLong((JsonObject r) -> time(r, "Add")).reversed());
        return Api.ok(views(rows, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("trueName", Store.str(r, "trueName"));
            o.addProperty("oldPointName", Store.str(point(Store.str(r, "oldPointNO")), "PointName"));
            o.addProperty("targetPointName", Store.str(point(Store.str(r, "targetPointNO")), "PointName"));
            o.addProperty("addTime", time(r, "Add"));
            return o;
        }));
    }

    // ---- manage tab ----

    /** SoonRemovePointActivity: the user's points marked for removal, with the planned date. */
    private Object soonRemovedPoints(Request request, JsonObject user) {
        return Api.ok(views(api.managedPoints(user).stream().filter(p -> "1".equals(Store.str(p, "Deleting")))
                .collect(Collectors.toList()), p -> {
                    JsonObject removal = api.byField("point_removals", "PointNO", Store.str(p, "PointNO"));
                    JsonObject o = new JsonObject();
                    o.addProperty("PointNO", Store.str(p, "PointNO"));
                    o.addProperty("PointName", Store.str(p, "PointName"));
                    o.addProperty("PostEndTime", removal == null ? 0 : Api.at(Api.num(removal, "endDay"), "00:00"));
                    return o;
                }));
    }
}
