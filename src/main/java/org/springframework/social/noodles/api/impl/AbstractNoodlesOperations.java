/*
 * Base class for the REST client templates. It keeps an authorization flag that is fixed at
 * construction and an optional Noodles reference, lets subclasses throw early when authorization
 * is missing, and turns a PagedRequest into a page iterator.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.data.api.core.PageIteratorImpl;

import org.springframework.social.MissingAuthorizationException;
import org.springframework.social.noodles.api.Noodles;

/**
 * 一个标识Noodles子模块操作的基类{@code Template}
 *
 */
public abstract class AbstractNoodlesOperations implements INoodlesConstants {
    private final boolean isAuthorized;
    /**
     * The one-argument constructor leaves this null, and createPageIterator then passes null into
     * every iterator it builds.
     */
    private Noodles noodles;

    public AbstractNoodlesOperations(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public AbstractNoodlesOperations(boolean isAuthorized, Noodles noodles) {
        this(isAuthorized);
        this.noodles = noodles;
    }

    /**
     * @throws MissingAuthorizationException
     *             如果未授权
     */
    protected void requireAuthorization() {
        // The flag is final, so an instance built as unauthorized throws here on every call.
        if (!isAuthorized) {
            throw new MissingAuthorizationException("noodles");
        }
    }

    protected <V> PageIterator<V> createPageIterator(PagedRequest request) {
        return new PageIteratorImpl<V>(request, noodles);
    }

}
