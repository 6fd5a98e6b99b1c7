/*
 * Declares recruitment lookups by category, tag, industry, id or code, plus access to answer-sheet
 * results.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.core.PageIterator;

public interface RecruitmentOperations {
    /**
     * Returns a raw CollectionWrapper, so its element type is left for the caller to cast.
     */
    CollectionWrapper getRecruitments(int categoryId);

    PageIterator<Recruitment> pageRecruitments(int pageNumber, int pageSize, int tagId);

    Recruitment getRecruitment(int id);

    /**
     * This overload filters by a String industry id, while the other filters by an int tag id; the
     * argument type alone picks the filter.
     */
    PageIterator<Recruitment> pageRecruitments(int pageNumber, int pageSize, String industryId);

    Recruitment checkCode(String code);

    PageIterator<AnswerSheet> getRecruitmentResults();
    
    AnswerSheet getRecruitmentResultById(int id);
}
