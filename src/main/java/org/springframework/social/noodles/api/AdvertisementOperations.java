/*
 * Declares one call that returns advertisements as a list inside a CollectionWrapper.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.Advertisement;
import com.miralor.noodles.data.api.CollectionWrapper;

import java.util.List;

public interface AdvertisementOperations {
    public CollectionWrapper<List<Advertisement>> getAdvertisements();
}
