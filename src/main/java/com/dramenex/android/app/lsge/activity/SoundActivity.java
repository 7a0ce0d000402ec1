/*
 * Shows a seek bar tied to the music stream volume, with a label giving that volume as a
 * percentage of the maximum. onCreate reads the stream's maximum and current level from
 * AudioManager, sizes the bar to the maximum and sets it to the current level. Each progress
 * change writes the level back, reads it again, and updates both the bar and the label. The
 * confirm button closes the screen, and onPause sets the slide animation for leaving.
 */
package com.dramenex.android.app.lsge.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramenex.android.app.lsge.R;

@SuppressLint("NewApi")
public class SoundActivity extends Activity {
	public AudioManager audioManager;
	private TextView volumeText;
	private Button okButton;
	private int maxVolume, currentVolume;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lis_sound_layout);
		final SeekBar seekBar = (SeekBar) findViewById(R.id.sound);
		volumeText = (TextView) findViewById(R.id.mVolume);
		okButton = (Button) findViewById(R.id.ok_btn);

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		seekBar.setMax(maxVolume);

		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBar.setProgress(currentVolume);
		// Integer percent, multiplied before dividing: a level of 7 out of 15 gives 700 / 15 = 46,
		// where dividing first would give 0.
		volumeText.setText("当前音量为最大音量的 :" + currentVolume * 100 / maxVolume + " %");

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Flags 0 changes the level without showing the system volume panel.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				// The bar and label show the level read back from AudioManager, not the requested
				// progress.
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				seekBar.setProgress(currentVolume);
				volumeText.setText("当前音量为最大音量的 :" + currentVolume * 100 / maxVolume + " %");
				try {
					// A click sound plays on each change; any exception is only logged, so the
					// volume change still stands.
					bar.playSoundEffect(SoundEffectConstants.CLICK);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		/**
		 * 设置确认按钮按下事件
		 */
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置动画效果
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Runs after super.onPause so that leaving this screen uses the right-slide animations.
		overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
	}
}
