package org.springframework.social.noodles.api.impl;

import org.springframework.social.oauth2.AbstractOAuth2ApiBinding;

/**
 * A bare binding authorized with an access token. NoodlesTemplate takes only its RestTemplate,
 * which sends the token as an "Authorization: Bearer" header on every request.
 */
public class ClientAuthorizedNoodlesTemplate extends AbstractOAuth2ApiBinding {

    public ClientAuthorizedNoodlesTemplate(String accessToken) {
        super(accessToken);
    }
}
