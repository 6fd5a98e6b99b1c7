/*
 * Declares one call listing provinces for a parent country id given as a string.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Province;

import java.util.List;

public interface ProvinceOperations {
    public CollectionWrapper<List<Province>> getProvinces(String parentCountryId);
}
