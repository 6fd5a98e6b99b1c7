/*
 * Builds the same position-to-checked map as MyCharacter but against the hobby string-array
 * resource, so tags from the shared list that are not hobbies drop out.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.biz;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.miralor.noodles.mobile.stu.R;

public class MyHobby {

    private String[] tags;
    private SparseBooleanArray mCheckedStates = new SparseBooleanArray();

    public MyHobby(Context context, String[] checkedTags) {
        tags = context.getResources().getStringArray(R.array.hobby);
        if (checkedTags != null && checkedTags.length != 0) {
            int checkedLength = checkedTags.length;
            for (int i = 0; i < checkedLength; i++) {
                int tagsLength = tags.length;
                for (int j = 0; j < tagsLength; j++) {
                    // Every resource index equal to a checked tag is marked; e.g. resource [x, y]
                    // with checked [y, z] marks index 1 alone.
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
