/*
 * Keeps per-level progress in the "level" Preferences, each key being the level number followed by
 * a suffix, so level 5's stars live under "5star". The constructor unlocks levels 0 to 2 and
 * parses data/blockdata.json; with listSize 320, keys "lv1" to "lv320" fill blockData indices 0 to
 * 319 as nested int arrays. getLevelItem and changeLevelItem read and write all four fields of a
 * LevelItem together, and the "all" key holds a separate running total score.
 */
package com.game.data;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyLevelPre {

	private static final String TAG="MyLevelPre";
	
	public static MyLevelPre instance;
	
	public static final String LEVEL="level";
	public static final String LOCK="lock";
	public static final String SCORE="score";
	public static final String BESTSCORE="bestscore";
	public static final String STAR="star";
	
	private static Preferences preSetting;
	
	/**
	 * Sized from Constants.listSize when the class loads; the inner arrays stay null until the
	 * constructor parses the JSON.
	 */
	public static int[][][] blockData = new int[Constants.listSize][][];
	
	public MyLevelPre(){
		preSetting=Gdx.app.getPreferences(LEVEL);
		instance=this;
		//前三关解锁
		preSetting.putBoolean(0+LOCK, false);
		preSetting.putBoolean(1+LOCK, false);
		preSetting.putBoolean(2+LOCK, false);
		preSetting.flush();
		Log.i(TAG, "MyLevelPre Begin");
		// Any failure, such as a missing "lv" key or a value that is not an Integer, is swallowed
		// and leaves that level and every later one with null rows.
		try{
			FileHandle blockDataHandle = Gdx.files.internal("data/blockdata.json");
			int length = (int)blockDataHandle.length();
			byte[] buffer = new byte[length+1];
			blockDataHandle.readBytes(buffer, 0, length);
			JSONTokener jsonParser = new JSONTokener(new String(buffer));
			JSONObject blockObject = (JSONObject)jsonParser.nextValue();
			for(int i = 0; i < Constants.listSize; i++){
				JSONArray jsonArray1 = blockObject.getJSONArray("lv"+(i+1));
				blockData[i] = new int[jsonArray1.length()][];
				for(int j = 0; j < jsonArray1.length(); j ++){
					JSONArray jsonArray2 = jsonArray1.getJSONArray(j);
					blockData[i][j] = new int[jsonArray2.length()];
					for(int k = 0; k < jsonArray2.length(); k++){
						blockData[i][j][k] = (Integer)jsonArray2.get(k);
					}
				}
			}
		}
		catch(Exception e){
		}
		
		Log.i(TAG, "MyLevelPre end");
		
	}
	
	public static MyLevelPre getIntanse(){
		if(instance==null)
			new MyLevelPre();
		return instance;
	}
	
	public LevelItem getLevelItem(int level){
		LevelItem lvItem=new LevelItem();
		lvItem.level=level;
		lvItem.score=preSetting.getInteger(level+SCORE,0);
		lvItem.bestscore=preSetting.getInteger(level+BESTSCORE,0);
		// Missing lock keys default to true, so every level never saved is locked apart from 0 to
		// 2.
		lvItem.lock=preSetting.getBoolean(level+LOCK, true);
		lvItem.starNum=preSetting.getInteger(level+STAR,0);
		return lvItem;
	}
	
	public void changeLevelItem(LevelItem levelItem){
		preSetting.putInteger(levelItem.level+SCORE, levelItem.score);
		preSetting.putInteger(levelItem.level+BESTSCORE, levelItem.bestscore);
		preSetting.putBoolean(levelItem.level+LOCK, levelItem.lock);
		preSetting.putInteger(levelItem.level+STAR, levelItem.starNum);
		preSetting.flush();
	}
	
	/**
	 * Both overloads write only the key formed from level and type and flush it, e.g. level 3 with
	 * LOCK writes "3lock".
	 */
	public void changeLevelItemSingle(LevelItem levelItem,String type,boolean bNew){
		preSetting.putBoolean(levelItem.level+type, bNew);
		preSetting.flush();
	}
	public void changeLevelItemSingle(LevelItem levelItem,String type,int bNew){
		preSetting.putInteger(levelItem.level+type, bNew);
		preSetting.flush();
	}
	
	public int getAllScore(){
		return preSetting.getInteger("all", 0);
	}
	
	public void addAllScore(int score){
		// Reads the stored total and writes back the sum, so adding 50 to a stored 120 leaves 170.
		preSetting.putInteger("all", getAllScore()+score);
		preSetting.flush();
	}
	
	public void setAllScore(int score){
		preSetting.putInteger("all", score);
		preSetting.flush();
	}
}
