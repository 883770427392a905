/*
 * Lets the Universal Tween Engine animate scene2d Actors: getValues copies an actor's current
 * value for a tween type into the array and returns how many slots it used, and setValues writes
 * the interpolated values back in the same slots. X, Y, rotation and alpha use one slot; XY and
 * scale use two, with x before y.
 */
package com.game.effect;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class MoveTweenAccessor implements TweenAccessor {
	private static final String TAG = "MoveTweenAccessor";
	
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int FADE_OUT = 4;
	public static final int OPACITY = 5;
	public static final int COLOR = 6;
	public static final int SCALE = 7;
	public static final int ROTATION = 8;
	
	@Override
	public int getValues(Object target, int tweenType, float[] returnValues) {
		// The returned count tells the engine how many entries of returnValues to interpolate.
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = ((Actor) target).getX();
            return 1;
		case POSITION_Y:
			returnValues[0] = ((Actor) target).getY();
			return 1;
		case POSITION_XY:
			returnValues[0] = ((Actor) target).getX();
			returnValues[1] = ((Actor) target).getY();
			return 2;
		case FADE_OUT:
			// FADE_OUT reads and writes only the alpha of the actor's color; the tween's target
			// decides whether it fades in or out.
			returnValues[0] = ((Actor) target).getColor().a;
			return 1;
		case SCALE:
			returnValues[0] = ((Actor) target).getScaleX();
			returnValues[1] = ((Actor) target).getScaleY();
			return 2;
		case ROTATION:
            returnValues[0] = ((Actor) target).getRotation();
            return 1;
		default:
			// assert only fires when assertions are enabled; otherwise an unknown type yields -1.
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(Object target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			((Actor) target).setX(newValues[0]);
			break;
		case POSITION_Y:
			((Actor) target).setY(newValues[0]);
			break;
		case POSITION_XY:
			((Actor) target).setX(newValues[0]);
			((Actor) target).setY(newValues[1]);
			break;
		case FADE_OUT:
			Actor a = ((Actor) target);
			Color c = a.getColor();
			c.a = newValues[0];
			a.setColor(c);
			break;
		case SCALE:
			((Actor) target).setScaleX(newValues[0]);
	        ((Actor) target).setScaleY(newValues[1]);
	        break;
		case ROTATION:
            ((Actor) target).setRotation(newValues[0]);
            break;
		default:
			assert false;
			break;
		}

	}
	
}
