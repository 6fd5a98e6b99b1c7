/*
 * Callback receiving a yes or no decision about submitting the answer sheet.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

public interface OnSubmitAnswerSheet {
  void submitAnswerSheet(boolean yes);
}
