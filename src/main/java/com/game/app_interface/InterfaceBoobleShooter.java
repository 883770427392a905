/*
 * Declares the contract the game calls to read and change progress for six scenes, music and sound
 * switches, guide and rating flags, the bubble count, screen and stop indexes, and arcade scores.
 * Most values use a same-named overload pair, a no-argument getter and a one-argument setter.
 * Others use Get and Set prefixes instead.
 */
package com.game.app_interface;

public interface InterfaceBoobleShooter 
{
	/**
	 * Each of the six scenes repeats this group: a usable flag, a stop index and a usable index as
	 * overload pairs, plus an array of star counts.
	 */
	public void firstCanUse(boolean canUse);
	public boolean firstCanUse();
	public void firstStopIndex(int stop_index);
	public int firstStopIndex();
	public void firstCanUseIndex(int canUse_index);
	public int firstCanUseIndex();		
	public int[] firstSceneStarsCount();
	public void secondCanUse(boolean canUse);
	public boolean secondCanUse();
	public void secondStopIndex(int stop_index);
	public int secondStopIndex();
	public void secondCanUseIndex(int canUse_index);
	public int secondCanUseIndex();
	public int[] secondSceneStarsCount();
	public void thirdCanUse(boolean canUse);
	public boolean thirdCanUse();
	public void thirdStopIndex(int stop_index);
	public int thirdStopIndex();
	public void thirdCanUseIndex(int canUse_index);
	public int thirdCanUseIndex();
	public int[] thirdSceneStarsCount();
	public void fouthCanUse(boolean canUse);
	public boolean fouthCanUse();
	public void fouthStopIndex(int stop_index);
	public int fouthStopIndex();
	public void fouthCanUseIndex(int canUse_index);
	public int fouthCanUseIndex();
	public int[] fouthSceneStarsCount();
	public void fifthCanUse(boolean canUse);
	public boolean fifthCanUse();
	public void fifthStopIndex(int stop_index);
	public int fifthStopIndex();
	public void fifthCanUseIndex(int canUse_index);
	public int fifthCanUseIndex();
	public int[] fifthSceneStarsCount();
	public void sixCanUse(boolean canUse);
	public boolean sixCanUse();
	public void sixStopIndex(int stop_index);
	public int sixStopIndex();
	public void sixCanUseIndex(int canUse_index);
	public int sixCanUseIndex();
	public int[] sixSceneStarsCount();
	
	
	public void musicOpen(boolean is_open);
	public void soundOpen(boolean is_open);
	public void hasCompletedGuide(boolean is_completed);
	public void hasCompletedGuideShop(boolean is_completed);
	/**
	 * Each guide flag also has a Set-prefixed setter besides the same-named overload.
	 */
	public void setHasCompletedGuide(boolean is_completed);
	public boolean hasCompletedGuide();
	public void setHasCompletedGuideShop(boolean is_completed);
	public boolean hasCompletedGuideShop();
	public boolean musicOpen();
	public boolean soundOpen();
	/**
	 * Unlike the void setters, this setter form returns an int.
	 */
	public int bubbleCount(int count);
	public int bubbleCount();
	
	public int current_screen_index(int index);
	public int current_screen_index();	
	public int sceneStopIndex(int index);
	public int sceneStopIndex();	
	
	public boolean window_focus_changed();
	public boolean has_show();
	
	/**
	 * This is a second, prefixed setter for the bubble count, and implementers must supply both
	 * forms.
	 */
	public void SetBubbleCount(int count);
	
	public boolean hasRate();
	public void hasRate(boolean rate);
	public void setHasRate(boolean rate);
	
	
	/**
	 * Per-scene star totals are read-only here; no setter is declared for them.
	 */
	public int firstTotalStars();
	public int secondTotalStars();
	public int thirdTotalStars();
	public int fouthTotalStars();
	public int fifthTotalStars();
	public int sixTotalStars();
	
	public boolean colorBilingOpen();
	
	
	/**
	 * Both read calls return void, so callers see their effect through the getters.
	 */
	public void ReadSharedPreferences();
	public void ReadSettingParameter();

	
	public void UpdateCanUseIndex(int scene,int stop);
	public void UpdateStopIndex(int scene,int index);
	/**
	 * Records stars, score and pass index for one scene in a single call.
	 */
	public void UpdateStarsCountAndHighScores(int scene,int starscount,int scores,int pass_index);	
	public void UpdateMusicSetting(boolean open);
	public void UpdateSoundSetting(boolean open);
	
	
	
	/**
	 * Arcade and scene-stop values use Get and Set prefixes instead of overload pairs.
	 */
	public int GetSceneStopIndex();
	public int GetArcadeCanUseIndex();
	public int GetArcadeLastScores();
	public void SetArcadeCanUseIndex(int index);
	public void SetArcadeLastScores(int last_score);
	public int GetArcadeSceneHighScores();
	public void SetArcadeSceneHighScores(int highScores);
	
	
	/**
	 * Looks up a score by the same scene and pass index pair that UpdateStarsCountAndHighScores
	 * takes.
	 */
	public int GetHighScoresByScenePassIndex(int scene,int pass_index);
	public void SetSceneStopIndex(int index);
	
}
