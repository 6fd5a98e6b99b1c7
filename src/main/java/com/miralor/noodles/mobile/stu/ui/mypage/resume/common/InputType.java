/*
 * Builds the form widget for one resume field from an integer field code, and returns the code and
 * the widget together. BaseInfo covers the basic-information fields and EduExp covers the
 * education fields. Each class has a static inflater that switches on the code, creates a widget
 * with the given Context and sets its hints or input limits. The getters then hand back the same
 * code and view for the caller to place and read.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeAutoCompleteTextView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEnglishLevelView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeGenderRadioGroup;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeTextView;

public class InputType {
    /**
     * Pairs one basic-information code (1 to 7) with the widget built for it, typed as the view
     * subclass the caller expects.
     */
    public static class BaseInfo<V extends View> {
        public static final int BASE_INFO_AVATAR = 1;
        public static final int BASE_INFO_NAME = 2;
        public static final int BASE_INFO_GENDER = 3;
        public static final int BASE_INFO_BIRTHDAY = 4;
        public static final int BASE_INFO_RESIDENCE = 5;
        public static final int BASE_INFO_PHONE = 6;
        public static final int BASE_INFO_EMAIL = 7;

        private int type;
        private V view;

        BaseInfo(int type, V view) {
            this.type = type;
            this.view = view;
        }

        /**
         * Each call creates a new widget. BASE_INFO_AVATAR has no case, so it falls to default
         * along with any unknown code. The result then holds a null view, but it still keeps the
         * code that was passed in.
         */
        public static BaseInfo inflater(int inputType, Context context) {
            View baseEditText = null;
            switch (inputType) {
                case BASE_INFO_NAME:
                    baseEditText = new ResumeEditText(context);
                    ((ResumeEditText) baseEditText).setHint(R.string.resume_hint_name);
                    break;
                case BASE_INFO_GENDER:
                    baseEditText = new ResumeGenderRadioGroup(context);
                    break;
                case BASE_INFO_BIRTHDAY:
                    baseEditText = new ResumeTextView(context);
                    ((ResumeTextView) baseEditText).setHint(R.string.resume_hint_birthday);
                    break;
                case BASE_INFO_RESIDENCE:
                    baseEditText = new ResumeAutoCompleteTextView(context);
                    ((ResumeAutoCompleteTextView) baseEditText).setHint(R.string.resume_hint_residence);
                    ((ResumeAutoCompleteTextView) baseEditText).setThreshold(1);
                    break;
                case BASE_INFO_PHONE:
                    baseEditText = new ResumeEditText(context);
                    ((ResumeEditText) baseEditText).setHint(R.string.resume_hint_phone);
                    ((ResumeEditText) baseEditText).setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                    break;
                case BASE_INFO_EMAIL:
                    baseEditText = new ResumeEditText(context);
                    ((ResumeEditText) baseEditText).setHint(R.string.resume_hint_email);
                    break;
                default:
                    break;
            }
            // The raw BaseInfo is returned, so getView() gives a plain View unless the caller
            // casts it to the widget type chosen above.
            return new BaseInfo(inputType, baseEditText);
        }

        public V getView() {
            return view;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Pairs an education-field code with its widget. The codes run 11 to 14, apart from the
     * BaseInfo range, so a code alone shows which section it belongs to.
     */
    public static class EduExp<V extends View> {

        public static final int EDU_EXP_COLLEGE = 11;
        public static final int EDU_EXP_MAJOR = 12;
        public static final int EDU_EXP_ENGLISH = 13;
        public static final int EDU_EXP_GRADUATION = 14;

        private int type;
        private V view;

        public EduExp(int type, V view) {
            this.type = type;
            this.view = view;
        }

        public static EduExp inflater(int type, Context context) {
            View view = null;
            switch (type) {
                case EDU_EXP_ENGLISH:
                    view = new ResumeEnglishLevelView(context);
                    // The tag is preset to Integer -1, so code that reads getTag() gets a non-null
                    // Integer before anything else replaces it.
                    view.setTag(Integer.valueOf(-1));
                    break;
                case EDU_EXP_GRADUATION:
                    // The graduation field gets no hint here, unlike the other text fields.
                    view = new ResumeTextView(context);
                    break;
                case EDU_EXP_COLLEGE:
                    view = new ResumeAutoCompleteTextView(context);
                    ((ResumeAutoCompleteTextView) view).setThreshold(1);
                    ((ResumeAutoCompleteTextView) view).setHint(R.string.resume_hint_college);
                    break;
                case EDU_EXP_MAJOR:
                    view = new ResumeEditText(context);
                    ((ResumeEditText) view).setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    ((ResumeEditText) view).setEllipsize(TextUtils.TruncateAt.END);
                    ((ResumeEditText) view).setHint(R.string.resume_hint_major);
                    break;
                default:
                    break;
            }
            // Unknown codes also reach this point with a null view.
            return new EduExp(type, view);
        }

        public V getView() {
            return view;
        }

        public int getType() {
            return type;
        }
    }
}
