/*
 * Strategy article record with getters only and no setters or constructor, so its private fields
 * can be filled only by reflection.
 */
package com.miralor.noodles.data.api;

import java.sql.Timestamp;

/**
 * A strategy article.
 */
public class StrategyInfo {

    private Integer id;

    private String title;

    private String bigImg;

    private String htmlUrlWeb;

    private Timestamp createdAt;

    /**
     * Primitive int, so it reads 0 when never set, unlike the nullable Integer id.
     */
    private int fakeViewTimes;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getHtmlUrlWeb() {
        return htmlUrlWeb;
    }

    public Timestamp getCreatedAt() {
        return createdAt;
    }

    public int getFakeViewTimes() {
        return fakeViewTimes;
    }
}
