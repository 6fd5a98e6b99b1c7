package org.springframework.social.noodles.api.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.social.noodles.util.UrlUtils;

/**
 * A request for one page of a collection: adds per_page and page to the query. The no-argument
 * form asks for no particular page, so the server answers with the whole collection.
 */
public class PagedRequest extends NoodlesRequest {

    /**
     * 0 when unset; kept across reset(), which clears only what NoodlesRequest holds.
     */
    private int page;

    private int pageSize;

    public PagedRequest() {
    }

    public PagedRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Paging parameters are left out when the path already carries a page (a next link from the
     * server), so they are not sent twice.
     */
    @Override
    protected void addParams(StringBuilder uri) {
        super.addParams(uri);
        String path = getUri();
        if (path != null && path.contains(INoodlesConstants.PARAM_PAGE + "=")) {
            return;
        }
        Map<String, String> paging = new LinkedHashMap<String, String>(4);
        if (pageSize > 0) {
            paging.put(INoodlesConstants.PARAM_PER_PAGE, Integer.toString(pageSize));
        }
        if (page > 0) {
            paging.put(INoodlesConstants.PARAM_PAGE, Integer.toString(page));
        }
        UrlUtils.addParams(paging, uri);
    }
}
