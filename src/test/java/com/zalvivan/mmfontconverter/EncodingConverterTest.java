/*
 * Checks detection and both directions on one word held in each encoding; the other tests import
 * these two constants.
 */
package com.zalvivan.mmfontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EncodingConverterTest {
    // "Mingalaba" in each encoding.
    static final String UNICODE = "\u1019\u1004\u103A\u1039\u1002\u101C\u102C\u1015\u102B";
    static final String ZAWGYI = "\u1019\u1002\u1064\u101C\u102C\u1015\u102B";

    @Test
    public void detectsAndConvertsBothWays() {
        assertTrue(EncodingConverter.isZawgyi(ZAWGYI));
        // Unicode input must stay at or below the 0.95 threshold.
        assertFalse(EncodingConverter.isZawgyi(UNICODE));
        assertEquals(UNICODE, EncodingConverter.toUnicode(ZAWGYI));
        assertEquals(ZAWGYI, EncodingConverter.toZawgyi(UNICODE));
    }
}
