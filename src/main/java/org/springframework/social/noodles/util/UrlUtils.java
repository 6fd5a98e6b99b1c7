package org.springframework.social.noodles.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Query string helpers for the request builders and the page iterator (UTF-8 throughout).
 */
public abstract class UrlUtils {

    private static final String UTF8 = "UTF-8";

    /**
     * Appends the parameters as k=v pairs joined by "&", URL-encoded; a "&" goes first when out
     * already holds something. Nothing is appended for null or empty params.
     */
    public static void addParams(Map<String, String> params, StringBuilder out) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(encode(param.getKey())).append('=');
            if (param.getValue() != null) {
                out.append(encode(param.getValue()));
            }
        }
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The decoded value of the first query parameter with the given name, or null if the URI has
     * none. Example: getParam(URI "/a?page=2&per_page=10", "page") gives "2".
     */
    public static String getParam(URI uri, String name) {
        String query = uri.getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals == -1 ? pair : pair.substring(0, equals);
            if (name.equals(decode(key))) {
                return equals == -1 ? "" : decode(pair.substring(equals + 1));
            }
        }
        return null;
    }
}
