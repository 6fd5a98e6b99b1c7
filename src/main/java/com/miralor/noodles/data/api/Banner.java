package com.miralor.noodles.data.api;

/**
 * A banner of the home navigation; the url it opens.
 */
public class Banner {

    private String url;

    public String getUrl() {
        return url;
    }
}
