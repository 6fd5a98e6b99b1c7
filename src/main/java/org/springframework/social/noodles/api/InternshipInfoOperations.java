/*
 * Declares paged queries, a single lookup and star handling for internship info. Every method
 * either returns InternshipInfoXd data or acts on an internship id.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.InternshipInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;

import java.util.Map;

public interface InternshipInfoOperations {
    PageIterator<InternshipInfoXd> getInternshipInfos(int pageNumber, int pageSize, int internshipId);

    public InternshipInfoXd getInternshipInfo(int internshipId);

    /**
     * This overload filters by a map of string parameters instead of one internship id; the third
     * argument's type selects the overload.
     */
    PageIterator<InternshipInfoXd> getInternshipInfos(int pageNumber, int pageSize, Map<String, String> params);

    /**
     * The star status comes back as a full InternshipInfoXd, not as a boolean.
     */
    public InternshipInfoXd isStared(int internshipId);

    public void postInternshipStar(int internshipId);

    public void cancelInternshipStar(int internshipId);

    /**
     * The paged list of starred internships needs only page number and size.
     */
    public PageIterator<InternshipInfoXd> getInternshipStars(int pageNumber, int pageSize);

}
