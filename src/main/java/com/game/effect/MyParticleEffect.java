/*
 * A ParticleEffect carrying a Boolean layer flag, false unless given, that MyEffectManager's
 * render compares to choose background or foreground; the effect-taking constructors copy the
 * given effect.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class MyParticleEffect extends ParticleEffect{
	
	public Boolean bg;
	public MyParticleEffect (){
		bg=false;
	}
	public MyParticleEffect (Boolean bg){
		this.bg=bg;
	}
	public MyParticleEffect (ParticleEffect effect){
		super(effect);
		bg=false;
	}
	public MyParticleEffect (ParticleEffect effect,Boolean bg){
		super(effect);
		this.bg=bg;
	}
	
	public void setBg(Boolean bg){
		this.bg=bg;
	}
	
	public Boolean isBg(){
		return bg;
	}
	
}
