/*
 * Lists exam answer sheets in a paged list and opens the detail view of the tapped sheet. A
 * ResourcePager pulls sheets from the recruitment operations of the injected Noodles provider,
 * ExamRecordListAdapter renders each one, and a click hands a new ExamRecordViewFragment to the
 * host activity, which must implement OnFragmentStartListener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.miralor.noodles.data.api.AnswerSheet;
import com.miralor.noodles.data.api.core.PageIterator;
import com.miralor.noodles.mobile.library.core.ResourcePager;
import com.miralor.noodles.mobile.library.ui.NewBaseActivity;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.ui.view.TagView;
import com.miralor.noodles.mobile.library.util.DateUtils;
import com.miralor.noodles.mobile.library.util.TypefaceUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppPagedItemFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.RecruitmentOperations;

@SuppressWarnings("rawtypes")
public class ExamRecordsFragment extends AppPagedItemFragment<AnswerSheet, ExamRecordsFragment.ExamRecordListAdapter>{

    public static ExamRecordsFragment newInstance() {
        ExamRecordsFragment fragment = new ExamRecordsFragment();
        return fragment;
    }

    @Inject
    Provider<Noodles> provider;

    @Override
    protected ExamRecordListAdapter createAdapter(List<AnswerSheet> items) {
        // The adapter is created empty; the items argument is not passed to it.
        return new ExamRecordListAdapter(getActivity(), R.layout.exam_record_list_item);
    }

    @Override
    protected ResourcePager<AnswerSheet> createPager() {
        return new ResourcePager<AnswerSheet>() {
            @Override
            protected Object getId(AnswerSheet resource) {
                // The pager keys each resource by the sheet's id.
                return resource.getId();
            }

            @Override
            public PageIterator<AnswerSheet> createIterator(int page, int size) {
                RecruitmentOperations operations = provider.get().recruitmentOperations();
                return operations.getRecruitmentResults();
            }
        };
    }

    private OnFragmentStartListener fragmentStartListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof OnFragmentStartListener){
            fragmentStartListener = (OnFragmentStartListener) activity;
        }else{
            throw new ClassCastException("Parent activity doesn't implement OnFragmentStartListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // A tap opens the detail view only when the host is a NewBaseActivity; otherwise nothing
        // happens beyond the base class handling.
        if (getActivity() instanceof NewBaseActivity) {
            // position indexes the fragment's items list directly, and the sheet's id becomes the
            // detail fragment's argument.
            AnswerSheet answerSheet = items.get(position);
            fragmentStartListener.fragmentStart(ExamRecordViewFragment.newInstance(answerSheet.getId()), true);
        }
    }

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public class ExamRecordListAdapter extends SingleTypeAdapter<AnswerSheet>{
        // The three resource values are read once in the constructor and reused for every row.
        private final String COMMIT_TIME_FORMAT;
        @Inject
        private ImageLoader imageLoader;

        private final int TAG_COLOR;
        private final String SCORE_FORMAT;
        public ExamRecordListAdapter(final Context context, final int layoutResourceId) {
            super(context, layoutResourceId);
            COMMIT_TIME_FORMAT = context.getString(R.string.exam_record_commit_time_format);
            TAG_COLOR = context.getResources().getColor(R.color.exam_record_tag_color);
            SCORE_FORMAT = context.getResources().getString(R.string.exam_record_score_format);
        }

        @Override
        protected int[] getChildViewIds() {
            // The order of these ids sets the indices used in update: 0 icon, 1 company name, 2
            // job tag, 3 commit time, 4 score, 5 indicator.
            return new int[]{R.id.icon, R.id.company_name, R.id.job, R.id.commit_time, R.id.score, R.id.edit_indicator};
        }

        @Override
        protected void update(int position, AnswerSheet item) {
            String logoUrl ="title.png";
            // A missing link anywhere in the chain leaves "title.png"; a complete chain with a
            // null image sets logoUrl to null.
            try{
                logoUrl = item.getExamination().getRecruitment().getCompany().getImg();
            }catch (NullPointerException npe){}
            String name;
            // The placeholder name is used only when the chain breaks; a company whose name is
            // null passes null through.
            try {
                name = item.getExamination().getRecruitment().getCompany().getName();
            }catch (NullPointerException npe){
                name = ExamRecordsFragment.this.getString(R.string.recruitment_company_name);
            }

            imageLoader.displayImage(logoUrl, imageView(0));
            setText(1, name);

            TagView tagView = (TagView) updater.view(2);
            tagView.setTagPadding(5);
            List<TagView.Tag> tags = new ArrayList<>();
            // The examination is dereferenced without a check here, so each sheet in the list must
            // have one.
            tags.add(new TagView.Tag(item.getExamination().getJob(), TAG_COLOR));
            tagView.setTags(tags, "");
            setText(3, DateUtils.formatDate(item.getCommitTime(), COMMIT_TIME_FORMAT));

            // The score is put into the format string and the result is rendered as HTML.
            setText(4, Html.fromHtml(String.format(SCORE_FORMAT, item.getScore())));

            TypefaceUtils.setOcticons(textView(5));
        }
    }
}
