/*
 * Builds one detector and two transliterators once, when the class loads, and exposes them through
 * three static calls; callers detect first, then pick the direction.
 */
package com.zalvivan.mmfontconverter;

import com.google.myanmartools.TransliterateU2Z;
import com.google.myanmartools.TransliterateZ2U;
import com.google.myanmartools.ZawgyiDetector;

/**
 * Detects Zawgyi text and converts between Zawgyi and Unicode with myanmar-tools.
 */
public class EncodingConverter {
    private static final ZawgyiDetector detector = new ZawgyiDetector();
    private static final TransliterateZ2U zawgyiToUnicode = new TransliterateZ2U("Zawgyi to Unicode");
    private static final TransliterateU2Z unicodeToZawgyi = new TransliterateU2Z("Unicode to Zawgyi");

    public static boolean isZawgyi(String text) {
        // Only a probability strictly above 0.95 counts; callers convert everything else toward
        // Zawgyi.
        return detector.getZawgyiProbability(text) > 0.95;
    }

    public static String toUnicode(String text) {
        return zawgyiToUnicode.convert(text);
    }

    public static String toZawgyi(String text) {
        return unicodeToZawgyi.convert(text);
    }
}
