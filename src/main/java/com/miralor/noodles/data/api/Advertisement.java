package com.miralor.noodles.data.api;

/**
 * A pop-up or list advertisement: an image and the page it opens.
 */
public class Advertisement {

    private String image;

    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
