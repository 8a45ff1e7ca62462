/*
 * Runs the boss's thunder skill. A fixed pool of Thunder strikes is placed ahead of the boss, one
 * at a time, on a timer. use() spawns two charge particles on skeleton joints. TARGETING waits
 * TARGET_TIME and then starts the first strike. FIRING starts another free strike roughly every
 * THUNDER_SHOW_TIME until mFireTime has passed, and updates every strike on each tick. Once no
 * strike is still running, the particles are closed and the skill cools down. onReset then returns
 * every strike to NONE.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class BossSkill_Thunder extends BossSkillLaunchBase {
	protected static final String SKELETON_NAME_JUNENG = "pao_jt";
	protected static final String SKELETON_NAME_JUNENG_LIGHT = "light_jt";

	protected BossSkeleton mBossSkeleton;
	protected BossSkeleton mBossSkeletonWing;
	protected Object3D mBossWithSkeleton;

	private float mCollision;
	protected float mCurrent;

	protected final float FOLLOW_BOSS_PERCENT = 0.6f;
	protected final long TARGET_TIME = 1600;
	/**
	 * Size of the strike pool. If all strikes are busy when a new one is due, that launch is
	 * skipped.
	 */
	protected final int NUM_THUNDER = 8;
	protected final long THUNDER_SHOW_TIME = 300;

	protected final long CHANGE_TEXTURE_LIGHT = 100;
	protected final long CHANGE_TEXTURE_WAVE = 50;
	protected final String LIGHT_OBJECT = "boss_light";
	protected final String WAVE_OBJECT = "boss_wave";

	protected ArrayList<String> mLightTexture = new ArrayList<String>();
	protected ArrayList<String> mWaveTexture = new ArrayList<String>();

	protected ArrayList<Thunder> mThunders = new ArrayList<BossSkill_Thunder.Thunder>();
	protected ArrayList<ParticleEffect> mParticles = new ArrayList<ParticleEffect>();

	/**
	 * One strike made of a light object and a warning object, with its own NONE/TARGETING/FIRING
	 * status. A strike is started with reset(n) where n ≥ 0, and stopped with reset().
	 */
	class Thunder {
		protected SimpleVector mBombPosVector = new SimpleVector();
		protected STATUS mOneThunder = STATUS.NONE;
		protected Object3D mWarningObject3d;
		protected Object3D mThunderObject3d;
		private int mLightNum;
		private float mLightChangeCurrent;
		private int mWaveNum;
		private float mWaveChangeCurrent;

		public Thunder(World world) {
			mWarningObject3d = ModelLoader.cloneObject(Res.models
					.get(WAVE_OBJECT), true, false);
			mThunderObject3d = ModelLoader.cloneObject(Res.models
					.get(LIGHT_OBJECT), true, false);

			mThunderObject3d.a(mThunderObject3d.e(Util.vectorB),
					3.1415927f);

			world.b(mThunderObject3d);
			world.b(mWarningObject3d);

			mThunderObject3d.b(false);
			mWarningObject3d.b(false);

			mWarningObject3d.c(256);
			mThunderObject3d.c(256);
			mWarningObject3d.d(1);
			mThunderObject3d.d(1);
			mOneThunder = STATUS.NONE;

		}

		public void update(long elaspeTime) {
			if (mOneThunder == STATUS.NONE) {
				return;
			}

			// Each update moves the strike 0.6 of the boss's z movement, so it drifts with the
			// boss but lags behind it.
			mBombPosVector.z += mBossAi.getBossMoveDistanceZ() * FOLLOW_BOSS_PERCENT;

			mThunderObject3d.f(2);

			// TARGETING only lasts until the next update call, and reset calls update(0) at once,
			// so a strike is already FIRING by the end of reset.
			if (mOneThunder == STATUS.TARGETING) {
				mOneThunder = STATUS.FIRING;
				changeTexture(elaspeTime);
			} else if (mOneThunder == STATUS.FIRING) {
				changeTexture(elaspeTime);
				// The strike stops once it drops behind the cached camera z.
				if (mBombPosVector.z < mBossAi.getCachedCameraPos().z)
					reset();
			}
			
			// A strike that hits any car within mCollision is stopped at once and can be reused
			// straight away.
			if (isHitAnyCar(mBombPosVector, mCollision) != null) {
				reset();
				return;
			}

		}

		/**
		 * Moves through two texture cycles. The light frame steps when more than 100 ms have built
		 * up, and the wave frame steps when more than 50 ms have. Setting each counter back to 0
		 * throws away the extra time, so each step takes a little more than its threshold.
		 */
		private void changeTexture(long elaspeTime) {
			mLightChangeCurrent += elaspeTime;
			if (mLightChangeCurrent > CHANGE_TEXTURE_LIGHT) {
				mLightChangeCurrent = 0;
				++mLightNum;
				// With two light textures, the index wraps on the second step. The warning object
				// gets b(true) only on that wrap, which is more than 200 ms after launch.
				if (mLightNum >= mLightTexture.size()) {
					mLightNum = 0;
					mWarningObject3d.b(true);
				}
			}

			mWaveChangeCurrent += elaspeTime;
			if (mWaveChangeCurrent > CHANGE_TEXTURE_WAVE) {
				mWaveChangeCurrent = 0;
				++mWaveNum;
				if (mWaveNum >= mWaveTexture.size()) {
					mWaveNum = 0;
				}
			}

			mThunderObject3d.b(mLightTexture.get(mLightNum));
			mThunderObject3d.A();
			mThunderObject3d.a(mBombPosVector);

			mWarningObject3d.A();
			mWarningObject3d.a(mBombPosVector);
			mWarningObject3d.b(mWaveTexture.get(mWaveNum));
		}

		public void destroy(World world) {
			world.a(mThunderObject3d);
			world.a(mWarningObject3d);
			mThunderObject3d = null;
			mWarningObject3d = null;
		}

		public void reset() {
			reset(-1);
		}

		/**
		 * Only the sign of total matters. A negative value stops and hides the strike. Zero or
		 * more starts it at the boss's current position.
		 */
		public void reset(long total) {
			if (total < 0) {
				mThunderObject3d.b(false);
				mWarningObject3d.b(false);
				mOneThunder = STATUS.NONE;
				return;
			}

			mOneThunder = STATUS.TARGETING;
			mBombPosVector.b(mBossAi.mBossModel.position(Util.vectorB));

			mBombPosVector.y = 1;


			// x is drawn at random from the range 550 × (−0.48 … 0.48), which is about −264 to
			// 264.
			mBombPosVector.x = 550f * (-0.48f + MathUtil.randomFloat()  * 0.96f);
			// The start point is moved one boss length back along z from the boss's position.
			mBombPosVector.z -= mBossAi.getBossModel().lengthZ;

			mThunderObject3d.b(true);
			mWarningObject3d.b(false);

			mThunderObject3d.f(2);
			mWarningObject3d.f(1);
			mLightNum = 0;
			mWaveNum = 0;
			mLightChangeCurrent = 0;
			mWaveChangeCurrent = 0;
			update(0);
		}

		public boolean canStart() {
			return !isInProgress();
		}

		public boolean isInProgress() {
			return mOneThunder != STATUS.NONE;
		}

	}

	@Override
	public void onInit(RaceScene scene) {
		super.onInit(scene);

		mLightTexture.add("boss_light01");
		mLightTexture.add("boss_light02");

		mWaveTexture.add("boss_wave01");
		mWaveTexture.add("boss_wave02");
		mWaveTexture.add("boss_wave03");
		mWaveTexture.add("boss_wave04");
		mWaveTexture.add("boss_wave05");

		World world = GameInterface.getInstance().getRace().getGameContext()
				.getWorld();

		// Each strike is created, then reset to NONE, so the pool starts idle.
		for (int i = 0; i < NUM_THUNDER; ++i) {
			Thunder thunder = new Thunder(world);
			thunder.reset();
			mThunders.add(thunder);
		}

		// Hit radius handed to isHitAnyCar for every strike.
		mCollision = 2000;

		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME_JUNENG);

		mBossSkeletonWing = new BossSkeleton();
		getSkeleton(mBossSkeletonWing, mBossWithSkeleton,
				SKELETON_NAME_JUNENG_LIGHT);
	}

	@Override
	public void onUpdate(long elaspeTime) {
		if (mStatus == STATUS.NONE)
			return;
		if (mStatus == STATUS.TARGETING) {
			if ((mTime += elaspeTime) >= TARGET_TIME) {
				mStatus = STATUS.FIRING;
				mTime = 0;
				for (int i = 0; i < mThunders.size(); ++i) {
					if (mThunders.get(i).canStart()) {
						// Starts only the first idle strike. The argument 1 just has to be
						// non-negative.
						mThunders.get(i).reset(1);
						break;
					}
				}
			}
		} else if (mStatus == STATUS.FIRING) {
			mCurrent += elaspeTime;
			if (mCurrent < mFireTime) {
				// Subtracting THUNDER_SHOW_TIME, rather than setting mTime to zero, keeps the
				// leftover time. Launches then average 300 ms apart even when frame lengths vary.
				if ((mTime += elaspeTime) > THUNDER_SHOW_TIME) {
					mTime -= THUNDER_SHOW_TIME;
					for (int i = 0; i < mThunders.size(); ++i) {
						if (mThunders.get(i).canStart()) {
							mThunders.get(i).reset(elaspeTime);
							break;
						}
					}
				}
			}

			// FIRING only ends once every strike has finished, including strikes launched after
			// mFireTime ran out.
			boolean b = false;
			for (int i = 0; i < mThunders.size(); ++i) {
				mThunders.get(i).update(elaspeTime);

				if (mThunders.get(i).isInProgress())
					b = true;
			}

			if (!b) {
				closeParticle();
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mTime += elaspeTime;
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}

	@Override
	public void use() {
		super.use();
		mCurrent = 0;
		showParticle();
	}

	protected void showParticle() {
		ParticleEffect particle1 = ParticleManager.getInstance().spawn(
				mBossWithSkeleton, "boss_juneng_blue");
		particle1.attachToSkeleton(mBossSkeleton.mBossSkeleton,
				mBossSkeleton.mBossSkeletonId);
		particle1.setActive(true);

		ParticleEffect particle2 = ParticleManager.getInstance().spawn(
				mBossWithSkeleton, "boss_juneng_wing");
		particle2.attachToSkeleton(mBossSkeletonWing.mBossSkeleton,
				mBossSkeletonWing.mBossSkeletonId);
		particle2.setActive(true);

		// Both particles are kept so that closeParticle and destroyParticle can turn them off
		// together.
		mParticles.add(particle2);
		mParticles.add(particle1);
	}

	protected void closeParticle() {
		for (ParticleEffect particle : mParticles) {
			particle.setActive(false);
		}
		mParticles.clear();
	}

	protected void destroyParticle() {
		for (ParticleEffect particle : mParticles) {
			particle.setActive(false);
		}
		mParticles.clear();
		mParticles = null;
	}

	@Override
	public void onReset() {
		super.onReset();
		mCurrent = 0;
		// Stops and hides every strike, so strikes still in flight vanish when the skill resets.
		for (int i = 0; i < mThunders.size(); ++i) {
			mThunders.get(i).reset();
		}
		closeParticle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		World world = GameInterface.getInstance().getRace().getGameContext()
				.getWorld();

		for (int i = 0; i < mThunders.size(); ++i) {
			mThunders.get(i).destroy(world);
		}
		mThunders.clear();
		mThunders = null;
		destroyParticle();
	}

}
