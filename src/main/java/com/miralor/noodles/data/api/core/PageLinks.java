package com.miralor.noodles.data.api.core;

import com.miralor.noodles.data.api.CollectionWrapper;

import java.util.Map;

/**
 * Reads next, prev, first and last from the response meta under pagination, then links. For
 * example, meta {pagination: {links: {next: "/items?page=2"}}} makes getNext return
 * "/items?page=2" and the other three return null.
 */
public class PageLinks {
    private String next, prev, first, last;

    public PageLinks(CollectionWrapper response) {
        Object oPagination = response.getMeta().get("pagination");
        // If pagination is not a map or has no links entry, all four links stay null.
        if (oPagination instanceof Map) {
            Map<String, String> links = (Map<String, String>) ((Map) oPagination).get("links");
            if (links != null) {
                this.next = links.get("next");
                this.prev = links.get("prev");
                this.first = links.get("first");
                this.last = links.get("last");
            }
        }
    }

    public String getFirst() {
        return first;
    }

    public String getLast() {
        return last;
    }

    public String getNext() {
        return next;
    }

    public String getPrev() {
        return prev;
    }
}
