/*
 * Shows a recruitment's company profile, regulation text, position tags and an exam button, inside
 * RegulationViewActivity. Everything it needs comes from the host activity: the Recruitment and a
 * RecruitmentState. If the activity already holds a state, onViewCreated renders at once.
 * Otherwise UserProfileTask fetches the current user and has the activity build the state, then
 * renders. A tap on the exam button goes to one of the activity's navigation methods, chosen by
 * that state.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.CompanyIndustry;
import com.miralor.noodles.data.api.Examination;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.data.api.Regulation;
import com.miralor.noodles.data.api.User;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.view.TagView;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.social.noodles.api.UserOperations;
import org.springframework.util.CollectionUtils;

import roboguice.inject.InjectView;

/**
 * 简章详情
 */
public class RegulationFragment extends DialogFragment implements View.OnClickListener {

    private final static String TAG = RegulationFragment.class.getSimpleName(); // 标签
    /**
     * Set by the cast in onAttach. Every view update and navigation call goes through it.
     */
    private RegulationViewActivity viewActivity; // 宿主Activity
    @InjectView(R.id.regulation_company_logo)
    ImageView mCompanyLogo; // 企业logo
    @InjectView(R.id.regulation_company_name)
    TextView mCompanyName; // 企业名称
    @InjectView(R.id.regulation_company_nature)
    TextView mCompanyNature; // 企业性质
    @InjectView(R.id.regulation_company_location)
    TextView mCompanyLocation; // 企业位置
    @InjectView(R.id.regulation_company_business)
    TextView mCompanyBusiness; // 企业行业

    @InjectView(R.id.regulation_post_detail)
    TextView mPostDetail; // 职位详细描述
    @InjectView(R.id.regulation_treatment)
    TextView mTreatment; // 福利待遇

    /**
     * The same list is reused on every updateView call and cleared before it is filled, so tags
     * never pile up.
     */
    List<TagView.Tag> mPostArray = new ArrayList<TagView.Tag>(); // 职位
    @InjectView(R.id.regulation_post)
    TagView mPostTagText; // 职位
    @InjectView(R.id.company_base_info)
    TextView mBaseInfoText; // 企业信息

    @InjectView(R.id.regulation_exam)
    Button mExamButton; // 参加考试按钮
    @Inject
    ImageLoader mImageLoader; // 图片
    @Inject
    UserOperations userService; // service
    private OnFragmentStartListener fragmentStartListener; // 切换各Activity的Fragment对象用于传递切换的Fragment
    /**
     * Kept so that onSuccess can check whether this task was cancelled.
     */
    private UserProfileTask userProfileTask; // Fetch User Profile to create state

    public static Fragment newInstance() {
        RegulationFragment regulationFragment = new RegulationFragment();
        return regulationFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnFragmentStartListener and also be a RegulationViewActivity.
        // The second cast throws ClassCastException for any other activity.
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
        fragmentStartListener = (OnFragmentStartListener) activity;

        viewActivity = (RegulationViewActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set again on each resume, so it comes back after another fragment on the
        // same activity changes it.
        viewActivity.setActionBarTitle(getString(R.string.regulation_regulate_title));
    }

    /**
     * 初始化View
     *
     * @param inflater           布局加载器
     * @param container          容器
     * @param savedInstanceState 存储状态
     * @return
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_regulation, container, false);
        return view;
    }

    /**
     * 数据加载
     *
     * @param view               View
     * @param savedInstanceState 存储状态
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is attached before any data arrives. The button label itself is set only at
        // the end of updateView.
        mExamButton.setOnClickListener(this);

        // State that survived recreation through the intent is reused, which avoids a second
        // profile request.
        if (viewActivity.hasRecruitmentState()) {
            updateView(viewActivity.getRecruitment());
        } else {
            userProfileTask = new UserProfileTask(getActivity());
            userProfileTask.execute();
        }
    }

    /**
     * 监听
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regulation_exam) {
            // Finished states only show a toast. A token or an expired unfinished paper opens the
            // exam record. A resumable paper goes to the acceptance page. Any other state,
            // including not-started and in-progress, goes to the position list. Each navigation
            // needs the network; the break inside the check leaves the switch without navigating.
            switch (viewActivity.getRecruitmentState().getState()) {
                case RecruitmentState.STATE_EXAM_FINISHED:
                case RecruitmentState.STATE_FILTER_FINISHED:
                case RecruitmentState.STATE_RECRUITMENT_FINISHED:
                    ToastUtils.show(getActivity(), R.string.fragment_regulation_finished);
                    break;
                case RecruitmentState.STATE_EXAM_TOKEN:
                case RecruitmentState.STATE_UNEXPECTEDLY_QUITS_FINISHED:
                    if (!RecruitmentEntranceFragment.checkNetworkAvailable(getActivity())) {
                        ToastUtils.show(getActivity(), "网络异常");
                        break;
                    }
                    viewActivity.startExamRecord();
                    break;
                case RecruitmentState.STATE_UNEXPECTEDLY_QUITS:
                    if (!RecruitmentEntranceFragment.checkNetworkAvailable(getActivity())) {
                        ToastUtils.show(getActivity(), "网络异常");
                        break;
                    }
                    viewActivity.startAcceptance();
                    break;
                default:
                    if (!RecruitmentEntranceFragment.checkNetworkAvailable(getActivity())) {
                        ToastUtils.show(getActivity(), "网络异常");
                        break;
                    }
                    viewActivity.startPosition();
                    break;

            }

        }
    }

    /**
     * 更新视图
     *
     * @param recruitment 招聘对象
     */
    private void updateView(Recruitment recruitment) {
        //初始话企业视图
        Company company = recruitment.getCompany();
        if (company != null) {
            if (company.getImg() != null) {
                mImageLoader.displayImage(company.getImg(), mCompanyLogo);
            } else {
                // The logo falls back to this fixed image name when the company has no image.
                mImageLoader.displayImage("title.png", mCompanyLogo);
            }
            if (company.getName() != null) {
                mCompanyName.setText((company.getName()));
            } else {
                mCompanyName.setText(getString(R.string.recruitment_company_name));
            }
            if (company.getNature() != null) {
                mCompanyNature.setText((company.getNature().getName()));
            } else {
                mCompanyNature.setText((getString(R.string.recruitment_company_nature)));
            }
            // City name and address are joined with no separator. A missing part becomes empty, so
            // a city with no address shows just the city name.
            if (company.getCity() != null || company.getAddress() != null) {
                String city = company.getCity() != null ? company.getCity().getName() : "";
                String address = company.getAddress() != null ? company.getAddress() : "";
                mCompanyLocation.setText((city + address));
            } else {
                mCompanyLocation.setText((getString(R.string.recruitment_company_location)));
            }
            String industries = "";
            // Example: industries "IT" and "Finance" build "IT/Finance/". The trailing slash is
            // then cut, giving "IT/Finance". An empty industry list leaves the string empty, so
            // the default text is shown.
            if (company.getIndustries() != null) {
                for (CompanyIndustry companyIndustry : company.getIndustries().getData()) {
                    industries += companyIndustry.getName() + "/";
                }
                if (industries.endsWith("/")) {
                    industries = industries.substring(0, industries.length() - 1);
                }
            }
            if (!industries.equals("")) {
                mCompanyBusiness.setText((industries));
            } else {
                mCompanyBusiness.setText((getString(R.string.recruitment_company_business)));
            }
        }

        //初始化具体招聘简章内容
        Regulation regulation = recruitment.getRegulation();
        if (regulation != null) {
            if (regulation.getContent() != null) {
                mPostDetail.setText(regulation.getContent());
            } else {
                mPostDetail.setText(getString(R.string.regulation_post_detail));
            }
            if (regulation.getTreatment() != null) {
                mTreatment.setText((regulation.getTreatment()));
            } else {
                mTreatment.setText((getString(R.string.regulation_treatment)));
            }
        }


        // 初始化职位
        CollectionWrapper<Collection<Examination>> examinations = recruitment.getExaminations();

        if (examinations != null) {
            mPostArray.clear();
            Collection<Examination> data = examinations.getData();
            // Examinations with a null job are skipped. If none have a job, one placeholder tag is
            // shown. When the data is empty, the tag view is not touched and keeps what it showed
            // before.
            if (!CollectionUtils.isEmpty(data)) {
                for (Examination examination : data) {
                    if (examination.getJob() != null)
                        mPostArray.add(new TagView.Tag(examination.getJob(), Color.parseColor("#81ccff")));
                }
                if (mPostArray.isEmpty()) {
                    mPostArray.add(new TagView.Tag(getString(R.string.regulation_post_array), Color.parseColor("#81ccff")));
                }
                mPostTagText.setTags(mPostArray, "\t\t");
            }
        }

        // company is read here outside the null check above, so a recruitment with no company
        // shows the default text.
        if (company != null && company.getContent() != null) {
            mBaseInfoText.setText((company.getContent()));
        } else {
            mBaseInfoText.setText(getString(R.string.company_base_info));
        }


        // The button label depends on the state, so this call needs the activity's state to be set
        // already. On the task path, onSuccess sets it just before calling updateView.
        viewActivity.getRecruitmentState().setTextByState(mExamButton);
    }

    /**
     * 异步线程查看用户信息
     */
    private class UserProfileTask extends AuthenticatedUserTask<User> {
        /**
         * <p>构造异步线程调取Spring接口返回用户信息</p>
         *
         * @param context context
         */
        protected UserProfileTask(Context context) {
            super(context);
        }

        /**
         * <p>Task执行方法</p>
         *
         * @param account Account
         * @return
         * @throws Exception
         */
        @Override
        protected User run(Account account) throws Exception {
            // The current user's profile comes from the injected UserOperations. Its id becomes
            // the userId in RecruitmentState.
            return userService.fetchProfile();
        }

        /**
         * <p>异步线程成功根据返回的User信息创建招聘简章状态</p>
         *
         * @param user User
         * @throws Exception
         */
        @Override
        protected void onSuccess(User user) throws Exception {
            // The state and the view are updated only while this fragment's task has not been
            // cancelled.
            if (userProfileTask == null || !userProfileTask.isCancelled()) {
                viewActivity.setRecruitmentState(user);
                updateView(viewActivity.getRecruitment());
                super.onSuccess(user);
            }
        }
    }

}
