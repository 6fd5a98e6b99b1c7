/*
 * A plain holder of one hot company row's values: each setter stores its value as given and each
 * getter returns it, with no checks, defaults or conversions.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal;

/**
 * Display model for one hot company row; num is its rank, from 1.
 */
public class HotCompanyItemInfo {

    /**
     * Boxed, so it stays null until set, while num reads 0 before setNum is called.
     */
    private Integer id;
    private int num;
    private String imageUrl;
    private String companyName;
    /**
     * Kept as text; nothing here parses or formats it.
     */
    private String date;
    private String keyWord;
    /**
     * A count held as text, so it is shown as given and never compared as a number here.
     */
    private String watchTimes;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getWatchTimes() {
        return watchTimes;
    }

    public void setWatchTimes(String watchTimes) {
        this.watchTimes = watchTimes;
    }
}
