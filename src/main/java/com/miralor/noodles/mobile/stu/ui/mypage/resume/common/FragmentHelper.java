/*
 * Declares two overloads that take a container resource id, a context, a fragment class or
 * instance, a tag and a back-stack flag.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.common;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface FragmentHelper {

    public <F extends Fragment> void replace(int resId, Context context,
                                             Class<F> clazz, String tag, boolean backStack);

    public void replace(int resId, Context context, Fragment fragment,
                        String tag, boolean backStack);

}
