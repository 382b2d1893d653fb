/*
 * Stand-in for the ad SDK's AdRequest (com.google.ads), which this project cannot get; see the
 * README. It only keeps what the app sets.
 */
package com.google.ads;

import java.util.Set;

public class AdRequest {

	private boolean _testing;
	private Set<String> _keywords;

	public void setTesting(boolean testing) {
		_testing = testing;
	}

	public void setKeywords(Set<String> keywords) {
		_keywords = keywords;
	}

	public boolean isTesting() {
		return _testing;
	}

	public Set<String> getKeywords() {
		return _keywords;
	}
}
