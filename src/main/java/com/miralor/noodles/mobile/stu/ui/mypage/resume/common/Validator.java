/*
 * Validates the resume editing screens' input and reports the first problem found as a short
 * toast. Each check returns true only when its input passes. The view-based checks (name, gender,
 * birthday, residence, phone, email) read Android widgets directly and show toasts through their
 * own Context. The model-based checks (base info, education, internship, campus, skill, diploma)
 * receive values plus a screen interface and call that interface's showShortToast. The remaining
 * helpers convert between dates and text and mark resume sections as finished by setting a hint or
 * text on a ResumeItemView.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.miralor.noodles.data.api.Ability;
import com.miralor.noodles.data.api.CampusExperience;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Diploma;
import com.miralor.noodles.data.api.Industry;
import com.miralor.noodles.data.api.InternExperience;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.RegUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.base.IResumeBaseView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.IResumeBaseInfoMasterView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.internship.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeAutoCompleteTextView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeGenderRadioGroup;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeTextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Validator {

    /**
     * Length caps counted in characters. 16 limits major, company, position and campus name or
     * position; 20 limits skill and diploma names; 60 is the email maximum.
     */
    public static final int UPPER_LIMIT_16 = 16;
    public static final int UPPER_LIMIT_20 = 20;
    public static final int UPPER_LIMIT_60 = 60;

    /**
     * Shared cap for both internship and campus description text.
     */
    public static final int MAX_DESCRIPTION_LENGTH = 500;
    public static final int UPPER_LIMIT_6 = 6;
    public static final int UPPER_LIMIT_25 = 25;

    /**
     * Dispatches on the input's type constant and casts its view to the widget that type expects,
     * so a mismatched view throws ClassCastException. A type outside the six cases returns false
     * without showing any toast.
     */
    public static boolean validate(InputType.BaseInfo info) {
        boolean result = false;
        switch (info.getType()) {
            case InputType.BaseInfo.BASE_INFO_NAME:
                result = isName((ResumeEditText) info.getView());
                break;
            case InputType.BaseInfo.BASE_INFO_GENDER:
                result = isGender((ResumeGenderRadioGroup) info.getView());
                break;
            case InputType.BaseInfo.BASE_INFO_BIRTHDAY:
                result = isBirthday((ResumeTextView) info.getView());
                break;
            case InputType.BaseInfo.BASE_INFO_RESIDENCE:
                result = isResidence((ResumeAutoCompleteTextView) info.getView());
                break;
            case InputType.BaseInfo.BASE_INFO_PHONE:
                result = isPhone((ResumeEditText) info.getView());
                break;
            case InputType.BaseInfo.BASE_INFO_EMAIL:
                result = isEmail((ResumeEditText) info.getView());
                break;
        }
        return result;
    }

    /**
     * A null view returns false silently. Otherwise the name is trimmed and must be 2 to 10
     * characters long before the RegUtils pattern check runs. For example, a trimmed "A" has
     * length 1 and gets the length message, not the character-set message.
     */
    public static boolean isName(ResumeEditText editText) {
        boolean result = false;
        if (null == editText) {
            return result;
        }
        CharSequence _sName = editText.getText().toString().trim();
        int len = _sName.length();
        if (TextUtils.isEmpty(_sName)) {
            showShortToast(editText.getContext(), R.string.resume_msg_no_name);
        } else if (len >= 2 && len <= 10) {
            if (!RegUtils.isName(_sName.toString())) {
                showShortToast(editText.getContext(), R.string.resume_msg_name_only_chinese_english);
            } else {
                result = true;
            }
        } else {
            showShortToast(editText.getContext(), R.string.resume_info_name_invalidate_length);
        }
        return result;
    }

    public static boolean isGender(ResumeGenderRadioGroup radioGroup) {
        boolean result = false;
        if (null == radioGroup) {
            return result;
        }
        // -1 is the RadioGroup value for "nothing checked", so any checked button counts as a
        // valid gender.
        int id = radioGroup.getCheckedRadioButtonId();
        if (id != -1) {
            result = true;
        } else {
            showShortToast(radioGroup.getContext(), R.string.resume_msg_no_gender);
        }
        return result;
    }

    public static boolean isBirthday(ResumeTextView textView) {
        boolean result = false;
        if (null == textView) {
            return result;
        }
        // Only untrimmed emptiness is checked before parsing with the pattern from the yyyy_mm_dd
        // string resource.
        String _Date = textView.getText().toString();
        if (TextUtils.isEmpty(_Date)) {
            showShortToast(textView.getContext(), R.string.resume_msg_no_birthday);
        } else {
            Date date = DateUtils.getStringDateTime(_Date, textView.getContext().getString(R.string.yyyy_mm_dd));
            if (isFutureDate(date)) {
                showShortToast(textView.getContext(), R.string.resume_birthday_is_future);
            } else {
                // The parsed Date is kept in the view's tag so later code can read the Date
                // instead of parsing the text again.
                textView.setTag(date);
                result = true;
            }
        }
        return result;
    }

    public static boolean isResidence(ResumeAutoCompleteTextView textView) {
        boolean result = false;
        if (null == textView) {
            return result;
        }
        // Only the tag is checked, not the typed text. A residence counts as chosen when some
        // object has been stored in the tag.
        Object obj = textView.getTag();
        if (obj == null) {
            showShortToast(textView.getContext(), R.string.resume_msg_no_residence);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Takes a plain EditText, unlike the other field checks, so any EditText can be passed. The
     * text is not trimmed, so surrounding spaces reach RegUtils.isMobileNO unchanged.
     */
    public static boolean isPhone(EditText editText) {
        boolean result = false;
        if (null == editText) {
            return result;
        }
        CharSequence _sPhone = editText.getText();
        if (TextUtils.isEmpty(_sPhone)) {
            showShortToast(editText.getContext(), R.string.resume_msg_empty_phone);
        } else {
            if (RegUtils.isMobileNO(_sPhone.toString())) {
                result = true;
            } else {
                showShortToast(editText.getContext(), R.string.resume_msg_incorrect_phone);
            }
        }
        return result;
    }

    public static boolean isEmail(ResumeEditText editText) {
        boolean result = false;
        if (null == editText) {
            return result;
        }
        CharSequence _sEmail = editText.getText();
        if (TextUtils.isEmpty(_sEmail)) {
            showShortToast(editText.getContext(), R.string.resume_msg_empty_email);
        } else {
            // The format is checked before the length, so a malformed address always gets the
            // "incorrect" message whatever its length. A well-formed address of 5 characters gets
            // "too short" and one of 61 gets "too long". Lengths 6 to 60 inclusive pass.
            if (RegUtils.isEmail(_sEmail.toString())) {
                if (_sEmail.length() > UPPER_LIMIT_60) {
                    showShortToast(editText.getContext(), R.string.resume_msg_email_too_long);
                } else if (_sEmail.length() < 6) {
                    showShortToast(editText.getContext(), R.string.resume_msg_email_too_short);
                } else {
                    result = true;
                }

            } else {
                showShortToast(editText.getContext(), R.string.resume_msg_incorrect_email);
            }
        }
        return result;
    }

    /**
     * Toast for the view-based checks, which have only a widget Context and no screen interface.
     */
    private static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops at the first item whose right-hand text is empty and shows a single toast, not one per
     * item. With no items at all it returns true.
     */
    public static boolean isUpdateBaseInfo(ResumeItemView... itemViews) {
        boolean result = false;
        for (ResumeItemView view : itemViews) {
            CharSequence sequence = view.getRightText();
            if (TextUtils.isEmpty(sequence)) {
                showShortToast(view.getContext(), R.string.resume_msg_base_info_incomplete);
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * A NullPointerException thrown while formatting is caught, and the method then returns null
     * instead of throwing.
     */
    public static String formatDate(Date date, String defaultString) {
        String result = null;
        try {
            result = DateUtils.formatDate(date, defaultString);
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * Expects "year-month-day" text split on '-'. A part that is missing or not a number throws.
     * The month is decremented because Calendar months start at 0, so a month field of "03"
     * becomes Calendar month 2. Calendar.set with three fields leaves the current time of day in
     * place.
     */
    public static Date generateDate(CharSequence defaultDate) {
        String[] ss = defaultDate.toString().split("-");
        int year = Integer.valueOf(ss[0]).intValue();
        int month = Integer.valueOf(ss[1]).intValue() - 1;
        int day = Integer.valueOf(ss[2]).intValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static String generateString(int year, int monthOfYear, int dayOfMonth) {
        // Reverses the zero-based month from a date picker: monthOfYear 0 with dayOfMonth 5 gives
        // "-01-05" after the year.
        return String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
    }

    /**
     * Get Finished Objective.
     *
     * @param objective    ResumeItemView
     * @param city         City
     * @param industry     Industry
     * @param position     String
     * @param finishedText String
     */
    public static void isFinishedObjective(ResumeItemView objective, City city, Industry industry, String position, String finishedText) {
        // The section counts as finished only when a city is present and the position is
        // non-empty. On success this sets the right-hand text, while the other isFinished methods
        // set the hint. When the check fails, the view is left unchanged.
        if (city != null && !TextUtils.isEmpty(position)) {
            objective.setRightText(finishedText);
        }
    }

    /**
     * Get Finished BaseInfo.
     *
     * @param itemBaseInfo ResumeItemView
     * @param pResumeName  String
     * @param finishedText String
     */
    public static void isFinishedBaseInfo(ResumeItemView itemBaseInfo, String pResumeName,
                                          String finishedText) {
        // Only a non-empty resume name marks base info as finished. Otherwise the existing hint
        // stays.
        if (!TextUtils.isEmpty(pResumeName)) {
            itemBaseInfo.setRightHint(finishedText);
        }
    }

    /**
     * Get Finished Edu.
     *
     * @param itemBaseInfo ResumeItemView
     * @param collegeId    Integer
     * @param finishedText String
     */
    public static void isFinishedEdu(ResumeItemView itemBaseInfo, Integer collegeId, String finishedText) {
        // A college id above zero counts as finished. The Integer is unboxed for the comparison.
        if (collegeId > 0) {
            itemBaseInfo.setRightHint(finishedText);
        }
    }

    /**
     * Get Finished Self.
     *
     * @param itemSelfEvaluation ResumeItemView
     * @param pResumeTags        String
     * @param finishedText       String
     */
    public static void isFinishedSelf(ResumeItemView itemSelfEvaluation, String pResumeTags, String finishedText) {
        if (!TextUtils.isEmpty(pResumeTags)) {
            itemSelfEvaluation.setRightHint(finishedText);
        }
    }

    /**
     * Get Finished Internship-Experience.
     *
     * @param itemInternshipExperience ResumeItemView
     * @param pResumeTags              CollectionWrapper<Collection<InternExperience>>
     * @param finishedText             String
     */
    public static void isFinishedIntern(ResumeItemView itemInternshipExperience,
                                        CollectionWrapper<Collection<InternExperience>> pResumeTags, String finishedText) {
        // The internship, campus, ability and diploma sections all share one rule: a wrapper that
        // is present and holds at least one element marks the section finished.
        if (!isWrappedEmpty(pResumeTags)) {
            itemInternshipExperience.setRightHint(finishedText);
        }
    }

    /**
     * Get Finished Campus-Experience.
     *
     * @param itemCampusPractice ResumeItemView
     * @param pResumeTags        CollectionWrapper<Collection<CampusExperience>>
     * @param finishedText       String
     */
    public static void isFinishedCampus(ResumeItemView itemCampusPractice,
                                        CollectionWrapper<Collection<CampusExperience>> pResumeTags, String finishedText) {
        if (!isWrappedEmpty(pResumeTags)) {
            itemCampusPractice.setRightHint(finishedText);
        }
    }

    /**
     * Get Finished Abilities.
     *
     * @param itemAbilities ResumeItemView
     * @param pResumeTags   CollectionWrapper<Collection<Ability>>
     * @param finishedText  String
     */
    public static void isFinishedAbility(ResumeItemView itemAbilities, CollectionWrapper<Collection<Ability>> pResumeTags,
                                         String finishedText) {
        if (!isWrappedEmpty(pResumeTags)) {
            itemAbilities.setRightHint(finishedText);
        }
    }

    /**
     * Get Finished Diplomas.
     *
     * @param itemDiplomas ResumeItemView
     * @param pResumeTags  CollectionWrapper<Collection<Diploma>>
     * @param finishedText String
     */
    public static void isFinishedDiplomas(ResumeItemView itemDiplomas, CollectionWrapper<Collection<Diploma>> pResumeTags,
                                          String finishedText) {
        if (!isWrappedEmpty(pResumeTags)) {
            itemDiplomas.setRightHint(finishedText);
        }
    }

    /**
     * Get Finished Others.
     *
     * @param itemOthers  ResumeItemView
     * @param Others      String
     * @param finishedStr String
     */
    public static void isFinishedOthers(ResumeItemView itemOthers, String Others, String finishedStr) {
        if (!TextUtils.isEmpty(Others)) {
            itemOthers.setRightHint(finishedStr);
        }
    }

    /**
     * Wrapper is empty.
     *
     * @param pResumeTags Wrapper
     *
     * @return boolean
     */
    public static boolean isWrappedEmpty(CollectionWrapper<? extends Collection<?>> pResumeTags) {
        // A null wrapper counts as empty. Otherwise the result follows the wrapped collection's
        // isEmpty.
        return pResumeTags == null ? true : pResumeTags.getData().isEmpty();
    }

    /**
     * Compares against the current moment, so any earlier time today is not in the future.
     */
    private static boolean isFutureDate(Date date) {
        Date today = new Date();
        return date.after(today);
    }

    /**
     * check storage base info
     */
    public static boolean isBaseInfo(Resume result, IResumeBaseInfoMasterView baseInfoMasterView) {
        // Checks fields in a fixed order and reports only the first one that is missing. A city id
        // of zero or below counts as no residence.
        boolean flag = false;
        if (TextUtils.isEmpty(result.getName())) {
            baseInfoMasterView.showShortToast(R.string.resume_msg_no_name);
        } else if (TextUtils.isEmpty(result.getGender())) {
            baseInfoMasterView.showShortToast(R.string.resume_msg_no_gender);
        } else if (result.getBirthday() == null) {
            baseInfoMasterView.showShortToast(R.string.resume_msg_no_birthday);
        } else if (result.getCityId() <= 0) {
            baseInfoMasterView.showShortToast(R.string.resume_msg_no_residence);
        } else if (TextUtils.isEmpty(result.getPhone())) {
            baseInfoMasterView.showShortToast(R.string.resume_msg_empty_phone);
        } else if (TextUtils.isEmpty(result.getEmail())) {
            baseInfoMasterView.showShortToast(R.string.resume_msg_empty_email);
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * check major
     */
    public static boolean isEduMajor(final String mMajor, final IResumeEduDetailView resumeEduDetailView) {
        boolean flag = false;
        // The order decides which single message appears: emptiness first, then the 16-character
        // cap, then the RegUtils character check.
        if (TextUtils.isEmpty(mMajor)) {
            resumeEduDetailView.showShortToast(R.string.resume_msg_empty_major);
        } else if (mMajor.length() > UPPER_LIMIT_16) {
            resumeEduDetailView.showShortToast(R.string.resume_msg_major_too_long);
        } else if (!RegUtils.isChineseAndEnglish(mMajor)) {
            resumeEduDetailView.showShortToast(R.string.resume_msg_major_only_chinese_english);
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * check English level and score
     */
    public static boolean isEduLevel(final CharSequence level, final CharSequence pScore, final IResumeEduDetailView resumeEduDetailView) {
        boolean flag = false;
        // An empty level fails. An empty score, however, passes without any range check.
        if (TextUtils.isEmpty(level)) {
            resumeEduDetailView.showShortToast(R.string.resume_msg_empty_level);
            return flag;
        }
        if (TextUtils.isEmpty(pScore)) {
            flag = true;
            return flag;
        }
        final CharSequence englishLevelContents[] = resumeEduDetailView.getEnglishLevels();
        // The level's position in the screen's English level array selects the allowed score
        // range. Because indexOf uses equals, the level must match an entry exactly.
        List<CharSequence> mEnglishLevelContent = Arrays.asList(englishLevelContents);
        int score;
        try {
            // A score that does not parse as an integer is rejected with the same message used for
            // out-of-range scores.
            score = Integer.valueOf(pScore.toString());
        } catch (NumberFormatException e) {
            resumeEduDetailView.showShortToast(R.string.resume_msg_invalidate_score);
            return flag;
        }
        int index = mEnglishLevelContent.indexOf(level);
        switch (index) {
            // Indexes 1 and 2 allow scores 0 to 710, and indexes 3 and 4 allow 0 to 100. For
            // example, a score of 720 at index 1 is rejected. Any other index, including 0 or -1
            // when the level is not in the array, accepts any integer score.
            case 1:
            case 2:
                if (score < 0 || score > 710) {
                    resumeEduDetailView.showShortToast(R.string.resume_msg_invalidate_score);
                    return flag;
                }
                break;
            case 3:
            case 4:
                if (score < 0 || score > 100) {
                    resumeEduDetailView.showShortToast(R.string.resume_msg_invalidate_score);
                    return flag;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * check graduation date
     */
    public static boolean isEduGraduation(final String dateStr, final IResumeEduDetailView resumeEduDetailView) {
        // The graduation date passes whenever the text is non-empty. Its format is not checked
        // here.
        boolean flag = true;
        if (TextUtils.isEmpty(dateStr)) {
            resumeEduDetailView.showShortToast(R.string.add_edu_exp_toast_to);
            flag = false;
        }

        return flag;
    }

    /**
     * check storage Edu Items
     */
    public static boolean isEdu(final CharSequence school, final CharSequence major, final CharSequence education,
                                final CharSequence level, final CharSequence graduation,
                                final IResumeEduItemsView pResumeEduItemsView) {
        // Reports only the first empty field among school, major, education and graduation.
        boolean flag = false;
        if (TextUtils.isEmpty(school)) {
            pResumeEduItemsView.showShortToast(R.string.resume_msg_empty_college);
        } else if (TextUtils.isEmpty(major)) {
            pResumeEduItemsView.showShortToast(R.string.resume_msg_empty_major);
        } else if (TextUtils.isEmpty(education)) {
            pResumeEduItemsView.showShortToast(R.string.resume_msg_empty_education);
        } else if (TextUtils.isEmpty(graduation)) {
            pResumeEduItemsView.showShortToast(R.string.resume_msg_empty_graduation);
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * The company name must be non-empty, at most 16 characters, and pass the Chinese/English
     * check, tested in that order.
     */
    public static boolean isInternName(CharSequence pCompany, IResumeDetailView pDetailView) {
        boolean result = false;
        if (TextUtils.isEmpty(pCompany)) {
            pDetailView.showShortToast(R.string.resume_msg_intern_company_empty);
        } else if (pCompany.length() > UPPER_LIMIT_16) {
            pDetailView.showShortToast(R.string.resume_msg_intern_company_too_long);
        } else if (!RegUtils.isChineseAndEnglish(pCompany.toString())) {
            pDetailView.showShortToast(R.string.resume_msg_intern_company_only_chinese_english);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Applies the same three-step rule as the company name, but with position-specific messages.
     */
    public static boolean isInterPosition(CharSequence pPosition, IResumeDetailView pDetailView) {
        boolean result = false;
        if (TextUtils.isEmpty(pPosition)) {
            pDetailView.showShortToast(R.string.resume_msg_intern_position_empty);
        } else if (pPosition.length() > UPPER_LIMIT_16) {
            pDetailView.showShortToast(R.string.resume_msg_intern_position_too_long);
        } else if (!RegUtils.isChineseAndEnglish(pPosition.toString())) {
            pDetailView.showShortToast(R.string.resume_msg_intern_position_not_only_chinese_english);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Both dates must be present and not in the future. Only a return value of exactly 1 from
     * DateUtils.compareDate rejects the start/end order.
     */
    public static boolean isDuration(Date start, Date end, IResumeBaseView pDetailView) {
        boolean result = false;
        if (start == null) {
            pDetailView.showShortToast(R.string.resume_msg_start_empty);
        } else if (end == null) {
            pDetailView.showShortToast(R.string.resume_msg_end_empty);
        } else if (isFutureDate(start)) {
            pDetailView.showShortToast(R.string.resume_msg_start_is_future);
        } else if (isFutureDate(end)) {
            pDetailView.showShortToast(R.string.resume_msg_end_is_future);
        } else if (DateUtils.compareDate(start, end) == 1) {
            pDetailView.showShortToast(R.string.resume_msg_start_more_than_end);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Description text is limited to 1 to 500 characters.
     */
    public static boolean isInternDescription(CharSequence pDescription, IResumeDetailView pDetailView) {
        boolean result = false;
        if (TextUtils.isEmpty(pDescription)) {
            pDetailView.showShortToast(R.string.resume_msg_intern_description_empty);
        } else if (pDescription.length() > MAX_DESCRIPTION_LENGTH) {
            pDetailView.showShortToast(R.string.resume_description_too_long);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * check storage Intern Items
     */
    public static boolean isInternExperience(InternExperience pWork, IResumeItemsView itemsView) {
        // One generic toast covers an empty company, job or description and a missing from or to
        // date. The toast does not say which field is missing.
        boolean flag = true;
        if (isEmpty(pWork.getCompany(), pWork.getJob(), pWork.getDescription())
                || pWork.getFrom() == null || pWork.getTo() == null) {
            itemsView.showShortToast(R.string.resume_intern_empty);
            flag = false;
        }
        return flag;
    }

    /**
     * Uses the campus screen's IResumeDetailView. Unlike the other name checks, it also accepts
     * digits through RegUtils.isChineseAndEnglishAndDigits.
     */
    public static boolean isCampusName(CharSequence pName,
                                       com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeDetailView pDetailView) {
        boolean result = false;
        if (TextUtils.isEmpty(pName)) {
            pDetailView.showShortToast(R.string.resume_msg_campus_name_empty);
        } else if (pName.length() > UPPER_LIMIT_16) {
            pDetailView.showShortToast(R.string.resume_msg_campus_name_too_long);
        } else if (!RegUtils.isChineseAndEnglishAndDigits(pName.toString())) {
            pDetailView.showShortToast(R.string.not_only_chinese_english);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Accepts any IResumeBaseView and applies the empty, 16-character and Chinese/English checks
     * in that order.
     */
    public static boolean isCampusPosition(CharSequence pName, IResumeBaseView pDetailView) {
        boolean result = false;
        if (TextUtils.isEmpty(pName)) {
            pDetailView.showShortToast(R.string.resume_msg_campus_position_empty);
        } else if (pName.length() > UPPER_LIMIT_16) {
            pDetailView.showShortToast(R.string.resume_msg_campus_position_too_long);
        } else if (!RegUtils.isChineseAndEnglish(pName.toString())) {
            pDetailView.showShortToast(R.string.resume_msg_campus_position_only_chinese_english);
        } else {
            result = true;
        }
        return result;
    }

    public static boolean isCampusDescription(CharSequence pDescription,
                                              com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeDetailView pDetailView) {
        // Uses the same 1 to 500 character rule as the internship description, but reports an
        // empty value with a campus message.
        boolean result = false;
        if (TextUtils.isEmpty(pDescription)) {
            pDetailView.showShortToast(R.string.resume_msg_campus_description_empty);
        } else if (pDescription.length() > MAX_DESCRIPTION_LENGTH) {
            pDetailView.showShortToast(R.string.resume_description_too_long);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * check storage Campus Items
     */
    public static boolean isCampusExperience(CampusExperience experience,
                                             com.miralor.noodles.mobile.stu.ui.mypage.resume.campus.view.IResumeItemsView itemsView) {
        boolean flag = true;
        // Title, duty, description and the from date are required. The to date is not checked
        // here.
        if (isEmpty(experience.getTitle(), experience.getDuty(), experience.getDescription())
                || experience.getFrom() == null) {
            itemsView.showShortToast(R.string.resume_campus_empty);
            flag = false;
        }
        return flag;
    }

    /**
     * check storage Skill Items
     */
    public static boolean isAbilityName(CharSequence pName, CharSequence pLevel, IResumeBaseView pItemsView) {
        // The level's emptiness is checked before the name's length, so a long name with no level
        // gets the level message.
        boolean flag = false;
        if (TextUtils.isEmpty(pName)) {
            pItemsView.showShortToast(R.string.resume_skill_name_empty);
        } else if (TextUtils.isEmpty(pLevel)) {
            pItemsView.showShortToast(R.string.resume_skill_level_empty);
        } else if (pName.length() > UPPER_LIMIT_20) {
            pItemsView.showShortToast(R.string.resume_skill_name_too_long);
        } else {
            flag = true;
        }
        return flag;
    }

    public static boolean isDiplomaName(CharSequence pName,
                                        com.miralor.noodles.mobile.stu.ui.mypage.resume.diploma.view.IResumeItemsView pItemsView) {
        // A diploma name must have 1 to 20 characters.
        boolean flag = false;
        if (TextUtils.isEmpty(pName)) {
            pItemsView.showShortToast(R.string.resume_diploma_empty);
        } else if (pName.length() > UPPER_LIMIT_20) {
            pItemsView.showShortToast(R.string.resume_diploma_too_long);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns true as soon as any argument is null or empty. With no arguments it returns false.
     */
    private static boolean isEmpty(CharSequence... sequences) {
        boolean isEmpty = false;
        for (CharSequence s : sequences) {
            if (TextUtils.isEmpty(s)) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    public static CharSequence generateDuration(Date start, Date end, Context context) {
        // Both parts are formatted with the yyyy_mm resource pattern and joined by the "to" string
        // resource, with no spaces added.
        String format = context.getString(R.string.yyyy_mm);
        CharSequence connection = context.getString(R.string.to);
        String startString, endString;
        CharSequence period = null;
        // Returns null unless both start and end dates are present.
        if (start != null) {
            if (end != null) {
                startString = DateUtils.formatDate(start, format);
                endString = DateUtils.formatDate(end, format);
                period = startString + connection + endString;
            }
        }
        return period;
    }

    public static String getGraduationTime(Date graduationTime) {
        // Uses a fixed yyyy-MM-dd pattern here rather than a string resource. A null date passes
        // through as null.
        return graduationTime == null ? null : DateUtils.formatDate(graduationTime, "yyyy-MM-dd");
    }


}
