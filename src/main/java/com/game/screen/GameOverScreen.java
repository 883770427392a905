/*
 * Builds the level-failed panel: a themed background, a shadow, and a group with the fail
 * backdrop, a row of more, menu and retry buttons, and a top-level display. The constructor lays
 * these out and schedules the button bounces. show() fills the stage, passes input through a
 * multiplexer holding only the stage, and drops the panel in from above with a bouncing tween.
 * render() advances the scene2d actions and the tween manager. The buttons stay untouchable until
 * retry's intro ends.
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
import aurelienribon.tweenengine.equations.Bounce;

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
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyTopLevelCombo;

public class GameOverScreen extends BaseScreen {
	private JewelsStarGame game;
	private boolean bFinish;

	private MyListItem item;


	private InputMultiplexer multiplexer;

	public GameOverScreen(JewelsStarGame game, BaseScreen baseScreen, boolean bFinish, MyListItem item) {
		// Same shared result-screen count as the win screen; the ad hooks fire when it is a
		// multiple of 3.
		Constants.showAD++;
		this.game = game;
		this.bFinish = bFinish;
		this.item = item;
		this.baseScreen = baseScreen;
		imgbg = new MyImage(Assets.Trbg[item.style]);
		
		// shadow comes from a field initialiser, which runs before this constructor body, so it is
		// already set here.
		shadow.setSize(mScreenW, mScreenH);
		
		group = new Group();
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight() + Assets.Trstareffect[0].getRegionHeight() / 2);
		// Centred on screen with no offset; the layout uses the win backdrop's size.
		group.setPosition((mScreenW - Assets.TrwinBg.getRegionWidth()) / 2, (mScreenH - Assets.TrwinBg.getRegionHeight()) / 2);
		MyImage failBg = new MyImage(Assets.TrfailBg);
		group.addActor(failBg);
		
		menuGroup = new Group();
		// A 20-high row placed 20 up inside the panel.
		menuGroup.setSize(group.getWidth(), 20);
		menuGroup.setPosition(0, 20);
		
		more = new MyImageButton(Assets.TrmbtnMore, Assets.TrmbtnMore2);
		// More sits in the middle, with menu to its left and retry to its right, 10 apart.
		more.setPosition((menuGroup.getWidth() - more.getWidth()) / 2, 0);
		// Its UI thread runnable does nothing.
		ClickListener moreClkListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		};
		
		more.setOrigin(Assets.TrmbtnMore.getRegionWidth() / 2, Assets.TrmbtnMore.getRegionHeight() / 2);
		// After 0.1 s, the same squash-and-stretch as the win screen, ending at 0.7 s.
		more.addAction(sequence(delay(0.1f),
				scaleTo(1f, 1f, 0.3f), 
				scaleTo(1.15f, 0.85f, 0.1f), 
				scaleTo(0.85f, 1.15f, 0.1f), 
				scaleTo(1f, 1f, 0.1f)));
		more.addListener(moreClkListener);
		menuGroup.addActor(more);
		
		menu = new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
		menu.setPosition(more.getX() - menu.getWidth() - 10, 0);
		menu.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.clearScreenListData();
				if (game.mLoadingScreen == null) {
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);

			}
		});
		
		menu.setOrigin(Assets.Trmenu.getRegionWidth() / 2, Assets.Trmenu.getRegionHeight() / 2);
		menu.addAction(sequence(delay(0.1f),
				scaleTo(1f, 1f, 0.3f), 
				scaleTo(1.15f, 0.85f, 0.1f), 
				scaleTo(0.85f, 1.15f, 0.1f), 
				scaleTo(1f, 1f, 0.1f)));
		menuGroup.addActor(menu);
		
		
		
		retry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);

		retry.setPosition(more.getX() + more.getWidth() + 10, 0);
		// Retry takes the menu button's size.
		retry.setSize(menu.getWidth(), menu.getHeight());
		ClickListener retryClkListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				
					baseScreen.gameRetry();
					game.setScreen(baseScreen);
			}
		};
		
		retry.setOrigin(Assets.Trretry.getRegionWidth() / 2, Assets.Trretry.getRegionHeight() / 2);
		// After 0.5 s the bounce plays, ending at 1.1 s; its run step enables the three buttons,
		// and then an endless pulse (to 1.07 over 1 s and back) follows.
		retry.addAction(sequence(sequence(delay(0.5f),
				
						scaleTo(1f, 1f, 0.3f), 
						scaleTo(1.15f, 0.85f, 0.1f), 
						scaleTo(0.85f, 1.15f, 0.1f), 
						scaleTo(1f, 1f, 0.1f),
						
						run(new Runnable(){

			@Override
			public void run() {
				menu.setTouchable(Touchable.enabled);
				retry.setTouchable(Touchable.enabled);
				more.setTouchable(Touchable.enabled);
				// Ad hook on the Android UI thread, which logs a warning.
				if (Constants.showAD%3 == 0) {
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
				scaleTo(1f, 1f, 1.0f)))));
		retry.addListener(retryClkListener);
		menuGroup.addActor(retry);

		// Disabled until retry's run step.
		menu.setTouchable(Touchable.disabled);
		retry.setTouchable(Touchable.disabled);
		more.setTouchable(Touchable.disabled);
		
		
		MyTopLevelCombo topLevel = new MyTopLevelCombo(JewelsStarActivity.getInstance().getTopLevel());
		
		// Placed 150 below the row, under the backdrop.
		topLevel.setPosition((mScreenW - topLevel.getWidth()) / 2 - 15, -150);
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
		
		group.addActor(menuGroup);
		
		// Only the stage is registered, so this screen's own key handlers are not in the input
		// chain.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
	}
	
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
	}
	
	public void show() {
		stage.clear();
		
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		
		super.show();
		
		Gdx.input.setInputProcessor(multiplexer);
		
		// Drop the panel in from the top of the screen with a bounce.
		Timeline
        .createSequence()
        .beginSequence()
                .push(Tween.to(group, MoveTweenAccessor.POSITION_Y, 0.5f)
                        .ease(Bounce.OUT)
                        .target(group.getY()))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Ad hook that fires when the drop finishes.
						if (Constants.showAD%3 == 0) {
							game.activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.w("yyyy", "SDK.showGameAd0");
								}
							});
						}

					}
				})
                .start(tweenManager);
		// The target was captured from the centred y before this move, so the panel falls from the
		// top edge (mScreenH) back to its centred spot.
		group.setY(mScreenH);

		// The lose sound starts with the drop, not after it.
		AudioMng.getInstance().playAudio("soundLose.ogg", false);
		
		//显示插屏广告
		JewelsStarGame.controlInterstitialAd.showInterstital();
	}

	/**
	 * Same frame order as the win screen: clear, base render, then actions, draw and tweens.
	 */
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(delta);
		stage.act(delta);
		stage.draw();
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}
	public void dispose() {
		super.dispose();
	}

	MyImage imgbg;
	/**
	 * Built at field initialisation so the constructor can size it straight away.
	 */
	MyImage shadow = new MyImage(Assets.Trshadow);
	private BaseScreen baseScreen;
	private Group group;
	private Group menuGroup;
	private MyImageButton more;
	private MyImageButton menu;
	private MyImageButton retry;
	@Override
	public boolean keyUp(int keycode) {
		// Key releases are left unconsumed.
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
}
