/*
 * Hands out copies of a template MyAnimationActor and tracks each one so act can advance them
 * together. act first advances every tracked actor that is playing, then drops any that are not
 * playing from the tracking list.
 */
package com.game.ui;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class MyAnimationActorPool extends Pool<MyAnimationActor> {

	private MyAnimationActor effect = null;
	/**
	 * Points to the pool constructed most recently.
	 */
	private static MyAnimationActorPool instance = null;
	private List<MyAnimationActor> runAniActorList = null;
	MyAnimationActor tmp = null;

	public MyAnimationActorPool(MyAnimationActor mEffect, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.effect = mEffect;
		runAniActorList = new ArrayList<MyAnimationActor>();
		instance = this;
	}

	public static MyAnimationActorPool getInstance() {
		return instance;
	}

	public MyAnimationActor obtain() {
		MyAnimationActor tmp = super.obtain();
		runAniActorList.add(tmp);
		return tmp;
	}

	protected MyAnimationActor newObject() {
		return new MyAnimationActor(effect);
	}

	public class PooledMyAnimation extends MyAnimationActor {

		PooledMyAnimation(MyAnimationActor effect) {
			super(effect);
		}

		public void free() {
			MyAnimationActorPool.this.free(this);
		}
	}

	public void act(float dt) {

		for (int i = 0; i < runAniActorList.size(); i++) {
			tmp = runAniActorList.get(i);
			if (tmp.isPlaying()) {
				tmp.act(dt);
			}
		}

		int i = 0;
		while (i < runAniActorList.size()) {
			tmp = runAniActorList.get(i);
			if (!tmp.isPlaying()) {
				runAniActorList.remove(i);
				// Steps back so the element shifted into slot i is checked on the next pass.
				i--;
			}
			i++;
		}
	}
}
