/*
 * Checks how BaseNetModel turns @NetField-annotated fields into bytes and back. Packet mixes
 * numbers of two and eight bytes, a GBK string, a hex string, a byte array, a nested model and a
 * model list, with both fixed and length-prefixed fields. The tests cover a full round trip, the
 * exact hex layout, decoding a list by item count, and failure when a length prefix runs past the
 * data.
 */
package com.alnevex.nutil.net.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alnevex.nutil.net.GciNetWorkTool;
import com.alnevex.nutil.net.bytes.annotation.NetField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Models to bytes and back: field order, big-endian numbers, length prefixes, nested models. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetModelTest {

    /**
     * An Item always takes 5 bytes (a 2-byte code plus a 3-byte tag), which matches itemLength = 5
     * on Packet.items.
     */
    public static class Item extends BaseNetModel {
        @NetField(position = 1, type = TYPE_NUMBER, length = 2)
        public int code;
        @NetField(position = 2, type = TYPE_CHAR_STRING, length = 3)
        public String tag = "";
    }

    /** Fields are declared out of order: position decides where each one goes. */
    public static class Packet extends BaseNetModel {
        @NetField(position = 3, type = TYPE_GBK_STRING, dynamicLength = true, lengthSize = 2)
        public String text = "";
        @NetField(position = 1, type = TYPE_NUMBER, length = 2)
        public int version;
        @NetField(position = 2, type = TYPE_NUMBER, length = 8)
        public long stamp;
        @NetField(position = 4, type = TYPE_RAW_STRING, length = 4)
        public String raw = "";
        @NetField(position = 5, type = TYPE_BYTES, dynamicLength = true, lengthSize = 1)
        public byte[] blob = new byte[0];
        @NetField(position = 6, type = TYPE_MODEL, dynamicLength = true, lengthSize = 1)
        public Item item = new Item();
        @NetField(position = 7, type = TYPE_MODEL_LIST, dynamicLength = true, lengthSize = 1, itemLength = 5)
        public List<Item> items;
    }

    @Test
    public void modelRoundTripsThroughBytes() throws Exception {
        Packet p = new Packet();
        p.version = 1;
        // 0x0102030405 needs 40 bits, so the 8-byte field must keep the full long rather than an
        // int.
        p.stamp = 0x0102030405L; // wider than 32 bits
        p.text = "车辆A";
        // The raw string is hex text: "0aff1234" fills the 4 bytes 0a ff 12 34.
        p.raw = "0aff1234";
        p.blob = new byte[]{9, (byte) 0x80};
        // 515 is 0x0203, so both bytes of the code are used.
        p.item.code = 515;
        p.item.tag = "xyz";
        Item listed = new Item();
        listed.code = 9;
        listed.tag = "abc";
        // p.item is both the nested model and the second list element, and it is written in both
        // places.
        p.items = Arrays.asList(listed, p.item);

        byte[] data = p.serialize();

        Packet back = new Packet();
        back.deserialize(data);
        assertEquals(1, back.version);
        assertEquals(0x0102030405L, back.stamp);
        assertEquals("车辆A", back.text);
        assertEquals("0aff1234", back.raw);
        assertArrayEquals(new byte[]{9, (byte) 0x80}, back.blob);
        assertEquals(515, back.item.code);
        assertEquals("xyz", back.item.tag);
        assertEquals(2, back.items.size());
        assertEquals(9, back.items.get(0).code);
        assertEquals("xyz", back.items.get(1).tag);
        // The consumed length equals the input length, so deserialize read every byte, including
        // the list.
        assertEquals(data.length, back.getConsumedLength());
    }

    @Test
    public void bytesAreLaidOutBigEndianInPositionOrderWithLengthPrefixes() throws Exception {
        Packet p = new Packet();
        p.version = 0x0102;
        p.stamp = 3;
        p.text = "ab";
        p.raw = "0aff";             // shorter than its 4 bytes: zeros follow
        p.blob = new byte[]{7};
        p.item.code = 1;
        p.item.tag = "q";           // shorter than its 3 bytes: zeros follow
        p.items = Collections.emptyList();
        // Traced: version 0102, stamp 3 in 8 bytes, text length 0002 then "ab" as 6162, raw 0aff
        // padded to 4 bytes, blob length 01 then 07, nested item byte length 05 then code 0001 and
        // "q" padded to 710000, and finally 00 for the empty list.
        assertEquals("0102" + "0000000000000003" + "0002" + "6162" + "0aff0000" + "01" + "07"
                + "05" + "0001" + "710000" + "00", GciNetWorkTool.bytesToHex(p.serialize()));
    }

    @Test
    public void listOfFixedSizeItemsIsReadByCount() throws Exception {
        Item a = new Item();
        a.code = 7;
        a.tag = "abc";
        Item b = new Item();
        b.code = 8;
        b.tag = "def";
        // The head holds version 1, a zero stamp, empty text, zero raw bytes, an empty blob and a
        // 5-byte all-zero item. The "02" that follows is the list's item count, not a byte length,
        // and two 5-byte items come after it.
        String head = "0001" + "0000000000000000" + "0000" + "00000000" + "00" + "05" + "0000000000";
        byte[] data = GciNetWorkTool.hexToBytes(head + "02" + GciNetWorkTool.bytesToHex(a.serialize())
                + GciNetWorkTool.bytesToHex(b.serialize()));

        Packet back = new Packet();
        back.deserialize(data);
        assertEquals(2, back.items.size());
        assertEquals(7, back.items.get(0).code);
        assertEquals("def", back.items.get(1).tag);
        assertEquals(data.length, back.getConsumedLength());
    }

    @Test
    public void lengthPrefixPastTheEndIsReportedToTheCaller() {
        // text claims 9 bytes but only 2 follow
        byte[] data = GciNetWorkTool.hexToBytes("0001" + "0000000000000005" + "0009" + "6162");
        Packet back = new Packet();
        assertThrows(Exception.class, () -> back.deserialize(data));
        // After the failed decode the consumed length stays 0 rather than reporting how far
        // decoding got.
        assertEquals(0, back.getConsumedLength());
    }
}
