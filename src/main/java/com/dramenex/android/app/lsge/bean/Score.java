package com.dramenex.android.app.lsge.bean;

import java.util.Objects;

/**
 * 句子：words表的一行。_id-->total, cid-->correct, chinese-->title, other-->note,
 * iffavorite-->points, ifstudy-->duration
 */
public class Score {
	private int total;
	private int correct;
	private int points;
	private int duration;
	private String title;
	private String note;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setCorrect(int correct) {
		this.correct = correct;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Score)) {
			return false;
		}
		Score s = (Score) o;
		return total == s.total && correct == s.correct && points == s.points && duration == s.duration
				&& Objects.equals(title, s.title) && Objects.equals(note, s.note);
	}

	@Override
	public int hashCode() {
		return Objects.hash(total, correct, points, duration, title, note);
	}
}
