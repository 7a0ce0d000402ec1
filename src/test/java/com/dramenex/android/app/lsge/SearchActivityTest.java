/*
 * Tests the learned and favourites lists reached from the main screen. Each list is built from
 * flags the test sets on the main screen first. A fresh database holds no learned or favourite
 * sentence, so each list contains exactly the rows the test flagged.
 */
package com.dramenex.android.app.lsge;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dramenex.android.app.lsge.activity.MainActivity;
import com.dramenex.android.app.lsge.activity.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTestCase {

	@Test
	public void learnedListRowsPlayAndToggleBothFlags() throws Exception {
		MainActivity main = startApp();
		long id = wordId(main.getWindow().getDecorView());
		main.findViewById(R.id.btn_markit).performClick();
		main.findViewById(R.id.btn_alllearned).performClick();
		SearchActivity search = follow(main, SearchActivity.class);
		assertEquals("所有已学内容", text(search.getWindow().getDecorView(), R.id.tv_intro));

		ListView list = (ListView) search.findViewById(R.id.lis_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(id, wordId(row));
		// The row's learn image shows the sentence as learned.
		assertEquals(R.drawable.btn_learn_press, imageOf(row, R.id.learn_btn));

		row.findViewById(R.id.play_btn).performClick();
		assertPlaying(id);

		assertToggles(row, R.id.collect_btn, "iffavorite", 1, R.drawable.btn_collect_press);
		// Unlearning the row keeps it in the list, and a freshly built view for position 0 shows
		// both new images.
		assertToggles(row, R.id.learn_btn, "ifstudy", 0, R.drawable.btn_learn_normal);
		View again = list.getAdapter().getView(0, null, list);
		assertEquals(R.drawable.btn_collect_press, imageOf(again, R.id.collect_btn));
		assertEquals(R.drawable.btn_learn_normal, imageOf(again, R.id.learn_btn));

		search.findViewById(R.id.back_btn).performClick();
		// The back button finishes the list screen.
		assertTrue(search.isFinishing());
	}

	@Test
	public void favouritesListShowsOnlyFavourites() {
		MainActivity main = startApp();
		View screen = main.getWindow().getDecorView();
		long id = wordId(screen);
		main.findViewById(R.id.collect_btn).performClick();
		// Advances until a different sentence shows, then marks that one learned but not
		// favourite. The loop ends only once the random choice moves on.
		while (wordId(screen) == id) {
			main.findViewById(R.id.btn_nextsentence).performClick();
		}
		main.findViewById(R.id.btn_markit).performClick();

		GridView grid = (GridView) main.findViewById(R.id.grid_catelog);
		grid.getAdapter().getView(7, null, grid).performClick();
		SearchActivity search = follow(main, SearchActivity.class);
		assertEquals("我的收藏夹", text(search.getWindow().getDecorView(), R.id.tv_intro));
		ListView list = (ListView) search.findViewById(R.id.lis_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(id, wordId(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void aRowWithoutItsRecordingPlaysNothing() {
		MainActivity main = startApp();
		// Shifts every id past the recordings and marks all rows learned, so the learned list's
		// first row has no recording.
		execute("update words set _id = _id + 1000, ifstudy = 1");
		main.findViewById(R.id.btn_alllearned).performClick();
		ListView list = (ListView) follow(main, SearchActivity.class).findViewById(R.id.lis_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.play_btn).performClick();
		assertNothingPlaying();
	}
}
