/*
 * Shows the resume main page as a set of section rows plus an avatar, a name and a tag strip, and
 * routes taps on them to a presenter. The presenter is built in the constructor with this fragment
 * as its view. Each click passes it the host activity cast to OnResumeItemClickListener, so a host
 * that does not implement that interface makes the cast throw ClassCastException. updateView fills
 * the header from a Resume and lets Validator mark each section row, passing the localized
 * finished text.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.mobile.library.ui.view.FlowLayout;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ViewHelper;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.biz.OnResumeItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.presenter.ResumeItemsPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.main.view.IResumeItemsView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeItemView;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.inject.InjectView;

public class ResumeItemsFragment extends ResumeBaseFragment implements IResumeItemsView, View.OnClickListener {

    public final static String TAG = ResumeItemsFragment.class.getSimpleName();

    /**
     * Takes no arguments and stores no Bundle, so a copy the framework recreates through the
     * public no-arg constructor matches one built here.
     */
    public static ResumeItemsFragment newInstance() {
        return new ResumeItemsFragment();
    }

    @InjectView(R.id.id_objective_info)
    private ResumeItemView mItemObjectiveInfo;

    @InjectView(R.id.id_base_info)
    private ResumeItemView mItemBaseInfo;

    @InjectView(R.id.id_edu_info)
    private ResumeItemView mItemEduExp;

    @InjectView(R.id.id_self_evaluation)
    private ResumeItemView mItemSelfEvaluation;

    @InjectView(R.id.id_internship_experience)
    private ResumeItemView mItemInternshipExperience;

    @InjectView(R.id.id_campus_practice)
    private ResumeItemView mItemCampusPractice;

    @InjectView(R.id.id_skills)
    private ResumeItemView mItemAbilities;

    @InjectView(R.id.id_honors)
    private ResumeItemView mItemDiplomas;

    /**
     * Package-private and typed as a plain View, unlike the rows; only its click is used, and that
     * click shares the base-info action.
     */
    @InjectView(R.id.id_resume_avatar)
    View mItemAvatar;

    @InjectView(R.id.id_others)
    private ResumeItemView mItemOthers;

    @InjectView(R.id.id_resume_name)
    private TextView mName;

    @InjectView(R.id.id_avatar)
    private ImageView mImgAvatar;

    /**
     * Tag strip filled by updateView from Resume.getTags.
     */
    @InjectView(R.id.tagView)
    private FlowLayout mItemTags;

    /**
     * Created in the constructor, so each fragment instance, including one recreated by the
     * framework, gets its own presenter.
     */
    private ResumeItemsPresenter mItemsPresenter;

    /**
     * Builds the presenter before any lifecycle callback runs, handing it this fragment as its
     * view.
     */
    public ResumeItemsFragment() {
        mItemsPresenter = new ResumeItemsPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_resume_items;
    }

    /**
     * The injected fields are dereferenced only after super.onViewCreated has run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mItemObjectiveInfo.setOnClickListener(this);
        mItemBaseInfo.setOnClickListener(this);
        mItemEduExp.setOnClickListener(this);
        mItemSelfEvaluation.setOnClickListener(this);
        mItemInternshipExperience.setOnClickListener(this);
        mItemCampusPractice.setOnClickListener(this);
        mItemAbilities.setOnClickListener(this);
        mItemDiplomas.setOnClickListener(this);
        mItemTags.setOnClickListener(this);
        mItemAvatar.setOnClickListener(this);
        mItemOthers.setOnClickListener(this);
        // The scanner view is not injected, so it is looked up in the inflated layout directly; a
        // layout without R.id.scanner would make this throw NullPointerException.
        view.findViewById(R.id.scanner).setOnClickListener(this);
    }

    /**
     * Dispatches on the view id, with some ids sharing an action: the tag strip goes to
     * self-evaluation and the avatar goes to base info. The host activity is fetched and cast
     * again on each click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_objective_info:
                mItemsPresenter.clickObjectiveInfo((OnResumeItemClickListener) getActivity());
                break;
            case R.id.id_base_info:
                mItemsPresenter.clickBaseInfo((OnResumeItemClickListener) getActivity());
                break;
            case R.id.id_edu_info:
                mItemsPresenter.clickEduExp((OnResumeItemClickListener) getActivity());
                break;
            case R.id.id_self_evaluation:
                mItemsPresenter.clickSelfEvaluation((OnResumeItemClickListener) getActivity());
                break;
            case R.id.id_internship_experience:
                mItemsPresenter.clickInternshipExp((OnResumeItemClickListener) getActivity());
                break;
            case R.id.id_campus_practice:
                mItemsPresenter.clickCampusPractice((OnResumeItemClickListener) getActivity());
                break;
            case R.id.id_skills:
                mItemsPresenter.clickSkills((OnResumeItemClickListener) getActivity());
                break;
            case R.id.id_honors:
                mItemsPresenter.clickHonors((OnResumeItemClickListener) getActivity());
                break;
            // The tags shown come from Resume.getTags, the same data updateView passes to
            // Validator.isFinishedSelf, so a tap on the strip opens self-evaluation.
            case R.id.tagView:
                mItemsPresenter.clickSelfEvaluation((OnResumeItemClickListener) getActivity());
                break;
            // The avatar header is handled the same way as the base-info row.
            case R.id.id_resume_avatar:
                mItemsPresenter.clickBaseInfo((OnResumeItemClickListener) getActivity());
                break;
            case R.id.scanner:
                mItemsPresenter.clickScanner((OnResumeItemClickListener) getActivity());
                break;
            case R.id.id_others:
                mItemsPresenter.clickOthers((OnResumeItemClickListener) getActivity());
                break;
            // Clicks on any other id are ignored.
            default:
                break;
        }

    }

    /**
     * A null resume leaves every view unchanged.
     */
    @Override
    public void updateView(Resume pResume) {
        if (pResume != null) {
            // Looked up once and shared by every Validator call below.
            String finished = getString(R.string.resume_info_finished);
            // The avatar is loaded through the shared ImageLoader singleton from the resume's
            // image URL.
            ImageLoader.getInstance().displayImage(pResume.getImg(), mImgAvatar);
            mName.setText(pResume.getName());
            ViewHelper.generateTags(mItemTags, pResume.getTags());
            // Each call receives a row, the resume fields checked for that section and the
            // finished label; the objective row alone takes three fields: city, industry and job.
            Validator.isFinishedObjective(mItemObjectiveInfo, pResume.getIntentionCity(), pResume.getIntentionIndustry(),
                    pResume.getIntentionJob(), finished);
            // Base info is checked by name only, and education by college id only.
            Validator.isFinishedBaseInfo(mItemBaseInfo, pResume.getName(), finished);
            Validator.isFinishedEdu(mItemEduExp, pResume.getCollegeId(), finished);
            Validator.isFinishedSelf(mItemSelfEvaluation, pResume.getTags(), finished);
            Validator.isFinishedIntern(mItemInternshipExperience, pResume.getInternExperiences(), finished);
            Validator.isFinishedCampus(mItemCampusPractice, pResume.getCampusExperiences(), finished);
            Validator.isFinishedAbility(mItemAbilities, pResume.getAbilities(), finished);
            Validator.isFinishedDiplomas(mItemDiplomas, pResume.getDiplomas(), finished);
            Validator.isFinishedOthers(mItemOthers, pResume.getOtherEntity(), finished);
        }
    }


}
