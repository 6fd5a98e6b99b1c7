/*
 * Parses one vendor-specific JSON media type once, when the class loads, into a shared constant.
 */
package org.springframework.social.noodles.api.impl;

import org.springframework.http.MediaType;

public class MediaTypeConsts {

    /**
     * Constant mime type for application/vnd.jobsite.v1.1+json.
     */
    public final static MediaType APPLICATION_V1_JSON = MediaType.valueOf("application/vnd.jobsite.v1.1+json");
}
