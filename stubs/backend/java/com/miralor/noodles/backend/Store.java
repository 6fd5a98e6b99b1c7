// Part of the stand-in replacement backend for the app's server (for local runs and tests):
// the in-memory data, loaded from the seed file; users and all they do start empty.
package com.miralor.noodles.backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] RESUME_LISTS = {"abilities", "campus_experiences", "intern_experiences", "diplomas",
            "educations", "works", "skills"};

    /** A registered user with the student, resume and everything the user did. */
    static final class User {
        int id;
        String phone;
        String openid;
        String password;
        String deviceToken;
        Map<String, Object> student;
        Map<String, Object> resume;
        final List<Integer> talkStars = new ArrayList<>();
        final List<Integer> practiceStars = new ArrayList<>();
        final List<Map<String, Object>> deliveries = new ArrayList<>();
        final Set<Integer> openedTreasures = new HashSet<>();
        final List<Object> recommends = new ArrayList<>();

        String username() {
            return phone != null ? phone : "wx_" + openid;
        }
    }

    final Map<String, Object> seed;
    final Map<Integer, Map<String, Object>> cities = new HashMap<>();
    final Map<Integer, Map<String, Object>> colleges = new HashMap<>();
    final Map<Integer, Map<String, Object>> industries = new HashMap<>();
    final Map<Integer, Map<String, Object>> skills = new HashMap<>();
    final Map<Integer, Map<String, Object>> talks = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> practices = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> treasures = new HashMap<>();
    final Map<Integer, Map<String, Object>> recruitments = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> exams = new HashMap<>();

    final List<User> users = new ArrayList<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> byOpenid = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, User> refreshTokens = new HashMap<>();
    /** Captcha per "phone#behavior", and the keys whose captcha was checked right. */
    final Map<String, String> captchas = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final List<Map<String, Object>> sheets = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final Set<String> pendingQr = new HashSet<>();
    final Map<String, User> qrLogins = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    private Store(Map<String, Object> seed) {
        this.seed = seed;
        for (Map<String, Object> p : list(seed, "provinces")) {
            index(list(p, "cities"), cities);
        }
        index(list(seed, "colleges"), colleges);
        index(list(seed, "industries"), industries);
        for (Map<String, Object> t : list(seed, "skill_types")) {
            index(list(t, "skills"), skills);
        }
        index(list(seed, "recruitment_infos"), talks);
        index(list(seed, "practice_infos"), practices);
        for (Map<String, Object> info : concat(talks.values(), practices.values())) {
            putRef(info, "college", colleges);
            Map<String, Object> t = obj(info.get("treasure"));
            if (t != null) {
                treasures.put(intOf(t.get("id")), t);
            }
        }
        index(list(seed, "recruitments"), recruitments);
        for (Map<String, Object> r : recruitments.values()) {
            putRef(obj(r.get("company")), "city", cities);
            for (Map<String, Object> e : list(r, "examinations")) {
                e.put("_recruitment_id", r.get("id"));
                exams.put(intOf(e.get("id")), e);
            }
        }
        for (Object code : (List<?>) seed.getOrDefault("qr_codes", new ArrayList<>())) {
            pendingQr.add(String.valueOf(code));
        }
    }

    /** Loads the seed from the file named by -Dnoodles.seed (default stubs/backend/seed.json), else the classpath. */
    @SuppressWarnings("unchecked")
    static Store load() throws IOException {
        Path file = Paths.get(System.getProperty("noodles.seed", "stubs/backend/seed.json"));
        String text;
        if (Files.isRegularFile(file)) {
            text = Files.readString(file, StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in == null) {
                    throw new IOException("No seed at " + file.toAbsolutePath() + " nor /seed.json on the classpath");
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new Store((Map<String, Object>) Json.parse(shiftDates(text)));
    }

    /**
     * Moves every date-time of the seed by the days from its "written_on" day to today, so talks,
     * exams and notices stay as far in the past or future as when the seed was written.
     */
    static String shiftDates(String text) {
        Matcher written = Pattern.compile("\"written_on\": \"(\\d{4}-\\d{2}-\\d{2})\"").matcher(text);
        if (!written.find()) {
            return text;
        }
        long days = ChronoUnit.DAYS.between(LocalDate.parse(written.group(1)), LocalDate.now());
        Matcher m = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, LocalDateTime.parse(m.group(), TIME).plusDays(days).format(TIME));
        }
        return m.appendTail(out).toString();
    }

    int nextId() {
        return nextId++;
    }

    User newUser(String phone, String password, String openid) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.password = password;
        u.openid = openid;
        String now = now(0);
        u.student = map("id", nextId(), "name", null, "created_at", now, "updated_at", now);
        // The app reads the resume's city and college ids as numbers, 0 for none.
        u.resume = map("id", nextId(), "phone", phone, "is_public", "0", "city_id", 0, "college_id", 0,
                "created_at", now, "updated_at", now);
        for (String key : RESUME_LISTS) {
            u.resume.put(key, new ArrayList<Map<String, Object>>());
        }
        users.add(u);
        if (phone != null) {
            byPhone.put(phone, u);
        }
        if (openid != null) {
            byOpenid.put(openid, u);
        }
        return u;
    }

    /** Issues an access token and a refresh token for the user. */
    String[] issueToken(User u) {
        String[] pair = {randomHex(), randomHex()};
        tokens.put(pair[0], u);
        refreshTokens.put(pair[1], u);
        return pair;
    }

    private String randomHex() {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < 16; k++) {
            b.append(String.format("%02x", random.nextInt(256)));
        }
        return b.toString();
    }

    /**
     * Merges the scalar keys of a request body; a nested object with an id sets key_id unless the
     * body sends key_id itself (the nested object is the relation as the client last read it).
     */
    static void merge(Map<String, Object> target, Map<String, Object> body) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            String k = e.getKey();
            Object v = e.getValue();
            if (k.equals("id") || k.equals("resume_id") || k.equals("created_at") || k.startsWith("_")
                    || v instanceof List) {
                continue;
            }
            if (v instanceof Map) {
                Object id = ((Map<?, ?>) v).get("id");
                if (id != null && !body.containsKey(k + "_id")) {
                    target.put(k + "_id", intOf(id));
                }
            } else {
                target.put(k, v instanceof String && ((String) v).matches("\\d{4}-\\d{2}-\\d{2}") ? v + " 00:00:00" : v);
            }
        }
        target.put("updated_at", now(0));
    }

    /** The current time plus the seconds given, as yyyy-MM-dd HH:mm:ss. */
    static String now(long plusSeconds) {
        return LocalDateTime.now().plusSeconds(plusSeconds).format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    static Integer intOf(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? null : (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static boolean empty(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    static List<Map<String, Object>> concat(Iterable<Map<String, Object>> a, Iterable<Map<String, Object>> b) {
        List<Map<String, Object>> all = new ArrayList<>();
        a.forEach(all::add);
        b.forEach(all::add);
        return all;
    }

    private static void index(List<Map<String, Object>> items, Map<Integer, Map<String, Object>> into) {
        for (Map<String, Object> m : items) {
            into.put(intOf(m.get("id")), m);
        }
    }

    /** The record with the id, else 404. */
    static Map<String, Object> get(Map<Integer, Map<String, Object>> all, Integer id) {
        Map<String, Object> m = all.get(id);
        if (m == null) {
            throw new Backend.ApiError(404, "The resource " + id + " is not found.");
        }
        return m;
    }

    /** Sets m[key] to the record named by m[key_id], when there is one. */
    static void putRef(Map<String, Object> m, String key, Map<Integer, Map<String, Object>> from) {
        Map<String, Object> ref = m == null ? null : from.get(intOf(m.get(key + "_id")));
        if (ref != null) {
            m.put(key, ref);
        }
    }
}
