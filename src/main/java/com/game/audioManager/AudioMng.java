/*
 * Caches libGDX Music loaded from the internal "audio/" folder, keyed by file name, behind one
 * shared instance. Nothing plays until setbReady(true); playAudio also needs bMusic and loads at
 * volume 1, while playBgAudio needs bSound and loads at 0.2. Volume and looping are set only at
 * first load, so a later islop is ignored for a name already cached.
 */
package com.game.audioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Map;

public final class AudioMng {
	private static AudioMng instance = null;
	private static final String TAG = "AudioMng";
	private boolean bSound = true;
	private boolean bMusic = true;
    
	private boolean bReady = false;
	private HashMap<String, Music> audioMap = new HashMap<String, Music>();
	/**
	 * Each construction replaces the shared instance, so getInstance then returns this object with
	 * its own empty cache.
	 */
	public AudioMng() {
		instance = this;
	}

	public static AudioMng getInstance() {
		if (instance == null) new AudioMng();
		return instance;
	}

	public Music playAudio(String name, boolean islop) {
		if(bReady==false) return null;
		if(bMusic==false) return null;
		Music music = audioMap.get(name);
		if (music == null) {
			try {
				// On failure the exception is printed, null is returned and nothing is cached, so
				// the next call for the same name tries the load again.
				music = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
				music.setVolume(1f);
				music.setLooping(islop);
				music.play();
				audioMap.put(name, music);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			music.stop();
			music.play();
		}
		return music;

	}
	
	public Music playAudio(String name, boolean islop,boolean allowRepeat) {
		if(bReady==false) return null;
		if(bMusic==false) return null;
		Music music = audioMap.get(name);
		if (music == null) {
			try {
				music = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
				music.setVolume(1f);
				music.setLooping(islop);
				music.play();
				audioMap.put(name, music);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// getPosition is in seconds: a stopped clip, or one under 0.25 s in, just gets play();
			// one at 1.0 s is left running when allowRepeat is false and restarted when it is
			// true.
			if(music.isPlaying()==false || music.getPosition() < 0.25) 
				music.play();
			else{
				if(allowRepeat==false)return music;
				music.stop();
				music.play(); 
			}
		}
		return music;

	}

	public Music playBgAudio(String name, boolean islop) {
		if(bReady==false) return null;
		if(bSound==false) return null;
	    Music music = audioMap.get(name);
	    if (music == null) {
	        try {
	            music = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
	            music.setVolume(0.2f);
	            music.setLooping(islop);
	            music.play();
	            audioMap.put(name, music);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    } else {
	        music.stop();
	        music.play();
	    }
	    return music;
	}

	public static void stopAudio(Music music) {
		if (music != null) music.stop();
	}

	public void stopAll() {
		for (Map.Entry<String, Music> entry:audioMap.entrySet()) {
			entry.getValue().stop();
		}
	}

	public void dispose() {
		for (Map.Entry<String, Music> entry:audioMap.entrySet()) {
			entry.getValue().stop();
			entry.getValue().dispose();
		}
		audioMap.clear();
		// Clearing instance means the next getInstance builds a new manager that is not ready
		// until setbReady(true).
		instance = null;
	}
	public void setbSound(boolean _b) {
		bSound=_b;
	}
	
	public boolean getbSound() {
		return bSound;
	}
	public void setbMusic(boolean _b){
		bMusic=_b;
	}
	public boolean getbMusic(){
		return bMusic;
	}
	public void setbReady(boolean _b){
		bReady=_b;
	}
	public boolean getbReady(){
		return bReady;
	}
}
