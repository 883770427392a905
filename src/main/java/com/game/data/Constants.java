package com.game.data;

public class Constants {

	// 全局UI的横向 和 纵向缩放程度
	public static float SALE_X = 1, SALE_Y = 1;
	/**
	 * 0 hides ads, other values show them.
	 */
	public static int showAD=0;    //是否显示广告

	public static int SCREEN_W = 480, SCREEN_H = 800;

	// 关卡档数
	public static int listSize = 320;
}
