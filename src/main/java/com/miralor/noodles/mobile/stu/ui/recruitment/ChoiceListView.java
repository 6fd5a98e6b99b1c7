/*
 * List view whose rows carry a three-way choice state (no checked, checked, excluded) kept in a
 * list indexed by adapter position. setAdapter picks single or multiple mode from the adapter type
 * and adopts the adapter's state list. Item clicks and long clicks, routed back to this view as
 * its own listeners, rewrite entries in that list, push the new states onto visible rows, then
 * report the whole list to an optional OnChoiceClickListener. Every clicked position must already
 * have an entry in the state list, since the handlers read it with get.
 */
package com.miralor.noodles.mobile.stu.ui.recruitment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.miralor.noodles.mobile.library.ui.view.AutoHeightListView;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.adapter.ChoiceAdapter;
import com.miralor.noodles.mobile.stu.ui.adapter.MultiChoiceAdapter;
import com.miralor.noodles.mobile.stu.ui.adapter.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 能够进行选择的ListView，配合{@link com.miralor.noodles.mobile.stu.ui.adapter.ChoiceAdapter}进行使用
 */
public class ChoiceListView extends AutoHeightListView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final String TAG = ChoiceListView.class.getSimpleName();

	/**
	 * Indicates we are in single choice mode, where items can also be excluded.
	 */
	public static final int CHOICE_MODE_SINGLE_EXCLUDE = 4;

	/**
	 * Indicates we are in multiple choice mode, where items can also be excluded.
	 */
	public static final int CHOICE_MODE_MULTIPLE_EXCLUDE = 5;

	/**
	 * Defines the choice behavior for the ListView: {@link ChoiceListView#CHOICE_MODE_SINGLE_EXCLUDE} allows one
	 * checked item, {@link ChoiceListView#CHOICE_MODE_MULTIPLE_EXCLUDE} allows multiple checked items.
	 */
	private int mChoiceMode;
	private static final int INVALID_POSITION = -1;
	/**
	 * Starts empty, so until setAdapter or setChoiceStates supplies a filled list, a click reaches
	 * get with an index past the end and throws IndexOutOfBoundsException.
	 */
	private List<Choicable.ChoiceState> mChoiceStates = new ArrayList<Choicable.ChoiceState>(4);
	private OnChoiceClickListener mChoiceListener;
	/**
	 * Added to a child index to find that child's position; it stays 0 in this class, so child i
	 * is matched with state i.
	 */
	private int mFirstPosition = 0;

	public ChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	public ChoiceListView(Context context) {
		this(context, null);
	}

	/**
	 * Single mode: an unchecked (or null) item becomes checked and any earlier checked item is
	 * cleared, while a checked or excluded item returns to no checked; e.g. [CHECKED, NO_CHECKED,
	 * EXCLUDED] clicked at 1 becomes [NO_CHECKED, CHECKED, EXCLUDED]. Multiple mode: each item
	 * toggles on its own, and excluded also returns to no checked. Returns true whenever any
	 * choice mode is set, even one other than the two handled here.
	 */
	public boolean performItemClick2(View view, int position, long id) {
		boolean handled = false;
		if (mChoiceMode != CHOICE_MODE_NONE) {
			handled = true;
			boolean checkedStateChanged = false;
			if (mChoiceMode == CHOICE_MODE_SINGLE_EXCLUDE) {
				Choicable.ChoiceState state = mChoiceStates.get(position);
				if (state == null || state == Choicable.ChoiceState.NO_CHECKED) {
					// Clearing the earlier checked entry before checking the new one leaves only
					// one checked item in single mode.
					final int checkedPosition = findSingleCheckedItem();
					if (checkedPosition != INVALID_POSITION) {
						mChoiceStates.set(checkedPosition, Choicable.ChoiceState.NO_CHECKED);
					}
					mChoiceStates.set(position, Choicable.ChoiceState.CHECKED);
					checkedStateChanged = true;
				} else if (state == Choicable.ChoiceState.CHECKED || state == Choicable.ChoiceState.EXCLUDED) {
					mChoiceStates.set(position, Choicable.ChoiceState.NO_CHECKED);
					checkedStateChanged = true;
				}
				if (checkedStateChanged) {
					updateOnScreenChoiceViews();
				}
			} else if (mChoiceMode == CHOICE_MODE_MULTIPLE_EXCLUDE) {
				Choicable.ChoiceState state = mChoiceStates.get(position);
				if (state == null || state == Choicable.ChoiceState.NO_CHECKED) {
					mChoiceStates.set(position, Choicable.ChoiceState.CHECKED);
					checkedStateChanged = true;
				} else if (state == Choicable.ChoiceState.CHECKED) {
					mChoiceStates.set(position, Choicable.ChoiceState.NO_CHECKED);
					checkedStateChanged = true;
				} else if (state == Choicable.ChoiceState.EXCLUDED) {
					mChoiceStates.set(position, Choicable.ChoiceState.NO_CHECKED);
					checkedStateChanged = true;
				}
				if (checkedStateChanged) {
					updateOnScreenChoiceViews();
				}
			}
		}
		return handled;
	}

	/**
	 * Long click follows the same rule in both modes: any state other than excluded becomes
	 * excluded, and excluded goes back to no checked; a checked item in single mode is thus
	 * excluded without touching the others.
	 */
	public boolean performItemLongClick(View view, int position, long id) {
		boolean handled = false;
		if (mChoiceMode != CHOICE_MODE_NONE) {
			handled = true;
			boolean checkedStateChanged = false;
			if (mChoiceMode == CHOICE_MODE_SINGLE_EXCLUDE) {
				Choicable.ChoiceState state = mChoiceStates.get(position);
				if (state == null || state == Choicable.ChoiceState.NO_CHECKED || state == Choicable.ChoiceState.CHECKED) {
					mChoiceStates.set(position, Choicable.ChoiceState.EXCLUDED);
					checkedStateChanged = true;
				} else if (state == Choicable.ChoiceState.EXCLUDED) {
					mChoiceStates.set(position, Choicable.ChoiceState.NO_CHECKED);
					checkedStateChanged = true;
				}

				if (checkedStateChanged) {
					updateOnScreenChoiceViews();
				}
			} else if (mChoiceMode == CHOICE_MODE_MULTIPLE_EXCLUDE) {
				Choicable.ChoiceState state = mChoiceStates.get(position);
				if (state == null || state == Choicable.ChoiceState.NO_CHECKED || state == Choicable.ChoiceState.CHECKED) {
					mChoiceStates.set(position, Choicable.ChoiceState.EXCLUDED);
					checkedStateChanged = true;
				} else if (state == Choicable.ChoiceState.EXCLUDED) {
					mChoiceStates.set(position, Choicable.ChoiceState.NO_CHECKED);
					checkedStateChanged = true;
				}

				if (checkedStateChanged) {
					updateOnScreenChoiceViews();
				}
			}
		}
		return handled;
	}

	/**
	 * Touches only rows currently attached as children, not every entry in the state list.
	 */
	private void updateOnScreenChoiceViews() {
		int firstPos = mFirstPosition;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int position = firstPos + i;
			// A ChoiceAdapter row shows its state on its option button.
			if (!(child instanceof Choicable)) {
				child = child.findViewById(R.id.option_button);
			}
			// Rows without a Choicable are skipped.
			if (child instanceof Choicable) {
				((Choicable) child).setChoice(mChoiceStates.get(position));
			}
		}
	}

	/**
	 * Records the mode here too, because the click handlers branch on mChoiceMode rather than
	 * asking the superclass.
	 */
	@Override
	public void setChoiceMode(int choiceMode) {
		super.setChoiceMode(choiceMode);
		mChoiceMode = choiceMode;
	}

	/**
	 * Linear scan returning the first CHECKED index, or INVALID_POSITION (-1) if none; it throws
	 * outside single-exclude mode.
	 */
	private int findSingleCheckedItem() {
		if (mChoiceMode != CHOICE_MODE_SINGLE_EXCLUDE) {
			throw new IllegalStateException("this method only is used by CHOICE_MODE_SINGLE_EXCLUDE");
		}
		int position = 0;
		for (Choicable.ChoiceState state : mChoiceStates) {
			if (state == Choicable.ChoiceState.CHECKED) {
				return position;
			}
			position++;
		}
		return INVALID_POSITION;
	}

	/**
	 * The mode comes from the adapter class alone; any other adapter, null included, is rejected
	 * with IllegalArgumentException after super.setAdapter has already run. The field is set
	 * directly, bypassing setChoiceMode and so the superclass mode.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof SingleChoiceAdapter) {
			mChoiceMode = CHOICE_MODE_SINGLE_EXCLUDE;
		} else if (adapter instanceof MultiChoiceAdapter) {
			mChoiceMode = CHOICE_MODE_MULTIPLE_EXCLUDE;
		} else {
			throw new IllegalArgumentException("ChoiceListView just is used to Choice");
		}

		if (adapter instanceof ChoiceAdapter) {
			setChoiceStates(((ChoiceAdapter) adapter).getChoiceStates());
		}
	}

	/**
	 * 为listview设置状态
	 */
	public void setChoiceStates(List<Choicable.ChoiceState> choiceStates) {
		// Keeps the passed list itself, so this view and the caller work on one list; a null
		// argument is ignored and the old list stays.
		if (choiceStates != null) {
			mChoiceStates = choiceStates;
			updateOnScreenChoiceViews();
		}
	}

	/**
	 * 获取listview的状态
	 */
	public List<Choicable.ChoiceState> getChoiceStates() {
		return mChoiceStates;
	}

	/**
	 * 获取状态，根据positon
	 */
	public Choicable.ChoiceState getChoiceState(int position) {
		// Throws IndexOutOfBoundsException for a position that has no entry.
		return mChoiceStates.get(position);
	}

	/**
	 * The listener hears each click after the states are updated and repainted, along with the
	 * full state list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		performItemClick2(view, position, id);
		if (mChoiceListener != null) {
			mChoiceListener.onItemClick(position, getChoiceStates());
		}
	}

	/**
	 * Returning true consumes the long press so it does not also fire onItemClick; the listener
	 * hears only handled long presses.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isChecked = performItemLongClick(view, position, id);
		if (isChecked && mChoiceListener != null) {
			mChoiceListener.onItemLongClick(getChoiceStates());
		}
		return isChecked;
	}

	/**
	 * 选择监听器
	 */
	public static interface OnChoiceClickListener {
		/**
		 * 普通点击选择
		 */
		public void onItemClick(int position, List<Choicable.ChoiceState> choiceStates);

		/**
		 * 长按点击选择
		 */
		public void onItemLongClick(List<Choicable.ChoiceState> choiceStates);
	}

	public void setOnChoiceClickListener(OnChoiceClickListener listener) {
		this.mChoiceListener = listener;
	}

}
