/*
 * Turns each resume-section request into an Android screen launch. Each method forwards the
 * Context and Resume to a static starter, either on the destination activity class or on the
 * shared IntentStart helper. The class has no fields, so its calls need no particular order and
 * any instance behaves the same.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz;

import android.content.Context;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.stu.IntentStart;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.ResumeEduMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.ResumeBaseInfoMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.ResumeMasterActivity;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.ResumeSelfMasterActivity;
import com.zbar.lib.NoodlesCaptureActivity;

public class ResumeMasterBiz implements IResumeMasterBiz {

    @Override
    public void startBaseInfoActivity(Context context, Resume resume) {
        ResumeBaseInfoMasterActivity.startBaseInfoActivity(context, resume);
    }

    @Override
    public void startObjectiveActivity(Context context, Resume resume) {
        IntentStart.startResumeObjectiveActivity(context, resume);
    }

    @Override
    public void startEduExpActivity(Context context, Resume resume) {
        ResumeEduMasterActivity.startEduActivity(context, resume);
    }

    @Override
    public void startSelfEvaluation(Context context, Resume resume) {
        ResumeSelfMasterActivity.startSelfActivity(context, resume);
    }

    @Override
    public void startInternshipClick(Context context, Resume resume) {
        ResumeMasterActivity.startInternshipActivity(context, resume);
    }

    @Override
    public void startCampusPracticeClick(Context context, Resume resume) {
        // Four classes share the simple name ResumeMasterActivity. The import claims it for the
        // internship one, so the campus, ability and diploma classes must be written with their
        // full package names.
        com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.ResumeMasterActivity.startCampusActivity(context,
                resume);
    }

    @Override
    public void startSkillPracticeClick(Context context, Resume resume) {
        com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.ResumeMasterActivity.startSkillActivity(context,
                resume);
    }

    @Override
    public void startDiplomaClick(Context pContext, Resume pResume) {
        com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.ResumeMasterActivity.startDiplomaActivity(
                pContext, pResume);
    }

    @Override
    public void startMipcaCaptureActivity(Context context, int resumeId) {
        // Only the resume id is handed to the capture screen, so the caller has to read the id
        // from an existing Resume before calling.
        NoodlesCaptureActivity.startNoodlesCaptureActivity(context, resumeId);
    }

    @Override
    public void startOtherSkillsActivity(Context context, Resume resume) {
        // The objective and other-skills screens are both started through IntentStart rather than
        // through a starter on their own activity class.
        IntentStart.startOtherSkillsActivity(context, resume);
    }
}
