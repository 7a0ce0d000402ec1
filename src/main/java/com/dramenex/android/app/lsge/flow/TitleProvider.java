/*
 * Supplies a text title for the page at a given adapter position.
 */
package com.dramenex.android.app.lsge.flow;

public interface TitleProvider {
	String getTitle(int position);
}
