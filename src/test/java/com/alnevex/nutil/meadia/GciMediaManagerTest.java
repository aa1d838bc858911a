/*
 * Drives the GciMediaManager singleton under Robolectric with tagged MP3 files whose one-second
 * length is registered with the shadow media player. The shared listener records each callback as
 * a string, so one expected list checks both which events fire and their order. Started events
 * carry the ID3 title read from the file, while resumed events carry the model's own title. Each
 * test adds the listener, and tearDown removes it and releases the singleton so that no listener
 * or playback state reaches the next test.
 */
package com.alnevex.nutil.meadia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GciMediaManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Only the four overridden callbacks record anything; the rest are left empty because no
     * assertion depends on them.
     */
    private final GciMediaListener listener = new GciMediaListener() {
        public void onPercentProgress(int progress) { }
        public void onProgress(int progress, int total) { }
        public void onModeChanged(int origin, int target) { }
        public void onBufferingUpdate(MediaPlayer mp, int percent) { }
        public void onCompletion(MediaPlayer mp) { }
        public void onPrepared(MediaPlayer mp) { }
        @Override public void onTrackStarted(MediaModel model) { events.add("started " + model.id3Info.getTitle()); }
        @Override public void onPaused(long progress, long total, int playMode) { events.add("paused"); }
        @Override public void onTrackResumed(MediaModel model) { events.add("resumed " + model.title); }
        @Override public void onTrackChanged(int oldIndex, int newIndex) { events.add(oldIndex + "->" + newIndex); }
    };

    /**
     * The file's ID3 title and the model title "file <key>" differ on purpose, so an expected
     * string shows which of the two sources a callback used.
     */
    private MediaModel track(int key, String title) throws Exception {
        File file = TaggedMp3.write(folder.newFile(key + ".mp3"), title, "Tester", "Samples", TaggedMp3.image(4, 3, "jpg"));
        // the device's player plays this file for one second
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaModel model = new MediaModel();
        model.key = key;
        model.title = "file " + key;
        model.filePath = file.getPath();
        return model;
    }

    /**
     * The manager is a singleton that outlives this test instance, so its listener and playback
     * are reset here.
     */
    @After
    public void tearDown() {
        GciMediaManager.getInstance().removeListener(listener);
        GciMediaManager.getInstance().release();
    }

    @Test
    public void playsPausesAndMovesThroughThePlaylistBothWays() throws Exception {
        GciMediaManager manager = GciMediaManager.getInstance();
        manager.addListener(listener);
        manager.setAudioPlaylist(Arrays.asList(track(1, "One"), track(2, "Two"), track(3, "Three")));

        manager.playAudio(0);
        assertTrue(manager.isPlaying());
        manager.pause();
        assertTrue(manager.isPause());
        assertFalse(manager.isPlaying());
        manager.resume();
        assertTrue(manager.isPlaying());

        // From index 0 the three forward skips go 0→1, 1→2 and then 2→0 by wrapping. The backward
        // skip from 0 wraps to 2, which explains currentIndex 2 and the "2->0" and "0->2" events.
        manager.skipTrack(true);
        manager.skipTrack(true);
        manager.skipTrack(true);   // past the end: back to the first
        manager.skipTrack(false);  // before the first: the last
        assertEquals(2, manager.currentIndex);
        assertEquals("file 3", manager.getCurrentModel().title);
        assertTrue(manager.isPlaying());
        // Each skip reports "started" for the new track before the old->new index change, and
        // resume reports the model title "file 1", not the tag title "One".
        assertEquals(Arrays.asList("started One", "paused", "resumed file 1",
                "started Two", "0->1", "started Three", "1->2", "started One", "2->0", "started Three", "0->2"), events);
    }

    @Test
    public void videoPlayedAfterAudioIsTheModelThatPausesAndResumes() throws Exception {
        GciMediaManager manager = GciMediaManager.getInstance();
        manager.addListener(listener);
        manager.setAudioPlaylist(Arrays.asList(track(1, "One")));
        MediaModel clip = track(2, "Clip");
        // The clip model is given its ID3 info directly with the title "Clip".
        clip.id3Info = new Id3v2Info("Clip", "", "", null);
        manager.setVideoPlaylist(Arrays.asList(clip));

        manager.playAudio(0);
        manager.playVideo(0, null);
        manager.pause();
        manager.resume();
        // Once the video is playing, the current model is the clip, so resume reports the clip's
        // model title and not the audio track's.
        assertEquals("file 2", manager.getCurrentModel().title);
        assertEquals("resumed file 2", events.get(events.size() - 1));
    }
}
