/*
 * Holds a mutable row and column pair in two public int fields.
 */
package com.game.data;

public class Coordinate {
	public int row, col;
}
