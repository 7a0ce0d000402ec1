/*
 * Mutable holder for one row: a row id, a word id, a course id, result and finished flags, and two
 * texts. Result and finished can be set but not read back here. With no equals override, two
 * instances compare by identity.
 */
package com.dramenex.android.app.lsge.bean;

/**
 * 试题：tests表的一行（或作为选项的words表的一行）。
 */
public class Word {
	private int rowId;
	private int wordId;
	private int courseId;
	private int result;
	private int finished;
	private String chinese;
	private String other;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getWordId() {
		return wordId;
	}

	public void setWordId(int wordId) {
		this.wordId = wordId;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
