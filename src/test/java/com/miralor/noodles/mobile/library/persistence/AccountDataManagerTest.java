/*
 * Checks that AccountDataManager caches the college list. The manager is built by Guice with a
 * real NoodlesTemplate, and its college operations are wrapped to count calls. Two unforced reads
 * must reach the server once and give the same five colleges. A forced read must fetch again and
 * give equal data.
 */
package com.miralor.noodles.mobile.library.persistence;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.miralor.noodles.data.api.College;
import com.miralor.noodles.mobile.stu.AppTestRunner;
import com.miralor.noodles.mobile.stu.TestBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.springframework.social.noodles.api.CollegeOperations;
import org.springframework.social.noodles.api.IndustryOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.ProvinceOperations;
import org.springframework.social.noodles.api.SkillsOperations;
import org.springframework.social.noodles.api.impl.NoodlesTemplate;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class AccountDataManagerTest {

    @Test
    public void collegesComeFromTheCacheUntilAReloadIsForced() throws Exception {
        TestBackend.get();
        final Noodles noodles = new NoodlesTemplate();
        final AtomicInteger requests = new AtomicInteger();
        AccountDataManager manager = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(Context.class).toInstance(RuntimeEnvironment.getApplication());
                // The lambda stands in for CollegeOperations; each call counts one request, then
                // passes the same argument on to the real operation.
                bind(CollegeOperations.class).toInstance(fp -> {
                    requests.incrementAndGet();
                    return noodles.collegeOperations().getColleges(fp);
                });
                // Bound so the injector can supply every operation; only college requests are
                // counted.
                bind(IndustryOperations.class).toInstance(noodles.industryOperations());
                bind(ProvinceOperations.class).toInstance(noodles.provinceOperations());
                bind(SkillsOperations.class).toInstance(noodles.skillsOperations());
            }
        }).getInstance(AccountDataManager.class);

        List<String> fetched = describe(manager.getColleges(false));
        assertEquals(1, requests.get());
        assertEquals(5, fetched.size());
        // Each entry is id, name, city id and crawl flag joined by spaces, as built by describe.
        assertEquals("1 江城大学 83 1", fetched.get(0));

        // The second unforced read must match the first and leave the count at 1, showing it came
        // from the cache.
        assertEquals(fetched, describe(manager.getColleges(false)));
        assertEquals(1, requests.get());

        // true forces a reload: the count rises to 2 while the data stays equal.
        assertEquals(fetched, describe(manager.getColleges(true)));
        assertEquals(2, requests.get());
    }

    /**
     * Comparing these strings rather than the College objects checks the lists by value, without
     * relying on College.equals.
     */
    private static List<String> describe(List<College> colleges) {
        List<String> result = new ArrayList<String>();
        for (College college : colleges) {
            result.add(college.getId() + " " + college.getName() + " " + college.getCityId() + " "
                    + college.getIs_crawled());
        }
        return result;
    }
}
