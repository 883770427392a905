/*
 * Drives the main menu and the level list through taps at fixed screen points on a simulated
 * phone. Results are read from the shared stage, from the audio manager's private clip map and
 * from the intents the activity starts. A fresh phone is started per test and closed in the after
 * hook. Tests cover sound toggling, store links, locking and selection of list rows, scrolling to
 * progress, back navigation and the rule that maps a level index to its number of element types.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.phone.Phone;
import com.game.screen.BaseScreen;
import com.game.screen.ListSeletorScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.ui.MyListItem;
import com.game.ui.MyListView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuAndListTest {

	/**
	 * Screen-pixel tap points, with y measured from the top, for the menu's play, more, sound,
	 * leaderboard and rate buttons.
	 */
	static final int[] PLAY = {340, 455}, MORE = {360, 555}, SOUND = {290, 660}, TOP = {370, 660}, RATE = {450, 660};

	private Phone phone;

	@After
	public void finish() {
		if (phone != null) {
			phone.finish();
		}
	}

	private void tap(int[] at) {
		phone.tap(at[0], at[1]);
		// Lets 300 ms of frames run so the tap's effects finish before anything is asserted.
		phone.run(300);
	}

	private boolean shows(Class<?> screen) {
		return phone.waitFor(() -> screen.isInstance(phone.screen()), 5000);
	}

	static Intent nextStarted(Phone phone) {
		Intent[] started = new Intent[1];
		// The assignment inside the condition keeps each polled intent; getNextStartedActivity
		// removes it from the queue, so the array holds the one that ended the wait, or null after
		// two seconds.
		phone.waitFor(() -> (started[0] = shadowOf(phone.activity).getNextStartedActivity()) != null, 2000);
		return started[0];
	}

	@SuppressWarnings("unchecked")
	static Map<String, Music> clips() throws Exception {
		// Reads AudioMng's private audioMap by reflection; it is keyed by file name, as bg.ogg and
		// sfx_click.ogg show.
		Field field = AudioMng.class.getDeclaredField("audioMap");
		field.setAccessible(true);
		return (Map<String, Music>) field.get(AudioMng.getInstance());
	}

	public static MyListView levelList() {
		// The first ScrollPane on the stage is taken to hold the level list; the cast fails if its
		// widget is of another type.
		for (Actor actor : BaseScreen.stage.getActors()) {
			if (actor instanceof ScrollPane) {
				return (MyListView) ((ScrollPane) actor).getActor();
			}
		}
		return null;
	}

	@Test
	public void playOpensTheLevelListOnTheGameThread() throws InterruptedException {
		phone = Phone.start();
		long down = SystemClock.uptimeMillis();
		// Raw down and up events 100 ms apart with one shared down time make a real press, unlike
		// the tap helper.
		phone.touch(down, MotionEvent.ACTION_DOWN, PLAY[0], PLAY[1]);
		Thread.sleep(100);
		phone.touch(down, MotionEvent.ACTION_UP, PLAY[0], PLAY[1]);
		// The UI thread's queue is not run here: the game thread alone opens the list.
		for (int wait = 0; wait < 100 && !(phone.screen() instanceof ListSeletorScreen); wait++) {
			// Polls up to 100 times at 50 ms, about five seconds, without running the UI thread.
			Thread.sleep(50);
		}
		assertTrue(phone.screen() instanceof ListSeletorScreen);
	}

	@Test
	public void soundButtonStopsEverythingAndStartsTheBackgroundAgain() throws Exception {
		phone = Phone.start();
		assertTrue(phone.waitFor(() -> AudioMng.getInstance().getbReady(), 3000));
		Music bg = clips().get("bg.ogg");
		assertTrue(bg.isPlaying());

		tap(SOUND);
		assertFalse(AudioMng.getInstance().getbMusic());
		assertFalse(AudioMng.getInstance().getbSound());
		for (Music clip : clips().values()) {
			assertFalse(clip.isPlaying());
		}
		// With sound off playAudio returns null instead of a clip, so no effect can start.
		assertNull(AudioMng.getInstance().playAudio("sfx_click.ogg", false));

		tap(SOUND);
		assertTrue(AudioMng.getInstance().getbMusic());
		assertTrue(AudioMng.getInstance().getbSound());
		// Turning sound back on restarts the same background clip object.
		assertTrue(bg.isPlaying());
	}

	@Test
	public void rateMoreAndLeaderboardOpenTheStore() {
		phone = Phone.start();
		tap(RATE);
		Intent rate = nextStarted(phone);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.game.jewelsstar", rate.getDataString());

		tap(MORE);
		assertEquals("market://search?q=pub:Sample Studio", nextStarted(phone).getDataString());

		// A leaderboard type of 3 makes the leaderboard button open a store page instead, after
		// which the activity resets the type to 0.
		phone.activity.leaderboardType = 3;
		tap(TOP);
		assertEquals("market://details?id=com.example.fruitsgummy", nextStarted(phone).getDataString());
		assertEquals(0, phone.activity.leaderboardType);
		// Only one intent was started for that tap, and the menu stays on screen.
		assertNull(shadowOf(phone.activity).getNextStartedActivity());
		assertTrue(phone.screen() instanceof MainMenuScreen);
	}

	@Test
	public void levelListLocksAllButTheFirstThreeAndSelectsRowsByName() {
		phone = Phone.start();
		tap(PLAY);
		assertTrue(shows(ListSeletorScreen.class));
		MyListItem[] rows = levelList().getItems();
		// The list holds 320 levels; on a fresh install only indexes 0 to 2 are unlocked.
		assertEquals(320, rows.length);
		for (int i = 0; i < rows.length; i++) {
			assertEquals("level " + i, i >= 3, rows[i].getLock());
		}
		// setSelection matches by row name, so renaming row 4 to 5 finds it at index 4; an unknown
		// name returns -1 and clears the selection.
		rows[4].setName("5");
		assertEquals(4, levelList().setSelection("5"));
		assertSame(rows[4], levelList().getSelection());
		assertEquals(-1, levelList().setSelection("none"));
		assertNull(levelList().getSelection());
	}

	@Test
	public void levelListScrollsToTheLastUnlockedLevel() {
		Context context = RuntimeEnvironment.getApplication();
		android.content.SharedPreferences.Editor level = context.getSharedPreferences("level", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < 100; i++) {
			// Keys are the level index followed by lock, so levels 0 to 99 are saved unlocked
			// before the app starts.
			level.putBoolean(i + "lock", false);
		}
		level.commit();
		phone = Phone.start();
		tap(PLAY);
		assertTrue(shows(ListSeletorScreen.class));
		phone.run(500);
		ScrollPane scroll = (ScrollPane) levelList().getParent();
		// Visible rows are the scroll offset divided by row height; for example a visual scroll of
		// 12000 with a height of 800 shows rows 92 to 98, which would miss level 99.
		float rowHeight = 130;
		int firstShown = (int) (scroll.getVisualScrollY() / rowHeight);
		int lastShown = (int) ((scroll.getVisualScrollY() + scroll.getScrollHeight()) / rowHeight);
		assertTrue(firstShown + ".." + lastShown, firstShown <= 99 && 99 <= lastShown);
	}

	@Test
	public void lockedRowOnlyClicks() throws Exception {
		phone = Phone.start();
		tap(PLAY);
		assertTrue(shows(ListSeletorScreen.class));
		phone.run(800);
		// At 205 + 130 * row, y 595 is row 3, which is locked: the tap plays the click but neither
		// opens a level nor slides the row.
		phone.tap(240, 595);
		phone.run(1500);
		assertTrue(phone.screen() instanceof ListSeletorScreen);
		assertTrue(clips().get("sfx_click.ogg").isPlaying());
		assertEquals(0f, levelList().getItems()[3].getX(), 0f);
	}

	@Test
	public void unlockedRowStartsThatLevel() {
		phone = Phone.start();
		tap(PLAY);
		assertTrue(shows(ListSeletorScreen.class));
		phone.run(800);
		// y 465 is row 2, which opens level 2 with four element types and style 0.
		phone.tap(240, 465);
		assertTrue(shows(NormalGameScreen.class));
		MyListItem level = ((NormalGameScreen) phone.screen()).getCurrentLevel();
		assertEquals(2, level.level);
		assertEquals(4, level.elementTypeNum);
		assertEquals(0, level.style);
		assertNotNull(Assets.Trframe);
	}

	@Test
	public void elementCountGrowsByQuarterOfTheList() {
		// One type is added every 80 levels, a quarter of the 320-row list, from four at the start
		// up to seven in the last quarter.
		assertEquals(4, ListSeletorScreen.getElementTypeNum(79));
		assertEquals(5, ListSeletorScreen.getElementTypeNum(80));
		assertEquals(6, ListSeletorScreen.getElementTypeNum(160));
		assertEquals(7, ListSeletorScreen.getElementTypeNum(240));
		assertEquals(7, ListSeletorScreen.getElementTypeNum(319));
	}

	@Test
	public void backOnTheListReturnsToTheMenuAndBackOnTheMenuStays() {
		phone = Phone.start();
		tap(PLAY);
		assertTrue(shows(ListSeletorScreen.class));
		phone.back();
		assertTrue(shows(MainMenuScreen.class));
		// A second back on the menu is consumed without finishing the activity.
		phone.back();
		phone.run(1000);
		assertTrue(phone.screen() instanceof MainMenuScreen);
		assertFalse(phone.activity.isFinishing());
	}
}
