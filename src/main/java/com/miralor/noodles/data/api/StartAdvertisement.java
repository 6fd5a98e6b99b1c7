package com.miralor.noodles.data.api;

/**
 * The advertisement shown at start-up.
 */
public class StartAdvertisement {

    private String image;

    public String getImage() {
        return image;
    }
}
