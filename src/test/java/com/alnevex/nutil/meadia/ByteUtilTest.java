/*
 * Checks the forward and backward byte-pattern searches of ByteUtil, with and without a start
 * index or range, on one buffer.
 */
package com.alnevex.nutil.meadia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilTest {
    @Test
    public void searchesStartAtTheGivenIndex() {
        // The pattern {1, 2} occurs at indexes 1, 4 and 7.
        byte[] where = {7, 1, 2, 7, 1, 2, 7, 1, 2};
        byte[] search = {1, 2};

        assertEquals(1, ByteUtil.indexOf(search, where));
        // Starting at index 2 skips the match at 1, so the first match found is at 4.
        assertEquals(4, ByteUtil.indexOf(search, where, 2));
        assertEquals(4, ByteUtil.indexOfRange(search, where, 2, 6));
        assertEquals(7, ByteUtil.lastIndexOf(search, where));
        assertEquals(-1, ByteUtil.lastIndexOf(search, where, 8));
        assertEquals(-1, ByteUtil.lastIndexOfRange(search, where, 5, 7));
    }
}
