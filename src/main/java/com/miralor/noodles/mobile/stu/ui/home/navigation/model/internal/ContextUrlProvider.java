/*
 * Holds a single public constant: a web page URL.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal;

public class ContextUrlProvider {

    // 网页url
    public static final String URL_TIAN_TIAN_RI_YU = "http://a.app.qq.com/o/simple.jsp?pkgname=com.voltmemo.xz_cidao";
}
