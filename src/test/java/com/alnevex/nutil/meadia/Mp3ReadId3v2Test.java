/*
 * Writes MP3 files through TaggedMp3 and checks what Mp3ReadId3v2 reports after parseTags. Title,
 * artist, album and a 4x3 cover must be read back, and Latin-1 text must keep its accented letter.
 * A PNG cover must not stop the text frames from being read. A stream without a tag keeps the name
 * given to the constructor and yields no cover.
 */
package com.alnevex.nutil.meadia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class Mp3ReadId3v2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void parseTags_readsTitleArtistAlbumAndCover() throws Exception {
        File mp3 = TaggedMp3.write(folder.newFile("song.mp3"), "Tone", "Tester", "Samples", TaggedMp3.image(4, 3, "jpg"));

        Mp3ReadId3v2 reader = new Mp3ReadId3v2(new FileInputStream(mp3), "song");
        // The argument is 100 * 1024 = 102400; the generated tag, with its tiny cover, is far
        // smaller.
        reader.parseTags(100 * 1024);

        assertEquals("Tone", reader.getName());
        assertEquals("Tester", reader.getArtist());
        assertEquals("Samples", reader.getAlbum());
        Bitmap cover = reader.getCover();
        // The cover is decoded back to the 4x3 size it was written with.
        assertEquals(4, cover.getWidth());
        assertEquals(3, cover.getHeight());
    }

    @Test
    public void parseTags_readsLatin1TextAndTheTagsBesideACoverThatIsNotJpeg() throws Exception {
        // "é" lies outside ASCII but inside ISO-8859-1, so the text frame can hold it under
        // encoding byte 0.
        File mp3 = TaggedMp3.write(folder.newFile("latin.mp3"), "Café", "Tester", "Samples", TaggedMp3.image(4, 3, "jpg"));
        Mp3ReadId3v2 reader = new Mp3ReadId3v2(new FileInputStream(mp3), "latin");
        reader.parseTags(100 * 1024);
        assertEquals("Café", reader.getName());

        // The APIC frame still declares image/jpeg, because TaggedMp3 always writes that type,
        // while the bytes are PNG.
        mp3 = TaggedMp3.write(folder.newFile("png.mp3"), "Tone", "Tester", "Samples", TaggedMp3.image(4, 3, "png"));
        reader = new Mp3ReadId3v2(new FileInputStream(mp3), "png");
        reader.parseTags(100 * 1024);
        assertEquals("Tone", reader.getName());
        assertEquals("Samples", reader.getAlbum());
    }

    @Test
    public void parseTags_keepsTheGivenTitleWhenThereIsNoTag() throws Exception {
        // 1024 zero bytes contain no "ID3" header, so no frame is parsed.
        Mp3ReadId3v2 reader = new Mp3ReadId3v2(
                new ByteArrayInputStream(new byte[1024]), "song");
        reader.parseTags(100 * 1024);

        assertEquals("song", reader.getName());
        assertNull(reader.getCover());
    }
}
