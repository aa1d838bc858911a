/*
 * Builds tagged MP3 files in memory. frame lays out one ID3v2.3 frame header and body, text turns
 * a string into an ISO-8859-1 text-frame body, and image renders a small RGB picture through
 * ImageIO. write joins the title, artist, album and APIC frames, puts the ten-byte tag header with
 * a syncsafe size in front of them, and then copies the bundled tone.mp3 resource after the tag.
 */
package com.alnevex.nutil.meadia;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** MP3 files for tests: an ID3v2.3 tag (TIT2, TPE1, TALB, then an APIC JPEG) before tone.mp3's frames. */
public final class TaggedMp3 {
    private TaggedMp3() {
    }

    /** An image of that size in an ImageIO format such as "jpg" or "png". */
    public static byte[] image(int width, int height, String format) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The top-left pixel is set to red and the rest stays black.
        image.setRGB(0, 0, 0xFF0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static void frame(ByteArrayOutputStream tag, String id, byte[] body) {
        // Only the first four characters of the id are written, as the frame id must be exactly
        // four bytes.
        tag.write(id.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        // The frame size is four plain big-endian bytes, and write(int) keeps only the low 8 bits
        // of each shift; for example, a length of 300 gives 00 00 01 2C.
        for (int shift = 24; shift >= 0; shift -= 8) tag.write(body.length >> shift);
        // These two zero bytes are the frame flags.
        tag.write(0);
        tag.write(0);
        tag.write(body, 0, body.length);
    }

    private static byte[] text(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
        // The leading encoding byte stays 0 from array initialisation, and characters outside
        // Latin-1 become '?' through getBytes.
        byte[] body = new byte[bytes.length + 1]; // encoding 0, ISO-8859-1
        System.arraycopy(bytes, 0, body, 1, bytes.length);
        return body;
    }

    public static File write(File file, String title, String artist, String album, byte[] cover) throws Exception {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        frame(frames, "TIT2", text(title));
        frame(frames, "TPE1", text(artist));
        frame(frames, "TALB", text(album));
        // The APIC body is an encoding byte, a null-terminated MIME string, the picture type, the
        // description terminator and then the raw image bytes.
        ByteArrayOutputStream apic = new ByteArrayOutputStream();
        apic.write(0);
        apic.write("image/jpeg\0".getBytes(StandardCharsets.ISO_8859_1));
        apic.write(3); // front cover
        apic.write(0); // empty description
        apic.write(cover);
        frame(frames, "APIC", apic.toByteArray());
        // The tag size counts only the frames, not the ten-byte header.
        int size = frames.size();
        try (FileOutputStream out = new FileOutputStream(file);
             InputStream mp3 = TaggedMp3.class.getResourceAsStream("/com/alnevex/libmad/tone.mp3")) {
            // The header is "ID3", version 3.0, zero flags, then the size as four 7-bit groups;
            // for example, 200 gives 00 00 01 48.
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0,
                    (byte) (size >> 21 & 0x7f), (byte) (size >> 14 & 0x7f), (byte) (size >> 7 & 0x7f), (byte) (size & 0x7f)});
            frames.writeTo(out);
            byte[] buf = new byte[4096];
            for (int n; (n = mp3.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file;
    }
}
