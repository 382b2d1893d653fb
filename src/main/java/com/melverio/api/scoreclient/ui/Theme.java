/*
 * Two colour ints that HighScoresActivity applies to the screen background and to each newly
 * inflated score row.
 */
package com.melverio.api.scoreclient.ui;

/**
 * Colours of the high-score screen: its background and the background of each score row.
 */
public class Theme {

	public final int background;
	public final int rowBackground;

	public Theme(int background, int rowBackground) {
		this.background = background;
		this.rowBackground = rowBackground;
	}
}
