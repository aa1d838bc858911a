/*
 * One playlist entry: file path, title and mode, plus playback position, duration and cached tag
 * info that GciMediaManager fills in while playing.
 */
package com.alnevex.nutil.meadia;

import java.io.Serializable;

/**
 * 媒体模型
 */
public class MediaModel implements Serializable {
    // 媒体类型
    public int mediaType = GciMediaManager.MODE_AUDIO;
    /**
     * Compared by GciMediaManager's playlist isMatch lookups.
     */
    public int key;
    // 标题
    public String title;
    // 文件路径
    public String filePath;

    // 选定的
    public boolean selected = false;
    // 播放计数
    public int playCount = 0;
    // 当前位置
    public int position = 0;
    // 当前时长
    public int mDuration = 0;
    // 音频Id3Tag
    public Id3v2Info id3Info = null;

}
