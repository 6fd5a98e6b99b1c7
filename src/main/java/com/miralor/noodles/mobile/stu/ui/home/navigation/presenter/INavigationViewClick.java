/*
 * Declares the click callbacks the navigation page forwards to its presenter: banner, hot company,
 * practice and recruitment taps carry the tapped item, while city and share taps carry nothing.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.presenter;

import com.miralor.noodles.data.api.Banner;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.HotCompanyItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.PracticeItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.RecruitmentItemInfo;

public interface INavigationViewClick {
    void onBannerClick(Banner banner);

    void onHotCompanyClick(HotCompanyItemInfo itemInfo);

    void onPracticeItemClick(PracticeItemInfo itemInfo);

    void onRecruitmentItemClick(RecruitmentItemInfo itemInfo);

    void onCityClick();

    void onShareClick();
}
