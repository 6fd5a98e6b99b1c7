// Part of the stand-in replacement backend for the app's server (for local runs and tests):
// token, captcha, registration, user profile, feedback, QR login and the resume with its children.
package com.miralor.noodles.backend;

import com.miralor.noodles.backend.Backend.ApiError;
import com.miralor.noodles.backend.Backend.Reply;
import com.miralor.noodles.backend.Store.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.miralor.noodles.backend.Store.empty;
import static com.miralor.noodles.backend.Store.intOf;
import static com.miralor.noodles.backend.Store.map;
import static com.miralor.noodles.backend.Store.str;

final class AccountApi {
    private static final List<String> CHILDREN = Arrays.asList("abilities", "campus_experiences",
            "intern_experiences", "diplomas");
    private static final String[] COMPLETE = {"name", "gender", "phone", "email", "img", "birthday",
            "college_id", "major", "education", "intention_job", "educations", "works", "skills", "abilities"};
    private static final long EXPIRES_IN = 30L * 24 * 3600;

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void routes(Backend b) {
        b.on("POST /auth/access-token", false, this::accessToken);
        b.on("GET /captcha/access_captcha", false, this::sendCaptcha);
        b.on("POST /captcha/check_captcha", false, this::checkCaptcha);
        b.on("POST /captcha/forget_password", false, this::forgetPassword);
        b.on("POST /user/register", false, this::register);
        b.on("POST /user/we_chat", false, this::weChat);
        b.on("GET /user", true, r -> profile(r.user));
        b.on("POST /user", true, this::postUserInfo);
        b.on("POST /user/update_password", true, this::updatePassword);
        b.on("POST /user/recommend", true, r -> {
            r.user.recommends.add(r.body);
            return Reply.created("/user", map("message", "The recommendation has been recorded."));
        });
        b.on("POST /setting/store-feedback", false, this::feedback);
        b.on("POST /resumes/authorization", true, this::qrLogin);
        b.on("GET /resume", true, r -> resumeView(r.user));
        b.on("PUT /resume/*", true, r -> {
            Store.merge(resume(r), r.json());
            return resumeView(r.user);
        });
        b.on("GET /resumes/*/*", true, r -> r.page(children(r, r.args.get(1))));
        b.on("POST /resumes/*/*", true, r -> add(r, r.args.get(1)));
        b.on("PUT /resumes/*/*/*", true, r -> update(children(r, r.args.get(1)), r.id(2), r.json()));
        b.on("DELETE /resumes/*/*/*", true, r -> remove(children(r, r.args.get(1)), r.id(2)));
        b.on("POST /resume/*/education", true, r -> add(r, "educations"));
        b.on("PUT /education/*", true, r -> update(own(r, "educations"), r.id(0), r.json()));
        b.on("DELETE /education/*", true, r -> remove(own(r, "educations"), r.id(0)));
        b.on("POST /resume/*/work", true, r -> add(r, "works"));
        b.on("PUT /work/*", true, r -> update(own(r, "works"), r.id(0), r.json()));
        b.on("DELETE /work/*", true, r -> remove(own(r, "works"), r.id(0)));
        b.on("POST /resume/*/skill", true, this::addSkill);
        b.on("DELETE /resume/*/skill/*", true, r -> remove(own(resume(r), "skills"), r.id(1)));
    }

    private Object accessToken(Req r) {
        if (r.param("client_id") == null || r.param("client_secret") == null) {
            String text = "The client is not authorized to request an access token using this method.";
            throw new ApiError(400, text, text);
        }
        String grant = String.valueOf(r.param("grant_type"));
        User u;
        if (grant.equals("password")) {
            u = store.byPhone.get(r.param("username"));
            if (u == null || !u.password.equals(r.param("password"))) {
                throw new ApiError(401, "The user credentials were incorrect.", "invalid_grant");
            }
        } else if (grant.equals("refresh_token")) {
            u = store.refreshTokens.get(r.param("refresh_token"));
            if (u == null) {
                throw new ApiError(401, "The refresh token is invalid.", "invalid_grant");
            }
        } else {
            throw new ApiError(400, "The authorization grant type is not supported.", "unsupported_grant_type");
        }
        if (r.param("device_token") != null) {
            u.deviceToken = r.param("device_token");
        }
        String[] t = store.issueToken(u);
        return map("access_token", t[0], "token_type", "bearer", "refresh_token", t[1],
                "expires_in", String.valueOf(EXPIRES_IN), "scope", "all");
    }

    private String phone(Req r) {
        return phone(r.need("phone"));
    }

    /** The phone if it has 11 digits, else 400. */
    private static String phone(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new ApiError(400, "The phone number is invalid.");
        }
        return phone;
    }

    private int behavior(Req r) {
        Integer b = intOf(r.need("behavior"));
        if (b == null || (b != 0 && b != 1)) {
            throw new ApiError(400, "The behavior must be 0 (register) or 1 (forget password).");
        }
        return b;
    }

    private Object sendCaptcha(Req r) {
        String phone = phone(r);
        int behavior = behavior(r);
        boolean registered = store.byPhone.containsKey(phone);
        if (behavior == 0 && registered) {
            throw new ApiError(400, "The phone has been registered.");
        }
        if (behavior == 1 && !registered) {
            throw new ApiError(400, "The phone has not been registered.");
        }
        String key = phone + "#" + behavior;
        String code = String.format("%06d", store.random.nextInt(1_000_000));
        store.captchas.put(key, code);
        store.verified.remove(key);
        System.out.println("captcha for " + phone + " (behavior " + behavior + "): " + code);
        return map("message", "The captcha has been sent by " + (r.param("mode") == null ? "message" : r.param("mode")) + ".");
    }

    private Object checkCaptcha(Req r) {
        String key = phone(r) + "#" + behavior(r);
        String code = store.captchas.get(key);
        if (code == null || !code.equals(r.param("captcha"))) {
            throw new ApiError(400, "The captcha is wrong.");
        }
        store.verified.add(key);
        return map("message", "The captcha is right.");
    }

    /** Consumes the checked captcha of phone+behavior, or answers 400. */
    private void useCaptcha(String phone, int behavior) {
        String key = phone + "#" + behavior;
        if (!store.verified.remove(key)) {
            throw new ApiError(400, "The captcha has not been verified.");
        }
        store.captchas.remove(key);
    }

    private Object register(Req r) {
        Map<String, Object> b = r.json();
        String phone = phone(str(b.get("phone")));
        String password = str(b.get("password"));
        if (store.byPhone.containsKey(phone)) {
            throw new ApiError(400, "The phone has been registered.");
        }
        if (empty(password)) {
            throw new ApiError(400, "The password is required.");
        }
        useCaptcha(phone, 0);
        User u = store.newUser(phone, password, null);
        u.deviceToken = str(b.get("device_token"));
        return Reply.created("/user", map("id", u.id, "username", u.username()));
    }

    private Object forgetPassword(Req r) {
        Map<String, Object> b = r.json();
        String phone = phone(str(b.get("phone")));
        String password = str(b.get("password"));
        if (empty(password)) {
            throw new ApiError(400, "The password is required.");
        }
        User u = store.byPhone.get(phone);
        if (u == null) {
            throw new ApiError(400, "The phone has not been registered.");
        }
        useCaptcha(phone, 1);
        u.password = password;
        return map("message", "The password has been reset.");
    }

    private Object weChat(Req r) {
        Map<String, Object> b = r.json();
        String openid = str(b.get("openid"));
        // The access token is only checked to be present, never verified with its issuer, so any
        // openid signs in here, and an unknown one gets a new user with a random password.
        if (empty(openid) || empty(b.get("access_token"))) {
            throw new ApiError(400, "The access_token and openid are required.");
        }
        User u = store.byOpenid.get(openid);
        if (u == null) {
            u = store.newUser(null, store.random.nextLong() + "", openid);
        }
        if (!empty(b.get("device_token"))) {
            u.deviceToken = str(b.get("device_token"));
        }
        String[] t = store.issueToken(u);
        return map("username", u.username(), "access_token", t[0], "refresh_token", t[1], "scope", "all",
                "expire_time", System.currentTimeMillis() + EXPIRES_IN * 1000);
    }

    private Map<String, Object> profile(User u) {
        Map<String, Object> student = new LinkedHashMap<>(u.student);
        student.put("resume", resumeView(u));
        List<?> wisdom = (List<?>) store.seed.getOrDefault("wisdom", new ArrayList<>());
        return map("id", u.id, "username", u.username(),
                "recommend_url", String.valueOf(store.seed.get("recommend_url")).replace("{id}", String.valueOf(u.id)),
                "wisdom", wisdom.isEmpty() ? null : wisdom.get(u.id % wisdom.size()),
                "userable", student);
    }

    private Object postUserInfo(Req r) {
        Map<String, Object> b = new LinkedHashMap<>(r.json());
        Object password = b.remove("password");
        if (!empty(password)) {
            r.user.password = str(password);
        }
        if (b.containsKey("name")) {
            r.user.student.put("name", b.get("name"));
        }
        Store.merge(r.user.resume, b);
        return Reply.created("/user", profile(r.user));
    }

    private Object updatePassword(Req r) {
        Map<String, Object> b = r.json();
        String password = str(b.get("password"));
        if (!r.user.password.equals(str(b.get("originalPassword")))) {
            throw new ApiError(400, "The original password is wrong.");
        }
        if (empty(password)) {
            throw new ApiError(400, "The new password is required.");
        }
        if (b.containsKey("confirmPassword") && !password.equals(str(b.get("confirmPassword")))) {
            throw new ApiError(400, "The passwords do not match.");
        }
        r.user.password = password;
        return map("message", "The password has been updated.");
    }

    private Object feedback(Req r) {
        Object content = r.json().get("content");
        if (empty(content)) {
            throw new ApiError(400, "The content is required.");
        }
        Map<String, Object> f = map("id", store.nextId(), "user_id", r.user == null ? null : r.user.id,
                "content", content, "created_at", Store.now(0));
        store.feedbacks.add(f);
        return Reply.created("/setting/store-feedback", f);
    }

    private Object qrLogin(Req r) {
        Map<String, Object> b = r.json();
        if (!r.user.resume.get("id").equals(intOf(b.get("resume_id")))) {
            throw new ApiError(403, "The resume is not yours.");
        }
        String code = String.valueOf(b.get("code")).trim();
        if (!store.pendingQr.remove(code)) {
            throw new ApiError(422, "The QR code is invalid or has expired.");
        }
        store.qrLogins.put(code, r.user);
        return map("message", "The web login has been authorized.");
    }

    /** The resume with its relations embedded, as GET /resume and GET /user show it. */
    private Map<String, Object> resumeView(User u) {
        Map<String, Object> v = new LinkedHashMap<>(u.resume);
        Store.putRef(v, "city", store.cities);
        Store.putRef(v, "location_city", store.cities);
        Store.putRef(v, "college", store.colleges);
        Store.putRef(v, "intention_city", store.cities);
        Store.putRef(v, "intention_industry", store.industries);
        List<Map<String, Object>> educations = new ArrayList<>();
        for (Map<String, Object> e : Store.list(u.resume, "educations")) {
            Map<String, Object> copy = new LinkedHashMap<>(e);
            Store.putRef(copy, "college", store.colleges);
            educations.add(copy);
        }
        v.put("educations", educations);
        int filled = 0;
        for (String key : COMPLETE) {
            Object value = v.get(key);
            filled += empty(value) || value instanceof List && ((List<?>) value).isEmpty()
                    || value instanceof Number && ((Number) value).intValue() == 0 ? 0 : 1;
        }
        v.put("completeness", String.format(Locale.ROOT, "%.2f", (double) filled / COMPLETE.length));
        // The resume keeps the avatar's name in the image store; it is shown as the store's URL,
        // here the folder of the UpYun stand-in (stub.upyun.dir).
        String img = str(v.get("img"));
        if (!empty(img) && !img.contains("://")) {
            v.put("img", "file://" + new File(System.getProperty("stub.upyun.dir",
                    new File(System.getProperty("java.io.tmpdir"), "upyun").getPath()), img).getAbsolutePath());
        }
        v.put("html_url_web_resume", "http://www.example.com/resumes/" + v.get("id"));
        return v;
    }

    /** The user's own resume named by the first path id, else 404. */
    private Map<String, Object> resume(Req r) {
        if (!r.user.resume.get("id").equals(r.id(0))) {
            throw new ApiError(404, "The resume " + r.args.get(0) + " is not found.");
        }
        return r.user.resume;
    }

    private List<Map<String, Object>> children(Req r, String kind) {
        if (!CHILDREN.contains(kind)) {
            throw new ApiError(404, "No such resource: " + r.path);
        }
        return own(resume(r), kind);
    }

    private static List<Map<String, Object>> own(Map<String, Object> resume, String kind) {
        return Store.list(resume, kind);
    }

    private static List<Map<String, Object>> own(Req r, String kind) {
        return own(r.user.resume, kind);
    }

    private Object add(Req r, String kind) {
        List<Map<String, Object>> items = kind.equals("educations") || kind.equals("works")
                ? own(resume(r), kind) : children(r, kind);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", store.nextId());
        item.put("resume_id", r.user.resume.get("id"));
        item.put("created_at", Store.now(0));
        Store.merge(item, r.json());
        items.add(item);
        return Reply.created(r.path + "/" + item.get("id"), item);
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, int id) {
        for (Map<String, Object> m : items) {
            if (Integer.valueOf(id).equals(intOf(m.get("id")))) {
                return m;
            }
        }
        throw new ApiError(404, "The item " + id + " is not found.");
    }

    private static Object update(List<Map<String, Object>> items, int id, Map<String, Object> body) {
        Map<String, Object> item = find(items, id);
        Store.merge(item, body);
        return item;
    }

    private static Object remove(List<Map<String, Object>> items, int id) {
        items.remove(find(items, id));
        return map("message", "The item " + id + " has been deleted.");
    }

    private Object addSkill(Req r) {
        List<Map<String, Object>> skills = own(resume(r), "skills");
        Integer id = intOf(r.json().get("id"));
        Map<String, Object> skill = store.skills.get(id);
        if (skill == null) {
            throw new ApiError(422, "The skill " + id + " does not exist.");
        }
        for (Map<String, Object> s : skills) {
            if (id.equals(intOf(s.get("id")))) {
                throw new ApiError(400, "The skill has been added.");
            }
        }
        skills.add(map("id", id, "name", skill.get("name")));
        return Reply.created(r.path + "/" + id, skill);
    }
}
