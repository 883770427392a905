/*
 * A scene2d Group holding falling piece images. addActor2 turns a board Element into two MyImages
 * picked by its attribute and placed at the element's position; render draws nothing itself, but
 * advances each child by wall-clock milliseconds through act2 and removes children that have left
 * the screen. Every child must be a MyImage, since render casts each one.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.screen.BaseScreen;
import com.game.screen.Element;
import com.game.ui.MyImage;

public class MyFall extends Group {
	private static final String TAG = "MyFall";

	public MyFall(float x, float y, float width, float height) {
		this.setPosition(x, y);
		this.setSize(width, height);
	}

	public synchronized void render(Batch batch) {
		// One timestamp is shared by every child in this pass.
		long currentTime = System.currentTimeMillis();
		SnapshotArray<Actor> array = this.getChildren();
		MyImage actor = null;
		for (int i = 0; i < array.size; i++) {
			actor = (MyImage) array.get(i);
			if (actor != null) {
                actor.act2(currentTime);
				// A child goes once it lies fully past either side or its bottom edge drops below
				// y = -180; a 60-wide image at x = -70 ends at -10 and is removed.
				if (actor.getX() > BaseScreen.mScreenW || actor.getX() + actor.getWidth() < 0 || actor.getY() < -180) {
					removeActor(actor);
				}
			}
		}
	}
	
	public void addActor2(Element element){
		MyImage raBak = null, ra = null;
		switch (element.attribute) {
		case RED_TRI:
			// Each case pairs two textures for the colour, with last arguments 0 and 1; attributes
			// not listed add nothing.
			raBak = new MyImage(Assets.Trj11, element.rowIndex, element.columnIndex, 0);
			ra = new MyImage(Assets.Trj12, element.rowIndex, element.columnIndex, 1);
			break;
		case BLUE_RECT:
			raBak = new MyImage(Assets.Trj21, element.rowIndex, element.columnIndex, 0);
			ra = new MyImage(Assets.Trj22, element.rowIndex, element.columnIndex, 1);
			break;
		case YELLOW_RECT:
			raBak = new MyImage(Assets.Trj61, element.rowIndex, element.columnIndex, 0);
			ra = new MyImage(Assets.Trj62, element.rowIndex, element.columnIndex, 1);
			break;
		case GREEN_TRI:
			raBak = new MyImage(Assets.Trj71, element.rowIndex, element.columnIndex, 0);
			ra = new MyImage(Assets.Trj72, element.rowIndex, element.columnIndex, 1);
			break;
		case YELLOW_HEX:
			raBak = new MyImage(Assets.Trj41, element.rowIndex, element.columnIndex, 0);
			ra = new MyImage(Assets.Trj42, element.rowIndex, element.columnIndex, 1);
			break;
		case RED_HEX:
			raBak = new MyImage(Assets.Trj31, element.rowIndex, element.columnIndex, 0);
			ra = new MyImage(Assets.Trj32, element.rowIndex, element.columnIndex, 1);
			break;
		case WHITE_SHP:
			raBak = new MyImage(Assets.Trj51, element.rowIndex, element.columnIndex, 0);
			ra = new MyImage(Assets.Trj52, element.rowIndex, element.columnIndex, 1);
			break;
		default:
			return;
		}
		raBak.setPosition(element.getX(), element.getY());
		ra.setPosition(element.getX(), element.getY());
		// raBak is added first, so it comes before ra in child order.
		this.addActor(raBak);
		this.addActor(ra);
	}

}
