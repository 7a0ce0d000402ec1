/*
 * Opens the sound screen from the main screen's sound button and checks the seek bar. The bar's
 * range matches the music stream's maximum, and setting its progress sets the stream volume and
 * the percentage label. The OK button closes the screen.
 */
package com.dramenex.android.app.lsge;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.dramenex.android.app.lsge.activity.MainActivity;
import com.dramenex.android.app.lsge.activity.SoundActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SoundActivityTest extends AppTestCase {

	@Test
	public void seekBarSetsTheMusicVolumeAndOkCloses() {
		MainActivity main = startApp();
		main.findViewById(R.id.sound_btn).performClick();
		SoundActivity sound = follow(main, SoundActivity.class);
		AudioManager audio = (AudioManager) sound.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) sound.findViewById(R.id.sound);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());

		// With a maximum of 15, progress is 15 * 2 / 5 = 6, and 6 of 15 gives the label's 40 %.
		bar.setProgress(bar.getMax() * 2 / 5);
		assertEquals(bar.getMax() * 2 / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("当前音量为最大音量的 :40 %", text(sound.getWindow().getDecorView(), R.id.mVolume));

		sound.findViewById(R.id.ok_btn).performClick();
		assertTrue(sound.isFinishing());
	}
}
