/*
 * Builds and runs a timed match-board level screen: create lays out the background, board frame, a
 * top toolbar (timer bar, level, score, best score and pause button) and a score progress bar,
 * then plays a level intro animation. When the intro ends, gameCreate builds the board and
 * gameStart starts the board and both bars. The timer bar's timeout runs timeoutTaskPre and
 * timeoutTask, a pause click switches to PauseScreen, and gameComplete switches to
 * GameCompleteScreen. The level item carries the score and is passed to each of these screens, and
 * the tween manager advances inside render.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

/**
 * The static instance is overwritten by each create call, so getInstance returns the most recently
 * created screen.
 */
public class BlockGameScreen extends BaseScreen {
	private static final String TAG = "NormalGameScreen";
	public MyProgressBar progressBarScore;
	private MyProgressBar progressBarTimer;
	private MyNumberCombination scoreNumbComb;
	private MyNumberCombination bestscoreNumbComb;
	private MyNumberCombination levelNumbComb;
	private MyNumberCombination levelNumMove;
	private Stage stage;
	private BoardElm board;
	private JewelsStarGame game;
	private InputMultiplexer multiplexer;
	private MyImage levelMove;
	private GameStatus gameStatus;
	private static BlockGameScreen instance;
	private SpriteBatch batch;
	private MyListItem item;
	private MyListItem itemSrc;
	private MyImageButton pause;
	private MyTimeout timeoutHandle;
	private MyGroup toolbar;
	@Override
	public BlockGameScreen getInstance() {
		return instance;
	}
	public BlockGameScreen(JewelsStarGame game,MyListItem itemSrc)
	{
		create(game);
	}
	/**
	 * Also used by gameRetry. On a second call the existing stage is non-null, so the old batch,
	 * stage and board are disposed before new ones are built.
	 */
	public void create(JewelsStarGame gameSrc) {
		if (stage != null) {
			dispose();
		}
		instance = this;
		game = gameSrc;
		MyLevelPre.getIntanse();
		// The level item is set up with 7 element types and a 90-unit time limit. The board and
		// the timer bar both read their values from it.
		item= new MyListItem(
				false, 21, 88, 55, 2, 0, 0, 0, 0,7);
		
		item.elementTypeNum= 7;
		item=new MyListItem(false, 21, 88, 55, 2, 0, 0, 0, 0, item.elementTypeNum);	
		item.totalTime = 90;
		batch = new SpriteBatch();
		stage = new Stage(new StretchViewport(mScreenW, mScreenH));
		toolbar = new MyGroup();
		toolbar.setPosition(0, stage.getHeight() - 140);
		toolbar.setSize(stage.getWidth(), 140);
		//背景没有进行拉份，直接显示
		Image bgImager = new Image(Assets.Trclassic);
		stage.addActor(bgImager);
		
		// The frame is centred horizontally. For a 480-wide stage and a 460-wide frame, boardRecX
		// is 10. The board is then inset 13 on each side (x 23, width 434) and starts 14 above the
		// frame's y of 80.
		float boardRecX = (stage.getWidth() - Assets.Trframe.getRegionWidth()) / 2;
		Actor recImg = new MyImage(Assets.Trframe);
		recImg.setPosition(boardRecX, 80.0f);
		stage.addActor(recImg);
		
		board = new BoardElm(game,this,boardRecX + 13.0f, 94.0f,
				Assets.Trframe.getRegionWidth() - 26.0f, mScreenH,
				item.elementTypeNum);

		// Handed to progressBarTimer. Its callback only runs the first timeout step,
		// timeoutTaskPre.
		timeoutHandle = new MyTimeout() {
			
			@Override
			public void timoutTaskRunnable(Actor actor, float delta) {
				timeoutTaskPre();
			}
		};
		
		Actor timerBg = new MyImage(Assets.TrTimerBg);
		timerBg.setPosition((toolbar.getWidth() - timerBg.getWidth()) / 2, 0);
		toolbar.addActor(timerBg);
		// The bar is vertically centred in timerBg: y = timerBg.y + (timerBg height - Trtimer
		// height) / 2. Its coordinates are local to the toolbar.
		progressBarTimer = new MyProgressBar(90.0f, timerBg.getY()
				+ ((timerBg.getHeight()) - Assets.Trtimer.getRegionHeight()) / 2,
				Assets.Trtimer.getRegionWidth(),
				Assets.Trtimer.getRegionHeight(), null,
				Assets.Trtimer, Assets.Trtimeless, item.totalTime,5,timeoutHandle,true);
		progressBarTimer
				.setPerChangeListener(new MyProgressBar.PerChangeListener() {

					@Override
					public void perChangeTask(float newvalue) {

					}
				});
		
		// toggles the warning overlay on each warn tick
		progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {
			
			@Override
			public void perChangeTask(float newvalue) {
				
				// The overlay is found by its name "rect". The warning sound plays only when the
				// overlay is added, so successive warn ticks make it blink.
				if(stage.getRoot().findActor("rect") == null)
				{
					MyImage rect = new MyImage(Assets.Trrect);
					rect.setName("rect");
					rect.setPosition(0,0);
					rect.setSize(stage.getWidth(), stage.getHeight());
					stage.addActor(rect);
					AudioMng.getInstance().playAudio("sfx_timewarning.ogg",
							false);
				}
				else 
				{
					stage.getRoot().removeActor(stage.getRoot().findActor("rect"));
				}
			}
		});
		
		toolbar.addActor(progressBarTimer);
		// This must come after progressBarTimer exists. getProgressBarY converts the timer bar's y
		// to stage coordinates, so the score bar sits 10 below the timer bar.
		progressBarScore = new MyProgressBar(0.0f,
				getProgressBarY() - progressBarTimer.getHeight() - 10,
				mScreenW - 0.0f, 14,
				Assets.Trtimebackground, Assets.Trtimer, Assets.Trtimer, 0,200,null,false);
		progressBarScore.setTimeoutListener(new MyTimeout() {
			
			@Override
			public void timoutTaskRunnable(Actor actor, float delta) {
				
			}
		});
		stage.addActor(progressBarScore);
		MyImage tempImg = new MyImage(Assets.Trlevel);
		
		tempImg.setPosition(20.0f,
				toolbar.getHeight() - tempImg.getHeight() - 10.0f);
		toolbar.addActor(tempImg);
		// The level is shown 1-based, so level 0 displays as 1.
		levelNumbComb = new MyNumberCombination((item.level + 1), Assets.Arnumber,
				3, tempImg.getX(),
				toolbar.getHeight() / 2.0f + 10.0f, 80.0f,
				Assets.Arnumber.getRegionHeight(), false);
		toolbar.addActor(levelNumbComb);
		
		tempImg = new MyImage(Assets.Trscore);
		tempImg.setPosition(120.0f, tempImg.getY());
		toolbar.addActor(tempImg);
		scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 5,
				tempImg.getX(), toolbar.getHeight() / 2.0f+10, 80,
				Assets.Arnumber.getRegionHeight(), true);
		toolbar.addActor(scoreNumbComb);
		
		tempImg = new MyImage(Assets.Trbestscore);
		tempImg.setPosition(260.0f, tempImg.getY());
		toolbar.addActor(tempImg);
		bestscoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 5,
				tempImg.getX(), toolbar.getHeight() / 2.0f+ 10.0f, 80.0f,
				Assets.Arnumber.getRegionHeight(), true);
		toolbar.addActor(bestscoreNumbComb);
		
		pause = new MyImageButton(Assets.Trpause, Assets.Trpause_on);
		// Right-aligned 20 from the screen edge and vertically centred within the upper half of
		// the toolbar.
		pause.setPosition(mScreenW - 20
				- Assets.Trpause.getRegionWidth(), toolbar.getHeight() / 2.0f
				+ (toolbar.getHeight() / 2.0f - pause.getHeight()) / 2);
		pause.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Log.i(TAG, "handle -fsf> this.pause");
				AudioMng.getInstance().playAudio("sfx_click.ogg",
						false);
				gamePause();
			}

		});
		toolbar.addActor(pause);
		stage.addActor(toolbar);

		// Starts just off the left edge and vertically centred. It slides in to just left of
		// centre over 1.5 s, waits 0.5 s, then slides back out.
		levelMove = new MyImage(Assets.Trlevel);
		levelMove.setPosition(-levelMove.getWidth(), (mScreenH - levelMove
				.getHeight()) / 2.0f);
		Tween leveltween = Tween.to(levelMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT)
				.target(mScreenW / 2
						- this.levelMove.getWidth() - 10.0f);
		Timeline.createSequence().push(leveltween)
				.push(Tween.to(levelMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT).delay(0.5f)
						.target(-this.levelMove.getWidth())).start(tweenManager);

		// Starts at x = mScreenW, just off the right edge, and mirrors levelMove on the right of
		// centre. Both timelines run at the same time.
		levelNumMove = new MyNumberCombination(item.level + 1, Assets.Arnumber, 2,
				mScreenW, (mScreenH / 2), 40.0f, 20.0f, false);
		Tween tween = Tween.to(levelNumMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT).target(
				mScreenW / 2 + levelNumMove.getWidth() + 10.0f);
		// the level intro animation starts the game when it finishes
		Timeline.createSequence().push(tween)
				.push((Tween.to(levelNumMove, MoveTweenAccessor.POSITION_X, 1.5f)).ease(Circ.OUT)
						.delay(0.5f).target(mScreenW))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						gameCreate();
					}
				}).start(tweenManager);
		// The intro actors are added last, so they are drawn over the board and the toolbar.
		stage.addActor(board);
		stage.addActor(levelMove);
		stage.addActor(levelNumMove);
		// Processors are consulted in the order they are added: this screen, then the board, then
		// the stage. The multiplexer only becomes active in show.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(board);
		multiplexer.addProcessor(stage);
	}
 
	public Stage getStage() {
		return this.stage;
	}

	@Override
	public void setScore(int score) {
		// The score is kept on the level item, so the pause, game-over and complete screens see it
		// through item.
		item.lastScore = score;
		scoreNumbComb.setNumber(item.lastScore);
	}
	@Override
	public int getScore()
	{
		return item.lastScore;
	}
	@Override
	public void addPercent(int per)
	{
		progressBarScore.addPercent(per);
	}
	/**
	 * These three getters give the timer bar's position in stage coordinates by adding the toolbar
	 * offset. addTime uses them as the target for its flying time icon.
	 */
	public float getProgressBarX()
	{
		return progressBarTimer.getX() + toolbar.getX();
	}
	public float getProgressBarY()
	{
		return progressBarTimer.getY() + toolbar.getY();
	}
	public float getProgressBarW()
	{
		return progressBarTimer.getWidth();
	}
	
	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(deltaTime);
		
		stage.act(deltaTime);
		stage.draw();
		batch.begin();
		tweenManager.update(Gdx.graphics.getDeltaTime());
		
		board.render(batch);
		progressBarTimer.render(batch);
		progressBarScore.render(batch);
		
		batch.end();
	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
		board.destory();
		super.dispose();
	}

	/**
	 * This is the first step of the timeout. It freezes both bars, marks the game OVER and starts
	 * the board's end phase. timeoutTask then switches to a new GameOverScreen.
	 */
	public void timeoutTaskPre() {
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.OVER);
		board.destoryPre();
	}
	@Override
	public void timeoutTask() {
		board.destory();
		game.setGameOverScreen(new GameOverScreen(game, this, false, item));
		game.setScreen(game.mGameOverScreen);
	}
	
	/**
	 * Removes only the first child named "time". The break keeps the loop from running over the
	 * shifted indices after a removal. If no such child exists, nothing happens.
	 */
	public void removeTimeImg()
	{
		Array<Actor> root = stage.getRoot().getChildren();
		for(int i = 0; i < root.size; i++)
		{
			if(root.get(i).getName()!= null
					&& root.get(i).getName().equals("time"))
			{
				stage.getRoot().removeActor(root.get(i));
				break;
			}
		}
	}
	
	@Override
	public void addTime(float x, float y, float delta) {
		final Group gp = new Group();
		gp.setPosition(x, y);
		gp.setName("time");
		MyImage action1 = new MyImage(Assets.TrpTime[1]);
		MyImage action2 = new MyImage(Assets.TrpTime[1]);
		action2.setRotation(75);
		gp.addActor(action1);
		gp.addActor(action2);
		stage.addActor(gp);
		Tween timetween1 = Tween.to(gp, MoveTweenAccessor.POSITION_XY, 1.5f).target(getProgressBarX() + getProgressBarW()/ 2,
				getProgressBarY());
		Timeline.createParallel().beginParallel().push(timetween1)
				.setUserData(delta).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						float delta = (Float) source.getUserData();
						progressBarTimer.addTime(delta);
						stage.getRoot().removeActor(gp);
					}

				}).start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}
	
	@Override
	public void addTimeStyle2(final float DelaTime)
	{
		final Group timeGroup = new Group();
		// This effect starts near the screen centre and drifts 60 left and 120 up. Like addTime, it
		// removes its own group directly rather than searching by name.
		timeGroup.setPosition((mScreenW-120.0f)/2,(mScreenH/2-2*30));
		timeGroup.setName("time");
		MyImage action = new MyImage(Assets.Trstareffect[0]);
		timeGroup.addActor(action);
		stage.addActor(timeGroup);
		Tween timetween1 = Tween.to(timeGroup, MoveTweenAccessor.POSITION_XY, 1.5f).target(timeGroup.getX() - 60,
				timeGroup.getY() + 120);
		Timeline.createParallel().beginParallel().push(timetween1)
				.setUserData(timeGroup).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						
						progressBarTimer.addTime(DelaTime);
						stage.getRoot().removeActor(timeGroup);
					}

				}).start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}

	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}
	@Override
	public GameStatus getGameStatus()
	{
		return this.gameStatus;
	}

	/**
	 * The callback is registered before board.create, so the board's completion signal leads into
	 * gameStart.
	 */
	private void gameCreate() {
		setGameStatus(GameStatus.CREATE);

		board.setCreateCallBack(new BoardElm.CreatedCallBackTask() {

			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();
	}

	/**
	 * Both bars start only here, so the timer does not run during the intro or while the board is
	 * being built.
	 */
	private void gameStart() {
		setGameStatus(GameStatus.START);
		board.start();
		progressBarTimer.setStart(true);
		progressBarScore.setStart(true);
	}

	// 游戏暂停
	private void gamePause() {
		// A new PauseScreen is created on every pause and given this screen and the level item.
		setGameStatus(GameStatus.PUASE);
		board.pause();
		game.setPauseScreen(new PauseScreen(game,this, item));
		game.setScreen(game.mPauseScreen);
	}

	// 恢复游戏
	private void gameResume() {
		// show calls this as well, so the status reads START from the first show until the intro's
		// gameCreate sets it to CREATE.
		setGameStatus(GameStatus.START);
		board.resume();
	}

	@Override
	public void gameRetry() {
		create(game);
	}
	@Override
	public void runGameCompleteTask()
	{
		gameComplete();
	}

	@Override
	public MyListItem getCurrentLevel() {
		return item;
	}

	/**
	 * Stops both bars before the board is destroyed and the screen is switched, so the timer
	 * cannot fire a timeout after completion.
	 */
	public void gameComplete() {
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.COMPLETE);
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(
				game, this, true, item));
		game.setScreen(game.mGameCompleteScreen);
		AudioMng.getInstance().playAudio("sfx_pass.ogg",
				false);
	}


	@Override
	public void pause() {
		gamePause();
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
		gameResume();
	}

	@Override
	public void show() {
		super.show();
		board.show();
		gameResume();
		Gdx.input.setInputProcessor(multiplexer);
		Log.i(TAG, "show()");
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {

	}
}
