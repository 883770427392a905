/*
 * Plays levels through GamePlay on a simulated phone and checks the game screen's rules: the intro
 * tips, swaps that score or swap back, winning by bringing the king down, saving level records,
 * the pause and lose panels, special jewels, ice and time bonuses, star counts and the hint
 * search. Board changes are made on the GL thread between frames through onGl, while taps and
 * drags go through the phone, and waitSettled or waitFor hold each assertion until the game
 * reaches a steady state. Panel buttons are tapped only after their entrance animations have had
 * time to run.
 */
package com.game.jewelsstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.MenuAndListTest;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.screen.BackBlock;
import com.game.screen.BaseScreen;
import com.game.screen.BoardElm;
import com.game.screen.Element;
import com.game.screen.GameCompleteScreen;
import com.game.screen.GameOverScreen;
import com.game.screen.ListSeletorScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.screen.PauseScreen;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyImage;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;
import com.game.ui.MyTopLevelCombo;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameTest {

	/**
	 * Screen-pixel points, y from the top, for the pause button and the buttons on the pause, lose
	 * and win panels.
	 */
	static final int[] PAUSE = {430, 40}, RESUME = {240, 300}, PAUSE_RETRY = {240, 425}, PAUSE_MENU = {240, 545},
			PAUSE_SOUND = {410, 50}, OVER_MENU = {110, 550}, OVER_RETRY = {370, 550}, WIN_MENU = {110, 520},
			WIN_RETRY = {240, 520}, WIN_NEXT = {370, 520};

	private GamePlay play;

	@After
	public void finish() {
		if (play != null) {
			play.phone.finish();
		}
	}

	/**
	 * The settle time lets the following panel or animation finish before the next step.
	 */
	private void tap(int[] at, long settle) {
		play.phone.tap(at[0], at[1]);
		play.phone.run(settle);
	}

	/**
	 * Searches the actor tree depth first and returns the first match in child order, or null when
	 * there is none.
	 */
	static <T> T find(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
			T inside = actor instanceof Group ? find((Group) actor, type) : null;
			if (inside != null) {
				return inside;
			}
		}
		return null;
	}

	/**
	 * Reads the number a digit strip shows.
	 */
	private static int shown(MyNumberCombination number, TextureRegion digits) {
		// Each digit image shows one slice of the digit strip, so its offset from the strip's left
		// edge divided by a tenth of the strip width is the digit; for a 200-pixel strip an offset
		// of 60 reads as 3, and digits are read left to right into one base-10 number.
		int value = 0;
		for (Actor digit : number.getChildren()) {
			value = value * 10 + (((MyImage) digit).getTextureRegion().getRegionX() - digits.getRegionX())
					/ (digits.getRegionWidth() / 10);
		}
		return value;
	}

	private MyProgressBar timer() {
		// The timer is a private field of the game screen, so it is read by reflection.
		return (MyProgressBar) GamePlay.field(play.game(), "progressBarTimer");
	}

	@Test
	public void levelOneIntroTipsSwapsAndSwapBack() {
		play = GamePlay.level(0);
		// A level opens in READYGO, and level 0 then shows its first tip, dismissed by a tap in
		// the middle of the screen.
		assertEquals(GameStatus.READYGO, play.game().getGameStatus());
		play.waitForStatus(GameStatus.TIPS1);
		play.phone.run(300);
		play.phone.tap(240, 400);
		play.waitSettled();

		int[][] move = new int[1][];
		play.onGl(() -> move[0] = GamePlay.line(4, 2, 3, -1));
		// With line(4, 2, 3, -1) the jewel above column 4 completes the match, and since column 2
		// is cleared the jewel above it must fall into row 4.
		Element above = GamePlay.cells()[5][2];
		play.swap(move[0]);
		play.waitSettled();
		assertTrue(play.game().getScore() > 0);
		assertSame(above, GamePlay.cells()[4][2]);

		// A line in row 7 gives the board a move elsewhere, while the swap in row 2 makes no
		// match, so both jewels return to their cells and the score stays.
		play.onGl(() -> GamePlay.line(7, 0, 3, -1));
		Element left = GamePlay.cells()[2][2], right = GamePlay.cells()[2][3];
		int score = play.game().getScore();
		play.swap(new int[] {2, 2, 2, 3});
		play.phone.run(800);
		play.waitSettled();
		assertSame(left, GamePlay.cells()[2][2]);
		assertSame(right, GamePlay.cells()[2][3]);
		assertEquals(score, play.game().getScore());
	}

	@Test
	public void levelOneTellsToBringTheKingDownOnceTheBlocksAreGone() {
		play = GamePlay.level(0);
		play.waitForStatus(GameStatus.TIPS1);
		play.phone.run(300);
		play.phone.tap(240, 400);
		play.waitSettled();
		// Up to four line moves clear the blocks; once none remain and a king is still on the
		// board, the second tip appears, and a tap resumes play.
		play.bringTheKingDown(4);
		play.waitForStatus(GameStatus.TIPS2);
		assertTrue(GamePlay.board().bBackMapEmpty());
		assertFalse(GamePlay.board().getKingExsitNum().isEmpty());
		play.phone.tap(240, 400);
		play.waitForStatus(GameStatus.START);
	}

	@Test
	public void bringingTheKingDownWinsAndSavesTheLevel() {
		play = GamePlay.level(2);
		// The ad counter is read before the win so its increment can be checked.
		int shown = Constants.showAD;
		play.waitSettled();
		int moves = play.bringTheKingDown(30);
		assertTrue("moves " + moves, moves < 30);
		play.waitFor(GameCompleteScreen.class);

		// A first win saves the score as the best score with three stars and unlocks the next
		// level.
		LevelItem saved = MyLevelPre.getIntanse().getLevelItem(2);
		assertTrue(saved.score > 0);
		assertEquals(saved.score, saved.bestscore);
		assertEquals(3, saved.starNum);
		assertFalse(saved.lock);
		assertFalse(MyLevelPre.getIntanse().getLevelItem(3).lock);
		assertEquals(shown + 1, Constants.showAD);
		assertTrue(play.phone.waitFor(() -> play.phone.activity.interstitial_TimeLastShow > 0, 3000));

		// Waits out the win panel's entrance before tapping next, which opens level 3.
		play.phone.run(5500);
		tap(WIN_NEXT, 300);
		play.waitFor(NormalGameScreen.class);
		assertEquals(3, play.game().getCurrentLevel().level);
	}

	@Test
	public void completeScreenRetryAndMenuKeepTheNextLevelsRecord() {
		Context context = RuntimeEnvironment.getApplication();
		// Level 2 gets a two-star, 700-point record up front to show that winning level 1 leaves
		// that record untouched.
		context.getSharedPreferences("level", Context.MODE_PRIVATE).edit()
				.putInt("2star", 2).putInt("2bestscore", 700).putInt("2score", 700).commit();
		play = GamePlay.level(1);
		play.waitSettled();
		play.phone.run(1000);
		play.onGl(() -> {
			// Forces a win with a known score on the GL thread instead of playing it.
			play.game().setScore(1234);
			play.game().timeoutTaskPre(GameStatus.COMPLETE);
		});
		play.waitFor(GameCompleteScreen.class);
		LevelItem next = MyLevelPre.getIntanse().getLevelItem(2);
		assertEquals(2, next.starNum);
		assertEquals(700, next.bestscore);

		play.phone.run(5500);
		// The panel's last-score digits are read back from the digit strip and must show 1234.
		assertEquals(1234, shown((MyNumberCombination) GamePlay.field(play.phone.screen(), "lastScoreNumCom"), Assets.Arretnumber));
		tap(WIN_RETRY, 300);
		play.waitFor(NormalGameScreen.class);
		assertEquals(1, play.game().getCurrentLevel().level);
		assertEquals(GameStatus.READYGO, play.game().getGameStatus());

		play.waitSettled();
		play.phone.run(1000);
		play.onGl(() -> play.game().timeoutTaskPre(GameStatus.COMPLETE));
		play.waitFor(GameCompleteScreen.class);
		play.phone.run(5500);
		tap(WIN_MENU, 300);
		play.waitFor(MainMenuScreen.class);
		play.phone.run(500);
		play.phone.tap(340, 455);
		play.waitFor(ListSeletorScreen.class);
		// After the round trip through the menu, the list shows level 1 with three stars and level
		// 2 still with its 700 best score.
		assertEquals(3, MenuAndListTest.levelList().getItems()[1].starCount);
		assertEquals(700, MenuAndListTest.levelList().getItems()[2].bestScore);
	}

	@Test
	public void pauseResumesRetriesGoesToTheMenuAndTogglesSound() {
		play = GamePlay.level(1);
		play.waitSettled();
		tap(PAUSE, 500);
		play.waitFor(PauseScreen.class);
		MyTopLevelCombo badge = find(BaseScreen.stage.getRoot(), MyTopLevelCombo.class);
		// The level badge on the pause panel is expected to read 3 here.
		assertEquals(3, find(badge, MyNumberCombination.class).getNumber());

		// Back on the pause panel resumes play, as the resume button does.
		play.phone.back();
		play.waitForStatus(GameStatus.START);

		tap(PAUSE, 500);
		play.waitFor(PauseScreen.class);
		tap(RESUME, 300);
		play.waitForStatus(GameStatus.START);

		// The longer wait lets the pause panel finish appearing so its sound button takes the
		// taps.
		tap(PAUSE, 2500);
		tap(PAUSE_SOUND, 300);
		assertFalse(AudioMng.getInstance().getbMusic());
		tap(PAUSE_SOUND, 300);
		assertTrue(AudioMng.getInstance().getbMusic());
		// Retry restarts the same level from READYGO with a score of 0.
		tap(PAUSE_RETRY, 300);
		play.waitFor(NormalGameScreen.class);
		assertEquals(GameStatus.READYGO, play.game().getGameStatus());
		assertEquals(0, play.game().getScore());

		play.waitSettled();
		// Back during play opens the pause panel.
		play.phone.back();
		play.waitFor(PauseScreen.class);
		play.phone.run(2500);
		tap(PAUSE_MENU, 300);
		play.waitFor(MainMenuScreen.class);
	}

	@Test
	public void timeOutShowsTheLosePanelWithRetryAndMenu() {
		play = GamePlay.level(1);
		int shown = Constants.showAD;
		play.waitSettled();
		// Forces a time-out on the GL thread; losing counts one more ad show and leaves level 3
		// locked.
		play.onGl(() -> play.game().timeoutTaskPre(GameStatus.OVER));
		play.waitFor(GameOverScreen.class);
		assertEquals(shown + 1, Constants.showAD);
		assertTrue(play.phone.waitFor(() -> play.phone.activity.interstitial_TimeLastShow > 0, 3000));
		assertTrue(MyLevelPre.getIntanse().getLevelItem(3).lock);

		play.phone.run(2000);
		tap(OVER_RETRY, 300);
		play.waitFor(NormalGameScreen.class);
		play.waitSettled();
		play.onGl(() -> play.game().timeoutTaskPre(GameStatus.OVER));
		play.waitFor(GameOverScreen.class);
		play.phone.run(2000);
		tap(OVER_MENU, 300);
		play.waitFor(MainMenuScreen.class);
	}

	@Test
	public void goingToTheBackgroundPausesAndComesBackThroughLoading() {
		play = GamePlay.level(1);
		play.waitSettled();
		// Sending the app home pauses the game, and resume returns to play.
		play.phone.home();
		play.waitFor(PauseScreen.class);
		play.phone.run(1000);
		tap(RESUME, 300);
		play.waitForStatus(GameStatus.START);
	}

	@Test
	public void linesOfFourAndFiveLeaveSpecialJewels() {
		play = GamePlay.level(1);
		play.waitSettled();
		int[][] move = new int[1][];
		// A four-long line must leave a jewel of range 1 in its row, and a five-long line one of
		// range 3.
		play.onGl(() -> move[0] = GamePlay.line(4, 1, 4, -1));
		play.swap(move[0]);
		play.waitSettled();
		assertEquals(1, rangeIn(4));

		play.onGl(() -> move[0] = GamePlay.line(2, 1, 5, -1));
		play.swap(move[0]);
		play.waitSettled();
		assertEquals(3, rangeIn(2));
	}

	/**
	 * Returns the largest range of any jewel in the row, or 0 if none has a range.
	 */
	private static int rangeIn(int row) {
		int found = 0;
		for (Element cell : GamePlay.cells()[row]) {
			found = Math.max(found, cell.getRange());
		}
		return found;
	}

	@Test
	public void iceTakesTheFirstMatchAndTimeJewelsAddTime() {
		play = GamePlay.level(1);
		play.waitSettled();
		int[][] move = new int[1][];
		// The line's first jewel gets ice and its second five seconds of time, and the timer is
		// stopped so the remaining time changes only by that bonus.
		play.onGl(() -> {
			move[0] = GamePlay.line(4, 2, 3, -1);
			GamePlay.cells()[4][2].addIceAttr();
			GamePlay.cells()[4][3].setTimeAttr(5f);
			timer().stop();
		});
		Element iced = GamePlay.cells()[4][2];
		float left = timer().getRemainTime();
		play.swap(move[0]);
		play.waitSettled();
		play.phone.run(1500);
		// The iced jewel stays in its cell with its ice gone, since the ice takes the first match
		// instead of the jewel.
		assertSame(iced, GamePlay.cells()[4][2]);
		assertFalse(iced.bHaveIceAttr());
		assertEquals(left + 5, timer().getRemainTime(), 0.01f);
		assertEquals(2755, find(timer(), MyNumberCombination.class).getNumber());
	}

	@Test
	public void starsFollowTheShareOfTimeLeftByQuarterOfTheList() {
		play = GamePlay.level(1);
		play.waitSettled();
		NormalGameScreen game = play.game();
		// Each row is level, percent of time left and expected stars; three stars need more than
		// 60, 50, 40 or 30 percent in the four quarters of the list and two stars more than 40,
		// 30, 15 or 10, so level 81 at 51 percent gets three.
		int[][] cases = {
				// level, percent left, stars
				{1, 61, 3}, {1, 60, 2}, {1, 41, 2}, {1, 40, 1},
				{81, 51, 3}, {81, 31, 2}, {81, 30, 1},
				{161, 41, 3}, {161, 16, 2}, {161, 15, 1},
				{241, 31, 3}, {241, 11, 2}, {241, 10, 1}};
		for (int[] c : cases) {
			// Stopping the timer keeps the set percent fixed while the stars are computed.
			timer().stop();
			timer().setPercent(c[1]);
			// Only the level number of the current level is changed, which selects the quarter.
			game.getCurrentLevel().level = c[0];
			assertEquals("level " + c[0] + " at " + c[1] + "%", c[2], game.caluCompleteStarNum(game.getCurrentLevel()));
		}
	}

	@Test
	public void aBoardWithoutMovesIsRefreshedAndAMoveInARowIsFound() throws Exception {
		play = GamePlay.level(1);
		play.waitSettled();
		// The private hint search returns the three jewels of a move, or null when the board has
		// none.
		Method hint = BoardElm.class.getDeclaredMethod("getChangeHitEles", Element[][].class);
		hint.setAccessible(true);
		Object[][] found = new Object[3][];
		play.onGl(() -> {
			try {
				GamePlay.noMoves();
				found[0] = (Object[]) hint.invoke(GamePlay.board(), (Object) GamePlay.cells());
				GamePlay.line(0, 0, 3, -1);
				found[1] = (Object[]) hint.invoke(GamePlay.board(), (Object) GamePlay.cells());
				GamePlay.noMoves();
				GamePlay.board().showTips();
				found[2] = (Object[]) hint.invoke(GamePlay.board(), (Object) GamePlay.cells());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		// The pattern without moves gives no hint; the line in row 0 from column 0 is found as
		// cells [0][0] and [0][1] plus the jewel above column 2; after showTips on a stuck board a
		// move exists again.
		assertNull(found[0]);
		assertSame(GamePlay.cells()[0][0], found[1][0]);
		assertSame(GamePlay.cells()[0][1], found[1][1]);
		assertSame(GamePlay.cells()[1][2], found[1][2]);
		assertNotNull(found[2]);
	}

	@Test
	public void blocksTakeOneHitPerClearAndTellTheirListenerOnceAfterTheLast() {
		play = GamePlay.level(1);
		play.waitSettled();
		int[] told = new int[1];
		boolean[] standing = new boolean[3];
		play.onGl(() -> {
			// State 0 leaves three hits, the listener is set again after each hit, and only the
			// third hit's fade, finished by the later act calls, reports once; the fourth upgrade
			// is ignored because the state is already 15.
			BackBlock block = new BackBlock(Assets.Trwhite, 0, 0);
			block.setBlockState(0);
			for (int hit = 0; hit < 3; hit++) {
				block.upgrade();
				block.setOnDestoriedCompleteListener(b -> told[0]++);
				block.act(0.1f);
				standing[hit] = told[0] == 0;
			}
			block.upgrade();
			block.act(0.5f);
			block.act(0.5f);
		});
		assertTrue(standing[0]);
		assertTrue(standing[1]);
		assertTrue(standing[2]);
		assertEquals(1, told[0]);
	}

	@Test
	public void animationActorsMoveTheirAnimationWithThem() {
		MyAnimationActor strike = new MyAnimationActor(0.1f,
				new TextureRegion[] {new TextureRegion()}, 0, 0, false);
		// Positioning the actor must move its animation to the same point.
		strike.setPosition(120, 340);
		assertEquals(120, strike.mMyAnimation.getX(), 0);
		assertEquals(340, strike.mMyAnimation.getY(), 0);
	}
}
