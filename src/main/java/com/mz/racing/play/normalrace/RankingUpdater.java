/*
 * Ranks the player against every NPC on each enabled frame by track progress and writes the
 * 1-based result into each ScoreComponent's racePosition. update runs in a fixed order: each
 * model's position call gets a reused vector, the waypoint index is synced from that vector, track
 * progress is computed against the waypoints, ranks are sorted, and elapsed time is added. The
 * constructor sets each score's lap to targetScore and starts the player in last place.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.components.ScoreComponent;
import com.threed.jpct.SimpleVector;

public class RankingUpdater extends RaceSystem {

	private NormalRaceData raceData;
	private int npcCount;
	private int totalRacers;
	private WayPoint[] waypoints;

	private ScoreComponent playerScore;
	private ModelComponent playerModel;
	private ModelComponent[] npcModels;
	private ScoreComponent[] npcScores;
	private SimpleVector[] npcPositions;

	/**
	 * ranks holds racer ids, i + 1 for NPC index i and npcCount + 1 for the player, and is sorted
	 * in step with scores.
	 */
	private int[] ranks;
	private float[] scores;

	/**
	 * Created once and passed again on every update, as npcPositions is for the NPCs.
	 */
	private SimpleVector position = SimpleVector.create();
	private boolean initialized = false;
	private boolean active = false;

	public RankingUpdater(NormalRace race) {
		super(race.getGameContext());

		raceData = race.getNormalRaceData();
		Assertions.assertNotNull(raceData);

		npcCount = raceData.npcNum;
		totalRacers = npcCount + 1;
		waypoints = race.getNormalRaceData().getWayPoints();

		playerScore = (ScoreComponent) raceData.playerCar.getComponent(Component.ComponentType.SCORE);
		playerScore.setLap(raceData.targetScore);
		playerScore.racePosition = totalRacers;

		playerModel = (ModelComponent) raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);

		npcModels = new ModelComponent[npcCount];
		npcScores = new ScoreComponent[npcCount];
		npcPositions = new SimpleVector[npcCount];
		for (int i=0; i<npcCount; i++) {
			npcScores[i] = (ScoreComponent) raceData.npcCars[i].getComponent(Component.ComponentType.SCORE);
			npcModels[i] = (ModelComponent) raceData.npcCars[i].getComponent(Component.ComponentType.MODEL3D);
			npcScores[i].setLap(raceData.targetScore);
			npcPositions[i] = SimpleVector.create();
		}

		ranks = new int[totalRacers];
		scores = new float[totalRacers];
	}

	@Override
	public void reset() {
		enable();
		playerScore.reset();
		for (ScoreComponent score : npcScores) {
			score.reset();
		}
	}

	@Override
	protected void onStart() {
		// Only the timers are reset when the race starts; reset clears the whole score.
		playerScore.resetTimers();
		for (int i=0; i<npcCount; i++) {
			npcScores[i].resetTimers();
		}
	}

	@Override
	public void update(long delta) {
		if (!isEnable()) {
			return;
		}
		// The order matters, since each step reads what the previous one left in the position
		// vectors and scores.
		syncModelPositions();
		moveCars();
		updatePositions();
		updateRanks();
		updateScores(delta);
	}

	private void updateScores(long delta) {
		playerScore.addTime(delta);
		for (int i=0; i<npcCount; i++) {
			npcScores[i].addTime(delta);
		}
	}

	private void updatePositions() {
		playerScore.updateTrackProgress(position, waypoints);
		for (int i=0; i<npcCount; i++) {
			npcScores[i].updateTrackProgress(npcPositions[i], waypoints);
		}
	}

	private void moveCars() {
		playerScore.syncWayPointIndex(raceData.startPosition, waypoints, position);
		for (int i=0; i<npcCount; i++) {
			npcScores[i].syncWayPointIndex(raceData.startPosition, waypoints, npcPositions[i]);
		}
	}

	private void syncModelPositions() {
		playerModel.position(position);
		for (int i=0; i<npcCount; i++) {
			npcModels[i].position(npcPositions[i]);
		}
	}

	private void updateRanks() {
		for (int i=0; i<npcCount; i++) {
			ranks[i] = i + 1;
			scores[i] = npcScores[i].getTrackProgress();
		}
		scores[npcCount] = playerScore.getTrackProgress();
		// The player takes the last slot, so on equal progress the strict comparison below leaves
		// every tied NPC ahead of the player.
		ranks[npcCount] = totalRacers;

		// Bubble sort in descending order; j + 1 reaches at most npcCount, the last slot. With two
		// NPCs at progress 0.5 and 0.8 and the player at 0.6, the ids sort to [2, 3, 1], so NPC 1
		// is first, the player second and NPC 0 third.
		for (int i=0; i<npcCount; i++) {
			for (int j=0; j<npcCount - i; j++) {
				if (scores[j] < scores[j+1]) {
					final float tmpd; final int tmpi;
					tmpd = scores[j]; scores[j] = scores[j+1]; scores[j+1] = tmpd;
					tmpi = ranks[j]; ranks[j] = ranks[j+1]; ranks[j+1] = tmpi;
				}
			}
		}

		for (int i=0; i<totalRacers; i++) {
			// Turns an id back into an array index; a result equal to npcCount means the player.
			final int idx = ranks[i] - 1;
			final int pos = i + 1;
			if (idx == npcCount) {
				playerScore.racePosition = pos;
			} else {
				npcScores[idx].racePosition = pos;
			}
		}
	}

}
