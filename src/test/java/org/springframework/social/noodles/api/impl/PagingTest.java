/*
 * Asks the client template for recruitment infos page by page, starting at page 1 with two per
 * page and a city filter. It counts the items of each page until the iterator reports no more.
 */
package org.springframework.social.noodles.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.TestBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The client's page iterator walks the backend's next links to the last page and stops there.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PagingTest {

    @Test
    public void walksNextLinksToTheLastPage() {
        // Called for its effect of readying the test backend before the template sends requests;
        // the result is not used.
        TestBackend.get();
        PageIterator<RecruitmentInfoXd> pages = new NoodlesTemplate().recruitmentInfoOperations()
                .getRecruitmentInfos(1, 2, Collections.singletonMap("city", "83"));
        List<Integer> sizes = new ArrayList<Integer>();
        while (pages.hasNext()) {
            sizes.add(pages.next().size());
        }
        // Five matching items at two per page give pages of 2, 2 and 1, and the iterator must stop
        // after the short last page.
        assertEquals(List.of(2, 2, 1), sizes);
        assertFalse(pages.hasNext());
    }
}
