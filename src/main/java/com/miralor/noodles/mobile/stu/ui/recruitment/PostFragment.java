/*
 * Lists the jobs (examinations) of one recruitment, lets the user pick one and confirm it, then
 * loads that exam's paper and moves on to an acceptance screen. onViewCreated reads the
 * recruitment and user ids from the arguments and starts PostInfoLoaderTask, which refills
 * mPostArray. A row click stores the chosen id and job name and highlights the row. After a
 * network check and a confirmation dialog, the test button starts PostPagerLoaderTask. That task's
 * success hands a PaperRecord to the host and starts AcceptanceFragment, so the host must be a
 * RegulationViewActivity implementing both OnFragmentStartListener and PaperRecordCallback.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.google.inject.Inject;
import com.miralor.noodles.data.api.Examination;
import com.miralor.noodles.data.api.Paper;
import com.miralor.noodles.data.api.Recruitment;
import com.miralor.noodles.mobile.library.core.recruitment.RecruitmentStore;
import com.miralor.noodles.mobile.library.ui.DialogFragment;
import com.miralor.noodles.mobile.library.ui.OnFragmentStartListener;
import com.miralor.noodles.mobile.library.ui.dialog.LightAlertDialog;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.recruitment.api.PaperRecord;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class PostFragment extends DialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public final static String KEY_RECRUITMENT_ID = "recruitment_id";
	public final static String KEY_USER_ID = "user_id";
	@Inject
	RecruitmentStore recruitmentStore;
	@InjectView(R.id.post_test_button)
	Button mTestButton;
	@InjectView(R.id.post_list)
	ListView mPostList;
	PostListAdapter mPostListAdapter;
	/**
	 * Shared with the adapter and the info loader. The loader clears and refills it in place, so
	 * adapter positions match indexes here.
	 */
	List<Examination> mPostArray = new ArrayList<Examination>();
	int mRecruitmentId;
	int mUserId;
	/**
	 * -1 together with a null name means nothing is selected yet. onClick offers the exam only
	 * when both have been set by a row click.
	 */
	int mSelectedExaminationID = -1;
	String mSelectedExamination = null;
	private PostPagerLoaderTask postPagerLoaderTask;
	private PostInfoLoaderTask postInfoLoaderTask;
	private OnFragmentStartListener fragmentStartListener;
	private PaperRecordCallback callback;

	/**
	 * The ids travel in the arguments Bundle so they survive fragment recreation. onViewCreated
	 * reads them back.
	 */
	public static Fragment newInstance(int recruitmentId, int userId) {
		Bundle args = new Bundle();
		args.putInt(KEY_RECRUITMENT_ID, recruitmentId);
		args.putInt(KEY_USER_ID, userId);
		Fragment f = new PostFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Checking at attach time makes a wrong host fail immediately rather than on first use of
		// either listener.
		if (!(activity instanceof OnFragmentStartListener)) {
			throw new ClassCastException(
					"Parent activity doesn't implement OnFragmentStartListener");
		}
		fragmentStartListener = (OnFragmentStartListener) activity;
		if (!(activity instanceof PaperRecordCallback)) {
			throw new ClassCastException(
					"Parent activity doesn't implement PaperRecordCallback");
		}
		callback = (PaperRecordCallback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_post, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((RegulationViewActivity) getActivity())
				.setActionBarTitle(getString(R.string.fragment_post_actionbar_title));

		mPostListAdapter = new PostListAdapter(getActivity(),
				R.layout.fragment_post_list_item);
		// The adapter gets the list while it is still empty. Rows appear when the info loader
		// fills it.
		mPostListAdapter.setItems(mPostArray);
		mPostList.setAdapter(mPostListAdapter);
		
		mPostList.setOnItemClickListener(this);
		mTestButton.setOnClickListener(this);
		Bundle bundle = getArguments();
		mRecruitmentId = bundle.getInt(KEY_RECRUITMENT_ID);
		mUserId = bundle.getInt(KEY_USER_ID);
		// Loads the recruitment (cache first) to get its examinations. The task reference is kept
		// so that the pause and resume handlers and the paper loader can check it.
		postInfoLoaderTask = new PostInfoLoaderTask(getActivity(),
				recruitmentStore, mRecruitmentId);
		postInfoLoaderTask.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, which builds a new task when this one reports itself cancelled
		// instead of re-running the same instance.
		if (postInfoLoaderTask != null && !postInfoLoaderTask.isCancelled()) {
			postInfoLoaderTask.cancel(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (postInfoLoaderTask != null && postInfoLoaderTask.isCancelled()) {
			postInfoLoaderTask = new PostInfoLoaderTask(getActivity(),
					recruitmentStore, mRecruitmentId);
			postInfoLoaderTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Fails fast with a toast when no Wi-Fi or mobile connection is up, before any dialog or
		// request.
		if (!RecruitmentEntranceFragment.checkNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络异常");
		} else {
			// Both the id and the job name come from the same row click. The job name doubles as
			// the dialog message.
			if (mSelectedExaminationID >= 0 && mSelectedExamination != null) {
				LightAlertDialog.Builder.create(getActivity())
						.setTitle(R.string.fragment_post_turn_to_exam_title)
						.setMessage(mSelectedExamination)
						.setPositiveButton(R.string.fragment_post_turn_to_exam,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										openExam();
									}
								})
						.setNegativeButton(R.string.fragment_post_back,
								new DialogInterface.OnClickListener() {
									// The "back" button has an empty handler, so it only closes
									// the choice without loading anything.
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).show();
			} else {
				ToastUtils.show(getActivity(),
						getString(R.string.fragment_post_unselecte_post));
			}
		}
	}

	/**
	 * Uses the selection current at confirmation time. The user id comes from the fragment
	 * arguments.
	 */
	private void openExam() {
		postPagerLoaderTask = new PostPagerLoaderTask(mUserId,
				mSelectedExaminationID, getActivity());
		postPagerLoaderTask.execute();
	}

	class PostListAdapter extends SingleTypeAdapter<Examination> {
		/**
		 * Position of the highlighted row. -1 highlights none.
		 */
		private int clickTemp = -1;

		/**
		 * Create single type adapter for layout
		 * 
		 * @param context
		 * @param layoutResourceId
		 */

		public PostListAdapter(Context context, int layoutResourceId) {
			super(context, layoutResourceId);
		}

		public void setClickTemp(int position) {
			this.clickTemp = position;
		}

		@Override
		protected int[] getChildViewIds() {
			return new int[] { R.id.post_list_item };
		}

		@Override
		protected void update(int position, Examination item) {
			updater.textView(0).setText(item.getJob());
			// Only the row at clickTemp gets the selected background and colour. Every other row
			// is set back to unselected because ListView reuses row views.
			if (clickTemp == position) {
				updater.textView(0).setBackgroundResource(
						R.drawable.post_list_item_selected);
				updater.textView(0).setTextColor(
						PostFragment.this.getResources().getColor(R.color.regulation_company_bg));
			} else {
				updater.textView(0).setBackgroundResource(
						R.drawable.post_list_item_unselected);
				updater.textView(0).setTextColor(
						PostFragment.this.getResources().getColor(
								R.color.post_list_item_unselected));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mPostArray directly, since the adapter's items are that same list.
		mSelectedExaminationID = mPostArray.get(position).getId();
		mSelectedExamination = mPostArray.get(position).getJob();
		mPostListAdapter.setClickTemp(position);
		// Rebinds all visible rows so the old highlight is cleared and the new one drawn.
		mPostListAdapter.notifyDataSetChanged();
	}

	private class PostPagerLoaderTask extends PagerLoaderTask {
		private int userId;

		private PostPagerLoaderTask(int userId, int examId, Context context) {
			super(examId, context);
			this.userId = userId;
		}

		@Override
		protected void onSuccess(Paper paper) throws Exception {
			// The record combines the loaded paper with the exam id from PagerLoaderTask, the user
			// and recruitment ids, and the selected job name.
			PaperRecord paperRecord = new PaperRecord(paper);
			paperRecord.setExamId(examId);
			paperRecord.setUserId(userId);
			paperRecord.setRecruitmentId(mRecruitmentId);
			paperRecord.setJobName(mSelectedExamination);
			// callback is set in onAttach, so this is null only if the task finishes before the
			// fragment was ever attached.
			if(callback != null){
				callback.callback(paperRecord);
			}
			super.onSuccess(paper);
			// onPause cancels postInfoLoaderTask and onResume replaces it, so this check skips the
			// fragment switch while the fragment is paused. The record has already been handed to
			// the host by then.
			if (postInfoLoaderTask != null && !postInfoLoaderTask.isCancelled()) {
				fragmentStartListener.fragmentStart(AcceptanceFragment
						.newInstance(RegulationViewActivity.TYPE_TAKE_EXAM, mSelectedExamination, paperRecord.getQuestionSize(),
								paperRecord.getDuration().intValue(),examId));
			}
		}
	}

	class PostInfoLoaderTask extends RecruitmentCacheAsycTask {

		protected PostInfoLoaderTask(Activity context,
				RecruitmentStore mRecruitmentStore, int mRecruitmentId) {
			super(context, mRecruitmentStore, mRecruitmentId);
		}

		@Override
		public void updateViewValue(Recruitment mRecruitment) {
			// A null recruitment or examinations page leaves the current list untouched.
			// Examinations without a job name are dropped, so every row has text and positions
			// stay aligned with the adapter.
			if(mRecruitment != null && mRecruitment.getExaminations()!=null){
				mPostArray.clear();
				for (Examination examination : mRecruitment.getExaminations().getData()) {
					if(examination.getJob() != null){
						mPostArray.add(examination);
					}
				}
				// Setting the same list again makes the adapter pick up the refilled contents.
				mPostListAdapter.setItems(mPostArray);
			}
		}
	}
}
