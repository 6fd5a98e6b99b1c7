package org.springframework.social.noodles.api.impl;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.social.support.HttpRequestDecorator;

/**
 * Adds an Accept header with the given media type to every request and resolves relative request
 * URIs against the API base URL, INoodlesConstants.URL_API.
 */
public class NoodlesRequestInterceptor implements ClientHttpRequestInterceptor {
    private MediaType mediaType;

    public NoodlesRequestInterceptor(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        HttpRequestDecorator protectedResourceRequest = new HttpRequestDecorator(request);
        // The header is added, not set, so any Accept value already on the request is kept next to
        // this one.
        protectedResourceRequest.getHeaders().add("Accept", mediaType.toString());

        return execution.execute(new HttpRequestDecorator(protectedResourceRequest) {
            @Override
            public URI getURI() {
                URI uri = super.getURI();
                URI baseUri = null;
                try {
                    baseUri = new URI(INoodlesConstants.URL_API);
                } catch (URISyntaxException e) {
                }
                // Absolute URIs are returned unchanged by resolve; relative paths such as
                // "/notice" get the base URL's scheme, host and port.
                return baseUri.resolve(uri);
            }
        }, body);
    }
}
