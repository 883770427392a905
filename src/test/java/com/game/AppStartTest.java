/*
 * Starts the app on a simulated 480x800 phone and checks that it opens on the main menu, then,
 * within three seconds each, that the banner becomes visible and the audio manager reports ready.
 */
package com.game;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.audioManager.AudioMng;
import com.game.phone.Phone;
import com.game.screen.MainMenuScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStartTest {

	private Phone phone;

	@After
	public void finish() {
		phone.finish();
	}

	@Test
	public void startsOnTheMainMenuWithBannerAndMusic() {
		phone = Phone.start();
		assertTrue(phone.screen() instanceof MainMenuScreen);
		assertTrue(phone.waitFor(() -> phone.banner().getVisibility() == View.VISIBLE, 3000));
		assertTrue(phone.waitFor(() -> AudioMng.getInstance().getbReady(), 3000));
	}
}
