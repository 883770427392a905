/*
 * Checks, without a display, an animation's stop and frame swaps, a button's timed slide with its
 * finishing task, and which asset texture each jewel kind picks.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.assets.Assets;
import com.game.screen.ElementAttr;
import com.game.screen.ElementAttr.eElementAttr;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class WidgetTest {

	/**
	 * Three distinct empty regions, so assertSame can tell which one a call returns.
	 */
	private final TextureRegion[] frames = {new TextureRegion(), new TextureRegion(), new TextureRegion()};

	@Test
	public void oneShotAnimationsStopAndFramesAreFoundAndReplaced() {
		MyAnimation once = new MyAnimation(0.5f, frames, 0, 0, false);
		once.play();
		once.act(1.75f);
		assertFalse("a step past the last frame still ends the run", once.isPlaying());

		MyAnimation looping = new MyAnimation(0.5f, frames, 0, 0, true);
		looping.play();
		looping.act(2.25f);
		// A lookup at the animation's own stateTime must then give back the frame just set.
		looping.setCurrentKeyFrame(frames[0]);
		assertSame(frames[0], looping.getKeyFrame(looping.stateTime, true));

		TextureRegion only = new TextureRegion();
		looping.setKeyFrames(new TextureRegion[] {only});
		// With one frame left, even a time past the old three-frame run, 2.75, gives that frame.
		assertSame(only, looping.getKeyFrame(2.75f, true));
	}

	@Test
	public void buttonSlidesOutInTwoSecondsThenRunsItsTask() {
		// A button lays out as a table, which only asks that some files exist.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(proxy, method, args) -> null);
		MyImageButton button = new MyImageButton(frames[0], frames[1]);
		button.setDstXY(100, 40);
		int[] done = new int[1];
		button.setCompletedTask(() -> done[0]++);
		button.setEffectActionOutStyle();
		button.act(1f);
		// Halfway through the two-second slide to x 100: 100 * 1 / 2 = 50, and the task has not
		// run yet.
		assertEquals(50, button.getX(), 0.01f);
		assertEquals(0, done[0]);
		button.act(1f);
		// A zero-length step moves nothing; the count is checked only after it.
		button.act(0f);
		assertEquals(100, button.getX(), 0.01f);
		assertEquals(1, done[0]);
	}

	@Test
	public void jewelImagesKeepTheirOwnKindAndTexture() {
		// Set first, since each kind is expected to take its texture from these static fields.
		Assets.Trj1 = frames[0];
		Assets.Trj2 = frames[1];
		ElementAttr red = new ElementAttr(eElementAttr.RED_TRI);
		ElementAttr blue = new ElementAttr(eElementAttr.BLUE_RECT);
		assertSame(frames[0], red.getElementTr());
		assertSame(frames[1], blue.getElementTr());
		assertEquals(eElementAttr.RED_TRI, red.getElementAttr());
	}
}
