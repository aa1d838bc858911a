/*
 * Holds decoded PCM chunks and the decoder-reported sample rate.
 */
package com.alnevex.libmad;

import java.util.List;

public class MP3BufferModel {
    // 解码得到的声音数据
    public List<short[]> buffers = null;
    // 采样率，由解码得到
    public int sampleRate;
}
