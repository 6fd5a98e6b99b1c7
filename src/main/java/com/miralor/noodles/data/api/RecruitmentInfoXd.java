/*
 * Holds a campus recruitment talk for lists. It is shaped like InternshipInfoXd, but has an
 * address, a position and the talk's date where the internship has an area and a publish time.
 * Most members are read-only. date, newest, viewTimes, type, advertisementUrl and img have
 * setters, so a talk can be changed after it arrives, or an advertisement row can be built in
 * which the talk fields stay null or 0. img has a setter but no getter.
 */
package com.miralor.noodles.data.api;

import java.sql.Timestamp;

/**
 * A campus recruitment talk. type, advertisementUrl and img are set only on advertisement rows the
 * app inserts into lists.
 */
public class RecruitmentInfoXd {

    private Integer id;

    private String enterpriseName;

    private String address;

    private String positionName;

    private String keyWords;

    private String hrMail;

    /**
     * Two links to the talk's page, one for the app and one for the web; the class does not choose
     * between them.
     */
    private String htmlUrlAppV4;

    private String htmlUrlWebV4;

    /**
     * The time of the talk. Unlike createdAt it can be set, and it is null when never filled.
     */
    private Timestamp date;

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
     * The view count. It can be set, and it reads 0 when never filled.
     */
    private int viewTimes;

    private String type;

    private String advertisementUrl;

    /**
     * Write-only: nothing can read img back through this class.
     */
    private String img;

    public Integer getId() {
        return id;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getAddress() {
        return address;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getHrMail() {
        return hrMail;
    }

    public String getHtmlUrlAppV4() {
        return htmlUrlAppV4;
    }

    public String getHtmlUrlWebV4() {
        return htmlUrlWebV4;
    }

    public Timestamp getDate() {
        return date;
    }

    public void setDate(Timestamp date) {
        this.date = date;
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

    public int getViewTimes() {
        return viewTimes;
    }

    public void setViewTimes(int viewTimes) {
        this.viewTimes = viewTimes;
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
