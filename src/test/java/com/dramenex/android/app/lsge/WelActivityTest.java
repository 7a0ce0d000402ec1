/*
 * Builds the splash screen and checks that it has copied the bundled database. It then starts the
 * main screen only once the splash delay has passed.
 */
package com.dramenex.android.app.lsge;

import android.app.Activity;

import com.dramenex.android.app.lsge.activity.MainActivity;
import com.dramenex.android.app.lsge.activity.WelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelActivityTest extends AppTestCase {

	@Test
	public void splashCopiesTheDatabaseThenOpensTheMainScreen() {
		Activity welcome = Robolectric.buildActivity(WelActivity.class).setup().get();
		assertTrue(new File(DB).exists());
		assertEquals(37, query("select count(*) from words"));

		// Nothing is started after 2400 ms but the main screen is after 100 more, which places the
		// delay between those two times.
		idle(2400);
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		assertFalse(welcome.isFinishing());

		idle(100);
		follow(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
	}
}
