/*
 * Builds the single editing widget for one campus-activity field and pairs it with that field's
 * type constant. A caller adds `mView` to a layout and later branches on `mType` when it reads or
 * saves the edit. Only the static `inflater` factory and subclasses can create instances.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.campus;

import android.content.Context;
import android.view.View;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDescriptionView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeDurationView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;

public class Campus {
	/**
	 * 教育背景 - 校内活动
	 */
	public static final int CAMPUS_NAME = 1;
	public static final int CAMPUS_POSITION = 2;
	public static final int CAMPUS_DURATION = 3;
	public static final int CAMPUS_CONTENT = 4;

	protected Campus(View pView, int pType) {
		mView = pView;
		mType = pType;
	}

	/**
	 * Name and position each get a `ResumeEditText` holding `pText` and a hint. Duration gets a
	 * `ResumeDurationView` with start and end hints and ignores `pText`, so callers set its dates
	 * on the returned view. Content gets a `ResumeDescriptionView` holding `pText` and a hint.
	 */
	public static Campus inflater(int pType, CharSequence pText, Context pContext) {
		View _view = null;
		switch (pType) {
			case CAMPUS_NAME:
				ResumeEditText name = new ResumeEditText(pContext);
				name.setText(pText);
				name.setHint(R.string.resume_detail_hint_campus_name);
				_view = name;
				break;
			case CAMPUS_POSITION:
				ResumeEditText position = new ResumeEditText(pContext);
				position.setText(pText);
				position.setHint(R.string.resume_detail_hint_campus_position_name);
				_view = position;
				break;
			case CAMPUS_DURATION:
				ResumeDurationView duration = new ResumeDurationView(pContext);
				duration.setStartTimeHint(R.string.resume_campus_start_hint);
				duration.setEndTimeHint(R.string.resume_campus_end_hint);
				_view = duration;
				break;
			case CAMPUS_CONTENT:
				ResumeDescriptionView descriptionView = new ResumeDescriptionView(pContext);
				descriptionView.setDescriptionText(pText);
				descriptionView.setDescriptionHint(R.string.resume_detail_hint_content);
				_view = descriptionView;
				break;
		}

		// A type outside 1 to 4 matches no case, so the returned `Campus` carries a null `mView`.
		return new Campus(_view, pType);
	}

	public View mView;
	public int mType;

}
