/*
 * Shows one mode's score list. Local scores are read from ScoreClientManager at once, and server
 * scores on a background thread whose result comes back through a main-looper Handler. The mode
 * and tab radio groups both call refresh(), which bumps a query counter. Each background answer
 * carries its counter in arg1 and is dropped unless it still matches, so a slow reply cannot
 * overwrite a newer choice. showScores swaps the list behind ScoreAdapter and toggles the
 * empty-list tip. The manager singleton must be initialised before this activity is created.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melverio.api.scoreclient.AdInScore;
import com.melverio.api.scoreclient.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The high-score screen of one mode: the local list, or today's or the all-time list from the
 * score server.
 */
public class HighScoresActivity extends Activity {

	/**
	 * Intent keys written by HighScoresHelper.showHighScores: the mode index, whether to open on
	 * the local tab, and the AdInScore.
	 */
	public static final String EXTRA_MODE = "mode";
	public static final String EXTRA_LOCAL = "local";
	public static final String EXTRA_AD = "ad";

	private ScoreClientManager _manager;
	private int _mode;
	/**
	 * View id of the checked tab; refresh() treats any id other than local_highscores or
	 * daily_highscores as the all-time list.
	 */
	private int _tab;
	/**
	 * Counts the queries, so that only the answer to the newest one is shown.
	 */
	private int _query;
	/**
	 * showScores replaces this list rather than changing it, and the adapter reads it on every
	 * call.
	 */
	private List<ScoreClientManager.Score> _scores = new ArrayList<ScoreClientManager.Score>();
	private ScoreAdapter _adapter = new ScoreAdapter();

	private final Handler _handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A stale answer is ignored completely, including the spinner, because the newer query
			// now owns the spinner.
			if (msg.arg1 != _query) {
				return;
			}
			findViewById(R.id.network_progress).setVisibility(View.GONE);
			if (msg.what == R.id.POST_REQUSET_OK) {
				showScores((List<ScoreClientManager.Score>) msg.obj);
			} else if (msg.what == R.id.QUERY_FAILED) {
				// A failed query shows an empty list, which brings up the no-score tip instead of
				// an error message.
				showScores(new ArrayList<ScoreClientManager.Score>());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.highscores);
		_manager = ScoreClientManagerSingleton.get();
		_mode = getIntent().getIntExtra(EXTRA_MODE, 0);
		// Without the local extra the screen opens on today's list.
		_tab = getIntent().getBooleanExtra(EXTRA_LOCAL, false) ? R.id.local_highscores
				: R.id.daily_highscores;

		Theme theme = _manager.getTheme();
		if (theme != null) {
			findViewById(R.id.highscores_layout).setBackgroundColor(theme.background);
		}
		GameInfo info = _manager.getGameInfo();
		if (info != null) {
			((TextView) findViewById(R.id.game_title)).setText(info.name);
			try {
				InputStream icon = getAssets().open(info.iconAsset);
				((ImageView) findViewById(R.id.game_icon)).setImageBitmap(BitmapFactory
						.decodeStream(icon));
				icon.close();
			} catch (IOException e) {
			}
		}

		RadioGroup modes = (RadioGroup) findViewById(R.id.mode_btns_layout);
		String[] titles = _manager.getModes();
		for (int i = 0; i < titles.length; i++) {
			RadioButton button = new RadioButton(this);
			// Ids are the mode index plus one, and the check call and the listener undo that
			// offset; for example, mode 2 gets id 3.
			button.setId(i + 1);
			button.setText(titles[i]);
			modes.addView(button);
		}
		// check() runs before the listener is attached, so it does not trigger a refresh; the
		// single initial refresh comes at the end of onCreate.
		modes.check(_mode + 1);
		modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				_mode = checkedId - 1;
				refresh();
			}
		});

		RadioGroup tabs = (RadioGroup) findViewById(R.id.tab_layout);
		// Checked before the listener is set, for the same reason as the mode group.
		tabs.check(_tab);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				_tab = checkedId;
				refresh();
			}
		});

		((ListView) findViewById(R.id.highscores_list)).setAdapter(_adapter);

		// Without the extra the ad slot stays empty.
		AdInScore ad = (AdInScore) getIntent().getSerializableExtra(EXTRA_AD);
		if (ad != null) {
			ad.showAdInScore(this, (LinearLayout) findViewById(R.id.ad_layout));
		}
		// Runs after both groups are set up, so it sees the final _mode and _tab.
		refresh();
	}

	private void refresh() {
		// Every refresh, local ones too, bumps the counter so that a reply still in flight is
		// ignored. For example, daily query 1 is running and the player taps the local tab, making
		// query 2; the reply with arg1 1 is then dropped.
		final int query = ++_query;
		if (_tab == R.id.local_highscores) {
			findViewById(R.id.network_progress).setVisibility(View.GONE);
			showScores(_manager.getLocalScores(_mode));
			return;
		}
		// Clears the old list at once; the no-score tip that showScores has just made visible is
		// hidden again while loading.
		showScores(new ArrayList<ScoreClientManager.Score>());
		findViewById(R.id.no_score_tip).setVisibility(View.GONE);
		findViewById(R.id.network_progress).setVisibility(View.VISIBLE);
		// Copies taken on the main thread, so the worker queries the choice of this refresh even
		// if _mode or _tab change in the meantime.
		final int mode = _mode;
		final boolean daily = _tab == R.id.daily_highscores;
		new Thread() {
			@Override
			public void run() {
				try {
					List<ScoreClientManager.Score> scores = _manager.queryScores(mode, daily);
					// The result goes back through the handler because views may only be touched
					// on the main thread.
					_handler.obtainMessage(R.id.POST_REQUSET_OK, query, 0, scores).sendToTarget();
				} catch (IOException e) {
					_handler.obtainMessage(R.id.QUERY_FAILED, query, 0).sendToTarget();
				}
			}
		}.start();
	}

	private void showScores(List<ScoreClientManager.Score> scores) {
		_scores = scores;
		_adapter.notifyDataSetChanged();
		findViewById(R.id.no_score_tip).setVisibility(
				scores.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class ScoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return _scores.size();
		}

		@Override
		public ScoreClientManager.Score getItem(int position) {
			return _scores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			// Recycled rows keep their themed background, so the theme is applied only when a row
			// is inflated.
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.list_item_score, parent, false);
				Theme theme = _manager.getTheme();
				if (theme != null) {
					row.setBackgroundColor(theme.rowBackground);
				}
			}
			// The rank shown is position plus one, so the list's order, as the local list or the
			// server gives it, is taken as the ranking.
			ScoreClientManager.Score score = getItem(position);
			((TextView) row.findViewById(R.id.score_rank)).setText(String.valueOf(position + 1));
			((TextView) row.findViewById(R.id.player_name)).setText(score.name);
			((TextView) row.findViewById(R.id.score_info)).setText(String.valueOf(score.score));
			return row;
		}
	}
}
