/*
 * Represents one piece on the game board as a scene2d group: the child actor `show` draws the
 * piece kind, and optional overlays add ice, a timer badge or an upgrade background with a looping
 * animation. Moves and falls are timed in wall-clock milliseconds. A caller starts one with
 * setmoveFromTime or setFallFromTime, each render(now) call adds the time since the previous call,
 * and once the duration is used up the BoardElm singleton is notified. Status 16 or 64 instead
 * makes render move the piece along a parabola. resume moves the last-seen timestamp forward so
 * time spent paused is not counted.
 */
package com.game.screen;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.assets.Assets;
import com.game.data.Range;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyImage;

public class Element extends Group {
	protected final static String TAG = "Element";
	/**
	 * Duration of a swap move in seconds, shared by every element; render compares it against
	 * milliseconds, so 0.2 means 200 ms.
	 */
	public static float moveTime = 0.2f;
	/**
	 * A nonzero value marks a move in progress; movePassTime holds the milliseconds used so far
	 * and moveDelaTime the timestamp of the last render that counted time.
	 */
	private long moveFromTime = 0;
	private long movePassTime = 0;
	private long moveDelaTime= 0;
	public boolean bSwapBack;
	public final static float finalfalltime = 0.8f;
	public final static float kingFallTime = 0.8f;
	/**
	 * Fall duration in seconds; the default 0.8 ends the fall once 800 ms have been counted.
	 */
	public float fallTime = kingFallTime;
	private long fallFromTime = 0;
	private long fallPassTime = 0;
	private long fallDelaTime= 0;
	private int falldownSpanceNum = 0;
	public int rowIndex;
	public int columnIndex;
	private float moveToX = 0;
	private float moveToY = 0;
	private float moveFromX = 0;
	private float moveFromY = 0;
	public ElementAttr.eElementAttr attribute;
	private int score = 100;
	private int disappear=0;
	private float timeValue = 5;
	/**
	 * Counter shared by all elements; each constructor takes the current value as the actor name
	 * and then increments it, so names run "0", "1", "2" and so on.
	 */
	static long name = 0;
	public MyImage bg;
	
	private MyAnimationActor animation = null;
	private boolean overlappingCheck = false;
	
	private MyImage imgIce = null;
	private MyImage timebg = null;
	
	private int status;
	
	public Actor show;
	
	private int range;
		
	public MyImage timeAttr;
	public MyImage timeAttr1;
	/**
	 * Coefficients of y = a*x^2 + b*x + c for the flight path; curveA still at 0 means the path
	 * has not been computed yet.
	 */
	float curveA = 0;
	float curveB = 0;
	float curveC = 0;
	boolean direct = false;
	/**
	 * Horizontal step per render call, not per second; it is negated once when the flight goes
	 * left.
	 */
	float speedX = 5.5f;
	float startX;
	float ctrlX;
	float endX;
	float startY;
	float ctrlY;
	float endY;
	
    /**
     * Start and end cells of a swap, handed to BoardElm when the move finishes.
     */
    int row1;
    int co1;
    int row2;
    int co2;
	
    
    /**
     * Status starts at 1. `show` is always a plain ElementAttr here, even for KING; only setAttr
     * builds the animated KING actor.
     */
    public Element(int rowIndex, int columnIndex, ElementAttr.eElementAttr attr, float x, float y, float w, float h) {
    	this.rowIndex = rowIndex;
    	this.columnIndex = columnIndex;
    	attribute = attr;
    	show = new ElementAttr(attr);
    	addActor(show);
    	this.setName("" + name++);
    	this.setPosition(x, y);
    	this.setSize(w, h);
    	setElementStatus(1);
    }

	/**
	 * Copies cell, kind, position and size only, and builds a new `show` actor; overlays, score,
	 * range and timing state are not carried over.
	 */
	public Element(Element elm){
		this(elm.rowIndex, elm.columnIndex, elm.getAttr(), elm.getX(), elm.getY(), elm.getWidth(), elm.getHeight());
	}
    
	public Element(Element elm, int status) {
		this(elm.rowIndex, elm.columnIndex, elm.getAttr(), elm.getX(), elm.getY(), elm.getWidth(), elm.getHeight());
	
		this.setElementStatus(status);
	}
	
	public ElementAttr.eElementAttr getAttr(){
		return attribute;
	}
	
	/**
	 * For KING the star animation is centred with the current width and height, so the size must
	 * be set before this call. For other kinds the new actor is inserted below the upgrade
	 * animation or the timer badge when either is a child, which keeps those overlays drawn on top
	 * of the piece.
	 */
	public void setAttr(ElementAttr.eElementAttr attr){
		attribute = attr;
		
		this.removeActor(show);
		
		if(attribute == ElementAttr.eElementAttr.KING){
			show = new MyAnimationActor(0.15f,Assets.TrKingStar[0],0,0,false,true);
			((MyAnimationActor)show).setTimerAttr(true);
			((MyAnimationActor)show).setCenterPointPosition(getWidth() / 2f, getHeight() / 2f);
			addActor(show);
		}else{
			show = new ElementAttr(attr);
			if (this.animation != null && this.getChildren().contains(this.animation, false) == true) {
				this.addActorBefore(this.animation, show);
			}else if(this.timebg != null && this.getChildren().contains(this.timebg, false) == true){
				this.addActorBefore(this.timebg, show);
			} else {
				addActor(show);
			}
		}
	}
	
	/**
	 * Same as setAttr(attr), except that a KING takes its animation frames from the caller.
	 */
	public void setAttr(ElementAttr.eElementAttr attr,TextureRegion[] item){
		attribute = attr;
		
		this.removeActor(show);
		
		if(attribute == ElementAttr.eElementAttr.KING){
			show = new MyAnimationActor(0.15f,item,0,0,false,true);
			((MyAnimationActor)show).setTimerAttr(true);
			((MyAnimationActor)show).setCenterPointPosition(getWidth() / 2f, getHeight() / 2f);
			addActor(show);
		}else{
			show = new ElementAttr(attr);
			if (this.animation != null && this.getChildren().contains(this.animation, false) == true) {
				this.addActorBefore(this.animation, show);
			}else if(this.timebg != null && this.getChildren().contains(this.timebg, false) == true){
				this.addActorBefore(this.timebg, show);
			} else {
				addActor(show);
			}
		}
	}
	
	public void playShow(){
		if(show instanceof MyAnimationActor){
			((MyAnimationActor)show).play();
		}
	}
	
	/**
	 * The time must be nonzero, because 0 means no move. Both the start time and the last-seen
	 * timestamp are set, so the first render counts from this moment.
	 */
	public void setmoveFromTime(long time){
		moveFromTime = time;
		moveDelaTime = time;
	}
	
	public void setSwapBack(boolean back){
		bSwapBack = back;
	}
	
	/**
	 * Same scheme as setmoveFromTime, but for the fall timer.
	 */
	public void setFallFromTime(long time){
		fallFromTime = time;
		fallDelaTime = time;
	}
	
	public void setFallTime(float time) {
		fallTime = time;
	}
	
	public float getFallTime() {
		return fallTime;
	}
	
	public int getElementStatus(){
		return status;
	}
	
	public void setElementStatus(int status){
		this.status = status;
	}
	
	public void setMoveToPosition(float x, float y){
		moveToX = x;
		moveToY = y;
	}
	
	public float getMoveToX(){
		return moveToX;
	}
	
	public float getMoveToY(){
		return moveToY;
	}
	
	public void setMoveFromPosition(float x, float y){
		moveFromX = x;
		moveFromY = y;
	}
	
	public float getMoveFromX(){
		return moveFromX;
	}
	public float getFromY(){
		return moveFromY;
	}

    public void dispose(){
    	this.clearActions();
    	if(animation != null){
    		animation.stop();
    	}
    	this.clear();
    }
    
    public void setMoveRowCol(int srow,int scol,int erow,int ecol){
    	row1 = srow;
    	co1 = scol;
    	row2 = erow;
    	co2 = ecol;
    }
	
	public void setFalldownSpanceNum(int num) {
		falldownSpanceNum = num;
	}
	
	public int getFalldownSpanceNum() {
		return falldownSpanceNum;
	}
	
	/**
	 * fallDelaTime is left as it is, because setFallFromTime sets it again before the next fall.
	 */
	public void cleanFallDownData() {
		this.clearActions();
		fallFromTime = 0;
		fallPassTime = 0;
		falldownSpanceNum = 0;
		moveToY = 0;
		moveToX = 0;
	}
	/*
	 * return: true超时，false没有超时
	 */
	public boolean bFallDownTimeout(long now) {
		// Only reads the counted time; render is what advances fallPassTime. With fallTime 0.8, a
		// count of 790 ms gives false and 810 ms gives true.
		if (fallFromTime != 0) {
			if (fallPassTime < fallTime * 1000) {
				return false;
			} else {
				Log.i(TAG, "fallPassTime = " + fallPassTime + ", fallTime = " + fallTime);
				return true;
			}
		}
		
		return false;
	}
	
	public void addIceAttr() {
		// Adds at most one ice overlay, on top of the current children.
		if (imgIce == null) {
			imgIce = new MyImage(Assets.Trice);
			addActor(imgIce);
		}
	}
	
	public void removeIceAttr() {
		if (imgIce != null) {
			imgIce.remove();
		}
		imgIce = null;
	}
	
	public boolean bHaveIceAttr() {
		return (imgIce != null);
	}
	
	public void setTimeAttr(float delaTime){
		
		// The background goes at child index 0, beneath the piece, and the badge sits at the
		// bottom-right corner of the element.
		bg = new MyImage(Assets.Trl[3]);
		bg.setCenterPosition(getWidth()/2, getHeight()/2);
		addActorAt(0, bg);
		
		timebg = new MyImage(Assets.TrpTime[0]);
		timebg.setPosition(this.getWidth()-timebg.getWidth(), 0);

		addActor(timebg);
		
		timeValue = delaTime;				

		timeAttr = new MyImage(Assets.TrpTime[1]);
		// Two hands of one dial turn forever, one full turn every 3 s and every 1.2 s.
		timeAttr.addAction(Actions.forever(Actions.repeat(1, Actions.sequence(Actions.rotateBy(360, 3)))));
		timeAttr.setPosition(timebg.getX() + timebg.getWidth() / 2, timebg.getY() + timebg.getHeight() / 2);
		
		timeAttr1 = new MyImage(Assets.TrpTime[1]);
		timeAttr1.addAction(Actions.forever(Actions.repeat(1, Actions.sequence(Actions.rotateBy(360, 1.2f)))));
		timeAttr1.setPosition(timebg.getX() + timebg.getWidth() / 2, timebg.getY() + timebg.getHeight() / 2);
		
		addActor(timeAttr);
		addActor(timeAttr1);
	}
	
	public float getTimeValue(){
		return timeValue;
	}
	
	public void setParticleAbsPosition() {
		float x =  getX() + getParent().getParent().getX() + getParent().getX() + getWidth() / 2;
		float y =  getY() + getParent().getParent().getY() + getParent().getY() + getHeight() / 2;
	}
	
	public void setParticleRelativePosition() {
		
		float x =  getWidth() / 2;
		float y =  getHeight() / 2;
	}
	
	public void setOverlappingEleFlag(boolean check) {
		overlappingCheck = check;
	}
	
	public boolean getOverlappingEleFlag() {
		return overlappingCheck;
	}

	public void setMyAnimationActor(MyAnimationActor anima) {
		animation = anima;
	}
	
	public MyAnimationActor getMyAnimation() {
		return animation;
	}
	
	public void clearMyAnimation(){
		if(animation != null){
			animation.stop();
		}
	}
	
	/**
	 * Needs a parent and a non-null animation. The position is the element centre shifted 10 right
	 * and 10 down, expressed in the parent's coordinate space.
	 */
	public void setMyAnimationAbsPosition() {
		float x =  getX() + (getParent().getX() + getWidth() / 2) + 10;
		float y =  getY() + (getParent().getY() + getHeight() / 2) - 10;
		
		animation.setCenterPointPosition(x, y);
	}
	
	public void setMyAnimationRelativePosition() {
		float x =  getWidth() / 2 + 10;
		float y =  getHeight() / 2 - 10;
		
		animation.setCenterPointPosition(x, y);
	}
	
	public int getScore(){
		return  this.score;
	}
	
	public void setScore(int score){
		this.score = score;
	}
	
	public void setRange(int range){
		this.range = range;
	}
	
	public int getRange(){
		return this.range;
	}
	
	public void setDisappear(int dis){
		disappear = dis;
	}
	
	public int getDisappear(){
		return disappear;
	}
	
	/**
	 * Expects range to be RECT, COL, ROW or ROWCOL; each picks a background and an animation from
	 * a pool on BoardElm. The score doubles, so the default 100 becomes 200.
	 */
	public void upgrade(){
		
		if(range == Range.RECT){
			bg = new MyImage(Assets.Trl[1]);
			setMyAnimationActor(BoardElm.getInstance().bombIconAniPool.obtain());
		}else if(range == Range.COL){
			bg = new MyImage(Assets.Trl[2]);
			setMyAnimationActor(BoardElm.getInstance().thumbIconAniPool.obtain());
		}else if(range == Range.ROW){
			bg = new MyImage(Assets.Trl[2]);
			setMyAnimationActor(BoardElm.getInstance().thumbIconAniPool.obtain());
		}else if(range == Range.ROWCOL){
			bg = new MyImage(Assets.Trl[0]);
			setMyAnimationActor(BoardElm.getInstance().crossIconAniPool.obtain());
		}
		
		bg.setCenterPosition(getWidth()/2, getHeight()/2);
		addActorAt(0, bg);
		addActor(animation);
		animation.play();
		animation.setLoop(true);
		
		this.setScore(getScore()*2);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
			if(animation!=null){
				setMyAnimationRelativePosition();
			}
			
			super.draw(batch, parentAlpha);
	}
	
	/**
	 * Called with the current time in milliseconds; it always returns false.
	 */
	public synchronized boolean render(long now) {
		if (overlappingCheck) {
			overlappingCheck = false;
		}
		if (moveFromTime != 0) {
			if (movePassTime < (moveTime * 1000)) {
				// Adds the time since the previous call; with a last timestamp of 1000 and now at
				// 1016, 16 ms are added.
				movePassTime += now - moveDelaTime;
				moveDelaTime = now;
			} else {
				//move animation done notice, forbid repeat notice
				int row1 = this.row1;
				int co1 = this.co1;
				int row2 = this.row2;
				int co2 = this.co2;
				
				moveFromTime = 0;
				movePassTime = 0;
				this.co2 = 0;
				this.row2 = 0;
				this.co1 = 0;
				this.row1 = 0;
				BoardElm.getInstance().doEleMoveFnsResponse(row1, co1, row2, co2, bSwapBack);
			}
		}
		
		if (fallFromTime != 0) {
			if (fallPassTime < fallTime*1000) {
				fallPassTime += now - fallDelaTime;
				fallDelaTime = now;
			} else {
				//fall down animation done notice
				BoardElm.getInstance().doElesFallDownFnsResponse(now);
			}
		}
		
		if (16 == status || 64 == status) {
			if (0 == curveA) {
				// parabola through start, control and end points
				int r = rowIndex + columnIndex;
				if (r % 2 == 0) {
					direct = true;
				}
				startX = getX();
				startY = getY();
				ctrlX =  startX + (direct ? -1 : 1) * MathUtils.random(2, 12);
				ctrlY =  startY + MathUtils.random(2, 20);
				endX = startX + (direct ? -1 : 1) * MathUtils.random(40, 120);
				endY = startY;
				speedX = (true==direct ? (-speedX) : speedX);
				
				// Solves for b from the three points by removing a and c; a then follows from the
				// start and control points, and c from the start point.
				curveB = (((startY - endY) * (startX * startX - ctrlX * ctrlX) - (startY - ctrlY) * (startX * startX - endX * endX))) /
						 (((startX - endX) * (startX * startX - ctrlX * ctrlX) - (startX - ctrlX) * (startX * startX - endX * endX)));
				curveA = ((startY - ctrlY) - curveB * (startX - ctrlX)) / (startX * startX - ctrlX * ctrlX);
				curveC = startY - curveA * startX * startX - curveB * startX;
			}
			
			// x moves by speedX on each call and y is read off the curve, so the pace depends on
			// how often render is called.
			float x = getX() + speedX;
			float y = curveA * x * x + curveB * x + curveC;
			setPosition(x, y);

		} 
		
		return false;
	}
	
	public void startScaleAni() {
		if(attribute!=ElementAttr.eElementAttr.KING){
			show.clearActions();
			// Five cycles of shrink to 0.85 while shifting by +5, grow to 1.2 while shifting by
			// -5, then back to 1.0 at the origin. Each cycle lasts about 1.87 s (0.8 + 0.8 +
			// 0.27).
			show.addAction(Actions.repeat(5, Actions.sequence(Actions.parallel(Actions.scaleTo(0.85f, 0.85f, 0.8f), Actions.moveTo(5, 5, 0.8f)), //调整移动
				      		           			  Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.8f), Actions.moveTo(-5, -5, 0.8f)), 
				      		           			  Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.8f/3), Actions.moveTo(0, 0, 0.8f/3))))); 
		}
	}
	
	public void stopScaleAni() {
		if(attribute!=ElementAttr.eElementAttr.KING){
			show.clearActions();
			show.setPosition(0, 0);
			show.setScale(1.0f);
		}
	}
	
	public void pause() {
	}
	
	public void resume() {
		resume(System.currentTimeMillis());
	}
	
	/**
	 * Only timers that are running are moved forward, so the paused gap is never added to
	 * movePassTime or fallPassTime.
	 */
	public void resume(long resumeTime) {
		if (moveFromTime != 0) {
			moveDelaTime = resumeTime;
		}
		if (fallFromTime != 0) {
			fallDelaTime = resumeTime;
		}
	}
}
