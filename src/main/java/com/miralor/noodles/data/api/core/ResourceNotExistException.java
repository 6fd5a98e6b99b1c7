/*
 * An ApiException carrying a provider id and a message; NoMoreResourceException extends it.
 */
package com.miralor.noodles.data.api.core;

import org.springframework.social.ApiException;

public class ResourceNotExistException extends ApiException {

    public ResourceNotExistException(String providerId, String message) {
        super(providerId, message);
    }
}
