/*
 * Detail screen contract: the presenter pushes checked-position maps into each grid and later
 * reads them back with tag arrays whose indices those positions refer to.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.self.view;

import android.util.SparseBooleanArray;

public interface IResumeSelfDetailView {
    void setHobbyItemChecked(SparseBooleanArray checkedStates);

    void setCharacterItemChecked(SparseBooleanArray checkedStates);

    SparseBooleanArray getHobbyItemChecked();

    SparseBooleanArray getCharacterItemChecked();

    String[] getCharacterTags();

    String[] getHobbyTags();

    void showSaveMenuItem();
}
