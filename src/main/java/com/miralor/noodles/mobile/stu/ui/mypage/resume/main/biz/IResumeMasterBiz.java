/*
 * Declares the navigation operations for the resume screen, one per section. Each receives a
 * Context to start from and the Resume to edit, except the scanner operation, which receives only
 * the resume's int id.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz;

import android.content.Context;

import com.miralor.noodles.data.api.Resume;

public interface IResumeMasterBiz {

    void startBaseInfoActivity(Context context, Resume resume);

    void startObjectiveActivity(Context context, Resume resume);

    void startEduExpActivity(Context context, Resume resume);

    void startSelfEvaluation(Context context, Resume resume);

    void startInternshipClick(Context context, Resume resume);

    void startCampusPracticeClick(Context context, Resume resume);

    void startSkillPracticeClick(Context context, Resume resume);

    void startDiplomaClick(Context pContext, Resume pResume);

    void startMipcaCaptureActivity(Context addActivity, int resumeId);

    void startOtherSkillsActivity(Context context, Resume resume);
}
