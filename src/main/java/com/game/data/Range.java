/*
 * Plain int codes 0 to 5 for effect ranges, starting with SELF at 0.
 */
package com.game.data;

public class Range {
	public static final int SELF = 0;
	public static final int ROW = 1;
	public static final int COL = 2;
	public static final int ROWCOL = 3;
	public static final int ROUND = 4;
	public static final int RECT = 5;
}
