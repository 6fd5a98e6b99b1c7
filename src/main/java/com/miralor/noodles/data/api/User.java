/*
 * Record of the signed-in user with getters only, so its fields can be set only by reflection.
 */
package com.miralor.noodles.data.api;

/**
 * The signed-in user; userable is the student behind the account.
 */
public class User {

    private Integer id;

    private String username;

    private String recommendUrl;

    private String wisdom;

    /**
     * The nested student record; getUserable returns this same object, or null when it was never
     * set.
     */
    private Student userable;

    public Integer getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public String getWisdom() {
        return wisdom;
    }

    public Student getUserable() {
        return userable;
    }
}
