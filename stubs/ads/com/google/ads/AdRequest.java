/*
 * Stand-in for the ad SDK's AdRequest (com.google.ads), which this project cannot get; see the
 * README. The stand-in asks no ad server for anything, so it keeps nothing of the request.
 */
package com.google.ads;

import java.util.Set;

public class AdRequest {

	public void setTesting(boolean testing) {
	}

	/**
	 * Keywords are dropped here, while the SDK's request keeps them for ad targeting.
	 */
	public void setKeywords(Set<String> keywords) {
	}
}
