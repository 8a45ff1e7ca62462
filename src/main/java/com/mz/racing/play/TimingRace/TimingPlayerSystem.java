/*
 * On each enabled frame, reads the player car model's position into a reused vector. The score
 * component then derives the waypoint index from the race's start position, its waypoints and that
 * position, and the frame's time is added to the score timer. The constructor sets the score
 * component's lap target to the race's target score. reset re-enables the system and resets the
 * score.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.threed.jpct.SimpleVector;

public class TimingPlayerSystem extends RaceSystem {

 private TimingRaceData raceData;
 private WayPoint[] wayPoints;
 private ScoreComponent scoreComponent;
 /**
  * A scratch vector reused every frame. applyPosition fills it before updateProgress reads it, so
  * the call order in update matters.
  */
 private SimpleVector position = SimpleVector.a();
 private ModelComponent modelComponent;

 TimingPlayerSystem(NormalRace r) {
  super(r.getGameContext());
  Assertions.assertNotNull(r);
  raceData = (TimingRaceData) r.getNormalRaceData();
  Assertions.assertNotNull(raceData);
  scoreComponent = (ScoreComponent) raceData.playerCar
    .getComponent(Component.ComponentType.SCORE);
  scoreComponent.setLap(raceData.targetScore);
  modelComponent = (ModelComponent) raceData.playerCar
    .getComponent(Component.ComponentType.MODEL3D);
  wayPoints = raceData.getWayPoints();
 }

 @Override
 public void reset() {
  enable();
  scoreComponent.reset();
 }

 @Override
 public void update(long elapsed) {
  if (isEnable()) {
   applyPosition();
   updateProgress();
   updateScore(elapsed);
  }

 }

 private void updateScore(long elapsed) {
  scoreComponent.addTime(elapsed);
 }

 private void updateProgress() {
  scoreComponent.syncWayPointIndex(raceData.startPosition,
    wayPoints, position);
 }

 private void applyPosition() {
  modelComponent.position(position);
 }
}
