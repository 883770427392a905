/*
 * An ImageButton that slides between a source and a destination position over two seconds.
 * setEffectActionInStyle puts it at the destination and moves it back to the source.
 * setEffectActionOutStyle puts it at the source, moves it to the destination, then runs
 * completedTask if one was set. Scale and origin changes go to both the button and its inner
 * image.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends ImageButton implements MyMove{

	public static enum ActionDirection {
		left, right, down, up
	}
	private float xdst, ydst, xsrc, ysrc;
	private boolean bClicked;
	private ActionDirection direction;
	private Runnable completedTask;
	
	public MyImageButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp, imageDown);
		xdst = 0;
		ydst = 0;
		xsrc = 0;
		ysrc = 0;
		bClicked = false;
		// The source stays at the actor's position at construction until setSrcXY replaces it.
		xsrc = this.getX();
		ysrc = this.getY();
	}
	public MyImageButton(TextureRegion up, TextureRegion down) {
		this(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
	}

	public void setSrcXY(float x, float y) {
		xsrc = x;
		ysrc = y;
	}
	
	public float getSrcY() {
		return ysrc;
	}
	
	public float getSrcX() {
		return xsrc;
	}
	public void setDstXY(float x, float y) {
		xdst = x;
		ydst = y;
	}
	
	public float getDstY() {
		return ydst;
	}


	public void setClicked(boolean clicked) {
		bClicked = clicked;
	}
	
	public boolean getClicked() {
		return bClicked;
	}
	
	public void setActionDirection(ActionDirection direction) {
		this.direction = direction;
	}
	
	public void setEffectActionInStyle() {
		// The jump to the destination is instant; only the return to the source is animated.
		setX(xdst);
		setY(ydst);
		MoveToAction moveAction = new MoveToAction();
		moveAction.setPosition(xsrc, ysrc);
		moveAction.setDuration(2f);
		addAction(Actions.sequence(moveAction));
	}

	public void setEffectActionOutStyle() {
		setX(xsrc);
		setY(ysrc);
		MoveToAction moveAction = new MoveToAction();
		moveAction.setPosition(xdst, ydst);
		moveAction.setDuration(2f);
		if (null != completedTask) {
			// The task runs only after the move ends, because it is the second step of the
			// sequence.
			addAction(Actions.sequence(moveAction, Actions.run(completedTask)));
		} else {
			addAction(Actions.sequence(moveAction));
		}

	}

	/**
	 * The inner image is scaled too, so it follows the button's scale.
	 */
	public void setScale(float scale) {
		super.setScale(scale);
		getImage().setScale(scale);
	}
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		getImage().setScaleX(scaleX);
	}
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		getImage().setScaleY(scaleY);
	}
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		getImage().setOrigin(originX, originY);
	}
	public void setCompletedTask(Runnable completedTask) {
		this.completedTask = completedTask;
		
	}
}
