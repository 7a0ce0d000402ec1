/*
 * A single test that runs the real start-up path, then prints the main screen's two sentence texts
 * and every grid cell's name on one line, so a run shows the first screen as text. Unlike
 * AppTestCase, it does not delete a database already on disk.
 */
package com.dramenex.android.app.lsge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric, its host here: does the host's part (the data folder that Android
 * makes at install, media info for the player), opens the launcher activity from the manifest, lets
 * the splash run and prints what the main screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		new File("/data/data/com.dramenex.android.app.lsge").mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dramenex.android.app.lsge");
		Activity welcome = open(launch);
		// 2.5 s of simulated main-looper time lets the splash's delayed start fire;
		// shadowOf(welcome) then yields the intent it sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Activity main = open(shadowOf(welcome).getNextStartedActivity());
		System.out.println(((TextView) main.findViewById(R.id.text_chin)).getText());
		System.out.println(((TextView) main.findViewById(R.id.text_foregin)).getText());
		GridView grid = (GridView) main.findViewById(R.id.grid_catelog);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_name);
			System.out.print(name.getText() + " ");
		}
		System.out.println();
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The activity is known only by class name from the intent. asSubclass throws
		// ClassCastException if that class is not an Activity, and setup runs create, start and
		// resume.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
