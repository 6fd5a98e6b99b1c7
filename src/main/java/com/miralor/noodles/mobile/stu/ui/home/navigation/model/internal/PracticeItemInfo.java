/*
 * Holds the display values of one practice listing row: id, suited ratio, name, date, locations,
 * keywords, and watch count as text. ItemInfoUtil builds these, and NavigationListAdapter sorts
 * them by ratio and binds them into suited rows.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal;

public class PracticeItemInfo {

    private Integer id;
    /**
     * The adapter sorts on this value, highest first, and fills the row only when it is 50 or
     * more.
     */
    private int suitedRatio;
    private String practiceName;
    private String date;
    private String locations;
    /**
     * May be null. The adapter then hides the flag icon and clears the tag text.
     */
    private String keyWords;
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

    public String getPracticeName() {
        return practiceName;
    }

    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocations() {
        return locations;
    }

    public void setLocations(String locations) {
        this.locations = locations;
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
