/*
 * Checks the Android activity's banner, interstitial, store, reminder and lifecycle behaviour on a
 * simulated phone, with Robolectric shadows exposing started intents, notifications and scheduled
 * alarms. Tests call the activity's public members directly and then run frames so posted work
 * completes. The after hook closes any phone still open; one test closes its own phone and clears
 * the field so the hook skips it.
 */
package com.game.jewelsstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.game.audioManager.AudioMng;
import com.game.game.JewelsStarGame;
import com.game.phone.Phone;
import com.game.screen.BaseScreen;
import com.game.screen.MainMenuScreen;
import com.google.android.gms.ads.AdRequest;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ActivityTest {

	private Phone phone;

	@After
	public void finish() {
		if (phone != null) {
			phone.finish();
		}
	}

	private JewelsStarActivity start() {
		phone = Phone.start();
		return phone.activity;
	}

	@Test
	public void bannerFollowsTheLastRequestAlsoWhenItLoadsLater() {
		JewelsStarActivity activity = start();
		// Banner visibility follows the last showAd call, and a later loadAd must not override it
		// in either direction.
		activity.showAd(false);
		phone.run(100);
		assertEquals(View.GONE, activity.adView.getVisibility());
		activity.adView.loadAd(new AdRequest.Builder().build());
		phone.run(100);
		assertEquals(View.GONE, activity.adView.getVisibility());

		activity.showAd(true);
		phone.run(100);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		activity.adView.loadAd(new AdRequest.Builder().build());
		phone.run(100);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void interstitialLoadsOnceShowsWhenLoadedAndAsksForTheNext() {
		JewelsStarActivity activity = start();
		// Before any load the interstitial is not ready, and showing it does nothing, leaving the
		// last-show time at 0.
		assertFalse(activity.checkInterstitalLoaded());
		activity.showInterstital();
		phone.run(100);
		assertEquals(0, activity.interstitial_TimeLastShow);

		activity.LoadInterstital();
		phone.run(100);
		assertTrue(activity.checkInterstitalLoaded());
		// The first load clears the isfirst flag.
		assertFalse(activity.isfirst);

		activity.showInterstital();
		phone.run(100);
		// Showing records a nonzero time, and another ad is requested so one is loaded again right
		// afterwards.
		assertTrue(activity.interstitial_TimeLastShow > 0);
		assertTrue(activity.checkInterstitalLoaded());
	}

	@Test
	public void storeLinksOpenTheStorePages() {
		JewelsStarActivity activity = start();
		activity.openStore("com.example.app");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.app"), store.getData());
		activity.openDeveloper("Studio");
		assertEquals(Uri.parse("market://search?q=pub:Studio"),
				shadowOf(activity).getNextStartedActivity().getData());
		// In the simulator the device id comes back null.
		assertNull(activity.GetDeviceID());
	}

	@Test
	public void alarmReceiverClearsNotificationsAndSchedulesTheReminderFromItsSettings() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A notification posted under an arbitrary id must be removed by cancelAlarmManager.
		notifications.notify(12345, new Notification());
		AlarmReceiver.cancelAlarmManager(context);
		assertEquals(0, shadowOf(notifications).size());

		long now = System.currentTimeMillis();
		AlarmReceiver.scheduleNotif();
		long due = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - now;
		// The reminder is due about 24 hours ahead; one minute of slack covers the time between
		// reading now and scheduling.
		assertTrue("due in " + due, Math.abs(due - 24 * 3600 * 1000L) < 60000);
		AlarmReceiver.cancelAlarmManager(context);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		// A broadcast with Start as its data posts no notification, and the receiver must be
		// declared for the package manager to find it.
		new AlarmReceiver().onReceive(context, new Intent().setData(Uri.parse("Start")));
		assertEquals(0, shadowOf(notifications).size());
		assertNotNull(context.getPackageManager().getReceiverInfo(new ComponentName(context, AlarmReceiver.class), 0));
	}

	@Test
	public void alarmParamsAreTrimmedPairsInBraces() {
		// Only brace groups of key=value with a nonempty key count, keys and values are trimmed
		// and a group without = is skipped, so these five groups give three entries; null or blank
		// input gives an empty map.
		Map<String, String> params = AlarmReceiver.parseParams(" {open = on}{timer=12}{broken}{=x}{title=Hi} ");
		assertEquals("on", params.get("open"));
		assertEquals("12", params.get("timer"));
		assertEquals("Hi", params.get("title"));
		assertEquals(3, params.size());
		assertTrue(AlarmReceiver.parseParams(null).isEmpty());
		assertTrue(AlarmReceiver.parseParams("  ").isEmpty());
	}

	@Test
	public void leavingDisposesTheGameOnceAndBackAtTheActivityDoesNothing() {
		JewelsStarActivity activity = start();
		// Back at the menu neither finishes the activity nor changes the screen.
		activity.onBackPressed();
		phone.run(300);
		assertFalse(activity.isFinishing());
		assertTrue(phone.screen() instanceof MainMenuScreen);

		// Finishing the phone disposes the game: the game instance and the shared stage become
		// null and audio is no longer ready.
		phone.finish();
		phone = null;
		assertNull(JewelsStarGame.getGameInstance());
		assertNull(BaseScreen.stage);
		assertFalse(AudioMng.getInstance().getbReady());
	}

	@Test
	public void topLevelCountsUnlockedLevelsUpToTheFirstLocked() {
		// Levels 0 to 2 start unlocked; unlocking 3 and 5 leaves 4 locked, so the count stops at 4
		// and level 5 is not counted.
		RuntimeEnvironment.getApplication().getSharedPreferences("level", Context.MODE_PRIVATE).edit()
				.putBoolean("3lock", false).putBoolean("5lock", false).commit();
		JewelsStarActivity activity = start();
		assertEquals(4, activity.getTopLevel());
		// Pushing accomplishments must leave the count unchanged.
		activity.pushAccomplishments();
		phone.run(100);
		assertEquals(4, activity.getTopLevel());
	}
}
