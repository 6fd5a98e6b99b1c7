/*
 * Shows a resume's skills in two grids and lets the user add or delete them. One grid holds
 * catalog Skill objects; the other holds free-text skills, which are split from one
 * comma-separated string. Tapping the add row offers two paths: load the skill types into two
 * linked wheels and post the chosen skill, or open ResumeAddOtherSkillsFragment through the host
 * activity. Each delete or post runs as a progress-dialog task that calls the server first and
 * only changes the local lists and adapters in onSuccess. Click handlers pass data to these tasks
 * through fields such as currentSkill, deleteSkill and deleteOtherSkill, so each field must be set
 * before its task is executed.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.Resume;
import com.miralor.noodles.data.api.Skill;
import com.miralor.noodles.data.api.SkillType;
import com.miralor.noodles.data.api.core.ValidationException;
import com.miralor.noodles.mobile.library.core.ProgressDialogTask;
import com.miralor.noodles.mobile.library.persistence.AccountDataManager;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.ui.view.AutoHeightGridView;
import com.miralor.noodles.mobile.library.util.SoftInputUtils;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.adapter.ArrayWheelAdapter;
import com.miralor.noodles.mobile.stu.ui.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.springframework.social.noodles.api.ResumeOperations;
import org.springframework.social.noodles.api.SkillsOperations;
import org.springframework.util.StringUtils;

import roboguice.inject.InjectView;

public class ResumeAddSkillsFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys for the bundle handed to ResumeAddOtherSkillsFragment: the resume id and the
     * current comma-joined other-skills string.
     */
    public static final String EXTRA_RESUME_ID = "extra_resume_id";
    public static final String EXTRA_STR_OTHER_SKILL = "extra_str_other_skill";

    @InjectView(R.id.gv_skills) AutoHeightGridView gvSkills;
    @InjectView(R.id.ll_add_skills) LinearLayout llAddSkills;
    @InjectView(R.id.icon_add) private TextView iconAdd;
    @InjectView(R.id.gv_other_skills) AutoHeightGridView gvOtherSkills;

    private OnFragmentStartListener fragmentStartListener;
    private Resume resume;
    /**
     * Filled from the resume in onCreate and changed in place by DeleteSkillTask and
     * PostSkillTask, then pushed back into skillsGridViewAdapter.
     */
    private Collection<Skill> skills;
    /**
     * Pieces of strOtherSkill split on commas; replaced by recoverOtherSkills after a successful
     * delete.
     */
    private ArrayList<String> otherSkills;
    /**
     * Working copy built in the background by DeleteOtherSkillTask, minus the deleted entry;
     * adopted as otherSkills only when the server update succeeds.
     */
    private ArrayList<String> recoverOtherSkills;
    private SkillsGridViewAdapter skillsGridViewAdapter;

    private OtherSkillsGridViewAdapter otherSkillsGridViewAdapter;
    private String strOtherSkill;
    private String deleteOtherSkill;

    /**
     * Parallel arrays filled by initSkillTypesName: index i of skillTypesName, skillsName and
     * oSkillTypes all refer to the same skill type, and skillsName[i][j] names skill j of that
     * type.
     */
    private String[] skillTypesName;
    private String[][] skillsName;
    private Object[] oSkillTypes;
    private Object[] oSkills;
    /**
     * Set by a click handler just before the task that reads it is started, so each task works on
     * the item picked at that moment.
     */
    private Skill currentSkill;
    private Skill deleteSkill;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 监听fragment跳转
        if (!(activity instanceof OnFragmentStartListener)) {
            throw new ClassCastException(
                    "Parent activity doesn't implement OnFragmentStartListener");
        }
        // Kept so the add-other-skills choice can ask the host activity to show the next fragment;
        // a host without the interface fails here at attach time.
        fragmentStartListener = (OnFragmentStartListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The resume arrives under this argument key; a missing value would be null and fail on
        // the getSkills call below.
        resume = (Resume) getArguments().get("com.jumper.noodles.mobile.resume");

        // A resume with no skills gets an empty ArrayList, so later add and remove calls have a
        // list to work on.
        if (resume.getSkills() != null) {
            skills = resume.getSkills().getData();
        } else {
            skills = new ArrayList<Skill>();
        }

        strOtherSkill = resume.getOtherSkills();
        // Builds otherSkills from the resume's comma-separated string before the adapters are
        // created.
        setOtherSkills(strOtherSkill);

        // Adapters are created here, before the view exists, so onResume and the tasks can fill
        // them at any later point.
        skillsGridViewAdapter = new SkillsGridViewAdapter(getActivity(), R.layout.resume_skills_grid_item);
        otherSkillsGridViewAdapter = new OtherSkillsGridViewAdapter(getActivity(), R.layout.resume_other_skills_grid_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_add_skills, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypefaceUtils.setOcticons(iconAdd);


        llAddSkills.setOnClickListener(this);
        // Binds the adapters built in onCreate; their items are supplied in onResume.
        gvSkills.setAdapter(skillsGridViewAdapter);
        gvOtherSkills.setAdapter(otherSkillsGridViewAdapter);

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already added to the menu, so this screen shows no options items.
        menu.clear();
    }

    /**
     * 拆分另外掌握的技能
     */
    public void setOtherSkills(String strOtherSkill) {
        // Worked example: "Java,SQL" gives ["Java","SQL"], and "Java,SQL," gives the same list
        // because String.split drops trailing empty pieces; null or "" gives an empty list.
        if (!TextUtils.isEmpty(strOtherSkill)) {
            this.strOtherSkill = strOtherSkill;
            otherSkills = new ArrayList<String>(Arrays.asList(strOtherSkill.split(",")));
        } else {
            otherSkills = new ArrayList<String>();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, and PostSkillTask also calls it directly, so it
        // resets the title, hides the keyboard and refills both grids from the current lists.
        getActivity().setTitle(R.string.add_skills_title);
        SoftInputUtils.hindSoftInput(getActivity());
        skillsGridViewAdapter.setItems(skills);
        otherSkillsGridViewAdapter.setItems(otherSkills);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_skills:
                // The dialog items come from R.array.add_skills_ways; which is the tapped
                // position, so index 0 maps to the first entry and index 1 to the second.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.add_skills_ways_title).setItems(R.array.add_skills_ways, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // First choice: fetch the skill types, then pick one skill from
                                // the wheels (see GetSkillType).
                                new GetSkillType(getActivity()).execute();
                                break;
                            case 1:
                                ResumeAddOtherSkillsFragment fragment = new ResumeAddOtherSkillsFragment();
                                Bundle args = new Bundle();
                                // If filling the arguments throws a NullPointerException, a
                                // connection-failed toast is shown and no fragment is opened.
                                try {
                                    args.putInt(
                                            ResumeAddSkillsFragment.EXTRA_RESUME_ID,
                                            resume.getId());
                                    args.putString(
                                            ResumeAddSkillsFragment.EXTRA_STR_OTHER_SKILL,
                                            strOtherSkill);
                                } catch (NullPointerException e) {
                                    ToastUtils.show(getActivity(), R.string.connect_failed);
                                    break;
                                }
                                fragment.setArguments(args);
                                // The host activity performs the actual fragment transaction.
                                fragmentStartListener.fragmentStart(fragment);
                                break;
                        }

                    }
                }).show();
                break;
        }
    }

    class OtherSkillsGridViewAdapter extends SingleTypeAdapter<String> {

        public OtherSkillsGridViewAdapter(Activity activity,
                                          int layoutResourceId) {
            super(activity, layoutResourceId);
        }

        @Override
        protected int[] getChildViewIds() {
            // Index order here is the index used by updater.textView: 0 is the skill text, 1 is
            // the delete control.
            return new int[]{R.id.other_skill, R.id.delete};
        }

        @Override
        protected void update(int position, final String item) {
            updater.textView(0).setText(item);
            updater.textView(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which string to remove before the task starts, because the task
                    // reads the field rather than taking a parameter.
                    deleteOtherSkill = item;
                    new DeleteOtherSkillTask(getActivity()).execute();
                }
            });
        }
    }

    class SkillsGridViewAdapter extends SingleTypeAdapter<Skill> {

        public SkillsGridViewAdapter(Activity activity, int layoutResourceId) {
            super(activity, layoutResourceId);
        }

        @Override
        protected int[] getChildViewIds() {
            return new int[]{R.id.skill, R.id.delete};
        }

        @Override
        protected void update(int position, final Skill item) {
            updater.textView(0).setText(item.getName());


            updater.textView(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped Skill is the same object held in skills, so DeleteSkillTask can
                    // remove it from that collection after the server call.
                    deleteSkill = item;
                    new DeleteSkillTask(getActivity()).execute();
                }
            });
        }
    }

    /**
     * Deletes a free-text skill by rewriting the whole other-skills string on the server rather
     * than by deleting a single item.
     */
    class DeleteOtherSkillTask extends ProgressDialogTask<Void> {

        protected DeleteOtherSkillTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            ResumeOperations resumeOperations = get(ResumeOperations.class);
            // Works on a copy so otherSkills stays unchanged if the request fails; remove drops
            // only the first equal entry, so ["a","b","a"] minus "a" gives ["b","a"].
            recoverOtherSkills = new ArrayList<String>(otherSkills);
            recoverOtherSkills.remove(deleteOtherSkill);
            // Joins the remaining entries with commas: ["a","c"] becomes "a,c", and an empty list
            // becomes "".
            String newOtherSkill = StringUtils.arrayToDelimitedString(recoverOtherSkills.toArray(), ",");
            // The resume sent to the server has only the id and the new other-skills string set.
            Resume tempResume = new Resume();
            tempResume.setId(resume.getId());
            tempResume.setOtherSkills(newOtherSkill);
            resumeOperations.putResume(tempResume);
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            otherSkills = recoverOtherSkills;
            // Rebuilds strOtherSkill so it matches the new list; this is the string later passed
            // to ResumeAddOtherSkillsFragment.
            strOtherSkill = StringUtils.arrayToDelimitedString(otherSkills.toArray(), ",");
            otherSkillsGridViewAdapter.setItems(otherSkills);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            e.printStackTrace();
        }
    }

    /**
     * Removes one catalog skill from the resume on the server by resume id and skill id, then from
     * the local collection.
     */
    class DeleteSkillTask extends ProgressDialogTask<Void> {

        protected DeleteSkillTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            SkillsOperations skillsOperations = get(SkillsOperations.class);
            skillsOperations.deleteSkill(resume.getId(), deleteSkill.getId());
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            // Local removal happens only after the server call returns without an exception.
            skills.remove(deleteSkill);
            skillsGridViewAdapter.setItems(skills);
        }

    }

    /**
     * Posts currentSkill to the resume; currentSkill is set by the wheel dialog's confirm button.
     */
    class PostSkillTask extends ProgressDialogTask<Void> {

        protected PostSkillTask(Context context) {
            super(context);
        }

        @Override
        protected Void run(Account account) throws Exception {
            SkillsOperations skillsOperations = get(SkillsOperations.class);
            skillsOperations.postSkill(resume.getId(), currentSkill);
            return null;
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            // Adds the skill locally, then calls onResume to refill both adapters from the lists.
            skills.add(currentSkill);
            onResume();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
        // A ValidationException from the post is shown as the repeated-skill message; any other
        // failure is shown as a connection failure.
        if (e instanceof ValidationException) {
            ToastUtils.show(getActivity(), R.string.add_skill_repeat);
        } else {
            ToastUtils.show(getActivity(), R.string.connect_failed);
        }
    }
}

    /**
     * Loads the skill types in the background, then builds a dialog with two wheels: the left
     * wheel lists types, and the right wheel lists the skills of the selected type.
     */
    class GetSkillType extends ProgressDialogTask<List<SkillType>> {

    WheelView wvSkillType;
    WheelView wvSkill;

    /**
     * Injected field read in run to load the skill type list.
     */
    @Inject
    AccountDataManager mAccountDataManager;

    protected GetSkillType(Context context) {
        super(context);
    }

    @Override
    protected List<SkillType> run(Account account) throws Exception {
        return mAccountDataManager.getSkillTypes(false);
    }

    @Override
    protected void onSuccess(List<SkillType> skillTypes) throws Exception {
        super.onSuccess(skillTypes);
        // Must run before the wheels are built, because both wheel adapters read the arrays it
        // fills.
        initSkillTypesName(skillTypes);
        View v = View.inflate(getContext(), R.layout.dialog_add_skill, null);
        wvSkillType = (WheelView) v.findViewById(R.id.wv_skill_type);
        wvSkill = (WheelView) v.findViewById(R.id.wv_skill);
        wvSkillType.setAdapter(new ArrayWheelAdapter<String>(skillTypesName));
        wvSkillType.setVisibleItems(5);
        wvSkillType.setCurrentItem(0);
        // Fills the skill wheel with the first type's skills, matching the type wheel's start
        // position of 0.
        initWVSkill(0);
        wvSkillType.addScrollingListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentSkillTypeItem = wheel.getCurrentItem();
                initWVSkill(currentSkillTypeItem);
            }
        });
        new AlertDialog.Builder(getActivity()).setTitle("证书").setView(v)
                .setPositiveButton(R.string.dialog_position_button2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both wheel positions are read when the user confirms. Example: types
                        // [A(x,y), B(z)] with positions 1 and 0 give oSkillTypes[1] = B, oSkills =
                        // [z], and currentSkill = z.
                        int skillTypeCurrentItem = wvSkillType.getCurrentItem();
                        int skillCurrentItem = wvSkill.getCurrentItem();
                        // oSkills is rebuilt from the selected type because initSkillTypesName
                        // leaves it holding the last type's skills.
                        oSkills = ((SkillType) oSkillTypes[skillTypeCurrentItem]).getSkills().getData().toArray();
                        currentSkill = (Skill) oSkills[skillCurrentItem];
                        new PostSkillTask(getActivity()).execute();

                    }
                }).show();
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        ToastUtils.show(getActivity(), R.string.connect_failed);
    }

    private void initWVSkill(int currentSkillTypeItem) {
        // currentSkillTypeItem must be a valid index into skillsName, which is the case for
        // positions taken from the type wheel.
        wvSkill.setAdapter(new ArrayWheelAdapter<String>(skillsName[currentSkillTypeItem]));
        wvSkill.setVisibleItems(5);
        wvSkill.setCurrentItem(0);
    }

    private void initSkillTypesName(List<SkillType> skillTypes) {
        // Converts the list to an array so the wheel's integer positions index straight into it
        // and into the parallel name arrays.
        oSkillTypes = skillTypes.toArray();
        skillTypesName = new String[oSkillTypes.length];
        skillsName = new String[oSkillTypes.length][];

        for (int i = 0; i < oSkillTypes.length; i++) {
            SkillType skillType = (SkillType) oSkillTypes[i];
            skillTypesName[i] = skillType.getName();
            // Each type's skills are read through getData and cast to List so their names can be
            // copied in order.
            List<Skill> skillList = (List<Skill>) skillType.getSkills().getData();
            oSkills = skillList.toArray();
            skillsName[i] = new String[oSkills.length];
            for (int j = 0; j < oSkills.length; j++) {
                Skill skill = (Skill) oSkills[j];
                skillsName[i][j] = skill.getName();
            }
        }
    }
     }
}
