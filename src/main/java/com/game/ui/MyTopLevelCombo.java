/*
 * A combo badge that places a rank image and, 180 by 30 pixels from its origin, a static counter
 * of up to three digits, each cell a third of the score region's width.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.assets.Assets;

public class MyTopLevelCombo extends Group {

    public MyTopLevelCombo(int count) {
        MyImageButton comBoBg = new MyImageButton(Assets.Trrank, Assets.Trrank);
        this.addActor(comBoBg);
        this.setSize(comBoBg.getWidth(), comBoBg.getHeight());
        MyNumberCombination counterTxt = new MyNumberCombination(count, Assets.scoreTr[2], 3, comBoBg.getX() + 180, comBoBg.getY() + 30, Assets.scoreTr[2].getRegionWidth()/3, Assets.scoreTr[2].getRegionHeight(), false);
        this.addActor(counterTxt);
    }

}
