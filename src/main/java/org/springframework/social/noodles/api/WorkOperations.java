package org.springframework.social.noodles.api;

import com.miralor.noodles.data.api.Work;

public interface WorkOperations {
    /**
     * Declares posting, updating and deleting work entries, each addressed by an int id.
     */
    public void postWork(int id, Work work);

    public void putWorkById(int id, Work work);

    public void deleteWorkById(int id);
}
