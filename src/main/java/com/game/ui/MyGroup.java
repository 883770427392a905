/*
 * A Group that records the last position given to setPosition and keeps a flat list of BackBlock
 * cells, found by linear search on their row and col.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.screen.BackBlock;

import java.util.ArrayList;

public class MyGroup extends Group {

	public ArrayList<BackBlock> backBlockArray;
	private float srcX = 0, srcY = 0;

	public float getSrcX() {
		return srcX;
	}

	public float getSrcY() {
		return srcY;
	}

	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		srcX = x;
		srcY = y;
	}

	/**
	 * Starts an empty list; row and col are not used, and this must run before any block is added.
	 */
	public void setBackBlockSize(int row, int col) {
		backBlockArray = new ArrayList<BackBlock>();
	}

	/**
	 * Appends without checking the indices or duplicates, and getBackBlock returns the first
	 * match.
	 */
	public void setBackBlockIndexValue(int rowIndex, int colIndex,
			BackBlock value) {
		backBlockArray.add(value);
	}

	public void removeBackBlock(int rowIndex, int colIndex) {
		for (int i = 0; i < backBlockArray.size(); i++) {
			BackBlock tmp = backBlockArray.get(i);
			if (tmp.row == rowIndex && tmp.col == colIndex) {
				backBlockArray.get(i).clear();
				backBlockArray.remove(i);
			}
		}
	}

	public BackBlock getBackBlock(int rowIndex, int colIndex) {
		for (int i = 0; i < backBlockArray.size(); i++) {
			BackBlock tmp = backBlockArray.get(i);
			if (tmp.row == rowIndex && tmp.col == colIndex) {
				return backBlockArray.get(i);
			}
		}
		return null;
	}

}
