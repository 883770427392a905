package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads 19.x (not served): a banner size in dp.
 */
public class AdSize {

	/**
	 * This stub fixes the size at 320x50, while the real smart banner spans the screen width.
	 */
	public static final AdSize SMART_BANNER = new AdSize(320, 50);

	public final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
