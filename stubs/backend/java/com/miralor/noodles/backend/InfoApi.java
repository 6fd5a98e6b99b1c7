// Part of the stand-in replacement backend for the app's server (for local runs and tests):
// reference data, home feed, campus talks and internships with their stars, deliveries and treasures.
package com.miralor.noodles.backend;

import com.miralor.noodles.backend.Backend.ApiError;
import com.miralor.noodles.backend.Backend.Reply;
import com.miralor.noodles.backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.miralor.noodles.backend.Store.get;
import static com.miralor.noodles.backend.Store.intOf;
import static com.miralor.noodles.backend.Store.list;
import static com.miralor.noodles.backend.Store.map;
import static com.miralor.noodles.backend.Store.str;

final class InfoApi {
    private final Store store;

    InfoApi(Store store) {
        this.store = store;
    }

    void routes(Backend b) {
        b.on("GET /provinces", false, r -> r.page(list(store.seed, "provinces")));
        b.on("GET /colleges", false, r -> r.page(list(store.seed, "colleges")));
        b.on("GET /industries", false, r -> r.page(list(store.seed, "industries")));
        b.on("GET /skill_type", false, r -> r.page(list(store.seed, "skill_types")));
        b.on("GET /notice", false, r -> r.page(list(store.seed, "notices")));
        b.on("GET /advertisements", false, r -> r.page(list(store.seed, "advertisements")));
        b.on("GET /start_advertisements", false, r -> store.seed.get("start_advertisement"));
        b.on("GET /strategy", false, r -> r.page(filter(list(store.seed, "strategies"), m -> m.get("type").equals(r.param("type")))));
        b.on("GET /navigation", false, this::navigation);
        b.on("GET /recruitment_info", false, this::talks);
        b.on("GET /recruitment_info/*", false, r -> detail(r, store.talks, "view_times"));
        b.on("POST /recruitment_info/new_delivery", true, r -> deliver(r, "recruitment_info", store.talks));
        b.on("GET /practice_info", false, r -> r.page(search(store.practices, r, "publish_time", true)));
        b.on("GET /practice_info/*", false, r -> detail(r, store.practices, "fake_view_times"));
        b.on("POST /practice_info/new_delivery", true, r -> deliver(r, "practice_info", store.practices));
        stars(b, "/recruitment_star", u -> u.talkStars, store.talks, "date");
        stars(b, "/practice_star", u -> u.practiceStars, store.practices, "publish_time");
        b.on("GET /delivery", true, this::deliveries);
        b.on("PUT /treasure/*", true, this::openTreasure);
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> items, Function<Map<String, Object>, Boolean> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : items) {
            if (keep.apply(m)) {
                out.add(m);
            }
        }
        return out;
    }

    private static boolean same(Object value, String wanted) {
        return wanted == null || wanted.equals("0") || wanted.equals(String.valueOf(intOf(value)));
    }

    private static String day(Map<String, Object> m, String dateKey) {
        String d = str(m.get(dateKey));
        return d == null ? "" : d.substring(0, Math.min(10, d.length()));
    }

    /** Talks or internships matching the filters city, college_id, industry, new, famous, date_range. */
    private List<Map<String, Object>> search(Map<Integer, Map<String, Object>> all, Req r, String dateKey, boolean newestFirst) {
        String[] range = r.param("date_range") == null ? new String[0] : r.param("date_range").split("\\|", -1);
        List<Map<String, Object>> out = filter(new ArrayList<>(all.values()), m -> same(m.get("city_id"), r.param("city"))
                && same(m.get("college_id"), r.param("college_id"))
                && same(m.get("industry_id"), r.param("industry"))
                && (!"1".equals(r.param("new")) || Integer.valueOf(1).equals(intOf(m.get("newest"))))
                && (!"1".equals(r.param("famous")) || Integer.valueOf(1).equals(intOf(m.get("well_known_flag"))))
                && (range.length < 1 || range[0].isEmpty() || day(m, dateKey).compareTo(range[0].trim()) >= 0)
                && (range.length < 2 || range[1].isEmpty() || day(m, dateKey).compareTo(range[1].trim()) <= 0));
        Comparator<Map<String, Object>> byDate = Comparator.comparing(m -> String.valueOf(m.get(dateKey)));
        out.sort(newestFirst ? byDate.reversed() : byDate);
        return out;
    }

    private Object talks(Req r) {
        Map<String, Object> page = r.page(search(store.talks, r, "date", false));
        String today = Store.today();
        int todays = filter(new ArrayList<>(store.talks.values()),
                m -> same(m.get("city_id"), r.param("city")) && day(m, "date").equals(today)).size();
        Store.obj(page.get("meta")).put("today_numbers", todays);
        return page;
    }

    /** One talk or internship; each view counts, and the caller's treasure shows whether it is opened. */
    private Object detail(Req r, Map<Integer, Map<String, Object>> all, String counter) {
        Map<String, Object> info = get(all, r.id(0));
        info.put(counter, intOf(info.getOrDefault(counter, 0)) + 1);
        Map<String, Object> view = new LinkedHashMap<>(info);
        Map<String, Object> treasure = Store.obj(info.get("treasure"));
        if (treasure != null && r.user != null) {
            treasure = new LinkedHashMap<>(treasure);
            treasure.put("opened", r.user.openedTreasures.contains(intOf(treasure.get("id"))));
            view.put("treasure", treasure);
        }
        return view;
    }

    private Object deliver(Req r, String kind, Map<Integer, Map<String, Object>> all) {
        Integer id = intOf(r.json().get("id"));
        Map<String, Object> info = get(all, id);
        for (Map<String, Object> d : r.user.deliveries) {
            if (d.get("_kind").equals(kind) && d.get("_info_id").equals(id)) {
                throw new ApiError(422, "You have been delivered");
            }
        }
        if (Boolean.TRUE.equals(info.get("_returns_resume"))) {
            throw new ApiError(422, "Your resume has been returned");
        }
        if (Store.empty(info.get("hr_mail"))) {
            throw new ApiError(422, "The posting takes no resumes.");
        }
        String now = Store.now(0);
        Map<String, Object> d = map("id", store.nextId(), "state", 0, "created_at", now, "updated_at", now,
                "_kind", kind, "_info_id", id);
        r.user.deliveries.add(0, d);
        return Reply.created("/delivery", deliveryView(d));
    }

    private Map<String, Object> deliveryView(Map<String, Object> d) {
        Map<String, Object> v = new LinkedHashMap<>(d);
        boolean talk = d.get("_kind").equals("recruitment_info");
        v.put(str(d.get("_kind")), (talk ? store.talks : store.practices).get(intOf(d.get("_info_id"))));
        return v;
    }

    private Object deliveries(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : r.user.deliveries) {
            out.add(deliveryView(d));
        }
        return r.page(out);
    }

    private Object openTreasure(Req r) {
        Map<String, Object> treasure = get(store.treasures, r.id(0));
        r.user.openedTreasures.add(r.id(0));
        Map<String, Object> view = new LinkedHashMap<>(treasure);
        view.put("opened", true);
        return view;
    }

    /** Star routes: POST (id in body or query), GET one (404 if not starred), DELETE one, GET list. */
    private void stars(Backend b, String path, Function<User, List<Integer>> starsOf,
                       Map<Integer, Map<String, Object>> all, String dateKey) {
        b.on("POST " + path, true, r -> {
            Integer id = intOf(r.json().containsKey("id") ? r.json().get("id") : r.param("id"));
            Map<String, Object> info = get(all, id);
            List<Integer> stars = starsOf.apply(r.user);
            if (!stars.contains(id)) {
                stars.add(0, id);
            }
            return Reply.created(path + "/" + id, info);
        });
        b.on("GET " + path + "/*", true, r -> {
            if (!starsOf.apply(r.user).contains(r.id(0))) {
                throw new ApiError(404, "The resource " + r.id(0) + " has not been starred.");
            }
            return get(all, r.id(0));
        });
        b.on("DELETE " + path + "/*", true, r -> {
            if (!starsOf.apply(r.user).remove(Integer.valueOf(r.id(0)))) {
                throw new ApiError(404, "The resource " + r.id(0) + " has not been starred.");
            }
            return map("message", "The star has been removed.");
        });
        b.on("GET " + path, true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Integer id : starsOf.apply(r.user)) {
                Map<String, Object> info = all.get(id);
                if (r.param("date") == null || day(info, dateKey).compareTo(r.param("date")) >= 0) {
                    out.add(info);
                }
            }
            return r.page(out);
        });
    }

    /** The home feed of a city, built from the seed's banners and the city's talks and internships. */
    private Object navigation(Req r) {
        Integer city = intOf(r.need("city_id"));
        Map<String, Object> nav = new LinkedHashMap<>(Store.obj(store.seed.get("navigation")));
        List<Map<String, Object>> talks = filter(new ArrayList<>(store.talks.values()), m -> same(m.get("city_id"), String.valueOf(city)));
        List<Map<String, Object>> practices = filter(new ArrayList<>(store.practices.values()), m -> same(m.get("city_id"), String.valueOf(city)));
        talks.sort(Comparator.comparing(m -> String.valueOf(m.get("date"))));
        practices.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("publish_time"))).reversed());
        String today = Store.today();
        List<Map<String, Object>> coming = filter(talks, m -> day(m, "date").compareTo(today) >= 0);
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> t : filter(talks, m -> Integer.valueOf(1).equals(intOf(m.get("well_known_flag"))))) {
            hot.add(map("id", t.get("id"), "name", t.get("enterprise_name"), "enterprise_name", t.get("enterprise_name"),
                    "img", t.get("logo"), "key_words", t.get("key_words"), "date", t.get("date"),
                    "view_times", t.get("view_times"), "well_known_company", map("img", t.get("logo"))));
        }
        int delivered = 0;
        for (User u : store.users) {
            delivered += u.deliveries.size();
        }
        nav.put("total_info", String.valueOf(talks.size() + practices.size()));
        nav.put("delivered_resumes", String.valueOf(delivered));
        nav.put("hot_company", hot);
        nav.put("suitable_practice", practices.subList(0, Math.min(5, practices.size())));
        nav.put("suitable_recruitment", coming.subList(0, Math.min(5, coming.size())));
        return nav;
    }
}
