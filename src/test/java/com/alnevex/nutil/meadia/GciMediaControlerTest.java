/*
 * Sets known starting levels on a Robolectric activity, then checks that the controller moves the
 * music stream volume by one step per call. It also checks that the controller lowers brightness
 * by ten and applies the new value to the window as a fraction of 255.
 */
package com.alnevex.nutil.meadia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.alnevex.nutil.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GciMediaControlerTest {

    @Test
    public void volumeStepsTheMusicStreamAndBrightnessStepsByTen() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 5: two increases and one decrease give 6, so each call moves exactly
        // one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        GciMediaControler controler = GciMediaControler.getInstance(activity);

        controler.increaseVolume();
        controler.increaseVolume();
        controler.decreaseVolume();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        controler.decreaseBrightness();
        assertEquals(90, controler.getBrightness());
        // Window brightness is the setting scaled to 0..1: 90 / 255 is about 0.353.
        assertEquals(90 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
