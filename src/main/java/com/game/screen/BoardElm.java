/*
 * Runs the playing field of a match-three board as a libGDX Group: a Row by Column grid of Element
 * actors kept both as children of elesMap and in elementArray, indexed [row][column] with row 0 at
 * the bottom. Touch input selects a cell, and a drag into a side neighbour starts an animated swap
 * that doEleMoveFnsResponse later commits. eliminationOpt then collects runs of three or more,
 * turns long or crossing runs into special pieces, removes the rest and calls elementsFallDown to
 * drop the pieces above and spawn new ones. render advances the shared TweenManager and lets
 * moving pieces check their timing, and doElesFallDownFnsResponse settles fallen pieces and loops
 * back into elimination until no run remains. Element status codes (1 settled, 2 swapping, 4
 * falling, 8 removed, 16 gap, 32 new) tie these steps together, and back blocks, kings, ice, time
 * pieces, random lightning and, in block mode, rising rows all ride on the same cycle.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.Coordinate;
import com.game.data.Disappear;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.data.Range;
import com.game.effect.MoveTweenAccessor;
import com.game.effect.MyFall;
import com.game.game.JewelsStarGame;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyAnimationActorPool;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyNumberCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoardElm extends Group implements InputProcessor {

	private static final String TAG = "BoardElm";

	/**
	 * Returns the board built most recently, because the constructor stores itself here; it is
	 * null before any board is built.
	 */
	public static BoardElm getInstance() {
		return instance;
	}

	private JewelsStarGame game;
	private BaseScreen baseScreen;

	/**
	 * Stage coordinates of the touch-down point (x1, y1) and of the latest drag point (x2, y2); x1
	 * also acts as the drag flag, where 0 means no selection is active and touchDragged ignores
	 * movement.
	 */
	private float x1, y1, x2, y2;

	private static BoardElm instance;
	public TweenManager tweenManager;
	
	/**
	 * Side length of one cell; initBoard sets both to the smaller quotient, so cells are square
	 * and eleW is also used for vertical positions in several places.
	 */
	private float eleW, eleH;
	
	/**
	 * Grid bounds in the board's parent coordinates, used by checkAvailablePoint; initElement sets
	 * them from the board position plus the elesMap offset.
	 */
	private float touchX, touchY;
	private float touchWith;
	private float touchHeight;

	/**
	 * Holds one Element actor per live cell; its child count is expected to be Row * Column, and
	 * render and doElesFallDownFnsResponse log an error when it differs.
	 */
	private MyGroup elesMap;

	public void setShowKingElement(int bShowKingElement) {
		this.bShowKingElement = bShowKingElement;
	}

	
	/**
	 * Pending random lightning strike, set by removeRepeatEle or checkNewList and consumed, then
	 * reset, in doElesFallDownFnsResponse once no run remains. randomHitCount is the number of
	 * cells to strike and must not exceed Column, or RandomNum keeps drawing forever; the values
	 * set in this class are at most Column - 1.
	 */
	public boolean bRandomHit = false;
	public int randomHitCount;
	/**
	 * Number of kings still to spawn; elementsFallDown gives the first new piece of a column a
	 * king while this is positive, uses the current value to pick TrKingStar[value - 1], then
	 * decrements it.
	 */
	private int bShowKingElement=0;
	
	/**
	 * Number of ordinary colours in play; crateEleAttrList takes enum values 1 through this
	 * number, and elementsFallDown caps new colours at min(this, END ordinal).
	 */
	public int elementTypeNum;
	
	/**
	 * Grid width; Row below is the height, and every array, loop and random range in the class is
	 * sized from these two.
	 */
	int Column = 7;

	int Row = 9;

	/**
	 * Hook that create runs, if one was set through setCreateCallBack.
	 */
	public interface CreatedCallBackTask{
		public void createdCallBackTaskRunnable();
	}
	private CreatedCallBackTask createdCallBackTask;
	
	
	private MyGroup backMap;
	private BackBlock.BackBlockDestoriedListener backBlockDestoriedListener = null;
	public float leftGap;
	public float rightGap;
	public float bottomGap;
	/**
	 * Space kept above the grid; the other gaps default to 0 and only affect layout if set before
	 * initBoard runs.
	 */
	public float topGap = 40;
	/**
	 * Row and column of the touched cell (ele1) and of the cell the drag reached (ele2), filled by
	 * touchDown and touchDragged.
	 */
	private int[] ele1 = new int[2];
	private int[] ele2 = new int[2];
	/**
	 * Logical grid; cell y is row times the cell size, so row 0 is the bottom. Removed cells stay
	 * here with status 16 until showFallDownResponse writes the fallen and new pieces over them.
	 */
	private Element[][] elementArray = null;
	/**
	 * Start of the current idle period for hints; 0 keeps bShowTips off until start or show sets
	 * it, and swaps, falls and rises reset it.
	 */
	private long tipBeginTime = 0;
	private List<Coordinate> emptyList = new ArrayList<Coordinate>();

	private ElementAttr.eElementAttr attrs[][] = {
			{ eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT,eElementAttr.RED_TRI, eElementAttr.RED_TRI,
				eElementAttr.BLUE_RECT,eElementAttr.GREEN_TRI,eElementAttr.BLUE_RECT,eElementAttr.BLUE_RECT },
			{ eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT,eElementAttr.RED_TRI, eElementAttr.RED_TRI,
				eElementAttr.GREEN_TRI,eElementAttr.BLUE_RECT,eElementAttr.GREEN_TRI,eElementAttr.BLUE_RECT },
			{ eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI,eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI,
				eElementAttr.RED_TRI,eElementAttr.YELLOW_HEX,eElementAttr.YELLOW_RECT,eElementAttr.GREEN_TRI },
			{ eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX,eElementAttr.YELLOW_RECT, eElementAttr.RED_TRI,
				eElementAttr.BLUE_RECT,eElementAttr.RED_TRI,eElementAttr.YELLOW_HEX,eElementAttr.YELLOW_HEX },
			{ eElementAttr.BLUE_RECT, eElementAttr.RED_TRI,eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT,
				eElementAttr.RED_TRI,eElementAttr.BLUE_RECT,eElementAttr.BLUE_RECT,eElementAttr.RED_TRI },
			{ eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT,eElementAttr.RED_TRI, eElementAttr.RED_TRI,
				eElementAttr.BLUE_RECT,eElementAttr.YELLOW_HEX,eElementAttr.YELLOW_HEX,eElementAttr.BLUE_RECT },
			{ eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT,eElementAttr.RED_TRI, eElementAttr.RED_TRI,
				eElementAttr.GREEN_TRI,eElementAttr.BLUE_RECT,eElementAttr.GREEN_TRI,eElementAttr.BLUE_RECT },
			{ eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI,eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI,
				eElementAttr.RED_TRI,eElementAttr.YELLOW_HEX,eElementAttr.YELLOW_RECT,eElementAttr.GREEN_TRI } };

	/**
	 * Block mode pushes a new row in once risingTime has counted more than risingGapTime
	 * one-second ticks; risingDelaTime is the wall-clock time of the last tick.
	 */
	private final float risingGapTime = 10;// 10秒
	private float risingTime = 0;
	private long risingDelaTime = 0;
	


	/**
	 * Two frames that alternate for the selection marker.
	 */
	private TextureRegion[] focusFrames;
	private MyAnimationActor focusAni;
	private MyAnimationActor thunderColAni;
	private MyAnimationActor thunderRowAni;
	private MyAnimationActor[] thunderColCombAni;
	private MyAnimationActor crossIconAni;
	/**
	 * Each pool is built from the animation just before it; starbombAniPool supplies the RECT bomb
	 * effect in checkNewList, and destoryPre clears the firebomb and starbomb pools.
	 */
	public MyAnimationActorPool crossIconAniPool;
	private MyAnimationActor thumbIconAni;
	public MyAnimationActorPool thumbIconAniPool;
	private MyAnimationActor bombIconAni;
	public MyAnimationActorPool bombIconAniPool;
	private MyAnimationActor firebombAni;
	public MyAnimationActorPool firebombAniPool;
	private MyAnimationActor starbombAni;
	public MyAnimationActorPool starbombAniPool;


	/**
	 * Order matters here: elementArray must exist before initBoard fills it, and the Actor tween
	 * accessor is registered before any tween of this class starts. The position passed in is only
	 * a first value for the touch bounds, which initElement replaces.
	 */
	public BoardElm(JewelsStarGame game,BaseScreen baseScreen, float x, float y,float w,float h,int elementTypeNum) {
		
		this.game = game;
		this.baseScreen=baseScreen;
		setPosition(x, y);
		setSize(w, h);

		touchX = x;
		touchY = y;
		
		
		this.elementTypeNum=elementTypeNum;

		BoardElm.instance = this;

		elementArray = new Element[Row][Column];

		tweenManager = new TweenManager();

		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
				
		initBoard();

		
		focusFrames = new TextureRegion[2];
		focusFrames[0] =Assets.Trtargeted;
		focusFrames[1] =Assets.Trtargeted2;
		focusAni = new MyAnimationActor(0.5f, focusFrames, 0,0, true);
		addActor(focusAni);
		
		thunderColAni = new MyAnimationActor(0.1f, Assets.TrthunderArray, 0,0, false);
		addActor(thunderColAni);

		thunderRowAni = new MyAnimationActor(0.1f, Assets.TrthunderArray, 0,0, false);
		// Rotating the lightning strip by 270 degrees about half its width lays it across a row,
		// and the 0.8 y scale thins it.
		thunderRowAni.setRotation(270);
		thunderRowAni.setRotationXY(Assets.TrthunderArray[0].getRegionWidth() /2, Assets.TrthunderArray[0].getRegionWidth() /2);
		thunderRowAni.setScaleY(0.8f);
		addActor(thunderRowAni);

		// One lightning per column, used by the random hit in doElesFallDownFnsResponse, which
		// never strikes more cells than this array has entries.
		thunderColCombAni = new MyAnimationActor[Column];
		for(int i=0 ; i <thunderColCombAni.length ;i ++){
			thunderColCombAni[i] = new MyAnimationActor(0.2f, Assets.TrthunderArray, 0,0, false);
			addActor(thunderColCombAni[i]);
		}
		
		
		crossIconAni = new MyAnimationActor(0.1f, Assets.Trjg, 0,0, false);
		crossIconAniPool =new MyAnimationActorPool(crossIconAni,6,20);
		
		thumbIconAni = new MyAnimationActor(0.1f, Assets.Trlight, 0,0, false);
		thumbIconAniPool =new MyAnimationActorPool(thumbIconAni,6,20);

		bombIconAni = new MyAnimationActor(0.1f, Assets.Trbomb, 0,0, false);
		bombIconAniPool =new MyAnimationActorPool(bombIconAni,6,20);
		
		firebombAni = new MyAnimationActor(0.1f, Assets.TrebombArray, 0,0, false);
		firebombAniPool =new MyAnimationActorPool(firebombAni,6,20);

		
		starbombAni = new MyAnimationActor(0.15f, Assets.TrebombArray, 0,0, false);
		starbombAniPool =new MyAnimationActorPool(starbombAni,1,3);

	}
	/**
	 * Builds the piece layer, the removed-piece layer and, for block, normal and puzzle screens,
	 * the back-block layer, then installs the listener that schedules kings when the last back
	 * block is gone.
	 */
	public void initBoard(){
		
		bShowKingElement=0;

		elesMap = new MyGroup();
		// Example: a 700 by 900 board with topGap 40 and zero other gaps gives 700 / 7 = 100 and
		// 860 / 9 ≈ 95.6, so both become 95.6 and the grid is about 668.9 wide and 860 high.
		this.eleW =  (getWidth()-leftGap-rightGap) / Column;
		this.eleH = (getHeight()-topGap-bottomGap) / Row;
		float tmp = Math.min(eleW, eleH);
		eleW=tmp;
		eleH=tmp;
		
		elesMap.setPosition(leftGap,bottomGap);
		elesMap.setSize(Column*eleW,Row*eleH);
		addActor(elesMap);
		initElement();

		// Pieces taken off the grid are handed to this layer by removeEles and destoryPre; render
		// draws it after the pieces.
		destoryElesMap=new MyFall(0,0,getWidth(), getHeight());
		addActor(destoryElesMap);

		if (this.baseScreen instanceof BlockGameScreen || this.baseScreen instanceof NormalGameScreen 
				|| this.baseScreen instanceof PuzzleGameScreen){
			
			backMap = new MyGroup();
			backMap.setPosition(elesMap.getSrcX(), elesMap.getSrcY());
			backMap.setSize(elesMap.getWidth(), elesMap.getHeight());
			
			backMap.setBackBlockSize(Row,Column);

			// The level number indexes MyLevelPre.blockData directly, so each level needs a Row by
			// Column table there; a missing or short table throws inside the try, and that row
			// gets no blocks.
			int levelCount = this.baseScreen.getCurrentLevel().level;
			for (int i = 0; i < Row; i++) {
				try{
					float pos_y = eleW *  i;
					for (int j = 0; j < Column; j++) {
						
						// Level tables list rows top first, so Row - i - 1 flips them: grid row 0
						// at the bottom reads table row 8. Table value 2 gives state 5, 1 gives
						// 10, 3 gives 0, any other non-zero value makes a block with its default
						// state, and 0 means no block.
						if(MyLevelPre.blockData[levelCount][Row - i-1][j] != 0){
							float pos_x = eleW *  j;
							BackBlock backBlock = new BackBlock(Assets.Trwhite , i,j);
							backBlock.setPosition(pos_x , pos_y);
							if(MyLevelPre.blockData[levelCount][Row - i-1][j] == 2){
								backBlock.setBlockState(5);
							}else if(MyLevelPre.blockData[levelCount][Row - i-1][j] == 1){
								backBlock.setBlockState(10);
							}else if(MyLevelPre.blockData[levelCount][Row - i-1][j] == 3){
								backBlock.setBlockState(0);
							}
							backMap.setBackBlockIndexValue(i, j, backBlock);
							backMap.addActor(backBlock);
						}
					}
				}catch(Exception e){
					Gdx.app.error(TAG, e.toString());
				}
			}
			// Inserting backMap just before elesMap makes the blocks draw beneath the pieces.
			addActorBefore(elesMap, backMap);
		}
		// Runs when a back block finishes being destroyed; after the last one is gone it schedules
		// kings: 3 above level 20, 2 above level 10, otherwise 1. setShowKingElement replaces any
		// pending count rather than adding to it.
		backBlockDestoriedListener=new BackBlock.BackBlockDestoriedListener(){
			@Override
			public void onDestoriedComplete(BackBlock backBlock) {
					backMap.removeActor(backBlock);
					backBlock.remove();
					backMap.removeBackBlock(backBlock.row,backBlock.col);
					if (!bBackMapEmpty())
						return;
					if(BoardElm.this.baseScreen.getCurrentLevel().level>20){
						setShowKingElement(3);
					}else if(BoardElm.this.baseScreen.getCurrentLevel().level>10){
						setShowKingElement(2);
					}else{
						setShowKingElement(1);
					}
			}};
	}
	
	public float getEleWidth(){
		return eleW;
	}
	

	public void setElementTypeNum(int elementTypeNum) {
		this.elementTypeNum = elementTypeNum;
	}
	
	/**
	 * Cells are filled bottom row first and left to right, so only the two cells to the left and
	 * the two below are already set; true means one of those pairs matches, and the same colour
	 * here would make three in a row.
	 */
	public boolean bCheck2Line(Element[][] array,int row,int column){
		if(column > 1  && array[row][column -1].getAttr() == array[row][column -2].getAttr() ){
			return true;
		}else if(  row > 1 && array[row-1][column].getAttr() == array[row-2][column].getAttr()){
			return true;
		}
		return false;
	}
	/**
	 * Returns a copy of the candidates with the left pair's colour and the lower pair's colour
	 * removed, one occurrence each. Example: left pair RED, lower pair BLUE and candidates RED,
	 * BLUE, GREEN leave GREEN; when both pairs share a colour only that one is removed, since the
	 * second search no longer finds it.
	 */
	public List<eElementAttr> filterSpeAttr(Element[][] array,int row,int column, List<eElementAttr> eaList){
		List<eElementAttr> ret =new ArrayList<eElementAttr>(eaList);
		if(column > 1  && array[row][column -1].getAttr() == array[row][column -2].getAttr() ){
			for (int i = 0; i < ret.size(); i++) {
				if(array[row][column -1].getAttr().ordinal() ==ret.get(i).ordinal()){
					ret.remove(i);
					break;
				}
			}
		}
		if(row > 1  && array[row-1][column].getAttr() == array[row-2][column].getAttr() ){
			for (int i = 0; i < ret.size(); i++) {
				if(array[row -1][column].getAttr().ordinal() ==ret.get(i).ordinal()){
					ret.remove(i);
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Skips ordinal 0 and returns the next num enum values in order, so a num larger than the
	 * values after the first throws an index error.
	 */
	private List<eElementAttr> crateEleAttrList(int num){
		List<eElementAttr> eaList = new ArrayList<eElementAttr>();
		for (int j = 0; j < num ; j++) {
			eaList.add(ElementAttr.eElementAttr.values()[j+1]);
		}
		return eaList;
	}
	
	
	private void initElement() {

		// Touch bounds are taken from the grid layer plus the board position, so they only stay
		// right while the board does not move.
		touchX =  elesMap.getX()+getX();
		touchY =  elesMap.getY()+getY(); 
		touchWith = elesMap.getWidth();
		touchHeight = elesMap.getHeight();

		float y;
		float x;
		
		List<eElementAttr> eaList = crateEleAttrList(elementTypeNum);
		
		for (int i = 0; i < Row; i++) {
			y = eleH * i;
			for (int j = 0; j < Column; j++) {

				x = eleW * j;
				List<eElementAttr> ret;
				// Picking only colours that do not complete a left or lower pair means the
				// starting board holds no run of three. With two colours the list can end up empty
				// and the pick throws, so at least three colours are needed.
				if(bCheck2Line(elementArray,i,j)){
					 ret = filterSpeAttr(elementArray,i,j,eaList);
				}else{
					 ret =eaList;
				}
				elementArray[i][j] = new Element(i, j,  ret.get(MathUtils.random(0,ret.size()-1)),x, y, eleW, eleH);
				elesMap.addActor(elementArray[i][j]);
				 Gdx.app.log(TAG, "" + elementArray[i][j].getAttr());

			}
		}

	}

	public boolean bBackMapEmpty(){
		return backMap.backBlockArray.size() == 0;
	}

	/**
	 * Moves the grid through four corner offsets of 2.5 units four times, 0.04 s per step, then
	 * back to its source position: 17 steps or 0.68 s. The back-block layer gets a timeline of the
	 * same length when it exists.
	 */
	public void showShake() {

		Timeline timeline;
		int tweenType = MoveTweenAccessor.POSITION_XY;
		float time = 0.04f;
		timeline = Timeline.createSequence().push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() + 2.5f, elesMap.getSrcY() + 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() - 2.5f, elesMap.getSrcY() + 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() - 2.5f, elesMap.getSrcY() - 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() + 2.5f, elesMap.getSrcY() - 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() + 2.5f, elesMap.getSrcY() + 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() - 2.5f, elesMap.getSrcY() + 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() - 2.5f, elesMap.getSrcY() - 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() + 2.5f, elesMap.getSrcY() - 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() + 2.5f, elesMap.getSrcY() + 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() - 2.5f, elesMap.getSrcY() + 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() - 2.5f, elesMap.getSrcY() - 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() + 2.5f, elesMap.getSrcY() - 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() + 2.5f, elesMap.getSrcY() + 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() - 2.5f, elesMap.getSrcY() + 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() - 2.5f, elesMap.getSrcY() - 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX() + 2.5f, elesMap.getSrcY() - 2.5f))
				.push(Tween.to(elesMap, tweenType, time).target(elesMap.getSrcX(), elesMap.getSrcY()));
		timeline.start(tweenManager);

		if (this.baseScreen instanceof BlockGameScreen || this.baseScreen instanceof NormalGameScreen 
				|| this.baseScreen instanceof PuzzleGameScreen){
			timeline = Timeline.createSequence().push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() + 2.5f, backMap.getSrcY() + 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() + 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() - 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() - 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() + 2.5f, backMap.getSrcY() + 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() + 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() - 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() - 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() + 2.5f, backMap.getSrcY() + 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() + 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() - 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() - 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() + 2.5f, backMap.getSrcY() + 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() + 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() - 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX() - 2.5f, backMap.getSrcY() - 2.5f))
					.push(Tween.to(backMap, tweenType, time).target(backMap.getSrcX(), backMap.getSrcY()));
			timeline.start(tweenManager);
		}
	}

	private MyFall destoryElesMap;
	
	/**
	 * Brings a new king in over 0.8 s with parallel move, scale, rotation and alpha tweens; the
	 * callback then sets its fall time, plays its animation and sound and, on level 0, shows the
	 * tip.
	 */
	private void showKingElementAni(Element tmp){
		
		Timeline timeline = Timeline.createParallel().beginParallel()
				.push(Tween.to(tmp, MoveTweenAccessor.POSITION_XY, 0.8f).target(tmp.getMoveToX(), tmp.getMoveToY())) // 移动动画
				.push(Tween.to(tmp, MoveTweenAccessor.SCALE, 0.8f).target(1, 1))  //缩小动画
				.push(Tween.to(tmp, MoveTweenAccessor.ROTATION, 0.8f).target(359))  //旋转动画
				.push(Tween.to(tmp, MoveTweenAccessor.FADE_OUT, 0.8f).target(1.0f))  //渐显动画  
				.setUserData(tmp)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> object) {
						Element tmp = (Element) object.getUserData();
						tmp.setFallTime(0.8f);
						tmp.playShow();
						AudioMng.getInstance().playAudio("sfx_blitz.ogg",false);
						if(baseScreen.getCurrentLevel().level == 0)
						baseScreen.showBringDownWormsTips();  //增加提示
						
					}

				});
		timeline.start(tweenManager);

		// These start values take effect although the timeline has already started, because the
		// tween engine reads start values on its next update; the king shrinks from 10, fades in
		// from alpha 0 and flies from the bottom centre to its target cell.
		tmp.setOrigin(tmp.getWidth() / 2, tmp.getHeight() / 2);
		tmp.setScale(10f);
		Color c = tmp.getColor();
		c.a = 0;
		tmp.setColor(c);
		tmp.setPosition((elesMap.getWidth() - tmp.getWidth()) / 2, 0);
		showShake();
	}
	
	// element 判断左侧
	private List<Element> getUpBtLeft(Element  element){
		// For a horizontal pair starting at element, checks that the cell to its left is a
		// swappable piece, then returns the cells that could be swapped into it: the ones in the
		// rows below and above that cell and the one two columns left. Example: element at row 3,
		// column 2 gives gap (3,1) and candidates (2,1), (4,1) and (3,0), each only if inside the
		// grid.
		List<Element> retList=new ArrayList<Element>();

		if (element.columnIndex >= 1 && elementArray[element.rowIndex][element.columnIndex -1].getAttr() != eElementAttr.EMPTY
				&& elementArray[element.rowIndex][element.columnIndex-1].getAttr() != eElementAttr.BLOCK) {
			if(element.rowIndex >= 1){
				retList.add(elementArray[element.rowIndex-1][element.columnIndex-1]);
			}
			if(element.rowIndex <= elementArray.length -2){
				retList.add(elementArray[element.rowIndex+1][element.columnIndex -1]);
			}
			if(element.columnIndex >= 2){
				retList.add(elementArray[element.rowIndex][element.columnIndex-2]);
			}
		}
		
		return retList;
	}
	
	//element 判断右侧   
	private List<Element> getUpBtRight(Element  element){
		// Mirror of getUpBtLeft for the second cell of the pair: the gap is one column to the
		// right, and the candidates are the cells beside that gap in the neighbouring rows and the
		// cell two columns right.
		List<Element> retList=new ArrayList<Element>();

		if (element.columnIndex < elementArray[0].length-1 && elementArray[element.rowIndex][element.columnIndex+1].getAttr() != eElementAttr.EMPTY
				&& elementArray[element.rowIndex][element.columnIndex+1].getAttr() != eElementAttr.BLOCK) {
			if(element.rowIndex >= 1){
				retList.add(elementArray[element.rowIndex-1][element.columnIndex+1]);
			}
			if(element.rowIndex <= elementArray.length -2){
				retList.add(elementArray[element.rowIndex+1][element.columnIndex +1]);
			}
			if(element.columnIndex <  elementArray[0].length-2){
				retList.add(elementArray[element.rowIndex][element.columnIndex+2]);
			}
		}
		
		return retList;
	}
	
	//element 判断左右
	private List<Element> getUpLeftRight(Element  element){
		// For a vertical pair whose upper cell is element, the gap is the cell one row up;
		// candidates are the cell two rows up and the gap's side neighbours, the left one only
		// when column > 1 and the right one only when column < width - 2. A non-empty result means
		// the gap row exists and holds a swappable piece.
		List<Element> retList=new ArrayList<Element>();

		if (element.rowIndex < elementArray.length-1 && elementArray[element.rowIndex+1][element.columnIndex].getAttr() != eElementAttr.EMPTY
				&& elementArray[element.rowIndex+1][element.columnIndex].getAttr()  != eElementAttr.BLOCK) {
			if(element.rowIndex < elementArray.length -2){
				retList.add(elementArray[element.rowIndex+2][element.columnIndex]);
			}
			if(element.columnIndex > 1){
				retList.add(elementArray[element.rowIndex+1][element.columnIndex -1]);
			}
			if(element.columnIndex < elementArray[0].length -2){ 
				retList.add(elementArray[element.rowIndex+1][element.columnIndex+1]);
			}
		}
		
		return retList;
	}
	
	//element 判断上左右
	private List<Element> getBtLeftRight(Element  element){
		// Downward counterpart: the gap is the cell one row below element, candidates are the cell
		// two rows down and the gap's side neighbours with the same column limits, and the list is
		// empty when element is on row 0.
		List<Element> retList=new ArrayList<Element>();

		if (element.rowIndex > 0 && elementArray[element.rowIndex-1][element.columnIndex].getAttr() != eElementAttr.EMPTY
				&& elementArray[element.rowIndex-1][element.columnIndex].getAttr()  != eElementAttr.BLOCK) {
			if(element.rowIndex > 1){
				retList.add(elementArray[element.rowIndex-2][element.columnIndex]);
			}
			if(element.columnIndex > 1){
				retList.add(elementArray[element.rowIndex-1][element.columnIndex -1]);
			}
			if(element.columnIndex < elementArray[0].length -2){
				retList.add(elementArray[element.rowIndex-1][element.columnIndex+1]);
			}
		}
		
		return retList;
	}
	
	//element 判断下左右 相邻
	private List<Element> getBtLeftRightSide(Element  element){
		// Returns the direct neighbours below, left and right of element, without the one above;
		// checkBlockList uses them to find blocks touching a matched piece.
		List<Element> retList=new ArrayList<Element>();

		if(element.rowIndex > 0){
			retList.add(elementArray[element.rowIndex-1][element.columnIndex]);
		}
		if(element.columnIndex > 0){
			retList.add(elementArray[element.rowIndex][element.columnIndex -1]);
		}
		if(element.columnIndex < elementArray[0].length -1){
			retList.add(elementArray[element.rowIndex][element.columnIndex+1]);
		}
		return retList;
	}
	
	
	/**
	 * Finds one possible move for the hint: a pair of equal cells plus a third equal cell that can
	 * move next to it. It searches rows first, then columns, and returns the first move found, or
	 * null when the board has no move.
	 */
	private synchronized Element[] getChangeHitEles(Element[][] elementArray) {
		
		
		// 循环找到第一个可以产生满3的
		Element[] retEles = new Element[3];
		boolean bOut = false;

		// 先找行方向

		for (int i = 0; i < elementArray.length; i++) {
			
			// Entries 0 and 1 receive the matching pair and entry 2 the piece that would be
			// swapped next to it; every successful return fills all three.
			retEles[0] = null;
			retEles[1] = null;
			// Stops one short of the row end because each step compares cell j with j + 1.
			for (int j = 0; j < elementArray[0].length-1; j++) {  //注意此处要减1
				Gdx.app.log(TAG, "getChangeHitEles = loop0");
				Element curEle = elementArray[i][j];
				if(curEle != null){
					if (curEle.getAttr() != elementArray[i][j+1].getAttr()) {
						continue;
					}
					if (curEle.getAttr() == ElementAttr.eElementAttr.EMPTY
							|| curEle.getAttr() == ElementAttr.eElementAttr.BLOCK) {
						continue;
					}
					
					List<Element> upBtLeft = getUpBtLeft(curEle);
					
					for (int m = 0; m < upBtLeft.size(); m++) {
						Element upTmp = upBtLeft.get(m);
						// A candidate counts when it has the pair's colour and neither it nor the
						// gap it would swap into is BLOCK or EMPTY.
						if (upTmp.getAttr() == curEle.getAttr() && upTmp.getAttr() != eElementAttr.EMPTY) {
							
							//是否有空白块和方块
							if (elementArray[curEle.rowIndex][curEle.columnIndex-1].getAttr() == eElementAttr.EMPTY) {
								continue;
							}
							if (upTmp.getAttr() == eElementAttr.BLOCK) {
								continue;
							}
							
							if (elementArray[curEle.rowIndex][curEle.columnIndex-1].getAttr() == eElementAttr.BLOCK) {
								continue;
							}

							retEles[0] = curEle;
							retEles[1] =  elementArray[i][j+1];
							retEles[2] = upTmp;
							printEle("getUpBtLeft retEles[0]",retEles[0]);
							printEle("getUpBtLeft retEles[1]",retEles[1]);
							bOut = true;
							break;
						}
					}
					if (bOut) {
						return retEles;
					}
									
					// The right-hand gap is column j + 2, so this search only runs when that
					// column exists.
					if(j < elementArray[0].length -2){					
						List<Element> upBtRight = getUpBtRight(elementArray[i][j+1]);
						
						for (int m = 0; m < upBtRight.size(); m++) {
							Element upTmp = upBtRight.get(m);
							if (upTmp.getAttr() == curEle.getAttr() && upTmp.getAttr() != eElementAttr.EMPTY) {
								
								//是否有空白块和方块
								if (elementArray[i][j+2].getAttr() == eElementAttr.EMPTY) {
									continue;
								}
								if (upTmp.getAttr() == eElementAttr.BLOCK) {
									continue;
								}
								
								if (elementArray[i][j+2].getAttr() == eElementAttr.BLOCK) {
									continue;
								}
								
								retEles[0] = curEle;
								retEles[1] = elementArray[i][j+1];
								retEles[2] = upTmp;
								printEle("getUpBtRight retEles[0]",retEles[0]);
								printEle("getUpBtRight retEles[1]",retEles[1]);
								bOut = true;
								break;
							}
						}
						if (bOut) {
							return retEles;
						}
					}
					
					
				}

			}
		}
		
		// 再找列方向
		for (int j = 0; j < elementArray[0].length; j++) {
			retEles[0] = null;
			retEles[1] = null;
			for (int i = 0; i < elementArray.length-1; i++) {// 注意此处要减1
				Gdx.app.log(TAG, "getChangeHitEles = loop1");
				Element curEle = elementArray[i][j];
				if(curEle != null){
					if (curEle.getAttr() != elementArray[i+1][j].getAttr()) {
						continue;
					}
					if (curEle.getAttr() == ElementAttr.eElementAttr.EMPTY || curEle.getAttr() == ElementAttr.eElementAttr.BLOCK) {
						continue;
					}
					
					// The upper cell of the vertical pair is passed in, so the gap is row i + 2,
					// which getUpLeftRight only offers when that row exists.
					List<Element> upLeftRight = getUpLeftRight(elementArray[i+1][j]);
					
					for (int m = 0; m < upLeftRight.size(); m++) {
						Element upTmp = upLeftRight.get(m);
						if (upTmp.getAttr() == curEle.getAttr() && upTmp.getAttr() != eElementAttr.EMPTY) {
							//是否有空白块和方块
							if (elementArray[i+2][j].getAttr() == eElementAttr.EMPTY) {
								continue;
							}
							if (upTmp.getAttr() == eElementAttr.BLOCK) {
								continue;
							}
							
							if (elementArray[i+2][j].getAttr() == eElementAttr.BLOCK) {
								continue;
							}
							
							retEles[0] = curEle;
							retEles[1] = elementArray[i+1][j];
							retEles[2] = upTmp;
							printEle("getUpLeftRight retEles[0]",retEles[0]);
							printEle("getUpLeftRight retEles[1]",retEles[1]);
							return retEles;
						}
					}
					
					
					// The downward search starts from the lower cell, with its gap at row i - 1,
					// which getBtLeftRight only offers when i > 0.
					List<Element> btLeftRight =getBtLeftRight(elementArray[i][j]);
					
					for (int m = 0; m < btLeftRight.size(); m++) {
						Element downTmp = btLeftRight.get(m);
						if (downTmp.getAttr() == curEle.getAttr() && downTmp.getAttr() != eElementAttr.EMPTY) {
							//是否有空白块和方块
							if (elementArray[i-1][j].getAttr() == eElementAttr.EMPTY) {
								continue;
							}
							if (downTmp.getAttr() == eElementAttr.BLOCK) {
								continue;
							}
							
							if (elementArray[i-1][j].getAttr() == eElementAttr.BLOCK) {
								continue;
							}
							
							
							retEles[0] = curEle;
							retEles[1] = elementArray[i+1][j];
							retEles[2] = downTmp;
							printEle("getBtLeftRight retEles[0]",retEles[0]);
							printEle("getBtLeftRight retEles[1]",retEles[1]);
							return retEles;
						}
					}
				}
			}
		}

		return null;

	}

	
	/**
	 * Tells whether the board already holds a run: it counts consecutive equal pairs of settled
	 * pieces (status 1) along each row, then each column, and two pairs in a row mean three equal
	 * cells. Example: A A A B counts 1 at j = 0 and 2 at j = 1 and returns true. A colour change,
	 * an EMPTY or BLOCK pair, a null or a piece in another status resets the count.
	 */
	private synchronized boolean checkHasMove(Element[][] elementArray) {

		// 先找行方向

		for (int i = 0; i < elementArray.length; i++) {

			int countOfRowIndex = 0;
			for (int j = 0; j < elementArray[0].length -1; j++) {
				if(elementArray[i][j] != null && elementArray[i][j + 1] != null ){
					if (elementArray[i][j].getAttr() != elementArray[i][j + 1].getAttr() ) {
						countOfRowIndex = 0;
						continue;
					}

					if ( elementArray[i][j].getAttr() == eElementAttr.EMPTY || elementArray[i][j].getAttr()  == eElementAttr.BLOCK ) {
						countOfRowIndex = 0;
						continue;
					}
					if(1 == elementArray[i][j].getElementStatus() && 1 == elementArray[i][j+1].getElementStatus()){
						countOfRowIndex++;
						if (countOfRowIndex >= 2) {
							return true;
						}
					}else{
						countOfRowIndex = 0;
					}
				}else{
					countOfRowIndex = 0;
				}

			}
		}

		// 再找列方向
		for (int j = 0; j < elementArray[0].length; j++) {
			int countOfColIndex = 0;
			for (int i = 0; i < elementArray.length-1; i++) {// 注意此处要减1
				if(elementArray[i][j] != null && elementArray[i+1][j] != null){
					if (elementArray[i][j].getAttr() != elementArray[i+1][j].getAttr() ) {
						countOfColIndex = 0;
						continue;
					}

					if ( elementArray[i][j].getAttr() == eElementAttr.EMPTY || elementArray[i][j].getAttr() == eElementAttr.BLOCK ) { 
						countOfColIndex = 0;
						continue;
					}

					if(1 == elementArray[i][j].getElementStatus() && 1 == elementArray[i+1][j].getElementStatus()){
						countOfColIndex++;
						if (countOfColIndex >= 2) {
							return true;
						}
					}else{
						countOfColIndex = 0;
					}
				}else{
					countOfColIndex = 0;
				}

			}

		}

		return false;

	}

	/**
	 * Adds at most one tick per call, whenever more than 1000 ms have passed since the last tick;
	 * risingDelaTime starts at 0, so the first call ticks at once. A rise resets the count, so the
	 * next one needs eleven fresh ticks.
	 */
	public void renderRisingTime(long tm) {
		if (tm > risingDelaTime + 1000) {
			risingDelaTime = System.currentTimeMillis();
			risingTime = risingTime + 1;
		}
		if (bdoRising()) {
			doRising();
			risingTime = 0;
		}
	}

	/**
	 * True once the tick count exceeds risingGapTime and the settled-status check over elesMap's
	 * children passes, so a row does not rise while the pieces it checks are swapping or falling.
	 */
	public boolean bdoRising() {

		if (risingTime > risingGapTime) {
			
		} else {
			return false;
		}

		SnapshotArray<Actor> array = elesMap.getChildren();
		boolean bOut = true;
		for (int k = 0; k < array.size - 1; k++) {
			if(((Element) array.get(k)).getElementStatus() != 1){
				bOut = false;
				break;
			}
			bOut =  true;
		}
		
		if(bOut){
			return true;
		}

		return false;
	}

	/**
	 * Raises every column by one cell: pieces in the top row are discarded, the rest tween up one
	 * cell over 1 s with status 128, which keeps them out of swaps and fall handling until the
	 * tween ends, and a row of BLOCK pieces enters at row 0.
	 */
	public void doRising() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		for ( int i = 0 ; i < array.size ; i++) {
			Element tmp = (Element) array.get(i);
			if (tmp.rowIndex == Row - 1) {
				elesMap.removeActor(tmp);
				tmp.dispose();
				// Stepping i back keeps the next child, which shifts into this index after the
				// removal, from being skipped.
				i = i - 1;
			}
		}
		array = elesMap.getChildren();
		for ( int i = 0 ; i < array.size ; i++) {
			Element tmp = (Element) array.get(i);
			tmp.setElementStatus(128);
			Timeline timeline = Timeline
					.createParallel()
					.beginParallel()
					.push(Tween.to(tmp, MoveTweenAccessor.POSITION_Y, 1.0f).target(
							tmp.getY() + eleH)).setUserData(tmp)
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> object) {
							Element tmp = (Element) object.getUserData();
							tmp.setElementStatus(1);
						}

					});
			timeline.start(tweenManager);
			// rowIndex moves up at once, before the tween ends, so index logic already matches the
			// final layout.
			tmp.rowIndex = tmp.rowIndex + 1;

		}

		// Each column shifts from the top down so every cell copies its lower neighbour before
		// that neighbour is overwritten; row 0 keeps a stale copy until the loop below replaces
		// it.
		for (int j = 0; j < elementArray[0].length; j++) {
			for (int i = elementArray.length - 1; i > 0; i--) {
				elementArray[i][j] = elementArray[i - 1][j];
			}
		}

		for (int j = 0; j < Column; j++) {
			float x = eleW * j;
			elementArray[0][j] = new Element(  0,  j, ElementAttr.eElementAttr.BLOCK , x,
					 0, eleW, eleH);
			// Inserted at child index j, so the new blocks come first among elesMap's children.
			elesMap.addActorAt(j, elementArray[0][j]);
		}
		printEle();

		// 游戏结束
		if (elementArray[Row - 1][Column-1].getAttr() == eElementAttr.BLOCK ||
				elementArray[Row - 1][Column-2].getAttr() == eElementAttr.BLOCK) {
			// The game ends when a block reaches the top row in either of the two rightmost
			// columns.
			baseScreen.timeoutTaskPre(GameStatus.OVER);
		}
		tipBeginTime = System.currentTimeMillis();
		stopTipShow();
		baseScreen.addTimeStyle2(20);
	}
	
	/**
	 * Settles one piece after its fall time has run out: status back to 1, position snapped to its
	 * cell with the cell size on both axes, fall data cleared, then a king check so a king landing
	 * on row 0 can end the level.
	 */
	public void doEachEleFalldown(Element ele){
		int fallToDstRow=ele.getFalldownSpanceNum();
		printEle(ele);
		Gdx.app.log(TAG, "fallToDstRow = "+fallToDstRow);

		if(fallToDstRow >= 0){
			
			ele.setElementStatus(1);
			printEle("cleanFallDownData", elementArray[ele.rowIndex][ele.columnIndex] );
			
			float y = eleW * ele.rowIndex;
			float x = eleW * ele.columnIndex;
			
			// The position is corrected only when the truncated coordinates differ, and each
			// correction is logged.
			if(( int ) x != (int)ele.getX() || (int)y != (int) ele.getY() ){
				Gdx.app.log(TAG, "doEachEleFalldown ele.rowIndex = " + ele.rowIndex + ", columnIndex = " + ele.columnIndex + ", x = " + x + ", y = " + y + ", ele.getX() = " + ele.getX() + ", ele.getY() = " + ele.getY());
				ele.setPosition(x, y);
			}
			
			ele.cleanFallDownData();
			checkKingElement(ele);
			
		}
		
		
	}
	
	/**
	 * A king on row 0 ends the level when it is the only king left, or when the row indexes of all
	 * kings add up to 0, meaning every king is on row 0. Example: kings on rows 0 and 0 sum to 0
	 * and complete the level; rows 0 and 3 sum to 3 and play goes on.
	 */
	public void checkKingElement(Element  ele){
		if(ele.getAttr() == ElementAttr.eElementAttr.KING ){
			ele.playShow();
			if(ele.rowIndex == 0){
				// 获取当前king的总个数
				List<Element> kingEleList= getKingExsitNum();
				// 如果只剩最后一个了并且还在最后一排，胜利
				if(kingEleList.size() <=1){
					baseScreen.timeoutTaskPre(GameStatus.COMPLETE);
					return;
				}else{
					int count=0;
					for(int m =0 ; m < kingEleList.size() ; m++){
						count = count +kingEleList.get(m).rowIndex;
					}
					if(count < 1){
						baseScreen.timeoutTaskPre(GameStatus.COMPLETE);
					}
				}
			}
			
		}
	}
	
	/**
	 * Advances the board after falls: settles every falling piece (status 4) whose time is up,
	 * then either removes new runs, which plans another fall and so chains cascades, or, when none
	 * remain, fires pending random lightning, clears EMPTY pieces and kings resting on row 0, and
	 * redraws colours if no move is left.
	 */
	public synchronized void doElesFallDownFnsResponse(long tm) {
		Gdx.app.log(TAG, "doElesFallDownFnsResponse begin");
		printEle();
		SnapshotArray<Actor> array = elesMap.getChildren();
		if(array.size != Column * Row){
			Gdx.app.error(TAG, "array.size= "+array.size);
		}
		for (int i = 0; i < array.size; i++) {
			Element tmp = (Element) array.get(i);
			if(tmp.getElementStatus() == 4){
				boolean ret = tmp.bFallDownTimeout(tm);
				if(ret){
					doEachEleFalldown(tmp);
				}
			}
		}
		printEle();
		
		Gdx.app.log(TAG, "doElesFallDownFnsResponse end");
		
		// 在这里面就要判断是否有3消
		if (checkHasMove(elementArray)) {
			Gdx.app.log(TAG, "checkHasMove() = true");
			eliminationOpt(elementArray);

		} else {
			List<Element> eleList = new ArrayList<Element>();
			if(bRandomHit){
				
				// RandomNum gives distinct columns and distinct rows, and the i-th row pairs with
				// the i-th column. Example: count 2 with columns {4, 1} and rows {6, 0} strikes
				// (6,4) and (0,1). Kings, EMPTY pieces and unsettled pieces are skipped, so fewer
				// cells than requested may be struck.
				int []tmpCols = RandomNum(randomHitCount,Column);
				int []tmpRows = RandomNum(randomHitCount,Row);
				for(int i=0;i < randomHitCount && i < thunderColCombAni.length ;i++){
					
					if(elementArray[tmpRows[i]][tmpCols[i]].getAttr() == ElementAttr.eElementAttr.KING){
						continue;
					}
					
					//必须满足 normal
					if (elementArray[tmpRows[i]][tmpCols[i]].getAttr() != ElementAttr.eElementAttr.EMPTY && 
							elementArray[tmpRows[i]][tmpCols[i]].getElementStatus() == 1) {
						Gdx.app.log(TAG, "row["+i+"]" + tmpRows[i] + " , col["+i+"]" + tmpCols[i]);
						eleList.add(elementArray[tmpRows[i]][tmpCols[i]]);
						
						thunderColCombAni[i].setPosition((elementArray[tmpRows[i]][tmpCols[i]].getX() + elesMap.getSrcX()) - 20,
								(elementArray[tmpRows[i]][tmpCols[i]].getY() + elesMap.getSrcY()) - 30);
						thunderColCombAni[i].play();
						AudioMng.getInstance().playAudio("lightning.ogg",false);
					}
					
				}
				
				bRandomHit = false;
				randomHitCount=0;
			}
			
			// Settled EMPTY pieces and kings on row 0 are removed here; removing a king this way
			// is how it leaves the board at the bottom.
			for (int i = 0; i < array.size; i++) {
				Element tmp = (Element) array.get(i);
				if(tmp.rowIndex ==0 && tmp.getElementStatus() == 1  &&  ( tmp.getAttr() == ElementAttr.eElementAttr.EMPTY || tmp.getAttr() == ElementAttr.eElementAttr.KING)){
					eleList.add(tmp);
				}
			}
			
			if(eleList.size() > 0){
				Gdx.app.log(TAG, "thunderColCombAni removeEles");
				removeEles(eleList);
				elementsFallDown();
			}else{ //判断是否是没有可以消除的情况，如果是则刷新矩阵
				// With nothing to remove and no possible swap left, the colours are redrawn.
				if (getChangeHitEles(elementArray) == null) {
					refreshElement();
				}
			}
		}
		tipBeginTime = System.currentTimeMillis();

	}

	/**
	 * Turns a planned fall into animation. New pieces (status 32) already carry their target: a
	 * king gets its entrance animation, and other pieces bounce down, the tween waiting the first
	 * fifth of fallTime and moving in the remaining four fifths. Existing pieces get target y =
	 * (rowIndex - count) cells and rowIndex lowered by count, clamped to 0..Row - 1; a piece on
	 * row 5 with 2 gaps below ends on row 3.
	 */
	private void showFallDownResponse(List<Element> list) {
		long elapseTime =System.currentTimeMillis();
		for(int i =0 ;i < list.size();i++){
			Element tmp = list.get(i);
			int count = tmp.getFalldownSpanceNum();
			int sts = tmp.getElementStatus();
			printEle("showFallDownResponse", tmp);
			if (sts != 4) {

				if(sts == 32){ //new element
					if(tmp.getAttr() == ElementAttr.eElementAttr.KING ){
						tmp.setFallTime(0.8f);
						showKingElementAni(tmp);
					}else{
						Tween.to(tmp, MoveTweenAccessor.POSITION_XY, tmp.fallTime*4/5).ease(Bounce.OUT).delay(tmp.fallTime*1/5).target(tmp.getMoveToX(), tmp.getMoveToY()).start(tweenManager);
					}
				}else{
					tmp.setMoveToPosition(tmp.getX(), tmp.rowIndex * eleH - count * eleW);
					
					tmp.rowIndex = tmp.rowIndex - count;
					if(tmp.rowIndex <0){
						tmp.rowIndex =0;
					}
					if (tmp.rowIndex >= Row) {
						tmp.rowIndex = Row - 1;
					}		
					Tween.to(tmp, MoveTweenAccessor.POSITION_XY, tmp.fallTime*4/5).ease(Bounce.OUT).delay(tmp.fallTime*1/5).target(tmp.getMoveToX(), tmp.getMoveToY()).start(tweenManager);
					if(tmp.getAttr() == eElementAttr.KING){
						((MyAnimationActor)tmp.show).setLast2CurrentKeyFrame();	
					}
					
				}

				float y = eleW * tmp.rowIndex;
				float x = eleW * tmp.columnIndex;
				
				// Only checks that the target agrees with the new grid index; a mismatch is
				// logged, not corrected.
				if(( int ) x != (int)tmp.getX() || (int)y != (int) tmp.getMoveToY() ){
					printEleError("showFallDownResponse", tmp);
					Gdx.app.error(TAG, "showFallDownResponse ->to desElement ele.rowIndex=" + tmp.rowIndex + ", columnIndex = " + tmp.columnIndex + ", x = " + x + ", y = " + y + ", tmp.getX() = " + tmp.getX() + ", getMoveToY = " + tmp.getMoveToY());
				}

				tmp.setElementStatus(4);
				tmp.setFallFromTime(elapseTime);
			}
			
			try{
				// Each piece is written at its new index, replacing the gap entry that held the
				// slot; the clamping above keeps the index inside the grid.
				if (tmp.rowIndex >= 0 && tmp.rowIndex < Row && tmp.columnIndex >= 0 && tmp.columnIndex < Column)
				elementArray[tmp.rowIndex][tmp.columnIndex] = tmp;
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		Gdx.app.log(TAG, "showFallDownResponse end");
	}
	
	
	/**
	 * Plans the fall column by column from the bottom up. A just-removed cell (status 8) becomes a
	 * gap (16) and raises the gap count, and a settled piece above gaps is set to fall by the gaps
	 * counted below it so far. Example: gaps at rows 2 and 4 make row 3 fall one cell and rows 5
	 * to 8 fall two. Pieces already falling above the first gap have their target lowered, and one
	 * new piece per gap spawns above the grid.
	 */
	private void elementsFallDown() {
		// 遍历每列数据改变rowIndex 重新记录操作信息
		Element[][] elementArray = this.elementArray;
		List<Element> fallDownEleList = new ArrayList<Element>();
		List<Element> tmpList = new ArrayList<Element>();
		Element tmpEle ;
		int continueSpaceNum,spaceNumBeforeSpace, firstSpaceIndex;
		
		for (int j = 0; j < elementArray[0].length; j++) {
			tmpList.clear();
			continueSpaceNum = 0;
			spaceNumBeforeSpace =0;
			// 255 marks that no gap has been found yet in this column.
			firstSpaceIndex = 255;
			for (int i = 0; i < elementArray.length; i++) {
				tmpEle = elementArray[i][j];
				if (tmpEle.getElementStatus() == 8) {
					tmpEle.setElementStatus(16);
					if (firstSpaceIndex == 255) {
						firstSpaceIndex = i;
					}
					++continueSpaceNum;
				}else if(tmpEle.getElementStatus() == 4){
					// The largest remaining fall of the pieces already falling is only logged.
					spaceNumBeforeSpace = Math.max(spaceNumBeforeSpace,tmpEle.getFalldownSpanceNum());
				}else if(tmpEle.getElementStatus() == 16){//do nothing
					
				}else if(continueSpaceNum > 0){
					printEle(tmpEle,continueSpaceNum);
					tmpEle.setFalldownSpanceNum(continueSpaceNum);
					tmpList.add(tmpEle);
				}
			}
			
			Gdx.app.log(TAG,  "col = "+j+", spaceNum = "+continueSpaceNum+", beforeSpaceNum = "+spaceNumBeforeSpace);
			
			if(continueSpaceNum > 0){
				for(int i =0 ; i <tmpList.size();i++){
					fallDownEleList.add(tmpList.get(i));
				}
				
				for (Element[] remokeEles : elementArray) {
					tmpEle = remokeEles[j];
					
					if(tmpEle.getElementStatus() == 4 && tmpEle.rowIndex > firstSpaceIndex){//4 为正在落下的
						
						// If the extra drop would take the piece below row 0, the gap count is cut
						// to its row index; the reduced count then also applies to the rest of
						// this column, including how many new pieces spawn.
						if((tmpEle.rowIndex-continueSpaceNum) < 0){
							try{
								Gdx.app.error(TAG, "ele.rowIndex = "+tmpEle.rowIndex +", spaceNum = " + continueSpaceNum);
								continueSpaceNum = tmpEle.rowIndex ; 
							}catch(Exception e){
								e.printStackTrace();
							}
							
						}
							
							tmpEle.setFalldownSpanceNum(tmpEle.getFalldownSpanceNum()+continueSpaceNum); 
						
							float toY =  tmpEle.getMoveToY();
							Log.i(TAG, "Before toY = " + toY +", now toY = " + (tmpEle.getMoveToY() - eleW * continueSpaceNum));
							tmpEle.setMoveToPosition(tmpEle.getMoveToX(), tmpEle.getMoveToY() - eleW * continueSpaceNum);
							
							if(tmpEle.getAttr() != eElementAttr.KING){
								// Kings fall linearly and keep their last key frame; other pieces
								// bounce.
								Tween.to(tmpEle, MoveTweenAccessor.POSITION_XY, tmpEle.fallTime).ease(Bounce.OUT).target(tmpEle.getMoveToX(), tmpEle.getMoveToY()).start(tweenManager);
							}else{
								Tween.to(tmpEle, MoveTweenAccessor.POSITION_XY, tmpEle.fallTime).target(tmpEle.getMoveToX(), tmpEle.getMoveToY()).start(tweenManager);
								((MyAnimationActor)tmpEle.show).setLast2CurrentKeyFrame();	
							}
							// Restarting the fall time means the extended fall is timed from now.
							tmpEle.setFallFromTime(System.currentTimeMillis());
							tmpEle.rowIndex = tmpEle.rowIndex - continueSpaceNum;
							if(tmpEle.rowIndex <0){
								tmpEle.rowIndex =0;
							}
							if (tmpEle.rowIndex >= Row) {
								tmpEle.rowIndex = Row - 1;
							}

							if(!(tmpEle.rowIndex * eleH == tmpEle.getMoveToY() )){
								Gdx.app.error(TAG,"ele.getMoveToY() = "+ tmpEle.getMoveToY());
							}
							
							fallDownEleList.add(tmpEle);
							printEle("changeBefore falldown Ele",tmpEle);
					}
				}
				for (int i = 0; i < continueSpaceNum; i++) {
					float x = eleW * j;
					// 新元素从棋盘上方生成后落下
					Element newElement=new Element(Row - 1 - i, j, ElementAttr.eElementAttr.values()[this.randomdiff(ElementAttr.eElementAttr.BEGIN.ordinal()+1,Math.min(this.elementTypeNum,ElementAttr.eElementAttr.END.ordinal()))], x,
							elesMap.getSrcY() + getHeight(), eleW, eleH);
					// New pieces start above the grid and target row Row - 1 - i, so three gaps
					// fill rows 8, 7 and 6 from the top down; the colour comes from randomdiff
					// between the first colour and min(elementTypeNum, END ordinal).
					newElement.setMoveToPosition(newElement.getX(), eleW * (Row - 1 - i));
					newElement.setElementStatus(32);
					newElement.setFalldownSpanceNum( i);
					
					// 需要时生成一个king
					if(bShowKingElement > 0 &&  i ==0){
						// Only the first new piece of a column (i == 0) can become a king, so at
						// most one king spawns per column per fall.
						newElement.setAttr(ElementAttr.eElementAttr.KING,Assets.TrKingStar[bShowKingElement-1]);
						setShowKingElement(--bShowKingElement);
					}else{
						// randValue runs from 1 to 80 + 2 * level, so higher levels spread the
						// fixed special values more thinly: at level 0 a time piece (10, 11 or 13)
						// has a 3 in 80 chance, ice (21, 22) 2 in 80 and EMPTY (3) 1 in 80. Above
						// half of Constants.listSize 4 to 6 also give EMPTY and 23 ice, and above
						// three quarters 7 and 24 as well.
						int randValue = MathUtils.random(1, 80+baseScreen.getCurrentLevel().level *2);//此处调整下项目之间的频率
						if(randValue == 10 || randValue ==11 ||  randValue == 13 ){
							// 随机出现时间
							newElement.setTimeAttr(5.0f);
						}
						if(randValue == 21 || randValue ==22  ){
							// 随机出现冰块
							newElement.addIceAttr();
						}
						if(baseScreen.getCurrentLevel().level > Constants.listSize/2){
							if(randValue == 4 ||randValue == 5 ||  randValue ==6){
								// 随机出现空白块
								newElement.setAttr(ElementAttr.eElementAttr.EMPTY);
							}
							if(randValue == 23){
								// 随机出现冰块
								newElement.addIceAttr();
							}
							if(baseScreen.getCurrentLevel().level > Constants.listSize*3/4){
								if(randValue == 7 ){
									// 随机出现空白块
									newElement.setAttr(ElementAttr.eElementAttr.EMPTY);
								}
								if(randValue == 24){
									// 随机出现冰块
									newElement.addIceAttr();
								}
							}
						}
						
						if(randValue == 3){
							// 随机出现空白块
							newElement.setAttr(ElementAttr.eElementAttr.EMPTY);
						}
					}
				
					elesMap.addActor(newElement);
					fallDownEleList.add(newElement);
					if(!(newElement.rowIndex * eleH == newElement.getMoveToY() )){
						Gdx.app.error(TAG,"ele.getMoveToY() = "+ newElement.getMoveToY());
					}
					printEle("elementsFallDown -> newElement",newElement);
				}
			}
		}
		


		showFallDownResponse(fallDownEleList);
		printEle();

	}
	
	/**
	 * Last two values returned by randomdiff; -1 means the slot is not yet filled.
	 */
	int[] randomArray = new int[]{-1,-1};
	
	/**
	 * Returns a value from min to max inclusive without producing three identical results in a
	 * row: when the two stored values both equal the new draw it draws again recursively,
	 * otherwise the history shifts. Example: history 3, 3 and a draw of 3 redraws; a draw of 5
	 * turns the history into 3, 5. Once the history holds two equal values, min must be below max
	 * or the recursion never ends.
	 */
	public int randomdiff(int min,int max){
		
		int ret = MathUtils.random(min, max);
		if(randomArray[0] == -1 ){
			randomArray[0] = ret;
		}else if(randomArray[1] == -1){
			randomArray[1] = ret;
		}else {
			if (randomArray[0] == randomArray[1] && randomArray[1] == ret) {
				ret =  randomdiff( min,max);
			} else {
				randomArray[0] = randomArray[1];
				randomArray[1]= ret;
			}
		}
		Gdx.app.log(TAG , "randomdiff - > value" + ret);
		return ret;
	}
	
	/**
	 * Removes each listed piece still found in this group's actor tree, adding its score to the
	 * screen and to a floating total. Each removed piece gets status 8, which elementsFallDown
	 * reads as a gap, moves to the removed-piece layer and leaves elesMap; a time piece adds its
	 * time at its stage position, a back block under it is upgraded, and a king flies out to the
	 * left.
	 */
	private void removeEles(List<Element> eleList) {

		int scoreTmp =0;
		
		for(int j =0 ; j < eleList.size() ;j++){
			Element tmp = eleList.get(j);
			Gdx.app.log(TAG,"removeEles -> , j = "+j +" ,tmp.rowIndex = "+tmp.rowIndex+" ,tmp.columnIndex = "+tmp.columnIndex + " ,tmp.getName() = " + tmp.getName());
			// A piece not found, such as one already taken out by an earlier entry of the list, is
			// skipped and only logged.
			if (null != findActor(tmp.getName()) ) {

				//分数变量处理
				
				scoreTmp +=tmp.getScore();
				baseScreen.setScore(baseScreen.getScore() + tmp.getScore());
				baseScreen.addPercent(tmp.getScore());
				
				tmp.setElementStatus(8);
				
				tmp.dispose();
				destoryElesMap.addActor2(tmp);
				// Neighbouring cells spin in opposite directions: an even row plus column turns to
				// 720 degrees, an odd one to -720, over 2 s, about the centre set on the next
				// line.
				tmp.addAction(Actions.forever(Actions.rotateTo(((tmp.rowIndex+tmp.columnIndex)%2==0?1:-1)*720, 2)));  //origin 中心点
				tmp.setOrigin(tmp.getWidth() / 2, tmp.getHeight() / 2);
				
				if(tmp.timeAttr != null){
					baseScreen.addTime(tmp.getX() + elesMap.getSrcX() + getX(), tmp.getY() + elesMap.getSrcY() + getY(),tmp.getTimeValue());
				}
				
				elesMap.removeActor(tmp);
				// Marks the cell at the piece's index with status 8 so elementsFallDown treats it
				// as a gap.
				elementArray[tmp.rowIndex][tmp.columnIndex].setElementStatus(8);

				if (this.baseScreen instanceof BlockGameScreen || this.baseScreen instanceof NormalGameScreen
						|| this.baseScreen instanceof PuzzleGameScreen){  //增加一个关卡类型的判断
					BackBlock backBlock = backMap.getBackBlock(tmp.rowIndex, tmp.columnIndex);
					if(backBlock != null){
						backBlock.upgrade();
						if(backBlockDestoriedListener != null){
							backBlock.setOnDestoriedCompleteListener(backBlockDestoriedListener);
						}
					}
				}

				if(tmp.getAttr()== ElementAttr.eElementAttr.KING ){
					showKingDestoryToLeft(tmp);
				}

			}else{
				Gdx.app.error(TAG,"存在交叉点  null == findActor(tmp.getName())");
			}
		}

		// The combined score label starts near the board centre, rises 100 units and fades over 1
		// s while it grows to 1.2 and settles back to 1, and the timeline callback removes it.
		MyNumberCombination comb = new MyNumberCombination(0, (TextureAtlas.AtlasRegion) Assets.Trscorefont, 6, getWidth() / 2 - 40,
				getHeight() / 2, 120, Assets.Trscorefont.getRegionHeight() ,false);
		comb.setNumber(scoreTmp);

		Timeline tmp = Timeline.createParallel().beginParallel()
				.push(Tween.to(comb, MoveTweenAccessor.POSITION_Y, 1.0f).target(comb.getY() + 100)) // 上升动画
				.push(Tween.to(comb, MoveTweenAccessor.FADE_OUT, 1.0f).target(0)) // 渐隐动画
				.beginSequence().push(Tween.to(comb, MoveTweenAccessor.SCALE, 0.2f).target(1.2f, 1.2f)) // 放大
				.delay(0.2f)
				.push(Tween.to(comb, MoveTweenAccessor.SCALE, 0.6f).target(1f, 1f)) // 回归原始比例动画
				.end().setUserData(comb).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> object) {
						removeActor((Actor) object.getUserData());
					}
				});
		tmp.start(tweenManager);

		addActor(comb);
		AudioMng.getInstance().playAudio("sfx_combo.ogg",false);
		
	}

	/**
	 * Calls upgrade on each piece chosen to become a special.
	 */
	private void optRepeatEle(List<Element> removeList) {

		for (Element ele : removeList) {
			ele.upgrade();
		}
	}

	
	/**
	 * Collects every piece of every run, clears their overlap flags, then flags each piece that
	 * occurs in more than one run, such as the corner shared by a row run and a column run. The
	 * flag sits on the piece itself, so every occurrence sees it; removeThan4Ele prefers such a
	 * piece as its special.
	 */
	private List<Element> setOverlappingEleFlag(List<List<Element>> eleListAll) {
		List<Element> eleAll =  new ArrayList<Element>();
		List<Element> retList =  new ArrayList<Element>();

		// 所有数据拿出来
		for (int i = 0; i < eleListAll.size(); i++) {
			List<Element> eleList = eleListAll.get(i);
			
				for (int j = 0; j < eleList.size(); j++) {
					eleList.get(j).setOverlappingEleFlag(false);
					eleAll.add(eleList.get(j));
				}
			
		}

		int m = 0, j = 0;
		// 比较数据，看可交叉的数据
		while (m < eleAll.size() - 1) {
			j = m + 1;

			while (j < eleAll.size()) {
				if (eleAll.get(m).equals(eleAll.get(j))) {
					eleAll.get(j).setOverlappingEleFlag(true);
					retList.add(eleAll.get(j));
				}
				j++;
			}
			m++;
		}

		return retList;

	}

	/**
	 * Flattens the runs and handles each piece that appears twice with LINK disappear: a
	 * SELF-range piece becomes a RECT special and is upgraded, while any other range schedules a
	 * random lightning hit of 1 to Column * 2 / 3 cells (1 to 4 with 7 columns). Both occurrences
	 * are dropped from the returned list, so a crossing piece is not removed in this pass.
	 */
	private List<Element> removeRepeatEle(List<List<Element>> eleListAll) {
		List<Element> eleAll =  new ArrayList<Element>();
		List<Element> retList =  new ArrayList<Element>();
		// 所有数据拿出来
		for (int i = 0; i < eleListAll.size(); i++) {
			List<Element> eleList = eleListAll.get(i);

				for (int j = 0; j < eleList.size(); j++) {
					eleAll.add(eleList.get(j));
				}
			
		}

		int i = 0, j = 0;
		// 比较数据，看相交的数据
		while (i < eleAll.size() - 1) {
			j = i + 1;

			while (j < eleAll.size()) {
				if (eleAll.get(i).equals(eleAll.get(j)) && eleAll.get(j).getDisappear() == Disappear.LINK) {
					if (eleAll.get(j).getRange() == Range.SELF){
						eleAll.get(j).setRange(Range.RECT);
						printEle("removeRepeatEle",eleAll.get(j));
						retList.add(eleAll.get(j));
					}else{
						bRandomHit = true;
						randomHitCount = MathUtils.random(1, Column * 2/3); //取1-原先的2/3个数量。
					}
					eleAll.remove(j);
					eleAll.remove(i);
					j=j-1;
				}
				j = j + 1;
			}
			i++;
		}
		
		optRepeatEle(retList);
		return eleAll;
	}

	// 操作超过3个的效果
	private List<Element> removeThan4Ele(List<List<Element>> eleListAll) {
		// For each run longer than three whose first piece has LINK disappear, picks the
		// overlap-flagged piece, or else index size / 2, and gives it a range: ROW for a
		// horizontal run, COL for a vertical one, ROWCOL for five or more. Example: a horizontal
		// run of four makes index 2 a ROW special. Chosen pieces are upgraded and returned so
		// eliminationOpt keeps them.
		List<Element> retList =  new ArrayList<Element>();

		for (int i = 0; i < eleListAll.size(); i++) {
			List<Element> eleList = eleListAll.get(i);
			if (eleList.size() > 3) {
				if(eleList.get(0).getDisappear() != Disappear.LINK){
					continue;
				}
				// 优先取相交的元素，否则取中间的
				int mid = eleList.size() / 2;
				for (int j = 0; j < eleList.size(); j++) {
					 if(eleList.get(j).getOverlappingEleFlag() ){
						 mid = j;
						 break;
					 }
				}
				// A run counts as horizontal when its first two pieces share a row.
				if(eleList.get(0).rowIndex == eleList.get(1).rowIndex){
					//消除行
					eleList.get(mid).setRange(Range.ROW);
				}else{
					//消除列
					eleList.get(mid).setRange(Range.COL);
				}
				if(eleList.size() > 4){
					eleList.get(mid).setRange(Range.ROWCOL);
				}
				
				printEle("removeThan4Ele",eleList.get(mid));
				retList.add(eleList.get(mid));
			}
		}
		
		optRepeatEle(retList);
		return retList;
	}
	
	/**
	 * Adds BLOCK cells directly below, left or right of each matched piece, so a match next to a
	 * block clears it too. The overlap flag marks a block as added so it is not added twice, and
	 * added blocks are skipped when the loop reaches them.
	 */
	private List<Element> checkBlockList(List<Element>  eleList){
		for (int i = 0; i < eleList.size(); i++) {
			
			Element tmp = eleList.get(i);
			if(tmp.getAttr() == eElementAttr.BLOCK){
				continue;
			}
			
			List<Element> retList = getBtLeftRightSide(tmp);
			for(int j=0;j<retList.size();j++){
				Element tmp1 = retList.get(j);
				if(tmp1.getAttr() == eElementAttr.BLOCK && !tmp1.getOverlappingEleFlag()){
					tmp1.setOverlappingEleFlag(true);
					eleList.add(tmp1);
				}
			} 

		}
		return eleList;
	}
	
	/**
	 * Expands a run by the effect of every piece with a range: ROW adds the whole row, COL the
	 * whole column, ROWCOL both, ROUND the four side neighbours and RECT all eight, each only for
	 * settled non-king pieces not yet listed. Every listed piece then takes the matching disappear
	 * kind, and the effect plays. Added pieces join the list being walked, so one that has a range
	 * is expanded later in the same pass.
	 */
	private List<Element> checkNewList(List<Element>  eleList){
		
		for (int i = 0; i < eleList.size(); i++) {
			
			if(eleList.get(i).getRange() > 0 ){
				Element tmp = eleList.get(i);
				
				if(tmp.getRange() == Range.ROW){
					int mid = tmp.rowIndex ;
					for(int j=0;j<elementArray[0].length; j++){
						// 这里看是否要加入动画, 如果已经在要消除的列表中，则忽略掉
						if(!eleList.contains(elementArray[mid][j]) &&  1 == elementArray[mid][j].getElementStatus() && 
								elementArray[mid][j].getAttr() != eElementAttr.KING){
							eleList.add(elementArray[mid][j]);
						}
					}
					
					for (int j = 0; j < eleList.size(); j++) {
						eleList.get(j).setDisappear(Disappear.ROW); 
					}
					Gdx.app.error("checkNewList", "" + elementArray[mid][0].getY()+" "+ elesMap.getHeight());
					thunderRowAni.setY(elementArray[mid][0].getY()+ elesMap.getSrcY());
					thunderRowAni.setX(-40);
					thunderRowAni.play();
					AudioMng.getInstance().playAudio("lightning.ogg",false);
				}else 	if(tmp.getRange() == Range.COL){
					
					int mid = tmp.columnIndex;
					for(int j=0;j<elementArray.length; j++){
						// 这里看是否要加入动画
						if(!eleList.contains(elementArray[j][mid]) &&  1 == elementArray[j][mid].getElementStatus() && 
								elementArray[j][mid].getAttr() != eElementAttr.KING){
							eleList.add(elementArray[j][mid]);
						}
					}
					
					for (int j = 0; j < eleList.size(); j++) {
						eleList.get(j).setDisappear(Disappear.COL); 
					}
					thunderColAni.setY(elementArray[0][mid].getY()+elesMap.getSrcY() -20);
					thunderColAni.setX((elementArray[0][mid].getX()+elesMap.getSrcX()) -20);
					thunderColAni.play();
					AudioMng.getInstance().playAudio("lightning.ogg",false);
				}else 	if(tmp.getRange() == Range.ROWCOL){
					
					int mid = tmp.rowIndex ;
					for(int j=0;j<elementArray[0].length; j++){
						// 这里看是否要加入动画
						if(!eleList.contains(elementArray[mid][j]) &&  1 == elementArray[mid][j].getElementStatus()
								&& elementArray[mid][j].getAttr() != eElementAttr.KING){
							eleList.add(elementArray[mid][j]);
						}
					}
					
					MyImage image = new MyImage(Assets.TrLaserW);
					image.setPosition(-20, elementArray[mid][0].getY()+ elesMap.getSrcY()-10);
					addActor(image);
					// The laser image blinks between alpha 0.1 and 1 twice for the row (0.4 s) and
					// three times for the column (0.6 s), then its callback removes it.
					Timeline timeline = Timeline
							.createSequence()
							.push(Tween.to(image, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f))
							.push(Tween.to(image, MoveTweenAccessor.FADE_OUT, 0.1f).target(1.0f))
							.push(Tween.to(image, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f))
							.push(Tween.to(image, MoveTweenAccessor.FADE_OUT, 0.1f).target(1.0f))
							.setUserData(image)
							.setCallback(new TweenCallback() {
								@Override
								public void onEvent(int type, BaseTween<?> object) {
									MyImage image = (MyImage) object.getUserData();
									image.remove() ;
								}

							});
					timeline.start(tweenManager);
					
					mid = tmp.columnIndex ;
					for(int j=0;j<elementArray.length; j++){
						// 这里看是否要加入动画
						if(!eleList.contains(elementArray[j][mid]) &&  1 == elementArray[j][mid].getElementStatus() && 
								elementArray[j][mid].getAttr() != eElementAttr.KING){
							eleList.add(elementArray[j][mid]);
						}
					}
					
					for (int j = 0; j < eleList.size(); j++) {
						eleList.get(j).setDisappear(Disappear.ROWCOL); 
					}
					
					MyImage image2 = new MyImage(Assets.TrLaserH);
					image2.setX(elementArray[0][mid].getX()+elesMap.getSrcX() -20);
					addActor(image2);
					timeline = Timeline
							.createSequence()
							.push(Tween.to(image2, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f))
							.push(Tween.to(image2, MoveTweenAccessor.FADE_OUT, 0.1f).target(1.0f))
							.push(Tween.to(image2, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f))
							.push(Tween.to(image2, MoveTweenAccessor.FADE_OUT, 0.1f).target(1.0f))
							.push(Tween.to(image2, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f))
							.push(Tween.to(image2, MoveTweenAccessor.FADE_OUT, 0.1f).target(1.0f))
							.setUserData(image2)
							.setCallback(new TweenCallback() {
								@Override
								public void onEvent(int type, BaseTween<?> object) {
									MyImage image = (MyImage) object.getUserData();
									image.remove() ;
								}

							});
					timeline.start(tweenManager);
					AudioMng.getInstance().playAudio("lightning.ogg",false);
				}else 	if(tmp.getRange() == Range.ROUND){
					
					int columnIndex = tmp.columnIndex ;
					int rowIndex = tmp.rowIndex ;
					
					// 确认上下左右，要消除的条件 1，没有在要消除的列表中  2，元素的状态应该是正常
					if(rowIndex < elementArray.length-1 && !eleList.contains(elementArray[rowIndex + 1][columnIndex]) && 1 == elementArray[rowIndex + 1][columnIndex].getElementStatus() && 
							elementArray[rowIndex + 1][columnIndex].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex+1][columnIndex]);
					}
					if(rowIndex > 0 && !eleList.contains(elementArray[rowIndex - 1][columnIndex]) && 1 == elementArray[rowIndex - 1][columnIndex].getElementStatus() && 
							elementArray[rowIndex - 1][columnIndex].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex - 1][columnIndex]);
					}
					if( columnIndex >0 && !eleList.contains(elementArray[rowIndex][columnIndex - 1]) && 1 == elementArray[rowIndex][columnIndex - 1].getElementStatus() && 
							elementArray[rowIndex][columnIndex -1].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex][columnIndex - 1]);
					}
					if(columnIndex < elementArray[0].length-1 &&  !eleList.contains(elementArray[rowIndex][columnIndex + 1]) && 1 == elementArray[rowIndex][columnIndex + 1].getElementStatus() && 
							elementArray[rowIndex][columnIndex + 1].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex][columnIndex + 1]);
					}
					
					for (int j = 0; j < eleList.size(); j++) {
						eleList.get(j).setDisappear(Disappear.ROUND); 
					}
					AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
					
				}else 	if(tmp.getRange() == Range.RECT){
				
					
					int columnIndex = tmp.columnIndex ;
					int rowIndex = tmp.rowIndex ;
					//第一步确定当前的行和列
					
					// 确认上下左右，要消除的条件 1，没有在要消除的列表中  2，元素的状态应该是正常
					if(rowIndex < elementArray.length-1 && !eleList.contains(elementArray[rowIndex + 1][columnIndex]) && 1 == elementArray[rowIndex + 1][columnIndex].getElementStatus() && 
							elementArray[rowIndex + 1][columnIndex].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex+1][columnIndex]);
					}
					if(rowIndex > 0 && !eleList.contains(elementArray[rowIndex - 1][columnIndex]) && 1 == elementArray[rowIndex - 1][columnIndex].getElementStatus() && 
							elementArray[rowIndex - 1][columnIndex].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex - 1][columnIndex]);
					}
					if( columnIndex >0 && !eleList.contains(elementArray[rowIndex][columnIndex - 1]) && 1 == elementArray[rowIndex][columnIndex - 1].getElementStatus() &&
							elementArray[rowIndex][columnIndex -1].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex][columnIndex - 1]);
					}
					if(columnIndex < elementArray[0].length-1 &&  !eleList.contains(elementArray[rowIndex][columnIndex + 1]) && 1 == elementArray[rowIndex][columnIndex + 1].getElementStatus() &&
							elementArray[rowIndex][columnIndex + 1].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex][columnIndex + 1]);
					}
					//斜上斜下也需要加入判断
					//左上
					if(columnIndex > 0 && rowIndex > 0 && !eleList.contains(elementArray[rowIndex - 1][columnIndex - 1]) && 1 == elementArray[rowIndex - 1][columnIndex - 1].getElementStatus() &&
							elementArray[rowIndex-1][columnIndex -1].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex-1][columnIndex - 1]);
					}
					//左下
					if(columnIndex > 0 && rowIndex < elementArray.length -1 && !eleList.contains(elementArray[rowIndex + 1][columnIndex - 1]) && 1 == elementArray[rowIndex + 1][columnIndex - 1].getElementStatus() &&
							elementArray[rowIndex + 1][columnIndex - 1].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex+1][columnIndex -1]);
					}
					//右上
					if(columnIndex < elementArray[0].length -1 &&  rowIndex >0 && !eleList.contains(elementArray[rowIndex - 1][columnIndex + 1]) && 1 == elementArray[rowIndex - 1][columnIndex + 1].getElementStatus() &&
							elementArray[rowIndex-1][columnIndex + 1].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex-1][columnIndex + 1]);
					}
					//右下
					if(columnIndex < elementArray[0].length -1 && rowIndex < elementArray.length -1 && !eleList.contains(elementArray[rowIndex + 1][columnIndex + 1]) && 1 == elementArray[rowIndex + 1][columnIndex + 1].getElementStatus() && 
							elementArray[rowIndex+1][columnIndex + 1].getAttr() != eElementAttr.KING){
						eleList.add(elementArray[rowIndex+1][columnIndex + 1]);
					}
					
					for (int j = 0; j < eleList.size(); j++) {
						eleList.get(j).setDisappear(Disappear.RECT); 
					}
					
					
					// The bomb animation comes from the pool and is centred on the piece in board
					// coordinates.
					MyAnimationActor tmpBombAni = starbombAniPool.obtain();
					tmpBombAni .setCenterPointPosition((tmp.getX() + elesMap.getSrcX()) + tmp.getWidth() / 2, (tmp.getY() + elesMap.getSrcY()) + tmp.getHeight() / 2);
					tmpBombAni .play();
					addActor(tmpBombAni );
					showShake();
					
					
					AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
					
				}
				
				// MathUtils.random is inclusive, so each special has a 1 in (level + 11) chance of
				// also scheduling a random hit of 1 to Column - 1 cells; at level 0 that is 1 in
				// 11.
				if(1 == MathUtils.random(0, baseScreen.getCurrentLevel().level +10)){
					 bRandomHit = true;
					 randomHitCount = MathUtils.random( 1, Column -1 ); //取1到Column-1个数量。
				}
			}
		}

		return eleList;
	}
	
	/**
	 * Finds every run of three or more in rows, then columns, and expands each through
	 * checkBlockList and checkNewList. After that, pieces turned special and pieces losing ice
	 * stay, everything else is removed and the fall is planned. The parameter is replaced by the
	 * field, so the array passed in is not used.
	 */
	private void eliminationOpt(Element[][] elementArray) {

		elementArray = this.elementArray;
		
		List<List<Element>> eleListAll =  new ArrayList<List<Element>>();
		List<Element> tmpList =  new ArrayList<Element>();

		// 先找行方向
		for (int i = 0; i < elementArray.length; i++) {

			tmpList.clear();
			int countOfRowIndex = 0;
			// A run grows while neighbouring settled pieces match; it is closed, and stored if it
			// has at least two matching pairs (three cells), on a colour change, an EMPTY, BLOCK
			// or KING cell, an unsettled piece, a null or the end of the row.
			for (int j = 0; j < elementArray[0].length-1; j++) {
				if(elementArray[i][j] != null &&  elementArray[i][j + 1] != null ){
					if (elementArray[i][j].getAttr() != elementArray[i][j + 1].getAttr() ) {
						if (countOfRowIndex >= 2) {
							tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList)));
							eleListAll.add(tmpList);
							tmpList =  new ArrayList<Element>();
						}else{
							tmpList.clear();
						}
						countOfRowIndex = 0;
						continue;
					}

					if ( elementArray[i][j].getAttr() == eElementAttr.EMPTY || elementArray[i][j].getAttr()  == eElementAttr.BLOCK
							|| elementArray[i][j].getAttr()  == eElementAttr.KING) {
						if (countOfRowIndex >= 2) {
							tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
							eleListAll.add(tmpList);
							tmpList =  new ArrayList<Element>();
						}else{
							tmpList.clear();
						}
						countOfRowIndex = 0;
						continue;
					}
					if(1 == elementArray[i][j].getElementStatus()
							&& 1 == elementArray[i][j+1].getElementStatus()){
						countOfRowIndex++;
						// The first pair adds both cells and every further pair only its right
						// cell, so A A A B stores three pieces when the colour changes at j = 2.
						if(countOfRowIndex ==1 && (elementArray[i][j].getAttr() != eElementAttr.EMPTY
								&& elementArray[i][j].getAttr() != eElementAttr.BLOCK)){
							tmpList.add(elementArray[i][j]);
						}
						
						if(elementArray[i][j+1].getAttr() != eElementAttr.EMPTY
								&& elementArray[i][j+1].getAttr() != eElementAttr.BLOCK){
							tmpList.add(elementArray[i][j+1]);
						}

						// A run ending at the last pair is stored here, because no later step
						// would close it.
						if (countOfRowIndex >= 2 && j == elementArray[0].length-2) {// 行末尾时直接收集
							tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
							eleListAll.add(tmpList);
							tmpList =  new ArrayList<Element>();
						}
					}else{
						if (countOfRowIndex >= 2) {
							tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
							eleListAll.add(tmpList);
							tmpList =  new ArrayList<Element>();
						}
						countOfRowIndex = 0;
						tmpList.clear();
					}
				}else{
					if (countOfRowIndex >= 2) {
						tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
						eleListAll.add(tmpList);
						tmpList =  new ArrayList<Element>();
					}
					countOfRowIndex = 0;
					tmpList.clear();
				}

			}
		}

		// 再找列方向
		tmpList.clear();
		// Same run collection as the row pass, walking each column from the bottom up.
		for (int j = 0; j < elementArray[0].length; j++) {
			tmpList.clear();
			int countOfColIndex = 0;
			for (int i = 0; i < elementArray.length-1; i++) {// 注意此处要减1
				if(elementArray[i][j] != null && elementArray[i+1][j] != null){
					if (elementArray[i][j].getAttr() != elementArray[i+1][j].getAttr() ) {
						if (countOfColIndex >= 2) {
							tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
							eleListAll.add(tmpList);
							tmpList =  new ArrayList<Element>();	
						}else{
							tmpList.clear();
						}
						countOfColIndex = 0;
						continue;
					}

					if ( elementArray[i][j].getAttr() == eElementAttr.EMPTY || elementArray[i][j].getAttr() == eElementAttr.BLOCK 
							|| elementArray[i][j].getAttr()  == eElementAttr.KING ) { 
						if (countOfColIndex >= 2) {
							tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
							eleListAll.add(tmpList);
							tmpList =  new ArrayList<Element>();	
						}else{
							tmpList.clear();
						}	
						countOfColIndex = 0;
						continue;
					}

					if(1 == elementArray[i][j].getElementStatus() && 1 == elementArray[i+1][j].getElementStatus()){
						countOfColIndex++;
						if(countOfColIndex ==1 && (elementArray[i][j].getAttr() != eElementAttr.EMPTY
								&& elementArray[i][j].getAttr() != eElementAttr.BLOCK)){
							tmpList.add(elementArray[i][j]);
						}
						if(elementArray[i+1][j].getAttr() != eElementAttr.EMPTY
								&& elementArray[i+1][j].getAttr() != eElementAttr.BLOCK ){
							tmpList.add(elementArray[i+1][j]);
						}

						if (countOfColIndex >= 2 && i == elementArray.length-2) {// 列末尾时直接收集
							tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
							eleListAll.add(tmpList);
							tmpList =  new ArrayList<Element>();
						}
					}else{
						if (countOfColIndex >= 2) {
							tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
							eleListAll.add(tmpList);
							tmpList =  new ArrayList<Element>();
						}
						countOfColIndex = 0;
						tmpList.clear();
					}
				}else{
					if (countOfColIndex >= 2) {
						tmpList=checkNewList(checkBlockList(new ArrayList<Element>(tmpList))); 
						eleListAll.add(tmpList);
						tmpList =  new ArrayList<Element>();
					}
					countOfColIndex = 0;
					tmpList.clear();
				}

			}

		}
		
		// 设置相交flag
		setOverlappingEleFlag(eleListAll);
		
		// Specials are chosen before removeRepeatEle runs, and both read the overlap flags set
		// just above.
		List<Element> specialList = removeThan4Ele(eleListAll);
		
		List<Element> removeList = removeRepeatEle(eleListAll);
		
		// Each special takes exactly one matching entry out of the removal list, so it stays on
		// the board.
		for(int m =0;m < specialList.size();m ++){
			for (int n = 0; n < removeList.size() ; ) {
				if(specialList.get(m).equals(removeList.get(n))){
					removeList.remove(n);
					break;
				}else{
					n = n +1;
				}
			}
		}
		
		// An iced piece only loses its ice and stays; m steps back so the next entry is not
		// skipped.
		for (int m = 0; m < removeList.size(); m++) {
			if (removeList.get(m).bHaveIceAttr()) {
				removeList.get(m).removeIceAttr();
				removeList.remove(m);
				m = m - 1;
				AudioMng.getInstance().playAudio("sfx_ice.ogg",false);
			}
		}
		removeEles(removeList);
		elementsFallDown();

	}

	// 生成给定范围内的N个数，且随机数不重复
	int[] RandomNum(int N, int S) { // N:输出个数，S：基数(0到S-1)
		// Returns N distinct values from 0 to S - 1, filling the array from its end; it loops
		// until N distinct values are found, so N must not exceed S.
		int[] num = new int[N]; // 定义随机数保存数组
		boolean[] isSame = new boolean[S];// 定义标志数组
		Random rand = new Random();// 实例化随机类
		
		int i=N;   // 剩余随机个数
		do {
			int randNum = rand.nextInt(S);
			if(!isSame[randNum]) {
				i--;
				num[i] = randNum;        
				isSame[randNum] = true ;
			} 
		}while(i>0);
	
		return num;
	}



	/**
	 * Commits a finished swap: both pieces go back to status 1 and trade places in elementArray.
	 * If a run now exists it is removed and both cells are checked for a king on row 0; otherwise,
	 * when onBack is set, the pieces swap back with onBack false so the return trip does not
	 * bounce again, and the selection marker stops.
	 */
	public synchronized void doEleMoveFnsResponse(int row1, int col1, int row2, int col2, boolean onBack) { // onBack: 交换是否回弹
		Log.i(TAG, "doEleMoveFnsResponse row1 = " + row1 + ", co1 = " + col1 + " ,row2 = " + row2 + " ,co2 = " + col2);

		if(elementArray[row1][col1] == null || elementArray[row2][col2] == null){return;}
		elementArray[row1][col1].setElementStatus(1);
		elementArray[row2][col2].setElementStatus(1);
		
		elementArray[row1][col1].setSwapBack(false);
		elementArray[row2][col2].setSwapBack(false);
		
		// The swap has to be in elementArray before checkHasMove, which reads only the array.
		swapEleData(row1, col1, row2, col2);   
		printEle();
		// 先判断是否有三消
		if (checkHasMove(elementArray)) {
			Log.i(TAG, "checkHasMove() = true");
			eliminationOpt(elementArray);
			
			// Both cells are checked after elimination, so a swapped king that now rests on row 0
			// is seen.
			checkKingElement(elementArray[row1][col1]);
			checkKingElement(elementArray[row2][col2]);
		} else {
			Log.i(TAG, "row1 = " + row1 + ", ele1[0] = " + ele1[0] + ", co1 = "
					+ col1 + ", ele1[1]" + ele1[1]);
			if (onBack) {
				Log.i(TAG, "row1 == ele1[0] && co1 == ele1[1] && row2 == ele2[0] && co2 == ele2[1]");
				swapElePosition(row2, col2, row1,  col1, false);
			}
			x1 = 0;

			setUnFocus();


		}
		Log.i(TAG, " doEleMoveFnsResponse -> END1");
		printEle();
		Log.i(TAG, " doEleMoveFnsResponse -> END2");
	}

	/**
	 * Exchanges the two pieces in the grid along with their row and column indexes, so each
	 * piece's indexes match its new slot.
	 */
	private synchronized void swapEleData(int row1, int col1, int row2, int col2) {
		Element ele1;
		Element ele2;
		ele1 = elementArray[row1][col1];
		ele2 = elementArray[row2][col2];
		
		elementArray[row1][col1]  = ele2;
		elementArray[row2][col2]  = ele1;
		int tmp_x = ele1.rowIndex;
		ele1.rowIndex = ele2.rowIndex;
		ele2.rowIndex = tmp_x;
		
		int tmp_y = ele1.columnIndex;
		ele1.columnIndex = ele2.columnIndex;
		ele2.columnIndex = tmp_y;
	}
	
	private synchronized void swapEleData(Element ele1,Element ele2) {
		
	}

	/**
	 * A swap is allowed only when both cells hold settled pieces that are not EMPTY or BLOCK and
	 * no piece anywhere has bit 2 set in its status, so only one swap runs at a time.
	 */
	public boolean bSwap(int row1, int col1, int row2, int col2) {
		if (elementArray[row1][col1].getElementStatus() == 1 &&
				elementArray[row1][col1].getAttr() != eElementAttr.EMPTY &&
				elementArray[row1][col1].getAttr() != eElementAttr.BLOCK &&
				elementArray[row2][col2].getElementStatus() == 1 &&
				elementArray[row2][col2].getAttr() != eElementAttr.EMPTY &&
				elementArray[row2][col2].getAttr() != eElementAttr.BLOCK ) {

			for (Element[] remokeEles : elementArray) {
				for (int m = 0; m < elementArray[0].length; m++) {
					Element tmp = remokeEles[m];
					if ((tmp.getElementStatus() & 2) == 2) {
						printEle("bSwap", tmp);
						return false;
					}
				}
			}

		} else {
			return false;
		}

		return true;
	}
	
	/**
	 * Animates both pieces toward each other's positions over Element.moveTime and marks them 2,
	 * without changing the grid. Only the second piece records both cells, the start time and
	 * onBack. When bSwap refuses, just the hint timer is reset.
	 */
	public void swapElePosition(int row1, int col1, int row2, int col2, boolean onBack){
		Log.i(TAG, "row1 = " + row1 + ", co1 = " + col1 + " ,row2 = " + row2
				+ " ,co2 = " + col2);
		printEle();
		if(bSwap(row1, col1, row2, col2)){
			float toX2 = elementArray[row2][col2].getX();
			float toY2 = elementArray[row2][col2].getY();

			elementArray[row1][col1].setMoveFromPosition(elementArray[row1][col1].getX(), elementArray[row1][col1].getY());
			elementArray[row1][col1].addAction(Actions.moveTo(toX2, toY2, Element.moveTime ));

			MoveToAction moveMove = Actions.moveTo(elementArray[row1][col1].getX(),
					elementArray[row1][col1].getY(), Element.moveTime );
			elementArray[row1][col1].setElementStatus(2);
			elementArray[row2][col2].setElementStatus(2);
			elementArray[row2][col2].setMoveRowCol(row1, col1, row2, col2);
			elementArray[row2][col2].setMoveFromPosition(elementArray[row2][col2].getX(), elementArray[row2][col2].getY());
			elementArray[row2][col2].addAction(moveMove);
			elementArray[row2][col2].setmoveFromTime(System.currentTimeMillis());
			elementArray[row2][col2].setSwapBack(onBack);
			printEle("swapElePosition",elementArray[row2][col2]);
			
		}

		tipBeginTime = System.currentTimeMillis();
		stopTipShow();
	}

	

	/**
	 * Stops the hint pulse on every piece in the grid.
	 */
	public void stopTipShow() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		for (int k = 0; k < array.size; k++) {
			((Element) array.get(k)).stopScaleAni();
		}
	}
	
	/**
	 * Shows a hint once the board has been idle for more than 2 s and restarts the idle period, so
	 * hints repeat every 2 s; tipBeginTime 0 means hints are off.
	 */
	public boolean bShowTips(){
		if(tipBeginTime == 0){
			return false;
		}
		if(System.currentTimeMillis() - tipBeginTime > 2000){
			tipBeginTime = System.currentTimeMillis();
			showTips();
			return true;
		}
		return false;
	}

	/**
	 * Pulses the three pieces of a possible move, or redraws colours when none exists; returns
	 * whether a move was found.
	 */
	public boolean showTips(){

		// 获取提示的元素
		Element[] TipEles  = getChangeHitEles(elementArray);
		if (null != TipEles) {   // null 要算彻底消除，把元素刷新
			for (Element ele : TipEles) {
				if (ele != null) {
					ele.startScaleAni();
				}
			}

		} else {
			// 刷新
			refreshElement();

		}
		
		return TipEles != null;
	}

	/**
	 * Redraws colours cell by cell with the same rule as the first fill, so no run of three forms
	 * with cells already redrawn to the left or below. Only cells whose attribute ordinal lies
	 * strictly between BEGIN and END are recoloured; the others keep their attribute but still
	 * take part in the pair checks.
	 */
	public void refreshElement() {
		eElementAttr attr;
		List<eElementAttr> eaList = crateEleAttrList(elementTypeNum);
		for (int i = 0; i < Row; i++) {
			for (int j = 0; j < Column; j++) {
				attr=ElementAttr.eElementAttr.BLUE_RECT;
				
				boolean ret =bCheck2Line(elementArray,i,j);
				List<eElementAttr> candidates;
				if(ret){
					 candidates = filterSpeAttr(elementArray,i,j,eaList);
				}else{
					 candidates = eaList;
				}
				int ran = MathUtils.random(0,candidates.size()-1);
				attr=candidates.get(ran);
				Log.i(TAG,"i = " +i +" ,j = "+j +" ,ret = "+ret +"  ,ran = "+ran );
				if (elementArray[i][j].getAttr().ordinal() > ElementAttr.eElementAttr.BEGIN.ordinal()
						&& elementArray[i][j].getAttr().ordinal() < ElementAttr.eElementAttr.END.ordinal()) {
					elementArray[i][j].setAttr(attr);
				}

			}
		}
	}

	public void show() {
		tipBeginTime = System.currentTimeMillis();
	}

	/**
	 * Only settled, ordinary pieces can be selected; the marker is centred on the cell in board
	 * coordinates.
	 */
	public void setFocus(int row, int col) {
		if (elementArray[row][col].getElementStatus() != 1 ||
				elementArray[row][col].getAttr() == eElementAttr.EMPTY ||
				elementArray[row][col].getAttr() == eElementAttr.BLOCK  ) {
			return;
		}

		focusAni.play();
		focusAni.setCenterPointPosition(eleW / 2 + (elementArray[row][col].getX()+ elesMap.getSrcX()), eleH / 2
				+ (elementArray[row][col].getY()+ elesMap.getSrcY()));
	}

	public void setUnFocus() {
		focusAni.stop();
	}

	/**
	 * Advances all tweens by the frame time, ticks the rising timer in block mode and lets each
	 * swapping (2) or falling (4) piece check its own timing, stopping at the first piece whose
	 * render returns true. The removed-piece layer is drawn last.
	 */
	public synchronized void render(SpriteBatch batch) {
		long curTime = System.currentTimeMillis();
		tweenManager.update(Gdx.graphics.getDeltaTime());
		if (this.baseScreen instanceof BlockGameScreen) {
			renderRisingTime(curTime);
		}
		SnapshotArray<Actor> array = elesMap.getChildren();
		if(array.size != Column * Row){
			Log.e(TAG, "array.size= "+array.size);
		}
		boolean bOut = false;
		for (int i = 0; i < array.size; i++) {
			Element tmp = (Element) array.get((i));
			if (null == tmp) {
				continue;
			}

			int elementStatus = tmp.getElementStatus();
			if (elementStatus == 2 || elementStatus ==4 ) {
				bOut = tmp.render(curTime);
				if (bOut) {
					break;
				}
			}
		}
		
		destoryElesMap.render(batch);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		bShowTips();
	}
	
	public void setCreateCallBack(CreatedCallBackTask callBackTask){
		this.createdCallBackTask = callBackTask;
	}

	public void create() {
		if(createdCallBackTask != null)
		createdCallBackTask.createdCallBackTaskRunnable();
	}

	/**
	 * Clears pending kings and starts the hint timer; until this or show runs, hints stay off.
	 */
	public void start() {
		bShowKingElement=0;
		tipBeginTime = System.currentTimeMillis();

	}
	public void resume() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		long tm = System.currentTimeMillis(); 
		for (int i = 0; i < array.size; i++) {
			((Element) array.get((i))).resume(tm);
		}
	}
	public void pause() {
	}

	public void printEle(Element element,int spaceNum) {
		Log.i(TAG, "printEle rowIndex = " + element.rowIndex + " ,columnIndex = "
				+ element.columnIndex + ", named = " + element.getName() + ",spaceNum = " + spaceNum + ",attr = " + element.getAttr());

	}
	
	public void printEle(Element element) {
		Log.i(TAG, "printEle rowIndex = " + element.rowIndex + " ,columnIndex="+ element.columnIndex 
				+ ",named = " + element.getName()+" ,status = "+element.getElementStatus()+" ,spaceNum="+element.getFalldownSpanceNum()
				+",toY="+element.getMoveToY());

	}

	public void printEle(String title, Element element) {
		Log.i(TAG, title + ", rowIndex = " + element.rowIndex + " ,columnIndex="+ element.columnIndex 
				+ ",named = " + element.getName()+" ,status = "+element.getElementStatus()+" ,spaceNum="+element.getFalldownSpanceNum()
				+",toY="+element.getMoveToY()+",range="+element.getRange()+",disappear="+element.getDisappear());
	}

	public void printEleError(String title, Element element) {
		Log.e(TAG, title + ", rowIndex = " + element.rowIndex + " ,columnIndex="+ element.columnIndex 
				+ ",named = " + element.getName()+" ,status = "+element.getElementStatus()+" ,spaceNum="+element.getFalldownSpanceNum()
				+",toY="+element.getMoveToY()+",range="+element.getRange()+",disappear="+element.getDisappear());
	}

	public void printErrorEle(String title, Element element) {
		Log.e(TAG, title + ", rowIndex = " + element.rowIndex + " ,columnIndex="+ element.columnIndex 
				+ ",named = " + element.getName()+" ,status = "+element.getElementStatus()+" ,spaceNum="+element.getFalldownSpanceNum()
				+",toY="+element.getMoveToY());
	}

	public void printEle() {
	}

	@Override
	public float getHeight() {
		return super.getHeight();
	}

	@Override
	public float getWidth() {
		return super.getWidth();
	}

	/**
	 * Tests that a stage point lies strictly inside the grid bounds set by initElement; points
	 * exactly on an edge count as outside.
	 */
	public boolean checkAvailablePoint(float x, float y) {

		boolean bx1 = false;
		boolean bx2 = false;
		boolean by1 = false;
		boolean by2 = false;

		if (x > touchX) {
			bx1 = true;
		}
		if (x < touchX + touchWith) {
			bx2 = true;
		}
		if (y > touchY) {
			by1 = true;
		}
		if (y < touchY + touchHeight) {
			by2 = true;
		}

		if (bx1 && bx2 && by1 && by2) {
			return true;
		}

		return false;
	}

	/**
	 * Key events are consumed without any action.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return true;
	}

	/**
	 * While the game is in START and the point lies on the grid, selects the cell under the touch:
	 * the offset from the grid origin divided by the cell size. With the board at (20, 100), a
	 * zero grid offset and 95-unit cells, a touch at (230, 300) picks row 2, column 2. An
	 * unsettled cell cancels the selection; any exception, such as having no stage, returns false.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		Vector3 vec3 = new Vector3(screenX, screenY, 0);// 获取点击的坐标位置
		try {
			getStage().getCamera().unproject(vec3);

			x1 = vec3.x;
			y1 = vec3.y;
			Log.i(TAG, "getGameStatus() = " + baseScreen.getGameStatus().ordinal());

			if (checkAvailablePoint(x1, y1)
					&& (this.baseScreen.getGameStatus() == GameStatus.START)) {
				Log.i(TAG, "touchDown ->   x1 = " + x1 + " ,y1 = " + y1);
				int tmpR = (int) ((y1 - getY() - elesMap.getSrcY()) / this.getEleWidth());
				int tmpC = (int) ((x1 - getX() - elesMap.getSrcX()) / this.getEleWidth());

				Log.i(TAG, "tmpR = " + tmpR + ", tmpC = " + tmpC);
	
				if (elementArray[tmpR][tmpC].getElementStatus() != 1) {
					x1 = 0;
					return true;
				}
				ele1[0] = tmpR;
				ele1[1] = tmpC;
				Log.i(TAG, "ele1[0] = " + ele1[0] + ", ele1[1] = " + ele1[1]);

				setFocus(ele1[0], ele1[1]);

			} else {
				x1 = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Ignored until touchDown has selected a cell. When the drag reaches a cell whose row and
	 * column differ from the selection by exactly 1 in total, a side neighbour and not a diagonal,
	 * the swap starts with bounce-back and the selection ends, so one drag triggers at most one
	 * swap. Always returns false.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		if (x1 == 0) {
			return false;

		}

		Vector3 vec3 = new Vector3(screenX, screenY, 0);
		try {
			getStage().getCamera().unproject(vec3);
			x2 = vec3.x;
			y2 = vec3.y;

			if (checkAvailablePoint(x2, y2)
					&& (this.baseScreen.getGameStatus() == GameStatus.START)) {

				int tmpR = (int) ((y2 - getY() - elesMap.getSrcY()) / this.getEleWidth());
				int tmpC = (int) ((x2 - getX() - elesMap.getSrcX()) / this.getEleWidth());

				ele2[0] = tmpR;
				ele2[1] = tmpC;

				if (Math.abs(ele1[0] - ele2[0]) + Math.abs(ele1[1] - ele2[1]) == 1) {// 可以交换
					this.swapElePosition(ele1[0], ele1[1], ele2[0], ele2[1], true);
					x1 = 0;
					setUnFocus();
					Log.i(TAG, "ele2[0] = " + ele2[0] + ", ele2[1] = " + ele2[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Releasing ends the drag but leaves the focus marker running.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		x1 = 0;

		return true;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Clears every child, kills all tweens, empties the removed-piece layer and sets the grid to
	 * null, so no grid method may run afterwards.
	 */
	public void destory() {
		this.clear();
		tweenManager.killAll();
		
		SnapshotArray<Actor> array = destoryElesMap.getChildren();
		if(array.size != Column * Row){
			Log.e(TAG, "array.size= "+array.size);
		}
		destoryElesMap.clear();
		elementArray = null;
	}
	
	/**
	 * Returns the kings among the pieces still in the grid layer; the list size is the count.
	 */
	public List<Element> getKingExsitNum(){
		List<Element> eleList = new ArrayList<Element>();
		SnapshotArray<Actor> array = elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
				if(((Element) array.get((i))).getAttr() == ElementAttr.eElementAttr.KING){
					eleList.add(((Element) array.get((i))));
				}
			}
		return eleList;
	}
	
	/**
	 * A copy of the king's last frame flies to x -220 at a quarter of the board height, growing to
	 * twice its size and turning once over 1 s, then the callback removes it. Its start position
	 * is set after the timeline starts, which still works because the tween engine reads start
	 * values on its first update.
	 */
	public void showKingDestoryToLeft(Element tmp){
		
		float toX = -220;
		float toY = getHeight() / 4;

		MyImage animtmp = new MyImage(((MyAnimationActor) tmp.show).getLastKeyFrame());
		Timeline timeline = Timeline.createParallel().push(Tween.to(animtmp, MoveTweenAccessor.POSITION_XY, 1.0f).target( toX,
				toY))// 移动动画
				.push(Tween.to(animtmp, MoveTweenAccessor.SCALE, 1.0f).target(2, 2)) // 变大动画
				.push(Tween.to(animtmp, MoveTweenAccessor.ROTATION, 1.0f).target(360)).setUserData(animtmp) // 旋转动画
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> object) {
						MyImage tmp = (MyImage) object.getUserData();
						tmp.remove();
					}

				});
		timeline.start(tweenManager);
		
		
		animtmp.setOrigin(animtmp.getWidth() / 2, animtmp.getHeight() / 2);
		animtmp.setPosition(tmp.getX() , tmp.getY() );

		addActor(animtmp);
	}
	
	
	/**
	 * Same flight as showKingDestoryToLeft, but to a third of the board width and four times the
	 * size.
	 */
	public void showKingDestoryToMid(Element tmp){
		
		float toX = getWidth() / 3;
		float toY = getHeight() / 4;

		MyImage animtmp = new MyImage(((MyAnimationActor) tmp.show).getLastKeyFrame());
		Timeline timeline = Timeline.createParallel().push(Tween.to(animtmp, MoveTweenAccessor.POSITION_XY, 1.0f).target( toX,
				toY))// 移动动画
				.push(Tween.to(animtmp, MoveTweenAccessor.SCALE, 1.0f).target(4, 4)) // 变大动画
				.push(Tween.to(animtmp, MoveTweenAccessor.ROTATION, 1.0f).target(360)).setUserData(animtmp) // 旋转动画
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> object) {
						MyImage tmp = (MyImage) object.getUserData();
						tmp.remove();
					}

				});
		timeline.start(tweenManager);
		
		
		animtmp.setOrigin(animtmp.getWidth() / 2, animtmp.getHeight() / 2);
		animtmp.setPosition(tmp.getX() , tmp.getY() );

		addActor(animtmp);
	}

	/**
	 * Shuts the board down before leaving: all tweens stop, then a 1 s bounce of the first piece
	 * to x -10 serves as the delay before baseScreen.timeoutTask, which runs at once when the grid
	 * is empty. Every piece is set to 64, non-kings go to the removed-piece layer, and the last
	 * king found flies to the middle; the pools, lightning, grid layer and pending kings are then
	 * cleared.
	 */
	public void destoryPre( ) {
		SnapshotArray<Actor> array = elesMap.getChildren();
		this.tweenManager.killAll();

		if(array != null && array.size > 0 ){
			// The tween keeps a reference to its target even after elesMap.clear below, so the
			// delayed callback still fires.
			Tween tween =Tween.to(array.get(0), MoveTweenAccessor.POSITION_X, 1.0f).ease(Bounce.OUT).target(-10).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> object) {

					baseScreen.timeoutTask();
				}

			}) ;
			tween.start(tweenManager);
		}else{
			baseScreen.timeoutTask();
		}
		 
		Element kingTmp = null;
		for (int i = 0; i < array.size; i++) {
			Element tmp = (Element) array.get((i));
			tmp.cleanFallDownData();
			tmp.setElementStatus(64);
			if (tmp.getAttr() != ElementAttr.eElementAttr.KING) {
				destoryElesMap.addActor2(tmp);
				tmp.dispose();
			}else{
				kingTmp = tmp;
			}
		}
		if(kingTmp != null){
			showKingDestoryToMid(kingTmp);
		}
		
		firebombAniPool.clear();
		starbombAniPool.clear();
		
		thunderColAni.stop();
		thunderRowAni.stop();
		elesMap.clear();
		
		bShowKingElement=0;
		
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
	public void backBlockDestoryedCallBack() {
	}
}
