/*
 * A Table that shows a non-negative integer as a row of digit images cut from one atlas region
 * split into ten equal columns, where column d shows digit d. setNumber rebuilds the row at once,
 * except with the rolling effect on, where a higher target is only stored. In that case render,
 * called from every draw, raises the shown value toward the target in steps and rebuilds the
 * digits each step, optionally playing a count sound. The number of digits must not exceed
 * numberLength, the size of the image array.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.game.audioManager.AudioMng;

/**
 * 组合数字类图片
 */

public class MyNumberCombination extends Table {
    private static final String TAG = "MyNumberCombination";
    private MyImage[] numberArray;
    private TextureAtlas.AtlasRegion atlasRegion = null;
    private int numberLength;
    private int len = 0;
    private int renderNumber = 0;
    private int valueNumber = 0;
    private boolean withEffect;//转动的数字特效
    private String musciSrc;
    private int align;
    private TextureRegion[][] t;

    /**
     * 依序拼接
     */

    public MyNumberCombination(int number, TextureAtlas.AtlasRegion atlasRegion, int numberLength, float startX, float startY, float eachNumberWidth, float eachNumberHeight, boolean withEffect) {
        this.withEffect = withEffect;
        this.numberLength = numberLength;
        this.atlasRegion = atlasRegion;
        numberArray = new MyImage[this.numberLength];
        setPosition(startX, startY);
        setSize(eachNumberWidth, eachNumberHeight);
        // The region is split into ten columns of equal width, so t[0][d] holds the image for
        // digit d.
        t = this.atlasRegion.split(atlasRegion.getRegionWidth() / 10, atlasRegion.getRegionHeight());
        setNumber(number);
    }


    public void setNumber(int number) {
        valueNumber = number;
        int remnant;
        // While the rolling effect is still counting, a higher target is only stored and render()
        // catches up to it; a lower one is shown at once and the count goes on from there.
        if (withEffect && renderNumber != 0 && number >= renderNumber)// 下个循环赋值
            return;
        else {
            // For the first call renderNumber is 0, so with the effect on the shown value starts
            // at 0 and render counts up to the target.
            renderNumber = Math.min(renderNumber, number);
            len = 0;// 长度
            remnant = valueNumber;
            // Counts decimal digits: 305 goes 30, 3, 0, giving len 3; 0 gives len 1.
            do {
                len++;
                number = number / 10;
            } while (number >= 1);
        }

        remnant = valueNumber;
        clear();

        // 锚点从左开始依次排布
        for (int m = 0; m < len; m++) {
            // Peels digits from the left: for 305 with len 3, 305/100 = 3, then 5/10 = 0, then 5/1
            // = 5.
            numberArray[m] = new MyImage(t[0][(int) (remnant / Math.pow(10, len - m - 1))]);
            add(numberArray[m]).center();
            remnant = (int) (remnant % Math.pow(10, len - m - 1));
        }
    }

    public void render() {
        int remnant = 0;
        if (withEffect) {
            // 记住上次跳动的数字
            if (renderNumber < valueNumber) {
                // Step grows with the gap: 500 above a gap of 1000, 50 above 100, else 10; the
                // last step stops at the target value.
                if (Math.abs(renderNumber - valueNumber) > 1000) {
                    // From 0 toward 1234: 500, 1000, then 1050 and so on in steps of 50, then
                    // steps of 10 once the gap is 100 or less, and the final step is capped at
                    // 1234.
                    renderNumber += 500;
                } else if (Math.abs(renderNumber - valueNumber) > 100) {
                    renderNumber += 50;
                } else {
                    renderNumber += 10;
                }
                renderNumber = Math.min(renderNumber, valueNumber);

                len = 0;
                remnant = renderNumber;

                // The digit count consumes renderNumber, so it is restored from remnant afterward.
                do {
                    len++;
                    renderNumber = renderNumber / 10;
                } while (renderNumber >= 1);

                renderNumber = remnant;
                clear();
                // 锚点从左开始依次排布
                for (int m = 0; m < len; m++) {
                    numberArray[m] = new MyImage(t[0][(int) (remnant / Math.pow(10, len - m - 1))]);
                    add(numberArray[m]).center();
                    remnant = (int) (remnant % Math.pow(10, len - m - 1));
                }
                // 音效播放
                if (null != musciSrc)
                    AudioMng.getInstance().playAudio(musciSrc, false, true);
            }
        }
        for (int i = 0; i < getChildren().size; ++i) {
            // Children are rescaled to the table's scale only while its scaleY differs from 1.
            if (getScaleY() == 1) {
                // 动画已结束，不用再刷新
                break;
            } else {
                getChildren().get(i).setScale(getScaleX(), getScaleY());
            }
        }

        // 重新排布表格
        layout();
    }

    public int getNumber() {
        return valueNumber;
    }

    public void setCountMusic(String count) {
        musciSrc = new String(count);
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        // The rolling count advances only as often as the widget is drawn.
        render();
        super.draw(batch, parentAlpha);
    }

    public void draw(Batch batch, float parentAlpha) {
        render();
        super.draw(batch, parentAlpha);
    }
}
