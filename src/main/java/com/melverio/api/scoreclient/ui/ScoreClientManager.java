/*
 * Central state of the score client, built once by ScoreClientManagerSingleton. Display settings
 * (game info, theme, mode titles, local list size) are plain fields the app sets after init. The
 * player name, the next score id and each mode's local list live in SharedPreferences, with each
 * list stored as a JSON array under a per-mode key. Server calls go through open(), which prefixes
 * the manifest URL and sets timeouts. postScore sends a form body and queryScores parses
 * tab-separated lines, and both throw IOException on any failure so callers handle every error the
 * same way.
 */
package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's score settings, the player's name and the local high-score lists, and talks to
 * the score server named by the manifest's meta-data SERVER_KEY.
 */
public class ScoreClientManager {

	/**
	 * Read from the application's manifest meta-data; without it every server call fails with
	 * IOException.
	 */
	public static final String SERVER_KEY = "com.melverio.api.scoreclient.SERVER";

	private static final String PREFS = "scoreclient";
	private static final String USER_NAME = "user_name";
	private static final String NEXT_ID = "next_id";
	/**
	 * Prefix to which the mode number is appended; for example, mode 2 is stored under
	 * local_scores_2.
	 */
	private static final String LOCAL_SCORES = "local_scores_";
	/**
	 * Applies to both connecting and reading, so an unreachable server fails after about five
	 * seconds per phase.
	 */
	private static final int TIMEOUT_MS = 5000;

	/**
	 * One row of a high-score list.
	 */
	public static class Score {
		public final String name;
		public final long score;

		public Score(String name, long score) {
			this.name = name;
			this.score = score;
		}
	}

	private final SharedPreferences _prefs;
	private final String _server;
	private GameInfo _gameInfo;
	private Theme _theme;
	private String[] _modes = new String[0];
	/**
	 * Maximum length of each local list; while it stays 0, every added score is cut off at once.
	 */
	private int _localScoreListSize;

	/**
	 * Package-private so that instances come from the singleton; a missing package or missing
	 * meta-data leaves _server null.
	 */
	ScoreClientManager(Context context) {
		_prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String server = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				server = info.metaData.getString(SERVER_KEY);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		_server = server;
	}

	public void setGameInfo(GameInfo gameInfo) {
		_gameInfo = gameInfo;
	}

	public GameInfo getGameInfo() {
		return _gameInfo;
	}

	public void setTheme(Theme theme) {
		_theme = theme;
	}

	public Theme getTheme() {
		return _theme;
	}

	public void setModes(String[] modes) {
		_modes = modes;
	}

	public String[] getModes() {
		return _modes;
	}

	public void setLocalScoreListSize(int size) {
		_localScoreListSize = size;
	}

	/**
	 * @return the saved player name, or null while none is saved
	 */
	public String getUserName() {
		return _prefs.getString(USER_NAME, null);
	}

	public void setUserName(String name) {
		// commit() writes synchronously, so the name is stored before the call returns.
		_prefs.edit().putString(USER_NAME, name).commit();
	}

	/**
	 * Adds a score to the mode's local list, best first; a score equal to one already listed goes
	 * below it. The list is cut to the set size.
	 * 
	 * @return the id that renameLocalScore takes
	 */
	public long addLocalScore(String name, long score, int mode) {
		// Ids come from one counter shared by all modes and grow by one per score, so they stay
		// unique across lists.
		long id = _prefs.getLong(NEXT_ID, 0);
		JSONArray list = readLocal(mode);
		JSONArray result = new JSONArray();
		try {
			JSONObject entry = new JSONObject().put("id", id).put("name", name).put("score", score);
			boolean added = false;
			for (int i = 0; i < list.length(); i++) {
				JSONObject old = list.getJSONObject(i);
				// Strict greater-than places the new entry after equal scores. For example, the
				// list 50,30,30 plus a new 30 becomes 50,30,30,30 with the new entry last.
				if (!added && score > old.getLong("score")) {
					result.put(entry);
					added = true;
				}
				result.put(old);
			}
			if (!added) {
				result.put(entry);
			}
			// Trimming from the end drops the lowest scores; the new entry itself can be cut, yet
			// its id is still returned and the counter still advances.
			while (result.length() > _localScoreListSize) {
				result.remove(result.length() - 1);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// The counter and the list are written in one commit.
		_prefs.edit().putLong(NEXT_ID, id + 1)
				.putString(LOCAL_SCORES + mode, result.toString()).commit();
		return id;
	}

	public void renameLocalScore(long id, int mode, String name) {
		JSONArray list = readLocal(mode);
		try {
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				// Only this mode's list is searched; an id that is no longer in it, such as one
				// cut off by trimming, changes nothing, but the list is still rewritten.
				if (entry.getLong("id") == id) {
					entry.put("name", name);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		_prefs.edit().putString(LOCAL_SCORES + mode, list.toString()).commit();
	}

	public List<Score> getLocalScores(int mode) {
		JSONArray list = readLocal(mode);
		List<Score> scores = new ArrayList<Score>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject entry = list.optJSONObject(i);
			scores.add(new Score(entry.optString("name"), entry.optLong("score")));
		}
		return scores;
	}

	private JSONArray readLocal(int mode) {
		try {
			// A missing key reads as an empty array, and unparsable data is treated as empty too,
			// so the next add replaces it.
			return new JSONArray(_prefs.getString(LOCAL_SCORES + mode, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * Posts a score to the server. Blocks, so it runs off the main thread.
	 */
	public void postScore(String name, int mode, long score) throws IOException {
		HttpURLConnection connection = open("/scores");
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Only the name is URL-encoded; mode and score are plain numbers.
			String body = "name=" + URLEncoder.encode(name, "UTF-8") + "&mode=" + mode + "&score="
					+ score;
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Reading the response code completes the request; any answer other than 200 becomes
			// an IOException.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("score server answered " + connection.getResponseCode());
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Asks the server for the mode's top list of today (daily) or of all time. Blocks, so it runs
	 * off the main thread.
	 */
	public List<Score> queryScores(int mode, boolean daily) throws IOException {
		// The period is daily for today's list and history for the all-time list.
		HttpURLConnection connection = open("/scores?mode=" + mode + "&period="
				+ (daily ? "daily" : "history"));
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("score server answered " + connection.getResponseCode());
			}
			List<Score> scores = new ArrayList<Score>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				// Each line is a score, a tab, then a URL-encoded name; for example, 120\ta%20b
				// gives the name a b with score 120. Lines without a tab, or with the tab first,
				// are skipped.
				int tab = line.indexOf('\t');
				if (tab > 0) {
					scores.add(new Score(URLDecoder.decode(line.substring(tab + 1), "UTF-8"),
							Long.parseLong(line.substring(0, tab))));
				}
			}
			reader.close();
			return scores;
		} catch (NumberFormatException e) {
			// A malformed score number is reported as IOException, so callers handle it like a
			// network failure.
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}

	private HttpURLConnection open(String path) throws IOException {
		// Checked here so that both server calls share one failure path.
		if (_server == null) {
			throw new IOException("no score server set in the manifest");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(_server + path).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		return connection;
	}
}
