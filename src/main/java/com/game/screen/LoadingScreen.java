/*
 * Shows a background image while the asset managers load, then switches screens once loading
 * completes. The caller sets the phase before setScreen: show() queues one pack for phase 0 and
 * another for any other phase, and render() polls both managers each frame. Phase 0 leads to the
 * main menu and starts background music; any other phase loads the game images and builds a game
 * screen from the MyListItem stored with setUserParam. In both, saved screen data takes priority
 * through setCurrentScreen.
 */
package com.game.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;

public class LoadingScreen extends BaseScreen{
	
	private Texture TTloadingBg = null;

	private JewelsStarGame game;
	private MyImage loadingBgImg;
	private InputMultiplexer multiplexer;
	private int imgx = 0, imgy = 0;
	private static final String TAG = "LoadingScreen";
	
	private int phase = 0;
	private Object userParam = null;
	
	public LoadingScreen(JewelsStarGame game){	
		this.game = game;
		
		// The background texture is owned here and freed in dispose().
		TTloadingBg = new Texture(Gdx.files.internal("data/bg/loading.jpg"));
		loadingBgImg = new MyImage(new TextureRegion(TTloadingBg));
		multiplexer = new InputMultiplexer();
		
		userParam = null;
	}
	
	public void setPhase(int p) {
		phase = p;
	}
	
	public int getPhase() {
		return phase;
	}
	
	public void setUserParam(Object object) {
		userParam = object;
	}
	
	public Object getUserParam() {
		return userParam;
	}
	
	@Override
	public void render(float delta) {	
		stage.act(delta);
		stage.draw();
		
		// Continues only once the pack and sound managers report all queued assets loaded.
		// finishLoading() then returns immediately.
		if(game.assets.managerPck.update() && game.assets.managerSound.update())
		{
			game.assets.managerPck.finishLoading();
			if(getPhase() == 0) {
				if(game.bscreenListHaveData()) {
					game.setCurrentScreen();
				}else {
					game.assets.loadMainMenuScreenImg();
					game.setScreen(game.mMainMenuScreen = new MainMenuScreen(game));
					// After dispose the texture is gone, so the game's reference is cleared and a
					// fresh LoadingScreen is created the next time one is needed.
					this.dispose();
					game.mLoadingScreen = null;
				}
				// Music starts once: the ready flag is set just before playBgAudio, so later
				// phase-0 passes skip it.
				if(game.assets.managerSound.update()) {
					if(!AudioMng.getInstance().getbReady())
					{			
						AudioMng.getInstance().setbReady(true);
						AudioMng.getInstance().playBgAudio("bg.ogg", true);
					}
				}
				return;
			}
			game.assets.loadNormalImg();
			if(game.bscreenListHaveData()) {
				game.setCurrentScreen();
				return;
			}
			this.dispose();
			this.game.mLoadingScreen = null;
			// The user parameter must hold a MyListItem here or the cast fails; it is cleared
			// after the switch.
			this.game.setNormalGameScreen(new NormalGameScreen(this.game, (MyListItem)getUserParam()));
			this.game.setScreen(this.game.mNormalGameScreen);
			userParam = null;
		}
	}
	
	
	@Override
	public void hide() {
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}
	
	@Override
	public void show() {
		super.show();
		stage.clear();
		stage.addActor(loadingBgImg);
		multiplexer.clear();
		// This screen is asked first; its keyDown and keyUp only log and return false, so each key
		// also reaches the stage.
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		super.show();
		if(getPhase() == 0)
			game.assets.loadPack();
		else 
			game.assets.loadPack1();
	}
	
	@Override
	public boolean isLoad() {
		// Loading state is decided by Assets, not by this screen.
		return Assets.bLoadingScreen();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		Log.i(TAG, TAG + " keycode =" + keycode);
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		Log.i(TAG, TAG + " keycode =" + keycode);
		return false;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		TTloadingBg.dispose();
		Log.i(TAG, "dispose");
	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}
	
	@Override
	public void unload() {
		
	}
}
