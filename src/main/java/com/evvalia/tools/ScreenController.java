/*
 * Adjusts screen brightness and music-stream volume for one Activity. The brightness methods read
 * the system setting, clamp the new value to 25..255, apply it to the activity's window as a
 * fraction and write it back to the system setting. The volume methods go straight to AudioManager
 * for STREAM_MUSIC.
 */
package com.evvalia.tools;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class ScreenController {
    protected Activity activity = null;
    protected AudioManager audioManager = null;
    private int maxBrightness = 255;
    private int minBrightness = 25;
    
    public ScreenController(Activity activity) {
        this.activity = activity;
        this.audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns -1 when the setting cannot be found.
     */
    public int getBrightness() {
        int brightness = -1;
        try {
            brightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }
    
    /**
     * e.g. 300 is clamped to 255 and gives 1.0f, while 10 is raised to 25 and gives 25/255, about
     * 0.098.
     */
    public void setBrightness(int brightness) {
        if (brightness > maxBrightness)
            brightness = maxBrightness;
        if (brightness < minBrightness)
            brightness = minBrightness;

        Window mWindow = activity.getWindow();
        LayoutParams lp1 = mWindow.getAttributes();
        float f = (float) brightness / maxBrightness;
        lp1.screenBrightness = f;
        mWindow.setAttributes(lp1);

        // Writing a system setting needs the WRITE_SETTINGS permission; the window change above
        // applies either way.
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
    
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    
    public void increaseBrightness(int value) {
        // If getBrightness returned -1, an increase of 20 gives 19, which setBrightness raises to
        // 25.
        setBrightness(getBrightness() + value);
    }
    
    public void decreaseVolume() {
        // Lowers the volume by one step and shows the system volume UI.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }
    
    public void decreaseBrightness(int value) {
        setBrightness(getBrightness() - value);
    }
    
    public void increaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }
    
    public boolean setBrightnessMode(int bright_mode){
        // Returns putInt's success flag; the mode value is passed through unchecked.
        boolean bFlag = Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, bright_mode);
        return bFlag;
    }
    
    public void setVolume(int level){
        // Flags of 0 show no UI, unlike the one-step changes, and level is an absolute index
        // within the stream's range.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
    }
}
