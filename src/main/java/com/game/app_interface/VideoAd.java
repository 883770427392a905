/*
 * Declares video-ad calls to load, check loading, show and check closing.
 */
package com.game.app_interface;

public interface VideoAd 
{
	public void LoadVideo();	
	public boolean checkVideoLoaded();
	public void showVideo();
	public boolean checkVideoClosed();
	
}
