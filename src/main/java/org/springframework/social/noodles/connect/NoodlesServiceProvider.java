/*
 * Ties the Noodles OAuth2 template, built from the app id and secret, to API creation, so each
 * access token passed to getApi yields a new NoodlesTemplate.
 */
package org.springframework.social.noodles.connect;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.impl.NoodlesTemplate;
import org.springframework.social.oauth2.AbstractOAuth2ServiceProvider;

/**
 * Noodles ServiceProvider 实现.
 * 
 */
public class NoodlesServiceProvider extends AbstractOAuth2ServiceProvider<Noodles> {

	public NoodlesServiceProvider(String appId, String appSecret) {
		super(new NoodlesOAuth2Template(appId, appSecret));
	}


	@Override
	public Noodles getApi(String accessToken) {
		return new NoodlesTemplate(accessToken);
	}

}
