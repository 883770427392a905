/*
 * Builds and runs the level-selection screen. The constructor reads each level's saved state into
 * a row item, puts the rows in a scrolling list and scrolls to near the furthest unlocked level.
 * show() adds the actors, installs input and slides each row in from alternating sides. Tapping an
 * unlocked row records it in clickedActor and calls showFadeOut; when the first row's slide-out
 * ends, loadClickedLevel hands that row to the loading screen in phase 1. getNextLevelItem later
 * moves clickedActor on to the following row.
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
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;
import com.game.ui.MyListView;

public class ListSeletorScreen extends BaseScreen {
	private static final String TAG = "ListSeletorScreen";
	private float ItemH = 110;
	private float ItemW = 0;
	private Actor clickedActor = null;
	private MyListItem[] items = null;
	private JewelsStarGame game;
	private Image bgImg;

	private ScrollPane scroll;
	private float listX = 20, listY = 85;

	private InputMultiplexer multiplexer;

	private MyImage shardertop;
	private MyImage sharderbt;
	private MyImage leveltitle;

	public ListSeletorScreen(final JewelsStarGame game) {

		this.game = game;
		bgImg = new Image(Assets.Trlevelbg);

		leveltitle = new MyImage(Assets.Trleveltitle);
		leveltitle.setPosition(
				(mScreenW - Assets.Trleveltitle.getRegionWidth()) / 2,
				mScreenH - Assets.Trleveltitle.getRegionHeight() - 40);

		// The list is centred on the width of the lock background region, and ItemW is what
		// remains after equal margins, e.g. screen 480 and region 440 give listX 20 and ItemW 440.
		listX = (mScreenW - Assets.lockbgTr[0].getRegionWidth()) / 2;
		ItemW = mScreenW - 2 * listX;

		items = new MyListItem[Constants.listSize];
		int maxlevel = 0;
		Log.i(TAG, "A");
		for (int i = 0; i < items.length; i++) {
			Log.i(TAG, "B");
			LevelItem item = MyLevelPre.getIntanse().getLevelItem(i);
			// The second-to-last argument splits rows into quarters: i / (listSize/4) is 0 for the
			// first quarter and rises by one per quarter, matching the value getElementTypeNum
			// returns.
			items[i] = new MyListItem(item.lock, i, i + item.score,
					item.bestscore, item.starNum, listX, ItemW, ItemH, i
							/ (Constants.listSize / 4), getElementTypeNum(i));

			// Because the loop runs upward, maxlevel ends as the highest unlocked index.
			if (item.lock == false)
				maxlevel = i;

			// Rows below 260 share totalTime 2750; from row 260 it grows by 10 per row, e.g. row
			// 300 gets 3150.
			if (i >= 260)
				items[i].totalTime = 10 * i + 150;
			else
				items[i].totalTime = 10 * 260 + 150;
		}
		TextureRegionDrawable mselect = new TextureRegionDrawable(new TextureRegion(Assets.Trmainbg));
		Color coloclear = new Color();
		// No font is given, both font colours are the all-zero Color, and the selection drawable
		// comes from the main background texture.
		List.ListStyle style = new List.ListStyle(null, coloclear, coloclear, mselect);

		final MyListView actor = new MyListView(items, style, ItemH + 20);
		actor.setPosition(listX, listY);
		actor.setSize(mScreenW - ItemW * 2, mScreenH - listY - 140);

		actor.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				clickedActor = actor.getSelection();
				Log.i(TAG, "getSelectedIndex() = " + actor.getSelectedIndex());

				// A locked row only plays the sound and updates clickedActor; the fade-out and
				// level load run only for unlocked rows.
				if (false == ((MyListItem) clickedActor).getLock())
					showFadeOut();
			}
		});

		ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
		scroll = new ScrollPane(actor, scrollStyle);
		scroll.setPosition(listX, listY);
		scroll.setSize(mScreenW, actor.getHeight());
		scroll.setFlickScroll(true);
		scroll.validate();
		scroll.setSmoothScrolling(false);

		// An index below 3 becomes 0 and is clamped to 1, which the next step sends back to 0, so
		// the list opens at the top. Larger indices get an offset that grows with position, e.g. 4
		// becomes 3, 100 becomes 101 and 210 becomes 214; that value divided by listSize is the
		// scroll percent.
		maxlevel = MathUtils.clamp(maxlevel < 3 ? 0 : maxlevel, 1,
				Constants.listSize);

		if (maxlevel < 3)
			maxlevel = 0;
		else if (maxlevel < 6)
			maxlevel -= 1;
		else if (maxlevel < 50)
			maxlevel -= 1;
		else if (maxlevel < 80)
			maxlevel += 0;
		else if (maxlevel < 120)
			maxlevel += 1;
		else if (maxlevel < 150)
			maxlevel += 2;
		else if (maxlevel < 200)
			maxlevel += 3;
		else
			maxlevel += 4;

		scroll.setScrollPercentY(maxlevel * 1.0f / Constants.listSize);
		shardertop = new MyImage(Assets.Trtop);
		shardertop.setPosition(0, mScreenH
				- Assets.Trtop.getRegionHeight());
		// The top and bottom overlays are drawn above the list but ignore touches, so taps reach
		// the scroll pane beneath.
		shardertop.setTouchable(Touchable.disabled);
		sharderbt = new MyImage(Assets.Trbuttom);
		sharderbt.setPosition(0, 0);
		sharderbt.setTouchable(Touchable.disabled);

		multiplexer = new InputMultiplexer();
	}

	/**
	 * Maps a level index to 4, 5, 6 or 7 by the quarter of listSize it falls in, e.g. with a list
	 * of 400, id 250 lies in the third quarter and gets 6; only a negative id reaches 0.
	 */
	public static int getElementTypeNum(int id) {
		int ret = 0;
		if (id >= (Constants.listSize / 4) * 3) {
			ret = 7;
		} else if (id >= (Constants.listSize / 4) * 2) {
			ret = 6;
		} else if (id >= (Constants.listSize / 4) * 1) {
			ret = 5;
		} else if (id >= (Constants.listSize / 4) * 0) {
			ret = 4;
		} else
			ret = 0;
		return ret;
	}

	@Override
	public void render(float delta) {
		try {
			super.render(delta);
			stage.act();
			stage.draw();
		} catch (Exception e) {
		}

		// Tweens advance by the frame time from Gdx.graphics rather than the delta argument, and
		// still advance when the stage throws, because the catch above swallows those exceptions.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	public void loadClickedLevel() {
		// Stops any slide tweens still running before the screen changes. The loading screen is
		// reused if present, otherwise created; phase 1 makes it build a game screen from the
		// MyListItem given as user parameter.
		tweenManager.killAll();
		game.clearScreenListData();
		if (game.mLoadingScreen == null) {
			game.mLoadingScreen = new LoadingScreen(game);
		}
		game.mLoadingScreen.setPhase(1);
		game.mLoadingScreen.setUserParam(clickedActor);
		game.setScreen(game.mLoadingScreen);
		Log.i(TAG, "(MyListItem)(this.clickedActor).index = "
				+ ((MyListItem) clickedActor).level);
	}

	public void showFadeOut() {
		// Only the first row's tween carries the callback; every row uses the same 0.5 s duration,
		// so the load starts as the rows finish sliding off, even rows to the left and odd rows
		// past the right edge.
		Timeline.createParallel()
				.push(Tween.to(items[0], MoveTweenAccessor.POSITION_X, 0.5f)
						.target(-(items[0].getWidth())))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						loadClickedLevel();
					}
				}).start(tweenManager);

		for (int i = 1; i < items.length; i++) {
			Timeline.createParallel()
					.push(Tween.to(items[i], MoveTweenAccessor.POSITION_X, 0.5f)
							.target(i % 2 == 0 ? -(items[i].getWidth())
									: mScreenW)).start(tweenManager);
		}
	}

	@Override
	public void show() {
		stage.clear();
		stage.addActor(bgImg);
		stage.addActor(scroll);
		stage.addActor(shardertop);
		stage.addActor(sharderbt);
		stage.addActor(leveltitle);
		multiplexer.clear();
		// Input goes to the stage first, then to this screen.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		super.show();

		// Each row is placed off screen on its side, even rows left and odd rows right, and
		// tweened back to x 0 with Circ.OUT easing over 0.5 s.
		for (int i = 0; i < items.length; i++) {
			Timeline.createParallel()
					.push(Tween.to(items[i], MoveTweenAccessor.POSITION_X, 0.5f).target(0).ease(Circ.OUT))
					.start(tweenManager);
			items[i].setX(i % 2 == 0 ? -(items[i].getWidth()) : mScreenW);
		}
	}

	/**
	 * Returns the row after clickedActor and makes it the new clickedActor; if clickedActor is the
	 * last row or matches no row, returns the first row and leaves clickedActor unchanged.
	 */
	public MyListItem getNextLevelItem() {

		for (int i = 0; i < items.length - 1; i++) {
			if (clickedActor == items[i]) {
				clickedActor = items[i + 1];
				return items[i + 1];
			}
		}

		return items[0];
	}

	@Override
	public void hide() {
		super.hide();
		// Releases the back-key capture turned on in show().
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void dispose() {

		super.dispose();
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
