/*
 * Declares the start and stop calls of a resume-saving operation.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.objective.model.biz;

import com.miralor.noodles.data.api.Resume;

public interface IBaseSaveResumeBiz {
    void startTask(Resume resume);

    void stopTask();
}
