/*
 * Draws one piece kind as an image by mapping each enum value to a texture region in the
 * constructor. It keeps the kind and the chosen region, and setElementTr swaps the region and the
 * drawable together so they stay in step.
 */
package com.game.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;

public class ElementAttr extends Image {
	public enum eElementAttr {
		BEGIN,
		RED_TRI,
		BLUE_RECT,
		YELLOW_RECT,
		GREEN_TRI,
		YELLOW_HEX,
		RED_HEX,
		WHITE_SHP,
		END,
		ICE,
		EMPTY,
		BLOCK,
		KING,
	}
	
	private eElementAttr eAttr;
	
	/**
	 * Holds the region currently shown; it is read back by getElementTr.
	 */
	private TextureRegion trImg = Assets.Trj1;
	
	public ElementAttr(eElementAttr attr) {
		super(Assets.Trj1);
		eAttr = attr;
        // BEGIN, END and ICE have no case and keep the first jewel's texture.
        switch(attr) {
        	case RED_TRI :
        		trImg = Assets.Trj1;
        		break;
        	case BLUE_RECT :
        		trImg = Assets.Trj2;
        		break;
        	case YELLOW_RECT :
        		trImg = Assets.Trj6;
        		break;
        	case GREEN_TRI :
        		trImg = Assets.Trj7;
        		break;
        	case YELLOW_HEX :
        		trImg = Assets.Trj4;
        		break;
        	case RED_HEX :
        		trImg = Assets.Trj3;
        		break;
        	case WHITE_SHP :
        		trImg = Assets.Trj5;
        		break;
        	case EMPTY :
        		trImg = Assets.Trj8;
        		break;
        	case BLOCK :
        		trImg = Assets.Trwhite;
        		break;
        	case KING :
        		trImg = Assets.TrKingStar[0][0];
        		break;
    	}
        
		this.setDrawable(new TextureRegionDrawable(trImg));
	}

	public eElementAttr getElementAttr() {
		return eAttr;
	}
	
	public TextureRegion getElementTr() {
		return trImg;
	}
	
	/**
	 * A new drawable is built each time, so the image shows the new region at once.
	 */
	public void setElementTr(TextureRegion r) {
		trImg = r;
		this.setDrawable(new TextureRegionDrawable(trImg));
	}
}
