package com.miralor.noodles.mobile.stu.ui.user.register.biz;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.RetainedFragment;

/**
 * The register screens' name for {@link RetainedFragment}: a headless fragment kept across
 * activity recreation, holding one running task.
 *
 * @param <T> type of the held object
 */
public class RetainFragment<T> extends RetainedFragment<T> {
}
