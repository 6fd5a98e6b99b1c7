/*
 * Iterates page by page, each step giving one collection, and works in for-each loops.
 */
package com.miralor.noodles.data.api.core;

import java.util.Collection;
import java.util.Iterator;

public interface PageIterator<V> extends Iterator<Collection<V>>, Iterable<Collection<V>> {

    Collection<V> next();

}
