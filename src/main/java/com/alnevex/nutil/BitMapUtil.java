/*
 * Both methods return whatever BitmapFactory decodes, which is null for data it cannot read.
 */
package com.alnevex.nutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding from files and byte arrays; null when the data is not an image.
 */
public class BitMapUtil {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap bytesToBitmap(byte[] data) {
        // A null or empty array returns null before BitmapFactory is called.
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
