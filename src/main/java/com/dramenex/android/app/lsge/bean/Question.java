/*
 * Plain holder for one row with an id, a category id, a title and another text, of which only the
 * id and title can be read back. equals and hashCode cover all four fields, so two instances match
 * only when every field does, with a null text equal to null.
 */
package com.dramenex.android.app.lsge.bean;

import java.util.Objects;

/**
 * 分类：class表的一行。
 */
public class Question {
	private int id;
	private int categoryId;
	private String title;
	private String other;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOther(String other) {
		this.other = other;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Question)) {
			return false;
		}
		Question q = (Question) o;
		return id == q.id && categoryId == q.categoryId && Objects.equals(title, q.title)
				&& Objects.equals(other, q.other);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, categoryId, title, other);
	}
}
