/*
 * Builds the main menu: a background, a Play button, a More button and a one-row table holding a
 * sound toggle, a leaderboard button and a rate button. Play clears the static normal-mode flag
 * and switches the game, on the render thread, to a newly built level selector; the other buttons
 * run Android actions on the activity's UI thread. Play, Rate and More shrink to 85% while pressed
 * and return to full size on release. show() re-adds the actors, installs the multiplexer built in
 * the constructor and asks the ad handler to show an ad.
 */
package com.game.screen;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyCheckBoxImg;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;

import java.util.ArrayList;

public class MainMenuScreen extends BaseScreen {
	private static final String TAG = "MainMenuScreen";
	private JewelsStarGame game;
	/**
	 * Static, so the flag is shared by every instance and kept across menu rebuilds.
	 */
	private static boolean bNormalMode = true;
	private MyImage menuBg;
	private MyImage btnPlay;
	private MyImage btnRate;
	private MyImage btnMore;
	private MyImageButton btnPaihang;
	public MyCheckBoxImg btnSound;
	private Table tableCtr;
	private InputMultiplexer multiplexer;
	private Actor clickedActor = null;

	public MainMenuScreen(final JewelsStarGame game) {
		this.game = game;
		MyLevelPre.getIntanse();
		btnPlay = new MyImage(Assets.Trbtnplay);
		btnPlay.setPosition(
				mScreenW - Assets.Trbtnplay.getRegionWidth() - 40,
				mScreenH / 2 - 100);
		btnPlay.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Screen building and switching are posted to the next frame on the render thread
				// rather than run inside the libGDX input callback.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						setNormalGameMode(false);
						// A new level selector is built on each tap, so its rows reflect the
						// current saved level state.
						game.setListSeletorScreen(new ListSeletorScreen(game));
						game.setScreen(game.mListSeletorScreen);
					}
				});
			}

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.getTarget().setScale(0.85f);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				event.getTarget().setScale(1f);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// The origin is set to the button's centre so the press scaling shrinks it about its
		// middle.
		btnPlay.setOrigin(Assets.Trbtnplay.getRegionWidth() / 2,
				Assets.Trbtnplay.getRegionHeight() / 2);

		btnRate = new MyImage(Assets.Trrate);
		btnRate.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				JewelsStarGame.getGameInstance().activity
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// The market URI carries this app's own package name, so the store
								// opens this app's page.
								Intent browserIntent = new Intent();
								browserIntent.setAction(Intent.ACTION_VIEW);
								browserIntent
										.setData(Uri
												.parse("market://details?id="
														+ JewelsStarGame
																.getGameInstance().activity
																.getPackageName()));
								JewelsStarGame.getGameInstance().activity
										.startActivity(browserIntent);

							}
						});
			}

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.getTarget().setScale(0.85f);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				event.getTarget().setScale(1f);
				// Draws a frame straight away after the scale is restored.
				render(0);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		btnMore = new MyImage(Assets.Trbtnmore);
		btnMore.setPosition(mScreenW - Assets.Trbtnmore.getRegionWidth()
				- 40, mScreenH / 2 - 140 + 50 - 100);
		btnMore.setOrigin(btnMore.getWidth() / 2, btnMore.getHeight() / 2);
		btnMore.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				JewelsStarGame.getGameInstance().activity
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								JewelsStarGame.controlInterstitialAd
										.openDeveloper("Sample Studio");
							}
						});

			}

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.getTarget().setScale(0.85f);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				event.getTarget().setScale(1);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		btnPaihang = new MyImageButton(new TextureRegionDrawable(
				Assets.Trpaihang), new TextureRegionDrawable(
				Assets.Trpaihang));
		btnPaihang.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				JewelsStarGame.getGameInstance().activity
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The activity is cast to JewelsStarActivity, which must hold for
								// the two calls below; the store page opens first, then
								// accomplishments are pushed and leaderboard 0 is shown.
								JewelsStarGame.controlInterstitialAd
										.openStore("com.example.fruitsgummy");
								((JewelsStarActivity) JewelsStarGame
										.getGameInstance().activity)
										.pushAccomplishments();
								((JewelsStarActivity) JewelsStarGame
										.getGameInstance().activity)
										.onShowLeaderboardsRequested(0);
							}
						});

			}
		});

		btnSound = new MyCheckBoxImg(Assets.Trmusicoff,
				Assets.Trmusicon, AudioMng.getInstance().getbMusic());
		tableCtr = new Table();
		tableCtr.setPosition(
				btnMore.getX() - 20,
				mScreenW
						- Assets.Trbtnmore.getRegionWidth()
						- 40
						- 140
						+ 70 - 100);
		tableCtr.setSize(220, 60);
		// One row in the order sound, leaderboard, rate, with 20 units of padding between the
		// buttons.
		tableCtr.row().fillX();
		tableCtr.add(btnSound).padRight(20).padTop(5);
		tableCtr.add(btnPaihang).center();
		tableCtr.add(btnRate).padLeft(20).padTop(5);

		menuBg = new MyImage(Assets.Trmainbg);

		multiplexer = new InputMultiplexer();
		// The stage handles input first; show() installs this same multiplexer without rebuilding
		// it.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
	}

	@Override
	public void render(float delta) {
		// Only the colour buffer is cleared; tweens advance only when the stage exists.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (stage != null) {
			stage.act();
			stage.draw();

			tweenManager.update(Gdx.graphics.getDeltaTime());
		}
	}

	public void cleanMoveTo() {
		btnPlay.clearActions();
	}

	@Override
	public void show() {
		stage.clear();
		stage.addActor(menuBg);
		stage.addActor(btnPlay);
		stage.addActor(btnMore);
		stage.addActor(tableCtr);
		super.show();
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);

		JewelsStarGame.adHandler.showAd(true);
	}

	public static void setNormalGameMode(boolean b) {
		bNormalMode = b;
	}

	public static boolean getNormalGameMode() {
		return bNormalMode;
	}

	/**
	 * Returns 0.2 s per step between the widget's and clickedActor's positions in the list Play,
	 * More, Rate, table. A widget not in the list counts as position 0, and clickedActor defaults
	 * to 3, e.g. More with no clicked actor gives |1 - 3| * 0.2 = 0.4 s.
	 */
	public float getFadaoutTime(Actor widget) {
		int id = 0;
		int id1 = 3;
		ArrayList<Actor> list = new ArrayList<Actor>();

		list.add(btnPlay);
		list.add(btnMore);
		list.add(btnRate);
		list.add(tableCtr);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == widget) {
				id = i;
			}

			if (list.get(i) == clickedActor) {
				id1 = i;
			}
		}
		return Math.abs(id - id1) * 0.2f;
	}

	@Override
	public boolean keyUp(int keycode) {
		// The back key acts on release; the event is still reported as unhandled.
		if (keycode == Keys.BACK)
			back();
		return false;
	}

	@Override
	public boolean back() {
		// Posts an empty task to the Android UI thread and reports the back action as handled, so
		// the menu stays open.
		JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
		return true;
	}

	@Override
	public void dispose() {

	}

	@Override
	public BaseScreen getInstance() {
		return this;
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {

	}

}
