/*
 * Decides when a normal race ends by checking whether the player's waypoint index has reached
 * targetScore. On each check it also halts any NPC that has reached the same index, using per-NPC
 * score and move components gathered once in the constructor.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ScoreComponent;

/**
 * <p>根据正常规则检测游戏胜利条件
 */
public class NormalResultSystem extends RaceFinishBase
{
	private NormalRaceData raceData;
	private ScoreComponent[] npcScores;
	private MoveComponent[] npcMoves;

	public NormalResultSystem(NormalRace race)
	{
		super(race);
		
		raceData = race.getNormalRaceData();
		npcScores = new ScoreComponent[raceData.npcNum];
		npcMoves = new MoveComponent[raceData.npcNum];
		for (int i = 0; i < raceData.npcNum; i++)
		{
			npcScores[i] = (ScoreComponent) raceData.npcCars[i].getComponent(Component.ComponentType.SCORE);
			npcMoves[i] = (MoveComponent) raceData.npcCars[i].getComponent(Component.ComponentType.MOVE);
		}
	}

	@Override
	public void reset()
	{
		super.reset();
	}
	
	/**
	 * NPC stopping runs on every call before the player test, whatever the player's state.
	 */
	@Override
	protected boolean isFinishing(long time)
	{
		updateNpcFinish();
		
		boolean playerFinishing = isPlayerFinished();
		return playerFinishing;
	}
	
	protected boolean isPlayerFinished()
	{
		// Exact equality, so the race finishes on the frame the index equals the lap count and not
		// on any later value.
		return mPlayerScore.getWayPointIndex() == raceData.targetScore;
	}

	@Override
	protected void onFinishing()
	{
		super.onFinishing();
	}
	
	/**
	 * 通知已经完成任务的对手停止行动
	 * @return 本次是否有对手被停止
	 */
	protected boolean updateNpcFinish()
	{
		boolean pause = false;
		
		for (int i = 0; i < raceData.npcNum; i++)
		{
			// Stopping negates the start speed, for example 120 becomes -120, and the
			// positive-speed test then keeps the same NPC from being flipped back on later frames.
			if(npcMoves[i].getStartSpeed() > 0 && 
					npcScores[i].getWayPointIndex() == raceData.targetScore)
			{
				pause = true;
				npcMoves[i].setStartSpeed(-npcMoves[i].getStartSpeed());
			}
		}
		
		return pause;
	}
}
