package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * The rules of a recruitment: job content and treatment.
 */
public class Regulation implements Serializable {

    private String content;

    private String treatment;

    public String getContent() {
        return content;
    }

    public String getTreatment() {
        return treatment;
    }
}
