/*
 * Shows a fixed list of eight time-range labels. When one is tapped, it passes the label text to
 * the hosting NewConditionsActivity, then asks the host to step back if the host implements the
 * listener interface declared at the end of the class.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miralor.noodles.mobile.library.ui.ApplicationFragment;
import com.miralor.noodles.mobile.stu.R;

import java.util.ArrayList;

public class NewConditionsTimeFilterFragment extends ApplicationFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_conditions_timerange,	container, false);
		mListView = (ListView) view.findViewById(R.id.timeRangeList);
		// The order of these adds sets list positions 0 to 7, and the click handler reads them
		// back by position. The label string itself, not its index, is what reaches the activity.
		list.add(getString(R.string.time_filter_all));
		list.add(getString(R.string.time_filter_today));
		list.add(getString(R.string.time_filter_tomorrow));
		list.add(getString(R.string.time_filter_day_after_tomorrow));
		list.add(getString(R.string.time_filter_weekend));
		list.add(getString(R.string.time_filter_after_week));
		list.add(getString(R.string.time_filter_after_half_month));
		list.add(getString(R.string.time_filter_after_month));
		ArrayAdapter<String> myArrayAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.timerange_listitem, list);
		mListView.setAdapter(myArrayAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((NewConditionsActivity) getActivity()).setTime(list.get(position));;
				// Stepping back is optional: a host without the listener keeps this fragment on
				// screen after the selection.
				if (getActivity() instanceof BackFragmentOneListener) {
					((BackFragmentOneListener) getActivity()).BackFragmentOne();
				}
			}
		});
		return view;
	}

	ListView mListView;
	private ArrayList<String> list = new ArrayList<String>();

	/**
	 * Implemented by a host that wants to be told the selection is done so it can leave this
	 * fragment.
	 */
	public static interface BackFragmentOneListener {
		public void BackFragmentOne();
	}
}
