/*
 * Two constant base web addresses for the recommend pages, one ending in student and one in show.
 */
package com.miralor.noodles.mobile.stu;

public interface AppConsts {
    public static final String RECOMMEND_PATH = "http://www.jobsite.example/Mobile/Recommend/student/";
    public static final String RECOMMEND_SHOW_PATH = "http://www.jobsite.example/Mobile/Recommend/show/";
}
