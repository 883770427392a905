package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads 19.x (not served): keeps the request configuration.
 */
public class MobileAds {

	private static RequestConfiguration requestConfiguration;

	public static void setRequestConfiguration(RequestConfiguration configuration) {
		requestConfiguration = configuration;
	}
}
