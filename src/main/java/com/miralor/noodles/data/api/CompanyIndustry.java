package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * An industry a company belongs to.
 */
public class CompanyIndustry implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
