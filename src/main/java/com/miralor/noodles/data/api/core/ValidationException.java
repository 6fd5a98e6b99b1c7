/*
 * An ApiException carrying a provider id and a message, with no added fields or behavior.
 */
package com.miralor.noodles.data.api.core;

import org.springframework.social.ApiException;

public class ValidationException extends ApiException {
    public ValidationException(String providerId, String message) {
        super(providerId, message);
    }
}
