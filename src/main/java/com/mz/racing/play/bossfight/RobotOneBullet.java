/*
 * Two missile clones fly forward from a shared start point and are checked against cars every
 * frame. The constructor clones the models, adds them to the world and hides them. OnInit places
 * both and arms the volley, and OnUpdate then moves, shows and tests them each frame. The volley
 * ends when about two seconds have passed or a car is hit, and either way reset hides both and
 * disarms. getShootAction returns true while no volley is in flight.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class RobotOneBullet 
{
	/**
	 * 子弹射击模型名字
	 */
	private String OBJECT_NAME = "boss_missile";
	
	private final int NUM = 2;
	/**
	 * 子弹飞行的Z速度
	 */
	private final float SPEED_Z = 400 * 0.25f;
	/**
	 * 碰撞的半径
	 */
	private final float COLLISION_RADUS = 400;
	/**
	 * 子弹射击的时间，飞到指定地点就回收
	 */
	private long  mFlyTime = (long) (2 * 1000);
	private long  mCurrentTime;
	/**
	 * 发射子弹的对象
	 */
	private Object3D[]  mShootObject3ds;
	/**
	 * 子弹运行的坐标
	 */
	private SimpleVector[]  mBulletPoss;
	private boolean  mAction = false;
	
	/**
	 * BOSS的stage阶段
	 */
	private BossSkillBase  mBossSkillBase;
	/**
	 * BOSS的AI
	 */
	private BossAiBase  mBossAiBase;
	
	public RobotOneBullet(World world, BossAiBase aiBase, BossSkillBase stageBase)
	{
		mBulletPoss = new SimpleVector[NUM];
		mShootObject3ds = new Object3D[NUM];
		
		for (int i = 0; i < NUM; i++) {
			mShootObject3ds[i] = (ModelLoader.cloneObject(Res.models.get(OBJECT_NAME),true, true));
			mShootObject3ds[i].c(-1);
			world.addObject(mShootObject3ds[i]);
			mShootObject3ds[i].setVisibility(false);
			mBulletPoss[i] = new SimpleVector();
		}
		
		mBossAiBase = aiBase;
		mBossSkillBase = stageBase;
	}
	/**
	 * 初始化子弹世界坐标
	 * @param bulletPoss
	 */
	public void OnInit(SimpleVector bulletPoss)
	{
		for (int i = 0; i < NUM; i++) {
			Util.tmpVec.set(bulletPoss);
			// Spreads the pair sideways: i = 0 gets x - 10 and i = 1 gets x + 10, and both are
			// then set to height 10.
			Util.tmpVec.x += (i * 20 - 10);
			mBulletPoss[i].set(Util.tmpVec);
			mBulletPoss[i].y = 10.0f;
		}
		mAction = true;
		mCurrentTime = 0;
	}
	/**
	 * 更新子弹坐标
	 * @param dTime
	 */
	public void OnUpdate(long dTime)
	{
		if (mAction)
		{
			if (mCurrentTime <= mFlyTime)
			{
				mCurrentTime += dTime;
				SimpleVector playerPos = mBossAiBase.getCachedPlayerPos();
				// The mAction test ends the loop once checkCollision has reset after a hit, so the
				// remaining bullet is not moved or shown again that frame.
				for (int i = 0; i < NUM && mAction; i++) 
				{
					// SPEED_Z is 100 units per second, so a 16 ms frame adds 100 * 16 * 0.001 =
					// 1.6 to z.
					mBulletPoss[i].z += SPEED_Z * dTime * 0.001f;
					mShootObject3ds[i].y();
					mShootObject3ds[i].A();
					mShootObject3ds[i].a(mBulletPoss[i]);
					mShootObject3ds[i].setVisibility(true);
					mShootObject3ds[i].a(mShootObject3ds[i].e(Util.axisVec), 3.1415927f);
					 checkCollision(mBulletPoss[i], playerPos);
				}
			}else
			{
				reset();
			}
		}
	}
	public void reset()
	{
		for (int i = 0; i < NUM; i++) {
			mShootObject3ds[i].setVisibility(false);
		}
		mCurrentTime = 0;
		mAction = false;
	}
	private void checkCollision(SimpleVector  cenpos, SimpleVector playerCarCollidable) 
	{
		if(mAction)
		{
			// COLLISION_RADUS (400) is passed as the hit radius; a hit spawns an explosion and
			// ends the whole volley, not just this bullet.
			GameEntity carModel = mBossSkillBase.isHitAnyCar(cenpos, COLLISION_RADUS);
			if (carModel != null)
			{
				ParticleManager.getInstance().spawn(null, "explode").setVisible(true);
				reset();
			}
		}
	}
	public boolean getShootAction()
	{
		return !mAction;
	}
}
