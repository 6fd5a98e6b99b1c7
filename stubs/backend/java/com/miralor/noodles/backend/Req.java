// Part of the stand-in replacement backend for the app's server (for local runs and tests):
// one parsed request, with its query, form, JSON body, bearer token and paging.
package com.miralor.noodles.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final String host;
    final String token;
    /** Query parameters, keys and values trimmed; the first occurrence of a repeated key wins. */
    final Map<String, String> query = new LinkedHashMap<>();
    /** Query plus form parameters (the query wins). */
    final Map<String, String> params;
    final Object body;
    final List<String> args = new ArrayList<>();
    Store.User user;

    Req(HttpExchange ex, int port) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        String p = ex.getRequestURI().getRawPath();
        path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null || h.isEmpty() ? "127.0.0.1:" + port : h;
        parse(ex.getRequestURI().getRawQuery(), query);
        params = new LinkedHashMap<>(query);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parse(text, form);
            form.forEach(params::putIfAbsent);
            body = null;
        } else if (text.isEmpty()) {
            body = null;
        } else {
            try {
                body = Json.parse(text);
            } catch (IllegalArgumentException e) {
                throw new Backend.ApiError(400, "The request body is not valid JSON: " + e.getMessage());
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String t = params.get("access_token");
        if (auth != null) {
            for (String prefix : new String[] {"Bearer ", "OAuth2 ", "OAuth "}) {
                if (auth.regionMatches(true, 0, prefix, 0, prefix.length())) {
                    t = auth.substring(prefix.length()).trim();
                }
            }
        }
        token = t;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1)).trim();
            if (!k.isEmpty()) {
                into.putIfAbsent(k, v);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    String param(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** A parameter that must be present, else 400. */
    String need(String name) {
        String v = param(name);
        if (v == null) {
            throw new Backend.ApiError(400, "The parameter " + name + " is required.");
        }
        return v;
    }

    /** The path segment captured by the k-th "*" of the route, as an id; 404 if not a number. */
    int id(int k) {
        Integer v = Store.intOf(args.get(k));
        if (v == null) {
            throw new Backend.ApiError(404, "No such resource: " + path);
        }
        return v;
    }

    /** The JSON body as an object, or an empty one. */
    @SuppressWarnings("unchecked")
    Map<String, Object> json() {
        return body instanceof Map ? (Map<String, Object>) body : new LinkedHashMap<>();
    }

    /**
     * Wraps items as {"data":[...],"meta":{"pagination":{...}}}. With a page parameter, only that
     * page (per_page default 20), and links.next as an absolute URL while more items remain.
     * Without one, everything in one page.
     */
    Map<String, Object> page(List<?> items) {
        int total = items.size();
        Integer page = Store.intOf(param("page"));
        Integer size = Store.intOf(param("per_page"));
        int p = page == null || page < 1 ? 1 : page;
        int s = page == null ? Math.max(total, 1) : size == null || size < 1 ? 20 : size;
        int from = Math.min((p - 1) * s, total);
        int to = Math.min(from + s, total);
        int pages = Math.max(1, (total + s - 1) / s);
        Map<String, Object> links = new LinkedHashMap<>();
        if (to < total) {
            links.put("next", link(p + 1, s));
        }
        if (p > 1) {
            links.put("prev", link(p - 1, s));
        }
        Map<String, Object> pagination = Store.map("total", total, "count", to - from, "per_page", s,
                "current_page", p, "total_pages", pages);
        pagination.put("links", links);
        return Store.map("data", new ArrayList<>(items.subList(from, to)), "meta", Store.map("pagination", pagination));
    }

    private String link(int page, int size) {
        StringBuilder b = new StringBuilder("http://").append(host).append(path).append('?');
        query.forEach((k, v) -> {
            if (!k.equals("page") && !k.equals("per_page")) {
                b.append(enc(k)).append('=').append(enc(v)).append('&');
            }
        });
        return b.append("page=").append(page).append("&per_page=").append(size).toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
