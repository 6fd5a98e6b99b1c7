package com.miralor.noodles.mobile.library.util;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese text, for sorting and filtering city names. A character with several readings
 * gets its most common one.
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final Transliterator transliterator =
            Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
    }

    /**
     * Lower-case pinyin without tones or spaces, e.g. "beijing" for 北京; other characters are
     * kept
     */
    public synchronized String getSelling(String chinese) {
        return transliterator.transliterate(chinese).replace(" ", "");
    }
}
