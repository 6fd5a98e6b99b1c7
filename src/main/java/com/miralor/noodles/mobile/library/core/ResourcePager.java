package com.miralor.noodles.mobile.library.core;

import com.miralor.noodles.data.api.core.NoMoreResourceException;
import com.miralor.noodles.data.api.core.PageIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a paged resource one page per {@link #next()}, keyed by {@link #getId(Object)} so a
 * resource returned again replaces its earlier copy in place. It has more while the last page was
 * not empty and the iterator has a next page; the server's "no more resource" answer ends it too.
 *
 * @param <E> resource type
 */
public abstract class ResourcePager<E> {

    /**
     * Number of resources asked for per page
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Next page to request, from 1
     */
    private int page = 1;

    private boolean hasMore = true;

    private final Map<Object, E> resources = new LinkedHashMap<Object, E>();

    /**
     * Forget the pages loaded, so the next call to {@link #next()} starts over at page 1
     */
    public ResourcePager<E> clear() {
        page = 1;
        hasMore = true;
        resources.clear();
        return this;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Resources loaded so far, in order
     */
    public List<E> getResources() {
        return new ArrayList<E>(resources.values());
    }

    /**
     * Load the next page
     *
     * @return true if there are more pages after it
     */
    public boolean next() {
        PageIterator<E> iterator = createIterator(page, PAGE_SIZE);
        boolean emptyPage = true;
        try {
            if (iterator.hasNext()) {
                Collection<E> resourcePage = iterator.next();
                emptyPage = resourcePage.isEmpty();
                for (E resource : resourcePage) {
                    resources.put(getId(resource), resource);
                }
                page++;
            }
        } catch (NoMoreResourceException e) {
            emptyPage = true;
        }
        hasMore = !emptyPage && iterator.hasNext();
        return hasMore;
    }

    /**
     * Create the iterator for one page
     *
     * @param page page number, from 1
     * @param size resources per page
     */
    public abstract PageIterator<E> createIterator(int page, int size);

    /**
     * Key telling resources apart
     */
    protected Object getId(E resource) {
        return resource;
    }
}
