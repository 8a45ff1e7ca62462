/*
 * Condition true when targetCar's waypoint progress leads the npc argument's by at least
 * lapDistance, with no check on race position. Progress is lap times the npc argument's waypoint
 * count, plus the current index.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ScoreComponent;

public class WayPointAheadRule implements Rule.Condition
{
	private ScoreComponent playerScore;
	private ScoreComponent npcScore;
	private ComWayPoint playerWayPoint;
	private ComWayPoint npcWayPoint;
	private int lapDistance;

	GameEntity npc;

	public WayPointAheadRule(int lapDistance,GameEntity npc, GameEntity targetCar)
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
		int totalLap = playerWayPoint.getWayPointCount();
		int totalWPA = (totalLap * npcWayPoint.getLap() + npcWayPoint
				.getCurrentIndex());
		int totalWPP = (totalLap * playerWayPoint.getLap() + playerWayPoint
				.getCurrentIndex());
		
		// With 40 waypoints, the target at lap 1 index 5 gives 45 and the npc at lap 0 index 38
		// gives 38. The lead of 7 passes a lapDistance of 7 but not 8.
		return (totalWPA - totalWPP) >= lapDistance;// reuqire distance
	}

}
