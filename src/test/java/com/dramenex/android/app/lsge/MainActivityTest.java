/*
 * Tests the main screen reached through the splash: the random sentence and its next button, the
 * favourite and learned toggles with their toasts, audio, the more menu, the category grid,
 * sharing, the store link and the exam's loading dialog. screen is the window's decor view, so
 * lookups by id cover the whole window.
 */
package com.dramenex.android.app.lsge;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dramenex.android.app.lsge.activity.ExamActivity;
import com.dramenex.android.app.lsge.activity.MainActivity;
import com.dramenex.android.app.lsge.activity.SearchActivity;
import com.dramenex.android.app.lsge.activity.ShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

	private MainActivity main;
	private View screen;

	@Before
	public void openMainScreen() {
		main = startApp();
		screen = main.getWindow().getDecorView();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	@Test
	public void showsARandomSentenceAndTheNextOne() {
		Set<Long> shown = new HashSet<>();
		shown.add(wordId(screen));
		// Twenty clicks give 21 sentences in all. Finding at least two different ids shows the
		// choice changes, without relying on any order.
		for (int i = 0; i < 20; i++) {
			click(R.id.btn_nextsentence);
			shown.add(wordId(screen));
		}
		assertTrue(shown.size() > 1);
	}

	@Test
	public void favouriteToggleFlipsTheFlagTwiceBackToZero() {
		assertEquals(R.drawable.btn_collect_normal, imageOf(screen, R.id.collect_btn));
		// The button starts unpressed, so the first click writes 1 and the second click writes 0
		// again.
		assertToggles(screen, R.id.collect_btn, "iffavorite", 1, R.drawable.btn_collect_press);
		assertEquals("亲，添加收藏成功！", ShadowToast.getTextOfLatestToast());
		assertToggles(screen, R.id.collect_btn, "iffavorite", 0, R.drawable.btn_collect_normal);
		assertEquals("亲，取消收藏成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void learnedToggleFlipsTheFlagTwiceBackToZero() {
		// The id is read once before clicking, because the checks after both clicks must hit the
		// same row.
		long id = wordId(screen);
		assertEquals("标记已学", text(screen, R.id.btn_markit));

		click(R.id.btn_markit);
		assertEquals(1, query("select ifstudy from words where _id = ?", id));
		assertEquals("标记未学", text(screen, R.id.btn_markit));
		assertEquals("亲，标记为已学成功！", ShadowToast.getTextOfLatestToast());

		click(R.id.btn_markit);
		assertEquals(0, query("select ifstudy from words where _id = ?", id));
		assertEquals("标记已学", text(screen, R.id.btn_markit));
		assertEquals("亲，标记为未学成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playsTheSentenceAudio() throws Exception {
		click(R.id.play_btn);
		assertPlaying(wordId(screen));

		// Sentences whose recordings are missing: nothing plays.
		execute("update words set _id = _id + 1000");
		// The next sentence is read from the shifted rows, so its id has no recording.
		click(R.id.btn_nextsentence);
		click(R.id.play_btn);
		assertNothingPlaying();
	}

	@Test
	public void moreMenuShowsAndHides() {
		View menu = main.findViewById(R.id.moremenu);
		assertEquals(View.GONE, menu.getVisibility());

		click(R.id.more);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The arrow image swaps with each toggle: login_more while the menu is open, login_more_up
		// once it is closed.
		assertEquals(R.drawable.login_more, imageOf(screen, R.id.more_image));

		click(R.id.more);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(R.drawable.login_more_up, imageOf(screen, R.id.more_image));
	}

	@Test
	public void categoryCellsOpenTheirClassesOrTheFavourites() {
		GridView grid = (GridView) main.findViewById(R.id.grid_catelog);
		assertEquals(8, grid.getAdapter().getCount());
		// Cells 0 to 6 each start ShowActivity with these class_type values in order; cell 7 is
		// the favourites cell.
		int[] classTypes = { 1, 52, 398, 537, 725, 921, 1028 };
		for (int position = 0; position < 7; position++) {
			View cell = grid.getAdapter().getView(position, null, grid);
			cell.performClick();
			// Each cell's start is taken right after its click, so intents do not pile up in the
			// queue.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(ShowActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(classTypes[position], intent.getIntExtra("class_type", -1));
		}
		View favourites = grid.getAdapter().getView(7, null, grid);
		assertEquals("收藏", text(favourites, R.id.text_name));
		favourites.performClick();
		// The favourites cell opens SearchActivity with from_type 1; the all-learned button uses
		// 0.
		assertEquals(1, follow(main, SearchActivity.class).getIntent().getIntExtra("from_type", -1));
	}

	@Test
	public void allLearnedOpensTheLearnedList() {
		click(R.id.btn_alllearned);
		assertEquals(0, follow(main, SearchActivity.class).getIntent().getIntExtra("from_type", -1));
	}

	@Test
	public void aboutSharesTheAppNameAndItsStoreLink() {
		click(R.id.about_btn);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The about button wraps an ACTION_SEND text share in a chooser, and the shared text holds
		// the app name and its store page.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("[日常德语口语]! Android版:https://play.google.com/store/apps/details?id=com.dramenex.android.app.lsge",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void supportOpensTheMarketOrSaysThereIsNone() {
		click(R.id.support_btn);
		assertEquals("market://details?id=com.dramenex.android.app.lsge",
				shadowOf(main).getNextStartedActivity().getDataString());

		// With activity checks on, a start that no installed activity resolves fails. The screen
		// must catch that, start nothing and show a toast.
		shadowOf(main.getApplication()).checkActivities(true);
		click(R.id.support_btn);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("亲，没有发现市场软件哦！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void examShowsTheProgressDialogThenOpensTheExam() throws InterruptedException {
		click(R.id.exam_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// The exam button's thread queues the opening 2 s ahead on the main looper.
		for (int i = 0; i < 100 && shadowOf(main).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			idle(2000);
		}
		follow(main, ExamActivity.class);
		// The dialog has been dismissed by the time the exam opens.
		assertFalse(dialog.isShowing());
	}
}
