/*
 * Record of a share-to-unlock treasure with getters only; apart from the Integer id and the Double
 * money, every field is a string.
 */
package com.miralor.noodles.data.api;

/**
 * The share-to-unlock treasure of a campus talk or an internship.
 */
public class Treasure {

    private Integer id;

    /**
     * Boxed Double, so a missing amount reads as null rather than 0.
     */
    private Double money;

    private String code;

    private String url;

    private String beforeShare;

    private String afterShare;

    public Integer getId() {
        return id;
    }

    public Double getMoney() {
        return money;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getBeforeShare() {
        return beforeShare;
    }

    public String getAfterShare() {
        return afterShare;
    }
}
