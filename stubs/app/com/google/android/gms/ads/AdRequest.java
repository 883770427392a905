/*
 * Holds only the child-directed flag, unlike the library's fuller request.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads 19.x (not served): an ad request.
 */
public class AdRequest {

	public final boolean childDirected;

	private AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	public static class Builder {
		private boolean childDirected;

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
