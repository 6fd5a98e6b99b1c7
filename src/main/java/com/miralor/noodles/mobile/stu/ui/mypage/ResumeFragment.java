/*
 * Shows the signed-in user's resume and starts its editing screens. A background load fetches the
 * Resume, and initViews stores it in the resume field and fills the header text, two grid adapters
 * and a tag list. Clicks on the edit icon, the section headers, grid items or skills start editing
 * fragments through the host activity's OnFragmentStartListener. Each of those fragments gets the
 * current resume in a Bundle under EXTRA_RESUME, and grid edits also carry the item's position and
 * id. Deletes run as progress-dialog tasks that read selectedEducationId or selectedWorkId and
 * reload the resume on success.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.liveo.ui.RoundedImageView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.data.api.Education;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.data.api.Skill;
import com.miralor.noodles.data.api.Work;
import com.miralor.noodles.mobile.library.account.AuthenticatedUserTask;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.ui.view.AutoHeightGridView;
import com.miralor.noodles.mobile.library.ui.view.TagView;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.SoftInputUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.springframework.social.noodles.api.EducationOperations;
import org.springframework.social.noodles.api.ResumeOperations;
import org.springframework.social.noodles.api.WorkOperations;

import roboguice.inject.InjectView;

public class ResumeFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ResumeFragment";

    /**
     * Bundle key under which the serialized Resume is passed to every editing fragment started
     * from this screen.
     */
    public static final String EXTRA_RESUME = "com.jumper.noodles.mobile.resume";
    public final static String EXTRA_SELECTED_EDUCATION_ID = "extra_selected_education_id";
    public final static String EXTRA_SELECTED_WORK_ID = "extra_selected_work_id";
    /**
     * Grid index of the clicked item. It is put into the bundle only for the edit action, not for
     * add.
     */
    public final static String EXTRA_POSITION = "extra_position";
    private EducationGridViewAdapter educationGridViewAdapter;
    private WorkGridViewAdapter workGridViewAdapter;
    /**
     * Replaced by a fresh Bundle each time a fragment is started, so it only holds the most
     * recently built arguments.
     */
    private Bundle args;
    /**
     * Set on each work grid click before the dialog opens, and read later by WorkDeleteTask; a
     * later click overwrites it before a pending delete runs.
     */
    private int selectedWorkId;
    /**
     * Set on each education grid click, and read later by EducationDeleteTask in the same way as
     * selectedWorkId.
     */
    private int selectedEducationId;
    /**
     * Null until the first successful load. Only initViews assigns it, so a failed reload keeps
     * the previously loaded resume, and every click handler checks it for null first.
     */
    private Resume resume;

    @InjectView(R.id.work_gridView)
    private AutoHeightGridView workGridView;
    @InjectView(R.id.education_gridView)
    private AutoHeightGridView educationGridView;
    @InjectView(R.id.icon_gender)
    private TextView iconGender;

    @InjectView(R.id.edu_exp)
    private FrameLayout eduExp;

    @InjectView(R.id.work_exp)
    private FrameLayout internExp;

    @InjectView(R.id.skills)
    private LinearLayout skills;

    @InjectView(R.id.icon_edit)
    private TextView iconEdit;

    @InjectView(R.id.icon_location)
    private TextView iconLocation;
    @InjectView(R.id.icon_phone)
    private TextView iconPhone;
    @InjectView(R.id.icon_email)
    private TextView iconEmail;
    @InjectView(R.id.icon_arrow_right)
    private TextView iconArrowRight;
    @InjectView(R.id.icon_arrow_right2)
    private TextView iconArrowRight2;

    @InjectView(R.id.name)
    private TextView name;
    @InjectView(R.id.phone)
    private TextView phone;
    @InjectView(R.id.email)
    private TextView email;
    @InjectView(R.id.city)
    private TextView city;

    @InjectView(R.id.tagView)
    private TagView tagView;
    @InjectView(R.id.img)
    private RoundedImageView img;

    /**
     * Package-private, unlike the other injected views; it is used by the task that scrolls back
     * to the top after a focus-up load.
     */
    @InjectView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Set in onAttach from the host activity, and used for every fragment this screen starts.
     */
    private OnFragmentStartListener fragmentStartListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time, so the later fragmentStart calls never meet a host that lacks the
        // listener.
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
        fragmentStartListener = (OnFragmentStartListener) activity;
    }

    public static ResumeFragment newInstance() {
        return new ResumeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the framework call onCreateOptionsMenu, where the menu is cleared.
        setHasOptionsMenu(true);
        // The instance is retained across configuration changes, so the last loaded resume
        // survives rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resume, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypefaceUtils.setOcticons(iconGender, iconEdit, iconLocation, iconPhone, iconEmail, iconArrowRight, iconArrowRight2);

        // The adapters are built with each view, so they hold the current activity.
        educationGridViewAdapter = new EducationGridViewAdapter(getActivity(), R.layout.resume_grid_item_education);
        workGridViewAdapter = new WorkGridViewAdapter(getActivity(), R.layout.resume_grid_item_work);
        educationGridView.setAdapter(educationGridViewAdapter);
        // For an education row, shows a three-item dialog whose chosen index picks add, edit or
        // delete.
        educationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (resume == null) {
                    ToastUtils.show(getActivity(), R.string.connect_failed);
                } else {
                    // The adapter was filled from the same getData() collection in initViews, so
                    // the grid position indexes the matching element of this array.
                    Object[] educations = resume.getEducations().getData().toArray();
                    selectedEducationId = ((Education) educations[position]).getId();
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.resume_operate_select_title)
                            .setItems(R.array.resume_operate_edit_delete, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // which indexes R.array.resume_operate_edit_delete: 0 starts
                                    // an empty add, 1 edits this row, 2 deletes it.
                                    switch (which) {
                                        case 0:
                                            addEduExp();
                                            break;
                                        case 1:
                                            // Edit passes the row position, its id and the whole
                                            // resume, while add passes only the resume.
                                            ResumeAddEduExpFragment fragment = new ResumeAddEduExpFragment();
                                            args = new Bundle();
                                            args.putInt(ResumeFragment.EXTRA_POSITION, position);
                                            args.putInt(ResumeFragment.EXTRA_SELECTED_EDUCATION_ID, selectedEducationId);
                                            args.putSerializable(ResumeFragment.EXTRA_RESUME, resume);
                                            fragment.setArguments(args);
                                            fragmentStartListener.fragmentStart(fragment);
                                            break;
                                        case 2:
                                            // The delete runs asynchronously, and the reload
                                            // starts once the delete has succeeded.
                                            new EducationDeleteTask(getActivity()).execute();
                                            break;
                                    }
                                }
                            }).show();
                }
            }
        });
        workGridView.setAdapter(workGridViewAdapter);
        workGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (resume == null) {
                    ToastUtils.show(getActivity(), R.string.connect_failed);
                } else {
                    // Same lookup as for educations, using the works collection and
                    // selectedWorkId.
                    Object[] works = resume.getWorks().getData().toArray();
                    selectedWorkId = ((Work) works[position]).getId();
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.resume_operate_select_title)
                            .setItems(R.array.resume_operate_edit_delete, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            addWorkExp();
                                            break;
                                        case 1:
                                            ResumeAddWorkExpFragment fragment = new ResumeAddWorkExpFragment();
                                            args = new Bundle();
                                            args.putInt(ResumeFragment.EXTRA_POSITION, position);
                                            args.putInt(ResumeFragment.EXTRA_SELECTED_WORK_ID, selectedWorkId);
                                            args.putSerializable(ResumeFragment.EXTRA_RESUME, resume);
                                            fragment.setArguments(args);
                                            fragmentStartListener.fragmentStart(fragment);
                                            break;
                                        case 2:
                                            // Deletes the work whose id was stored in
                                            // selectedWorkId, then reloads on success.
                                            new WorkDeleteTask(getActivity()).execute();
                                            break;
                                    }
                                }
                            }).show();
                }
            }
        });

        // These four views share this fragment's onClick, which branches on the view id.
        iconEdit.setOnClickListener(this);
        eduExp.setOnClickListener(this);
        internExp.setOnClickListener(this);
        skills.setOnClickListener(this);

        // Each new view loads the resume again and scrolls to the top once the data arrives.
        loadResumeFocusUp();
    }


    /**
     * Binds one Education per grid cell. The updater.textView index follows the order of ids
     * returned by getChildViewIds.
     */
    class EducationGridViewAdapter extends SingleTypeAdapter<Education> {
        public EducationGridViewAdapter(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
        }

        @Override
        protected int[] getChildViewIds() {
            return new int[]{R.id.date_from_to, R.id.major, R.id.college, R.id.education};
        }

        /**
         * All four text views are set on every call, with empty text when a field is missing.
         */
        @Override
        protected void update(int position, Education item) {
            // A date range is only shown when both ends are present. With one end missing, the
            // date text is cleared.
            if (item.getFrom() != null && item.getTo() != null) {
                updater.textView(0).setText(DateUtils.formatToYearMonth(item.getFrom()) + "-" + DateUtils.formatToYearMonth(item.getTo()));
            } else {
                updater.textView(0).setText("");
            }
            if (!TextUtils.isEmpty(item.getMajor())) {
                updater.textView(1).setText(item.getMajor());
            } else {
                updater.textView(1).setText("");
            }
            // The college gets a trailing space and the degree is wrapped in parentheses, so
            // college "A" with education "B" shows "A " and "(B)" side by side.
            if (item.getCollege() != null) {
                updater.textView(2).setText(item.getCollege().getName() + " ");
            } else {
                updater.textView(2).setText("");
            }
            if (!TextUtils.isEmpty(item.getEducation())) {
                updater.textView(3).setText("(" + item.getEducation() + ")");
            } else {
                updater.textView(3).setText("");
            }

        }
    }

    /**
     * Binds one Work per grid cell. It has the same date rule as the education adapter, and each
     * other field is shown as is or blanked when empty.
     */
    class WorkGridViewAdapter extends SingleTypeAdapter<Work> {
        public WorkGridViewAdapter(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
        }

        @Override
        protected int[] getChildViewIds() {
            return new int[]{R.id.date_from_to, R.id.job, R.id.company, R.id.content};
        }

        @Override
        protected void update(int position, Work item) {

            if (item.getFrom() != null && item.getTo() != null) {
                updater.textView(0).setText(DateUtils.formatToYearMonth(item.getFrom()) + "-" + DateUtils.formatToYearMonth(item.getTo()));
            } else {
                updater.textView(0).setText("");
            }
            if (!TextUtils.isEmpty(item.getJob())) {
                updater.textView(1).setText(item.getJob());
            } else {
                updater.textView(1).setText("");
            }
            if (!TextUtils.isEmpty(item.getCompany())) {
                updater.textView(2).setText(item.getCompany());
            } else {
                updater.textView(2).setText("");
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                updater.textView(3).setText(item.getContent());
            } else {
                updater.textView(3).setText("");
            }

        }
    }

    /**
     * Deletes one work entry with a progress dialog. The id is read from the fragment's field when
     * run executes, not when the task is created.
     */
    class WorkDeleteTask extends ProgressDialogTask<Void> {
        protected WorkDeleteTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            WorkOperations workOperations = get(WorkOperations.class);
            workOperations.deleteWorkById(selectedWorkId);
            return null;
        }

        @Override
        protected void onSuccess(Void result) throws Exception {
            super.onSuccess(result);
            // Reloads without focus-up, so the scroll position stays where it was after the
            // delete.
            loadResume();
        }
    }

    /**
     * Same as WorkDeleteTask, but for the education id in selectedEducationId.
     */
    class EducationDeleteTask extends ProgressDialogTask<Void> {
        protected EducationDeleteTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            EducationOperations educationOperations = get(EducationOperations.class);
            educationOperations.deleteEducationById(selectedEducationId);
            return null;
        }

        @Override
        protected void onSuccess(Void result) throws Exception {
            super.onSuccess(result);
            loadResume();
        }
    }

    /**
     * Starts the add-education screen with only the resume in its arguments. The missing position
     * and id keys are what set add apart from edit.
     */
    private void addEduExp() {
        ResumeAddEduExpFragment fragment = new ResumeAddEduExpFragment();
        args = new Bundle();
        args.putSerializable(ResumeFragment.EXTRA_RESUME, resume);
        fragment.setArguments(args);
        fragmentStartListener.fragmentStart(fragment);
    }

    private void addWorkExp() {
        ResumeAddWorkExpFragment fragment = new ResumeAddWorkExpFragment();
        args = new Bundle();
        args.putSerializable(ResumeFragment.EXTRA_RESUME, resume);
        fragment.setArguments(args);
        fragmentStartListener.fragmentStart(fragment);
    }

    /**
     * Clears every item already in the menu, so this screen shows no options.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Loads the resume and scrolls to the top when it arrives. It is used when the view is
     * created.
     */
    public void loadResumeFocusUp() {
        new ResumeLoadTask(getActivity(), true).execute();
    }

    /**
     * Loads the resume without scrolling. It is used after a delete.
     */
    public void loadResume() {
        new ResumeLoadTask(getActivity()).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again on each resume, so returning from an editing fragment restores it.
        getActivity().setTitle(R.string.resume_title);
        SoftInputUtils.hindSoftInput(getActivity());
    }

    @Override
    public void onClick(View v) {
        //判断是否已经连接服务器
        if (resume == null)
            ToastUtils.show(getActivity(), R.string.connect_failed);
        else {
            // Only the icon_edit and skills branches assign and start a fragment; the two section
            // headers open a dialog instead.
            Fragment fragment = null;
            switch (v.getId()) {
                case R.id.icon_edit:
                    fragment = new ResumeEditBaseInfoFragment();
                    args = new Bundle();
                    args.putSerializable(EXTRA_RESUME, resume);
                    fragment.setArguments(args);
                    fragmentStartListener.fragmentStart(fragment);
                    break;
                // The add dialog for the section header acts only on index 0 of
                // R.array.resume_operate_add, which opens the add-education screen.
                case R.id.edu_exp:
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.resume_operate_select_title)
                            .setItems(R.array.resume_operate_add, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            addEduExp();
                                            break;
                                    }
                                }
                            }).show();
                    break;
                // Same one-choice add dialog, opening the add-work screen.
                case R.id.work_exp:
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.resume_operate_select_title)
                            .setItems(R.array.resume_operate_add, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            addWorkExp();
                                            break;
                                    }
                                }
                            }).show();
                    break;
                case R.id.skills:
                    fragment = new ResumeAddSkillsFragment();
                    args = new Bundle();
                    args.putSerializable(EXTRA_RESUME, resume);
                    fragment.setArguments(args);
                    fragmentStartListener.fragmentStart(fragment);
                    break;
            }
        }
    }


    /**
     * 加载个人信息.
     */
    private class ResumeLoadTask extends AuthenticatedUserTask<Resume> {

        /**
         * True only for loads started by loadResumeFocusUp, and checked in onSuccess to scroll the
         * view to the top.
         */
        boolean isFocusUp;
        @Inject
        ImageLoader imageLoader;

        protected ResumeLoadTask(Context context) {
            this(context, false);
        }

        protected ResumeLoadTask(Context c, boolean isFocusUp) {
            super(c);
            this.isFocusUp = isFocusUp;
        }

        @Override
        protected Resume run(Account account) throws Exception {
            // Fetches the resume for the authenticated account through ResumeOperations.
            ResumeOperations resumeOperations = get(ResumeOperations.class);
            Resume resume = resumeOperations.getResume();
            return resume;
        }

        @Override
        protected void onSuccess(Resume resume) throws Exception {
            super.onSuccess(resume);
            String imgUrl = resume.getImg();
            if(!TextUtils.isEmpty(imgUrl))
                imageLoader.displayImage(imgUrl, img);
            initViews(resume);
            if (isFocusUp) {
                // Posting delays the scroll until the refilled views have been laid out, so
                // fullScroll works on the new content height.
                mScrollView.post(new Runnable() {
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            educationGridViewAdapter.setItems(new Object[]{});
            workGridViewAdapter.setItems(new Object[]{});
            ToastUtils.show(getActivity(), R.string.connect_failed);
        }
    }

    /**
     * Joins province and city names without a separator, unless they are equal: province "A" with
     * city "A" gives "A", while "A" with "B" gives "AB".
     */
    private String getCity(City c) {

        String province = c.getProvince().getName();
        String city = c.getName();
        String location;
        if (province.equals(city))
            location = city;
        else
            location = province + city;
        return location;
    }

    /**
     * Name, city, phone and email are only written when present, so an empty value leaves the
     * view's earlier text in place.
     */
    private void initViews(final Resume resume) {
        this.resume = resume;
        if (!TextUtils.isEmpty(resume.getName()))
            name.setText(resume.getName());
        if (resume.getCity() != null)
            city.setText(getCity(resume.getCity()));
        if (!TextUtils.isEmpty(resume.getPhone()))
            phone.setText(resume.getPhone());
        if (!TextUtils.isEmpty(resume.getEmail()))
            email.setText(resume.getEmail());
        final String male = "男";
        //填充性别
        if (male.equals(resume.getGender())) {
            iconGender.setText(R.string.resume_icon_male);
        } else {
            iconGender.setText(R.string.resume_icon_female);
        }
        //填充教育经历
        if (resume.getEducations() != null)
            educationGridViewAdapter.setItems(resume.getEducations().getData());
        else
            educationGridViewAdapter.setItems(new Object[]{});
        //填充工作经历
        if (resume.getWorks() != null)
            workGridViewAdapter.setItems(resume.getWorks().getData());
        else
            workGridViewAdapter.setItems(new Object[]{});

        // Collects structured skills first and then the free-text skills, each kind in its own tag
        // color, into a single list for tagView.
        ArrayList<TagView.Tag> tags = new ArrayList<TagView.Tag>();
        //填充技能集
        if (resume.getSkills() != null) {
            Object[] skills = resume.getSkills().getData().toArray();
            for (int i = 0; i < skills.length; i++) {
                TagView.Tag tag = new TagView.Tag(((Skill) skills[i]).getName(), Color.parseColor("#F9BA48"));
                tags.add(tag);
            }
        }
        //填充其他技能
        if (resume.getOtherSkills() != null) {
            // Splits on commas without trimming: "a, b" gives the tags "a" and " b", "a,b," gives
            // two tags, and an empty string gives one empty tag.
            String[] otherSkills = resume.getOtherSkills().split(",");
            for (String item : otherSkills) {
                TagView.Tag tag = new TagView.Tag(item, Color.parseColor("#80CCFE"));
                tags.add(tag);
            }
        }

        tagView.setTags(tags, "   ");

    }

}
