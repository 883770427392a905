package com.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Called by MyProgressBar once it runs out.
 */
public interface MyTimeout {
	/**
	 * Implementers must keep this exact spelling to override it.
	 */
	public void timoutTaskRunnable(Actor actor, float delta);
}
