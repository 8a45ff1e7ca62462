/*
 * Stacking speed bonus driven by claw hits. Each claw hit on another racer raises a level from 0
 * to 10, and every update raises the player's max speed to at least target speed × (1 + 5% per
 * level). Once the level has reached 10, it decays by one about every second until it reaches 0.
 * Before that, it stays wherever the hits left it.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;

public class AfeiSkill_2 extends SkillBase 
{
	public final int MAX_LEVEL = 10;
	public final long LEVEL_ATTENUATION_TIME = 1000;
	
	protected int mLevel;
	protected MoveComponent mPlayerMove;
	protected long mLevelAttenuationTime = 0;
	protected boolean mLevelWasFull = false;
	
	/**
	 * This runs after construction, so mPlayerMove is null until the system calls onInit, and
	 * update does nothing before then.
	 */
	public void onInit()
	{
		mPlayerMove = (MoveComponent)CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
	}
	
	public void onReset()
	{
		setLevel(0);
	}
	
	public void onHitOther(EItemType eventItem, GameEntity data)
	{
		if(eventItem == EItemType.ECLAW) {
			addLevel(1);
			// The displayed percentage is mLevel × 5, so level 3 shows "Claw Speedup15%".
			String content = "Claw Speedup" + mLevel*5 + "%";
			Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = content;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
	
	public void update(long deltaTime)
	{
		if(mPlayerMove != null) {
			float multiply = 1 + mLevel * 0.05f;
			// Max speed is only ever raised here, never lowered. For example, at level 4 the floor
			// is 1.2 × target speed, and a higher existing max speed is kept.
			mPlayerMove.setMaxSpeed(Math.max(mPlayerMove.getMaxSpeed(), multiply * mPlayerMove.getTargetSpeed()));
			
			// Decay only starts after the level has hit MAX_LEVEL. Lower levels reached by hits
			// alone never decay.
			if(mLevel > 0 && mLevelWasFull) {
				// The update that crosses 1000 ms only adds time, and the drop happens on the next
				// update. That update also discards any leftover time by resetting the counter to
				// 0.
				if(mLevelAttenuationTime >= LEVEL_ATTENUATION_TIME) {
					setLevel(mLevel - 1);
					if(mLevel <= 0)
						mLevelWasFull = false;
					mLevelAttenuationTime = 0;
				}
				else
					mLevelAttenuationTime += deltaTime;
			}
		}
	}
	
	public void setLevel(int level)
	{
		// Clamps into 0..10, so 12 becomes 10 and -1 becomes 0. Reaching 10 restarts the decay
		// timer, and reaching 0 stops decay.
		mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
		if(mLevel == MAX_LEVEL) {
			mLevelAttenuationTime = 0;
			mLevelWasFull = true;
		}
		else if(mLevel == 0) 
			mLevelWasFull = false;
	}
	
	public void addLevel(int level)
	{
		setLevel(mLevel + level);
	}
}
