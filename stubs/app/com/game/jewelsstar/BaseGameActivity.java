package com.game.jewelsstar;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Stand-in for the Google Play Games base activity, whose sign-in service is not served here:
 * a plain libGDX activity that is never signed in.
 */
public class BaseGameActivity extends AndroidApplication {

	public boolean isSignedIn() {
		return false;
	}
}
