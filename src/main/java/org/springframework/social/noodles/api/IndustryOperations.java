/*
 * Declares one call listing industries under a parent id, wrapped in a CollectionWrapper.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Industry;

import java.util.List;

public interface IndustryOperations {
    public CollectionWrapper<List<Industry>> getIndustries(String parentId);
}
