/*
 * Plain int codes 0 to 5 for kinds of removal, with no behaviour of their own.
 */
package com.game.data;

public class Disappear {
	public static final int LINK = 0;
	public static final int ROW = 1;
	public static final int COL = 2;
	public static final int ROWCOL =3;
	public static final int ROUND = 4;
	public static final int RECT = 5;
}
