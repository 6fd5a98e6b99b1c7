/*
 * Lists the user's deliveries. A loader fetches them through the injected DeliveryOperations and
 * drops entries that have neither recruitment nor internship info, and the base list fragment
 * shows the rest through DeliveryListAdapter. Tapping a row opens the matching recruitment or
 * internship detail screen. The button under the list hands a tab index back to the starting
 * activity and closes this one.
 */
package com.miralor.noodles.mobile.stu.ui.myinfo.mydelivery;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.DeliveryInfo;
import com.miralor.noodles.data.api.core.NoMoreResourceException;
import com.miralor.noodles.mobile.library.core.ThrowableLoader;
import com.miralor.noodles.mobile.library.ui.adapter.SingleTypeAdapter;
import com.miralor.noodles.mobile.library.util.ToastUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.AppItemListFragment;
import com.miralor.noodles.mobile.stu.ui.home.NewHomeActivity;
import com.miralor.noodles.mobile.stu.ui.home.filter.common.RadiusDrawable;
import com.miralor.noodles.mobile.stu.ui.recruitment.CampusRecruitmentViewActivity;
import com.miralor.noodles.mobile.stu.ui.recruitment.internship.CampusInternshipViewActivity;

import java.util.List;

import org.springframework.social.noodles.api.DeliveryOperations;

public class MyDeliveryListFragment extends
		AppItemListFragment<DeliveryInfo, SingleTypeAdapter<DeliveryInfo>> implements AdapterView.OnItemClickListener {

	@Inject
	private DeliveryOperations mDeliveryOperations;

	private Button moreOpportunity;

	/**
	 * Creates a new instance of this fragment.
	 *
	 * @return A new instance of fragment
	 */
	public static MyDeliveryListFragment newInstance() {
		MyDeliveryListFragment fragment = new MyDeliveryListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, and the returned root becomes the fragment's
		// view.
		return inflater.inflate(R.layout.delivery_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView.setOnItemClickListener(this);
		listView.setDivider(null);

		emptyView.setText(R.string.delivery_empty);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delivery_none, 0, 0);

		moreOpportunity = (Button) view.findViewById(R.id.delivery_more_opportunity);
		moreOpportunity.setBackground(new RadiusDrawable(10, 10, 10, 10, false, getResources().getColor(R.color.blue)));

		moreOpportunity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returns RESULT_OK with SET_TAB_NUB set to 1 for the starting activity to read,
				// then finishes the host activity.
				intent.putExtra(NewHomeActivity.SET_TAB_NUB, 1);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
	}

	@Override
	public Loader<List<DeliveryInfo>> onCreateLoader(int id, Bundle args) {
		return new ThrowableLoader<List<DeliveryInfo>>(getActivity(), items) {
			@Override
			public List<DeliveryInfo> loadData() throws Exception {
				CollectionWrapper<List<DeliveryInfo>> temp = mDeliveryOperations.getDeliveryInfo();
				List<DeliveryInfo> deliveryInfos = temp.getData();
				// Removing an entry shifts the next one into index i, so i steps back to check it.
				// With [empty, B], the empty entry is removed, i goes to -1 and then 0, and B is
				// checked. Only rows the adapter and onItemClick can handle are kept.
				for(int i = 0;i < deliveryInfos.size() ;i ++) {
					if(deliveryInfos.get(i).getPracticeInfo() == null && deliveryInfos.get(i).getRecruitmentInfo() == null) {
						deliveryInfos.remove(i);
						i--;
					}
				}
				return deliveryInfos;
			}

			@Override
			public List<DeliveryInfo> load(Account account) {
				return super.load(account);
			}
		};
	}

	@Override
	protected void showError(Exception e,int defaultMessage) {
		// NoMoreResourceException shows no toast; any other error is shown with the given default
		// message.
		if(e instanceof NoMoreResourceException) {

		} else {
			ToastUtils.show(getActivity(), e, defaultMessage);
		}
	}

	@Override
	protected SingleTypeAdapter<DeliveryInfo> createAdapter(
			List<DeliveryInfo> items) {
		return new DeliveryListAdapter(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DeliveryInfo deliveryInfo = items.get(position);
		// When both kinds of info are set, recruitment takes precedence; the id is converted with
		// intValue for the intent.
		if(deliveryInfo.getRecruitmentInfo() != null) {
			getActivity().startActivity(CampusRecruitmentViewActivity.createIntent(deliveryInfo.getRecruitmentInfo().getId().intValue()));

		} else if(deliveryInfo.getPracticeInfo() != null) {
			getActivity().startActivity(CampusInternshipViewActivity.createIntent(deliveryInfo.getPracticeInfo().getId().intValue()));
			
		}
	}
	@Override
	public void onLoadFinished(Loader<List<DeliveryInfo>> loader, List<DeliveryInfo> items) {
		super.onLoadFinished(loader, items);
	}
}
