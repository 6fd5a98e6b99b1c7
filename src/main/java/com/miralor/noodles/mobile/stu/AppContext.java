/*
 * Process-wide static holder for the current resume, the user and the advertisement list. The
 * setters only assign, and nothing here synchronizes access or clears the values.
 */
package com.miralor.noodles.mobile.stu;

import com.miralor.noodles.data.api.Advertisement;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.data.api.User;

import java.util.List;

/**
 * Holds the current resume and user shared across the app.
 */
public class AppContext {

    public static Resume resume;
    public static User user;
    public static List<Advertisement> sAdvertisements;

    public static void setResume(Resume resume) {
        AppContext.resume = resume;
    }

    public static void setUser(User user) {
        AppContext.user = user;
    }

    /**
     * True only once both resume and user are non-null; the advertisement list is not checked.
     */
    public static boolean isPrepared() {
        return resume != null && user != null;
    }
}
