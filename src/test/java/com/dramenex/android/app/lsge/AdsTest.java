/*
 * Starts the main screen, clicks a button and a catalog grid cell to reach the search and show
 * screens, and asserts each screen holds an AdView banner; instanceof also fails when no view has
 * that id.
 */
package com.dramenex.android.app.lsge;

import android.widget.GridView;

import com.dramenex.android.app.lsge.activity.MainActivity;
import com.dramenex.android.app.lsge.activity.SearchActivity;
import com.dramenex.android.app.lsge.activity.ShowActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class AdsTest extends AppTestCase {

	@Test
	public void mainSearchAndShowScreensHoldTheBanner() {
		MainActivity main = startApp();
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);

		main.findViewById(R.id.btn_alllearned).performClick();
		assertTrue(follow(main, SearchActivity.class).findViewById(R.id.adView) instanceof AdView);

		GridView grid = (GridView) main.findViewById(R.id.grid_catelog);
		// Builds a fresh view for position 1 (the second catalog item) with no recycled view and
		// clicks it.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertTrue(follow(main, ShowActivity.class).findViewById(R.id.adView) instanceof AdView);
	}
}
