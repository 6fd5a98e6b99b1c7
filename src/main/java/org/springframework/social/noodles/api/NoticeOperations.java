/*
 * Declares one call returning notices as a list in a CollectionWrapper.
 */
package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Notice;

import java.util.List;

public interface NoticeOperations {
    public CollectionWrapper<List<Notice>> getNotices();
}
