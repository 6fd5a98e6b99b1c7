package com.miralor.noodles.data.api;

/**
 * An entry of the home navigation's carousel (carousel_v2); no member of it is read in the app.
 */
public class Carousel {
}
