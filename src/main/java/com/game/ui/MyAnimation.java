/*
 * Wraps a libGDX Animation with its own playback state, position, size, scale and rotation so it
 * can advance and draw itself. Each frame a caller runs act, which advances stateTime while status
 * is PLAY, and draw, which renders the frame for that time. A non-looping run stops itself when
 * its last frame comes up. With the timer flag set, a stopped animation restarts after enough
 * accumulated delta.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyAnimation extends Animation {

	public class AnimationStatus {
		public static final int STOP = 0;
		public static final int PLAY = 1;
	}

	/**
	 * Seconds elapsed in the current run; each constructor sets it to 0, and it is reset to 0 when
	 * a non-looping run ends.
	 */
	float stateTime = 0;
	private boolean timerAttr;
	float x = 0, y = 0, w = 0, h = 0, originX = 0, originY = 0;
	private float rotation = 0, scaleX = 1.f, scaleY = 1.f;
	public int status = AnimationStatus.STOP;
	public TextureRegion[] keyFrames = null;

	private boolean loop = false;
	private boolean show = false;
	/**
	 * Time gathered while stopped with the timer on; on reaching sleepConstTime of 6 it resets and
	 * play is called, e.g. 360 act calls at a delta of 1/60.
	 */
	private float sleepTime = 0;
	private float sleepConstTime = 6;

	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,
			float y, boolean loop) {
		super(frameDuration, keyFrames);
		this.stateTime = 0;
		this.x = x;
		this.y = y;
		this.loop = loop;
		// The frame array is copied here so later changes to the caller's array do not reach
		// getKeyFrame or the end-of-run check.
		this.keyFrames = new TextureRegion[keyFrames.length];
		for (int i = 0, len = keyFrames.length; i < len; i++) {
			this.keyFrames[i] = keyFrames[i];
		}

		// Draw size comes from the first frame, so keyFrames must hold at least one region.
		w = this.keyFrames[0].getRegionWidth();
		h = this.keyFrames[0].getRegionHeight();
	}

	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,
			float y, boolean loop, boolean show) {
		this(frameDuration, keyFrames, x, y, loop);
		this.show = show;
	}

	/**
	 * Copies the frames, position and loop flag only; show, the timer flag, scale, rotation and
	 * origin keep their defaults, and stateTime restarts at 0.
	 */
	public MyAnimation(MyAnimation animation) {
		super(animation.getFrameDuration(), animation.keyFrames);
		this.stateTime = 0;
		this.x = animation.x;
		this.y = animation.y;
		this.loop = animation.loop;
		this.keyFrames = new TextureRegion[animation.keyFrames.length];
		for (int i = 0, len = animation.keyFrames.length; i < len; i++) {
			this.keyFrames[i] = animation.keyFrames[i];
		}

		w = this.keyFrames[0].getRegionWidth();
		h = this.keyFrames[0].getRegionHeight();
	}

	/**
	 * w and h are not recomputed.
	 */
	public void setKeyFrames(TextureRegion[] keyFrames) {
		super.setKeyFrames(keyFrames);
		this.keyFrames = new TextureRegion[keyFrames.length];
		for (int i = 0, len = keyFrames.length; i < len; i++) {
			this.keyFrames[i] = keyFrames[i];
		}
	}

	public TextureRegion getKeyFrame(float time) {
		return keyFrames[getKeyFrameIndex(time)];
	}

	public void draw(Batch batch) {
		// The show flag keeps the current frame drawn while stopped; the frame is always picked as
		// if looping.
		if (AnimationStatus.PLAY == status || show) {
			batch.draw((TextureRegion) getKeyFrame(stateTime, true), x, y, originX, originY, w,
					h, scaleX, scaleY, rotation);
		}
	}

	public void act(float delta) {
		if (AnimationStatus.PLAY == status) {
			stateTime += delta;
			TextureRegion curr = (TextureRegion) getKeyFrame(stateTime, loop);
			// Ends a one-shot run as soon as its final frame becomes current, and rewinds it for
			// the next play.
			if (!loop && curr.equals(keyFrames[keyFrames.length - 1])) {
				stateTime = 0;
				stop();
			}
		} else if (timerAttr) {
			sleepTime += delta;
			if (sleepTime >= sleepConstTime) {
				sleepTime = 0;
				play();
			}
		}
	}

	public void setTimerAttr(boolean timerAttr) {
		this.timerAttr = timerAttr;
	}

	/**
	 * Steps stateTime forward one frame duration at a time until the looping frame for that time
	 * equals curr; with no match it gives up after one step per frame.
	 */
	public void setCurrentKeyFrame(TextureRegion curr) {
		int i = 0;
		while (i < keyFrames.length) {
			if (curr.equals(getKeyFrame(stateTime, true))) {
				break;
			}
			stateTime += getFrameDuration();
			i++;
		}
	}

	public void play() {
		status = AnimationStatus.PLAY;
	}

	public void stop() {
		status = AnimationStatus.STOP;
	}

	public boolean isPlaying() {
		return AnimationStatus.PLAY == status;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean getLoop() {
		return this.loop;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Positions by centre: with w of 64, a centre x of 100 gives x 68.
	 */
	public void setCenterPointPosition(float x, float y) {
		setPosition(x - w / 2, y - h / 2);
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setRotationXY(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

}
