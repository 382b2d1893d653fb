package com.melverio.api.promptclient.util;

/**
 * What a share message tells about the game.
 */
public enum ShareMsgType {
	/**
	 * A score reached in a mode.
	 */
	ScoreMode
}
