/*
 * Keeps one shared AudioTrack and a map of decoded MP3 models keyed by name, and plays a model's
 * chunks on a background thread. The first loaded model fixes the track's rate for all later ones.
 * playBuffers swaps the chunk list and resets the read position under mLock. A call during
 * playback therefore makes the running thread continue from the new list's first chunk instead of
 * starting another thread.
 */
package com.alnevex.libmad;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.HashMap;
import java.util.List;

/**
 * 播放mp3,适合录音播放
 */
public class TTSMp3Manager {
    private static TTSMp3Manager instance;

    private TTSMp3Manager() {
    }

    /**
     * 获取单例
     */
    public static TTSMp3Manager getInstance() {
        if (instance == null) {
            instance = new TTSMp3Manager();
        }
        return instance;
    }

    private AudioTrack audioTrack;
    private int sampleRate;
    private int minBufferSize;
    private HashMap<String, MP3BufferModel> models = new HashMap<>();

    private void createAudioTrack() {
        //参考：NativeMP3Decoder
        sampleRate /= 2;
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
    }


    /**
     * Index of the next chunk to write; changed under mLock by both playBuffers and the player
     * thread.
     */
    private int readIndex = 0;
    private Object mLock = new Object();

    /**
     * 预加载model
     *
     * @param key  model key
     * @param path model文件路径
     */
    public synchronized void loadModel(String key, String path) {
        // Decoding runs on the caller's thread; a repeated key keeps the first model.
        if (!models.containsKey(key)) {
            MP3BufferModel m = NativeMP3Decoder.decodeToModel(path);
            // A zero rate means no track exists yet.
            if (sampleRate == 0) {
                sampleRate = m.sampleRate;
                createAudioTrack();
            }
            models.put(key, m);
        }
    }

    /**
     * 卸载model
     */
    public void unloadModel(String key) {
        // A list already handed to playBuffers keeps playing after removal.
        models.remove(key);
    }

    public void playModel(String key) {
        if (models.containsKey(key))
            playBuffers(models.get(key).buffers);
    }

    public void playBuffers(List<short[]> buffers) {
        synchronized (mLock) {
            readIndex = 0;
            this.buffers = buffers;
            if (playing) {
                return;
            }
        }
        // A thread is started only when none is marked as playing.
        playing = true;
        new Thread(playerTask).start();
    }

    private List<short[]> buffers;
    private boolean playing = false;
    private Runnable playerTask = new Runnable() {
        @Override
        public void run() {
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.play();
            }
            while (true) {
                try {
                    short[] chunk = null;
                    synchronized (mLock) {
                        if (buffers.size() > readIndex) {
                            chunk = buffers.get(readIndex);
                            readIndex++;
                        }
                    }
                    // Chunks met while paused are dropped, not delayed; each write is followed by
                    // a 50 ms sleep.
                    if (chunk != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                        audioTrack.write(chunk, 0, minBufferSize);
                        Thread.sleep(50);
                    }
                    // Ends after the last chunk or, below, on any exception, clearing playing so
                    // the next playBuffers starts a new thread.
                    if (buffers.size() <= readIndex) {
                        playing = false;
                        break;
                    }
                } catch (Exception ex) {
                    playing = false;
                    break;
                }
            }
        }
    };
}
