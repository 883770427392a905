/*
 * Puts a MyAnimation on a scene2d stage: the actor forwards act and draw to it each frame and
 * passes on playback, loop, timer, position, scale and rotation calls. The position and scale
 * setters update both the Actor and the animation. getX and getY read the animation's values.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyAnimationActor extends Actor {
	public MyAnimation mMyAnimation;

	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x,
			float y, boolean loop) {
		mMyAnimation = new MyAnimation(frameDuration, keyFrames, x, y, loop);
	}
	public MyAnimationActor( float frameDuration, TextureRegion[] keyFrames, float x, float y, boolean loop, boolean show) {
		mMyAnimation = new MyAnimation(frameDuration, keyFrames, x, y, loop, show);
	}
	/**
	 * Builds a fresh animation from the other actor's animation, so the two share frame regions
	 * but not playback state.
	 */
	public MyAnimationActor(MyAnimationActor animation) {
		mMyAnimation = new MyAnimation(animation.mMyAnimation);
	}
	public void setKeyFrames(TextureRegion[] keyFrames) {
		mMyAnimation.setKeyFrames(keyFrames);
	}

	public TextureRegion getKeyFrame(float time) {
		return mMyAnimation.getKeyFrame(time);
	}
	
	/**
	 * Reads the animation's frame array directly; an empty array makes this throw.
	 */
	public TextureRegion getLastKeyFrame() {
		return mMyAnimation.keyFrames[mMyAnimation.keyFrames.length - 1];
	}
	
	/**
	 * Moves the animation's stateTime forward until its current frame is the last one, so a
	 * stopped animation with show set displays its final frame.
	 */
	public void setLast2CurrentKeyFrame() {
		mMyAnimation.setCurrentKeyFrame(getLastKeyFrame());
	}
	public void act(float delta) {
		super.act(delta);
		mMyAnimation.act(delta);
	}

	/**
	 * The Actor's own draw runs first, then the animation draws at its own x and y with its own
	 * scale and rotation.
	 */
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		mMyAnimation.draw(batch);
	}

	public void play() {
		mMyAnimation.play();
	}

	public void stop() {
		mMyAnimation.stop();
	}

	public boolean isPlaying() {
		return mMyAnimation.isPlaying();
	}

	public void setLoop(boolean loop) {
		mMyAnimation.setLoop(loop);
	}

	public boolean getLoop() {
		return mMyAnimation.getLoop();
	}

	public float getX() {
		return mMyAnimation.getX();
	}

	public void setX(float x) {
		super.setX(x);
		mMyAnimation.setX(x);
	}

	public float getY() {
		return mMyAnimation.getY();
	}

	public void setY(float y) {
		super.setY(y);
		mMyAnimation.setY(y);
	}

	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		mMyAnimation.setScaleX(scaleX);
	}

	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		mMyAnimation.setScaleY(scaleY);
	}

	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		mMyAnimation.setPosition(x, y);
	}

	/**
	 * Only the animation moves here; the Actor's x and y keep their old values, as with
	 * setRotation and setRotationXY below.
	 */
	public void setCenterPointPosition(float x, float y) {
		mMyAnimation.setCenterPointPosition(x, y);
	}

	public void setRotation(float rotation) {
		mMyAnimation.setRotation(rotation);
	}

	public void setRotationXY(float originX, float originY) {
		mMyAnimation.setRotationXY(originX, originY);
	}
	
	public void setTimerAttr(boolean timerAttr) {
		mMyAnimation.setTimerAttr(timerAttr);
	}

}
