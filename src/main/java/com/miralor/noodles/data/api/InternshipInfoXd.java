/*
 * Holds an internship posting for lists: the employer, the area, key words, an HR mail, app and
 * web page links, two times and the linked college. Most members are read-only. publishTime,
 * newest, fakeViewTimes, type, advertisementUrl and img have setters, so a posting can be altered
 * after it arrives, or an advertisement row can be built from nothing. In that case the posting
 * fields stay null, or 0 for the ints.
 */
package com.miralor.noodles.data.api;

import java.sql.Timestamp;

/**
 * An internship posting. type, advertisementUrl and img are set only on advertisement rows the app
 * inserts into lists.
 */
public class InternshipInfoXd {

    private Integer id;

    private String enterpriseName;

    private String area;

    private String keyWords;

    private String hrMail;

    /**
     * Two links to the posting's page, one for the app and one for the web. The class does not
     * choose between them.
     */
    private String htmlUrlApp;

    private String htmlUrlWeb;

    private Timestamp publishTime;

    private Timestamp createdAt;

    private College college;

    private Treasure treasure;

    /**
     * hot, newest and wellKnownFlag are int flags that read 0 when unset; of the three, only
     * newest can be changed.
     */
    private int hot;

    private int newest;

    private int wellKnownFlag;

    /**
     * A view count that can be set here. A change is held only in this object; nothing in this
     * class sends it anywhere.
     */
    private int fakeViewTimes;

    private String type;

    private String advertisementUrl;

    /**
     * Write-only: img has no getter, so nothing can read it back through this class.
     */
    private String img;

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

    public String getHrMail() {
        return hrMail;
    }

    public String getHtmlUrlApp() {
        return htmlUrlApp;
    }

    public String getHtmlUrlWeb() {
        return htmlUrlWeb;
    }

    public Timestamp getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Timestamp publishTime) {
        this.publishTime = publishTime;
    }

    public Timestamp getCreatedAt() {
        return createdAt;
    }

    public College getCollege() {
        return college;
    }

    public Treasure getTreasure() {
        return treasure;
    }

    public int getHot() {
        return hot;
    }

    public int getNewest() {
        return newest;
    }

    public void setNewest(int newest) {
        this.newest = newest;
    }

    public int getWellKnownFlag() {
        return wellKnownFlag;
    }

    public int getFakeViewTimes() {
        return fakeViewTimes;
    }

    public void setFakeViewTimes(int fakeViewTimes) {
        this.fakeViewTimes = fakeViewTimes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdvertisementUrl() {
        return advertisementUrl;
    }

    public void setAdvertisementUrl(String advertisementUrl) {
        this.advertisementUrl = advertisementUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
