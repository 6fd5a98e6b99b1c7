package org.springframework.social.noodles.api.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.social.oauth2.AbstractOAuth2ApiBinding;

/**
 * A bare binding authorized with an access token. NoodlesTemplate takes only its RestTemplate,
 * which sends the token as an "Authorization: Bearer" header on every request.
 */
public class ClientAuthorizedNoodlesTemplate extends AbstractOAuth2ApiBinding {

    public ClientAuthorizedNoodlesTemplate(String accessToken) {
        super(accessToken);
    }

    /**
     * The default converters need Jackson, which the app doesn't ship; NoodlesTemplate sets its own
     * (Gson) converters on this template.
     */
    @Override
    protected List<HttpMessageConverter<?>> getMessageConverters() {
        List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
        converters.add(new StringHttpMessageConverter());
        return converters;
    }
}
