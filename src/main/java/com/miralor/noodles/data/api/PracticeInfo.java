/*
 * Holds an internship in a lighter form than InternshipInfoXd. Every member is read-only, the
 * position is named directly, and its times are plain strings the caller must parse. hot,
 * wellKnownFlag and fakeViewTimes are ints, so they read 0 when absent.
 */
package com.miralor.noodles.data.api;

/**
 * An internship as listed on the home navigation and in deliveries; the dates are text in yyyy-MM-
 * dd HH:mm:ss.
 */
public class PracticeInfo {

    private Integer id;

    private String enterpriseName;

    private String area;

    private String keyWords;

    private String positionName;

    private String hrMail;

    /**
     * createdAt and crawDate stay as text. A caller comparing them must parse them first; a null
     * or malformed string is not handled here.
     */
    private String createdAt;

    private String crawDate;

    private int hot;

    private int wellKnownFlag;

    private int fakeViewTimes;

    public Integer getId() {
        return id;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getArea() {
        return area;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getHrMail() {
        return hrMail;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCrawDate() {
        return crawDate;
    }

    public int getHot() {
        return hot;
    }

    public int getWellKnownFlag() {
        return wellKnownFlag;
    }

    public int getFakeViewTimes() {
        return fakeViewTimes;
    }
}
