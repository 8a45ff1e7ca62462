/*
 * Drives a scripted camera around the boss while mRaceData.mBossStageCameraStart is set, which
 * FinalBoss_Stage1 raises 2000 ms into its entry. Over the first 11000 ms of camera time, it
 * places the camera on a timeline relative to the boss that ends behind the player, and shakes it
 * slightly on each frame. On a separate clock, it posts a fixed series of versus-view messages to
 * the view handler. It sets mBossStageCameraTime on its first frame, which makes
 * FinalBoss_Stage1.onUpdate return early. When the timeline ends, it clears both flags and, if the
 * boss is alive, restarts the guns and re-enables sensor control.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.util.GraphicsEngine;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SensorControlSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.Random;

public class BossStageCameraSystem extends RaceSystem {
	
	private static final long BOSS_SHOW_VS_TIME = 5000;
	/**
	 * 11000 ms in total: the 5000 ms versus display plus 6000 ms, after which updateCamera hands
	 * control back.
	 */
	private static final long BOSS_STAGE_CAMERA_TIME = BOSS_SHOW_VS_TIME + 6000;
	
	protected Race mRace;
	protected long mCurTime = 0;
	/**
	 * Clock for the versus messages, kept apart from mCurTime; it stops advancing once every entry
	 * of mStateVS has been sent.
	 */
	protected long mCurTime_1 = 0;	
	protected BossFightData mRaceData;
	protected GameEntity mBoss;
	protected SimpleVector mDir = SimpleVector.a();
	protected SimpleVector mUp = SimpleVector.a(0, 1, 0);
	protected SimpleVector mPos = SimpleVector.a();
	protected BossAiBase mBossAi;
	protected int mCurState;
	
	protected Random mRandom = new Random();
	/**
	 * Random sideways offset in [0, 600), used between 2000 and 4000 ms of the timeline; it is
	 * redrawn on construction and on reset.
	 */
	protected float mRandomPos = 0;
	
	/**
	 * mBossAi survives resets, while mBoss is fetched again on the next camera frame.
	 */
	@Override
	public void reset()
	{
		mCurTime = 0;
		mBoss = null;
		mCurTime_1 = 0;
		mRandomPos = mRandom.nextFloat() * 600;
		mCurState = 0;
	}
	
	/**
	 * Pairs a versus-view state with the wait before sending it; the waits add up, so the entries
	 * below fire at 300, 1100, 1300 and 4300 ms.
	 */
	private class StateVS
	{
		public StateVS(int state,int time) {
			mState = state;
			mTime = time;
		}
		int mState;
		int mTime;
	}
	protected StateVS[] mStateVS;
	public BossStageCameraSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
		mRaceData = (BossFightData)mRace.getRaceData();
		mRandomPos = mRandom.nextFloat() * 600;
		//versus view state and how long to wait before sending it
		mStateVS = new StateVS[]{
			new StateVS(0,300),
			new StateVS(2,800),
			new StateVS(1,200),
			new StateVS(-1,3000),
		};
		mCurState = 0;
	}
	
	protected void updateCamera(long delta)
	{
		// Guns are stopped only while the versus clock is still zero, that is, on the first camera
		// frame after a reset.
		if(mCurTime_1 == 0)
			stopShoot();
		if(mCurState >= 0 && mCurState < mStateVS.length)
		{
			int time = 0;
			// Sums the waits up to the current entry: for mCurState 2, that is 300 + 800 + 200 =
			// 1300 ms.
			for(int i=0;i<=mCurState;i++)
			{
				time += mStateVS[i].mTime;
			}
			if(mCurTime_1 >= time)
			{
				Message msg = Message.obtain();
				msg.what = 31;
				msg.arg1 = mStateVS[mCurState].mState;
				GameViewManager.getInstance().handler.sendMessage(msg);
				mCurState++;
			}
			mCurTime_1 += delta;
		}
		// When the timeline ends, the flags are cleared once and mCurTime is pinned at the limit;
		// clearing mBossStageCameraStart also stops update from calling this method.
		if(mCurTime >= BOSS_STAGE_CAMERA_TIME)
		{
			if(mRaceData.mBossStageCameraStart)
			{
				mRaceData.mBossStageCameraTime = false;
				mRaceData.mBossStageCameraStart = false;
				// Shooting and control come back only if the boss has not already been killed.
				if(mBossAi != null && !mBossAi.isKilled())
				{
					startShoot();
					((SensorControlSystem) SystemManager.getInstance().getSystem(
							ESystemType.EControllSystem)).setEnabled(true);
				}
			}

			mCurTime = BOSS_STAGE_CAMERA_TIME;
			return;
		}
		else
		{
			// Raising mBossStageCameraTime on the first frame makes FinalBoss_Stage1.onUpdate
			// return early for as long as the camera runs.
			if(mCurTime == 0)
				((BossFightData)mRace.getRaceData()).mBossStageCameraTime = true;
			if(mBoss == null)
				mBoss = ((BossFightData)mRace.getRaceData()).bossCar;
			if(mBossAi == null)
				mBossAi = (BossAiBase)mBoss.getComponent(Component.ComponentType.AI);
			
			float time = 0.001f * mCurTime;
			ModelComponent model3d = (ModelComponent)mBoss.getComponent(Component.ComponentType.MODEL3D);
			SimpleVector up = model3d.position(Util.vectorK);
			mPos.b(up);
			// The base point is 110 above and 500 behind the boss. On x, it sits at -300 until
			// 2000 ms, slides to -300 + mRandomPos by 2500, holds until 3500, slides to 300 by
			// 4000, holds until 6000, and returns to 0 by 7000. With mRandomPos 300 at 2250 ms, x
			// = -300 + 300 * 0.5 = -150.
			mPos.y += 110;
			mPos.z -= 500;

			//camera position
			if(mCurTime < 50)//start
				mPos.x = -300;
			else if(mCurTime >= 50  && mCurTime < 2000)
				mPos.x = -300;
			else if(mCurTime >= 2000 && mCurTime < 2500)
				mPos.x = -300 + mRandomPos * ((mCurTime - 2000)/500.0f);
			else if(mCurTime >= 2500 && mCurTime < 3500)
				mPos.x = -300 + mRandomPos;
			else if(mCurTime >= 3500 && mCurTime < 4000)
				mPos.x = -300 + mRandomPos + (600 - mRandomPos) * ((mCurTime - 3500)/500.0f);
			else if(mCurTime >= 4000 && mCurTime < 6000)
				mPos.x = 300;
			else if(mCurTime >= 6000 && mCurTime < 7000)
				mPos.x = 300 - (300) * ((mCurTime - 6000)/1000.0f);
			else if(mCurTime >= 7000 && mCurTime < 8000)
				mPos.x = 0;
			else if(mCurTime >= 8000)
			{
				SimpleVector v = ((ModelComponent)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D)).position(Util.vectorK);
				// From 8000 ms to the 11000 ms end, the camera closes on the player: at fraction
				// 1, mPos.z ends at the player's z minus 100, and y has dropped by 70.
				float z = mPos.z - v.z + 100;
				mPos.z -= z * ((mCurTime - 8000)/3000.0f);
				mPos.y -= 70 * ((mCurTime - 8000)/3000.0f);
			}
			if(time >= 50.0f)
				VectorMath.interpolate(GraphicsEngine.instance.world.c().a(),mPos,Math.max(0,Math.min(time,1)),mPos);
			GraphicsEngine.instance.world.c().e(mPos);
			
			
			
			mDir.b(up);
			mDir.m(mPos);
			mDir.d(mDir);
			if(mCurTime >= 8000)//向前看
			{
				SimpleVector front = Util.vectorG;
				front.b(0, 0, 1);
				GraphicsEngine.instance.world.c().a(front,mUp);
			}
			else
			{
				GraphicsEngine.instance.world.c().a(mDir,mUp);
			}

			// The shake is reapplied on every frame of the timeline.
			shakeCamera(1.5f);
			mCurTime += delta;
		}

	}
	
	private void stopShoot()
	{
		MachineGun mg = (MachineGun)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.GUN);
		if(mg != null && mg.isShoot())
		{
			mg.stopShoot();
		}
		GameEntity npcs[] = mRace.getRaceData().npcCars;
		if(npcs != null)
		{
			for(int i=0;i<npcs.length;i++)
			{
				mg = (MachineGun)npcs[i].getComponent(Component.ComponentType.GUN);
				if(mg != null && mg.isShoot())
				{
					mg.stopShoot();
				}
			}
		}
	}
	
	/**
	 * If the player's gun is already shooting, the method returns before touching the NPC guns.
	 */
	private void startShoot()
	{
		MachineGun mg = (MachineGun)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.GUN);
		if(mg!= null)
		{
			if(mg.isShoot()){
				return;
			}
			mg.startShoot();
		}
		GameEntity npcs[] = mRace.getRaceData().npcCars;
		if(npcs != null)
		{
			for(int i=0;i<npcs.length;i++)
			{
				mg = (MachineGun)npcs[i].getComponent(Component.ComponentType.GUN);
				if(mg != null)
				{
					mg.startShoot();
				}
			}
		}
	}
	 
	/**
	 * Each of the three rotations is per times (randomFloat() - 0.5), read as degrees and
	 * converted to radians, giving a fresh small jitter on each frame.
	 */
	private void shakeCamera(float per) {
		
		float pitchAngle = per*(MathUtil.randomFloat()-0.5f);
		float degree = (float)Math.toRadians(1.0f*pitchAngle);
		GraphicsEngine.instance.world.c().c(degree);
		
		float rollAngle = per*(MathUtil.randomFloat()-0.5f);
		degree = (float)Math.toRadians(1.0f*rollAngle);
		GraphicsEngine.instance.world.c().d(degree);
		
		float yawAngle = per*(MathUtil.randomFloat()-0.5f);
		degree = (float)Math.toRadians(1.0f*yawAngle);
		GraphicsEngine.instance.world.c().e(degree);
	}
	
	@Override
	public void update(long delta) {
		// updateCamera clears this flag when its timeline ends, which stops the camera updates.
		if(mRaceData.mBossStageCameraStart)
			updateCamera(delta);
	}

}
