/*
 * Declares a single callback that shows or hides an ad, depending on a flag.
 */
package com.game.app_interface;

public interface AdHandler 
{
	public void showAd(boolean show);	
}
