/*
 * Holds one practice row's display values, filled by ItemInfoUtil.getPracticeItemInfo and read by
 * the adapter, with every text already formatted as a String.
 */
package com.miralor.noodles.mobile.stu.ui.home.navi.internal;

public class PracticeItemInfo {

    /**
     * Boxed, so it stays null when never set.
     */
    private Integer id;
    /**
     * Drives sorting and color bands; below 50 the adapter returns without binding the row.
     */
    private int suitedRatio;

    private String practiceName;
    private String date;
    private String locations;
    private String keyWords;
    /**
     * Kept as text so it can go straight to TextView.setText.
     */
    private String watchTimes;

    public Integer getId(){
        return id;
    }

    public void setId(Integer id){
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
