/*
 * Extends the Spring Social OAuth2 access grant with a username. Only the five-argument
 * constructor sets it; the other two leave getUsername returning null.
 */
package com.miralor.noodles.data.api.core;

public class AccessGrant extends org.springframework.social.oauth2.AccessGrant {

    private String username;

    public AccessGrant(String accessToken) {
        super(accessToken);
    }

    public AccessGrant(String accessToken, String scope, String refreshToken, Long expiresIn) {
        super(accessToken, scope, refreshToken, expiresIn);
    }

    public AccessGrant(String username, String accessToken, String scope, String refreshToken, Long expiresIn) {
        // Hands the token fields to the four-argument constructor before the username is stored.
        this(accessToken, scope, refreshToken, expiresIn);
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
