/*
 * Adjusts the screen brightness of one Activity and the music stream volume. Brightness changes go
 * both to the window's own setting and to the system brightness setting, and reads come from the
 * system setting; volume changes go through AudioManager on STREAM_MUSIC.
 */
package com.evvalia.tools.util;

import android.app.Activity;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenVolumeController {
	private int minBrightness = 25;
	private int maxBrightness = 255;
	protected Activity activity = null;
	protected AudioManager audioManager = null;

	public ScreenVolumeController(Activity activity) {
		this.activity = activity;
		this.audioManager = (AudioManager)activity.getSystemService(Activity.AUDIO_SERVICE);
	}

	public int getBrightness() {
		// -1 is returned when the setting cannot be found.
		int brightness = -1;
		try {
			brightness = android.provider.Settings.System
					.getInt(activity.getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		return brightness;
	}

	public void setBrightness(int brightness) {
		// Values are first clamped to 25..255; the window takes a fraction from 0 to 1, so 128
		// becomes about 0.502, while the system setting stores the clamped integer.
		if (brightness > maxBrightness) {
			brightness = maxBrightness;
		}

		if (brightness < minBrightness) {
			brightness = minBrightness;
		}

		Window window = this.activity.getWindow();
		WindowManager.LayoutParams localLayoutParams = window.getAttributes();
		localLayoutParams.screenBrightness = (float) brightness
				/ this.maxBrightness;
		window.setAttributes(localLayoutParams);

		android.provider.Settings.System.putInt(
				this.activity.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	public int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void increaseBrightness(int plus) {
		// When the setting cannot be read the base is -1, so adding 10 gives 9, which
		// setBrightness raises to 25.
		setBrightness(getBrightness() + plus);
	}

	public void decreaseVolume() {
		// Moves the volume one step down and shows the system volume panel; setVolume instead sets
		// an exact level with no UI flag.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	public void decreaseBrightness(int plus) {
		setBrightness(getBrightness() - plus);
	}

	public void increaseVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public boolean setBrightnessMode(int mode) {
		return android.provider.Settings.System.putInt(
				this.activity.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, mode);		
	}

	public void setVolume(int value) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}
}
