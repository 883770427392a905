/*
 * Declares interstitial-ad load, check and show calls, a device-ID getter, and developer and store
 * page openers.
 */
package com.game.app_interface;

public interface ControlInterstitialAd {

	public void LoadInterstital();	
	public boolean checkInterstitalLoaded();
	public void showInterstital();
	public boolean checkInterstitalClosed();
	public String GetDeviceID();
	
	/**
	 * Interface fields are implicitly static and final, so this value is always false.
	 */
	public boolean i=false;
	public void openDeveloper(String name);
	public void openStore(String name);
}
