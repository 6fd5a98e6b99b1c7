/*
 * Shows one editor at a time for a single education field of a resume: a college autocomplete
 * list, a major text field, an English level and score, or a graduation date. Each show method
 * clears the one LinearLayout, builds the editor through InputType.EduExp, and keeps it in eduExp.
 * That type code later chooses which presenter save call the menu's save action makes. For the
 * college and English editors, the editor view's tag carries the chosen value. The level and date
 * dialogs are kept in mDialog so cancelDialog can close them. The presenter is built with this
 * fragment, which is how it reaches these show and getter methods.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.edu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miralor.noodles.data.api.College;
import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.library.ui.TextWatcherAdapter;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.InputType;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.biz.OnResumeEduDetailListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.presenter.ResumeEduDetailPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.edu.view.IResumeEduDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeAutoCompleteTextView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEnglishLevelView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ResumeEduDetailFragment extends ApplicationFragment
        implements IResumeEduDetailView {
    private static final String TAG = ResumeEduDetailFragment.class.getSimpleName();

    /**
     * Created when the fragment is constructed, with this fragment as its view. onDestroy asks it
     * to close any open dialog.
     */
    private ResumeEduDetailPresenter mEduItemsPresenter = new ResumeEduDetailPresenter(this);
    private OnResumeEduDetailListener mOnResumeEduDetailListener;

    private AlertDialog mDialog;
    /**
     * The inflated root and the only container. Every show method empties it before adding its
     * editor, so at most one editor is on screen.
     */
    private LinearLayout mLinearLayout;

    /**
     * The current editor. Its type code picks the save branch, and its view is both the input
     * widget and, for college and English, the holder of the chosen value in its tag.
     */
    private InputType.EduExp eduExp;

    public static ResumeEduDetailFragment newInstance() {
        return new ResumeEduDetailFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement OnResumeEduDetailListener, the cast fails, the trace
        // is printed, and the listener stays null for every later save call.
        try {
            mOnResumeEduDetailListener = (OnResumeEduDetailListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called and the save
        // item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        mLinearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_resume_detail, container,
                false);
        return mLinearLayout;
    }

    @Override
    public void onDestroy() {
        // The activity reference is dropped before the presenter closes the dialog.
        mOnResumeEduDetailListener = null;
        mEduItemsPresenter.cancelDialog();

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The save item uses an action view, so taps reach this TextView's listener instead of
        // onOptionsItemSelected. Each prepare pass installs a fresh listener in place of the old
        // one.
        MenuItem saveItem = menu.findItem(R.id.menu_save);
        TextView view = (TextView) MenuItemCompat.getActionView(saveItem);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type codes must match the ones passed to InputType.EduExp.inflater in the
                // show methods. If no show method has run yet, eduExp is null and tapping save
                // throws.
                switch (eduExp.getType()) {
                    case InputType.EduExp.EDU_EXP_COLLEGE:
                        mEduItemsPresenter.saveEduDetailCollege(getAutoCompleteTextView(),
                                mOnResumeEduDetailListener);
                        break;
                    case InputType.EduExp.EDU_EXP_MAJOR:
                        mEduItemsPresenter.saveEduDetailMajor((ResumeEditText) eduExp.getView(),
                                mOnResumeEduDetailListener);
                        break;
                    case InputType.EduExp.EDU_EXP_ENGLISH:
                        mEduItemsPresenter.saveEduDetailEnglish(mOnResumeEduDetailListener);
                        break;
                    case InputType.EduExp.EDU_EXP_GRADUATION:
                        mEduItemsPresenter.saveEduDetailGraduation(mOnResumeEduDetailListener);
                        break;
                    default:
                }
                // Runs after every branch, the unmatched default included, so the keyboard is
                // hidden whichever editor was saving.
                ImmUtils.hideSoftKeyboard(eduExp.getView());
            }
        });
    }

    /**
     * The tag starts as the given College, which may be null. Any edit clears it, and a dropdown
     * pick sets it to the picked entry, so it holds a College only while the text comes from the
     * prefill or a pick.
     */
    @Override
    public void showEduDetailCollege(College college, List<College> colleges) {
        mLinearLayout.removeAllViews();
        eduExp = InputType.EduExp.inflater(InputType.EduExp.EDU_EXP_COLLEGE,
                mLinearLayout.getContext());
        final ResumeAutoCompleteTextView textView = (ResumeAutoCompleteTextView) eduExp.getView();
        mLinearLayout.addView(textView);
        eduExp.getView().setTag(college);
        if (college != null) {
            textView.setText(college.getName());
        }

        final ArrayAdapter<College> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line);
        // ArrayAdapter shows each College through its toString, and getItem at the clicked
        // position returns that same College object.
        adapter.addAll(colleges);
        textView.setAdapter(adapter);
        // The watcher is attached after the prefilled text is set. Attaching it first would wipe
        // the prefilled College from the tag straight away.
        textView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                eduExp.getView().setTag(null);
            }
        });
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eduExp.getView().setTag(adapter.getItem(position));
            }
        });
        ImmUtils.showSoftKeyboard(textView);
    }

    /**
     * The major editor is a ResumeEditText prefilled with the given text. The save branch casts
     * eduExp's view back to the same type.
     */
    @Override
    public void showEduDetailMajor(CharSequence major) {
        mLinearLayout.removeAllViews();
        eduExp = InputType.EduExp.inflater(InputType.EduExp.EDU_EXP_MAJOR,
                mLinearLayout.getContext());
        ((ResumeEditText) eduExp.getView()).setText(major);
        mLinearLayout.addView(eduExp.getView());
        ImmUtils.showSoftKeyboard(eduExp.getView());
    }

    /**
     * No tag is set here. The tag is set only when a level is picked from the level dialog, and
     * tapping the level goes to the presenter's clickEnglishLevel.
     */
    @Override
    public void showEduDetailEnglish(CharSequence englishLevel, CharSequence englishScore) {
        mLinearLayout.removeAllViews();
        eduExp = InputType.EduExp.inflater(InputType.EduExp.EDU_EXP_ENGLISH,
                mLinearLayout.getContext());
        ((ResumeEnglishLevelView) eduExp.getView()).setEnglishLevel(englishLevel);
        ((ResumeEnglishLevelView) eduExp.getView()).setLevelScore(englishScore);
        mLinearLayout.addView(eduExp.getView());
        ((ResumeEnglishLevelView) eduExp.getView()).setOnClickLevelListener(new ResumeEnglishLevelView.OnClickLevelListener() {
            @Override
            public void onClickLevel() {
                mEduItemsPresenter.clickEnglishLevel();
            }
        });
    }

    /**
     * The graduation editor is a tappable text, not an input. The tap goes to the presenter's
     * clickGraduation, and the hint shows while the formatted date is empty.
     */
    @Override
    public void showEduDetailGraduation(Date graduatedTime) {
        mLinearLayout.removeAllViews();
        eduExp = InputType.EduExp.inflater(InputType.EduExp.EDU_EXP_GRADUATION,
                mLinearLayout.getContext());
        ((ResumeTextView) eduExp.getView()).setText(Validator.getGraduationTime(graduatedTime));
        ((ResumeTextView) eduExp.getView()).setHint(getString(R.string.resume_hint_graduation));
        mLinearLayout.addView(eduExp.getView());
        eduExp.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEduItemsPresenter.clickGraduation();
            }
        });
    }

    /**
     * Each call replaces mDialog with a new dialog listing the english_levels array.
     */
    @Override
    public void showEnglishLevelDialog() {
        final CharSequence[] levels = getEnglishLevels();
        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.resume_english_level_dialog_title)
                .setItems(levels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tag becomes the Integer index into that array. Picking the second
                        // entry stores 1, and the label shows that entry's text.
                        eduExp.getView().setTag(which);
                        ((ResumeEnglishLevelView) eduExp.getView()).setEnglishLevel(levels[which]);
                    }
                }).create();
        mDialog.show();
    }

    @Override
    public void showGraduationDialog() {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The date arrives after the dialog closes. If the editor has since been swapped
                // for a type other than ResumeTextView, the date is dropped. monthOfYear is passed
                // through as the picker gives it, with January as 0.
                if (eduExp.getView() instanceof ResumeTextView) {
                    String dateStr = Validator.generateString(year, monthOfYear, dayOfMonth);
                    ((ResumeTextView) eduExp.getView()).setText(dateStr);
                }
            }
        };

        // The picker opens on today's date, not on the date already shown.
        Calendar calendar = Calendar.getInstance();
        mDialog = new DatePickerDialog(
                getActivity(),
                onDateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mDialog.show();
    }

    @Override
    public void cancelDialog() {
        // Only a dialog still on screen is cancelled; the reference is kept either way.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    public AutoCompleteTextView getAutoCompleteTextView() {
        // Returns null whenever the current editor is not the college one.
        return eduExp.getType() == InputType.EduExp.EDU_EXP_COLLEGE ? (AutoCompleteTextView) eduExp.getView() : null;
    }

    @Override
    public CharSequence getLevelScore() {
        // The cast expects the English editor to be current; with any other editor it throws
        // ClassCastException, and getEnglishLevel below does the same.
        return ((ResumeEnglishLevelView) eduExp.getView()).getLevelScore();
    }

    @Override
    public void hideSoftKeyboard() {
        ImmUtils.hideSoftKeyboard(eduExp.getView());
    }

    @Override
    public CharSequence getEnglishLevel() {
        return ((ResumeEnglishLevelView) eduExp.getView()).getEnglishLevel();
    }

    @Override
    public CharSequence[] getEnglishLevels() {
        return getActivity().getResources().getTextArray(R.array.english_levels);
    }

    /**
     * An empty field, or an editor that is not a ResumeTextView, yields today's date through
     * Validator.getGraduationTime(new Date()), so the result is never the empty string.
     */
    @Override
    public String getGraduationString() {
        String result = "";
        if (eduExp.getView() instanceof ResumeTextView) {
            result = ((ResumeTextView) eduExp.getView()).getText().toString();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        result = Validator.getGraduationTime(new Date());
        return result;
    }

    @Override
    public void showShortToast(int id) {
        Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
    }
}
