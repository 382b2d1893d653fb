package com.melverio.api.scoreclient.ui;

/**
 * Told when a score has reached the score server.
 */
public interface OnSubmitListener {

	/**
	 * @param name the name typed in the name dialog, or null when no name was asked for
	 */
	public void OnSubmit(String name);
}
