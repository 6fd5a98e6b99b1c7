/*
 * Shows the company, rules, posts and description of a recruitment found by a code passed in the
 * arguments. When the view is created, the code is read and a progress-dialog task asks the
 * recruitment API to check it. On success the returned Recruitment is copied into the injected
 * views, and each absent field falls back to a string resource. The task is held in a field, so
 * onDestroy can cancel it and its success handler can see that cancel. The host activity must
 * implement OnFragmentStartListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.CompanyIndustry;
import com.miralor.noodles.data.api.Examination;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.Regulation;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.view.TagView;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.RecruitmentOperations;

import roboguice.inject.InjectView;

public class ExamRecordCompanyFragment extends DialogFragment{

    private static final String TAG = "ExamRecordCompanyFragment";

    /**
     * Argument key under which callers pass the code to check.
     */
    public static final String CODE = "code";

    /**
     * Read from the arguments in onViewCreated and sent to checkCode by the task; it stays null
     * when no arguments are set.
     */
    private String code;

    @Inject Provider<Noodles> provider;
    private OnFragmentStartListener fragmentStartListener;

    @InjectView(R.id.company_base_info) TextView mBaseInfoText;
    @InjectView(R.id.regulation_company_logo) ImageView mCompanyLogo;
    @InjectView(R.id.regulation_company_name) TextView mCompanyName;
    @InjectView(R.id.regulation_company_business) TextView mCompanyBusiness;
    @InjectView(R.id.regulation_company_nature) TextView mCompanyNature;
    @InjectView(R.id.regulation_company_location) TextView mCompanyLocation;
    @InjectView(R.id.regulation_post_detail) TextView mPostDetail;
    @InjectView(R.id.regulation_treatment) TextView mTreatment;
    @InjectView(R.id.regulation_post) TagView mPostTagText;
    @InjectView(R.id.regulation_exam) Button mExamButton;
    @Inject ImageLoader mImageLoader;
    /**
     * Reused across updates, and cleared before each fill so that tags do not pile up.
     */
    List<TagView.Tag> mPostArray = new ArrayList<TagView.Tag>();

    private CheckEntryCodeTask checkEntryCodeTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a host that lacks the listener throws at once; otherwise the host is kept
        // as the listener.
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        } else {
            this.fragmentStartListener = (OnFragmentStartListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_regulation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared regulation layout has an exam button, which this screen hides.
        mExamButton.setVisibility(View.GONE);
        getActivity().setTitle(getString(R.string.exam_record_company));

        Bundle args = getArguments();
        // With no arguments no request is made, and the views keep their layout defaults.
        if (args != null) {
            code = args.getString(CODE);
            checkEntryCodeTask = new CheckEntryCodeTask(getActivity());
            checkEntryCodeTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a running check so that its result is not applied after the fragment is gone;
        // onSuccess tests this cancel flag.
        if (checkEntryCodeTask != null) {
            checkEntryCodeTask.cancel(true);
        }
        super.onDestroy();
    }

    class CheckEntryCodeTask extends ProgressDialogTask<Recruitment> {

        protected CheckEntryCodeTask(final Context context) {
            super(context);
        }

        @Override
        protected int getIndeterminateMessage() {
            return R.string.exam_record_company;
        }

        @Override
        protected Recruitment run(final Account account) throws Exception {
            // The account argument is not needed here; the request depends only on the stored
            // code.
            final RecruitmentOperations operations = provider.get().recruitmentOperations();
            return operations.checkCode(code);
        }

        @Override
        protected void onSuccess(final Recruitment recruitment) throws Exception {
            // Reads the flag through the outer field, which onDestroy cancels, so a late result
            // leaves the views alone.
            if (checkEntryCodeTask.isCancelled()) {
                return;
            }
            super.onSuccess(recruitment);
            updateViewValue(recruitment);
        }

        @Override
        protected void onException(final Exception e) throws RuntimeException {
            super.onException(e);
            // Every failure ends in the same not-found toast after the base handling.
            ToastUtils.show(getActivity(), getString(R.string.exam_record_nofind));
        }
    }

    /**
     * Copies a recruitment into the views in sections: company, then regulation, then posts, then
     * description. A null company or regulation leaves that section's views untouched. The one
     * exception is the description, which then gets its default text.
     */
    private void updateViewValue(Recruitment recruit) {
        Company company = recruit.getCompany();
        if (company != null) {
            if (company.getImg() != null) {
                mImageLoader.displayImage(company.getImg(), mCompanyLogo);
            } else {
                // Without a logo URL, the loader is given the fixed name instead.
                mImageLoader.displayImage("title.png", mCompanyLogo);
            }

            if (company.getName() != null) {
                mCompanyName.setText(company.getName());
            } else {
                mCompanyName.setText(getString(R.string.recruitment_company_name));
            }

            if (company.getNature() != null) {
                mCompanyNature.setText(company.getNature().getName());
            } else {
                mCompanyNature.setText(getString(R.string.recruitment_company_nature));
            }

            // Runs when either part is present. Without a city the text is the address alone, and
            // without an address it is the city alone.
            if (company.getCity() != null || company.getAddress() != null) {
                String city = company.getCity() != null ? company.getCity().getName() : "";
                mCompanyLocation.setText(city + (company.getAddress() != null ? company.getAddress() : ""));
            } else {
                mCompanyLocation.setText(getString(R.string.recruitment_company_location));
            }

            String temp = "";
            if (company.getIndustries() != null) {
                for (CompanyIndustry companyIndustry : company.getIndustries().getData()) {
                    // Joins the industry names with a slash and trims the last one. Example: IT
                    // and Finance build IT/Finance/, which becomes IT/Finance. An empty list
                    // leaves the text empty, so the default string is shown.
                    temp += companyIndustry.getName() + "/";
                }
                if (temp.endsWith("/")) {
                    temp = temp.substring(0, temp.length() - 1);
                }
            }
            if (!temp.equals("")) {
                mCompanyBusiness.setText(temp);
            } else {
                mCompanyBusiness.setText(getString(R.string.recruitment_company_business));
            }
        }

        Regulation exam = recruit.getRegulation();
        if (exam != null) {
            if (exam.getContent() != null) {
                mPostDetail.setText(exam.getContent());
            } else {
                mPostDetail.setText(getString(R.string.regulation_post_detail));
            }

            if (exam.getTreatment() != null) {
                mTreatment.setText(exam.getTreatment());
            } else {
                mTreatment.setText(getString(R.string.regulation_treatment));
            }
        }

        if (recruit.getExaminations() != null) {
            mPostArray.clear();
            // Only examinations that have a job become tags, and all tags share one color.
            for (Examination examination : recruit.getExaminations().getData()) {
                if (examination.getJob() != null) {
                    mPostArray.add(new TagView.Tag(examination.getJob(), Color.parseColor("#81ccff")));
                }
            }

            // If no examination names a job, a single placeholder tag keeps the tag view from
            // being empty. When getExaminations is null, the earlier tags are kept as they are.
            if (mPostArray.isEmpty()) {
                mPostArray.add(new TagView.Tag(getString(R.string.regulation_post_array), Color.parseColor("#81ccff")));
            }
            mPostTagText.setTags(mPostArray, "\t\t");

        }

        if (company != null && company.getContent() != null) {
            mBaseInfoText.setText(company.getContent());
        } else {
            mBaseInfoText.setText(getString(R.string.company_base_info));
        }
    }
}
