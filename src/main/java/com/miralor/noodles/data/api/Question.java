package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a paper. type: 1 single choice, 2 multiple choice. img: image URLs, comma
 * separated. options: the choices offered.
 */
public class Question implements Serializable {

    private Integer id;

    private String content;

    private String img;

    private Integer type;

    private CollectionWrapper<List<Option>> options;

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

    public CollectionWrapper<List<Option>> getOptions() {
        return options;
    }
}
