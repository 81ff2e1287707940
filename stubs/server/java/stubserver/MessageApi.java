/*
 * The stub server's endpoints for messages, notices and their comments, complaints (stubs/server), registered by Api.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Registers ten handlers on the given Api, each wrapped in api.authed, and each reads request
 * fields, looks up or adds rows in api.store tables and answers with Api.ok or Api.fail. The
 * handlers cover reminders (push_logs, with pending leaves counted for the auditor), notices
 * (notice_reads, notice_memos) and complaints. A row's time is its stored AddTime if it has one,
 * else its seeded day offset and HH:mm through Api.at, and lists sort newest first by it. page()
 * slices a list using a 1-based page and a limit that defaults to 10 (page 2, limit 10 gives items
 * 10 to 19, or an empty list past the end). A notice is reachable only through companyNotice,
 * which requires Status "1" and the user's companyNO among its comma-separated CompanyNOs. A new
 * complaint gets ID "C" plus the table size plus one and starts with a single status-1 log, whose
 * last entry complaintList reports as the complaint's status.
 */
final class MessageApi {

    private final Api api;

    MessageApi(Api api) {
        this.api = api;
        api.route("/API/PushLogList.aspx", api.authed(this::pushLogCounts));
        api.route("/API/PushLogList_PushHistory.aspx", api.authed(this::pushLogList));
        api.route("/API/PushLogList_EditBack.aspx", api.authed(this::pushLogEditBack));
        api.route("/API/NoticeList.aspx", api.authed(this::noticeList));
        api.route("/API/NoticeContent.aspx", api.authed(this::noticeContent));
        api.route("/API/NoticeFeedbackAdd.aspx", api.authed(this::noticeFeedbackAdd));
        api.route("/API/NoticeMemoList.aspx", api.authed(this::noticeMemoList));
        api.route("/API/ComplaintList.aspx", api.authed(this::complaintList));
        api.route("/API/ComplaintItem.aspx", api.authed(this::complaintItem));
        api.route("/API/ComplaintAdd.aspx", api.authed(this::complaintAdd));
    }

    /** Unix seconds of a row: AddTime when the server stored it, else its seeded day offset and HH:mm. */
    static long time(JsonObject row) {
        return row.has("AddTime") ? row.get("AddTime").getAsLong() : Api.at(Api.num(row, "day"), Store.str(row, "time"));
    }

    static int number(Request request, String field, int otherwise) {
        return request.get(field).matches("\\d+") ? Integer.parseInt(request.get(field)) : otherwise;
    }

    /** One page (page from 1) of a list. */
    static <T> List<T> page(List<T> items, Request request) {
        int limit = Math.max(1, number(request, "limit", 10));
        int from = (Math.max(1, number(request, "page", 1)) - 1) * limit;
        return from >= items.size() ? List.of() : items.subList(from, Math.min(items.size(), from + limit));
    }

    String trueName(String userNO) {
        return Store.str(api.byField("users", "userNO", userNO), "trueName");
    }

    // ---- message center: reminders pushed to a captain (userNO) about a member's class (table push_logs) ----

    /** MessageCenterActivity: leaves waiting for the user's approval and unanswered reminders by kind. */
    private Object pushLogCounts(Request request, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("LeaveCount", api.count("leaves", l -> "1".equals(Store.str(l, "Status"))
                && Store.str(l, "auditorUserNO").equals(Store.str(user, "userNO"))));
        for (String type : Arrays.asList("2", "3", "4", "5")) {
            data.addProperty("PushLogCount" + type, api.mine("push_logs", user).stream()
                    .filter(p -> type.equals(Store.str(p, "PushType")) && Store.str(p, "FeedBack").isEmpty()).count());
        }
        return Api.ok(data);
    }

    /**
     * MessageListActivity (type 1: not answered yet) and MessageRecordListActivity (type 2:
     * answered): the user's reminders of push_type in the month year/month, newest first.
     */
    private Object pushLogList(Request request, JsonObject user) {
        if (!request.get("type").matches("[12]")) {
            return Api.fail("参数错误");
        }
        boolean answered = "2".equals(request.get("type"));
        String month = request.get("year") + "-" + request.get("month");
        return Api.ok(Api.array(api.mine("push_logs", user).stream()
                .filter(p -> Store.str(p, "PushType").equals(request.get("push_type"))
                        && Store.str(p, "FeedBack").isEmpty() != answered
                        && Api.format(time(p), "yyyy-M").equals(month))
                .sorted(Comparator.comparingLong(MessageApi::time).reversed())
                .map(p -> {
                    JsonObject post = api.byField("posts", "PostNO", Store.str(p, "PostNO"));
                    JsonObject o = new JsonObject();
                    for (String f : Arrays.asList("Number", "PushType", "PostClassName", "FeedBack")) {
                        o.addProperty(f, Store.str(p, f));
                    }
                    o.addProperty("PointName", Store.str(api.byField("points", "PointNO", Store.str(post, "PointNO")), "PointName"));
                    o.addProperty("PostName", Store.str(post, "PostName"));
                    o.addProperty("TrueName", trueName(Store.str(p, "memberUserNO")));
                    o.addProperty("Time", time(p));
                    o.addProperty("WorkTime", Store.str(p, "start") + "-" + Store.str(p, "end"));
                    o.addProperty("ScheduleStartTime", Api.at(Api.num(p, "day"), Store.str(p, "start")));
                    return o;
                }).collect(Collectors.toList())));
    }

    /** MessageRemarkActivity: the user's reason (feed_back) for one of their unanswered reminders. */
    private Object pushLogEditBack(Request request, JsonObject user) {
        JsonObject log = api.mine("push_logs", user).stream()
                .filter(p -> Store.str(p, "Number").equals(request.get("number"))).findFirst().orElse(null);
        if (log == null) {
            return Api.fail("该提醒不存在");
        }
        if (!Store.str(log, "FeedBack").isEmpty()) {
            return Api.fail("该提醒已填写过原因");
        }
        if (request.get("feed_back").trim().isEmpty()) {
            return Api.fail("请填写原因");
        }
        log.addProperty("FeedBack", request.get("feed_back").trim());
        log.addProperty("FeedBackTime", Api.now());
        return Api.ok(new JsonObject());
    }

    // ---- notices (tables notices, notice_reads, notice_memos) ----

    JsonObject companyNotice(String id, JsonObject user) {
        return api.store.first("notices", n -> Store.str(n, "ID").equals(id) && "1".equals(Store.str(n, "Status"))
                && Arrays.asList(Store.str(n, "CompanyNOs").split(",")).contains(Store.str(user, "companyNO")));
    }

    List<JsonObject> memos(String noticeID) {
        List<JsonObject> memos = api.store.rows("notice_memos", m -> Store.str(m, "noticeID").equals(noticeID));
        memos.sort(Comparator.comparingLong(MessageApi::time).reversed());
        return memos;
    }

    /**
     * AnnouncementActivity and ScreenAnnouncementActivity: the company's notices starting between
     * start_time and end_time, newest first, one page, with the total.
     */
    private Object noticeList(Request request, JsonObject user) {
        long from = request.get("start_time").matches("\\d+") ? Long.parseLong(request.get("start_time")) : 0;
        long to = request.get("end_time").matches("\\d+") ? Long.parseLong(request.get("end_time")) : Api.now();
        List<JsonObject> notices = api.store.rows("notices", n -> companyNotice(Store.str(n, "ID"), user) != null
                && Api.at(Api.num(n, "startDay"), "00:00") >= from && Api.at(Api.num(n, "startDay"), "00:00") <= to);
        notices.sort(Comparator.comparingInt((JsonObject n) -> Api.num(n, "startDay")).reversed());
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", notices.size());
        data.add("NoticeList", Api.array(page(notices, request).stream()
                .map(n -> api.noticeView(n, user)).collect(Collectors.toList())));
        return Api.ok(data);
    }

    /** AnnouncementDetailActivityWithNewCommitMemo: one notice with its comment count; it is read from now on. */
    private Object noticeContent(Request request, JsonObject user) {
        JsonObject notice = companyNotice(request.get("notice_id"), user);
        if (notice == null) {
            return Api.fail("公告不存在");
        }
        if (!api.isRead(notice, user)) {
            JsonObject read = new JsonObject();
            read.addProperty("userNO", Store.str(user, "userNO"));
            read.addProperty("noticeID", Store.str(notice, "ID"));
            api.store.add("notice_reads", read);
        }
        JsonObject data = api.noticeView(notice, user);
        data.addProperty("MemoCount", String.valueOf(memos(Store.str(notice, "ID")).size()));
        data.addProperty("IsOver", Api.now() > Api.at(Api.num(notice, "endDay"), "23:59") ? "1" : "0");
        // No questionnaire is kept with the seeded notices: nothing is left to answer.
        data.addProperty("QuestionOver", "1");
        data.add("NoticeQuestionList", new JsonArray());
        return Api.ok(data);
    }

    /** AnnouncementDetailActivityWithNewCommitMemo: the user's comment (memo) on a notice that takes comments. */
    private Object noticeFeedbackAdd(Request request, JsonObject user) {
        JsonObject notice = companyNotice(request.get("notice_id"), user);
        if (notice == null) {
            return Api.fail("公告不存在");
        }
        if (!"1".equals(Store.str(notice, "HasMemo"))) {
            return Api.fail("该公告不接受留言");
        }
        if (Api.now() > Api.at(Api.num(notice, "endDay"), "23:59")) {
            return Api.fail("该公告已过期");
        }
        if (request.get("memo").trim().isEmpty()) {
            return Api.fail("请输入留言内容");
        }
        JsonObject memo = new JsonObject();
        memo.addProperty("noticeID", Store.str(notice, "ID"));
        memo.addProperty("userNO", Store.str(user, "userNO"));
        memo.addProperty("Memo", request.get("memo").trim());
        memo.addProperty("AddTime", Api.now());
        api.store.add("notice_memos", memo);
        return Api.ok(new JsonObject());
    }

    /** CommentNoticePageActivity: one page of a notice's comments, newest first, with their count. */
    private Object noticeMemoList(Request request, JsonObject user) {
        JsonObject notice = companyNotice(request.get("notice_id"), user);
        if (notice == null) {
            return Api.fail("公告不存在");
        }
        List<JsonObject> memos = memos(Store.str(notice, "ID"));
        JsonObject data = new JsonObject();
        data.addProperty("Count", memos.size());
        data.add("NoticeFeedbackList", Api.array(page(memos, request).stream().map(m -> {
            JsonObject o = new JsonObject();
            o.addProperty("Memo", Store.str(m, "Memo"));
            o.addProperty("AddTime", time(m));
            o.addProperty("Realname", trueName(Store.str(m, "userNO")));
            return o;
        }).collect(Collectors.toList())));
        return Api.ok(data);
    }

    // ---- complaints (table complaints, each with its Pics and its status Logs) ----

    JsonObject ownComplaint(String id, JsonObject user) {
        return api.mine("complaints", user).stream().filter(c -> Store.str(c, "ID").equals(id)).findFirst().orElse(null);
    }

    static JsonArray logs(JsonObject complaint) {
        return complaint.getAsJsonArray("Logs");
    }

    /** ComplaintUserActivity: one page of the user's complaints, newest first, each with its latest status. */
    private Object complaintList(Request request, JsonObject user) {
        List<JsonObject> complaints = api.mine("complaints", user);
        complaints.sort(Comparator.comparingLong(MessageApi::time).reversed());
        return Api.ok(Api.array(page(complaints, request).stream().map(c -> {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.str(c, "ID"));
            o.addProperty("Status", Store.str(logs(c).get(logs(c).size() - 1).getAsJsonObject(), "Status"));
            o.addProperty("Memo", Store.str(c, "Memo"));
            o.addProperty("AddTime", time(c));
            return o;
        }).collect(Collectors.toList())));
    }

    /** ComplaintInfoActivity: one of the user's complaints with its pictures' URLs and its status log. */
    private Object complaintItem(Request request, JsonObject user) {
        JsonObject c = ownComplaint(request.get("id"), user);
        if (c == null) {
            return Api.fail("投诉不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("Memo", Store.str(c, "Memo"));
        JsonArray pics = new JsonArray();
        c.getAsJsonArray("Pics").forEach(url -> {
            JsonObject pic = new JsonObject();
            pic.add("Url", url);
            pics.add(pic);
        });
        data.add("PicList", pics);
        JsonArray logs = new JsonArray();
        logs(c).forEach(l -> {
            JsonObject o = new JsonObject();
            o.addProperty("Status", Store.str(l.getAsJsonObject(), "Status"));
            o.addProperty("Memo", Store.str(l.getAsJsonObject(), "Memo"));
            o.addProperty("AddTime", time(l.getAsJsonObject()));
            logs.add(o);
        });
        data.add("ComplaintLogList", logs);
        return Api.ok(data);
    }

    /**
     * ComplaintAddActivity: a new complaint (id 0) with its text and the pictures sent as file
     * parts, kept by the server and served back by URL.
     */
    private Object complaintAdd(Request request, JsonObject user) {
        if (!"0".equals(request.get("id"))) {
            return Api.fail("投诉已提交，不能修改");
        }
        if (request.get("memo").trim().isEmpty()) {
            return Api.fail("请输入投诉内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("ID", "C" + (api.store.table("complaints").size() + 1));
        c.addProperty("userNO", Store.str(user, "userNO"));
        c.addProperty("Memo", request.get("memo"));
        c.addProperty("AddTime", Api.now());
        JsonArray pics = new JsonArray();
        for (String file : request.files.keySet()) {
            pics.add(request.get(file));
        }
        c.add("Pics", pics);
        JsonObject log = new JsonObject();
        log.addProperty("Status", "1");
        log.addProperty("Memo", "");
        log.addProperty("AddTime", Api.now());
        JsonArray logs = new JsonArray();
        logs.add(log);
        c.add("Logs", logs);
        api.store.add("complaints", c);
        return Api.ok(new JsonObject());
    }
}
