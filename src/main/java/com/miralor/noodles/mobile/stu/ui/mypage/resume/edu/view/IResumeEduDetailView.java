/*
 * Defines the contract for the education detail screen. Presenters push in a college and its
 * candidate list, a major, an English level with its score, and a graduation date. They read back
 * the entered English level, the score and the graduation text, and ask the view to open or close
 * dialogs, show toasts and hide the keyboard.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view;

import android.view.View;

import com.miralor.noodles.data.api.College;

import java.util.Date;
import java.util.List;

public interface IResumeEduDetailView {
    void showEduDetailCollege(College college, List<College> colleges);

    void showEduDetailMajor(CharSequence major);

    void showEduDetailEnglish(CharSequence levelName, CharSequence levelScore);

    void showEduDetailGraduation(Date date);

    void cancelDialog();

    void showEnglishLevelDialog();

    void showGraduationDialog();

    CharSequence[] getEnglishLevels();

    CharSequence getEnglishLevel();

    CharSequence getLevelScore();

    String getGraduationString();

    View getAutoCompleteTextView();

    /**
     * 显示短消息
     */
    void showShortToast(int resId);

    void hideSoftKeyboard();
}
