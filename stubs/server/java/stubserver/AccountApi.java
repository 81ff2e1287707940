/*
 * The stub server's endpoints for the account: login branches, password and phone, update, push, background uploads, app notice (stubs/server), registered by Api.
 *
 * Verification codes: one per phone (table verification_codes: tel, type, code), a new request
 * replacing the phone's old code; the SMS that would carry it is printed on the server's console.
 * A code is used up when it is checked.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Api api;

    AccountApi(Api api) {
        this.api = api;
        api.route("/rel/api/verificationCode", this::sendCode);
        api.route("/rel/api/verificationCode/CheckCode", this::checkCode);
        api.route("/rel/api/useraccount/EditTel", api.authed(this::editTel));
        api.route("/rel/api/useraccount/EditPwd", api.authed(this::editPwd));
        api.route("/rel/api/useraccount/UpdatePwd", api.authed(this::updatePwd));
        api.route("/API/VerificationCodeSend.aspx", api.authed(this::codeSend));
        api.route("/API/EditUserAccountTel.aspx", api.authed(this::editUserAccountTel));
        api.route("/API/Rese.aspx", this::rese);
        api.route("/API/ReseSuccess.aspx", request -> page("提交成功", "<p>问卷已提交，感谢您的参与！</p>"));
        api.route("/API/ReseFail.aspx", request -> page("提交失败", "<p>调查提交失败，请重新提交！</p>"));
    }

    // ---- verification codes ----

    private JsonObject userByTel(String tel) {
        return api.byField("users", "tel", tel);
    }

    /** Makes the phone's code (replacing an earlier one) and "sends" it: prints it on the console. */
    private Object issueCode(String tel, String type) {
        if (!tel.matches("1\\d{10}")) {
            return Api.fail("手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        api.store.remove("verification_codes", c -> Store.str(c, "tel").equals(tel));
        JsonObject row = new JsonObject();
        row.addProperty("tel", tel);
        row.addProperty("type", type);
        row.addProperty("code", code);
        api.store.add("verification_codes", row);
        System.out.println("stub server: verification code for " + tel + ": " + code);
        return Api.ok(new JsonObject());
    }

    /** Uses up the phone's code when it matches the code and type of the request; false otherwise. */
    private boolean takeCode(String tel, String type, String code) {
        return !code.isEmpty() && api.store.remove("verification_codes", c -> Store.str(c, "tel").equals(tel)
                && Store.str(c, "type").equals(type) && Store.str(c, "code").equals(code));
    }


    /**
     * VerifyMobileActivity, VerifyMobileChangeMobilePhoneActivity: type 1 (forgotten password) to a
     * registered phone; type 3 (with the token: the phone to verify at login) to any phone; type 5
     * (with the token: login from a new device) to the user's own phone.
     */
    private Object sendCode(Request request) {
        String tel = request.get("tel");
        String type = request.get("type");
        if ("1".equals(type)) {
            return userByTel(tel) == null ? Api.fail("该手机号未注册") : issueCode(tel, type);
        }
        JsonObject user = api.store.user(request.get("token"));
        if (user == null) {
            return Api.expired();
        }
        if ("3".equals(type)) {
            return issueCode(tel, type);
        }
        if ("5".equals(type)) {
            return tel.equals(Store.str(user, "tel")) ? issueCode(tel, type) : Api.fail("手机号与账号不符");
        }
        return Api.fail("验证码类型错误");
    }

    /** A new device binding for the user: the sign code its next logins send. */
    private JsonObject newSignCode(JsonObject user) {
        String signCode = Long.toHexString(RANDOM.nextLong()).toUpperCase(Locale.ROOT);
        user.addProperty("signCode", signCode);
        JsonObject data = new JsonObject();
        data.addProperty("signCode", signCode);
        return data;
    }

    /**
     * VerifyMobileActivity (type 1): a right code hands out a token for the phone's user, for
     * EditPwd. VerifyMobileChangeMobilePhoneActivity (type 5): a right code binds this device.
     */
    private Object checkCode(Request request) {
        String tel = request.get("tel");
        JsonObject user = userByTel(tel);
        if (user == null || !takeCode(tel, request.get("type"), request.get("code"))) {
            return Api.fail("验证码错误");
        }
        if ("5".equals(request.get("type"))) {
            return Api.ok(newSignCode(user));
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", api.store.login(user));
        return Api.ok(data);
    }

    /**
     * Moves the user's login to the verified phone; null when done. A phone another user logs in
     * with answers success "5" with that user's name (the screens show "该手机号已被 … 绑定").
     */
    private Object changeTel(Request request, JsonObject user) {
        String tel = request.get("tel");
        if (!takeCode(tel, "3", request.get("code"))) {
            return Api.fail("验证码错误");
        }
        JsonObject owner = userByTel(tel);
        if (owner != null && owner != user) {
            JsonObject answer = Api.fail(Store.str(owner, "trueName"));
            answer.addProperty("success", "5");
            return answer;
        }
        user.addProperty("tel", tel);
        user.addProperty("checkTel", "1");
        user.remove("telDeadlineDay");
        return null;
    }

    /** VerifyMobileActivity at login: the verified phone becomes the login, and this device is bound. */
    private Object editTel(Request request, JsonObject user) {
        Object refused = changeTel(request, user);
        return refused != null ? refused : Api.ok(newSignCode(user));
    }

    /** ForgetPwdActivity: the new password's hash (upper-case MD5) replaces the stored one. */
    private Object editPwd(Request request, JsonObject user) {
        if (!request.get("pwd").matches("[0-9A-Fa-f]{32}")) {
            return Api.fail("密码格式错误");
        }
        user.addProperty("pwdMd5", request.get("pwd").toUpperCase(Locale.ROOT));
        user.addProperty("firstLogin", "2");
        return Api.ok(new JsonObject());
    }

    /** ChangePasswordActivity: the old password's hash must match before the new one is stored. */
    private Object updatePwd(Request request, JsonObject user) {
        if (!Store.str(user, "pwdMd5").equalsIgnoreCase(request.get("oldPwd"))) {
            return Api.fail("原密码错误");
        }
        return editPwd(request, user);
    }

    /** ChangePhoneNumActivity, InputMobileDialogFragment: a code to the new phone. */
    private Object codeSend(Request request, JsonObject user) {
        String tel = request.get("tel");
        if (tel.equals(Store.str(user, "tel"))) {
            return Api.fail("新手机号与当前手机号相同");
        }
        return issueCode(tel, request.get("type"));
    }

    /** ChangePhoneNumActivity, InputMobileDialogFragment: the login moves to the verified phone. */
    private Object editUserAccountTel(Request request, JsonObject user) {
        Object refused = changeTel(request, user);
        return refused != null ? refused : Api.ok(new JsonObject());
    }

    // ---- questionnaires (AppNoticeActivity's web page) ----

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String redirect(String path) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url="
                + "https://attendance.example" + path + "\"></head><body></body></html>";
    }

    /**
     * AppNoticeActivity: GET shows the questionnaire rese_id to user_no (one radio group a
     * question); the page posts back here, and a full set of answers is stored and leads to
     * ReseSuccess.aspx, a missing answer to ReseFail.aspx.
     */
    private Object rese(Request request) {
        JsonObject user = api.byField("users", "userNO", request.get("user_no"));
        JsonObject rese = api.byField("reses", "ID", request.get("rese_id"));
        if (user == null || rese == null || !Store.str(rese, "CompanyNO").equals(Store.str(user, "companyNO"))) {
            return page("公告", "<p>问卷不存在</p>");
        }
        JsonArray questions = rese.getAsJsonArray("Questions");
        if ("POST".equals(request.method)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("ReseID", Store.str(rese, "ID"));
            answer.addProperty("userNO", Store.str(user, "userNO"));
            for (JsonElement q : questions) {
                String id = Store.str(q.getAsJsonObject(), "ID");
                if (request.get(id).isEmpty()) {
                    return redirect("/API/ReseFail.aspx");
                }
                answer.addProperty(id, request.get(id));
            }
            api.store.remove("rese_answers", a -> Store.str(a, "ReseID").equals(Store.str(rese, "ID"))
                    && Store.str(a, "userNO").equals(Store.str(user, "userNO")));
            api.store.add("rese_answers", answer);
            return redirect("/API/ReseSuccess.aspx");
        }
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/API/Rese.aspx?user_no=")
                .append(Store.str(user, "userNO")).append("&rese_id=").append(Store.str(rese, "ID")).append("\">");
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            form.append("<p>").append(Store.str(q, "Text")).append("</p>");
            for (JsonElement option : q.getAsJsonArray("Options")) {
                form.append("<label><input type=\"radio\" name=\"").append(Store.str(q, "ID")).append("\" value=\"")
                        .append(option.getAsString()).append("\">").append(option.getAsString()).append("</label>");
            }
        }
        return page(Store.str(rese, "Title"), form.append("<button type=\"submit\">提交</button></form>").toString());
    }
}
