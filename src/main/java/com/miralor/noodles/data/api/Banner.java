package com.miralor.noodles.data.api;

/**
 * A banner of the home navigation: its picture and the url it opens.
 */
public class Banner {

    private String image;

    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
