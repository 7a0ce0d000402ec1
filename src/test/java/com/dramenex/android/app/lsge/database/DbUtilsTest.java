/*
 * Tests the database helpers against a file already in place and against hand-built cursors. If a
 * file already exists, the copy leaves it untouched. An empty cursor yields a default score and
 * empty lists. Rows that repeat are dropped from both list conversions.
 */
package com.dramenex.android.app.lsge.database;

import android.database.MatrixCursor;

import com.dramenex.android.app.lsge.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DbUtilsTest extends AppTestCase {

	/**
	 * These columns match the words table that the helpers read from a cursor.
	 */
	private static final String[] WORD_COLUMNS = { "_id", "cid", "chinese", "other", "iffavorite", "ifstudy" };

	@Test
	public void copyDatabaseKeepsAFileThatIsAlreadyThere() throws Exception {
		File db = new File(DB);
		// The parent folder is made first so that the write succeeds before the app has created
		// it.
		db.getParentFile().mkdirs();
		Files.write(db.toPath(), "kept".getBytes(StandardCharsets.UTF_8));

		DbUtils.copyDatabase(RuntimeEnvironment.getApplication(), "listenge.db", DB);
		assertEquals("kept", new String(Files.readAllBytes(db.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void emptyCursorsGiveADefaultScoreAndEmptyLists() {
		MatrixCursor empty = new MatrixCursor(WORD_COLUMNS);
		// With no row to read, the score keeps its defaults: a null chinese text and an id of 0.
		assertNull(DbUtils.cursorToScore(empty).getChinese());
		assertEquals(0, DbUtils.cursorToScore(empty).getId());
		assertTrue(DbUtils.cursorToScoreList(empty).isEmpty());
		assertTrue(DbUtils.cursorToQuestionList(empty).isEmpty());
	}

	@Test
	public void repeatedRowsAreLeftOutOfTheLists() {
		MatrixCursor words = new MatrixCursor(WORD_COLUMNS);
		// The first two rows match in every column and count once; the third differs only in
		// iffavorite and is kept, giving 2.
		words.addRow(new Object[] { 1, 1, "早上好！", "Guten Morgen!", 0, 0 });
		words.addRow(new Object[] { 1, 1, "早上好！", "Guten Morgen!", 0, 0 });
		words.addRow(new Object[] { 1, 1, "早上好！", "Guten Morgen!", 1, 0 });
		assertEquals(2, DbUtils.cursorToScoreList(words).size());

		MatrixCursor classes = new MatrixCursor(new String[] { "_id", "cid", "chinese", "other" });
		// Here the third row differs only in _id, and it is kept, so the class list also has 2
		// entries.
		classes.addRow(new Object[] { 1, 1, "问候", "Begrüßung" });
		classes.addRow(new Object[] { 1, 1, "问候", "Begrüßung" });
		classes.addRow(new Object[] { 2, 1, "问候", "Begrüßung" });
		assertEquals(2, DbUtils.cursorToQuestionList(classes).size());
	}
}
