/*
 * Converts self-evaluation choices between one comma-separated string and two checkable grids in
 * the view, character and hobby. setItemChecked splits the string and lets MyCharacter and MyHobby
 * map it to checked positions for each grid; saveCheckItems reads checked positions back against
 * the view's tag arrays, puts character tags before hobby tags, joins them with commas and sends
 * the result through the business object to the caller's listener.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.IResumeSelfDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.MyCharacter;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.MyHobby;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.OnSaveSelfEvaluationListener;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz.ResumeSelfDetailBiz;
import com.miralor.noodles.mobile.stu.ui.mypage.resume.self.view.IResumeSelfDetailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.util.StringUtils;

public class ResumeSelfDetailPresenter {
    private IResumeSelfDetailView mSelfDetailView;
    private IResumeSelfDetailBiz mResumeSelfDetailBiz;

    public ResumeSelfDetailPresenter(IResumeSelfDetailView selfDetailView) {
        this.mSelfDetailView = selfDetailView;
        mResumeSelfDetailBiz = new ResumeSelfDetailBiz();
    }

    /**
     * Copies first into a new array sized for both and appends second after it, e.g. [a, b] and
     * [c] give [a, b, c].
     */
    @SuppressWarnings("unchecked")
    private static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public void setItemChecked(final Context context, String tags) {
        // The whole list goes to both helpers; each keeps just the tags present in its own
        // resource.
        String[] checkedTags = handlerCheckedTags(tags);

        MyCharacter myCharacter =new MyCharacter(context,checkedTags);
        mSelfDetailView.setCharacterItemChecked(myCharacter.getCheckedStates());

        MyHobby myHobby = new MyHobby(context,checkedTags);
        mSelfDetailView.setHobbyItemChecked(myHobby.getCheckedStates());
    }

    private String[] handlerCheckedTags(String tags) {
        // Empty or null input yields an empty array rather than one blank tag.
        String[] checkedTags = TextUtils.isEmpty(tags) ? new String[0] :
                tags.split(",");
        return checkedTags;
    }

    public void saveCheckItems(final OnSaveSelfEvaluationListener onSaveSelfEvaluationListener) {

        String[] learned = generateCheckedTags(mSelfDetailView.getCharacterItemChecked(),
                mSelfDetailView.getCharacterTags());
        String[] result = null;
        if (learned != null && learned.length > 0) {
            result = learned;
        }
        String[] character = generateCheckedTags(mSelfDetailView.getHobbyItemChecked(),
                mSelfDetailView.getHobbyTags());
        if (character != null && character.length > 0) {
            if (result == null) {
                result = character;
            } else {
                result = concat(result, character);
            }
        }
        // Stays empty when neither grid has a checked item, so the listener then receives an empty
        // string.
        String result_string = "";
        if (result != null && result.length >= 0) {
            result_string = StringUtils.arrayToDelimitedString(result, ",");
        }
        mResumeSelfDetailBiz.updateSelfEvaluationTags(result_string,
                onSaveSelfEvaluationListener);

    }

    /**
     * Returns tags at checked keys in ascending key order, or null if none; e.g. {1: true, 3:
     * false, 4: true} over [a, b, c, d, e] gives [b, e]. Keys index tags directly, so the view's
     * tag array must follow grid order.
     */
    private String[] generateCheckedTags(SparseBooleanArray checkedItems, String[] tags) {
        List<String> checkedTags = new ArrayList<String>();
        if (checkedItems != null && checkedItems.size() > 0) {
            int size = checkedItems.size();
            for (int i = 0; i < size; i++) {
                int key = checkedItems.keyAt(i);
                boolean value = checkedItems.get(key);
                if (value) {
                    checkedTags.add(tags[key]);
                }
            }
        }
        int size = checkedTags.size();
        return size > 0 ? checkedTags.toArray(new String[size]) : null;
    }

    public void showSaveMenuItem() {
        mSelfDetailView.showSaveMenuItem();
    }
}
