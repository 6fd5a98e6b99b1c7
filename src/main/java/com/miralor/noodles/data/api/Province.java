/*
 * Holds a province by name together with its wrapped cities. Both can be set, so a province can
 * also be built locally. Each City can point back to its Province, which makes the link two-way.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.Collection;

/**
 * A province and its cities.
 */
public class Province implements Serializable {

    private String name;

    private CollectionWrapper<Collection<City>> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CollectionWrapper<Collection<City>> getCities() {
        return cities;
    }

    public void setCities(CollectionWrapper<Collection<City>> cities) {
        this.cities = cities;
    }
}
