/*
 * Variant that, on each use, attaches a particle effect to every launcher bone and stops those
 * effects on reset. It spreads missiles over the launchers by index and launches them with wider
 * random speeds. mParticles is cleared by onReset and set to null by onDestroy.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.particle.ParticleEffect;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

public class BossSkill_Explosive_Primary extends BossSkill_Explosive {
	private static final long serialVersionUID = 1L;

	protected Object3D mBossWithSkeleton;

	protected ArrayList<ParticleEffect> mParticles = new ArrayList<ParticleEffect>();

	@Override
	public void onInit(RaceScene pRaceScene) {
		super.onInit(pRaceScene);

		// Cached boss model used as the spawn owner for the launcher effects.
		mBossWithSkeleton = mBossAi.mBossModel.getObject3d();
	}

	@Override
	public void use() {
		super.use();
		// Each use adds NUM_LAUNCHERS effects; onReset stops and clears them, so the list holds
		// one set per volley.
		showParticle();
	}

	@Override
	public void onReset() {
		super.onReset();
		closeParticle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyParticle();
	}

	protected void showParticle() {
		for (int i = 0; i < NUM_LAUNCHERS; i++) {
			ParticleEffect effect = ParticleManager.getInstance().spawn(mBossWithSkeleton, "boss_juneng");
			effect.attachToSkeleton(mLauncherSkeletons[i].mBossSkeleton, mLauncherSkeletons[i].mBossSkeletonId);
			mParticles.add(effect);
		}
	}

	protected void closeParticle() {
		for (int i = 0; i < mParticles.size(); i++) {
			ParticleEffect particle = mParticles.get(i);
			particle.stop();
		}
		mParticles.clear();
	}

	protected void destroyParticle() {
		for (int i = 0; i < mParticles.size(); i++) {
			ParticleEffect particle = mParticles.get(i);
			particle.stop();
		}
		mParticles.clear();
		mParticles = null;
	}

	@Override
	protected int getLauncherId(int id) {
		// Missile 3 uses launcher 3, and missile 4 uses launcher 0.
		return id % NUM_LAUNCHERS;
	}

	@Override
	protected void setMissilSpeeds(int i) {
		// x spreads over 8 units centered on zero and y runs from 0 to 8; randomFloat values of
		// 0.75 and 0.5 give (2, 4, 0).
		mMissileSpeeds[i].b((MathUtil.randomFloat() - 0.5F) * 8, MathUtil.randomFloat() * 8, 0);
	}
}
