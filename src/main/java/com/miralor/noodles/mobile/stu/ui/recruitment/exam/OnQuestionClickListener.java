/*
 * Receives the zero-based grid position of a question picked in the answer sheet.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam;

public interface OnQuestionClickListener {

    void onQuestionClick(int questionIndex);

}
