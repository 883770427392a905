/*
 * An image that switches between two regions and turns game audio on or off with them. Each click
 * flips the value. Checked turns music and sound on and starts bg.ogg looping; unchecked turns
 * both off and stops all audio.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.audioManager.AudioMng;

public class MyCheckBoxImg extends MyImage {

	private boolean value;
	private TextureRegion focusRegion;
	private TextureRegion unfocusRegion;

	public MyCheckBoxImg(final TextureRegion trFocus, final TextureRegion trUnfocus, boolean checked) {
		super(checked ? trFocus : trUnfocus);
		focusRegion = trFocus;
		unfocusRegion = trUnfocus;
		this.value = checked;
		addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MyCheckBoxImg.this.setValue(!value);
				if (MyCheckBoxImg.this.getValue()) {
					AudioMng.getInstance().setbMusic(true);
					AudioMng.getInstance().setbSound(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true);
				} else {
					AudioMng.getInstance().setbMusic(false);
					AudioMng.getInstance().setbSound(false);
					AudioMng.getInstance().stopAll();
				}
			}
		});
	}

	public boolean getValue() {
		return this.value;
	}

	/**
	 * Changes the picture only; audio is switched by the click listener, not here.
	 */
	public void setValue(boolean checked) {
		this.value = checked;
		if (checked) {
			setTextureRegion(focusRegion);
		} else {
			setTextureRegion(unfocusRegion);
		}
	}

}
