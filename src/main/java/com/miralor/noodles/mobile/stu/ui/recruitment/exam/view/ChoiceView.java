/*
 * Shows one choice question: its numbered text, its options in a list and any images in a grid. On
 * the first call, setChoices picks a single- or multi-choice adapter from the question type and
 * keeps it for later calls. It then loads the options and any images. Tapping an image passes its
 * position and the full URL array to the image-pager listener, which also receives dismiss
 * requests.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment.exam.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.adapter.MultiChoiceAdapter;
import com.miralor.noodles.mobile.stu.ui.adapter.SingleChoiceAdapter;
import com.miralor.noodles.mobile.stu.ui.recruitment.ChoiceListView;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.QuestionRecord;
import com.miralor.noodles.mobile.stu.ui.recruitment.exam.QuestionImgAdapter;

public class ChoiceView extends IChoiceView {
    private static final String TAG = ChoiceView.class.getSimpleName();
    LayoutInflater inflater;
    private String[] imgUrls;

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        // Kept for the adapters created later in setChoices and imgQuestion.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_exam_choice, container, false);
        title = (TextView) rootView.findViewById(android.R.id.content);
        choiceListView = (ChoiceListView) rootView.findViewById(android.R.id.list);
    }

    @Override
    public void setChoices(QuestionRecord questionRecord) {
        // The adapter and title are set only on the first call; later calls keep the first
        // question's type and heading and replace only the options and images.
        if (choiceAdapter == null) {
            if (questionRecord.getType() == 2) {
                choiceAdapter = new MultiChoiceAdapter(inflater);
            } else if (questionRecord.getType() == 1) {
                choiceAdapter = new SingleChoiceAdapter(inflater);
            }
            // For index 3 the title reads "3." followed directly by the content, with no space
            // between them.
            title.setText(String.format("%d.", questionRecord.getIndex()) + questionRecord.getContent());
        }

        String imgUrlStr = questionRecord.getImg();
        imgQuestion(imgUrlStr);
        choiceAdapter.setItems(questionRecord.getOptionRecords());
        choiceListView.setAdapter(choiceAdapter);
    }

    @Override
    public void setOnChoiceClickListener(ChoiceListView.OnChoiceClickListener clickListener) {
        choiceListView.setOnChoiceClickListener(clickListener);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    protected void imgQuestion(String imgUrlStr) {
        // A null or empty string leaves the image grid untouched. Otherwise the comma-separated
        // string becomes the URL array, so "a.png,b.png" gives two images.
        if (!TextUtils.isEmpty(imgUrlStr)) {
            imgUrls = imgUrlStr.split(",");
            imgGrid = (GridView) rootView.findViewById(R.id.id_grid_choice_img);
            imgGrid.setVisibility(View.VISIBLE);
            imgGrid.setAdapter(imgAdapter = new QuestionImgAdapter(inflater));
            imgAdapter.setItems(imgUrls);
            imgGrid.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (imgUrls != null && imgUrls.length > 0) {
            if (imagePagerPopupListener != null) {
                imagePagerPopupListener.showImagePager(position, imgUrls);
            }
        }
    }

    @Override
    public void dismissPopupWindow() {
        if (imagePagerPopupListener != null) {
            imagePagerPopupListener.dismissImagePager();
        }
    }
}
