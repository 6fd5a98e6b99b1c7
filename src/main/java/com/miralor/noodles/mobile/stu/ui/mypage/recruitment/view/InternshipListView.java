/*
 * Declares an empty interface; implementing it adds no methods or behavior.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.recruitment.view;

public interface InternshipListView {

}
