/*
 * Runs one timed level of the jewel board game. create builds the toolbar (level, score, best
 * score, time and score bars), the board and the "ready"/"go" intro tweens, and show later puts
 * these actors on the stage and routes input through this screen, the stage and the board. After
 * the intro, level 0 shows a tip that waits for a touch; other levels go straight to gameCreate,
 * whose board callback starts play. Status moves through READYGO, TIPS, CREATE, START, PUASE, OVER
 * and COMPLETE, and gameStatustmp holds the status to restore when the screen is shown or resumed.
 * Running out of time or completing the level persists progress and switches to the matching
 * result screen.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

public class NormalGameScreen extends BaseScreen {

	private static final String TAG = "NormalGameScreen";
	/**
	 * Static handle to the most recently created screen; create overwrites it on every call,
	 * including retry and next level.
	 */
	private static NormalGameScreen instance = null;

	private Image bg;
	private MyImage frame;
	private MyGroup toolbar;
	private MyImageButton pause;
	private MyProgressBar progressBarTimer;
	public MyProgressBar progressBarScore;
	private MyNumberCombination levelNumbComb, scoreNumbComb, bestscoreNumbComb;

	private BoardElm board;
	private InputMultiplexer multiplexer;
	private MyImage readyMove, goMove;

	private GameStatus gameStatus;
	/**
	 * Status to return to after a pause: gamePause saves the live status here and gameResume
	 * (called from show and resume) restores it.
	 */
	private GameStatus gameStatustmp;
	private MyImage tip1, tip2;

	/**
	 * item is this screen's working copy of the level (score, stars, best score); itemSrc keeps
	 * the entry passed in.
	 */
	private MyListItem item, itemSrc;

	private MyTimeout timeoutHandle;

	private JewelsStarGame game;

	/**
	 * Counts pauses during the current run; create resets it to zero.
	 */
	private int pauseNum = 0;

	public NormalGameScreen(JewelsStarGame g, MyListItem _item) {
		create(g, _item);
	}

	@Override
	public NormalGameScreen getInstance() {
		return instance;
	}

	/**
	 * Rebuilds every actor from scratch, so it serves as the first setup, the retry and the
	 * next-level start. Actors are only built here; show adds them to the stage, so create must
	 * run before show.
	 */
	public void create(JewelsStarGame g, MyListItem _item) {

		JewelsStarGame.printGameHeap("NormalGameScreen create before");

		instance = this;

		pauseNum = 0;

		game = g;
		itemSrc = _item;
		// The copy starts with lastScore 0, so a retry that passes the old item back still begins
		// with an empty score.
		item = new MyListItem(_item.bLock, _item.level, 0, _item.bestScore,
				_item.starCount, _item.getX(), _item.getWidth(),
				_item.getHeight(), _item.style, _item.elementTypeNum);
		item.totalTime = _item.totalTime;

		stage.clear();
		// Toolbar height is 120 by default and 140 when bFilterModel is true; the later y offsets
		// of 10 or 20 switch on the same flag.
		float h = 120;
		if (!JewelsStarActivity.bFilterModel())
			h = 120;
		else
			h = 140;
		toolbar = new MyGroup();
		toolbar.setPosition(0, stage.getHeight() - h);
		toolbar.setSize(stage.getWidth(), h);

		bg = new Image(Assets.Trbg[_item.style]);

		float x = (stage.getWidth() - Assets.Trframe.getRegionWidth()) / 2;
		float y = 80;
		if (!JewelsStarActivity.bFilterModel())
			y = 104;
		else
			y = 80;
		frame = new MyImage(Assets.Trframe);
		frame.setPosition(x, y);

		// The board sits 14 units above the frame's bottom edge and is inset 13 on each side,
		// which is why its width is the frame width minus 26.
		y += 14;

		JewelsStarGame.printGameHeap("NormalGameScreen BoardElm before");

		board = new BoardElm(game, this, x + 13, y,
				Assets.Trframe.getRegionWidth() - 26, mScreenH - y,
				_item.elementTypeNum);

		JewelsStarGame.printGameHeap("NormalGameScreen BoardElm end");

		// Fired by the time bar when it runs out; the level ends as OVER.
		timeoutHandle = new MyTimeout() {

			@Override
			public void timoutTaskRunnable(Actor actor, float delta) {
				timeoutTaskPre(GameStatus.OVER);
			}
		};

		MyImage timerbg = new MyImage(Assets.TrTimerBg);
		x = (toolbar.getWidth() - timerbg.getWidth()) / 2;
		y = 0;
		timerbg.setPosition(x, y);
		toolbar.addActor(timerbg);

		// level
		MyImage imgLevel = new MyImage(Assets.Trlevel);
		x = 88;
		// Centres the time bar vertically inside its background, shifted down by one unit.
		y = timerbg.getY()
				+ (timerbg.getHeight() - Assets.Trtimer.getRegionHeight()) / 2
				- 1;
		progressBarTimer = new MyProgressBar(x, y,
				Assets.Trtimer.getRegionWidth() + 5,
				Assets.Trtimer.getRegionHeight(), null, Assets.Trtimer,
				Assets.Trtimeless, _item.totalTime, 15, timeoutHandle, true);
		progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {

			@Override
			public void perChangeTask(float per) {
			}
		});
		// Each warning call toggles a full-stage overlay named "rect": the first adds it and plays
		// the warning sound, the next removes it, so repeated calls make it blink.
		progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {

			@Override
			public void perChangeTask(float per) {
				if (stage.getRoot().findActor("rect") == null) {
					MyImage rect = new MyImage(Assets.Trrect);
					rect.setName("rect");
					rect.setPosition(0, 0);
					rect.setSize(stage.getWidth(), stage.getHeight());
					stage.addActor(rect);
					AudioMng.getInstance().playAudio("sfx_timewarning.ogg",
							false);

				} else {
					stage.getRoot().removeActor(
							stage.getRoot().findActor("rect"));
				}
			}
		});
		toolbar.addActor(progressBarTimer);

		// score progressbar
		x = 0;
		// The score bar sits 10 units below the time bar, spans the full screen width and is 14
		// units high.
		y = progressBarTimer.getY() - progressBarTimer.getHeight() - 10;
		progressBarScore = new MyProgressBar(x, y, mScreenW - x, 14,
				Assets.Trtimebackground, Assets.Trtimer, Assets.Trtimer, 0, 200,
				null, false);
		progressBarScore.setTimeoutListener(new MyTimeout() {

			@Override
			public void timoutTaskRunnable(Actor actor, float delta) {
			}
		});

		x = 20;
		// The level icon drops 10 units below the toolbar top only when bFilterModel is true.
		imgLevel.setPosition(x, toolbar.getHeight() - imgLevel.getHeight() - 10);
		if (!JewelsStarActivity.bFilterModel())
			imgLevel.setPosition(x, toolbar.getHeight() - imgLevel.getHeight());
		toolbar.addActor(imgLevel);
		if (JewelsStarActivity.bFilterModel()) {
			levelNumbComb = new MyNumberCombination(item.level + 1,
					Assets.Arnumber, 3, imgLevel.getX() - 8, toolbar
							.getHeight() / 2 + 10, 80,
					Assets.Arnumber.getRegionHeight(), false);
		} else {
			levelNumbComb = new MyNumberCombination(item.level + 1,
					Assets.Arnumber, 3, imgLevel.getX() - 8, toolbar
							.getHeight() / 2 + 20, 80,
					Assets.Arnumber.getRegionHeight(), false);
		}
		toolbar.addActor(levelNumbComb);

		MyImage imgScore = new MyImage(Assets.Trscore);
		x = 130;
		imgScore.setPosition(x, imgScore.getY());
		toolbar.addActor(imgScore);
		if (JewelsStarActivity.bFilterModel()) {
			scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 8,
					imgScore.getX() - 10, toolbar.getHeight() / 2 + 10, 80,
					Assets.Arnumber.getRegionHeight(), true);
		} else {
			scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 8,
					imgScore.getX() - 10, toolbar.getHeight() / 2 + 20, 80,
					Assets.Arnumber.getRegionHeight(), true);
		}
		toolbar.addActor(scoreNumbComb);

		MyImage bestscore = new MyImage(Assets.Trbestscore);
		x = 260;
		bestscore.setPosition(x, bestscore.getY());
		toolbar.addActor(bestscore);
		if (JewelsStarActivity.bFilterModel()) {
			bestscoreNumbComb = new MyNumberCombination(_item.bestScore,
					Assets.Arnumber, 8, bestscore.getX() - 15,
					toolbar.getHeight() / 2 + 10, 80,
					Assets.Arnumber.getRegionHeight(), false);
		} else {
			bestscoreNumbComb = new MyNumberCombination(_item.bestScore,
					Assets.Arnumber, 8, bestscore.getX() - 15,
					toolbar.getHeight() / 2 + 20, 80,
					Assets.Arnumber.getRegionHeight(), false);
		}
		toolbar.addActor(bestscoreNumbComb);

		x = 20;
		y = 10;
		pause = new MyImageButton(Assets.Trpause, Assets.Trpause_on);
		// Pins the pause button to the top-right corner, 20 units from the right edge; the 10-unit
		// top gap applies only when bFilterModel is true.
		pause.setPosition(mScreenW - x - Assets.Trpause.getRegionWidth(),
				mScreenH - pause.getHeight() - y);
		if (!JewelsStarActivity.bFilterModel())
			pause.setPosition(mScreenW - x - Assets.Trpause.getRegionWidth(),
					mScreenH - pause.getHeight());
		pause.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				gamePause();
			}
		});

		readyMove = new MyImage(Assets.Trready);
		// "Ready" starts just off the left edge, vertically centred.
		readyMove
				.setPosition(-readyMove.getWidth(),
						(mScreenH - readyMove.getHeight()) / 2);

		// Slides "ready" in for 1.5 s to stop 10 units left of centre; the tween's completion
		// callback plays the "go" sound.
		Tween ready = Tween
				.to(readyMove, MoveTweenAccessor.POSITION_X, 1.5f)
				.ease(Circ.OUT)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						AudioMng.getInstance().playAudio("go.ogg", false);
					}
				})
				.target(mScreenW / 2 - readyMove.getWidth() - 10);
		AudioMng.getInstance().playAudio("ready.ogg", false);

		// After a 0.5 s pause "ready" slides back off the left edge.
		Timeline.createSequence()
				.push(ready)
				.push(Tween.to(readyMove, MoveTweenAccessor.POSITION_X, 0.5f)
						.ease(Circ.OUT).delay(0.5f).target(-readyMove.getWidth()))
				.start(tweenManager);
		goMove = new MyImage(Assets.Trgo);
		// "Go" starts just off the right edge and, running in parallel with the "ready" timeline,
		// slides to 10 units right of centre before leaving to the right.
		goMove.setPosition(mScreenW, (mScreenH - goMove.getHeight()) / 2);

		Tween go = Tween.to(goMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT)
				.target(mScreenW / 2 + 10);

		Timeline.createSequence().push(go)
				.push(Tween.to(goMove, MoveTweenAccessor.POSITION_X, 0.5f)

				.ease(Circ.OUT).delay(0.5f).target(mScreenW))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// When the "go" timeline finishes, level 0 first shows the tip and waits
						// for a touch in touchDown; every other level creates the board straight
						// away.
						if (_item.level == 0) {
							showClearAllBlocksTips();
							setGameStatus(GameStatus.TIPS1);
							gameStatustmp = GameStatus.TIPS1;
						} else {
							gameCreate();
						}
					}
				}).start(tweenManager);

		setGameStatus(GameStatus.READYGO);
		gameStatustmp = GameStatus.READYGO;

	}

	public Stage getStage() {
		return stage;
	}

	@Override
	public void setScore(int score) {
		// Stored on the working copy so gameComplete and the result screens read the final score
		// from item.
		item.lastScore = score;
		scoreNumbComb.setNumber(item.lastScore);
	}

	@Override
	public int getScore() {
		return item.lastScore;
	}

	@Override
	public void addPercent(int percent) {
		progressBarScore.addPercent(percent);
	}

	public float getProgressBarX() {
		// The time bar is positioned inside the toolbar, so the toolbar offset is added to get
		// stage coordinates, the target for the flying time bonus.
		return progressBarTimer.getX() + toolbar.getX();
	}

	public float getProgressBarY() {
		return progressBarTimer.getY() + toolbar.getY();
	}

	public float getProgressBarW() {
		return progressBarTimer.getWidth();
	}

	@Override
	public void render(float delta) {
		// Stage actors are drawn first; the board and both progress bars are then drawn with the
		// same batch, so they appear on top.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(delta);

		stage.act(delta);
		stage.draw();

		SpriteBatch batch = (SpriteBatch) stage.getBatch();
		batch.begin();

		// Tweens advance by the graphics frame time rather than the delta passed to render.
		tweenManager.update(Gdx.graphics.getDeltaTime());

		board.render(batch);

		progressBarTimer.render(batch);
		progressBarScore.render(batch);

		batch.end();
	}

	@Override
	public void dispose() {
		board.destory();
	}

	@Override
	public void timeoutTaskPre(GameStatus status) {
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(status);

		board.destoryPre();
	}

	@Override
	public void timeoutTask() {
		// OVER leads to the game-over screen; COMPLETE runs the completion path; any other status
		// does nothing.
		if (gameStatus == GameStatus.OVER) {
			board.destory();
			game.setGameOverScreen(new GameOverScreen(game, this, false, item));
			game.setScreen(game.mGameOverScreen);

		} else if (gameStatus == GameStatus.COMPLETE) {
			runGameCompleteTask();
		}
	}

	/**
	 * Removes only the first root child named "time", scanning from the front, and stops there.
	 */
	public void removeTimeImg() {
		Array<Actor> actor = stage.getRoot().getChildren();
		for (int i = 0; i < actor.size; i++) {
			if (actor.get(i).getName() != null
					&& actor.get(i).getName().equals("time")) {
				stage.getRoot().removeActor(actor.get(i));
				break;
			}
		}
	}

	public void showClearAllBlocksTips() {
		tip1 = new MyImage(Assets.Trtip1);
		// Starts centred by its width on the y axis and slides to mid-screen over 0.2 s.
		tip1.setPosition(0, (mScreenH - tip1.getWidth()) / 2);
		Timeline.createSequence()
				.push(Tween.to(tip1, MoveTweenAccessor.POSITION_Y, 0.2f)
						.target(mScreenH / 2)).start(tweenManager);

		stage.addActor(tip1);
	}

	@Override
	public void showBringDownWormsTips() {

		tip2 = new MyImage(Assets.Trtip2);
		// Positions with tip1's width, so tip1 must already have been built by
		// showClearAllBlocksTips.
		tip2.setPosition(0, (mScreenH - tip1.getWidth()) / 2);

		setGameStatus(GameStatus.TIPS2);
		gameStatustmp = GameStatus.TIPS2;

		Timeline.createSequence()
				.push(Tween.to(tip2, MoveTweenAccessor.POSITION_Y, 0.2f)
						.target(mScreenH / 2)).start(tweenManager);
		stage.addActor(tip2);
		// The timer stays stopped until the tip is dismissed in touchDown.
		progressBarTimer.stop();
	}

	@Override
	public void addTime(float x, float y, float dt) {
		Group g = new Group();
		// Builds a small clock icon from one base image and two hand images, the second hand
		// rotated 75 degrees.
		g.setPosition(x + 10, y);
		g.setName("time");
		MyImage time1 = new MyImage(Assets.TrpTime[0]);
		MyImage time2 = new MyImage(Assets.TrpTime[1]);
		time2.setPosition(time1.getWidth() / 2 - time2.getWidth(),
				time1.getHeight() / 2);
		MyImage time3 = new MyImage(Assets.TrpTime[1]);
		time3.setPosition(time1.getWidth() / 2 - time2.getWidth(),
				time1.getHeight() / 2);
		time3.setRotation(75);

		g.addActor(time1);
		g.addActor(time2);
		g.addActor(time3);
		stage.addActor(g);

		// the added time travels with the timeline as user data
		Timeline.createParallel().beginParallel()
				.push(Tween.to(g, MoveTweenAccessor.POSITION_XY, 1.5f).target(getProgressBarX() + getProgressBarW() / 2,
								getProgressBarY())).setUserData(dt)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						progressBarTimer.addTime((Float) source.getUserData());

						removeTimeImg();
					}
				}).start(tweenManager);

		AudioMng.getInstance().playAudio("addtime.ogg", false);

	}

	@Override
	public void addTimeStyle2(final float DelaTime) {

		final Group timeGroup = new Group();
		// Starts at the screen centre (assuming a 120-wide image) and drifts 60 left and 120 up
		// over 1.5 s.
		timeGroup.setPosition((mScreenW - 120f) / 2, mScreenH / 2 - 60);
		timeGroup.setName("time");
		timeGroup.addActor(new MyImage(Assets.Trstareffect[0]));

		stage.addActor(timeGroup);

		Timeline.createParallel()
				.beginParallel()
				.push(Tween.to(timeGroup, MoveTweenAccessor.POSITION_XY, 1.5f).target(timeGroup.getX() - 60,
						timeGroup.getY() + 120))
				.setUserData(timeGroup).setCallback(new TweenCallback() {

					// Unlike addTime, this removes its own group directly rather than searching
					// for the name "time".
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						progressBarTimer.addTime(DelaTime);
						stage.getRoot().removeActor(timeGroup);
					}
				}).start(tweenManager);

		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}

	public void setGameStatus(GameStatus status) {
		gameStatus = status;
	}

	@Override
	public GameStatus getGameStatus() {
		return gameStatus;
	}

	/**
	 * The board calls back when its creation is done, and only then does gameStart run, so the
	 * timer does not count during board setup.
	 */
	private void gameCreate() {

		setGameStatus(GameStatus.CREATE);
		gameStatustmp = GameStatus.CREATE;

		board.setCreateCallBack(new BoardElm.CreatedCallBackTask() {

			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});

		board.create();
	}

	private void gameStart() {

		setGameStatus(GameStatus.START);
		gameStatustmp = GameStatus.START;

		board.start();
		// Both bars begin counting only here; until then the time limit is not consumed.
		progressBarTimer.setStart(true);
		progressBarScore.setStart(true);
	}

	private void gamePause() {
		pauseNum++;
		// Saving the current status before switching to PUASE is what lets gameResume return to
		// the same phase.
		gameStatustmp = getGameStatus();
		setGameStatus(GameStatus.PUASE);
		board.pause();
		game.setPauseScreen(new PauseScreen(game, this, item));
		game.setScreen(game.mPauseScreen);

	}

	@Override
	public int getPauseNum() {
		Log.i(TAG, "pauseNum = " + pauseNum);
		return pauseNum;
	}

	private void gameResume() {

		setGameStatus(gameStatustmp);

		board.resume();
	}

	@Override
	public void gameRetry() {
		// Kills all running tweens first so callbacks from the old run, such as a pending "go"
		// callback, cannot fire into the rebuilt screen.
		tweenManager.killAll();
		create(game, item);

		JewelsStarGame.controlInterstitialAd.LoadInterstital();
	}

	@Override
	public void gameStartNextLevel() {

		// Copies the next level's data into the working item instead of replacing it, then
		// rebuilds.
		MyListItem nextItem = game.mListSeletorScreen.getNextLevelItem();
		item.bLock = nextItem.bLock;
		item.level = nextItem.level;
		item.lastScore = nextItem.lastScore;
		item.bestScore = nextItem.bestScore;
		item.totalTime = nextItem.totalTime;
		item.starCount = nextItem.starCount;
		item.elementTypeNum = ListSeletorScreen
				.getElementTypeNum(item.level);
		// Integer division maps each quarter of the level list to one background style; with a
		// quarter of q levels, level 2q gets style 2.
		item.style = nextItem.level / (Constants.listSize / 4);// 色彩；

		create(game, item);
	}

	public void saveGameLevelUp() {
		// Unlocks the next level entry in memory and persists only its lock flag; when there is no
		// next level, nothing happens.
		MyListItem nextItem = game.mListSeletorScreen.getNextLevelItem();

		if (nextItem != null) {
			nextItem.bLock = false;
			LevelItem levelItem = new LevelItem();
			levelItem.level = nextItem.level;
			levelItem.lock = nextItem.bLock;
			MyLevelPre.getIntanse().changeLevelItemSingle(levelItem, MyLevelPre.LOCK,
					levelItem.lock);
		}
	}

	public void showGameLevelUpAction() {

		final Group levelGroup = new Group();
		levelGroup.setPosition(
				board.getX()
						+ (board.getWidth() - Assets.Trlevel.getRegionWidth())
						/ 2, board.getY() + board.getHeight() / 4);
		levelGroup.setName("LevelUp");
		levelGroup.addActor(new MyImage(Assets.Trlevel));

		stage.addActor(levelGroup);

		// Runs three 1.5 s tweens in parallel: drift 100 left and up, grow to 3.5 times size and
		// fade to 0.5. The timeline's completion callback removes the group.
		Timeline.createParallel()
				.beginParallel()
				.push(Tween.to(levelGroup, MoveTweenAccessor.POSITION_XY, 1.5f).target(levelGroup.getX() - 100,
						levelGroup.getY() + 100))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						removeTimeImg();
						stage.getRoot().removeActor(
								stage.getRoot().findActor("LevelUp"));
					}
				})
				.push(Tween.to(levelGroup, MoveTweenAccessor.SCALE, 1.5f)
						.target(3.5f, 3.5f))
				.push(Tween.to(levelGroup, MoveTweenAccessor.FADE_OUT, 1.5f).target(0.5f))
				.start(tweenManager);

		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);

		// Clears the score bar's timeout listener after the level-up animation starts.
		progressBarScore.setTimeoutListener(null);
	}

	@Override
	public void runGameCompleteTask() {
		gameComplete();
	}

	@Override
	public MyListItem getCurrentLevel() {
		return item;
	}

	/**
	 * Stars come from the time bar percentage, capped at 100, with easier thresholds for later
	 * quarters of the level list. For example, 35 percent gives 3 stars above three quarters of
	 * the list (35 > 30) but 1 star in the first quarter (35 is not above 40).
	 */
	public int caluCompleteStarNum(MyListItem item) {

		float percent = 0;
		if (progressBarTimer != null)
			percent = progressBarTimer.getPercent();
		if (percent >= 100)
			percent = 100;
		// Quarter bounds use integer division, so listSize / 4 * 3 is rounded down before
		// comparing.
		if (item.level > Constants.listSize / 4 * 3) {
			if (percent > 30)
				return 3;
			else if (percent > 10)
				return 2;
			else
				return 1;
		} else if (item.level > Constants.listSize / 4 * 2) {
			if (percent > 40)
				return 3;
			else if (percent > 15)
				return 2;
			else
				return 1;

		} else if (item.level > Constants.listSize / 4 * 1) {
			if (percent > 50)
				return 3;
			else if (percent > 30)
				return 2;
			else
				return 1;

		} else {
			if (percent > 60)
				return 3;
			else if (percent > 40)
				return 2;
			else
				return 1;
		}
	}

	public void gameComplete() {
		// Persists the finished level's score, stars and best score, then separately unlocks level
		// + 1 by its lock flag alone.
		LevelItem levelItem = new LevelItem();
		levelItem.level = item.level;
		levelItem.totalTime = item.totalTime;
		levelItem.score = item.lastScore;
		item.starCount = caluCompleteStarNum(item);
		levelItem.starNum = item.starCount;
		// The best score only ever rises: a lower run keeps the previous best.
		item.bestScore = Math.max(item.bestScore, levelItem.score);
		levelItem.bestscore = item.bestScore;
		item.bLock = false;
		levelItem.lock = false;
		levelItem.starNum = item.starCount;
		MyLevelPre.getIntanse().changeLevelItem(levelItem);

		LevelItem levelItem2 = new LevelItem();
		levelItem2.level = levelItem.level + 1;
		levelItem2.lock = false;
		MyLevelPre.getIntanse().changeLevelItemSingle(levelItem2, MyLevelPre.LOCK, levelItem2.lock);

		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.COMPLETE);
		// The board is destroyed here directly, without the destoryPre step used for running out
		// of time.
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(game, this, true, item));
		game.setScreen(game.mGameCompleteScreen);
		AudioMng.getInstance().playAudio("sfx_pass.ogg", false);
	}

	@Override
	public void pause() {
		// The platform pause takes the same path as the pause button, so coming back lands on the
		// pause screen.
		gamePause();
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
		gameResume();
	}

	@Override
	public void unload() {

	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void show() {
		// Clearing first keeps actors from being added twice when the screen is shown again after
		// pause or game over.
		stage.clear();

		stage.addActor(bg);
		stage.addActor(frame);
		stage.addActor(toolbar);
		stage.addActor(board);
		stage.addActor(readyMove);
		stage.addActor(goMove);
		stage.addActor(pause);

		super.show();

		board.show();
		// Restores the saved status; on first show this is READYGO, set at the end of create.
		gameResume();

		// Order matters: this screen sees input first (tips and back key), then the stage (pause
		// button), then the board.
		multiplexer = new InputMultiplexer();
		multiplexer.clear();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(board);
		Gdx.input.setInputProcessor(multiplexer);
		// Catches the back key so keyUp can turn it into a pause; hide releases it.
		Gdx.input.setCatchBackKey(true);
		JewelsStarGame.controlInterstitialAd.LoadInterstital();
	}

	@Override
	public void hide() {
		super.hide();

		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		// Only level 0 has tips. A touch during a tip is consumed here by returning true, so it
		// never reaches the stage or the board.
		if (item.level == 0) {
			if (getGameStatus() == GameStatus.TIPS1) {
				// Board creation starts at once while the tip slides away over 0.5 s.
				this.gameCreate();
				Tween.to(tip1, MoveTweenAccessor.POSITION_Y, 0.5f).target(0)
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int type, BaseTween<?> source) {
								if (tip1 != null)
									tip1.remove();
							}
						}).start(tweenManager);
			} else if (getGameStatus() == GameStatus.TIPS2) {

				Tween.to(tip2, MoveTweenAccessor.POSITION_Y, 0.5f).target(0)
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int type, BaseTween<?> source) {
								tip2.remove();
								// Dismissing the second tip restarts the timer that
								// showBringDownWormsTips stopped.
								progressBarTimer.start();

								setGameStatus(GameStatus.START);
							}
						}).start(tweenManager);
			} else {
				return super.touchDown(screenX, screenY, pointer, button);
			}
		} else {
			return super.touchDown(screenX, screenY, pointer, button);
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {

		// Only the back key is handled; other keys return false so later processors can use them.
		switch (keycode) {
		case Keys.BACK:
			back();

			return true;
		}
		return false;
	}

	@Override
	public boolean back() {

		AudioMng.getInstance().playAudio("sfx_click.ogg", false);
		gamePause();

		return true;
	}
}
