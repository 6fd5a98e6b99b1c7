package com.miralor.noodles.mobile.stu.ui.home;

import android.content.Intent;

import java.io.Serializable;

/**
 * A city as the city picker lists and hands it on: its id, name and the index letter it sorts
 * under. Two models of the same city id are equal.
 */
public class SortModel implements Serializable {

    /**
     * Key of the picked city in a result intent.
     */
    private static final String KEY_SORT_MODEL = "sort_model";

    private Integer id;
    private String name;
    private String sortLetters;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * A result intent holding the picked city, as parseSortModel reads it.
     */
    public static Intent generateSortModle(SortModel sm) {
        return new Intent().putExtra(KEY_SORT_MODEL, sm);
    }

    /**
     * The city a picker put into its result intent, or null when it holds none.
     */
    public static SortModel parseSortModel(Intent data) {
        return data == null ? null : (SortModel) data.getSerializableExtra(KEY_SORT_MODEL);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SortModel && id != null && id.equals(((SortModel) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id;
    }
}
