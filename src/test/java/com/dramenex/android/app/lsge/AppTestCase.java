/*
 * Base for every screen test. setUpHost runs before each test, and startApp and follow move
 * through screens using the app's own started intents. The helpers read and change the app
 * database through a second handle and inspect the shadow media players. players collects every
 * player created in the test, in creation order, so audio checks see players from every screen
 * opened.
 */
package com.dramenex.android.app.lsge;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramenex.android.app.lsge.activity.MainActivity;
import com.dramenex.android.app.lsge.activity.WelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for every test (the app's data folder, made by Android at install, and media
 * info for the player), a fresh copy of the bundled database, and the app started as a user
 * starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final String DB = "/data/data/com.dramenex.android.app.lsge/databases/listenge.db";

	protected final List<ShadowMediaPlayer> players = new ArrayList<>();
	private SQLiteDatabase database;

	@Before
	public void setUpHost() {
		// Only the package folder is created, two levels above the file. Deleting the database
		// file means the app starts again from its bundled data rather than from rows a previous
		// test changed.
		new File(DB).getParentFile().getParentFile().mkdirs();
		new File(DB).delete();
		// Every data source is reported as 500 ms long with no preparation delay; without media
		// info, the shadow player rejects the data sources it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Each shadow is recorded as it is created; assertPlaying and assertNothingPlaying scan
		// this list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// A data source is named by its offset in the app's package, so each asset has its own.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
	}

	@After
	public void closeDatabase() {
		// The handle opens lazily, so a test that never touched the database has nothing to close.
		if (database != null) {
			database.close();
		}
	}

	/** Starts the launcher activity and returns the main screen that the splash opens. */
	protected MainActivity startApp() {
		Activity welcome = Robolectric.buildActivity(WelActivity.class).setup().get();
		// 2.5 s of main-looper time lets the splash's delayed start of the main screen happen
		// before follow reads it.
		idle(2500);
		return follow(welcome, MainActivity.class);
	}

	/** Builds the activity that {@code from} started last, which must be of the given type. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each call moves on to the
		// following start. If nothing was started it returns null, and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private SQLiteDatabase database() {
		if (database == null) {
			// Opened read-write on the app's own path, so writes made here are seen by screens
			// built afterwards.
			database = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return database;
	}

	protected void execute(String sql) {
		database().execSQL(sql);
	}

	protected long query(String sql, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			// Bound arguments must be strings, so query(sql, 42L) binds "42". longForQuery returns
			// the first column of the first row and throws when no row matches.
			values[i] = String.valueOf(args[i]);
		}
		return DatabaseUtils.longForQuery(database(), sql, values);
	}

	/** The words._id of the sentence that two text views show. */
	protected long wordId(View parent) {
		// Matches both texts; if several rows share them, the first row found is returned.
		return query("select _id from words where chinese = ? and other = ?", text(parent, R.id.text_chin),
				text(parent, R.id.text_foregin));
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static int imageOf(View parent, int id) {
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Clicks a sentence's toggle button and checks the flag that it writes and the image that it sets. */
	protected void assertToggles(View sentence, int button, String column, int flag, int image) {
		sentence.findViewById(button).performClick();
		// The column name is pasted into the SQL text, while the id is bound as an argument.
		assertEquals(flag, query("select " + column + " from words where _id = ?", wordId(sentence)));
		assertEquals(image, imageOf(sentence, button));
	}

	protected void assertPlaying(long wordId) throws Exception {
		// The asset's start offset is the name the descriptor transform gave its data source, so
		// matching names tells which recording a player holds. openFd throws if the asset does not
		// exist.
		long offset = RuntimeEnvironment.getApplication().getAssets().openFd("raw/" + wordId + ".mp3")
				.getStartOffset();
		boolean playing = false;
		for (ShadowMediaPlayer player : players) {
			// One started player with this source is enough, and players from screens opened
			// earlier count too.
			playing |= player.getState() == ShadowMediaPlayer.State.STARTED
					&& player.getDataSource().equals(DataSource.toDataSource("asset@" + offset));
		}
		assertTrue("raw/" + wordId + ".mp3 is playing", playing);
	}

	protected void assertNothingPlaying() {
		for (ShadowMediaPlayer player : players) {
			assertNotEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		}
	}

	protected static void swipe(View view, float fromX, float toX) {
		long time = 0;
		// Sends a down, a move to the midpoint, a move to toX and an up, all at y = 100 and 10 ms
		// apart.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, toX, 100, 0));
		// 500 ms of looper time outlasts the flow's 300 ms snap, so the page has settled before
		// the test reads it.
		idle(500);
	}
}
