package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * A college and the city it is in.
 */
public class College implements Serializable {

    private Integer id;

    private String name;

    private int cityId;

    private int is_crawled;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getIs_crawled() {
        return is_crawled;
    }

    public void setIs_crawled(int is_crawled) {
        this.is_crawled = is_crawled;
    }

    /**
     * The name, as the education editor's list of colleges (ArrayAdapter) shows it and filters on
     * it.
     */
    @Override
    public String toString() {
        return name;
    }
}
