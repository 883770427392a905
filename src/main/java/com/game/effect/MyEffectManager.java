package com.game.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.game.JewelsStarGame;

import java.util.ArrayList;
import java.util.List;

public class MyEffectManager {
	private static final String TAG="MyEffectManager";
	
	private JewelsStarGame game;
	private List<MyParticleEffect> runParticleEffectList;
	/**
	 * Templates are kept so dispose can free them; the pools create their effects from these.
	 */
	private MyParticleEffect particleBomb,particleFallDown,particleRemoveRow,particleRoundBomb,particleRectBomb;
	private MyParticleEffect particleNode2;
	private List<ParticleEffectPoolMng> particlePoolMngList;
	private static MyEffectManager instance;
	/**
	 * index and tmp are loop variables shared by every looping method here, so two of these
	 * methods must not interleave.
	 */
	private int index = 0;
	private MyParticleEffect tmp=null;
	public MyEffectManager(JewelsStarGame game) {
		this.game=game;
		loadEffectAssets();
		instance = this;
	}
	
	public static MyEffectManager getInstance() {
		return instance;
	}
	
	public boolean loadEffectAssets() {
		runParticleEffectList=new ArrayList<MyParticleEffect>();
		particleBomb=new MyParticleEffect();
		particleBomb.load(Gdx.files.internal("data/bomb.p"), Gdx.files.internal("data/"));
		particleNode2=new MyParticleEffect();
		particleNode2.load(Gdx.files.internal("data/effect2.p"), Gdx.files.internal("data/"));
		particleFallDown=new MyParticleEffect();
		particleFallDown.load(Gdx.files.internal("data/falldown.p"), Gdx.files.internal("data/"));
		particleRemoveRow=new MyParticleEffect();
		particleRemoveRow.load(Gdx.files.internal("data/removerow.p"), Gdx.files.internal("data/"));
		particleRoundBomb=new MyParticleEffect();
		particleRoundBomb.load(Gdx.files.internal("data/round.p"), Gdx.files.internal("data/"));
		particleRectBomb=new MyParticleEffect(true);
		particleRectBomb.load(Gdx.files.internal("data/rect.p"), Gdx.files.internal("data/"));
		particlePoolMngList = new ArrayList<ParticleEffectPoolMng>();
		//消除特效
		particlePoolMngList.add(new ParticleEffectPoolMng(9, new ParticleEffectPool(particleBomb, 6, 16)));
		//底部下落
		particlePoolMngList.add(new ParticleEffectPoolMng(1, new ParticleEffectPool(particleFallDown, 4, 8)));
		//行特效
		particlePoolMngList.add(new ParticleEffectPoolMng(2, new ParticleEffectPool(particleRemoveRow, 2, 4)));
		// Pool arguments are the initial capacity and the most freed effects kept, here 2 and 6.
		particlePoolMngList.add(new ParticleEffectPoolMng(4, new ParticleEffectPool(particleNode2, 2, 6)));
		particlePoolMngList.add(new ParticleEffectPoolMng(10, new ParticleEffectPool(particleRoundBomb, 1, 3)));
		particlePoolMngList.add(new ParticleEffectPoolMng(5, new ParticleEffectPool(particleRectBomb, 1, 3)));
		return true;
	}
	
	public ParticleEffect newParticleBomb(float x, float y) {
		MyParticleEffect effect = getParticleEffectByType(9,false);
		effect.setPosition(x, y);
		runParticleEffectList.add(effect);
		return effect;
	}
	public MyParticleEffect newParticleNode2(float x, float y) {
		MyParticleEffect effect = getParticleEffectByType(4,false);
		effect.setPosition(x, y);
		runParticleEffectList.add(effect);
		return effect;
	}
	
	//默认为前景特效
	public MyParticleEffect newParticleByType(int type){
		return newParticleByType(type,false);
	}
	
	public MyParticleEffect newParticleByType(int type,boolean bg){
		MyParticleEffect Effect = getParticleEffectByType(type,bg);
		runParticleEffectList.add(Effect);
		return Effect;
	}
	
	/**
	 * Linear search by type tag; returns null when no pool carries that type.
	 */
	public MyParticleEffect getParticleEffectByType(int type,boolean isBg){
		for (index = 0; index < particlePoolMngList.size(); index++) {
			if(particlePoolMngList.get(index).getParticleEffectType()==type){
				return new MyParticleEffect(particlePoolMngList.get(index).getParticleEffectPool().obtain(),isBg);
			}
		}
		return null;
	}
	
	/**
	 * Drops the old effect from the running list, then returns a pooled effect of the new type
	 * that is neither wrapped nor added to the running list.
	 */
	public ParticleEffect changeParticleEffectByType(ParticleEffect particleEffect,int newType){
		removeParticleEffect(particleEffect);
		for (index = 0; index < particlePoolMngList.size(); index++) {
			if(particlePoolMngList.get(index).getParticleEffectType()==newType){
				return particlePoolMngList.get(index).getParticleEffectPool().obtain();
			}
		}
		return null;
	}
	
	/**
	 * Matches by identity and removes only the first occurrence.
	 */
	public synchronized void removeParticleEffect(ParticleEffect particleEffect){
		for (index = 0; index < runParticleEffectList.size(); index++) {
			tmp = runParticleEffectList.get(index);
			if(tmp==particleEffect){
				runParticleEffectList.remove(index);
				break;
			}
		}
	}
	
	/**
	 * Drawing runs in a first pass and removal in a second, so an effect completing this frame is
	 * still drawn once; the removal pass drops completed effects of both layers.
	 */
	public void render(SpriteBatch batch,boolean isBg) {
		for (index = 0; index < runParticleEffectList.size(); index++) {
			tmp = runParticleEffectList.get(index);
			if(isBg==tmp.isBg().booleanValue())
				tmp.draw(batch, Gdx.graphics.getDeltaTime());
		}
		for (index = 0; index < runParticleEffectList.size(); index++) {
			tmp = runParticleEffectList.get(index);
			if (tmp.isComplete()) {
				runParticleEffectList.remove(index);
			}
		}
	}
	public void render(SpriteBatch batch) {
		render(batch,false);
	}
	/**
	 * Only empties the running list; templates and pools are untouched.
	 */
	public void clear(){
		runParticleEffectList.clear();
	}

	public void dispose() {
		particleBomb.dispose();
		particleFallDown.dispose();
		particleRemoveRow.dispose();
		particleNode2.dispose();
		particleRoundBomb.dispose();
		particleRectBomb.dispose();
		
		// Empties each pool of the effects it holds.
		for (index = 0; index < particlePoolMngList.size(); index++) {
			particlePoolMngList.get(index).getParticleEffectPool().clear();
		}
		
	}
}
