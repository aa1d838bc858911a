/*
 * Wraps a native MP3 decoder and feeds its 16-bit stereo PCM to a streaming AudioTrack built at
 * half the reported sample rate. play() starts a thread running pumpAudio, which either pulls
 * chunks from the decoder (keeping them when preload is set) or replays the kept chunks. When
 * looping is set, it runs again whenever the track reports stopped. decodeToModel instead reads
 * the whole file into chunks and creates no track. Flags such as playing and looping are shared
 * between the caller's thread and the pump thread.
 */
package com.alnevex.libmad;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeMP3Decoder {
    static {
        System.loadLibrary("mad");
    }

    private AudioTrack audioTrack;
    private String path = null;
    private int sampleRate;
    private int startOffset = 0;
    private boolean preload = false;//是否预加载
    private List<short[]> buffers = new ArrayList<short[]>();
    /**
     * Chunk array size in shorts, raised to minBufferSize when smaller; only the first
     * minBufferSize entries are read into and written.
     */
    private int length = 1024 * 1024;
    private int minBufferSize;//最小缓冲区
    private short[] buffer;
    private boolean playing = false;
    private boolean looping = false;
    private boolean paused = false;

    /**
     * Needs initAudioPlayer to have run first, as the constructor ensures. Example: a reported
     * 44100 gives a track at 22050 Hz.
     */
    private void initAudioTrack() {
        sampleRate = getAudioSamplerate();
        // 采样率减半后再创建AudioTrack
        sampleRate /= 2;
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        playing = true;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * 从raw资源读取
     */
    public NativeMP3Decoder(Context context, int id, int startOffset) {
        this(Uri.parse("android:resource://" + context.getPackageName() + "/" + id).getPath(), startOffset);
    }

    /**
     * 从文件系统读取
     */
    public NativeMP3Decoder(String path, int startOffset) {
        this(path, startOffset, false);
    }

    /**
     * When onlyBuffer is true no AudioTrack is created and audioTrack stays null. Any failure here
     * is only logged, so the object can be left partly set up.
     */
    public NativeMP3Decoder(String path, int startOffset, boolean onlyBuffer) {
        this.path = path;
        this.startOffset = startOffset;
        try {
            initAudioPlayer(path, startOffset);
            if (!onlyBuffer) {
                initAudioTrack();
                // 缓冲区长度至少为最小缓冲区大小
                if (length < minBufferSize) {
                    length = minBufferSize;
                }
            }
        } catch (Exception e) {
            Log.e("音频", "初始化音频错误");
        }
    }

    /**
     * Forces preload so each read gets a fresh array, which is appended to this decoder's buffers
     * list and returned. Chunk size comes from getMinBufferSize at the given rate, since no track
     * exists here.
     */
    private List<short[]> decodeAllBuffers(int sampleRate) {
        preload = true;
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        // 缓冲区长度至少为最小缓冲区大小
        if (length < minBufferSize) {
            length = minBufferSize;
        }
        int readSamples;
        // Runs until getAudioBuf returns 0; the chunk from that final call is still appended, so
        // the list always ends with it.
        do {
            if (preload) {
                buffer = new short[length];
            } else if (buffer == null) {
                buffer = new short[length];
            }
            readSamples = getAudioBuf(buffer, minBufferSize);
            if (preload) {
                buffers.add(buffer);
            }
        } while (readSamples != 0);
        closeAduioFile();
        return buffers;
    }

    /**
     * Chunks are sized at half the reported rate, matching TTSMp3Manager, which halves the same
     * value for its track: 44100 gives 22050 on both sides, so chunk length equals that track's
     * minBufferSize.
     */
    public static MP3BufferModel decodeToModel(String path) {
        NativeMP3Decoder mp3 = new NativeMP3Decoder(path, 0, true);
        MP3BufferModel model = new MP3BufferModel();
        model.sampleRate = mp3.getAudioSamplerate();
        model.buffers = mp3.decodeAllBuffers(model.sampleRate / 2);
        return model;
    }

    public void play() {
        playing = true;
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pumpAudio();
                    // Polls each second and runs pumpAudio again only once the track reports
                    // stopped; stop() clears looping to end this. With preload, later passes
                    // replay the chunks stored on the first.
                    while (looping) {
                        try {
                            Thread.sleep(1000L);
                            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                                pumpAudio();
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }).start();
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.play();
            }
        } catch (Exception ex) {
            //播放失败：AudioTrack对象没有正常初始化
        }
    }

    /**
     * Clearing playing ends pumpAudio's streaming loop; the track is stopped after an 80 ms wait,
     * even if the wait is interrupted.
     */
    public void stop() {
        playing = false;
        looping = false;
        try {
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioTrack.stop();
    }

    /**
     * Synchronized so two pump threads never interleave writes. A null or empty list streams
     * straight from the native decoder; otherwise the stored chunks are replayed.
     */
    private synchronized void pumpAudio() {
        try {
            if (buffers == null || buffers.isEmpty()) {
                // A fresh list replaces the current one so chunks read during this pass can be
                // replayed on the next call.
                if (preload) {
                    buffers = new ArrayList<short[]>();
                }
                while (playing) {
                    // While paused it spins without reading until playing is cleared or the pause
                    // ends.
                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                        if (preload) {
                            // Each stored chunk needs its own array; without preload one array is
                            // reused.
                            buffer = new short[length];
                        } else if (buffer == null) {
                            buffer = new short[length];
                        }
                        int readSamples = getAudioBuf(buffer, minBufferSize);
                        audioTrack.write(buffer, 0, minBufferSize);
                        if (preload) {
                            buffers.add(buffer);
                        }
                        if (readSamples == 0) {
                            return;
                        }
                    }
                }
            } else {
                //加载buffer的方式
                for (int i = 0; i < buffers.size(); i++) {
                    // A chunk met while paused is skipped, not held back, since the index still
                    // advances.
                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                        audioTrack.write(buffers.get(i), 0, minBufferSize);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public native int initAudioPlayer(String path, int startOffset);


    /**
     * 获取音频文件采样率
     */
    public native int getAudioSamplerate();

    /**
     * 获取声音数据
     */
    public native int getAudioBuf(short[] audio, int size);

    /**
     * 关闭
     */
    public native void closeAduioFile();

    @Override
    protected void finalize() throws Throwable {
        // Decoders from decodeToModel have no track, and decodeAllBuffers has already called
        // closeAduioFile for them.
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            closeAduioFile();
        }
        Log.e("TT", "媒体消亡");
        super.finalize();
    }
}
