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
	 * trImg is static and shared, so each constructor passes the previous instance's texture to
	 * super before setDrawable replaces it.
	 */
	private static TextureRegion trImg = Assets.Trj1;
	
	public ElementAttr(eElementAttr attr) {
		super(trImg);
        // BEGIN, END and ICE have no case and reuse the last texture any instance picked.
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
		// eAttr is never assigned in the shown constructor, so this returns null.
		return eAttr;
	}
	
	public TextureRegion getElementTr() {
		return trImg;
	}
	
	/**
	 * This also changes the shared static texture seen by getElementTr on every instance.
	 */
	public void setElementTr(TextureRegion r) {
		trImg = r;
		this.setDrawable(new TextureRegionDrawable(trImg));
	}
}
