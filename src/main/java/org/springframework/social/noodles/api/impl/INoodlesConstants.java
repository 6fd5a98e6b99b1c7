/*
 * Shared string constants for building requests: protocol names, the API base URL, path segments
 * that the templates concatenate into endpoint paths, pagination metadata keys, paging query
 * parameter names and a charset name. AbstractNoodlesOperations implements this interface, so its
 * subclasses use these names without qualification.
 */
package org.springframework.social.noodles.api.impl;

/**
 * Interface fields are implicitly public static final, so every value here is a compile-time
 * constant except URL_API, which is computed when the interface is initialized.
 */
public interface INoodlesConstants {

    /* Components of URL */
    String PROTOCOL_HTTP = "http";

    String PROTOCOL_HTTPS = "https";

    /**
     * Base URL of the API and of its OAuth token endpoint: the system property noodles.api.url,
     * by default the replacement backend on loopback. Read once when this interface is loaded.
     */
    String URL_API = System.getProperty("noodles.api.url", "http://127.0.0.1:8990");

    /* Segments */
    String SEGMENT_AUTHORIZE = "/auth/authorize";

    String SEGMENT_USER = "/user";

    String SEGMENT_COLLEGE = "/colleges";

    /**
     * Has the same value as SEGMENT_INDUSTRIES; IndustryTemplate builds its path from that one.
     */
    String SEGMENT_INDUSTRY = "/industries";

    String SEGMENT_START_ADVERTISEMENT = "/start_advertisements";

    String SEGMENT_PROVINCE = "/provinces";

    String SEGMENT_SKILL_TYPE = "/skill_type";

    String SEGMENT_SKILL = "/skill";

    String SEGMENT_STRATEGY = "/strategy";

    String SEGMENT_CAPTCHA = "/captcha";

    String SEGMENT_TREASURE = "/treasure";

    String SEGMENT_DELIVERY = "/delivery";

    String SEGMENT_RESUMES = "/resumes";

    String SEGMENT_AUTH = "/auth";

    String SEGMENT_RECOMMEND = "/recommend";

    String SEGMENT_PRACTICE_INFO = "/practice_info";

    String SEGMENT_PRACTICE_STAR = "/practice_star";

    String SEGMENT_RECRUITMENT_STAR = "/recruitment_star";

    String SEGMENT_RESUME = "/resume";

    String SEGMENT_WORK = "/work";

    String SEGMENT_EDUCATION = "/education";

    String SEGMENT_NAVIGATION = "/navigation";

    String SEGMENT_RECRUITMENT = "/recruitment";

    String SEGMENT_RECRUITMENT_INFO = "/recruitment_info";

    String SEGMENT_UPDATE_PASSWORD = "/update_password";

    String SEGMENT_RECRUITMENT_RESULT = "/recruitment_result";

    String SEGMENT_NEW_DELIVERY = "/new_delivery";

    String SEGMENT_SETTING = "/setting";

    String SEGMENT_STORE_FEEDBACK = "/store-feedback";

    String SEGMENT_EXAMINATION = "/examination";

    String SEGMENT_EXAMINATIONS = "/examinations";

    String SEGMENT_INDUSTRIES = "/industries";

    /* OAuth */
    String SEGMENT_ACCESS_TOKEN = "/auth/access-token";

    /**
     * Key names for pagination metadata: the block name, the four link relations, and the links
     * and rel fields.
     */
    String META_PAGINATION = "pagination";

    String META_FIRST = "first";

    String META_PREV = "prev";

    String META_NEXT = "next";

    String META_LAST = "last";

    String META_LINK = "links";

    String META_REL = "rel";

    /**
     * Query parameter names for page size and page number.
     */
    String PARAM_PER_PAGE = "per_page";
    String PARAM_PAGE = "page";

    String CHARSET_UTF8 = "UTF-8";
}
