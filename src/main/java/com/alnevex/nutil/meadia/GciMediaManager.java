/*
 * Plays audio or video through one shared MediaPlayer, keeping separate audio and video playlists,
 * the current mode, index and model, and playing/paused flags. Callers set a playlist, then call
 * playAudio or playVideo. skipTrack moves through the list of the current mode with wrap-around,
 * and pause, resume and stopPlayback change state. Every event goes out to the registered
 * GciMediaListener objects, including progress polled once a second by a background thread started
 * in the constructor. mDataLock guards the playlists and mLock guards the listener list;
 * MediaPlayer callbacks come to this object and are forwarded to listeners under mLock.
 */
package com.alnevex.nutil.meadia;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.alnevex.nutil.activity.GciActivityManager;
import com.alnevex.nutil.base.BaseMyList;
import com.alnevex.nutil.dialog.GciDialogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Gci媒体管理器
 *
 */
public class GciMediaManager implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /***
     * 音频模式
     */
    public static final int MODE_AUDIO = 1;
    /***
     * 视频模式
     */
    public static final int MODE_VIDEO = 2;
    // 基本的媒体播放器
    private MediaPlayer mediaPlayer = null;
    // 当前路径
    private String currentPath = "";
    // 播放模式 -新的模式
    private int playMode = MODE_AUDIO;
    // 开始时间 -音频模式
    private long startTime = 0;
    // 位置
    public long position = 0;
    public static int playIndex = 0;
    // 当前索引
    public int currentIndex = -1;
    // 当前音频模型
    private MediaModel currentModel = null;
    // 持续时间 -视频模式
    private long duration = 0;
    // 再次开始 -音频模式
    private long resumePosition = 0;
    private boolean playing = false; // 正在回放
    private boolean paused = false; // 暂停
    /**
     * Loop condition of progressThread. It starts true and no method here sets it false, so the
     * polling thread keeps running.
     */
    private boolean threadRunning = true;
    //同步锁
    private Object mDataLock=new Object();
    /**
     * Held around every pass over listeners and around add and remove, so the list is not changed
     * by another thread while events are sent.
     */
    private Object mLock=new Object();
    /**
     * Applied just before setDataSource in playAudio and playVideo, so a change takes effect with
     * the next track.
     */
    private int audioStreamType=AudioManager.STREAM_MUSIC;

    private ArrayList<GciMediaListener> listeners = new ArrayList<>();
    //音频播放列表
    private BaseMyList<MediaModel,Integer> audioPlaylist = new BaseMyList<MediaModel,Integer>() {
        // mediaModel.key is an int, so key is unboxed and compared by value; a null key would
        // throw NullPointerException.
        @Override
        protected boolean isMatch(MediaModel mediaModel,Integer key) {
            return mediaModel.key==key;
        }
    };
    //视频播放列表
    private BaseMyList<MediaModel,Integer> videoPlaylist = new BaseMyList<MediaModel,Integer>() {
        @Override
        protected boolean isMatch(MediaModel mediaModel,Integer key) {
            return mediaModel.key==key;
        }
    };
    // 单例
    private static GciMediaManager instance = null;
    // 视面保持
    private SurfaceHolder surfaceHolder = null;
    /**
     * Every second, for each listener while the player is playing, reports whole percent and raw
     * milliseconds. For example, position 30000 of duration 120000 gives 25. It also copies the
     * position into currentModel, but only inside the listener loop, so with no listeners the
     * model's position is not updated. Any exception, including an interrupted sleep, is swallowed
     * and the loop continues.
     */
    private Thread progressThread = new Thread() {
        @Override
        public void run() {
            while (threadRunning) {
                try {
                    Thread.sleep(1000);
                    synchronized (mLock){
                    for (GciMediaListener listener : listeners) {
                        if (playMode != -1 && mediaPlayer.isPlaying()) {
                            listener.onPercentProgress((int) (((double) mediaPlayer
                                    .getCurrentPosition() / mediaPlayer
                                    .getDuration()) * 100));
                            listener.onProgress(mediaPlayer.getCurrentPosition(),
                                    mediaPlayer.getDuration());
                            if (currentModel!=null) {
                                currentModel.position=mediaPlayer.getCurrentPosition();
                            }
                        }
                    }
                    }
                } catch (Exception e) {
                    ;
                }
            }
        }
    };

    /**
     * 初始化
     */
    private void init(){
        // Empties both playlists and resets flags, index and mode. The listener list and the
        // MediaPlayer object are kept.
        synchronized (mDataLock){
            audioPlaylist.clear();
            videoPlaylist.clear();
        }
        paused=false;// 暂停
        playing = false;
        resumePosition = 0;
        startTime = 0;
        currentIndex = -1;
        playMode = MODE_AUDIO;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    /**
     * ArrayList allows duplicates, so a listener added twice gets each event twice; remove drops
     * only one copy.
     */
    public void addListener(GciMediaListener listener) {
        synchronized (mLock){
            this.listeners.add(listener);
        }
    }
    public void removeListener(GciMediaListener listener){
        synchronized (mLock){
            this.listeners.remove(listener);
        }
    }

    /**
     * 得到单例
     *
     * @return
     */
    public static GciMediaManager getInstance() {
        // Creates the instance on first call, which also starts the progress thread; later calls
        // return the same object.
        if (instance == null) {
            instance = new GciMediaManager();
        }
        return instance;
    }

    // 构造函数
    private GciMediaManager() {
        // Registers this object as the player's completion, buffering and prepared listener, so
        // player events arrive at the forwarding methods at the end of this class.
        mediaPlayer = new MediaPlayer();
        try {
            if (!progressThread.isAlive()) {
                progressThread.start();
            }
        } catch (Exception e) {

        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * 播放音频
     *
     * @param index
     */
    public synchronized void playAudio(final int index) {
        synchronized (mDataLock){
            // With an empty audio list, returns before touching the player.
            if (audioPlaylist.size() == 0) {
                return;
            }
        }
        // Stops the current track when playing or paused. reset then returns the player to the
        // idle state that setDataSource needs.
        if ((mediaPlayer.isPlaying() && playing) || paused) {
            stopPlayback();
        }
        mediaPlayer.reset();
        // Mode-change listeners are told before the track loads, so they hear of the switch even
        // if loading then fails.
        if (playMode != MODE_AUDIO) {
            synchronized (mLock){
                for (GciMediaListener listener : listeners) {
                    listener.onModeChanged(playMode, MODE_AUDIO);
                }
            }
        }
        try {
            final MediaModel mediaModel;
            synchronized (mDataLock){
                mediaModel = audioPlaylist.get(index);
            }
            File file = new File(mediaModel.filePath);
            // A missing file shows a toast and returns, leaving the player reset and the current
            // index and model unchanged.
            if (!file.exists()) {
                GciDialogManager.getInstance().showToast("", GciActivityManager.getInstance().getTopActivity());
                return;
            }
            // Tags are parsed once per model from at most the first 100 KiB and cached in id3Info.
            // Mp3ReadId3v2 closes the stream it is given.
            if (mediaModel.id3Info == null) {
                Mp3ReadId3v2 mp3ReadId3v2 = new Mp3ReadId3v2(
                        new FileInputStream(file), mediaModel.title);
                mp3ReadId3v2.parseTags(100 * 1024);
                Id3v2Info id3v2Info = mp3ReadId3v2.getInfo();
                mediaModel.id3Info = id3v2Info;
            }
            mediaPlayer.setAudioStreamType(audioStreamType);
            mediaPlayer.setDataSource(mediaModel.filePath);
            // prepare blocks until the file is ready, so duration is valid once start returns.
            mediaPlayer.prepare();
            mediaPlayer.start();
            //初始化播放模式
            playMode = MODE_AUDIO;
            //播放改为true
            playing = true;
            //暂停改为false
            paused = false;
            this.currentIndex = index;
            this.currentModel = mediaModel;
            // Duration and a zero position are stored on the model; progressThread later updates
            // position.
            mediaModel.mDuration = mediaPlayer.getDuration();
            mediaModel.position = 0;
            synchronized (mLock){
                for (GciMediaListener listener : listeners) {
                    listener.onTrackStarted(mediaModel);
                }
            }
        } catch (Exception e) {
            // Any failure (bad format, missing parser data, I/O) shows a toast and resets the
            // player. currentIndex and currentModel keep their earlier values.
            GciDialogManager.getInstance().showToast("播放文件错误_错误的文件格式", GciActivityManager.getInstance().getTopActivity());
            mediaPlayer.reset();
        }
    }

    /**
     * 播放视频
     *
     * @param index
     */
    public void playVideo(int index, SurfaceHolder mySurfaceHolder) {
        // Same flow as playAudio without tag parsing. The surface is attached after start and
        // remembered for skipTrack and setDisplay.
        if (videoPlaylist.size() == 0) {
            return;
        }
        if ((mediaPlayer.isPlaying() && playing) || paused) {
            stopPlayback();
        }
        mediaPlayer.reset();
        if (playMode != MODE_VIDEO) {
            synchronized (mLock){
                for (GciMediaListener listener : listeners) {
                    listener.onModeChanged(playMode, MODE_VIDEO);
                }
            }
        }

        try {
            MediaModel mediaModel = videoPlaylist.get(index);
            mediaPlayer.setAudioStreamType(audioStreamType);
            mediaPlayer.setDataSource(mediaModel.filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setDisplay(mySurfaceHolder);
            surfaceHolder = mySurfaceHolder;
            playMode = MODE_VIDEO;
            playing = true;
            paused = false;
            this.currentIndex = index;
            this.currentModel = mediaModel;
            synchronized (mLock){
                for (GciMediaListener listener : listeners) {
                    listener.onTrackStarted(mediaModel);
                }
            }
        } catch (Exception e) {
            // Collects the stack trace of e and of each chained cause into one string, then logs
            // it.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            //将出错的栈信息输出到printWriter中
            e.printStackTrace(pw);
            //将出错的栈信息输出到printWriter中
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(pw);
            }
            pw.close();
            Log.e("",sw.toString());
            GciDialogManager.getInstance().showToast("播放文件错误", GciActivityManager.getInstance().getTopActivity());
            mediaPlayer.reset();
        }

    }

    /**
     * 释放
     */
    public void release() {
        // Stops playback and clears playlists and state; the same MediaPlayer object is reused by
        // later play calls.
        stopPlayback();
        init();
    }

    /**
     * 停止回放
     */
    public void stopPlayback(){
        // If stop throws (for example when the player is idle), the catch skips reset and the flag
        // changes as well.
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            playing=false;
            paused=false;
        }catch (Exception e){

        }
    }

    /**
     * 寻求百分比
     *
     * @param progress 进展
     */
    public void seekToPercent(int progress) {
        // Converts a percentage to milliseconds, rounding up: duration 1001 and progress 50 give
        // ceil(500.5) = 501.
        int currentPosition = (int) Math.ceil(mediaPlayer.getDuration()
                * (progress / 100.0));
        mediaPlayer.seekTo(currentPosition);
    }

    /**
     * 再次开始
     */
    public void resume() {
        // Only acts after pause: the paused flag must be set and the player not already playing.
        if (paused && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            playing = true;
            paused = false;
            synchronized (mLock){
                for (GciMediaListener listener : listeners) {
                    listener.onTrackResumed(currentModel);
                }
            }
        }
    }

    /**
     * 切换轨道
     *
     * @param isNext
     */
    public void skipTrack(boolean isNext) {
        // Steps one track forward or back and wraps at both ends. With three tracks, next from
        // index 2 goes to 0 and previous from index 0 goes to 2.
        int previousIndex = currentIndex;
        int index = isNext ? currentIndex + 1 : currentIndex - 1;
        switch (playMode) {
            case MODE_AUDIO:
                synchronized (mDataLock){
                    if (audioPlaylist.size() == 0) {
                        return;
                    }
                    if (index >= 0 && audioPlaylist.size() > index) {
                        // playAudio runs while mDataLock is held here; Java monitors are
                        // reentrant, so its own lock on mDataLock does not block.
                        playAudio(index);
                    } else if (index < 0) {
                        index = audioPlaylist.size() - 1;
                        playAudio(index);
                    } else {
                        playAudio(0);
                        index = 0;
                    }
                }

                // The new index is stored and announced even if playAudio failed to start the
                // track.
                currentIndex = index;
                if (currentIndex > -1){
                    synchronized (mLock){
                        for (GciMediaListener listener : listeners) {
                            listener.onTrackChanged(previousIndex, currentIndex);
                        }
                    }
                }
                break;
            case MODE_VIDEO:
                if (videoPlaylist.size() == 0) {
                    return;
                }
                // Without a stored surfaceHolder no video starts, yet the index is still updated
                // and listeners are told of the change.
                if (index >= 0 && videoPlaylist.size() > index) {
                    //要播放的视频索引小于播放列表的总数
                    //用于播放视频的surfaceHolder不为空，要播放的视频索引小于播放列表的总数
                    if (surfaceHolder != null) {
                        playVideo(index, surfaceHolder);
                    }
                } else if (index < 0) {
                    //要播放的视频索引小于0，小于播放列表的总数
                    index = videoPlaylist.size() - 1;
                    if (surfaceHolder != null) {
                        playVideo(index, surfaceHolder);
                    }
                } else {
                    //其他的
                    if (surfaceHolder != null) {
                        //如果用于播放视频的surfaceHolder不为空
                        try {
                            playVideo(0, surfaceHolder);
                        }catch (Exception e){

                        }

                        index = 0;
                    }
                }
                currentIndex = index;
                if (currentIndex > -1){
                    synchronized (mLock){
                        for (GciMediaListener listener : listeners) {
                            listener.onTrackChanged(previousIndex, currentIndex);
                        }
                    }
                }
                break;
        }
        //正在播放
        playing = true;
        //暂停
        paused = false;
        this.currentIndex = index;
    }

    /**
     * 获取播放模式
     *
     * @return 播放模式
     */
    public int getPlayMode() {
        return playMode;
    }

    /**
     * 正在播放
     *
     * @return boolean
     */
    public boolean isPlaying() {
        // True only when both this manager's flag and the player itself report playback.
        return (playing && mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * Always stores a non-null holder for later playVideo calls through skipTrack, but attaches it
     * at once only while a video is playing or paused.
     */
    public void setDisplay(SurfaceHolder mySurfaceHolder){
        if (mySurfaceHolder!=null) {
            surfaceHolder=mySurfaceHolder;
            if ((isPlaying()||isPause())
                    &&playMode==MODE_VIDEO) {
                mediaPlayer.setDisplay(mySurfaceHolder);
            }
        }
    }

    /**
     * 是否暂停
     *
     * @return boolean
     */
    public boolean isPause() {
        return paused;
    }

    //返回当前播放的模型
    public MediaModel getCurrentModel() {
        // Reads the model from the current mode's playlist by currentIndex rather than returning
        // currentModel. It returns null while currentIndex is -1.
        MediaModel mediaModel = null;
        if (currentIndex != -1) {
            synchronized (mDataLock){
                switch (playMode) {
                    case MODE_AUDIO:
                        mediaModel = audioPlaylist.get(currentIndex);
                        break;
                    case MODE_VIDEO:
                        mediaModel = videoPlaylist.get(currentIndex);
                        break;
                }
            }

        }
        return mediaModel;
    }

    /**
     * 暂停
     */
    public void pause() {
        // Acts only while actually playing and not already paused. Listeners receive the position
        // and duration at the moment of pausing, along with the mode.
        if (!isPause() && mediaPlayer.isPlaying()) {
            playing = false;
            paused = true;
            mediaPlayer.pause();
            synchronized (mLock){
                for (GciMediaListener listener : listeners) {
                    listener.onPaused(mediaPlayer.getCurrentPosition(),
                            mediaPlayer.getDuration(), playMode);
                }
            }
        }
    }

    /***
     * 设置播放列表
     * @param audioPlaylist 音频播放列表
     */
    public void setAudioPlaylist(List<MediaModel> audioPlaylist) {
        // Replaces the list contents under the lock. currentIndex is not reset, so it now refers
        // to a position in the new list.
        synchronized (mDataLock){
            this.audioPlaylist.clear();
            this.audioPlaylist.addAll(audioPlaylist);
        }
    }

    /***
     * 设置播放列表
     * @param videoPlaylist 视频播放列表
     *
     */
    public void setVideoPlaylist(List<MediaModel> videoPlaylist) {
        this.videoPlaylist.clear();
        this.videoPlaylist.addAll(videoPlaylist);
    }

    /***
     * 获取播放列表
     * return audioPlaylist 音频播放列表
     */
    public List<MediaModel> getAudioPlaylist() {
        // Returns the internal list itself, not a copy, so a caller's changes alter the playlist
        // directly.
        return this.audioPlaylist;
    }

    /***
     * 获取播放列表
     * return videoPlaylist 视频播放列表
     */
    public List<MediaModel> getVideoPlaylist() {
        return this.videoPlaylist;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        synchronized (mLock){
            for (GciMediaListener listener : listeners) {
                if (listener!=null) {
                    listener.onBufferingUpdate(mp, percent);
                }
            }
        }
    }

    /**
     * Only forwards the event; playing stays true and the manager does not advance to another
     * track itself.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        //仅在时长有效时通知播放完成
        if (mp!=null&&mp.getDuration()>0) {
            synchronized (mLock){
                for (GciMediaListener listener : listeners) {
                    if (listener!=null) {
                        listener.onCompletion(mp);
                    }
                }
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (mLock){
            for (GciMediaListener listener : listeners) {
                if (listener!=null) {
                    listener.onPrepared(mp);
                }
            }
        }
    }
}
