package com.miralor.noodles.mobile.stu.ui.home;

import android.content.Intent;

import java.io.Serializable;

/**
 * A city as the city picker hands it on: its id and name. Two models of the same city id are
 * equal.
 */
public class SortModel implements Serializable {

    /**
     * Key of the picked city in a result intent.
     */
    private static final String KEY_SORT_MODEL = "sort_model";

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The city a picker put into its result intent, or null when it holds none.
     */
    public static SortModel parseSortModel(Intent data) {
        return data == null ? null : (SortModel) data.getSerializableExtra(KEY_SORT_MODEL);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SortModel && ((SortModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
