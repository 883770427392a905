/*
 * An Image that remembers its texture region, can be placed by its centre, and moves along a
 * parabola through repeated act2 calls. The grid fields rowIndex, columnIndex and side decide
 * which way the parabola runs.
 */
package com.game.ui;

import android.util.Log;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImage extends Image{
	private static final String TAG = "MyImage";
	private TextureRegion mTextureRegion;
	/**
	 * Coefficients of y = a x^2 + b x + c; while a stays 0 the curve has not been fitted yet.
	 */
	float a = 0, b = 0, c = 0;
	float x1, y1, x2, y2, x3, y3;
	boolean direct = false;
	float speedX = 5.5f;
	public int rowIndex, columnIndex, side;
	public MyImage(TextureRegion tr) {
		super(tr);
		mTextureRegion = tr;
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
		if (null == tr) {
			Log.e(TAG, "btnClassic == null");
		}
	}
	public MyImage(Texture t) {
		this(new TextureRegion(t));
		if (null == t) {
			Log.e(TAG, "tr == null");
		}
	}
	
	public MyImage(TextureRegion tr, int rowIndex, int columnIndex, int side) {
		this(tr);
		this.rowIndex = rowIndex; 
		this.columnIndex = columnIndex; 
		this.side = side;
	}



    /**
     * Resets the rotation to 0 once it reaches 360 rather than wrapping it, so 370 becomes 0, not
     * 10.
     */
    public float getRotation () {
       if ( (int)super.getRotation () >= 360) super.setRotation (0);
       return super.getRotation ();
    }
	public void setCenterPosition(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}


	public void draw(SpriteBatch spriteBatch, float a) {
		
		super.draw(spriteBatch, a);
		
	}
	
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	public void act2(long dt) {

		// On first call, fit a parabola through the start point and two random points, then follow it
		if (a == 0) {
			// An even sum of grid indices sends the image left: 1+2+1 = 4 turns speedX into -5.5
			// per call.
			if ((rowIndex + columnIndex + side) % 2 == 0) {
				direct = true;
			}
			x1 = getX(); 
			y1 = getY(); 
			x2 = x1 + ((direct ? -1 : 1) * MathUtils.random(2, 12));
			y2 = y1 + MathUtils.random(2, 20);
			x3 = x1 + ((direct ? -1 : 1) * MathUtils.random(40, 120));
			y3 = y1;
			speedX = direct ? -speedX : speedX;
			// Solves for b, then a and c, so the curve passes through the start point, a point
			// slightly above and beside it, and a landing point level with the start.
			b = ((y1 - y3) * (x1 * x1 - x2 * x2) - (y1 - y2) * (x1 * x1 - x3 * x3))
					/ ((x1 - x3) * (x1 * x1 - x2 * x2) - (x1 - x2) * (x1
							* x1 - x3 * x3));
			a = (y1 - y2 - (x1 - x2) * b) / (x1 * x1 - x2 * x2);
			c = y1 - a * x1 * x1 - b * x1;
		}

		// Each call steps x by speedX and sets y from the curve; dt is not read.
		float x = getX() + speedX;
		float y = a * x * x + b * x + c;
		setPosition(x, y);
	}
	
	public void setTextureRegion(TextureRegion tr) {
		mTextureRegion = tr;
		TextureRegionDrawable d = new TextureRegionDrawable(mTextureRegion);
		setDrawable(d);
		if (null == tr) {
			Log.e(TAG, "region == null");
		}
	}
	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}
	
	public void dispose() {
		// Image holds no disposable resources of its own
	}

}
