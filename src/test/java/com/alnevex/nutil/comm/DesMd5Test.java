/*
 * Pins Des and MD5 output to fixed values, so any change in mode, padding or hex case fails these
 * tests. An 8-byte input gives 16 bytes of cipher, which means a full padding block is added.
 */
package com.alnevex.nutil.comm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signing helpers: DES-CBC (key as IV) to upper hex and back, and MD5 to lower hex. */
@RunWith(RobolectricTestRunner.class)
public class DesMd5Test {

    @Test
    public void desMatchesAnIndependentEncoderAndDecryptsBack() {
        // openssl enc -des-cbc -K 3132333435363738 -iv 3132333435363738 of "Driver01"
        String cipher = Des.encrypt("Driver01", "12345678");
        assertEquals("974AC85FDD0860E3FE827EEBCED7F7E7", cipher);
        // Decryption returns the text in upper case, so the original case is not kept.
        assertEquals("DRIVER01", Des.decrypt(cipher, "12345678"));
        // An input shorter than one cipher block decrypts to an empty string rather than throwing.
        assertEquals("", Des.decrypt("00", "12345678"));
    }

    @Test
    public void md5IsLowerHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5Hex("abc".getBytes()));
    }
}
