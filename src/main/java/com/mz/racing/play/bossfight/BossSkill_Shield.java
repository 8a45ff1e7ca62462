/*
 * Runs the boss's shield skill as a timed state machine driven by onUpdate. use() arms a shield
 * with SHIELD_HP and enters TARGETING. There three clone objects spin around the boss's centre,
 * and the player has BEATED_TIME ms to break the shield. If the shield is broken the skill moves
 * to LAUNCHING, where the shield fades and the boss is stunned. If it survives it moves to FIRING
 * and bursts outward, hurting the player at most once. Both paths end in COOL_DOWN and then
 * onReset. setShield writes the boss centre into the shared Util.vectorK, and checkCollision reads
 * it back, so setShield must run first in the same tick.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class BossSkill_Shield extends BossSkillLaunchBase {
	protected final int SHIELD_NUM = 3;
	protected final float SHIELD_HP = 150;
	/**
	 * Milliseconds the shield has to survive in TARGETING before it bursts. The LAUNCHING stun
	 * also lasts this long.
	 */
	protected final int BEATED_TIME = 5000;
	protected final float SHIELD_DURATION_TIME = 3000f;
	protected final float SHIELD_EXPLOSIVE_TIME = 800f;
	protected final float SHIFANG_ANIM_TIME = 2000f;
	protected final float SHIELD_DISAPPEAR_TIME = 500f;
	/**
	 * Milliseconds over which the shield scales in from 0 to SHIELD_SCALE at the start of
	 * TARGETING.
	 */
	protected final long SHOW_SHIELD = 1000;
	protected final float SHIELD_SCALE = 1;
	protected final float SHIELD_SCALE_BURST = 10;
	protected final float SHIELD_SCALE_DISAPPEAR = 2;

	protected float mHP;
	protected float mAngle;
	protected Object3D[] mShields = new Object3D[SHIELD_NUM];
	protected float mShieldWidth;
	protected boolean mHurt;
	protected ParticleEffect mParticle;
	protected EffectComponent mPlayerEffect;
	private ThreeBoss mThreeBoss;

	private BossSkeleton mBossSkeletonleft;
	private BossSkeleton mBossSkeletonRight;

	@Override
	public void onInit(RaceScene scene) {
		super.onInit(scene);
		// create shield
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		for (int i = 0; i < SHIELD_NUM; i++) {
			mShields[i] = cloneObject(world, "ball", "ball1");
		}
		// All shields are clones of the same model, so the first one's width stands for every
		// shield.
		mShieldWidth = getWidth(mShields[0]);

		mPlayerEffect = (EffectComponent) scene.playerCar
				.getComponent(Component.ComponentType.EFFECT);
		mThreeBoss = (ThreeBoss) mBossAi;

		mBossSkeletonleft = new BossSkeleton();
		mBossSkeletonRight = new BossSkeleton();
		Object3D bossWithSkeleton = mBossAi.getBossModel().getObject3d();
		getSkeleton(mBossSkeletonRight, bossWithSkeleton, "right_hand_jt");
		getSkeleton(mBossSkeletonleft, bossWithSkeleton, "left_hand_jt");
	}

	/**
	 * Takes the difference of the first two entries of the shield's array as its diameter at scale
	 * 1. checkCollision halves it to get the burst radius.
	 */
	protected float getWidth(Object3D shield) {
		float[] cp = shield.C().f();
		return cp[1] - cp[0];
	}

	private Object3D cloneObject(World world, String path, String name) {
		Object3D object = ModelLoader.cloneObject(Res.models.get(path), true,
				true);
		object.b(name);
		object.b(false);
		object.c(256);
		object.d(1);
		world.b(object);
		return object;
	}

	@Override
	public void onReset() {
		super.onReset();
		if (mParticle != null) {
			mParticle = null;
		}
		mBossAi.setHasSkillShield(false);
		// Clears any shield state the boss AI still has, so the next use() starts from zero.
		mBossAi.loseHPByAlways(0);
		mPlayerEffect.currentIndex = 0;
	}

	@Override
	public void use() {
		super.use();
		mHurt = false;
		mStatus = STATUS.TARGETING;
		mBossAi.setShieldFullHp(SHIELD_HP);
		mBossAi.setHasSkillShield(true);
		mBossAi.loseHPByAlways(0);

		mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EHUDUN;
		mIsUseSkill = true;
	}

	@Override
	public void onUpdate(long elaspeTime) {
		if (mStatus == STATUS.NONE)
			return;

		// Time keeps adding up in every active status, COOL_DOWN included, and each status change
		// sets it back to 0.
		mTime += elaspeTime;
		if (mStatus == STATUS.TARGETING) {
			mHP = mBossAi.getShieldHp();

			if (mTime <= BEATED_TIME) {
				float scale = SHIELD_SCALE;
				if (mTime < SHOW_SHIELD) {
					// Fade-in example: at mTime 250 the scale is 1 × 250 / 1000 = 0.25.
					scale *= (mTime * 1.0f / SHOW_SHIELD);
				}
				setShield(scale, elaspeTime);
				if (mTime > SHIELD_DURATION_TIME) {
					mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EHUDUNSHIFANG;
					// The particle is spawned once, at least 1000 ms after the release animation
					// starts. The null check stops it from spawning again on later ticks.
					if (mTime > SHIELD_DURATION_TIME + 1000 && mParticle == null) {
						showParticle();
					}
				}

				// Written as !(mHP > 0) so that a zero, negative or NaN shield HP all count as
				// broken.
				if (!(mHP > 0)) {
					ScoreComponent score = (ScoreComponent) mRaceData.playerCar
							.getComponent(Component.ComponentType.SCORE);
					if (score != null)
						score.addCheckpoint();
					// 即将如果盾被击破 就砍掉buff and pre destroy
					mBossAi.setHasSkillShield(false);
					mBossAi.loseHPByAlways(0);
					mStatus = STATUS.LAUNCHING;
					mTime = 0;
					if (mParticle != null) {
						mParticle.stop();
						mParticle = null;
					}
				}
			} else {
				// shield survived: let it burst outwards
				mBossAi.setHasSkillShield(false);
				mBossAi.loseHPByAlways(0);
				mTime = 0;
				mStatus = STATUS.FIRING;
				if (mParticle != null) {
					mParticle.stop();
					mParticle = null;
				}
			}
		} else if (mStatus == STATUS.LAUNCHING) {
			if (mTime < BEATED_TIME) {
				// scale
				if (mTime < SHIELD_DISAPPEAR_TIME) {
					// Example at mTime 250: the scale is 1 + 0.5 = 1.5, and each shield gets 255 −
					// (int)127.5 = 128. The value falls toward 0 as the fade ends.
					shieldDisappear(1
							+ (mTime * 1.0f / SHIELD_DISAPPEAR_TIME),
							elaspeTime, 0xff - (int) (0xff * mTime / SHIELD_DISAPPEAR_TIME));
				}
				mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.ETANHUAN;
			} else {
				startCoolDown();
				mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EIDIN;
				mThreeBoss.mLastAnimAnimStats = ThreeBoss.EAnimStats.NONE;
			}
		} else if (mStatus == STATUS.FIRING) {
			if (mTime < SHIELD_EXPLOSIVE_TIME) {
				// The scale grows from 1 at the start to about 10 at 800 ms. At 400 ms it is 5.5,
				// so the hit radius is width × 5.5 × 0.5.
				float scale = 1 + 9 * mTime / SHIELD_EXPLOSIVE_TIME;
				setShield(scale, elaspeTime);
				checkCollision(scale);
			} else {
				mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EIDIN;
				startCoolDown();
				mPlayerEffect.currentIndex = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mIsUseSkill = false;
			// onReset also sets the status back to whatever the base class uses for idle.
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}

	protected void startCoolDown() {
		mStatus = STATUS.COOL_DOWN;
		mTime = 0;
		for (int i = 0; i < SHIELD_NUM; i++) {
			mShields[i].b(false);
		}
	}

	/**
	 * mHurt is cleared only in use(), so one burst can hit the player at most once.
	 */
	protected void checkCollision(float scale) {
		if (!mHurt) {
			// radius of the shield; vectorK still holds the shield center set in setShield
			float l = mShieldWidth * scale * 0.5f;
			SimpleVector bsv = Util.vectorK;
			SimpleVector psv = Util.vectorJ;

			mBossAi.mPlayerModel.position(psv);
			if (VectorMath.distanceSquared(psv, bsv) < l * l) {
				mHurt = true;
				// the bursting shield hits the player
				mRaceData.playerCar.triggerUpdate(mBoss);
				mPlayerEffect.currentIndex = 2;
			}
		}

	}

	protected void shieldDisappear(float scale, long elaspeTime, int i) {
		setShield(scale, elaspeTime);
		for (int k = 0; k < SHIELD_NUM; k++) {
			mShields[k].c(i);
		}
	}

	private void setShield(float scale, long elaspeTime) {
		SimpleVector tempVector = Util.vectorK;
		mBossAi.mBossModel.position(tempVector);
		tempVector.l(mBossAi.mBossModel.getCenter(Util.vectorG));

		// The spin advances 0.7π radians per second. For example, a 1000 ms tick adds about 2.2
		// radians, summed across every tick.
		mAngle += 3.1415927f * elaspeTime * 0.001f * 0.7f;
		for (int i = 0; i < SHIELD_NUM; i++) {
			Object3D o = mShields[i];
			o.y();
			o.A();
			// Each shield is scaled 0.01 larger than the one before it, so the three never have
			// exactly the same size.
			o.f(scale + 0.01f * i);
			o.b(true);
			o.c(255);
			o.a(tempVector);
		}

		// Every shield turns by the same total angle, but each one uses a different vector of its
		// own, so the three spin on different axes.
		mShields[0].a(mShields[0].d(Util.vectorG), mAngle);
		mShields[1].a(mShields[1].e(Util.vectorG), mAngle);
		mShields[2].a(mShields[2].f(Util.vectorG), mAngle);
	}

	protected void showParticle() {
		mParticle = ParticleManager.getInstance().spawn(
				mBossAi.getBossModel().getObject3d(), "boss_queen_juneng_blue");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		World world = GameInterface.getInstance().getRace().getGameContext()
				.getWorld();
		// The shield array is set to null after removal, so onUpdate must not reach setShield
		// again once the skill is destroyed.
		for (int i = 0; i < SHIELD_NUM; i++) {
			world.a(mShields[i]);
		}
		mShields = null;
	}
}
