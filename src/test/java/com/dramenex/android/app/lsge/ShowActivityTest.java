/*
 * Starts the app, taps the first category on the main grid and follows to the paged word screen,
 * keeping that activity and its ViewFlow in fields that every test reads. The tests check the page
 * indicator title and the words listed on the page shown, using a database lookup of a row's class
 * id. They also check the flow's scroll offset across swipes, and the play, favorite and study
 * buttons on a row.
 */
package com.dramenex.android.app.lsge;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dramenex.android.app.lsge.activity.MainActivity;
import com.dramenex.android.app.lsge.activity.ShowActivity;
import com.dramenex.android.app.lsge.flow.ViewFlow;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShowActivityTest extends AppTestCase {

	private ShowActivity show;
	private ViewFlow flow;

	@Before
	public void openFirstCategory() {
		MainActivity main = startApp();
		GridView grid = (GridView) main.findViewById(R.id.grid_catelog);
		// The grid's adapter builds the first cell, and clicking that view is what the main screen
		// answers by starting ShowActivity.
		grid.getAdapter().getView(0, null, grid).performClick();
		show = follow(main, ShowActivity.class);
		flow = (ViewFlow) show.findViewById(R.id.viewflow);
	}

	private String title() {
		return text(show.getWindow().getDecorView(), R.id.viewflowindic);
	}

	/** The class ids of the words that the page on screen lists. */
	private long pageClass(int expectedWords) {
		ListView words = (ListView) flow.getSelectedView().findViewById(R.id.word_list);
		// Checking the count first makes sure that index expectedWords - 1 names a real row; the
		// last row's class then stands for the whole page.
		assertEquals(expectedWords, words.getAdapter().getCount());
		View row = words.getAdapter().getView(expectedWords - 1, null, words);
		return query("select cid from words where _id = ?", wordId(row));
	}

	@Test
	public void opensOnTheLastClassAndASwipeBringsTheOther() {
		assertEquals("感谢与道歉", title());
		assertEquals(2, pageClass(4));
		// The screen opens on the second of two pages, scrolled one full width, and the rightward
		// swipe below brings it back to offset 0.
		assertEquals(flow.getWidth(), flow.getScrollX());

		swipe(flow, 50, 300);
		assertEquals("问候", title());
		assertEquals(1, pageClass(5));
		assertEquals(0, flow.getScrollX());

		show.findViewById(R.id.back_btn).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void swipesMoveOnePageStopAtTheEndsAndATapMoveStays() {
		// A leftward swipe on the last page stays put, and a 3-pixel move counts as a tap, not a
		// page change.
		swipe(flow, 300, 50);
		assertEquals("感谢与道歉", title());
		assertEquals(flow.getWidth(), flow.getScrollX());

		swipe(flow, 100, 103);
		assertEquals("感谢与道歉", title());
		assertEquals(flow.getWidth(), flow.getScrollX());

		// Two rightward swipes still stop on the first page.
		swipe(flow, 50, 300);
		swipe(flow, 50, 300);
		assertEquals("问候", title());
		assertEquals(0, flow.getScrollX());

		swipe(flow, 300, 50);
		assertEquals("感谢与道歉", title());
		assertEquals(flow.getWidth(), flow.getScrollX());
	}

	@Test
	public void pageRowsPlayAndToggleBothFlags() throws Exception {
		ListView words = (ListView) flow.getSelectedView().findViewById(R.id.word_list);
		View row = words.getAdapter().getView(0, null, words);
		long id = wordId(row);

		row.findViewById(R.id.play_btn).performClick();
		assertPlaying(id);

		assertToggles(row, R.id.collect_btn, "iffavorite", 1, R.drawable.btn_collect_press);
		// A freshly built row shows the pressed image, so the flag is read back through the
		// adapter and is not only kept on the old row view.
		assertEquals(R.drawable.btn_collect_press, imageOf(words.getAdapter().getView(0, null, words), R.id.collect_btn));
		assertToggles(row, R.id.collect_btn, "iffavorite", 0, R.drawable.btn_collect_normal);
		assertToggles(row, R.id.learn_btn, "ifstudy", 1, R.drawable.btn_learn_press);
		assertToggles(row, R.id.learn_btn, "ifstudy", 0, R.drawable.btn_learn_normal);
	}

	@Test
	public void aRowWithoutItsRecordingPlaysNothing() {
		// Every id is moved by 1000, so no row keeps the id it had before this change.
		execute("update words set _id = _id + 1000");
		// The first page is built anew from the flow's adapter, so it lists rows carrying the
		// changed ids.
		ListView words = (ListView) flow.getAdapter().getView(0, null, flow).findViewById(R.id.word_list);
		words.getAdapter().getView(0, null, words).findViewById(R.id.play_btn).performClick();
		assertNothingPlaying();
	}
}
