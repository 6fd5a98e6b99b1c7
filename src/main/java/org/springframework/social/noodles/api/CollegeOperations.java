/*
 * Declares one lookup of colleges filtered by a province id given as a string.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.College;

import java.util.List;

public interface CollegeOperations {
    public CollectionWrapper<List<College>> getColleges(String provinceId);
}
