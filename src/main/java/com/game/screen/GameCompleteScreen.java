/*
 * Builds the level-won panel: a themed background, a full-screen shadow, and a group holding the
 * win backdrop, best and last score counters, three empty star slots with earned stars flying onto
 * them, and a row of buttons below. The constructor lays everything out and schedules the scene2d
 * actions and the tweens on the shared tween manager. show() puts the three layers on the stage
 * and routes input through a multiplexer of the stage, then this screen. render() advances both
 * animation systems each frame. The buttons stay untouchable until the next button's intro ends;
 * then retry or next return to the level screen, and menu goes to the loading screen.
 */
package com.game.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyTopLevelCombo;

import java.util.ArrayList;
import java.util.List;

public class GameCompleteScreen extends BaseScreen {
	public JewelsStarGame game;
	private boolean bFinish;

	private InputMultiplexer multiplexer;

	private MyListItem item;
	
	private MyImageButton retry;
	public MyImageButton menu;
		public MyImageButton resume;
		public MyImageButton next;
		
		private MyNumberCombination bestScoreNumCom;
		
		private MyNumberCombination lastScoreNumCom;

	public GameCompleteScreen(final JewelsStarGame game, BaseScreen baseScreen, boolean bFinish, MyListItem item) {
		// Shared count of result screens; the ad hooks here and in show() fire only when it is a
		// multiple of 3, e.g. on the 3rd, 6th or 9th screen built.
		Constants.showAD++;
		showAD = false;
		this.game = game;
		this.bFinish = bFinish;//游戏是否完成了所有关卡
		this.item = item;
		this.baseScreen = baseScreen;
		// item.style indexes the themed backgrounds, so it must lie within Assets.Trbg.
		imgbg = new MyImage(Assets.Trbg[item.style]);
		
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);
		
		group = new Group();
		// The group's height adds half a star's height, so stars centred on the backdrop's top
		// edge still fall inside it.
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight() + Assets.Trstareffect[0].getRegionHeight() / 2);
		// Centres the backdrop on screen, raised by 30; e.g. a 480x800 screen and a 400x300
		// backdrop give x = 40, y = 250 + 30 = 280.
		group.setPosition((mScreenW - Assets.TrwinBg.getRegionWidth()) / 2, (mScreenH - Assets.TrwinBg.getRegionHeight()) / 2 + 30);
		MyImage winBg = new MyImage(Assets.TrwinBg);
		group.addActor(winBg);
		
		MyImage bestTxtImg = new MyImage(Assets.TrWinBestScore);
		bestTxtImg.setPosition(mScreenW / 2 - bestTxtImg.getWidth(), Assets.TrwinBg.getRegionHeight() / 2 + 40);
		group.addActor(bestTxtImg);
		
				// The best score uses its own digit strip in an 80x20 box at the label's height;
				// unlike the last score counter, its final argument is false.
				bestScoreNumCom = new MyNumberCombination(item.bestScore, Assets.scoreTr[2], 8, 
						mScreenW / 2 + 10, 
						bestTxtImg.getY(), 80, 20, false);
				group.addActor(bestScoreNumCom);
		
		MyImage scoreFrame = new MyImage(Assets.TrScoreframe);
		scoreFrame.setPosition((mScreenW - scoreFrame.getWidth()) / 2, bestTxtImg.getY() - 20 - scoreFrame.getHeight());
		group.addActor(scoreFrame);
		
				// Centres a 160-wide box across the frame and the digit height down it; e.g. a
				// frame at x = 100 with width 200 gives x = 120.
				lastScoreNumCom = new MyNumberCombination(item.lastScore, Assets.Arretnumber, 8, 
						scoreFrame.getX() + (scoreFrame.getWidth() - 160) / 2, 
						scoreFrame.getY() + (scoreFrame.getHeight() - Assets.Arretnumber.getRegionHeight()) / 2,
						160, Assets.Arretnumber.getRegionHeight(), true);
				lastScoreNumCom.setCountMusic("sfx_count.ogg");

		group.addActor(lastScoreNumCom);
		
		// Three empty slots start at centre x = 120 and are spaced by slot width plus 30; e.g. a
		// 60-wide slot gives centres 120, 210 and 300, all on the backdrop's top edge.
		for (int i = 0; i < 3; i++) {
			MyImage star = new MyImage(Assets.Trnostareffect);
			star.setCenterPosition(120 + (Assets.Trnostareffect.getRegionWidth() + 30) * i, winBg.getHeight());
			noStarArray.add(star);
			group.addActor(star);
		}
		
		// starCount must not exceed 3, because the tween loop below reads noStarArray at the
		// same index.
		for (int i = 0; i < item.starCount; i++) {
			MyImage star = new MyImage(Assets.Trstareffect[0]);
			star.setCenterPosition(120 + (Assets.Trnostareffect.getRegionWidth() + 30) * i, winBg.getHeight());
			starArray.add(star);
			group.addActor(star);
		}
		
		// The button row starts 160 below the group and later slides up to -100.
		menuGroup = new Group();
		menuGroup.setSize(group.getWidth(), 160);
		menuGroup.setPosition(0, -160);
		
		retry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);
		// Retry sits in the middle of the row, with menu to its left and next to its right, 10
		// apart.
		retry.setPosition((menuGroup.getWidth() - retry.getWidth()) / 2, 120);
		ClickListener retryClkListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The level screen is reset before it becomes current again.
				baseScreen.gameRetry();
				game.setScreen(baseScreen);
			}
		};
		
		retry.setOrigin(Assets.Trretry.getRegionWidth() / 2, Assets.Trretry.getRegionHeight() / 2);
		// After 1.5 s, a squash-and-stretch: scale to 1 over 0.3 s, then 1.15x0.85, 0.85x1.15 and
		// back to 1 at 0.1 s each, ending at 2.1 s.
		retry.addAction(
				sequence(delay(1.5f),
						scaleTo(1f, 1f, 0.3f), 
						scaleTo(1.15f, 0.85f, 0.1f), 
						scaleTo(0.85f, 1.15f, 0.1f), 
						scaleTo(1f, 1f, 0.1f)));
		retry.addListener(retryClkListener);
		menuGroup.addActor(retry);
		
		menu = new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
		menu.setPosition(retry.getX() - menu.getWidth() - 10, 120);
		menu.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Clears the game's screen list data and reuses, or creates once, the shared
				// loading screen, restarted at phase 0.
				game.clearScreenListData();
				if (game.mLoadingScreen == null) {
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);

			}
		});
		
		menu.setOrigin(Assets.Trmenu.getRegionWidth() / 2, Assets.Trmenu.getRegionHeight() / 2);
		menu.addAction(
				sequence(delay(1.5f), 
						scaleTo(1f, 1f, 0.3f), 
						scaleTo(1.15f, 0.85f, 0.1f), 
						scaleTo(0.85f, 1.15f, 0.1f), 
						scaleTo(1f, 1f, 0.1f)));
		menuGroup.addActor(menu);
		
		
		
		// The resume button is created but never added to the menu group.
		resume = new MyImageButton(Assets.Trresume, Assets.TrresumeClk);

		// Takes the same slot as next, with the menu button's size.
		resume.setPosition(retry.getX() + retry.getWidth() + 10, 120);
		resume.setSize(menu.getWidth(), menu.getHeight());
		ClickListener resumeClkListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.setScreen(game.mMainMenuScreen);
			}
		};
		
		resume.addListener(resumeClkListener);

		next = new MyImageButton(Assets.Trnext, Assets.TrnextClk);
		next.setPosition(retry.getX() + retry.getWidth() + 10, 120);
		ClickListener nextClkListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				baseScreen.gameStartNextLevel();
				game.setScreen(baseScreen);
			}
		};
		
		next.setOrigin(Assets.Trnext.getRegionWidth() / 2, Assets.Trnext.getRegionHeight() / 2);
		next.addListener(nextClkListener);
		// Same 2.1 s bounce as the other buttons; its run step then enables all four buttons, and
		// after that an endless pulse (to 1.07 over 1 s and back) keeps drawing the eye to next.
		next.addAction(
				sequence(
						sequence(delay(1.5f), 
								
				
						scaleTo(1f, 1f, 0.3f), scaleTo(1.15f, 0.85f, 0.1f), scaleTo(0.85f, 1.15f, 0.1f), scaleTo(1f, 1f, 0.1f),
						
						
								run(new Runnable() {
							@Override
							public void run() {
								menu.setTouchable(Touchable.enabled);
								retry.setTouchable(Touchable.enabled);
								resume.setTouchable(Touchable.enabled);
								next.setTouchable(Touchable.enabled);
								// Second ad hook, run on the Android UI thread, which logs a
								// warning.
								if (Constants.showAD % 3 == 0) {
									game.activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Log.w("yyyy", "SDK.showGameAd1");
										}
									});
								}
								
							}
						})),
						forever(sequence(
				scaleTo(1.07f, 1.07f, 1.0f),
				scaleTo(1f, 1f, 1.0f)))
				));
		menuGroup.addActor(next);
		
		group.addActor(menuGroup);
		
		// Disabled until the next button's run step, so taps made during the star and score
		// animations are ignored.
		menu.setTouchable(Touchable.disabled);
		retry.setTouchable(Touchable.disabled);
		resume.setTouchable(Touchable.disabled);
		next.setTouchable(Touchable.disabled);

		// Tapping the top-level display calls pushAccomplishments and then opens leaderboard 0,
		// both on the Android UI thread.
		MyTopLevelCombo topLevel = new MyTopLevelCombo(JewelsStarActivity.getInstance().getTopLevel());
		
		topLevel.setPosition((mScreenW - topLevel.getWidth()) / 2 - 15, 0);
		topLevel.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
						((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested(0);
					}
				});

			}
			
		});
		menuGroup.addActor(topLevel);
		

		
		
		multiplexer = new InputMultiplexer();
		
		
		// Adds this run's last score to the stored total each time the screen is constructed.
		MyLevelPre.getIntanse().addAllScore(item.lastScore);

		for (int i = 0; i < starArray.size(); i++) {
			
			// A centred origin makes the spin and the scale pivot on the star's middle.
			starArray.get(i).setOrigin(Assets.Trstareffect[0].getRegionWidth() / 2, Assets.Trstareffect[0].getRegionHeight() / 2);
			
			// Fly each earned star onto its empty slot while spinning, staggered per star.
			Timeline.createParallel()
			.beginParallel()
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.POSITION_XY, 0.5f)
				.target(noStarArray.get(i).getX() - 10, noStarArray.get(i).getY() - 10)
				.delay(0.5f * i))
				.setCallback(new TweenCallback(){

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						AudioMng.getInstance().playAudio("sfx_blitz.ogg", false);
					}
					
				})
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.ROTATION, 0.5f)
				.target(360)
				.delay(0.5f * i))
			.start(tweenManager);
			
			
			// Scales to 4 and back to 1 at 0.5 s each; each tween has its own 0.5*i delay, so star
			// i is back to size at i + 1 s, e.g. 3 s for i = 2.
			Timeline.createSequence()
			.beginSequence()
				.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(4, 4).delay(0.5f * i))
				.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(1, 1).delay(0.5f * i))
			.start(tweenManager);
			
			// A tween reads its start values when its delay ends, so each star flies in from this
			// off-screen point at twice the screen width.
			starArray.get(i).setPosition(mScreenW * 2, 0);
		}
		
		// After 4.5 s the button row slides from -160 up to -100 over 0.5 s.
		Timeline.createSequence()
        .beginSequence()
                .push(Tween.to(menuGroup, MoveTweenAccessor.POSITION_Y, 0.5f).target(-100).delay(4.5f))
                .start(tweenManager);
		
		menuGroup.setY(-160);
	}
	
	@Override
	public boolean keyUp(int keycode) {
		// Returning false leaves key releases unconsumed.
		return false;
	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {
		
	}

	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
	}
	
	/**
	 * Actors are added in drawing order: background, then shadow, then the panel.
	 */
	public void show() {
		stage.clear();
		
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		
		super.show();
		
		
		// Clearing first keeps repeated show() calls from stacking processors; the stage comes
		// first so its buttons see touches before this screen does.
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		
		Gdx.input.setInputProcessor(multiplexer);
		// The Android back key is caught so it arrives as a key event instead of being handled by
		// the system.
		Gdx.input.setCatchBackKey(true);
		
		
		
		AudioMng.getInstance().playAudio("soundWin.ogg", false);
		
		// First ad hook, checked each time the screen is shown.
		if (Constants.showAD%3 == 0) {
			game.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.w("yyyy", "SDK.showGameAd0");
				}
			});
		}
		
		//显示插屏广告
		JewelsStarGame.controlInterstitialAd.showInterstital();

	}

	public void render(float delta) {
		// Scene2d actions advance by the given delta, while the tweens use Gdx.graphics' frame
		// time; tween changes made after the draw appear on the next frame.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(delta);
		stage.act(delta);
		stage.draw();
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}
	public void dispose() {
		super.dispose();
	}

	private MyImage imgbg;
	private MyImage shadow;
	
	public BaseScreen baseScreen;
	private Group group;
	private Group menuGroup;
	/**
	 * Earned stars and empty slots are matched by index.
	 */
	private List<MyImage> starArray = new ArrayList<MyImage>();
	private List<MyImage> noStarArray = new ArrayList<MyImage>();
	private Boolean showAD;
}
