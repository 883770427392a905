/*
 * A timer or progress bar built from a background image, a fill image whose horizontal scale shows
 * the fraction, and two digit counters. With withTimer it counts down in half-second steps of
 * wall-clock time while started, shrinking the fill, reporting the remaining percent to a
 * listener, alternating fill images as a warning near the end, and calling the timeout task once
 * time runs out. Without the timer the caller drives progress through setPercent or addPercent,
 * and the fill grows until 100 percent triggers the timeout task. act does nothing until start or
 * setStart(true) is called. act and reset use the fill image without a null check, so trRemain
 * must be given.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.screen.MyTimeout;

public  class MyProgressBar extends Group {
    private MyImage Trtime;
    private MyImage TrRemain;
    private MyImage Trwarn;
    private TextureRegionDrawable warn;
    private TextureRegionDrawable time;
    private float percent;	//进度条百分比
    private float passTime;
    private float srcTotalTime;
    private float totalTime;
    /**
     * Wall-clock millisecond time of the last half-second tick; act ignores its frame delta for
     * timing.
     */
    private long delaTime = 0;
    /**
     * Counts ticks so the warning fill alternates on every tick.
     */
    int swap = 0;
    private PerChangeListener perListener;
    private MyTimeout timeoutTask;	//超时任务
    private PerChangeListener warnListener;	//即将超时任务监听器
    private MyNumberCombination numComTotalTime;
    private MyNumberCombination numComRemainTime;

    private boolean withTimer;
    private float warnTime;
    private boolean bStart;

    public MyProgressBar(float x, float y, float w, float h, TextureRegion trTime, TextureRegion trRemain,
                         TextureRegion trWarn, int second, int warnSecond, MyTimeout myTimeout, boolean withTimer) {
        percent = 0.0f;
        passTime = 0.0f;
        warnTime = 0.0f;

        this.setPosition(x,y);
        this.setSize(w,h);
        this.withTimer = withTimer;
        timeoutTask = myTimeout;
        if(trTime != null){
            Trtime = new MyImage(trTime);
            Trtime.setSize(w, h);
            this.addActor(Trtime);
        }

        if (trRemain != null) {
            TrRemain = new MyImage(trRemain);
            // The fill is inset 3 pixels on each side of the background.
            TrRemain.setX(3);
            // 设置进度条的长度
            TrRemain.setSize(w - 6, h);
            this.addActor(TrRemain);

            if (!withTimer) {
                // A progress bar fills up from empty, while a timer starts full and shrinks.
                TrRemain.setScaleX(0);
            }

            time = new TextureRegionDrawable(trRemain);
        }

        if (trWarn != null) {
            Trwarn = new MyImage(trWarn);
            Trwarn.setX(3);
            // 设置进度条的长度
            Trwarn.setSize(w - 6, h);
            warn = new TextureRegionDrawable(trWarn);
        }
        totalTime = second * 1.0f;
        srcTotalTime = totalTime;
        warnTime = warnSecond;

        // The total-time counter sits at x 40 and the remaining or elapsed counter is moved to x
        // 120.
        numComTotalTime = new MyNumberCombination(second, Assets.Arnumber, 6, 40,0, 40, h, false);

        if (withTimer) {
            numComRemainTime = new MyNumberCombination(second, Assets.Arnumber, 6, 0,0, 40, h, false);
        } else {
            numComRemainTime = new MyNumberCombination((int)passTime, Assets.Arnumber, 6, 0,0, 40, h, false);
        }
        numComRemainTime.setX(120);
        addActor(numComTotalTime);
        addActor(numComRemainTime);
    }

    public void setTimeoutListener(MyTimeout timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    public  void setPerChangeListener(PerChangeListener listener) {
        this.perListener = listener;
    }

    public  void setWarnListener(PerChangeListener listener) {
        this.warnListener = listener;
    }

    public  interface PerChangeListener {
        void perChangeTask(float per);
    }

    public void act(float deleta) {
        super.act(deleta);
        if (!bStart) {
            return;
        }
        if (!withTimer) {
            // The scale is capped at 1 so overshooting progress does not overflow the bar.
            TrRemain.setScaleX(percent/100 <= 1 ? percent/100 : 1);
            if (percent >= 100) {
                // The timeout task runs on every frame while started and at or past 100 percent,
                // not just once.
                if (timeoutTask != null) {
                    timeoutTask.timoutTaskRunnable(this, percent);
                }
            }
        } else {
            // A tick happens at most once per 500 ms, however often act is called.
            if (System.currentTimeMillis() > delaTime + 500) {
                delaTime = System.currentTimeMillis();
                passTime += 0.5f;
                swap ++;
                if ((totalTime-passTime) >= 0) {
                    // With totalTime 60 and passTime 15, percent is 75, the fill scale is 0.75 and
                    // the counter shows 45.
                    percent = (totalTime-passTime) * 100 / totalTime;
                    numComRemainTime.setNumber((int)(totalTime-passTime));
                    TrRemain.setScaleX(percent/100);
                    if (perListener != null) {
                        perListener.perChangeTask(percent);	//触发时间变化监听任务
                    }
                    if ((totalTime - passTime) < warnTime) {
                        if (warnListener != null) {
                            warnListener.perChangeTask(percent);	//触发即将超时监听任务
                        }
                        // With no warning image there is nothing to alternate.
                        if (warn == null) {
                            return;
                        }
                        if ((swap % 2) == 0) {
                            TrRemain.setDrawable(warn);
                        } else {
                            TrRemain.setDrawable(time);
                        }
                    }
                } else {
                    if (timeoutTask != null) {
                        // Once time is exceeded this repeats on every tick until the bar is
                        // stopped.
                        timeoutTask.timoutTaskRunnable(this, percent);
                    }
                }
            }
        }
    }

    public void render(Batch batch) {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void setStart(boolean start) {
        this.bStart = start;
        if (bStart) {
            // Resets the tick clock so the first half-second step comes 500 ms after starting.
            delaTime = System.currentTimeMillis();
        }
    }

    public void stop(){
        bStart = false;
    }

    public void start() {
        setStart(true);
    }

    public MyProgressBar reset() {
        bStart = false;
        // Restores the original total, discarding any time added with addTime.
        totalTime = srcTotalTime;
        passTime = 0;
        percent = 0;
        delaTime = 0;
        TrRemain.setDrawable(time);
        TrRemain.setScaleX(withTimer ? 1 : 0);

        numComTotalTime.setNumber((int)totalTime);
        if (withTimer) {
            numComRemainTime.setNumber((int)totalTime);
        } else {
            numComRemainTime.setNumber((int)passTime);
        }
        return this;
    }

    public boolean getStart() {
        return bStart;
    }

    public float getRemainTime() {
        return (totalTime - passTime);
    }

    public void addTime(float second) {
        // Only the current total grows; reset still returns to srcTotalTime.
        totalTime += second;
        numComTotalTime.setNumber((int)totalTime);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float per){
        percent = per;
    }

    public void addPercent(int delta) {
        // passTime counts up here: with totalTime 10, two calls of addPercent(3) give passTime 6
        // and percent 60.
        passTime += delta;
        numComRemainTime.setNumber((int)passTime);
        setPercent(passTime * 100/totalTime);
    }

    public void setTotalTime(float totalTime) {
        // Changes both the total used now and the one reset restores.
        srcTotalTime = totalTime;
        this.totalTime = srcTotalTime;
        numComTotalTime.setNumber((int)this.totalTime);
    }

}
