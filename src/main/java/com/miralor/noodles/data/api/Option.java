/*
 * Holds one option of a question: the id used to name it as chosen, and the text shown.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * One option of a question.
 */
public class Option implements Serializable {

    private Integer id;

    private String content;

    public Integer getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
