package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads 19.x (not served): the ad events the app listens to.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(LoadAdError adError) {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
