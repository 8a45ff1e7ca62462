/*
 * Keeps every car's buff state in step with the race by forwarding each race-system callback to
 * the player's BuffComponent and then to each NPC's. The components are fetched once in the
 * constructor, so the NPC array length follows npcNum at that moment. Per-frame updates, resets,
 * the finish-time full clear and the quit path all go through these two fields.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.BuffComponent;

/**
 * Buff系统负责更新和重置各赛车的buff效果
 */
public class BuffSystem extends RaceSystem
{
	private BuffComponent playerBuff;
	private BuffComponent[] npcBuffs;
	
	/**
	 * Requires the player car and each of the first npcNum NPC cars to already carry a BUFF
	 * component.
	 */
	public BuffSystem(Race race)
	{
		super(race.getGameContext());
		
		RaceScene data = race.getRaceData();
		playerBuff = (BuffComponent)data.playerCar.getComponent(Component.ComponentType.BUFF);
		Assertions.assertNotNull(playerBuff);
		Logger.info("init buff system");
		
		npcBuffs = new BuffComponent[data.npcNum];
		for(int i = 0; i < npcBuffs.length; i ++)
		{
			npcBuffs[i] = (BuffComponent)data.npcCars[i].getComponent(Component.ComponentType.BUFF);
			Assertions.assertNotNull(npcBuffs);
		}
	}
	
	@Override
	public void reset()
	{
		this.playerBuff.reset();
		
		for(int i = 0; i < npcBuffs.length; i ++)
		{
			npcBuffs[i].reset();
		}
	}
	
	@Override
	public void update(long time)
	{
		playerBuff.update(time);
		for(int i = 0; i < npcBuffs.length; i ++)
		{
			npcBuffs[i].update(time);
		}
	}

	/**
	 * At finish each buff gets resetAll rather than reset, while quitting reuses reset.
	 */
	@Override
	protected void onFinished()
	{
		this.playerBuff.resetAll();
		for(int i = 0; i < npcBuffs.length; i ++)
		{
			npcBuffs[i].resetAll();
		}
	}

	@Override
	protected void onQuit()
	{
		reset();
	}
}
