/*
 * Handles the save action of one base-info detail editor. It validates the edited widget for the
 * field type and, on success, hands the value to an OnBaseInfoSaveItemClickListener. Residence is
 * handled separately by filterResidence, which resolves the typed text to one City, either from
 * the view's tag or by filtering its adapter. Toasts, the keyboard and the birthday dialog go
 * through IResumeBaseInfoDetailView, and the city hand-off goes through ResumeBaseInfoDetailBiz.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.info.presenter;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.miralor.noodles.data.api.City;
import com.miralor.noodles.mobile.stu.R;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.common.Validator;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.BaseInfo;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.IResumeBaseInfoDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.OnBaseInfoSaveItemClickListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.biz.ResumeBaseInfoDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.info.view.IResumeBaseInfoDetailView;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeEditText;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeGenderRadioGroup;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.widget.ResumeTextView;

import java.util.Date;

public class ResumeBaseInfoDetailPresenter
{
  private IResumeBaseInfoDetailView mResumeBaseInfoDetailView;
  private IResumeBaseInfoDetailBiz mResumeBaseInfoDetailBiz;

  public ResumeBaseInfoDetailPresenter(IResumeBaseInfoDetailView pResumeBaseInfoDetailView)
  {
    mResumeBaseInfoDetailView = pResumeBaseInfoDetailView;
    mResumeBaseInfoDetailBiz = new ResumeBaseInfoDetailBiz();
  }

  public void showSaveMenuItem()
  {
    mResumeBaseInfoDetailView.showSaveMenuItem();
  }

  public void clickBirthdayView()
  {
    mResumeBaseInfoDetailView.showBirthdayDialog();
  }

  /**
   * Expects the view's tag to be the City the user picked, or null, and its adapter to be an
   * ArrayAdapter of City; other types fail with ClassCastException.
   */
  public void filterResidence(final AutoCompleteTextView autoCompleteTextView, final OnBaseInfoSaveItemClickListener onItemClickListener)
  {
    CharSequence cs = autoCompleteTextView.getText();
    final City city = (City) autoCompleteTextView.getTag();

    // Three outcomes: empty text shows a toast and saves nothing, a tagged City is saved at once,
    // and otherwise the text is matched against the adapter's cities.
    if (TextUtils.isEmpty(cs))
    {
      mResumeBaseInfoDetailView.showShortToast(R.string.resume_msg_empty_residence);
    }
    else if(city != null)
    {
      mResumeBaseInfoDetailBiz.backToItemCity(city, onItemClickListener);
    }
    else
    {
      final ArrayAdapter<City> adapter = (ArrayAdapter<City>) autoCompleteTextView.getAdapter();
      // Filtering finishes later, so the save or toast in this callback happens after this method
      // has returned. Example: text matching exactly one city saves that city, two matches show
      // the resume_msg_not_only_residence toast, and no match shows resume_msg_no_city.
      adapter.getFilter().filter(cs, new Filter.FilterListener() {
        @Override
        public void onFilterComplete(int count)
        {
          if(count == 1)
          {
            // After filtering, the adapter holds only the matches, so item 0 is the single
            // matching city.
            mResumeBaseInfoDetailBiz.backToItemCity(adapter.getItem(0), onItemClickListener);
          }
          else if(count > 1)
          {
            mResumeBaseInfoDetailView.showShortToast(R.string.resume_msg_not_only_residence);
          }
          else
          {
            mResumeBaseInfoDetailView.showShortToast(R.string.resume_msg_no_city);
          }
        }
      });
    }
    // Runs in every branch and before the filter callback fires, so the keyboard is hidden whether
    // or not a city ends up saved.
    mResumeBaseInfoDetailView.hideSoftKeyboard();
  }

  /**
   * Dispatches on mType, and mView must be the widget type cast for that case or a
   * ClassCastException follows. Residence and any other type reach default and do nothing here;
   * residence is saved through filterResidence instead.
   */
  public void clickSaveMenuItem(BaseInfo pBaseInfo, OnBaseInfoSaveItemClickListener pSaveItemClickListener)
  {
    switch (pBaseInfo.mType)
    {
      case BaseInfo.BASE_INFO_NAME:
        this.clickSaveNameDetail((ResumeEditText) pBaseInfo.mView, pSaveItemClickListener);
        break;
      case BaseInfo.BASE_INFO_GENDER:
        this.clickSaveGenderDetail((ResumeGenderRadioGroup) pBaseInfo.mView, pSaveItemClickListener);
        break;
      case BaseInfo.BASE_INFO_BIRTHDAY:
        this.clickSaveBirthdayDetail((ResumeTextView) pBaseInfo.mView, pSaveItemClickListener);
        break;
      case BaseInfo.BASE_INFO_PHONE:
        this.clickSavePhoneDetail((ResumeEditText) pBaseInfo.mView, pSaveItemClickListener);
        break;
      case BaseInfo.BASE_INFO_EMAIL:
        this.clickSaveEmailDetail((ResumeEditText) pBaseInfo.mView, pSaveItemClickListener);
        break;
      default:
        break;
    }
  }

  /**
   * Nothing is saved when validation fails; on success the keyboard is hidden before the listener
   * runs.
   */
  private void clickSaveNameDetail(ResumeEditText pView, OnBaseInfoSaveItemClickListener pSaveItemClickListener)
  {
    if(Validator.isName(pView))
    {
      mResumeBaseInfoDetailView.hideSoftKeyboard();
      // The name is trimmed, so "  abc  " is saved as "abc"; the phone and email paths below pass
      // the view's text untrimmed.
      pSaveItemClickListener.saveNameDetail(pView.getText().toString().trim());
    }
  }

  private void clickSaveGenderDetail(ResumeGenderRadioGroup pView, OnBaseInfoSaveItemClickListener pSaveItemClickListener)
  {
    if(Validator.isGender(pView))
    {
      // The gender and birthday paths do not hide the keyboard.
      pSaveItemClickListener.saveGenderDetail(pView.getCheckedText());
    }
  }

  private void clickSaveBirthdayDetail(ResumeTextView pView, OnBaseInfoSaveItemClickListener pSaveItemClickListener)
  {
    if(Validator.isBirthday(pView))
    {
      // The Date comes from the view's tag, which must hold a Date or null or the cast throws; the
      // displayed text is passed alongside it.
      pSaveItemClickListener.saveBirthdayDetail(pView.getText(), (Date) pView.getTag());
    }
  }

  private void clickSavePhoneDetail(ResumeEditText pView, OnBaseInfoSaveItemClickListener pSaveItemClickListener)
  {
    if(Validator.isPhone(pView))
    {
      mResumeBaseInfoDetailView.hideSoftKeyboard();
      pSaveItemClickListener.savePhoneDetail(pView.getText());
    }
  }

  private void clickSaveEmailDetail(ResumeEditText pView, OnBaseInfoSaveItemClickListener pSaveItemClickListener)
  {
    if(Validator.isEmail(pView))
    {
      mResumeBaseInfoDetailView.hideSoftKeyboard();
      pSaveItemClickListener.saveEmailDetail(pView.getText());
    }
  }
}
