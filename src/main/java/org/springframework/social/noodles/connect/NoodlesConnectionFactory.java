/*
 * Builds connections under the provider id "noodles" with the Noodles adapter. One constructor
 * creates the default provider from app credentials, and the other accepts any provider it is
 * given.
 */
package org.springframework.social.noodles.connect;

import org.springframework.social.connect.support.OAuth2ConnectionFactory;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.oauth2.OAuth2ServiceProvider;

public class NoodlesConnectionFactory extends OAuth2ConnectionFactory<Noodles> {
	public NoodlesConnectionFactory(String appId, String appSecret) {
		super("noodles", new NoodlesServiceProvider(appId, appSecret),
				new NoodlesAdapter());

	}

	public NoodlesConnectionFactory(
			OAuth2ServiceProvider<Noodles> serviceProvider) {
		super("noodles", serviceProvider, new NoodlesAdapter());
	}
}
