package com.miralor.noodles.data.api.core;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the page iterators: iterating one gives the iterator itself, and pages cannot be
 * removed.
 */
public abstract class PageIteratorAdapter<V> implements PageIterator<V> {

    @Override
    public Iterator<Collection<V>> iterator() {
        return this;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
