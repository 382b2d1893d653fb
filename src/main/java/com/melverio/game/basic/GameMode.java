package com.melverio.game.basic;

/**
 * game mode
 *
 */
public enum GameMode {
	/**
	 * Reordering these changes their ordinal() values.
	 */
	Action,Classic,Endless;
}
