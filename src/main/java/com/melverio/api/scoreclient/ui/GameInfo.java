/*
 * Immutable pair of display name and icon asset path that HighScoresActivity reads for its header.
 */
package com.melverio.api.scoreclient.ui;

/**
 * The game's name and the asset holding its icon, shown on the high-score screen.
 */
public class GameInfo {

	public final String name;
	public final String iconAsset;

	public GameInfo(String name, String iconAsset) {
		this.name = name;
		this.iconAsset = iconAsset;
	}
}
