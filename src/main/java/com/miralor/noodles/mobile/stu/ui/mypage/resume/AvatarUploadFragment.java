/*
 * Holds one AvatarTask in a fragment retained across configuration changes through
 * setRetainInstance(true), so a recreated activity can fetch the running upload with getData.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class AvatarUploadFragment extends Fragment {
    private AvatarTask data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void setData(AvatarTask data) {
        this.data = data;
    }

    public AvatarTask getData() {
        return data;
    }

}
