/*
 * Points the OAuth2 authorize and token exchange at the Noodles endpoints and sends the client
 * credentials as request parameters. The framework gets its rest client through getRestTemplate,
 * which takes the template built once by createRestTemplate and installs a new HTTP client and
 * error handler on every call. The form and JSON converters are therefore set when the template is
 * created, while transport and error handling are reapplied each time it is accessed.
 */
package org.springframework.social.noodles.connect;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.social.noodles.api.impl.INoodlesConstants;
import org.springframework.social.noodles.api.impl.NoodlesErrorHandler;
import org.springframework.social.noodles.util.GsonUtil;
import org.springframework.social.noodles.util.HttpUtils;
import org.springframework.social.oauth2.OAuth2Template;
import org.springframework.social.support.FormMapHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class NoodlesOAuth2Template extends OAuth2Template {
	public NoodlesOAuth2Template(String clientId, String clientSecret) {
		super(clientId, clientSecret, INoodlesConstants.URL_API + INoodlesConstants.SEGMENT_AUTHORIZE,
				INoodlesConstants.URL_API + INoodlesConstants.SEGMENT_ACCESS_TOKEN);
		// Credentials go as form parameters on the token request instead of in an HTTP Basic
		// header.
		setUseParametersForClientAuthentication(true);
	}

	@Override
	protected RestTemplate createRestTemplate() {
		RestTemplate restTemplate = new RestTemplate();
		List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>(
				2);
		converters.add(new FormHttpMessageConverter());
		converters.add(new FormMapHttpMessageConverter());
		GsonHttpMessageConverter gsonHttpMessageConverter = new GsonHttpMessageConverter();
		// Token responses are parsed with the project's shared Gson settings rather than the Gson
		// defaults.
		gsonHttpMessageConverter.setGson(GsonUtil.createDefaultGson());
		converters.add(gsonHttpMessageConverter);
		restTemplate.setMessageConverters(converters);

		return restTemplate;
	}

	@Override
	protected RestTemplate getRestTemplate() {
		RestTemplate restTemplate = super.getRestTemplate();
		// This runs on every access, so each call replaces the request factory and error handler
		// with new instances.
		configureRestTemplate(restTemplate);
		return restTemplate;
	}

	protected void configureRestTemplate(RestTemplate restTemplate) {
		restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory(
				HttpUtils.getNewHttpClient()));
		restTemplate.setErrorHandler(new NoodlesErrorHandler());
	}
}
