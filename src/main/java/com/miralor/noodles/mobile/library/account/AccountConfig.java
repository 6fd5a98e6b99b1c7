/*
 * Reads the OAuth client id and secret from an app asset once, in the constructor of this
 * injector-managed singleton, and returns them unchanged.
 */
package com.miralor.noodles.mobile.library.account;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * OAuth client id and secret, read once from the asset account_config.properties (keys client_id
 * and client_secret).
 */
@Singleton
public class AccountConfig {

    private static final String ASSET = "account_config.properties";

    private final String clientId;
    private final String clientSecret;

    @Inject
    public AccountConfig(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(ASSET);
            try {
                properties.load(in);
            } finally {
                // Closing in finally releases the asset stream even when load throws.
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset makes construction fail, so the injector never yields
            // a config without its file.
            throw new IllegalStateException("Cannot read asset " + ASSET, e);
        }
        // A key absent from the file gives null here rather than an error.
        clientId = properties.getProperty("client_id");
        clientSecret = properties.getProperty("client_secret");
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
