package com.miralor.noodles.data.api;

import com.miralor.noodles.data.api.core.PageLinks;

import java.io.Serializable;
import java.util.Map;

/**
 * A collection as the server sends it: {"data": [...], "meta": {...}}. The meta map carries the
 * pagination links (meta.pagination.links) and other figures such as today_numbers.
 */
public class CollectionWrapper<T> implements Serializable {

    private T data;

    private Map<String, Object> meta;

    public T getData() {
        return data;
    }

    /**
     * Generic in its own type, so a wrapper made for one element type can be handed on as the
     * wrapper of the collection it now holds.
     */
    @SuppressWarnings("unchecked")
    public <D> CollectionWrapper<D> setData(D data) {
        this.data = (T) data;
        return (CollectionWrapper<D>) this;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    /**
     * The link to the next page, or null on the last page or when the response has no meta.
     */
    public String getNext() {
        return meta == null ? null : new PageLinks(this).getNext();
    }

    public String getLast() {
        return meta == null ? null : new PageLinks(this).getLast();
    }
}
