/*
 * Shows one choice question and writes the student's selections back into its QuestionRecord. The
 * question arrives serialized in the arguments under BUNDLE_KEY_QUESTION. The host activity must
 * implement both listener interfaces, which advance the pager and show or hide the image pager.
 * Each click copies the new choice states into the record.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.miralor.noodles.mobile.stu.ui.recruitment.Choicable;
import com.miralor.noodles.mobile.stu.ui.recruitment.ChoiceListView;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.view.ChoiceView;
import com.miralor.noodles.mobile.stu.ui.recruitment.mvp.presenter.BasePresenterFragment;

import java.util.List;

public class ExaminationChoiceFragment extends BasePresenterFragment<ChoiceView> implements ChoiceListView.OnChoiceClickListener {

    public static final String BUNDLE_KEY_QUESTION = "key.question";
    private QuestionRecord questionRecord;

    OnPagerScrollListener scrollListener;
    OnImagePagerPopupListener onImagePagerPopupListener;

    public interface OnPagerScrollListener {
        public void onPagerScroll();
    }

    public interface OnImagePagerPopupListener {
        public void showImagePager(int position, String[] urlStr);

        public void dismissImagePager();
    }

    /**
     * Attaching to an activity that lacks either interface fails at once with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            scrollListener = (OnPagerScrollListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnPagerScrollListener");
        }

        try {
            onImagePagerPopupListener = (OnImagePagerPopupListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnPagerScrollListener");
        }
    }

    @Override
    protected Class getViewClass() {
        return ChoiceView.class;
    }

    @Override
    protected void onBindVu(Bundle savedInstanceState) {
        vu.setOnImagePagerPopupListener(onImagePagerPopupListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the view gets no choices and no click listener, so the click callbacks
        // below are never wired.
        if (getArguments() != null) {
            questionRecord = (QuestionRecord) getArguments().getSerializable(BUNDLE_KEY_QUESTION);
            vu.setChoices(questionRecord);
            vu.setOnChoiceClickListener(this);
        }
    }

    @Override
    protected void beforePause() {
        // Closes any popup opened by the choice view when the fragment pauses.
        vu.dismissPopupWindow();
    }

    @Override
    protected void afterResume() {

    }

    @Override
    protected void onDestroyVu() {

    }

    @Override
    public void onItemClick(int position, List<Choicable.ChoiceState> choiceStates) {
        questionRecord.setChoiceStates(choiceStates);
        // driving the page change
        if (questionRecord.getType() == 1) {
            if (questionRecord.getChoiceState().get(position) == Choicable.ChoiceState.CHECKED) {
                scrollListener.onPagerScroll();
            }
        }
    }

    /**
     * A long click stores the states without advancing the pager.
     */
    @Override
    public void onItemLongClick(List<Choicable.ChoiceState> choiceStates) {
        questionRecord.setChoiceStates(choiceStates);
    }
}
