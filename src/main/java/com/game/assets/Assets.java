/*
 * Loads the game's texture atlases through a libGDX AssetManager and publishes their regions in
 * static fields that screens read directly. Atlases come in two groups: the menu group (start and
 * level-list atlases), queued by loadPack, and the game group (play, result and effect atlases),
 * queued by loadPack1. Each of these unloads the other group first, so only one group stays
 * resident. Queuing does not load anything yet: the region-lookup methods read an atlas only once
 * the manager reports it loaded, so they must run after loading finishes. The lookups chain:
 * loadMainMenuScreenImg runs loadListImg, and loadNormalImg runs loadResultImg, which runs
 * loadeffectImage.
 */
package com.game.assets;

import android.util.Log;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;

public class Assets implements AssetErrorListener{
	
	private static final String TAG = "Assets";
	
	public static  final String londingscreenPah="data/bg/loading.png";
	
	public static final String startPath = "data/start/start.pack";  // 主界面
	private static final String listPath = "data/list/list.pack";  // 选关界面
	private static final String mainbgPah="data/start/mainbg.jpg"; //主界面 背景图片
	private static final String levelbgPah="data/list/levelbg.jpg"; //选关界面 背景图片
	
	private static final String normalPath = "data/ngame/pack.atlas"; // 经典模式
	private static final String resultPath = "data/result/result.pack"; //结果界面
	private static final String effectPath = "data/effect/effect.pack"; //技能效果
	private static final String bgPah="data/ngame/bg"; //游戏背景
	
	public AssetManager managerSound;
	public AssetManager managerPck;
	/**
	 * Set only by the lookup methods; loadPack's and loadPack1's release checks depend on them.
	 */
	public static TextureAtlas startAtlas,listAtlas,normalAtlas,resultAtlas,effectAtlas;
	public static ResolutionFileResolver resolver;  
	
	//MainMenuScreen图片	
	public static TextureRegion 
	Trbtnmore,Trbtnmoreclick,Trbtnplay,Trbtnplayclick,Trlogo
	,Trmusicoff,Trmusicon,Trrate,Trpaihang,Trmainbg;
	
	
	//listScreen图片
	public static TextureRegion starTr,Trlocklv,Trleveltitle,Trtop,Trbuttom,Trlevelbg;
	/**
	 * Each four-slot array is filled at indices 0–3 from atlas names suffixed 1–4, for example
	 * index 0 from "level1".
	 */
	public static TextureRegion[] unStarTr=new TextureRegion[4];
	public static TextureAtlas.AtlasRegion[] levelTr=new TextureAtlas.AtlasRegion[4];
	public static TextureAtlas.AtlasRegion[] scoreTr=new TextureAtlas.AtlasRegion[4];
	public static TextureRegion[] questionTr=new TextureRegion[4];
	public static TextureRegion[] lockbgTr=new TextureRegion[4];
	/**
	 * Stays null until loadListImg splits the digit strip; rows come from the split grid.
	 */
	public static TextureRegion[][] lvnumberTr=null;
	public static TextureAtlas.AtlasRegion Arnumber;//10个数字按顺序排列
	
	//GameScreen图片
	public static TextureRegion Trclassic,Trtimebackground,Trtimer,Trtimeless,Trlevel,Trscore,Trbestscore,Trpause_on,Trpause,
	Trwhite,Trwhite2,Trwhite3,Trgold,Trgold2,Trgold3,Trlay,Trlay2,Trlay3,Trrect,TrTimerBg,Trshadow,Trframe;
	/**
	 * Three rows of eight frames: row 0 uses names "bc1"–"bc8", row 1 "wc1"–"wc8", row 2
	 * "zc1"–"zc8".
	 */
	public static TextureRegion[][] TrKingStar=new TextureRegion[3][8];
	public static TextureRegion[] Trjg=new TextureRegion[4],  Trl=new TextureRegion[4],
	Trlight=new TextureRegion[4],Trbomb=new TextureRegion[4];
	public static TextureRegion[] TrpTime=new TextureRegion[2];
	public static TextureRegion  Trgo,Trready,Trice,Trscorefont,Trtip1,Trtip2,Trrank,Trhand;
	public static TextureRegion[] Trbg = new TextureRegion[4];

	//logic图片
	public static TextureRegion Trtargeted,Trtargeted2;
	public static TextureRegion  Trj1,Trj11,Trj12,Trj2,Trj21,Trj22,Trj3,Trj31,Trj32,Trj4,Trj41,Trj42,
	Trj5,Trj51,Trj52,Trj6,Trj61,Trj62,Trj7,Trj71,Trj72,Trj8;
	public static TextureRegion TrhintH1,TrhintH2,TrhintH3,TrhintH4;
	/**
	 * Null until loadNormalImg builds it from the four horizontal hint regions; TrhintVArray below
	 * works the same way for the vertical ones.
	 */
	public static TextureRegion[]  TrhintHArray=null;
	public static TextureRegion TrhintV1,TrhintV2,TrhintV3,TrhintV4;
	public static TextureRegion[]  TrhintVArray=null;
	public static TextureRegion Trts3,Trts33;

	//ResultScreen图片
	public static TextureRegion TrgamecompleteBg,TrWinBestScore,TrwinBg,TrfailBg,Trmenu,TrmenuClk,Trresume,TrresumeClk,
	Trnext,TrnextClk,Trretry,TrretryClk,TrmbtnMore,TrmbtnMore2,Trnostar,Trnostareffect,TrScoreframe,TrbscoreNum,TrpauseText;
	public static TextureRegion[] Trstareffect=new TextureRegion[4];
	
	//特效图
	public static TextureRegion TrLaserH,TrLaserW;
	public static TextureRegion[] TrthunderArray=new TextureRegion[5];
	public static TextureRegion[] TrebombArray=new TextureRegion[5];
	public static TextureAtlas.AtlasRegion Arretnumber;
	
	
	/**
	 * Builds both managers; the constructor calls this, so every instance starts with non-null
	 * managers.
	 */
	public void create() {
		managerSound = new AssetManager();
		loadAudio();
		
		initManagePck();

		
	}
	public void initManagePck(){
		managerPck = new AssetManager();
		// Registers the manager with Texture so managed textures can be reloaded through it when
		// the graphics context is lost.
		Texture.setAssetManager(managerPck);
		// With a single resolution entry, this resolution is always the one chosen. Each requested
		// file is looked up in a ".480800" subfolder beside it, and the plain path is used when
		// that file does not exist.
		resolver = new ResolutionFileResolver(new InternalFileHandleResolver(),
				new ResolutionFileResolver.Resolution(Constants.SCREEN_W, Constants.SCREEN_H, ".480800"));
		// Load failures reach error() below instead of propagating.
		managerPck.setErrorListener(this);
		// Both loaders share the resolver, so atlases and their page textures resolve the same
		// way.
		managerPck.setLoader(Texture.class, new TextureLoader(resolver));
		managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));		
		
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		error(asset.fileName, asset.type, throwable);
	}

	public void error(String fileName, Class type, Throwable throwable) {
		// Only logs the failure. The failed atlas never reports isLoaded, so the lookup methods
		// skip it and its region fields keep their previous values.
		Log.i(TAG,"fileName = " + fileName + " type = " + type + "t" +  throwable.toString());
	}

	public void loadAudio() {
		
	}

	/**
	 * Releases the menu group. A single catch covers every step, so an exception stops the
	 * remaining steps and is only printed.
	 */
	private void freePack() {
		try {
			managerPck.unload(startPath);
			managerPck.unload(listPath);
			startAtlas.dispose();
			listAtlas.dispose();
			Trmainbg.getTexture().dispose();
			Trlevelbg.getTexture().dispose();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Releases the game group and nulls the three atlas fields, so loadPack's check sees nothing
	 * to free until loadNormalImg sets normalAtlas again.
	 */
	private void freePack1() {
		try {
			managerPck.unload(normalPath);
			managerPck.unload(resultPath);
			managerPck.unload(effectPath);
			normalAtlas.dispose();
			resultAtlas.dispose();
			effectAtlas.dispose();
			normalAtlas = null;
			resultAtlas = null;
			effectAtlas = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	public void loadPack() {
		// containsAsset confirms the stored atlas is still managed. Without it, a normalAtlas
		// field that outlived an earlier clear() would trigger a second release.
		if ((normalAtlas != null) && (managerPck != null) && managerPck.containsAsset(normalAtlas)) {
			freePack1();
			// clear() empties the manager of every queued and loaded asset before the menu atlases
			// are queued.
			managerPck.clear();
		}
		
		if (managerPck == null) {
			initManagePck();
		}
		// load() only queues the file; loadMainMenuScreenImg can read it only after the manager
		// has finished loading.
		managerPck.load(startPath, TextureAtlas.class);
		managerPck.load(listPath, TextureAtlas.class);
		Log.i(TAG, "loadPack");
   }

	public void loadPack1() {	
		//如果已加载主菜单和选关界面的图集，则卸载它们
		if ((startAtlas != null) && (managerPck != null) && managerPck.containsAsset(startAtlas)) {
			freePack();
			managerPck.clear();
		}
			
				
		if (managerPck == null) {
			initManagePck();
		}
		// The three game atlases are queued together; loadNormalImg reads all three through its
		// chained calls.
		managerPck.load(normalPath, TextureAtlas.class);
		
		managerPck.load(resultPath, TextureAtlas.class);
		
		managerPck.load(effectPath, TextureAtlas.class);
		
	
	}
	
	public void loadMainMenuScreenImg(){
		
		Log.i(TAG, "loadMainMenuScreenImg");
		
		// If the start atlas is not loaded yet, its regions are left as they were, but the list
		// lookup still runs.
		if (managerPck.isLoaded(startPath, TextureAtlas.class)) {			
			startAtlas = managerPck.get(startPath, TextureAtlas.class);
			Trbtnmore = startAtlas.findRegion("btnmore");
			Trbtnmoreclick = startAtlas.findRegion("btnmoreclick");
			Trbtnplay = startAtlas.findRegion("btnplay");
			Trbtnplayclick = startAtlas.findRegion("btnplayclick");
			Trlogo = startAtlas.findRegion("logo");
			Trmusicoff = startAtlas.findRegion("musicoff");
			Trmusicon = startAtlas.findRegion("musicon");
			Trrate = startAtlas.findRegion("rate");
			Trpaihang = startAtlas.findRegion("paihang");
			Trmainbg=startAtlas.findRegion("mainbg");
		}
		loadListImg();
	}
	public void loadListImg(){
		if (managerPck.isLoaded(listPath, TextureAtlas.class)) {			
			listAtlas = managerPck.get(listPath, TextureAtlas.class);
			Arnumber=listAtlas.findRegion("lvnumber");
			// Cuts the strip into equal cells one tenth of its width. For a 300-pixel strip, each
			// cell is 30 pixels and lvnumberTr[0][d] holds digit d. Integer division means a
			// 305-pixel strip still gives 30-pixel cells, and the last 5 pixels go unused.
			lvnumberTr = Arnumber.split(Arnumber.getRegionWidth() / 10,Arnumber.getRegionHeight());
			for(int i=0;i<4;i++)
			{
				lockbgTr[i]=listAtlas.findRegion("level"+(i+1));
			    levelTr[i]=listAtlas.findRegion("f"+(i+1));
			    scoreTr[i]=listAtlas.findRegion("s"+(i+1));
			    questionTr[i]=listAtlas.findRegion("locks"+(i+1));	
			    unStarTr[i]=listAtlas.findRegion("star"+(i+1));
		
			}
			 Trlocklv=listAtlas.findRegion("lock");	
			 starTr=listAtlas.findRegion("star");	
			 Trleveltitle=listAtlas.findRegion("leveltitle");
			 Trtop=listAtlas.findRegion("top");	
			 Trbuttom=listAtlas.findRegion("bottom");
			 Trlevelbg=listAtlas.findRegion("levelbg");
			
		}
		
		
	}
	


	public void loadNormalImg () {
		if (managerPck.isLoaded(normalPath, TextureAtlas.class)) {
			// The lookups below assign fields and return nothing; a name missing from the atlas
			// leaves that field null.
			normalAtlas = managerPck.get(normalPath, TextureAtlas.class);
			
			Trclassic = normalAtlas.findRegion("classicbg");
			
			Trj1 = normalAtlas.findRegion("j1");
			Trj2 = normalAtlas.findRegion("j2");
			Trj3 = normalAtlas.findRegion("j3");
			Trj4 = normalAtlas.findRegion("j4");
			Trj5 = normalAtlas.findRegion("j5");
			Trj6 = normalAtlas.findRegion("j6");
			Trj7 = normalAtlas.findRegion("j7");
			Trj8 = normalAtlas.findRegion("j8");
			
			Trj11 = normalAtlas.findRegion("j11");
			Trj12 = normalAtlas.findRegion("j12");
			
			Trj21 = normalAtlas.findRegion("j21");
			Trj22 = normalAtlas.findRegion("j22");
			
			Trj31 = normalAtlas.findRegion("j31");
			Trj32 = normalAtlas.findRegion("j32");
			
			Trj41 = normalAtlas.findRegion("j41");
			Trj42 = normalAtlas.findRegion("j42");
			
			Trj51 = normalAtlas.findRegion("j51");
			Trj52 = normalAtlas.findRegion("j52");
			
			Trj61 = normalAtlas.findRegion("j61");
			Trj62 = normalAtlas.findRegion("j62");
			
			Trj71 = normalAtlas.findRegion("j71");
			Trj72 = normalAtlas.findRegion("j72");
			
			Trtargeted = normalAtlas.findRegion("targeted");
			Trtargeted2 = normalAtlas.findRegion("targeted2");
			
			Trhand = normalAtlas.findRegion("hand");
			Trts3 = normalAtlas.findRegion("ts3");
			Trts33 = normalAtlas.findRegion("ts33");
			
			
			TrhintH1 = normalAtlas.findRegion("hintH1");
			TrhintH2 = normalAtlas.findRegion("hintH2");
			TrhintH3 = normalAtlas.findRegion("hintH3");
			TrhintH4 = normalAtlas.findRegion("hintH4");
			// A new array is built on every call from the four regions just looked up.
			TrhintHArray = new TextureRegion[] { TrhintH1, TrhintH2,TrhintH3,TrhintH4};
			
			TrhintV1 = normalAtlas.findRegion("hintV1");
			TrhintV2 = normalAtlas.findRegion("hintV2");
			TrhintV3 = normalAtlas.findRegion("hintV3");
			TrhintV4 = normalAtlas.findRegion("hintV4");
			TrhintVArray = new TextureRegion[] { TrhintV1, TrhintV2,TrhintV3,TrhintV4};
			
			Trtimebackground = normalAtlas.findRegion("timebackground");
			Trtimer = normalAtlas.findRegion("time");
			Trtimeless = normalAtlas.findRegion("timeless");
			Trlevel = normalAtlas.findRegion("level");
			Trscore = normalAtlas.findRegion("scorescore");
			Trbestscore=normalAtlas.findRegion("best");
			Trpause_on= normalAtlas.findRegion("gamepause_on");
			Trpause = normalAtlas.findRegion("gamepause");
			Trlay = normalAtlas.findRegion("lay");
			Trlay2 = normalAtlas.findRegion("lay2");
			Trlay3 = normalAtlas.findRegion("lay3");
			Trwhite= normalAtlas.findRegion("white");
			Trwhite2= normalAtlas.findRegion("white2");
			Trwhite3= normalAtlas.findRegion("white3");
			Trgold= normalAtlas.findRegion("gold");
			Trgold2= normalAtlas.findRegion("gold2");
			Trgold3= normalAtlas.findRegion("gold3");
			normalAtlas.findRegion("run");
			Trrect=normalAtlas.findRegion("rect");
			TrTimerBg=normalAtlas.findRegion("time_frame");
			Trframe=normalAtlas.findRegion("frame");
			
			
			String []ts = {"bc","wc","zc"};
			for(int m = 0;m<3;m++)
			{
				// Replaces the row allocated in the field initializer with a fresh eight-slot
				// array before filling it.
				TrKingStar[m] = new TextureRegion[8];
				for(int n = 0;n<8;n++)
				{
					TrKingStar[m][n] = normalAtlas.findRegion(ts[m]+(n+1));
				}
			}
			
			for(int i=0;i<4;i++){
				Trjg[i] = normalAtlas.findRegion("jg"+(i+1));
				Trl[i]=normalAtlas.findRegion("L"+(i+1));
				Trlight[i] = normalAtlas.findRegion("light"+(i+1));
				Trbomb[i]=normalAtlas.findRegion("bomb"+(i+1));
				
			}
			for(int i=0;i<2;i++){
				// These names are zero-based ("pTime0", "pTime1"), unlike the one-based names in
				// the loop above.
				TrpTime[i]=normalAtlas.findRegion("pTime"+i);
			}
			Trgo=normalAtlas.findRegion("go");
			Trready=normalAtlas.findRegion("ready");
			
			Trice=normalAtlas.findRegion("ice");
			Trscorefont=normalAtlas.findRegion("scorefont");
		
			Trtip1=normalAtlas.findRegion("tip1");
			Trtip2=normalAtlas.findRegion("tip2");
		
			Trrank=normalAtlas.findRegion("rank");
			// Overwrites slot 2 of the list-screen score regions with this atlas's "s3", so during
			// play scoreTr[2] points into the game atlas.
			scoreTr[2] = normalAtlas.findRegion("s3");
			
			// Arnumber now refers to this atlas's digit strip. lvnumberTr keeps the cells cut
			// earlier from the list atlas.
			Arnumber = normalAtlas.findRegion("lvnumber");
		
			for(int i=0; i< 4; i++){
				Trbg[i] = normalAtlas.findRegion("bg"+(i+1));
				 
			}
		}
		
		loadResultImg();
		
	}

	public void loadResultImg () { 
		if (managerPck.isLoaded(resultPath, TextureAtlas.class)) {
			resultAtlas = managerPck.get(resultPath, TextureAtlas.class);
			
			TrgamecompleteBg=resultAtlas.findRegion("gamecompleteBg");
			TrWinBestScore=resultAtlas.findRegion("WinBestScore");
			TrwinBg = resultAtlas.findRegion("winBg");
			TrfailBg = resultAtlas.findRegion("failBg");	
			Trmenu=resultAtlas.findRegion("mbtnMenu");
			TrmenuClk=resultAtlas.findRegion("mbtnMenu2");
			Trresume=resultAtlas.findRegion("BtnResume");
			TrresumeClk=resultAtlas.findRegion("BtnResume2");
			Trnext=resultAtlas.findRegion("mbtnNext");
			TrnextClk=resultAtlas.findRegion("mbtnNext2");
			Trretry=resultAtlas.findRegion("mbtnRetry");
			TrretryClk=resultAtlas.findRegion("mbtnRetry2");
			TrmbtnMore=resultAtlas.findRegion("mbtnMore");
			TrmbtnMore2=resultAtlas.findRegion("mbtnMore2");
			
		
			
			for(int i=0;i<4;i++)
			{			
			    Trstareffect[i]=resultAtlas.findRegion("star"+(i+1));
		
			}

			Trnostareffect= resultAtlas.findRegion("nostar");
			TrScoreframe = resultAtlas.findRegion("Scoreframe");		
			Trshadow = resultAtlas.findRegion("shadow");
			Arretnumber=resultAtlas.findRegion("bscore");
			TrpauseText=resultAtlas.findRegion("titlepause");
			// The music toggle regions are reassigned from the result atlas, replacing the start
			// atlas regions that loadPack1 releases.
			Trmusicoff = resultAtlas.findRegion("musicoff");
			Trmusicon = resultAtlas.findRegion("musicon");
			
		}
		loadeffectImage();
	}
	public static boolean bLoadingScreen () {
		return true;
	
	}
	
	public void loadeffectImage(){

		if (managerPck.isLoaded(effectPath, TextureAtlas.class)) {
			effectAtlas = managerPck.get(effectPath, TextureAtlas.class);
			
				
				// Five frames each, with zero-based names such as "thunder0" through "thunder4".
				for(int j=0;j<5;j++)
				{			
					TrthunderArray[j]= effectAtlas.findRegion("thunder"+j);
					TrebombArray[j]= effectAtlas.findRegion("ebomb"+j);
				}
				TrLaserH = effectAtlas.findRegion("LaserH");
				TrLaserW = effectAtlas.findRegion("LaserW");
				
			}
		
		
	}
	/**
	 * The sound manager is disposed unguarded. clear() and dispose() on the atlas manager each sit
	 * in their own try, so a failure in clear() still lets dispose() run.
	 */
	public void dispose () {
		if (AudioMng.getInstance()!=null)
			AudioMng.getInstance().dispose();        
        managerSound.dispose();
        try {
        	managerPck.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
       
        try {
        	managerPck.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
            
	}
	/**
	 * Static region fields are shared by all instances, and each construction builds new managers
	 * through create().
	 */
	public Assets(){
		create();
	}
}
