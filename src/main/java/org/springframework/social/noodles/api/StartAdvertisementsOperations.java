/*
 * Declares one call, with no arguments, that fetches a single StartAdvertisement.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.StartAdvertisement;

public interface StartAdvertisementsOperations {
    public StartAdvertisement getStartAdvertisement();
}
