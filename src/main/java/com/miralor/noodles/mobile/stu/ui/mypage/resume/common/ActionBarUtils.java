/*
 * Static helpers that give every resume editing screen the same action bar setup. Each method
 * turns on the up arrow and then sets a title. The title is either a fixed string resource for
 * that screen or a value the caller passes. The helpers keep no state and do not check for null,
 * so callers must pass the action bar returned by getSupportActionBar.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.support.v7.app.ActionBar;

import com.miralor.noodles.mobile.stu.R;

/**
 * 统一设置标题
 */
public class ActionBarUtils {

    /**
     * The parameter named resume_base_info is simply the action bar being configured.
     */
    public static void setMainItemsActionBar(ActionBar resume_base_info) {
        resume_base_info.setDisplayHomeAsUpEnabled(true);
        resume_base_info.setTitle(R.string.resume_main);
    }
    public static void setBaseInfoItemsActionBar(ActionBar resume_base_info) {
        resume_base_info.setDisplayHomeAsUpEnabled(true);
        resume_base_info.setTitle(R.string.resume_base_info);
    }

    /**
     * Takes the title as text rather than a resource, so the caller can show something like an
     * item name. The edu-exp and campus detail helpers follow the same pattern.
     */
    public static void setBaseInfoDetailActionBar(ActionBar actionBar,CharSequence subTitle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(subTitle);
    }

    public static void setEduExpItemsActionBar(ActionBar ab) {
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.resume_edu_exp);
    }
    public static void setEduExpDetailActionBar(ActionBar ab,CharSequence title) {
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(title);
    }

    public static void setSelfEvaluationActionBar(ActionBar ab) {
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.resume_self_evaluation);
    }

    public static void setInternshipSummaryActionBar(ActionBar pActionBar) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(R.string.resume_internship);
    }

    public static void setInternshipAddItemsActionBar(ActionBar pActionBar) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(R.string.resume_internship_add_items);
    }

    public static void setInternshipModifyItemsActionBar(ActionBar pActionBar) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(R.string.resume_internship_modify_items);
    }

    /**
     * Here the int goes to setTitle(int), so it must be a string resource id, which is resolved to
     * its text rather than shown as a number.
     */
    public static void setInternshipDetailActionBar(ActionBar pActionBar, int id) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(id);
    }

    public static void setSkillSummaryActionBar(ActionBar pActionBar) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(R.string.resume_skill_summary);
    }

    /**
     * Same resource-id rule as the internship detail helper: the caller picks which string
     * resource becomes the title.
     */
    public static void setSkillItemsActionBar(ActionBar pActionBar,int id) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(id);
    }

    public static void setCampusSummaryActionBar(ActionBar pActionBar) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(R.string.resume_campus_practice);
    }

    public static void setCampusAddItemsActionBar(ActionBar pActionBar) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(R.string.resume_add_campus);
    }

    public static void setCampusModifyItemsActionBar(ActionBar pActionBar) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(R.string.resume_modify_campus);
    }

    public static void setCampusDetailActionBar(ActionBar pActionBar,CharSequence title) {
        pActionBar.setDisplayHomeAsUpEnabled(true);
        pActionBar.setTitle(title);
    }
    /**
     * Uses the same title resource as setSkillSummaryActionBar, so the ability summary and skill
     * summary screens show identical titles.
     */
    public static void setAbilitySummaryActionBar(ActionBar pSupportActionBar) {
        pSupportActionBar.setDisplayHomeAsUpEnabled(true);
        pSupportActionBar.setTitle(R.string.resume_skill_summary);
    }

    /**
     * Diploma summary screens get their own fixed title resource, following the summary pattern
     * above.
     */
    public static void setDiplomaSummaryActionBar(ActionBar pSupportActionBar) {
        pSupportActionBar.setDisplayHomeAsUpEnabled(true);
        pSupportActionBar.setTitle(R.string.resume_diploma_summary);
    }
}
