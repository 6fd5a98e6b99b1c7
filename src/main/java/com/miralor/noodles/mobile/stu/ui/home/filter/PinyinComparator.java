package com.miralor.noodles.mobile.stu.ui.home.filter;

import com.miralor.noodles.mobile.stu.ui.home.SortModel;

import java.util.Comparator;

/**
 * Orders cities by their index letter, A to Z, with "#" after all letters.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if ("#".equals(o1.getSortLetters())) {
            return "#".equals(o2.getSortLetters()) ? 0 : 1;
        }
        if ("#".equals(o2.getSortLetters())) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
