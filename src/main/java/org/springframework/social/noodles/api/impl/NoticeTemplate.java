/*
 * Fetches the notice list from the relative path "/notice" and decodes it into a CollectionWrapper
 * of Notice; NoodlesRequestInterceptor resolves the path against the API base URL.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Notice;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.NoticeOperations;
import org.springframework.web.client.RestTemplate;

/**
 * Noodles NoticeTemplate
 */
public class NoticeTemplate extends AbstractNoodlesOperations implements
		NoticeOperations {

	private static final String GET_NOTICES = "/notice";

	private final RestTemplate restTemplate;

	public NoticeTemplate(RestTemplate restTemplate, boolean isUserAuthorized,
			Noodles noodles) {
		super(isUserAuthorized, noodles);
		this.restTemplate = restTemplate;
	}

	@Override
	public CollectionWrapper<List<Notice>> getNotices() {
		// The request has no URI variables and no body; the anonymous type reference keeps the
		// generic type for the Gson converter.
		ResponseEntity<CollectionWrapper<List<Notice>>> response = restTemplate
				.exchange(
						GET_NOTICES,
						HttpMethod.GET,
						null,
						new ParameterizedTypeReference<CollectionWrapper<List<Notice>>>() {
						});
		// A 304 Not Modified yields a new empty wrapper instead of the response body, so that
		// status never returns null.
		return response.getStatusCode().value() == 304 ? new CollectionWrapper<List<Notice>>()
				: response.getBody();
	}
}
