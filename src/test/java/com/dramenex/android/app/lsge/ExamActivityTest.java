/*
 * Starts the app first, then builds the exam screen straight from its class and drives the flow's
 * pages. The tests cover how a pick is marked and saved in the tests table, a question's audio,
 * and whether destroying the exam ends the players it made. playersBeforeExam separates those
 * players from the ones the main screen made.
 */
package com.dramenex.android.app.lsge;

import android.view.View;
import android.widget.RadioButton;

import com.dramenex.android.app.lsge.activity.ExamActivity;
import com.dramenex.android.app.lsge.flow.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamActivityTest extends AppTestCase {

	private static final int[] OPTIONS = { R.id.radioButtonA, R.id.radioButtonB, R.id.radioButtonC, R.id.radioButtonD };

	private ActivityController<ExamActivity> exam;
	private ViewFlow flow;
	private int playersBeforeExam;

	@Before
	public void openExam() {
		startApp();
		playersBeforeExam = players.size();
		exam = Robolectric.buildActivity(ExamActivity.class).setup();
		flow = (ViewFlow) exam.get().findViewById(R.id.viewflow);
	}

	/** The option of the question on screen whose text is (or is not) the answer. */
	private RadioButton option(String answer, boolean right) {
		// Searches the page on screen. With right true it returns the first option whose text
		// equals the answer; with right false, the first one that differs; null if none fits.
		View question = flow.getSelectedView();
		for (int id : OPTIONS) {
			RadioButton option = (RadioButton) question.findViewById(id);
			if (answer.equals(option.getText().toString()) == right) {
				return option;
			}
		}
		return null;
	}

	private static int mark(RadioButton option) {
		// The resource id that the radio button's mark drawable was created from.
		return shadowOf(option.getButtonDrawable()).getCreatedFromResId();
	}

	@Test
	public void rightPickIsSavedAndLaterTapsAreIgnored() {
		View question = flow.getSelectedView();
		assertEquals("Wo ist der Bahnhof?", text(question, R.id.question_txt));
		Set<String> options = new HashSet<>();
		for (int id : OPTIONS) {
			options.add(text(question, id));
			// Each option's text must belong to a words row with cid 3, and the set size below
			// proves the four are distinct.
			assertEquals(3, query("select cid from words where chinese = ?", text(question, id)));
		}
		assertEquals(4, options.size());
		assertTrue(options.contains("火车站在哪里？"));

		RadioButton right = option("火车站在哪里？", true);
		right.performClick();
		assertEquals(R.drawable.btn_radio_y, mark(right));
		assertEquals(View.GONE, question.findViewById(R.id.reminder_layout).getVisibility());
		// A right pick stores result 1 and marks the question finished in the tests row with _id
		// 1.
		assertEquals(1, query("select result from tests where _id = 1"));
		assertEquals(1, query("select iffinish from tests where _id = 1"));

		RadioButton wrong = option("火车站在哪里？", false);
		// A later tap on a wrong option changes neither its mark nor the stored result, so the
		// first pick is final.
		wrong.performClick();
		assertNotEquals(R.drawable.btn_radio_n, mark(wrong));
		assertEquals(View.GONE, question.findViewById(R.id.reminder_layout).getVisibility());
		assertEquals(1, query("select result from tests where _id = 1"));
	}

	@Test
	public void swipeShowsTheNextQuestionWhereAWrongPickExplains() throws Exception {
		// A leftward swipe of 250 px moves to the second page.
		swipe(flow, 300, 50);
		View question = flow.getSelectedView();
		assertEquals("Vielen Dank!", text(question, R.id.question_txt));

		question.findViewById(R.id.play_btn).performClick();
		assertPlaying(6);

		RadioButton wrong = option("非常感谢！", false);
		wrong.performClick();
		assertEquals(R.drawable.btn_radio_n, mark(wrong));
		assertEquals(View.VISIBLE, question.findViewById(R.id.reminder_layout).getVisibility());
		assertEquals("题目详解:\n\n非常感谢！\nVielen Dank!", text(question, R.id.result_txt));
		// A wrong pick stores result 0 but still sets iffinish.
		assertEquals(0, query("select result from tests where _id = 2"));
		assertEquals(1, query("select iffinish from tests where _id = 2"));
	}

	@Test
	public void aQuestionWithoutItsRecordingPlaysNothing() {
		// Shifting every wordid by 1000 points the questions at recordings that do not exist. The
		// exam built after the update reads the changed rows.
		execute("update tests set wordid = wordid + 1000");
		ExamActivity again = Robolectric.buildActivity(ExamActivity.class).setup().get();
		((ViewFlow) again.findViewById(R.id.viewflow)).getSelectedView().findViewById(R.id.play_btn).performClick();
		assertNothingPlaying();
	}

	@Test
	public void leavingTheExamReleasesItsPlayers() {
		exam.destroy();
		// The exam made five new players, and destroying it must leave each one in END.
		assertEquals(5, players.size() - playersBeforeExam);
		for (ShadowMediaPlayer player : players.subList(playersBeforeExam, players.size())) {
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
	}
}
