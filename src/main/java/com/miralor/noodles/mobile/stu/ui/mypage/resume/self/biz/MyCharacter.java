/*
 * Turns previously chosen tag strings into a position-to-checked map over the character
 * string-array resource, the form a grid of checkable items uses for its selection.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.miralor.noodles.mobile.stu.R;

public class MyCharacter {

    private String[] tags;
    private SparseBooleanArray mCheckedStates = new SparseBooleanArray();

    public MyCharacter(Context context, String[] checkedTags) {
        tags = context.getResources().getStringArray(R.array.character);
        // A null or empty list leaves the map empty, so nothing shows as checked.
        if (checkedTags != null && checkedTags.length != 0) {
            int checkedLength = checkedTags.length;
            for (int i = 0; i < checkedLength; i++) {
                int tagsLength = tags.length;
                for (int j = 0; j < tagsLength; j++) {
                    // Exact, case-sensitive match; a tag not in the resource is ignored.
                    if (tags[j].equals(checkedTags[i])) {
                        mCheckedStates.put(j, true);
                    }
                }
            }
        }
    }

    public SparseBooleanArray getCheckedStates() {
        return mCheckedStates;
    }
}
