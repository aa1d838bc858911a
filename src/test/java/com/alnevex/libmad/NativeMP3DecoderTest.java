/*
 * Decodes a short test MP3 through NativeMP3Decoder and checks the result three ways: the decoded
 * model's rate, buffer count and tone, direct playback, and playback through TTSMp3Manager. A
 * Robolectric shadow of AudioTrack appends every short write to one static array, which the
 * playback tests poll and compare with the model's buffers joined into one stream. Because that
 * array is static, setUp empties it before each test.
 */
package com.alnevex.libmad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.util.List;

/**
 * tone.mp3: 0.5 s of a 440 Hz sine, 16 kHz mono, made with Debian's lame:
 * {@code lame -r -s 16 --bitwidth 16 --signed --little-endian -m m -b 32 --resample 16 -t tone.raw
 * tone.mp3} (MPEG-2 layer III: 144-byte frames of 576 samples, no tag).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeMP3DecoderTest.RecordingAudioTrack.class)
public class NativeMP3DecoderTest {

    /** Keeps what the code writes to its AudioTrack (Robolectric's track drops short writes). */
    @Implements(AudioTrack.class)
    public static class RecordingAudioTrack extends ShadowAudioTrack {
        /**
         * All writes since setUp, in order; each write replaces it with a longer copy, under the
         * class lock that written() also takes.
         */
        static short[] written = new short[0];

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            synchronized (RecordingAudioTrack.class) {
                short[] all = java.util.Arrays.copyOf(written, written.length + size);
                System.arraycopy(data, offset, all, written.length, size);
                written = all;
            }
            return size;
        }

        static synchronized short[] written() {
            return written;
        }
    }

    private String path;

    @Before
    public void setUp() throws Exception {
        path = new File(getClass().getResource("tone.mp3").toURI()).getPath();
        RecordingAudioTrack.written = new short[0];
    }

    /**
     * Minimum stereo 16-bit buffer size at the given rate, used as the number of samples per
     * chunk.
     */
    private static int chunkSize(int rate) {
        return AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    /** The first chunkSize samples of each chunk, the part the decoder fills and the code writes. */
    private static short[] joined(MP3BufferModel model) {
        // The chunk size is taken at half the model's rate, so a 16000 Hz file uses
        // chunkSize(8000).
        int size = chunkSize(model.sampleRate / 2);
        short[] all = new short[model.buffers.size() * size];
        for (int i = 0; i < model.buffers.size(); i++) {
            System.arraycopy(model.buffers.get(i), 0, all, i * size, size);
        }
        return all;
    }

    @Test
    public void decodeToModel_givesSamplesAtTheFileRateForItsWholeLength() {
        MP3BufferModel model = NativeMP3Decoder.decodeToModel(path);

        assertEquals(16000, model.sampleRate);
        int frames = (int) (new File(path).length() / 144);
        int size = chunkSize(model.sampleRate / 2);
        // every frame's 576 samples, then one read that gives 0
        assertEquals(frames * 576 / size + (frames * 576 % size == 0 ? 1 : 2), model.buffers.size());
        short[] pcm = joined(model);
        int first = -1, last = -1, crossings = 0;
        for (int i = 0; i < pcm.length; i++) {
            // Samples above 2000 in magnitude mark the audible tone, skipping near-silent samples
            // at either end; first and last bound its span.
            if (Math.abs(pcm[i]) > 2000) {
                if (first < 0) first = i;
                last = i;
            }
        }
        for (int i = first + 1; i <= last; i++) {
            if ((pcm[i - 1] < 0) != (pcm[i] < 0)) crossings++;
        }
        // 0.5 s of tone at 16000 samples/s, crossing zero 2 * 440 times a second
        assertEquals(8000, last - first, 200);
        assertEquals(440, crossings, 20);
    }

    @Test
    public void play_streamsTheDecodedSamplesToTheTrack() throws Exception {
        short[] expected = joined(NativeMP3Decoder.decodeToModel(path));

        NativeMP3Decoder decoder = new NativeMP3Decoder(path, 0);
        decoder.play();

        assertArrayEquals(expected, awaitWritten(expected.length));
    }

    @Test
    public void play_afterStopStreamsAgain() throws Exception {
        short[] expected = joined(NativeMP3Decoder.decodeToModel(path));

        NativeMP3Decoder decoder = new NativeMP3Decoder(path, 0);
        // Stopping before any play must not keep a later play from streaming the whole file.
        decoder.stop();
        decoder.play();

        assertArrayEquals(expected, awaitWritten(expected.length));
    }

    private static short[] awaitWritten(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (RecordingAudioTrack.written().length < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The extra wait lets any surplus writes land, so a stream longer than expected fails the
        // comparison.
        Thread.sleep(100);
        return RecordingAudioTrack.written();
    }

    private static boolean playerThreadAlive() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                // Matches the manager class and its nested and anonymous classes by name prefix,
                // in any thread's stack.
                if (e.getClassName().startsWith(TTSMp3Manager.class.getName())) return true;
            }
        }
        return false;
    }

    @Test
    public void ttsManager_playsALoadedModelAndEndsItsThread() throws Exception {
        short[] expected = joined(NativeMP3Decoder.decodeToModel(path));
        TTSMp3Manager manager = TTSMp3Manager.getInstance();
        manager.loadModel("tone", path);

        // Two rounds check that the manager plays the same model again after its thread ends; each
        // round must add exactly one copy of the samples.
        for (int round = 1; round <= 2; round++) {
            manager.playModel("tone");
            long end = System.currentTimeMillis() + 10000;
            while ((RecordingAudioTrack.written().length < round * expected.length || playerThreadAlive())
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertFalse("player thread still running", playerThreadAlive());
            short[] all = RecordingAudioTrack.written();
            assertEquals(round * expected.length, all.length);
            // Only the newest expected.length samples are compared, since earlier rounds remain in
            // the array.
            assertArrayEquals(expected, java.util.Arrays.copyOfRange(all, all.length - expected.length, all.length));
        }
    }
}
