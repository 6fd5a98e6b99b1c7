/*
 * Base type for a single choice-question page. It keeps the views, adapters and image-pager
 * listener that a subclass fills, and routes init to the subclass's initViews. It also implements
 * the adapter-view item-click callback, so a subclass can register itself directly on the image
 * grid.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.ui.adapter.ChoiceAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.ChoiceListView;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.QuestionImgAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.presenter.ExaminationChoiceFragment;
import com.miralor.noodles.mobile.stu.ui.recruitment.mvp.view.BaseView;

public abstract class IChoiceView implements BaseView, AdapterView.OnItemClickListener {
    protected View rootView;
    protected TextView title;
    protected ChoiceListView choiceListView;
    protected GridView imgGrid;
    protected ChoiceAdapter choiceAdapter;
    protected QuestionImgAdapter imgAdapter;
    /**
     * Stays null until setOnImagePagerPopupListener runs, so code that uses it must check it
     * first.
     */
    protected ExaminationChoiceFragment.OnImagePagerPopupListener imagePagerPopupListener;



    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        // Delegates to initViews so that a subclass supplies its layout through one entry point.
        initViews(inflater, container);
    }

    protected abstract void initViews(LayoutInflater inflater, ViewGroup container);

    public abstract void setChoices(QuestionRecord questionRecord);

    public abstract void setOnChoiceClickListener(ChoiceListView.OnChoiceClickListener clickListener);

    protected abstract void imgQuestion(String imgUrlStr);

    public void setOnImagePagerPopupListener(ExaminationChoiceFragment.OnImagePagerPopupListener imagePagerPopupListener) {
        this.imagePagerPopupListener = imagePagerPopupListener;
    }

    public abstract void dismissPopupWindow();

}
