/*
 * Walks a paged API one page per next() call, reusing a single PagedRequest and sending it through
 * the Noodles client. The constructor takes the request's own URI as the first link. The next link
 * in each response becomes the URI for the following call, while the last link is kept in last and
 * lastPage. Iteration ends once a response carries no next link.
 */
package com.miralor.noodles.data.api.core;

import com.miralor.noodles.data.api.CollectionWrapper;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.impl.PagedRequest;
import org.springframework.social.noodles.util.UrlUtils;

public class PageIteratorImpl<V> extends PageIteratorAdapter<V> {
	protected String last;
	protected int lastPage;

	private PagedRequest request;
	private Noodles client;

	protected String next;
	protected int nextPage;

	public PageIteratorImpl(PagedRequest request, Noodles client) {
		this.request = request;
		this.client = client;
		this.next = request.getUri();
		this.nextPage = parsePageNumber(next);
	}

	@Override
	public boolean hasNext() {
		// Stays true while a link remains to fetch; before the first call that is the request's
		// own URI.
		return nextPage == 0 || next != null;
	}

	@Override
	public Collection<V> next() {
		if (!hasNext())
			throw new NoSuchElementException();

		if (next != null) {
			// A link whose page number is missing, invalid or below 1 is sent unchanged.
			if (nextPage < 1)
				request.setUri(next);
			else {
				try {
					// For an absolute link, getFile keeps only the path and query, such as
					// /items?page=2, decoded before use. A link without a protocol fails URL
					// parsing and goes to the catch branch unchanged.
					next = UrlUtils.decode(new URL(next).getFile());
					// The type is saved and set back after setUri(next, true), so the request
					// keeps the type it had before.
					ParameterizedTypeReference tempType = request.getType();
					request.setUri(next, true);
					request.setType(tempType);
				} catch (MalformedURLException e) {
					request.setUri(next);
				}
			}
		}
		CollectionWrapper<Collection<V>> response = client.request(request);
		Collection<V> resources = null;
		if (response != null && response.getData() instanceof Collection)
			resources = response.getData();

		// a response without data yields an empty page
		if (resources == null)
			resources = Collections.emptyList();
		nextPage++;

		// A missing response has no next link, matching the empty-page fallback above.
		next = response != null ? response.getNext() : null;
		nextPage = parsePageNumber(next);
		if (response != null) {
			last = response.getLast();
			lastPage = parsePageNumber(last);
		}

		return resources;
	}

	/**
	 * Returns the page query parameter as an int, or -1 for null or empty input, an unparsable
	 * URI, a missing or empty parameter, or a non-numeric value. For example, /items?page=3 gives
	 * 3 and /items?page=x gives -1.
	 */
	protected int parsePageNumber(String uri) {
		int pageNumber = -1;
		if (uri != null && uri.length() != 0) {
			URI parsedUri;
			try {
				parsedUri = new URI(uri);
			} catch (URISyntaxException e) {
				return pageNumber;
			}
			String param = UrlUtils.getParam(parsedUri, "page");

			if (param == null || param.length() == 0)
				return pageNumber;

			try {
				pageNumber = Integer.parseInt(param);
			} catch (NumberFormatException e) {
				// pageNumber already set to -1
			}
		}
		return pageNumber;
	}
}
