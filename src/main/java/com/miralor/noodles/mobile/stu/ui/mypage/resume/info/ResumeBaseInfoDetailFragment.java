/*
 * Hosts one editor at a time for a single base-info field of a resume, rebuilding the container
 * whenever the presenter calls one of the add methods. Each add method clears the container,
 * builds one widget, and records it with its field type in mBaseInfo. The Save action item later
 * hands mBaseInfo, or for residence the auto-complete view, to the presenter together with the
 * host activity cast to OnBaseInfoSaveItemClickListener. For residence, every text change
 * re-filters the city adapter, and onFilterComplete keeps the single matching City (or null) as
 * the view's tag. The birthday text is filled from a DatePickerDialog that this fragment owns and
 * cancels on pause.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.miralor.noodles.data.api.City;
import com.miralor.noodles.mobile.library.util.ImmUtils;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.ResumeBaseFragment;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.ViewHelper;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnBaseInfoSaveItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.presenter.ResumeBaseInfoDetailPresenter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.view.IResumeBaseInfoDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeAutoCompleteTextView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeGenderRadioGroup;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeTextView;

import java.util.Calendar;
import java.util.List;

/**
 * @description: Resume:ResumeBaseInfoDetailFragment
 *  Add different view for different info
 */
public class ResumeBaseInfoDetailFragment extends ResumeBaseFragment
        implements IResumeBaseInfoDetailView, Filter.FilterListener {
    /**
     * Pixel height for single-line editors, resolved from the theme in onAttach; it stays zero
     * until then, so the add methods rely on running after attach.
     */
    private int DETAIL_HEIGHT; //布局高度

    /* view container */
    private ViewGroup mContainer;
    /* base info */
    private BaseInfo mBaseInfo;
    /* dialog */
    private AlertDialog mDialog;
    /* detail presenter */
    private ResumeBaseInfoDetailPresenter mDetailPresenter = new ResumeBaseInfoDetailPresenter(this);

    public ResumeBaseInfoDetailFragment() {
        // mBaseInfo is set only by an add method; until one runs there is no editor for Save to
        // read.
        mBaseInfo = null;
    }

    public static ResumeBaseInfoDetailFragment newInstance() {
        ResumeBaseInfoDetailFragment fragment = new ResumeBaseInfoDetailFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The theme attribute is resolved against the activity, which is only available once the
        // fragment is attached.
        DETAIL_HEIGHT = (int) ViewHelper.getDimenByAttr(getActivity(), android.R.attr.listPreferredItemHeightSmall);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter answers through showSaveMenuItem, which turns on this fragment's options
        // menu so the Save item is inflated.
        mDetailPresenter.showSaveMenuItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getContentViewId; its root is kept as the
        // container that every add method empties and refills.
        mContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        return mContainer;
    }

    @Override
    public void onPause() {
        // Cancels the date picker so it is not left open after the fragment leaves the foreground.
        cancelDialog();
        super.onPause();
    }

    /* (non-Javadoc)
    * @see android.app.Fragment#onCreateOptionsMenu(android.view.Menu,
    * android.view.MenuInflater)
    */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_resume_save, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The Save item is shown as a TextView action view, so the click listener is attached to
        // that view directly.
        TextView save = (TextView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_save));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBaseInfo is read at click time, so it reflects whichever add method ran last;
                // residence goes through filterResidence so the presenter works from the
                // auto-complete view and its City tag.
                if (mBaseInfo.mType == BaseInfo.BASE_INFO_RESIDENCE) {
                    mDetailPresenter.filterResidence((AutoCompleteTextView) mBaseInfo.mView, (OnBaseInfoSaveItemClickListener) getActivity());
                }else {
                    mDetailPresenter.clickSaveMenuItem(mBaseInfo, (OnBaseInfoSaveItemClickListener) getActivity());
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_resume_detail;
    }

    @Override
    public void addNameView(String pName) {
        // Emptying first keeps exactly one child in the container, which hideSoftKeyboard and the
        // date callback reach as getChildAt(0).
        mContainer.removeAllViews();
        ResumeEditText name = new ResumeEditText(getActivity());
        name.setText(pName);
        name.setSingleLine(true);
        name.setHint(R.string.resume_hint_name);
        mContainer.addView(name, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DETAIL_HEIGHT));
        showSoftKeyboard(name);
        // Recorded after the view is in the container; this pair is what the Save handler hands to
        // the presenter.
        mBaseInfo = new BaseInfo(name, BaseInfo.BASE_INFO_NAME);
    }

    @Override
    public void addGenderView(String pGender) {
        mContainer.removeAllViews();
        ResumeGenderRadioGroup gender = new ResumeGenderRadioGroup(getActivity());
        gender.setChecked(pGender);
        mContainer.addView(gender,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBaseInfo = new BaseInfo(gender, BaseInfo.BASE_INFO_GENDER);
    }

    @Override
    public void addBirthdayView(String pBirthday) {
        mContainer.removeAllViews();
        ResumeTextView birthday = new ResumeTextView(getActivity());
        birthday.setHint(R.string.resume_hint_birthday);
        birthday.setText(pBirthday);
        mContainer.addView(birthday, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The birthday text is not typed; a tap asks the presenter, which can respond by calling
        // showBirthdayDialog.
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailPresenter.clickBirthdayView();
            }
        });
        mBaseInfo = new BaseInfo(birthday, BaseInfo.BASE_INFO_BIRTHDAY);
    }

    @Override
    public void addResidenceDetail(City pCity, List<City> pCities) {
        mContainer.removeAllViews();
        ResumeAutoCompleteTextView residence = new ResumeAutoCompleteTextView(getActivity());
        // The tag holds the chosen City; it starts as pCity, whose name is also read below, so
        // pCity must be non-null, and onFilterComplete replaces the tag as the text changes.
        residence.setTag(pCity);
        residence.setHint(R.string.resume_hint_residence);
        // Suggestions appear from the first typed character.
        residence.setThreshold(1);
        residence.setText(pCity.getName());
        mContainer.addView(residence, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DETAIL_HEIGHT));
        final ArrayAdapter<City> cityArrayAdapter = new ArrayAdapter<City>(getActivity(),
                android.R.layout.simple_dropdown_item_1line);
        cityArrayAdapter.addAll(pCities);
        residence.setAdapter(cityArrayAdapter);
        residence.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the adapter's filter with this fragment as listener; filtering
                // completes asynchronously and reports its match count to onFilterComplete.
                if (cityArrayAdapter != null) {
                    Filter filter = cityArrayAdapter.getFilter();
                    filter.filter(s, ResumeBaseInfoDetailFragment.this);
                }
            }
        });
        showSoftKeyboard(residence);
        mBaseInfo = new BaseInfo(residence, BaseInfo.BASE_INFO_RESIDENCE);
    }

    @Override
    public void addPhoneDetail(String pPhone) {
        mContainer.removeAllViews();
        ResumeEditText phone = new ResumeEditText(getActivity());
        phone.setHint(R.string.resume_hint_phone);
        // Numeric keyboard only; unlike email, no length filter is applied.
        phone.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        phone.setText(pPhone);
        mContainer.addView(phone, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DETAIL_HEIGHT));
        showSoftKeyboard(phone);
        mBaseInfo = new BaseInfo(phone, BaseInfo.BASE_INFO_PHONE);
    }

    @Override
    public void addEmailDetail(String pEmail) {
        mContainer.removeAllViews();
        ResumeEditText email = new ResumeEditText(getActivity());
        email.setHint(R.string.resume_hint_email);
        email.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setText(pEmail);
        email.setSingleLine();
        // Email input is capped at 60 characters.
        email.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        mContainer.addView(email, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DETAIL_HEIGHT));
        showSoftKeyboard(email);
        mBaseInfo = new BaseInfo(email, BaseInfo.BASE_INFO_EMAIL);
    }

    @Override
    public void showSoftKeyboard(View v) {
        ImmUtils.showSoftKeyboard(v);
    }

    @Override
    public void hideSoftKeyboard() {
        // The container's only child is used as the view whose window the keyboard is hidden from.
        ImmUtils.hideSoftKeyboard(mContainer.getChildAt(0));
    }

    @Override
    public void showSaveMenuItem() {
        setHasOptionsMenu(true);
    }

    @Override
    public void showBirthdayDialog() {
        // Cancels any earlier dialog before mDialog is overwritten, so at most one picker is
        // tracked.
        cancelDialog();
        DatePickerDialog.OnDateSetListener onDateSetListener =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The instanceof check skips the update if the container now holds another
                        // editor; monthOfYear is zero-based, so month 0 is written as "01", and
                        // month and day are padded to two digits.
                        if (mContainer.getChildAt(0) instanceof ResumeTextView) {
                            ((ResumeTextView) mContainer.getChildAt(0)).setText(
                                    String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                        }
                    }
                };
        // The picker opens on the current date, not on the birthday already shown.
        Calendar calendar = Calendar.getInstance();
        mDialog = new DatePickerDialog(getActivity(),
                onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mDialog.show();
    }

    @Override
    public void cancelDialog() {
        if (mDialog != null && mDialog.isShowing()) mDialog.cancel();
    }

    @Override
    public void showShortToast(int id) {
        Toaster.showShort(getActivity(), id);
    }

    @Override
    public void onFilterComplete(int count) {
        // Exactly one match means the text identifies a single city, found at position 0 of the
        // adapter's filtered list; zero matches, or a prefix shared by two cities, leaves the tag
        // null until the text is narrowed.
        if (count == 1) { //if filter results count equals 1, set City to the result
            City city = (City) ((ResumeAutoCompleteTextView) mBaseInfo.mView).getAdapter().getItem(0);
            mBaseInfo.mView.setTag(city);
        } else { //if filter results count not equals 1, clear City (set null)
            mBaseInfo.mView.setTag(null);
        }
    }
}
