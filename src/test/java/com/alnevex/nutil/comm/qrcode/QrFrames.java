/*
 * Builds NV21 preview frames of a given size: a width*height luminance plane followed by a chroma
 * plane half that size, so each frame is width*height*3/2 bytes. withQrCode draws zxing's module
 * matrix onto the luminance plane of a blank frame.
 */
package com.alnevex.nutil.comm.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;

/** Camera preview frames (NV21) for tests: a QR code made with zxing drawn on a white frame. */
public final class QrFrames {
    private QrFrames() {
    }

    public static byte[] blank(int width, int height) {
        // For 640x480 this is 460800 bytes: 307200 of luminance, then 153600 of chroma.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        // 0x80 is the neutral chroma value, so the white luminance stays free of colour.
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        return frame;
    }

    public static byte[] withQrCode(String text, int width, int height) throws Exception {
        byte[] frame = blank(width, height);
        // The code takes three quarters of the shorter side, for example 360 pixels on a 640x480
        // frame, which leaves a margin around it.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Centres the matrix using its own width and height, since zxing's output size can differ
        // from side.
        int left = (width - matrix.getWidth()) / 2, top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Dark modules set only the luminance byte to 0; the chroma stays neutral.
                if (matrix.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        return frame;
    }
}
