/*
 * Declares queries over recruitment info: paged lists by industry, city or college, single lookups
 * by id, and adding or removing stars.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;

import java.util.Map;

public interface RecruitmentInfoOperations {
    PageIterator<RecruitmentInfoXd> getRecruitmentInfos(int recruitmentId, int collegeId, Map<String, String> params);

    /**
     * Returns a raw CollectionWrapper, so callers must cast its contents themselves.
     */
    CollectionWrapper getRecruitmentInfos(int cityId);

    public RecruitmentInfoXd getRecruitmentInfo(int recruitmentInfoId);

    PageIterator<RecruitmentInfoXd> pageRecruitmentInfoList(int pageNumber, int pageSize, String industryId);

    /**
     * pageRecruitmentInfos is overloaded on String industryId and Integer cityId, so passing a
     * bare null as the third argument will not compile because the call is ambiguous.
     */
    PageIterator<RecruitmentInfoXd> pageRecruitmentInfos(int pageNumber, int pageSize, String industryId);

    PageIterator<RecruitmentInfoXd> cityCollegeInfo(int cityId, int pageSize);

    PageIterator<RecruitmentInfoXd> pageRecruitmentInfos(int pageNumber, int pageSize, Integer cityId);

    /**
     * Star details travel as a map whose values may be of any type.
     */
    void postRecruitmentStar(Map<String,?> params);

    /**
     * A star is removed by its own star id, not by the recruitment info id.
     */
    void deleteRecruitmentStar(int starId);

    RecruitmentInfoXd getRecruitmentInfoById(int recruitmentInfoId);
}
