/*
 * Plain holder for one row with an id, a class id, favorite and studied flags, and two texts;
 * every field has a getter except the class id.
 */
package com.dramenex.android.app.lsge.bean;

import java.util.Objects;

/**
 * 句子：words表的一行。
 */
public class Score {
	private int id;
	private int classId;
	private int favorite;
	private int studied;
	private String chinese;
	private String other;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getStudied() {
		return studied;
	}

	public void setStudied(int studied) {
		this.studied = studied;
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

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Score)) {
			return false;
		}
		Score s = (Score) o;
		// Value equality over all six fields, where Objects.equals lets either text be null.
		// hashCode uses the same fields, so instances stay consistent as keys in hash-based sets
		// and maps.
		return id == s.id && classId == s.classId && favorite == s.favorite && studied == s.studied
				&& Objects.equals(chinese, s.chinese) && Objects.equals(other, s.other);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, classId, favorite, studied, chinese, other);
	}
}
