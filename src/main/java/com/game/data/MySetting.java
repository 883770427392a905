/*
 * Caches two sound toggles from the "set" Preferences, both on by default; each change method
 * flips the cached value, saves and flushes it, and returns the new state.
 */
package com.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class MySetting {

	public static final String SET="set";
	/**
	 * Saved values live under this exact spelling, so renaming it would drop saved choices back to
	 * the default.
	 */
	public static final String BGMUSIC="bgmusci";
	public static final String EFFECTMUSIC="effectmusic";
	
	private Preferences preSetting;
	
	private boolean bgMusic;
	private boolean effectMusic;
	
	public MySetting(){
		preSetting=Gdx.app.getPreferences(SET);
		bgMusic=preSetting.getBoolean(BGMUSIC,true);
		effectMusic=preSetting.getBoolean(EFFECTMUSIC,true);

	}
	
	public boolean getBgMusic(){
		return bgMusic;
	}
	
	public boolean changeBgMusic(){
		bgMusic=!bgMusic;
		preSetting.putBoolean(BGMUSIC, bgMusic);
		preSetting.flush();
		return bgMusic;
	}
	
	public boolean getEffectMusic(){
		return effectMusic;
	}
	
	public boolean changeEffectMusic(){
		effectMusic=!effectMusic;
		preSetting.putBoolean(EFFECTMUSIC, effectMusic);
		preSetting.flush();
		return effectMusic;
	}
	
}
