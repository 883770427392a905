/*
 * Builds one row of a level list as a group of child actors. A background button fills the row;
 * then, left to right, come the level number or a lock icon, the best score or a question mark,
 * and three stars. Positions are chained offsets, so the three columns start at 30, 110 and 215
 * inside the row. Everything is laid out once in the constructor, and changing the fields later
 * does not redraw the row.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;

public class MyListItem extends Group {

	private static final String TAG = "MyListItem";
	public boolean bLock;
	ImageButton imgLevelSet;
	Table lastScoreSet, bestScoreSet;
	public int starCount;
	public int level, style, elementTypeNum;
	public int lastScore, bestScore, totalTime;

	public MyListItem(boolean bLock, int level, int lastScore, int bestScore,
			int starCount, float x, float w, float h, int style,
			int elementTypeNum) {
		super();
		setX(x);
		this.bLock = bLock;
		this.level = level;
		this.lastScore = lastScore;
		this.bestScore = bestScore;
		this.starCount = starCount;
		this.style = style;
		this.elementTypeNum = elementTypeNum;
		setSize(w, h);
		// The background, number, icon and empty-star regions are chosen by style, which must be a
		// valid index into those Assets arrays.
		imgLevelSet = new ImageButton(new TextureRegionDrawable(
				Assets.lockbgTr[style]));
		// Children are placed in the row's own coordinates, so its x is not added again.
		float x0 = 0, y0 = getY(), x10, y10;
		imgLevelSet.setPosition(x0, y0);
	
		imgLevelSet.setSize(getWidth(), getHeight());
		addActor(imgLevelSet);

		float dx = 30;
		x10 = x0 + dx;
		MyNumberCombination lv;
		if (bLock) {
			// Centres the icon vertically: with a 100-high row and a 40-high icon, y10 is y0 plus
			// 30.
			y10 = y0 + (imgLevelSet.getHeight() - Assets.Trlocklv
					.getRegionHeight()) / 2;
			Actor t = new MyImage(Assets.Trlocklv);
			t.setPosition(x10, y10);
			addActor(t);
		} else {
			y10 = y0 + (imgLevelSet.getHeight() - Assets.Arnumber
					.getRegionHeight()) / 2;
			// Shows level + 1, so a level of 0 is displayed as 1.
			lv = new MyNumberCombination(level + 1, Assets.levelTr[style],
					3, x10, y10, 40f,
					Assets.levelTr[style].getRegionHeight(), false);
			addActor(lv);
		}
		float dx1 = 80;
		float x20 = x10 + dx1, y20 = y10;
		if (bLock) {
			Actor t = new MyImage(Assets.questionTr[style]);
			t.setPosition(x20, y20);
			addActor(t);
		} else {
			// The score sits 20 below the y of the level column.
			MyNumberCombination score = new MyNumberCombination(bestScore,
					Assets.scoreTr[style], 6,
					x20, y20 - 20, 80f,
					Assets.levelTr[style].getRegionHeight(), false);
			addActor(score);
		}

		float dx2 = 105;
		float x30 = x20 + dx2;
		// Star n is filled only when starCount exceeds n-1 and the row is unlocked; a starCount of
		// 2 gives two filled stars and one empty, and a locked row shows three empty.
		TextureRegion tr1 = (starCount > 0 && !bLock) ? Assets.starTr
				: Assets.unStarTr[style];
		Actor star1 = new Image(tr1);
		// The stars share one y, and star2 and star3 each sit at the previous star's x plus their
		// own width.
		float y31 = getY() + (imgLevelSet.getHeight() - star1.getHeight()) / 2;
		star1.setPosition(x30, getY() + (imgLevelSet.getHeight() - star1.getHeight()) / 2);
		addActor(star1);
		TextureRegion tr2 = (starCount > 1 && !bLock) ? Assets.starTr
				: Assets.unStarTr[style];
		Actor star2 = new Image(tr2);
		float x31 = x30 + star2.getWidth();
		star2.setPosition(x31, y31);
		addActor(star2);
		TextureRegion tr3 = (starCount > 2 && !bLock) ? Assets.starTr
				: Assets.unStarTr[style];
		Actor star3 = new Image(tr3);
		float x32 = x31 + star3.getWidth();
		star3.setPosition(x32, y31);
		addActor(star3);
	}

	public boolean getLock() {
		return bLock;
	}
}
