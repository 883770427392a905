package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads 19.x (not served): why an ad did not load.
 */
public class LoadAdError {

	private final String message;

	public LoadAdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
