/*
 * A narrower ResourceNotExistException, so handlers catching the parent also catch this.
 */
package com.miralor.noodles.data.api.core;

public class NoMoreResourceException extends ResourceNotExistException {

    public NoMoreResourceException(String providerId, String message) {
        super(providerId, message);
    }
}
