package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * A city; hot and favourite flag the cities listed first.
 */
public class City implements Serializable {

    private Integer id;

    private String name;

    private int hot;

    private int favourite;

    private Province province;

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

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public Province getProvince() {
        return province;
    }

    /**
     * The name, as lists of cities (ArrayAdapter) show it and filter on it.
     */
    @Override
    public String toString() {
        return name;
    }
}
