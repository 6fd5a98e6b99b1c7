// Part of the stand-in replacement backend for the app's server (for local runs and tests):
// company written exams: recruitments by quick-entry code, papers, answer sheets, scoring, results.
package com.miralor.noodles.backend;

import com.miralor.noodles.backend.Backend.ApiError;
import com.miralor.noodles.backend.Backend.Reply;
import com.miralor.noodles.backend.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.miralor.noodles.backend.Store.get;
import static com.miralor.noodles.backend.Store.intOf;
import static com.miralor.noodles.backend.Store.list;
import static com.miralor.noodles.backend.Store.map;
import static com.miralor.noodles.backend.Store.obj;
import static com.miralor.noodles.backend.Store.str;

/**
 * A recruitment holds examinations (one per job); each examination has a paper of questions whose
 * correct option ids ("_answer") stay on the server. A user takes one examination per recruitment:
 * POST answer_sheets opens the sheet, POST answer scores it. A paper's duration is in minutes; a
 * question's type is 1 (single choice) or 2 (multiple choice).
 */
final class ExamApi {
    private static final int NOT_STARTED = 1;
    private static final int GOING = 2;
    /** The user has submitted a sheet in the recruitment: the app then offers the result. */
    private static final int TAKEN = 8;
    private static final int RECRUITMENT_FINISHED = 5;

    private final Store store;

    ExamApi(Store store) {
        this.store = store;
    }

    void routes(Backend b) {
        b.on("GET /recruitment/quick_entry", true, r -> {
            String code = r.need("code");
            for (Map<String, Object> rec : store.recruitments.values()) {
                if (code.equals(rec.get("code"))) {
                    return recruitmentView(rec, r.user);
                }
            }
            throw new ApiError(404, "No recruitment has the code " + code + ".");
        });
        b.on("GET /recruitment/*", true, r -> recruitmentView(get(store.recruitments, r.id(0)), r.user));
        b.on("GET /recruitment", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> rec : store.recruitments.values()) {
                if (r.param("city") == null || r.param("city").equals(str(rec.get("city_id")))) {
                    out.add(recruitmentView(rec, r.user));
                }
            }
            return r.page(out);
        });
        b.on("GET /recruitment_result", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : results(r.user)) {
                out.add(sheetView(s));
            }
            return r.page(out);
        });
        b.on("GET /recruitment_result/*", true, r -> {
            for (Map<String, Object> s : results(r.user)) {
                if (s.get("id").equals(r.id(0))) {
                    return sheetView(s);
                }
            }
            throw new ApiError(404, "The result " + r.id(0) + " is not found.");
        });
        b.on("GET /examinations/*/papers", true, this::paper);
        b.on("POST /examinations/*/answer_sheets", true, this::openSheet);
        b.on("POST /examination/*/answer", true, this::answer);
    }

    /** The user's submitted answer sheets, newest first. */
    private List<Map<String, Object>> results(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : store.sheets) {
            if (s.get("_user") == u && s.get("commit_time") != null) {
                out.add(0, s);
            }
        }
        return out;
    }

    /** The user's answer sheet in the recruitment, or null. */
    private Map<String, Object> sheetOf(User u, Object recruitmentId) {
        for (Map<String, Object> s : store.sheets) {
            if (s.get("_user") == u && s.get("_recruitment_id").equals(recruitmentId)) {
                return s;
            }
        }
        return null;
    }

    private static Map<String, Object> examView(Map<String, Object> exam) {
        return map("id", exam.get("id"), "job", exam.get("job"),
                "start_time", exam.get("start_time"), "end_time", exam.get("end_time"));
    }

    /**
     * The recruitment with the user's state (1 not started, 2 going, 5 all exams ended; 2 with an
     * open sheet, 8 with a submitted one), answer_sheet_id and examination_id (both numeric text,
     * once the user has a sheet).
     */
    private Map<String, Object> recruitmentView(Map<String, Object> rec, User u) {
        Map<String, Object> v = new LinkedHashMap<>(rec);
        List<Map<String, Object>> exams = new ArrayList<>();
        boolean allEnded = true;
        boolean noneStarted = true;
        String now = Store.now(0);
        for (Map<String, Object> e : list(rec, "examinations")) {
            exams.add(examView(e));
            allEnded &= str(e.get("end_time")).compareTo(now) < 0;
            noneStarted &= str(e.get("start_time")).compareTo(now) > 0;
        }
        v.put("examinations", exams);
        Map<String, Object> sheet = u == null ? null : sheetOf(u, rec.get("id"));
        if (sheet != null) {
            v.put("answer_sheet_id", str(sheet.get("id")));
            v.put("examination_id", str(sheet.get("_exam_id")));
            v.put("state", sheet.get("commit_time") != null ? TAKEN : GOING);
        } else {
            v.put("state", allEnded ? RECRUITMENT_FINISHED : noneStarted ? NOT_STARTED : GOING);
        }
        return v;
    }

    private Map<String, Object> sheetView(Map<String, Object> s) {
        Map<String, Object> exam = store.exams.get(intOf(s.get("_exam_id")));
        Map<String, Object> rec = store.recruitments.get(intOf(exam.get("_recruitment_id")));
        Map<String, Object> recView = map("id", rec.get("id"), "title", rec.get("title"), "code", rec.get("code"),
                "place", rec.get("place"), "start_time", rec.get("start_time"), "company", rec.get("company"));
        Map<String, Object> examination = examView(exam);
        examination.put("recruitment", recView);
        Map<String, Object> v = new LinkedHashMap<>(s);
        v.put("examination", examination);
        return v;
    }

    private Object paper(Req r) {
        Map<String, Object> exam = get(store.exams, r.id(0));
        Map<String, Object> paper = new LinkedHashMap<>(obj(exam.get("paper")));
        Map<String, Object> sheet = sheetOf(r.user, exam.get("_recruitment_id"));
        if (sheet != null && sheet.get("_exam_id").equals(exam.get("id"))) {
            paper.put("answer_sheet_id", sheet.get("id"));
        }
        return paper;
    }

    private Object openSheet(Req r) {
        Map<String, Object> exam = get(store.exams, r.id(0));
        if (sheetOf(r.user, exam.get("_recruitment_id")) != null) {
            throw new ApiError(422, "You have been tested in this recruitment.");
        }
        String now = Store.now(0);
        if (str(exam.get("start_time")).compareTo(now) > 0) {
            throw new ApiError(403, "The examination has not started yet.");
        }
        if (str(exam.get("end_time")).compareTo(now) < 0) {
            throw new ApiError(403, "The examination has been closed.");
        }
        Map<String, Object> sheet = map("id", store.nextId(), "score", null, "percent", null, "commit_time", null,
                "created_at", now, "_user", r.user, "_exam_id", exam.get("id"), "_recruitment_id", exam.get("_recruitment_id"));
        store.sheets.add(sheet);
        return Reply.created("/recruitment_result/" + sheet.get("id"), map("answer_sheet_id", sheet.get("id")));
    }

    /** Scores the answers: a question counts when the chosen option ids equal its correct ones. */
    private Object answer(Req r) {
        Map<String, Object> exam = get(store.exams, r.id(0));
        Map<String, Object> sheet = sheetOf(r.user, exam.get("_recruitment_id"));
        if (sheet == null || !sheet.get("_exam_id").equals(exam.get("id"))) {
            throw new ApiError(422, "No answer sheet is open for this examination.");
        }
        if (sheet.get("commit_time") != null) {
            throw new ApiError(403, "The examination has been completed.");
        }
        if (str(exam.get("end_time")).compareTo(Store.now(0)) < 0) {
            throw new ApiError(403, "The examination has been closed.");
        }
        Object answers = r.json().get("answers");
        Object data = answers instanceof Map ? ((Map<?, ?>) answers).get("data") : answers;
        List<Map<String, Object>> given = new ArrayList<>();
        for (Object o : data instanceof List ? (List<?>) data : List.of()) {
            if (obj(o) != null) {
                given.add(obj(o));
            }
        }
        Map<Integer, Set<Integer>> chosen = new HashMap<>();
        for (Map<String, Object> a : given) {
            Set<Integer> ids = chosen.computeIfAbsent(intOf(a.get("question_id")), k -> new HashSet<>());
            Object options = a.containsKey("option_ids") ? a.get("option_ids") : a.get("option_id");
            for (Object o : options instanceof List ? (List<?>) options : List.of(String.valueOf(options).split(","))) {
                if (intOf(o) != null) {
                    ids.add(intOf(o));
                }
            }
        }
        int score = 0;
        int total = 0;
        for (Map<String, Object> q : list(obj(exam.get("paper")), "questions")) {
            int points = intOf(q.getOrDefault("score", 1));
            Set<Integer> right = new HashSet<>();
            for (Object o : (List<?>) q.get("_answer")) {
                right.add(intOf(o));
            }
            total += points;
            score += right.equals(chosen.get(intOf(q.get("id")))) ? points : 0;
        }
        sheet.put("score", score);
        sheet.put("percent", String.format(Locale.ROOT, "%.2f", total == 0 ? 0.0 : (double) score / total));
        sheet.put("commit_time", Store.now(0));
        sheet.put("_answers", given);
        return Reply.created("/recruitment_result/" + sheet.get("id"), sheetView(sheet));
    }
}
