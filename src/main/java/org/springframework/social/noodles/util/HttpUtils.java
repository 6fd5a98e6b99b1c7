package org.springframework.social.noodles.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Makes the Apache HTTP clients the REST templates send their requests through.
 */
public abstract class HttpUtils {

    public static HttpClient getNewHttpClient() {
        return HttpClients.createDefault();
    }
}
