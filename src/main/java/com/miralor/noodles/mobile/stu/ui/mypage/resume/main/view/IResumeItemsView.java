/*
 * Declares the single callback that refreshes a view from a given resume.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.view;

import com.miralor.noodles.data.api.Resume;

public interface IResumeItemsView {
    void updateView(Resume resume);
}
