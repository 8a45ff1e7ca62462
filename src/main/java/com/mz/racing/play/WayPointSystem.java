package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.normalrace.NormalRace;

public class WayPointSystem extends RaceSystem {
	private ComWayPoint playerWayPoint;
	private ComWayPoint[] npcWayPoints;
	private MoveComponent[] npcMovers;
	private int npcCount;

	private ComWayPoint[] civilianWayPoints;
	/**
	 * Stays 0 when the race has no civilians, so the civilian loops never touch the null array.
	 */
	private int civilianCount;

	private ComWayPoint policeWayPoint;

	public WayPointSystem(NormalRace race) {
		super(race.getGameContext());

		GameEntity playerCar = race.getNormalRaceData().playerCar;
		GameEntity[] npcs = race.getNormalRaceData().npcCars;

		// The NPC array must be non-null; an empty one gives npcCount 0 and skips all NPC work.
		npcCount = npcs.length;

		playerWayPoint = (ComWayPoint) playerCar
				.getComponent(Component.ComponentType.WAYPOINT);
		playerWayPoint.isFinished();

		npcWayPoints = new ComWayPoint[npcCount];
		npcMovers = new MoveComponent[npcCount];
		for (int i = 0; i < npcCount; i++) {
			// Every NPC must carry a WAYPOINT component, since isFinished is called on it right
			// away.
			npcWayPoints[i] = (ComWayPoint) npcs[i]
					.getComponent(Component.ComponentType.WAYPOINT);
			npcMovers[i] = (MoveComponent) npcs[i]
					.getComponent(Component.ComponentType.MOVE);
			npcWayPoints[i].isFinished();
		}

		if (race.getNormalRaceData().env.hasCivilians) {
			GameEntity[] civilians = race.getNormalRaceData().getCivilians();

			civilianCount = civilians.length;
			civilianWayPoints = new ComWayPoint[civilianCount];
			for (int i = 0; i < civilianCount; i++) {
				civilianWayPoints[i] = (ComWayPoint) civilians[i]
						.getComponent(Component.ComponentType.WAYPOINT);
				civilianWayPoints[i].isFinished();
			}
		}

		// The police car is optional; reset and update check for a null policeWayPoint.
		if (race.getNormalRaceData().policeCar != null) {
			policeWayPoint = (ComWayPoint) race.getNormalRaceData().policeCar
					.getComponent(Component.ComponentType.WAYPOINT);
			policeWayPoint.isFinished();
		}
	}

	@Override
	public void reset() {
		playerWayPoint.reset();
		for (int i = 0; i < npcCount; i++) {
			npcWayPoints[i].reset();
		}

		for (int i = 0; i < civilianCount; i++) {
			civilianWayPoints[i].reset();
		}

		if (policeWayPoint != null) {
			policeWayPoint.reset();
		}
	}

	@Override
	public void update(long deltaTime) {
		playerWayPoint.update(deltaTime);

		for (int i = 0; i < npcCount; i++) {
			npcWayPoints[i].update(deltaTime);
		}

		for (int i = 0; i < civilianCount; i++) {
			civilianWayPoints[i].update(deltaTime);
		}

		if (policeWayPoint != null) {
			policeWayPoint.update(deltaTime);
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Runs during PRESTART, START and FINISHING only, so waypoints stay still in any other
		// state, such as STOP.
		return state == Race.State.START || state == Race.State.PRESTART
				|| state == Race.State.FINISHING;
	}
}
