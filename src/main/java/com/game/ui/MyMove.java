package com.game.ui;

/**
 * A widget that slides between a source and a destination point.
 */
public interface MyMove {
	/**
	 * Source and destination are the two ends of the slide.
	 */
	public void setSrcXY(float x, float y);
	public void setDstXY(float x, float y);
	public void setEffectActionInStyle();
	public void setEffectActionOutStyle();
}
