/*
 * A CheckBox usable through MyMove, with getValue and setValue as other names for its checked
 * state; each MyMove method here is empty, so calls through that interface do nothing.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MyCheckBox extends CheckBox implements MyMove{

	public MyCheckBox(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public MyCheckBox(String text, Skin skin, String styleName, boolean checked) {
		super(text, skin, styleName);
		super.setChecked(checked);
	}

	public boolean getValue() {
		return super.isChecked();
	}

	public void setValue(boolean checked) {
		super.setChecked(checked);
	}

	@Override
	public void setDstXY(float x, float y) {
		
	}

	@Override
	public void setEffectActionInStyle() {
	}

	@Override
	public void setEffectActionOutStyle() {
		
	}

	@Override
	public void setSrcXY(float x, float y) {
	}

}
