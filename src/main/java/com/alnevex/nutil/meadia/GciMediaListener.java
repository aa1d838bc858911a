package com.alnevex.nutil.meadia;

import android.media.MediaPlayer;

/**
 * Gci媒体监听器
 *
 */
public abstract class GciMediaListener implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    /**
     * 百分进度
     * @param progress 进度
     */
    public abstract void onPercentProgress(int progress);

    /**
     * 进度
     * @param progress 当前进度
     * @param total 全部进度
     */
    public abstract void onProgress(int progress, int total);
    /**
     * 开始播放
     * @param mediaModel 播放模型
     */
    public void onTrackStarted(MediaModel mediaModel) {;}

    /**
     * 恢复播放
     * @param mediaModel 播放模型
     */
    public void onTrackResumed(MediaModel mediaModel) {;}

    /**
     * 已暂停
     * @param progress 进度
     * @param total 总计
     */
    public void onPaused(long progress, long total, int playMode) {;}

    /**
     * 轨迹已改变
     * @param oldIndex 旧的索引
     * @param newIndex 新的索引
     */
    public void onTrackChanged(int oldIndex, int newIndex) {;}
    /**
     * 改变模式
     * @param origin 起点
     * @param target 目标
     */
    public abstract void onModeChanged(int origin, int target);
}
