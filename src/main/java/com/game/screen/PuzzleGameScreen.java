/*
 * Runs one timed level of the jewel puzzle: it builds a stage with a background, a framed board, a
 * top toolbar (timer bar, level, score and best-score digits, pause button) and a score bar, then
 * slides a level banner in and out before the board is built. Control runs from create through the
 * banner's tween callback to gameCreate, then through the board's created callback to gameStart,
 * which sets both bars running. The timeout handle given to the timer bar calls timeoutTaskPre,
 * which either ends the game or records the result and opens the complete screen. The shared item
 * carries level, scores, time and stars to the pause, over and complete screens and to the saved
 * level data.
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
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

public class PuzzleGameScreen extends BaseScreen{

	private BoardElm board;
	private JewelsStarGame game;
	public MyProgressBar progressBarScore;
	private MyProgressBar progressBarTimer;
	private Stage stage;
	private MyTimeout timeoutHandle;
	private SpriteBatch batch;
	private MyGroup toolbar;
	private MyListItem item;
	private GameStatus gameStatus;
	private static final String TAG = "NormalGameScreen";
	private MyNumberCombination levelNumbComb;
	private MyNumberCombination scoreNumbComb;
	private MyImage levelMove;
	private MyNumberCombination levelNumMove;
	private MyNumberCombination bestscoreNumbComb;
	private MyImageButton pause;
	private InputMultiplexer multiplexer;
	/**
	 * Points at the most recently created screen; create sets it and getInstance returns it.
	 */
	private static PuzzleGameScreen instance=null;
	private MyListItem itemSrc;
	
	@Override
	public PuzzleGameScreen getInstance() {
		return instance;
	}
	public PuzzleGameScreen(JewelsStarGame game, MyListItem item) {
		create(game, item);
	}
	public void create(JewelsStarGame game, MyListItem item) {
		// create also runs again on retry and next level, so the old batch, stage and board are
		// disposed first; stage is null only on the first call from the constructor.
		if (stage != null) {
			dispose();
		}
		instance = this;
		this.game = game;
		this.itemSrc = item;
		
		// Works on a copy whose last score is 0, so every run starts from zero; on retry the copy
		// is made from this.item itself.
		this.item = new MyListItem(item.bLock, item.level, 0, item.bestScore, item.starCount, item.getX(), item.getWidth(), item.getHeight(), item.style, item.elementTypeNum);
		// totalTime is not a constructor argument, so it is copied separately.
		this.item.totalTime = item.totalTime;

		batch = new SpriteBatch();
		stage = new Stage(new StretchViewport(mScreenW, mScreenH));
		toolbar = new MyGroup();
		// The toolbar is a 140-pixel strip pinned to the top of the stage.
		toolbar.setPosition(0, stage.getHeight()-140);
		toolbar.setSize(stage.getWidth(), 140);

		Image bg = new Image(Assets.Trclassic);
		stage.addActor(bg);
		
		// Centres the frame horizontally; the board below sits 10 pixels inside it on each side,
		// so its width is the frame width minus 20.
		float x = (stage.getWidth()-Assets.Trframe.getRegionWidth())/2;
		Actor frame = new MyImage(Assets.Trframe);
		float y = 80;
		frame.setPosition(x, y);
		stage.addActor(frame);
		
		board = new BoardElm(game, this, x+10, y+10, Assets.Trframe.getRegionWidth()-20, mScreenH, itemSrc.elementTypeNum);
		stage.addActor(board);
		
		// The timer bar calls this handle when it times out, which routes into timeoutTaskPre.
		timeoutHandle = new MyTimeout(){
			@Override
			public void timoutTaskRunnable(Actor actor, float delta) {
				timeoutTaskPre();
			}
		};
		
		Actor timerbg = new MyImage(Assets.TrTimerBg);
		
		timerbg.setPosition((toolbar.getWidth()-timerbg.getWidth())/2,0);
		toolbar.addActor(timerbg);
		// Placed at x 90 and centred vertically inside the timer background, in toolbar
		// coordinates.
		progressBarTimer = new MyProgressBar(90, timerbg.getY()+(timerbg.getHeight()-Assets.Trtimer.getRegionHeight())/2, Assets.Trtimer.getRegionWidth(), Assets.Trtimer.getRegionHeight(), null, Assets.Trtimer, Assets.Trtimer
				, item.totalTime, 5, timeoutHandle, true);
		progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {
			@Override
			public void perChangeTask(float per) {
				
			}
		});
		// Toggles a warning rectangle over the board
		progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {
			@Override
			public void perChangeTask(float per) {
				// Toggles the overlay: a call with no "rect" actor adds it and plays the warning
				// sound, and the next call removes it, so repeated warnings make it blink. The per
				// value is ignored.
				Actor actor = stage.getRoot().findActor("rect");
				if(actor==null){
					actor = new MyImage(Assets.Trrect);
					actor.setName("rect");
					actor.setPosition(board.getX(), board.getY());
					actor.setSize(board.getWidth(), board.getHeight());
					stage.addActor(actor);
					AudioMng.getInstance().playAudio("sfx_timewarning.ogg", false);
				}else{
					stage.getRoot().removeActor(stage.getRoot().findActor("rect"));
				}
			}
		});
		toolbar.addActor(progressBarTimer);
		
		// Needs progressBarTimer to exist already: getProgressBarY gives the timer bar's stage y,
		// and the score bar sits 10 pixels below it, full screen width and 14 pixels high.
		progressBarScore = new MyProgressBar(0, getProgressBarY()-progressBarTimer.getHeight()-10, mScreenW-0, 14, Assets.Trtimebackground, Assets.Trtimer, Assets.Trtimer
				, 0, 200, null, false);
		progressBarScore.setTimeoutListener(new MyTimeout() {
			
			@Override
			public void timoutTaskRunnable(Actor actor, float delta) {
				// The listener only detaches itself, so it acts at most once.
				progressBarScore.setTimeoutListener(null);
			}
		});
		stage.addActor(progressBarScore);
		
		Actor levelimg = new MyImage(Assets.Trlevel);
		// Level label at the left of the toolbar, 10 pixels below its top edge.
		levelimg.setPosition(20, toolbar.getHeight()-levelimg.getHeight()-10);
		toolbar.addActor(levelimg); 
		levelNumbComb = new MyNumberCombination(this.item.level, Assets.Arnumber, 3, levelimg.getX(), toolbar.getHeight()/2+10, 80, Assets.Arnumber.getRegionHeight(), false);
		toolbar.addActor(levelNumbComb);
		/*
		 * score
		 */
		Actor scoreimg = new MyImage(Assets.Trscore);
		// Only x is set; the label keeps its current y.
		scoreimg.setPosition(120, scoreimg.getY());
		toolbar.addActor(scoreimg); 
		scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 5, scoreimg.getX(), toolbar.getHeight()/2+10,80, Assets.Arnumber.getRegionHeight(), true);
		toolbar.addActor(scoreNumbComb);
		/*
		 * bestScore
		 */
		Actor bestscoreimg = new MyImage(Assets.Trbestscore);
		bestscoreimg.setPosition(260, bestscoreimg.getY());
		toolbar.addActor(bestscoreimg); 
		bestscoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 5, bestscoreimg.getX(), toolbar.getHeight()/2+10,80, Assets.Arnumber.getRegionHeight(), true);
		toolbar.addActor(bestscoreNumbComb);
		/*
		 * pause
		 */
		pause = new MyImageButton(Assets.Trpause, Assets.Trpause_on);
		// Right-aligned 20 pixels from the screen edge and centred vertically in the toolbar's
		// upper half.
		pause.setPosition(mScreenW-20-Assets.Trpause.getRegionWidth(), toolbar.getHeight()/2+(toolbar.getHeight()/2-pause.getHeight())/2);
		pause.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Log.i(TAG, "handle -fsf> this.pause");
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				gamePause();
			}
		});
		toolbar.addActor(pause);
		stage.addActor(toolbar);
		
		/*
		 * slide the level label and number in and out, then build the board
		 */
		levelMove = new MyImage(Assets.Trlevel);
		// The banner starts just off the left edge, slides in 1.5 s to just left of centre, waits
		// 0.5 s, then slides back out in 1.5 s.
		levelMove.setPosition(-levelMove.getWidth(), (mScreenH-levelMove.getHeight())/2);
		Tween tweenL1 = Tween.to(levelMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT).target(mScreenW/2-levelMove.getWidth()-10);
		Timeline.createSequence().push(tweenL1).push(Tween.to(levelMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT).delay(0.5f).target(-levelMove.getWidth())).start(tweenManager);
		// The number enters from the right edge to just right of centre and leaves the same way;
		// its sequence callback calls gameCreate, so the board is built only about 3.5 s after
		// create.
		levelNumMove = new MyNumberCombination(this.item.level, Assets.Arnumber, 2, mScreenW, mScreenH/2, 40, 20, false);
		Tween tween = Tween.to(levelNumMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT).target(mScreenW/2+levelNumMove.getWidth()+10);
		Timeline.createSequence().push(tween).push(Tween.to(levelNumMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT).delay(0.5f).target(mScreenW)).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
            	gameCreate();
            }
        }).start(tweenManager);
		
		stage.addActor(levelMove);
		stage.addActor(levelNumMove);
		
		
		// Order matters: this screen sees input first, then the board, then the stage, and a
		// processor that returns true stops the later ones. show installs it.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(board);
		multiplexer.addProcessor(stage);
		
	}
	public Stage getStage(){
		return stage;
	}
	@Override
	public void setScore(int score) {
		// The score lives in item.lastScore, which the game-over and complete screens receive.
		item.lastScore = score;
		scoreNumbComb.setNumber(item.lastScore);
	}
	
	@Override
	public int getScore() {
		return item.lastScore;
	}
	@Override
	public void addPercent(int per) {
		progressBarScore.addPercent(per);
		
	}
	public float getProgressBarX(){
		// Adds the toolbar offset to convert the timer bar's local position into stage
		// coordinates, the target for the flying time effects.
		return progressBarTimer.getX()+toolbar.getX();
	}
	public float getProgressBarY(){
		return progressBarTimer.getY()+toolbar.getY();
	}
	public float getProgressBarW(){
		return progressBarTimer.getWidth();
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		super.render(delta);
		
		stage.act(delta);
		stage.draw();
		
		batch.begin();
		// The tween manager is advanced with the frame time from Gdx.graphics rather than the
		// delta argument; the board and both bars then draw over the stage in the same batch.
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
		// The board is torn down after the stage and batch are released.
		board.destory();
		super.dispose();
	}
	public void timeoutTaskPre(){
		// A negative score ends the game: both bars stop, the status becomes OVER and the board
		// starts its teardown. A score of zero or more counts as completing the level.
		if(this.getScore()<0){
			progressBarTimer.stop();
			progressBarScore.stop();
			setGameStatus(GameStatus.OVER);
			board.destoryPre();
			return;
		}else{
			runGameCompleteTask();
		}
	}
	@Override
	public void timeoutTask() {
		this.board.destory();
		// Builds a new game-over screen each time, passing the item with the final score.
		game.setGameOverScreen(new GameOverScreen(game, this, false, this.item));
		game.setScreen(game.mGameOverScreen);
	}
	public void removeTimeImg(){
		Array<Actor>  actors = stage.getRoot().getChildren();
		// Removes only the first root child named "time", not necessarily the one whose tween just
		// ended.
		for(int i=0;i<actors.size;i++){
			if(actors.get(i).getName()!=null&&actors.get(i).getName().equals("time")){
				stage.getRoot().removeActor(actors.get(i));
				break;
			}
		}
	}
	@Override
	public void addTime(float x, float y, float addedTime) {
		// Two copies of the same image, one rotated 75 degrees, form a group that flies for 1.5 s
		// to the top centre of the timer bar.
		Group group = new Group();
		group.setPosition(x, y);
		group.setName("time");
		MyImage img1 = new MyImage(Assets.TrpTime[1]);
		MyImage img2 =new MyImage(Assets.TrpTime[1]);
		img2.setRotation(75);
		group.addActor(img1);
		group.addActor(img2);
		stage.addActor(group);
		Timeline.createParallel().beginParallel()
			.push(
					Tween.to(group, MoveTweenAccessor.POSITION_XY, 1.5f)
					.target(getProgressBarX()+getProgressBarW()/2, getProgressBarY())
			)
		.setUserData(addedTime).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				progressBarTimer.addTime((Float)source.getUserData());
				removeTimeImg();
			}
		}).start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}
	@Override
	public void addTimeStyle2(final float DelaTime) {
		
		Group group = new Group();
		// Starts near the screen centre and drifts 60 pixels left and 120 up over 1.5 s.
		group.setPosition((mScreenW-120f)/2, mScreenH/2-60);
		group.setName("time");
		MyImage img1 = new MyImage(Assets.Trstareffect[0]);
		group.addActor(img1);
		stage.addActor(group);
		final Group timeGroup = group;
		Timeline.createParallel().beginParallel()
			.push(
					Tween.to(group, MoveTweenAccessor.POSITION_XY, 1.5f)
					.target(timeGroup.getX()-60, timeGroup.getY()+120)
			)
			.setUserData(timeGroup).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				progressBarTimer.addTime(DelaTime);
				// Removes this exact group through the captured reference rather than by name.
				stage.getRoot().removeActor(timeGroup);
			}
		}).start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}
	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}
	@Override
	public GameStatus getGameStatus() {
		return gameStatus;
	}
	private void gameCreate(){
		setGameStatus(GameStatus.CREATE);
		// The timers start only once the board reports it is built.
		board.setCreateCallBack(new BoardElm.CreatedCallBackTask(){
			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();
	}
	private void gameStart(){
		setGameStatus(GameStatus.START);
		board.start();
		progressBarTimer.setStart(true);
		progressBarScore.setStart(true);
	}
	private void gamePause(){
		setGameStatus(GameStatus.PUASE);
		board.pause();
		// Each pause builds a new pause screen that shares this screen and its item.
		game.setPauseScreen(new PauseScreen(game, this, this.item));
		game.setScreen(game.mPauseScreen);
	}
	private void gameResume(){
		setGameStatus(GameStatus.START);
		board.resume();
	}
	@Override
	public void gameRetry(){
		// Rebuilds with the current item; the copy in create resets the score to 0 but keeps
		// level, best score, stars and time.
		this.create(this.game, this.item);
	}
	@Override
	public void gameStartNextLevel(){
		MyListItem tmp = game.mListSeletorScreen.getNextLevelItem();
		// Copies every field of the next level into the shared item before rebuilding, so later
		// screens see the new level.
		item.bLock = tmp.bLock;
		item.level = tmp.level;
		item.lastScore = tmp.lastScore;
		item.bestScore = tmp.bestScore;
		item.totalTime = tmp.totalTime;
		item.starCount = tmp.starCount;
		item.elementTypeNum = tmp.elementTypeNum;
		item.style = tmp.style;
		this.create(this.game, this.item);
	}
	public void saveGameLevelUp(){
		MyListItem newitem = game.mListSeletorScreen.getNextLevelItem();
		// Unlocks the next level in memory and saves only its lock flag; nothing happens when
		// there is no next level.
		if(newitem!=null){
			newitem.bLock = false;
			LevelItem lvitem = new LevelItem();
			lvitem.level = newitem.level;
			lvitem.lock = newitem.bLock;
			MyLevelPre.getIntanse().changeLevelItemSingle(lvitem, MyLevelPre.LOCK, lvitem.lock);
		}
	}
	public void showGameLevelUpAction(){
		Group group1 = new Group();
		// Centred horizontally over the board, a quarter of its height up.
		group1.setPosition(board.getX()+(board.getWidth()-Assets.Trlevel.getRegionWidth())/2, board.getY()+board.getHeight()/4);
		group1.setName("LevelUp");
		MyImage img1 = new MyImage(Assets.Trlevel);
		group1.addActor(img1);
		stage.addActor(group1);
		// Movement, a 3.5x scale and a fade run in parallel, each 1.5 s long; the callback then
		// removes a "time" group and the LevelUp group.
		Timeline.createParallel().beginParallel()
			.push(
					Tween.to(group1, MoveTweenAccessor.POSITION_XY, 1.5f)
					.target(group1.getX()-100, group1.getY()+100)
			)
			.setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				removeTimeImg();
				stage.getRoot().removeActor(stage.getRoot().findActor("LevelUp"));
			}
		})
		.push(
				Tween.to(group1, MoveTweenAccessor.SCALE,1.5f)
				.target(3.5f, 3.5f)
				)
		.push(
				Tween.to(group1, MoveTweenAccessor.FADE_OUT,1.5f)
				.target(0.5f)
				)
		.start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
		// Detaches the score bar listener so it no longer fires.
		progressBarScore.setTimeoutListener(null);
	}
	@Override
	public void runGameCompleteTask(){
		
		gameComplete();
	}
	public void gameComplete(){
		LevelItem levelItem = new LevelItem();
		levelItem.level = item.level;
		levelItem.totalTime = item.totalTime;
		levelItem.score = item.lastScore;
		// One star for finishing, plus one for beating the previous best: with best 500, a score
		// of 620 gives 2 stars and a new best of 620, while 400 gives 1 star and keeps 500.
		item.starCount = 1;
		
		item.starCount += (item.lastScore>item.bestScore?1:0);
		item.bestScore = item.bestScore>levelItem.score?item.bestScore:levelItem.score;
		levelItem.bestscore = item.bestScore;
		item.bLock = false;
		levelItem.lock = false;
		levelItem.starNum = item.starCount;
		// Saves level, time, score, best score, lock and stars before the bars stop and the board
		// is destroyed.
		MyLevelPre.getIntanse().changeLevelItem(levelItem);
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.COMPLETE);
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(game, this, true, this.item));
		game.setScreen(game.mGameCompleteScreen);
		AudioMng.getInstance().playAudio("sfx_pass.ogg", false);
	}
	@Override
	public void pause() {
		// A system pause goes through gamePause and so switches to the pause screen.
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
		// Always reports not loaded.
		return false;
	}
	@Override
	public void unload() {
		
	}

}
