package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * One question of a paper. type: 1 single choice, 2 multiple choice. img: image URLs, comma
 * separated.
 */
public class Question implements Serializable {

    private Integer id;

    private String content;

    private String img;

    private Integer type;

    public Integer getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public Integer getType() {
        return type;
    }
}
