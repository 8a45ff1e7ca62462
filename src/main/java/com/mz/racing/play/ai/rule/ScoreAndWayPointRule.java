/*
 * Condition on how many waypoints targetCar's progress exceeds that of the npc argument. It is
 * checked only while the npc's racePosition is greater than the target's. The player fields hold
 * the npc argument's components, and the npc fields hold targetCar's.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ScoreComponent;

public class ScoreAndWayPointRule implements Rule.Condition
{
	private ScoreComponent playerScore;
	private ScoreComponent npcScore;
	private ComWayPoint playerWayPoint;
	private ComWayPoint npcWayPoint;
	private int lapDistance;

	GameEntity npc;

	public ScoreAndWayPointRule(int lapDistance,GameEntity npc, GameEntity targetCar)
	{
		this.playerScore = (ScoreComponent) npc
				.getComponent(ComponentType.SCORE);
		this.npcScore = (ScoreComponent) targetCar
				.getComponent(ComponentType.SCORE);

		this.playerWayPoint = (ComWayPoint) npc
				.getComponent(ComponentType.WAYPOINT);
		this.npcWayPoint = (ComWayPoint) targetCar
				.getComponent(ComponentType.WAYPOINT);
		this.npc = npc;
		this.lapDistance = lapDistance;
	}

	@Override
	public void attach(Rule rule)
	{

	}

	@Override
	public boolean test(long elaspe)
	{
		boolean playerRank = false;
		if (playerScore.racePosition > npcScore.racePosition)//playe better
		{
			// Progress is laps times the npc argument's waypoint count, plus the current index.
			// With 50 waypoints, lap 2 index 10 gives 110 and lap 1 index 45 gives 95. That gap of
			// 15 passes a lapDistance of 10.
			int totalLap = playerWayPoint.getWayPointCount();
			// compute the distance between player and npc
			int totalWPA = (totalLap * npcWayPoint.getLap() + npcWayPoint
					.getCurrentIndex());
			int totalWPP = (totalLap * playerWayPoint.getLap() + playerWayPoint
					.getCurrentIndex());

			int distance = totalWPA - totalWPP;
			playerRank = distance >= lapDistance;// player is ahead of ai
		}
		
		return playerRank;
	}

}
