/*
 * Presenters read each row's hint text to seed a detail step and write each row's value back.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view;

/**
 * 简历模块中编辑教育经历的视图接口
 */
public interface IResumeEduItemsView {
    CharSequence getCollegeHint();

    CharSequence getMajorHint();

    CharSequence getEnglishHint();

    CharSequence getCollege();

    CharSequence getMajor();

    CharSequence getEducation();

    CharSequence getEnglish();

    CharSequence getGraduation();

    void updateEduItemCollege(CharSequence college);

    void updateEduItemMajor(CharSequence major);

    void updateEduItemEducation(CharSequence education);

    void updateEduItemEnglish(CharSequence english);

    /**
     * Graduation takes a String, while the other update methods take CharSequence.
     */
    void updateEduItemGraduation(String graduation);

    void cancelDialog();

    void showEducationDialog();

    CharSequence[] getEducations();

    void showShortToast(int resId);

    void showSaveMenuItem();
}
