/*
 * Declares posting, updating and deleting education entries, each addressed by an int id.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.Education;

public interface EducationOperations {
    public void postEducation(int id, Education education);

    public void putEducationById(int id, Education education);

    void deleteEducationById(int id);
}
