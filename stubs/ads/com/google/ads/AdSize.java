/*
 * Stand-in for the ad SDK's AdSize (com.google.ads), which this project cannot get; see the
 * README. Only the banner size that the app asks for.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * Size in density-independent pixels.
	 */
	public final int width;
	public final int height;

	/**
	 * Private here, while the SDK's AdSize lets apps build custom sizes.
	 */
	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
