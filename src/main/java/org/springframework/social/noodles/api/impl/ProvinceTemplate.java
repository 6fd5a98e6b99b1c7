/*
 * Fetches the province list, with cities included, into a CollectionWrapper of Province. The fp
 * argument fills the only URI variable, and a 304 answer becomes an empty wrapper.
 */
package org.springframework.social.noodles.api.impl;

import android.util.Log;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Province;

import java.util.List;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.ProvinceOperations;
import org.springframework.web.client.RestTemplate;

/**
 * Noodles ProvinceTemplate
 */
public class ProvinceTemplate extends AbstractNoodlesOperations implements
		ProvinceOperations {

	/**
	 * {fp} is filled from getProvinces' argument, while include=cities is fixed for every call.
	 */
	private static final String GET_PROVINCES = "/provinces?fp={fp}&include=cities";

	private final RestTemplate restTemplate;

	/**
	 * Builds the template without a Noodles instance.
	 */
	public ProvinceTemplate(RestTemplate restTemplate,
			boolean isUserAuthorized) {
		super(isUserAuthorized);
		this.restTemplate = restTemplate;
	}

	public ProvinceTemplate(RestTemplate restTemplate,
			boolean isUserAuthorized, Noodles noodles) {
		super(isUserAuthorized, noodles);
		this.restTemplate = restTemplate;
	}

	@Override
	public CollectionWrapper<List<Province>> getProvinces(String fp) {
		// fp is passed as the single varargs URI variable, so it is encoded into the query before
		// the interceptor resolves the path.
		ResponseEntity<CollectionWrapper<List<Province>>> response = restTemplate
				.exchange(
						GET_PROVINCES,
						HttpMethod.GET,
						null,
						new ParameterizedTypeReference<CollectionWrapper<List<Province>>>() {
						}, fp);
		// Writes the HTTP status to the Android debug log under the tag "state".
		Log.d("state", "province state is " + response.getStatusCode().value());
		// A 304 returns a new empty wrapper; any other status returns the decoded body.
		return response.getStatusCode().value() == 304 ? new CollectionWrapper<List<Province>>()
				: response.getBody();
	}

}
