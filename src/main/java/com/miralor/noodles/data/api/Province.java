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

    public CollectionWrapper<Collection<City>> getCities() {
        return cities;
    }
}
