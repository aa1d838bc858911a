/*
 * Checks the text forms of a route's duration and distance.
 */
package com.alnevex.renttaxidriver.navi.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A route's time and distance as text. */
public class UtilsTest {

    @Test
    public void durationDropsEmptyPartsAndLeftoverSeconds() {
        // 3725 s is 1 h 2 min 5 s, and the leftover seconds are dropped. 7259 s is 2 h 0 min 59 s,
        // so the zero minutes are dropped too. 59 s leaves no part at all.
        assertEquals("1小时2分", Utils.formatDuration(3725));
        assertEquals("2小时", Utils.formatDuration(7259));
        assertEquals("59分", Utils.formatDuration(3599));
        assertEquals("", Utils.formatDuration(59));
    }

    @Test
    public void distanceIsKilometresToOneDecimal() {
        // 1234 m is 1.234 km, shown to one decimal; whole kilometres and zero still keep that
        // decimal.
        assertEquals("1.2公里", Utils.formatDistance(1234));
        assertEquals("15.0公里", Utils.formatDistance(15000));
        assertEquals("0.0公里", Utils.formatDistance(0));
    }
}
