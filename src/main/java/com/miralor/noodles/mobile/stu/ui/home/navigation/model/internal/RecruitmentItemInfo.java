/*
 * A plain holder of one campus talk row's values: each setter stores its value as given and each
 * getter returns it, with no checks, defaults or conversions.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal;

/**
 * Display model for one campus talk row; the adapter sorts these by suitedRatio and colors them by
 * band.
 */
public class RecruitmentItemInfo {

    /**
     * Boxed, so it stays null until set.
     */
    private Integer id;
    /**
     * Reads 0 until set, and no range is enforced here, so any band limits are up to whoever fills
     * the row.
     */
    private int suitedRatio;
    private String companyName;
    private String date;
    /**
     * Only the clock text; the day is in date and the AM/PM marker is in timeState, and no method
     * here joins them.
     */
    private String time;
    /**
     * "AM" or "PM", shown after the time.
     */
    private String timeState;
    private String school;
    private String location;
    /**
     * All keywords sit in one string; nothing here splits them.
     */
    private String keyWords;
    /**
     * A count held as text, shown as given rather than used as a number.
     */
    private String watchTimes;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getSuitedRatio() {
        return suitedRatio;
    }

    public void setSuitedRatio(int suitedRatio) {
        this.suitedRatio = suitedRatio;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeState() {
        return timeState;
    }

    public void setTimeState(String timeState) {
        this.timeState = timeState;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getWatchTimes() {
        return watchTimes;
    }

    public void setWatchTimes(String watchTimes) {
        this.watchTimes = watchTimes;
    }
}
