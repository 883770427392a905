/*
 * Runs the game as a libGDX Game that opens on a LoadingScreen and keeps a back stack of
 * BaseScreen objects in screenList, with the last element on top. setScreen shows a screen and
 * updates the stack, goBackToScreen and setCurrentScreen unwind the stack or show its top again,
 * and onBackPressed turns the back key into one of these moves or a full shutdown. A static
 * gameInstance, set at the end of create and cleared at the end of dispose, lets other code reach
 * the running game.
 */
package com.game.game;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.game.app_interface.AdHandler;
import com.game.app_interface.ControlInterstitialAd;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.screen.BaseScreen;
import com.game.screen.BlockGameScreen;
import com.game.screen.GameCompleteScreen;
import com.game.screen.GameOverScreen;
import com.game.screen.ListSeletorScreen;
import com.game.screen.LoadingScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.screen.PauseScreen;
import com.game.screen.PuzzleGameScreen;

import java.util.ArrayList;
import java.util.List;

public class JewelsStarGame extends Game {
    public static ControlInterstitialAd controlInterstitialAd;
	public static AdHandler adHandler;
	/**
	 * Null before create finishes and after dispose, which is what lets the activity's onDestroy
	 * skip a second dispose.
	 */
	private static JewelsStarGame gameInstance;
	public Activity activity;
    public Assets assets;
    /**
     * Created lazily by initScreenList and set to null by clearScreenListData and dispose, so code
     * that reads it before the first setScreen or after those calls sees null.
     */
    private List<BaseScreen> screenList;

    public LoadingScreen mLoadingScreen;

    public MainMenuScreen mMainMenuScreen;

    public ListSeletorScreen mListSeletorScreen;

    public PauseScreen mPauseScreen;

    public NormalGameScreen mNormalGameScreen;

    public BlockGameScreen mBlockGameScreen;

    public PuzzleGameScreen mPuzzleGameScreen;

    public GameOverScreen mGameOverScreen;

    public GameCompleteScreen mGameCompleteScreen;

    private static String TAG = JewelsStarGame.class.getSimpleName();
	
	public JewelsStarGame(Activity activity, AdHandler ads, ControlInterstitialAd controlInterstitialAds) {
		this.activity = activity;
		adHandler = ads;
		controlInterstitialAd = controlInterstitialAds;
	}

	public static JewelsStarGame getGameInstance() {
		return gameInstance;
	}

	@Override
	public void create() {
		assets = new Assets();

		new AudioMng();


        mLoadingScreen = new LoadingScreen(this);
        mLoadingScreen.setPhase(0);

        setScreen(mLoadingScreen);

		// Assigned after setScreen, so while the first loading screen is being shown
		// getGameInstance() still returns the earlier value, which is null on a fresh start.
		gameInstance = this;

		Gdx.input.setCatchBackKey(true);
	}
	
	@Override
	public synchronized void render() {
		super.render();
	}
	
	@Override
	public void pause() {
		super.pause();
		printGameHeap("xxx xpause");
	}
	
	@Override
	public void resume() {

		// setCurrentScreen nulls mLoadingScreen after disposing it, so a resume after loading has
		// finished needs a new one.
		if (mLoadingScreen == null) {
			mLoadingScreen = new LoadingScreen(this);
		}

		// Menu and list selector screens resume at phase 0, any other game screen at phase 1, and
		// a loading screen that is already showing keeps its phase.
		if (getScreen() instanceof MainMenuScreen
                || getScreen() instanceof ListSeletorScreen) {
			mLoadingScreen.setPhase(0);
		}  else if (!(getScreen() instanceof LoadingScreen)) {
			mLoadingScreen.setPhase(1);
		}

		// setScreen never pushes a loading screen, so the interrupted screen stays on top of the
		// stack for setCurrentScreen to show again.
		setScreen(mLoadingScreen);

		super.resume();

		Gdx.input.setCatchBackKey(true);
	}

	public void initScreenList() {
		if (screenList == null) {
			screenList = new ArrayList<BaseScreen>();
		}
	}

    public void setMainMenuScreen(MainMenuScreen mainMenuScreen) {
        this.mMainMenuScreen = mainMenuScreen;
    }

    public void setListSeletorScreen(ListSeletorScreen listSeletorScreen) {
        this.mListSeletorScreen = listSeletorScreen;
    }

    public void setNormalGameScreen(NormalGameScreen normalGameScreen) {
        this.mNormalGameScreen = normalGameScreen;
    }

    public void setBlockGameScreen(BlockGameScreen blockGameScreen) {
        this.mBlockGameScreen = blockGameScreen;
    }

    public void setPuzzleGameScreen(PuzzleGameScreen puzzleGameScreen) {
        this.mPuzzleGameScreen = puzzleGameScreen;
    }

    public void setPauseScreen(PauseScreen pauseScreen) {
        this.mPauseScreen = pauseScreen;
    }

    public void setGameOverScreen(GameOverScreen gameOverScreen) {
        this.mGameOverScreen = gameOverScreen;
    }

    public void setGameCompleteScreen(GameCompleteScreen gameCompleteScreen) {
        this.mGameCompleteScreen = gameCompleteScreen;
    }

	/**
	 * super.setScreen runs first, so libGDX hides the old screen before anything below is
	 * disposed. A match is found with equals, and however deep the match is, only one entry, the
	 * top one, is removed. Example: with the stack [Menu, List, Normal], setScreen(List) disposes
	 * and removes Normal, leaving [Menu, List].
	 */
	@Override
	public synchronized void setScreen (Screen screen) {
		super.setScreen(screen);
		initScreenList();
		boolean checkRemove = false;
		for (int i = 0; i < screenList.size(); i++) {
			BaseScreen tempScreen = screenList.get(i);
			if (tempScreen.equals(screen)) {
				checkRemove = true;
				break;
			}
		}

		// A screen already on the stack means going back: pop the top one
		if (checkRemove) {
			int backIndex = screenList.size() -1;
			BaseScreen backScreen = screenList.get(backIndex);
			backScreen.dispose();
			backScreen = null;
			screenList.remove(backIndex);
		} else if (!(screen instanceof LoadingScreen)) {
			// Any screen other than a LoadingScreen must be a BaseScreen, or this cast throws
			// ClassCastException.
			screenList.add((BaseScreen)screen);
		}
	}

	/**
	 * Walks down from the top, disposing and removing every entry above oldScreen (compared by
	 * identity), then shows oldScreen through setCurrentScreen. Example: with [Menu, List, Pause]
	 * and oldScreen Menu, Pause and then List are disposed. If oldScreen is not on the stack,
	 * every entry is disposed and removed and nothing new is shown.
	 */
	public void goBackToScreen(Screen oldScreen) {
		for (int i = screenList.size() - 1; i >= 0; i--) {
			Screen backScreen = screenList.get(i);
			if (backScreen == oldScreen) {
				setCurrentScreen();
				break;
			} else {
				backScreen.dispose();
				backScreen = null;
				screenList.remove(i);
			}
		}
	}

	/**
	 * Shows the top of the stack through super.setScreen, so the stack itself is left unchanged.
	 * The stack must be non-empty, or get throws IndexOutOfBoundsException. A loading screen being
	 * replaced is disposed and forgotten here.
	 */
	public void setCurrentScreen() {
		BaseScreen currentScreen = (BaseScreen)super.getScreen();
		if (currentScreen instanceof LoadingScreen) {
			currentScreen.dispose();
			mLoadingScreen = null;
		}
		super.setScreen(screenList.get(screenList.size() - 1));
	}


	/**
	 * True only when the stack exists and holds at least one screen, which is the condition
	 * setCurrentScreen relies on.
	 */
	public boolean bscreenListHaveData() {
		if (screenList != null && screenList.size() != 0) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true only when MainMenuScreen or NormalGameScreen reports, through its own back(),
	 * that it handled the key; every other branch returns false, even after moving back a screen.
	 */
	public synchronized boolean onBackPressed() {
		boolean isBackClickConsumed = false;

		if (AudioMng.getInstance() != null) {
			AudioMng.getInstance().playAudio("sfx_click.ogg", false);
		}

		Log.i(TAG, "onBackPressed");

		BaseScreen screen = (BaseScreen)super.getScreen();
		if (screen instanceof LoadingScreen) {
			isBackClickConsumed = false;
		} else if (screen instanceof MainMenuScreen) {
            isBackClickConsumed = screen.back();
        } else if (screen instanceof NormalGameScreen) {
            isBackClickConsumed = screen.back();
        } else {
			if (screenList != null && screenList.size() > 1) {
				// Passing the second entry makes setScreen find it on the stack and pop the top,
				// so [Menu, List, Pause] becomes [Menu, List] with List shown.
				setScreen(screenList.get(screenList.size() - 2));
			} else {
				// With one or no stacked screen, the back key shuts the whole game down.
				dispose();
				isBackClickConsumed = false;
			}
		}


		
		return isBackClickConsumed; 
	}

	public static void printGameHeap(String logThis) {
		long nativeSize  = Gdx.app.getNativeHeap();
		long javaSize = Gdx.app.getJavaHeap();

		Log.i(logThis, "nativeSize = " + nativeSize + ", javaSize = " + javaSize);
	}

	/**
	 * Disposes every stacked screen and drops the list; the next setScreen builds a fresh one
	 * through initScreenList.
	 */
	public void clearScreenListData() {
		for (int i = 0; i < screenList.size(); i++) {
			BaseScreen tempScreen = screenList.get(i);
			tempScreen.dispose();
			tempScreen = null;
		}

		screenList = null;
	}
	
	/**
	 * Each step that may throw sits in its own try, so a failure is logged and the later steps
	 * still run. The stage is static and shared through BaseScreen, so it is disposed here once
	 * and nulled. Gdx.app.exit runs only if assets.dispose returns normally.
	 */
	@Override
	public synchronized void dispose() {
		try {
			if (BaseScreen.stage != null) {
				BaseScreen.stage.dispose();
				BaseScreen.stage = null;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

        try {
            super.dispose();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
		}

		screenList = null;


		AudioMng.getInstance().dispose();


        try {
            assets.dispose();
			Gdx.app.exit();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

		printGameHeap("exit game");

		// Cleared last, so a later getGameInstance() returns null and the activity's onDestroy
		// does not dispose again.
		gameInstance = null;
	}

}
