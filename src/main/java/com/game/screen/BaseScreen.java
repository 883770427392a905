/*
 * Acts as a screen, an input processor and a click listener at once, so one object can receive
 * frame calls, raw key and touch events and scene2d clicks. The first screen constructed creates
 * the static stage and later ones reuse it, while the Actor tween accessor is registered once,
 * when the class loads. Each frame clears to opaque black, a resize updates the shared viewport,
 * and dispose kills only this screen's tweens. Raw input handlers report nothing consumed except
 * the BACK key, which is passed to the running game.
 */
package com.game.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.game.data.Constants;
import com.game.data.GameStatus;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyListItem;

/**
 * The base of every screen. All screens share one stage on a 480x800 world; each screen has its
 * own tween manager. The game-side methods do nothing here and are overridden by the game screens.
 */
public abstract class BaseScreen extends ClickListener implements Screen, InputProcessor {

	/**
	 * Public and static so other classes and the tests read the live stage; it is null until the
	 * first screen is constructed.
	 */
	public static Stage stage;
	public static int mScreenW = Constants.SCREEN_W, mScreenH = Constants.SCREEN_H;
	protected TweenManager tweenManager;

	static {
		// Registered at class load so any Tween on an Actor started by a subclass finds its
		// accessor.
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
	}

	public BaseScreen() {
		if (stage == null) {
			// StretchViewport maps the fixed world size onto any window by stretching, so the
			// aspect ratio is not kept and world coordinates are the same on every device.
			stage = new Stage(new StretchViewport(mScreenW, mScreenH));
		}
		tweenManager = new TweenManager();
	}

	public abstract BaseScreen getInstance();

	public abstract boolean isLoad();

	public abstract void unload();

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera on the world after each resize.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		// Only this screen's tweens are killed; the shared stage is not disposed here.
		tweenManager.killAll();
	}

	/**
	 * Returns true when the screen consumed the back key itself.
	 */
	public boolean back() {
		return false;
	}

	public void gameRetry() {
	}

	public void gameStartNextLevel() {
	}

	public int getPauseNum() {
		return 0;
	}

	public void setScore(int score) {
	}

	public int getScore() {
		return 0;
	}

	public void addPercent(int percent) {
	}

	public void addTime(float x, float y, float dt) {
	}

	public void addTimeStyle2(float delaTime) {
	}

	public GameStatus getGameStatus() {
		return null;
	}

	public void timeoutTaskPre(GameStatus status) {
	}

	public void timeoutTask() {
	}

	public void runGameCompleteTask() {
	}

	public void showBringDownWormsTips() {
	}

	public MyListItem getCurrentLevel() {
		return null;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * BACK steps back through the game's screens.
	 */
	@Override
	public boolean keyUp(int keycode) {
		// The null check leaves BACK unconsumed while no game instance exists.
		if (keycode == Keys.BACK && JewelsStarGame.getGameInstance() != null) {
			JewelsStarGame.getGameInstance().onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
