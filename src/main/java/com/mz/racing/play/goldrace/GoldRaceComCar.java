/*
 * Adapts the player car for the gold race. Steering is clamped, lateral motion stops at x = ±275
 * and the camera offset is fixed. Civilian collisions either bounce the car back or destroy the
 * civilian. For the player, a frontal or slow hit only plays a sound. A non-frontal hit above
 * speed 600, or any hit while invincible, runs the civilian over.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.app.res.R;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class GoldRaceComCar extends PlayerRaceCar {
	
	public GoldRaceComCar(Race parentRace) {
		super(parentRace);
	}

	/**
	 * Clamps the angle to ±0.9424778; in-range values pass unchanged.
	 */
	@Override
	protected float limitRoate(float aRotateAngle) {
		float rotate = aRotateAngle;
		if (aRotateAngle > 0.9424778f) {
			rotate = 0.9424778f;
		}
		if (aRotateAngle < -0.9424778f) {
			rotate = -0.9424778f;
		}
		return rotate;
	}

	@Override
	protected void checkCollision(long realDelta) {
		SimpleVector pos = mComModel.position(Util.vectorB);
		
		// Zeroes only the x step when the next position would leave ±275, spawning a hit effect
		// oriented +1 at the left bound and −1 at the right.
		if (pos.x + mStep.x < -275.0f) {
			mStep.x = 0.0f;
			ParticleManager.getInstance().spawnWithOrientation(+1, mComModel.getObject3d(), "hit");
		} else if (pos.x + mStep.x > 275.0f) {
			mStep.x = 0.0f;
			ParticleManager.getInstance().spawnWithOrientation(-1, mComModel.getObject3d(), "hit");
		}

		// The flag is cleared each check, so it is true only on frames where a collision changed
		// the step.
		if (mComCollision.collided) mComCollision.reset();
		
		boolean invincible = mPlayerBuff.containsType(IComBuff.EBuffType.EINVINCIBILITY);
		// Invincibility widens the collision radius from 1.0 to 1.5.
		float collideRadius = invincible ? 1.5f : 1.0f;
		// 无敌 buff 不会产生碰撞反弹
		if (!checkForCollisionRound(mStep, collideRadius, true, true).equals(mStep) && !invincible) {
			mComCollision.collided = true;
		}
	}
	
	/**
	 * Ignores both arguments and always sets the follow camera offset to −50.
	 */
	@Override
	protected void updateCameraOffset(float lateralOffsetFactor, long delta) {
		LogHandler.cameraController.follow.setOffset(-50.f);
	}

	@Override
	protected void checkCollisionWithCivilians(SimpleVector stepVector, float carRadius, boolean isPlayer, boolean isStaticCollision, ArrayList<Object3D> aCollisionList) {
		
		if (mCivilianEntities != null) {
			for (int i = 0; i < mCivilianEntities.length; i++) {
				// Civilians whose model's g() is false are skipped.
				if (!mCivilianModels[i].getObject3d().g()) {
					continue;
				}
				SimpleVector civilianPos = mCivilianModels[i].position(Util.vectorE);
				float depth = checkForSpheresCollision(mCivilianModels[i], civilianPos, carRadius);
				if (depth > 0) {

					SimpleVector compare1 = Util.vectorF;
					mComModel.position(compare1);
					compare1.m(civilianPos);
					float angle = compare1.j(mCivilianModels[i].getObject3d().f(Util.vectorG));
					// frontal compares the value j returns with π/2.
					boolean frontal = angle < 1.5707963267948966;
					
					boolean invincible = mPlayerBuff.containsType(IComBuff.EBuffType.EINVINCIBILITY); 
					
					if (isPlayer) {
						// A frontal hit or speed at or below 600, without invincibility, only
						// plays the break sound, and not while a score bonus is active.
						if ((frontal || mPlayerMove.getSpeed() <= 600.f) && !invincible) {
							if (!mPlayerScore.bonusActive) {
								SoundManager.getInstance().playSound(R.raw.voice_collision_break);
							}
						} else {//碾压
							if (mEnableCollisionDestroy) {
								mCivilianEntities[i].getListener().onEvent(null);
								// Passes the civilian itself with 10000 as the value to its update
								// triggers.
								mCivilianEntities[i].triggerUpdateWithValue(mCivilianEntities[i], 10000.f);
																				
								shakeScreen();
							}
						}
					} else {
						if (mEnableCollisionDestroy) {
							mCivilianEntities[i].getListener().onEvent(null);
							// As in PlayerRaceCar, the civilian's update triggers get the player
							// entity.
							mCivilianEntities[i].triggerUpdate(mPlayerEntity);
							if (!mPlayerScore.bonusActive) {
								SoundManager.getInstance().playSound(R.raw.voice_collision_break);
							}
						}
					}

					// Every overlapping civilian, destroyed or not, reshapes the step by the
					// overlap depth and is added to the collision list when one is given.
					if (aCollisionList != null) {
						aCollisionList.add(mCivilianModels[i].getObject3d());
					}
					SimpleVector normal = Util.vectorH;
					normal.b(stepVector);
					normal.m(civilianPos);
					normal.d(normal);
					normal.c(depth);
					stepVector.b(civilianPos);
					stepVector.l(normal);

					ParticleManager.getInstance().spawnWithOrientation(mCollisionOrientation, mComModel.getObject3d(), "hit");
				}
			}
		}
	}
}
