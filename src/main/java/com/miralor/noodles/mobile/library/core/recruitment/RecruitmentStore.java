package com.miralor.noodles.mobile.library.core.recruitment;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.miralor.noodles.data.api.Recruitment;

import java.util.HashMap;
import java.util.Map;

import org.springframework.social.noodles.api.RecruitmentOperations;

/**
 * Recruitments by id, kept in memory once fetched from the server.
 */
@Singleton
public class RecruitmentStore {

    private final Map<Integer, Recruitment> mRecruitments = new HashMap<Integer, Recruitment>();

    @Inject
    RecruitmentOperations mRecruitmentOperations;

    /**
     * The stored recruitment, or null when it has not been fetched yet.
     */
    public synchronized Recruitment getRecruitment(int id) {
        return mRecruitments.get(id);
    }

    /**
     * Fetches the recruitment from the server and stores it.
     */
    public Recruitment refreshRecruitment(int id, Context context) {
        Recruitment recruitment = mRecruitmentOperations.getRecruitment(id);
        synchronized (this) {
            mRecruitments.put(id, recruitment);
        }
        return recruitment;
    }
}
