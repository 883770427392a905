/*
 * Holds a libGDX ParticleEffectPool together with the integer effect type it was built for; both
 * are set once in the constructor and read back through getters, while height and width stay at
 * zero.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class ParticleEffectPoolMng {
    private int particleEffectType;
    private ParticleEffectPool particleEffectPool;

    private float height = 0;
    private float width = 0;

    public ParticleEffectPoolMng(int particleEffectType, ParticleEffectPool particleEffectPool) {
        this.particleEffectType = particleEffectType;
        this.particleEffectPool = particleEffectPool;
    }

    public ParticleEffectPool getParticleEffectPool() {
        return particleEffectPool;
    }

    public int getParticleEffectType() {
        return particleEffectType;
    }
}
