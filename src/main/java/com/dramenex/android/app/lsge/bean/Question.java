package com.dramenex.android.app.lsge.bean;

import java.util.Objects;

/**
 * 分类：class表的一行。_id-->index, cid-->answer, chinese-->title, other-->explanation
 */
public class Question {
	private int index;
	private int answer;
	private String title;
	private String explanation;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Question)) {
			return false;
		}
		Question q = (Question) o;
		return index == q.index && answer == q.answer && Objects.equals(title, q.title)
				&& Objects.equals(explanation, q.explanation);
	}

	@Override
	public int hashCode() {
		return Objects.hash(index, answer, title, explanation);
	}
}
