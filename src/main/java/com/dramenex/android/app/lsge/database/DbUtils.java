/*
 * Database helpers. copyDatabase installs the bundled SQLite file from assets once, and
 * openDatabase opens a file by path. The cursorTo* methods map query rows by column name onto
 * Score, Word and Question beans. The single-object converters that walk the cursor keep only the
 * last row. The list converters keep every row, dropping duplicates for Score and Question, and
 * call a per-row converter once for each position after moveToFirst.
 */
package com.dramenex.android.app.lsge.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramenex.android.app.lsge.bean.Question;
import com.dramenex.android.app.lsge.bean.Score;
import com.dramenex.android.app.lsge.bean.Word;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DbUtils {
	/**
	 * 目标文件不存在时，把assets下的数据库拷贝到应用的数据库目录。
	 * 
	 * @param toLocation
	 *            目标文件的绝对路径
	 */
	public static void copyDatabase(Context mContext, String assetDb, String toLocation) {

		File toTemp = new File(toLocation);
		// An existing target is never overwritten, so every later start skips the copy entirely.
		if (toTemp.exists()) {
			return;
		}

		try (InputStream myInput = mContext.getResources().getAssets().open(assetDb)) {
			// mkdir creates only the last directory level, so the package directory must already
			// exist. On failure the exception is caught below and no file is written.
			File mdb = new File("/data/data/com.dramenex.android.app.lsge/databases");
			if (!mdb.exists()) {
				if (!mdb.mkdir())
					throw new Exception("Create DB fail");
			}

			if (!toTemp.exists()) {
				try (OutputStream myOutput = new FileOutputStream(toLocation)) {
					// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
					// loop.
					byte[] buffer = new byte[1024];
					int length;
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A partial copy would pass the exists check above on every later start.
					toTemp.delete();
				}
			}
		} catch (Exception e) {
			// Failures are only logged, so callers get no signal and must cope with a missing
			// file.
			e.printStackTrace();
		}
	}

	/**
	 * 打开数据库
	 * 
	 * @param filepath
	 *            (包括文件名的绝对路径)
	 * @return SQLiteDatabase
	 */
	public static SQLiteDatabase openDatabase(String filepath) {
		try {
			// A null factory uses the default cursor type, and a missing file is created empty
			// instead of raising an error.
			return SQLiteDatabase.openOrCreateDatabase(filepath, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null on any error, so callers must check before use.
			return null;
		}
	}

	/**
	 * 把查询到的Cursor转成Score，遍历所有行，返回最后一行的值。cursor不能为空。
	 * 
	 * @param cursor
	 * @return Score
	 */
	public static Score cursorToScore(Cursor cursor) {
		Score score = new Score();
		// With an empty cursor, moveToFirst fails, the count guard skips all reads and moveToNext
		// ends the loop, so a Score with default fields comes back. With three rows, the fields
		// are written three times and the third row's values remain.
		cursor.moveToFirst();
		while (true) {
			if (cursor != null && cursor.getCount() > 0) {
				score.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				score.setClassId(cursor.getInt(cursor.getColumnIndex("cid")));
				score.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
				score.setOther(cursor.getString(cursor.getColumnIndex("other")));
				score.setFavorite(cursor.getInt(cursor.getColumnIndex("iffavorite")));
				score.setStudied(cursor.getInt(cursor.getColumnIndex("ifstudy")));
			}
			if (!cursor.moveToNext()) {
				break;
			}
		}
		return score;
	}

	/**
	 * 把查询到的Cursor转成Word，遍历所有行，返回最后一行的值。cursor不能为空。
	 * 
	 * @param cursor
	 * @return Word
	 */
	public static Word cursorToRecord(Cursor cursor) {
		Word record = new Word();
		// Same last-row-wins rule as cursorToScore. An empty cursor yields a Word with default
		// fields.
		cursor.moveToFirst();
		while (true) {
			if (cursor != null && cursor.getCount() > 0) {
				// rowId takes _id, while wordId comes from the separate wordid column, unlike in
				// cursorToRecordSimple.
				record.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
				record.setWordId(cursor.getInt(cursor.getColumnIndex("wordid")));
				record.setCourseId(cursor.getInt(cursor.getColumnIndex("cid")));
				record.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
				record.setOther(cursor.getString(cursor.getColumnIndex("other")));
				record.setResult(cursor.getInt(cursor.getColumnIndex("result")));
				record.setFinished(cursor.getInt(cursor.getColumnIndex("iffinish")));
			}
			if (!cursor.moveToNext()) {
				break;
			}
		}
		return record;
	}

	/**
	 * 把Cursor当前行转成Word，_id作为wordid，不移动指针。
	 * 
	 * @param cursor
	 * @return Word
	 */
	public static Word cursorToRecordSimple(Cursor cursor) {
		Word record = new Word();
		// Here _id fills wordId, and rowId, result and finished keep their defaults, so the query
		// needs only these four columns.
		record.setWordId(cursor.getInt(cursor.getColumnIndex("_id")));
		record.setCourseId(cursor.getInt(cursor.getColumnIndex("cid")));
		record.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
		record.setOther(cursor.getString(cursor.getColumnIndex("other")));
		return record;
	}

	/**
	 * 把查询到的Cursor转成Word列表。此法不判空，请在外面判断是否为空。
	 * 
	 * @param cursor
	 * @return ArrayList<Word>
	 */
	public static ArrayList<Word> cursorToRecordList(Cursor cursor) {
		ArrayList<Word> records = new ArrayList<Word>();
		// Unlike the Score and Question lists, every row is added, duplicates included. The loop
		// reads at least once before any move.
		cursor.moveToFirst();
		while (true) {
			records.add(cursorToRecordSimple(cursor));
			if (!cursor.moveToNext()) {
				break;
			}
		}
		return records;
	}

	/**
	 * 把查询到的Cursor转成Score列表，重复的不加入。
	 * 
	 * @param cursor
	 * @return ArrayList<Score>
	 */
	public static ArrayList<Score> cursorToScoreList(Cursor cursor) {
		ArrayList<Score> scores = new ArrayList<Score>();
		cursor.moveToFirst();
		while (true) {
			Score score = cursorToScoreOrNull(cursor);
			// contains compares through Score.equals, so that method decides what counts as a
			// duplicate. Each call scans the whole list, so n rows cost up to about n²/2
			// comparisons. The count check keeps the null returned for an empty cursor out of the
			// list.
			if (cursor != null && cursor.getCount() > 0 && !scores.contains(score)) {
				scores.add(score);
			}
			if (!cursor.moveToNext()) {
				break;
			}
		}

		return scores;
	}

	/**
	 * 把Cursor当前行转成Score，判空，无则返回Null。
	 * 
	 * @param cursor
	 * @return Score
	 */
	public static Score cursorToScoreOrNull(Cursor cursor) {
		Score score = null;
		// Reads whichever row the cursor is on; positioning it is left to the caller.
		if (cursor != null && cursor.getCount() > 0) {
			score = new Score();
			score.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			score.setClassId(cursor.getInt(cursor.getColumnIndex("cid")));
			score.setChinese(cursor.getString(cursor.getColumnIndex("chinese")));
			score.setOther(cursor.getString(cursor.getColumnIndex("other")));
			score.setFavorite(cursor.getInt(cursor.getColumnIndex("iffavorite")));
			score.setStudied(cursor.getInt(cursor.getColumnIndex("ifstudy")));
		}
		return score;
	}

	/**
	 * 把查询到的Cursor转成Question列表，重复的不加入。
	 * 
	 * @param cursor
	 * @return ArrayList<Question>
	 */
	public static ArrayList<Question> cursorToQuestionList(Cursor cursor) {
		ArrayList<Question> questions = new ArrayList<Question>();
		cursor.moveToFirst();
		while (true) {
			Question question = cursorToQuestionOrNull(cursor);
			// Same rules as cursorToScoreList, with equality decided by Question.equals.
			if (cursor != null && cursor.getCount() > 0 && !questions.contains(question))
				questions.add(question);

			if (!cursor.moveToNext()) {
				break;
			}
		}
		return questions;
	}

	/**
	 * 把Cursor当前行转成Question，判空，无则返回Null。
	 * 
	 * @param cursor
	 * @return Question
	 */
	public static Question cursorToQuestionOrNull(Cursor cursor) {
		Question question = null;
		if (cursor != null && cursor.getCount() > 0) {
			question = new Question();
			question.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			// Columns map onto Question under other names: cid becomes categoryId and chinese
			// becomes title.
			question.setCategoryId(cursor.getInt(cursor.getColumnIndex("cid")));
			question.setTitle(cursor.getString(cursor.getColumnIndex("chinese")));
			question.setOther(cursor.getString(cursor.getColumnIndex("other")));
		}
		return question;
	}
}
