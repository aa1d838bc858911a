/*
 * Changes music-stream volume through AudioManager, and screen brightness through both the system
 * brightness setting and the current activity's window. getInstance must run first: it stores the
 * activity in a static field on every call but fetches the AudioManager only on the first call.
 * Each brightness step reads the system value, writes it back ten higher or lower, then applies
 * the stored value to the window.
 */
package com.alnevex.nutil.meadia;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.alnevex.nutil.base.BaseActivity;

/**
 * 媒体控制器
 *
 */
public class GciMediaControler {
    // 声明一个单例的引用，保存单例本身
    private static GciMediaControler instance = null;
    // 当前的activity
    private static BaseActivity activity = null;
    // 声音管理器
    private static AudioManager mAudioManager;

    /**
     * 得到单例
     *
     * @param activity
     * @return 单例
     */
    public static GciMediaControler getInstance(BaseActivity activity) {
        // Overwritten on each call, so the brightness methods act on the activity passed most
        // recently.
        GciMediaControler.activity = activity;
        if (instance == null) {
            instance = new GciMediaControler();
            // Taken from the first activity only; later calls keep this AudioManager.
            mAudioManager = (AudioManager) GciMediaControler.activity.getSystemService(Context.AUDIO_SERVICE);
        }
        return instance;
    }

    /**
     * 减小音量
     */
    public void decreaseVolume() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 增大音量
     */
    public void increaseVolume() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 减小亮度
     */
    public void decreaseBrightness() {
        // Keeps the stored value above zero. For example, 100 becomes 90 and the window gets
        // 90/255; at 10 or below nothing changes.
        if (getBrightness() > 10) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, getBrightness() - 10);
            setBrightness(getBrightness());
        }
    }

    /**
     * 增大亮度
     */
    public void increaseBrightness() {
        // Keeps steps below 255: 240 becomes 250, while 245 or above is left as is.
        if (getBrightness() < 245) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, getBrightness() + 10);
            setBrightness(getBrightness());
        }
    }

    /**
     * 得到亮度
     *
     * @return 当前亮度
     */
    public int getBrightness() {
        // Falls back to 255 when the setting has no value.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * 设置亮度
     *
     * @param target 目标亮度
     */
    public void setBrightness(int target) {
        //设置当前窗口亮度；仅仅改变当前窗口亮度
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Float division maps 0..255 onto 0.0..1.0, so 255 gives 1.0 and 51 gives 0.2.
        params.screenBrightness = Float.valueOf(target)/255;
        activity.getWindow().setAttributes(params);
    }
}
