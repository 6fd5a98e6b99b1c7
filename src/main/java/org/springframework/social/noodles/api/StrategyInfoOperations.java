/*
 * Declares one paged query for strategy info, filtered by a type id given as a string.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.StrategyInfo;
import com.miralor.noodles.data.api.core.PageIterator;

public interface StrategyInfoOperations {
    public PageIterator<StrategyInfo> getStrategyPageInfos(int pageNumber, int pageSize,String typeId);
}
