/*
 * Drives the player's race HUD on each frame. It reads the score, movement and waypoint components
 * of the player and of each NPC, and turns changes into MessagePoster posts and series-action
 * tips. The constructor caches those components, registers for message 3700 and posts the first
 * mission display. reset restores the -1 sentinels, so each watched value is posted again on the
 * next update. update first advances the shared timers and then runs the rank, gun, speed and
 * combo checks. Each check posts only when its value changed, and speed and combo are also
 * throttled by their timers.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EquipItemComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.item.EquipItemCooldowns;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;

public class NormalRaceStatus extends RaceSystem  implements Race.MessageListener{
	/**
	 * Set by showIntro on the first enabled update and never cleared, not even by reset, so the
	 * lap count is posted once per instance.
	 */
	private boolean introShown;
	/**
	 * Holds the previous frame's destroyCount; checkDestroyCombo compares the two so that it posts
	 * a tip only when the count rises.
	 */
	private int prevDestroyCount;
	private int destroyCount;
	private int prevFlyCount;
	private int flyCount;
	/**
	 * Holds the last waypoint index read from the player's score; the starting -1 makes the first
	 * updateRank post.
	 */
	protected int rank = -1;
	private int lastGunRank = -1;
	private int lastComboCount = -1;
	private int lastSpeed = -1;
	/**
	 * speedTimer and comboTimer accumulate delta and are zeroed only when their value is posted,
	 * which limits speed to one post per 100 ms and combo to one per 200 ms.
	 */
	private long speedTimer = 0;
	private long comboTimer = 0;
	private long elapsedTime = 0;
	/**
	 * Subtracted only from the player's waypoint index in progressOf, never from an NPC's.
	 */
	private final int progressOffset = 2;
	protected RaceContext raceContext;
	protected int npcCount;
	protected ScoreComponent playerScore;
	private MoveComponent playerMove;
	private int targetScore;
	private ComWayPoint playerWayPoint;
	private int wayPointCount;
	private float totalProgress;
	private ComWayPoint[] npcWayPoints;
	protected ScoreComponent[] npcScores;
	private int[] npcIndexes;
	private EquipItemCooldowns cooldowns;
	
	
	public NormalRaceStatus(NormalRace race){
		super(race.getGameContext());
		this.raceContext = race.getRaceContext();
		NormalRaceData raceData = race.getNormalRaceData();
		
		npcCount = raceData.npcNum;

		playerScore = (ScoreComponent) raceData.playerCar.getComponent(Component.ComponentType.SCORE);
		playerMove = (MoveComponent) raceData.playerCar.getComponent(Component.ComponentType.MOVE);
		targetScore = raceData.targetScore;
		playerWayPoint = (ComWayPoint) raceData.playerCar.getComponent(Component.ComponentType.WAYPOINT);
		wayPointCount = raceData.wayPoints.length;
		// Denominator for progressOf: with 20 waypoints and a targetScore of 3 it is 60, so one
		// lap fills a third of the bar.
		totalProgress = wayPointCount * targetScore;

		npcWayPoints = new ComWayPoint[npcCount];
		npcScores = new ScoreComponent[npcCount];
		npcIndexes = new int[npcCount];
		for (int i = 0; i < npcCount; i++) {
			npcWayPoints[i] = (ComWayPoint) raceData.npcCars[i].getComponent(Component.ComponentType.WAYPOINT);
			npcScores[i] = (ScoreComponent) raceData.npcCars[i].getComponent(Component.ComponentType.SCORE);
		}
		cooldowns = ((EquipItemComponent)raceData.playerCar.getComponent(Component.ComponentType.ITEM)).getEquipItem();
		// Only id 3700 is registered, which matches the single case that onMessage accepts.
		race.registerMessageListener(3700, this);
		resetRankHud();
	}
	
	@Override
	public void onMessage(int messageId, Object[] params) {
		switch (messageId) {
		case 3700:
		    MessagePoster.postTaskText(params[0].toString());
			break;
		default:
			// Any other id throws, so registering this listener for more ids needs a matching case
			// here.
			throw new RuntimeException("this is error msgId=" + messageId);
		}
		
	}

	
	@Override
	public void reset() {
		enable();
		rank = -1;
		lastGunRank = -1;
		lastComboCount = -1;
		lastSpeed = -1;
		speedTimer = 0;
		comboTimer = 0;
		elapsedTime = 0;
		// Posts the current progress of all racers before the mission display goes back to
		// npcCount + 1.
		refreshRankings();
		resetRankHud();
	}
	
	@Override
	public void update(long delta) {
		if (!isEnable()) {
			return;
		}
		// The timers advance before the checks, so this frame's delta already counts toward this
		// frame's throttle.
		speedTimer += delta;
		comboTimer += delta;
		elapsedTime += delta;
		
		if(!introShown) {
			showIntro();	
		}
		
		updateRank();
		updateGun();
		updateSpeed();
		updateComboStatus();		
		clearItemFlags();
		checkDestroyCombo();
		checkFlyCombo();
		updateTimer(delta);
	}
	
	private void updateTimer(long delta) {
		MessagePoster.postTime(delta);	
	}

	
	public void checkDestroyCombo() {
		prevDestroyCount = destroyCount;
		destroyCount = playerScore.getComboCount();
		// Posts only when the count rises to a nonzero value: going from 2 to 3 posts 3, while
		// going from 3 to 0 updates silently.
		if(destroyCount != 0 && prevDestroyCount < destroyCount)
			SeriesActionTipsManager.getInstance().sendActionTip(SeriesActionTipsManager.SerieActionType.MSG_SERIES_HIT_DESTOR, destroyCount);
	}
	
	public void checkFlyCombo() {
		prevFlyCount = flyCount;
		flyCount = playerScore.getMissedCheckpoints();		
		if(flyCount != 0 && prevFlyCount < flyCount)
			SeriesActionTipsManager.getInstance().sendActionTip(SeriesActionTipsManager.SerieActionType.MSG_SERIETS_FLY, flyCount);
	}

	private void clearItemFlags() {
		// Sets every true entry of the array returned by getFlags to false on each enabled frame.
		boolean[] flags = cooldowns.getFlags();
		for (int i=0; i<flags.length; i++) {
			if(flags[i]) {
				flags[i] = false;
			}
		}
	}
	
	protected void updateRank() {
		if (rank != playerScore.getWayPointIndex()) {
			rank = playerScore.getWayPointIndex();
			// Rounds at or past targetScore are not posted, and a negative index is shown as 0;
			// with targetScore 3, index -1 posts 0 and index 3 posts nothing.
			if (rank < targetScore) {
				MessagePoster.postCurrentRound(rank > 0 ? rank : 0);
			}
		}
	}
	
	protected void updateComboStatus() {
		long combo = raceContext.getCombo();
		
		// 每 200 ms 最多刷新一次
		if(comboTimer >= 200 && lastComboCount != combo){
			lastComboCount = (int)combo;
			MessagePoster.postHudTime(lastComboCount, 0);
			comboTimer = 0; 
		}
	}

	private float progressOf(int i) {
		if (i == -1) {
			// The numerator is an int and the division is float: with 20 waypoints and targetScore
			// 3, index 12 on lap 1 gives (12 - 2 + 20) / 60 = 0.5.
			return (playerWayPoint.getCurrentIndex() - progressOffset + playerWayPoint.getLap() * wayPointCount) / totalProgress;
		} else {
			return (npcWayPoints[i].getCurrentIndex() + npcWayPoints[i].getLap() * wayPointCount) / totalProgress;
		}
	}

	private void refreshRankings() {
		// The player is posted under id -1 and each NPC under its array index, but an NPC only
		// while its waypoint index is below targetScore.
		MessagePoster.postRaceProgress(progressOf(-1), -1);
		for (int i = 0; i < npcCount; i++) {
			if (npcScores[i].getWayPointIndex() <= targetScore - 1) {				
				MessagePoster.postRaceProgress(progressOf(i), i);				
			}
		}
	}
	
	private void resetRankHud() {
		// updateGun uses the same post with the race position, so the display starts at last
		// place, npcCount + 1.
		MessagePoster.postRaceMission(-1, npcCount + 1);
	}
		
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void updateGun() {
		if(lastGunRank != playerScore.racePosition) {
			lastGunRank = playerScore.racePosition;
			MessagePoster.postRaceMission(-1, lastGunRank);
		}
	}
	
	private void updateSpeed(){
		if (speedTimer >= 100 && lastSpeed != playerMove.getTotalSpeed()) {
			// The speed is truncated toward zero and negatives are clamped: -3.7 becomes -3 and
			// then 0, and 87.9 becomes 87.
			lastSpeed = (int)playerMove.getTotalSpeed();
			if(lastSpeed < 0){
				lastSpeed = 0;
			}
			MessagePoster.postSpeedDisplay(lastSpeed);
			speedTimer = 0; 
		}
	}
	
	private void showIntro() {
		MessagePoster.postLapCount(targetScore);
		introShown = true;
	}
	
	
}
