/*
 * Process-wide holder for the ScoreClientManager. init must run before any get, which otherwise
 * returns null, and init hands the manager the application context rather than the caller's.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;

/**
 * Holds the one ScoreClientManager of the process.
 */
public class ScoreClientManagerSingleton {

	private static ScoreClientManager INSTANCE;

	/**
	 * Called once by the application when it starts; binds the manager to that application.
	 */
	public static ScoreClientManager init(Context context) {
		INSTANCE = new ScoreClientManager(context.getApplicationContext());
		return INSTANCE;
	}

	public static ScoreClientManager get() {
		return INSTANCE;
	}
}
