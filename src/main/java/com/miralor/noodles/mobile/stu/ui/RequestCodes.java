/*
 * Request codes passed to startActivityForResult across the app. The values 0 through 12 are each
 * declared once, so a new code should take 13 or above.
 */
package com.miralor.noodles.mobile.stu.ui;

public interface RequestCodes {
    int REQUEST_SELECTED_CITY = 0;// 选择城市
    @Deprecated int REQUEST_SELECTED_NEWCONDITIONS = 5;

    int NEWCONDITIONS_BY_REC = 10;

    int NEWCONDITIONS_BY_INT = 11;

    int REQUEST_CODE_GETIMAGE_BYCROP = 1;
    int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;
    int REQUEST_CODE_GETIMAGE_BYGALLARY = 3;

    int REQUEST_LOGIN = 4;
    int CLASSIC_REGISTER = 6;
    int CLASSIC_LOGIN = 7;
    int LAUNCH_GUIDE = 8;
    int FORGOT_PASSWORD = 9;
    int MY_DELIVERY = 12;
}
