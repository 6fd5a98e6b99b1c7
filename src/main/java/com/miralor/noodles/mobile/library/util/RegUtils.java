package com.miralor.noodles.mobile.library.util;

import java.util.regex.Pattern;

/**
 * Checks of user input
 */
public class RegUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z ]+$");

    private static final Pattern CHINESE_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]+$");

    private static final Pattern CHINESE_ENGLISH_DIGITS =
            Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19
     */
    public static boolean isMobileNO(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * Chinese characters and English letters, with spaces between words
     */
    public static boolean isName(String text) {
        return text != null && NAME.matcher(text).matches();
    }

    /**
     * Chinese characters and English letters only
     */
    public static boolean isChineseAndEnglish(String text) {
        return text != null && CHINESE_ENGLISH.matcher(text).matches();
    }

    /**
     * Chinese characters, English letters and digits only
     */
    public static boolean isChineseAndEnglishAndDigits(String text) {
        return text != null && CHINESE_ENGLISH_DIGITS.matcher(text).matches();
    }
}
