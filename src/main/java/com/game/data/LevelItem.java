package com.game.data;

/**
 * The saved record of one level.
 */
public class LevelItem {
	public int level;
	public int score;
	public int bestscore;
	/**
	 * True keeps the level closed in the level list.
	 */
	public boolean lock;
	public int starNum;
	public int totalTime;
}
