/*
 * Static helpers for binary socket data. They read an exact byte count from a stream, convert
 * big-endian integers to and from byte ranges, and convert bytes to and from hex text.
 */
package com.alnevex.nutil.net;

import java.io.IOException;
import java.io.InputStream;

public class GciNetWorkTool {
    /**
     * read may return fewer bytes than requested, so this loops until len bytes fill
     * b[off..off+len-1]. If the stream ends first, it throws IOException instead of returning a
     * short count.
     */
    public static int readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int result = in.read(b, off + total, len - total);
            if (result < 0) {
                throw new IOException("End of stream");
            }
            total += result;
        }
        return total;
    }

    /**
     * Big-endian, and end is the end index, not a count: bytesToLong(b, 2, 6) reads b[2..5]. Bytes
     * beyond 8 push the first ones out.
     */
    public static long bytesToLong(byte[] b, int start, int end) {
        long v = 0;
        for (int i = start; i < end; i++) {
            v <<= 8;
            v |= b[i] & 0xff;
        }
        return v;
    }

    /**
     * Uses the same big-endian, end-exclusive scheme as bytesToLong, in an int. Past 4 bytes the
     * first ones are shifted out; bytes 01 02 give 258.
     */
    public static int bytesToInt(byte[] b, int start, int end) {
        int v = 0;
        for (int i = start; i < end; i++) {
            v <<= 8;
            v |= b[i] & 0xff;
        }
        return v;
    }

    /**
     * Writes b[start..end-1] big-endian, with the lowest byte at b[end-1]. The byte cast keeps the
     * low 8 bits even when remaining is negative.
     */
    public static void longToBytes(byte[] b, long value, int start, int end) {
        int i = end;
        long remaining = value;
        while (--i >= start) {
            b[i] = (byte) (remaining % 256);
            remaining >>= 8;
        }
    }

    /**
     * Writes two lowercase hex digits per byte. For example, -1 becomes 255 and then "ff", and 10
     * gets a leading zero as "0a".
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer hex = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < data.length; i++) {
            digital = data[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(digital));
        }
        return hex.toString();
    }

    /**
     * Reads the text in pairs, high digit first, accepting 0-9, A-F and a-f. For example, "1A"
     * gives nibbles 1 and 10, which make the byte 0x1A, 26.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        char[] chars = hex.toCharArray();
        int[] nibbles = new int[2];

        int out = 0, byteValue = 0;
        for(int idx = 0; idx < chars.length; idx += 2) {
            for(int cntIdx = 0; cntIdx < 2; cntIdx++) {
                if (chars[idx + cntIdx] >= 48 && chars[idx + cntIdx] <= 57) { nibbles[cntIdx] = chars[idx + cntIdx] - 48; }
                else if (chars[idx + cntIdx] >= 65 && chars[idx + cntIdx] <= 70) { nibbles[cntIdx] = chars[idx + cntIdx] - 65 + 10; }
                else if (chars[idx + cntIdx] >= 97 && chars[idx + cntIdx] <= 102) { nibbles[cntIdx] = chars[idx + cntIdx] - 97 + 10; }
            }
            nibbles[0] = (nibbles[0] & 0x0f) << 4;
            nibbles[1] = nibbles[1] & 0x0f;
            byteValue = nibbles[0] | nibbles[1];
            bytes[out] = (byte) byteValue;
            out ++;
        }

        return bytes;
    }

    /**
     * Most significant byte first, so 258 becomes {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }
}
