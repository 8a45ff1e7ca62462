/*
 * A template that collects a race's systems in the order a subclass adds them. getSystems runs the
 * subclass's build, then copies the collected list into an array. The buildX methods are default
 * factories that a subclass may override. add skips null, so a factory that returns null leaves
 * its system out. The particle, character-attribute and car-special factories first initialise a
 * singleton for the race, then return that shared instance.
 */
package com.mz.racing.play;

import com.mz.racing.play.ai.AICivilianSystem;
import com.mz.racing.play.camera.RaceCameraSystem;
import com.mz.racing.play.character.attribute.CharacterAttriSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.normalrace.BuffSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.WayPointDebugView;
import com.mz.racing.play.trigger.TriggerManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

public abstract class RaceSystemBuilder {

 /**
  * The list keeps insertion order, and the returned array preserves it. The shown code only
  * appends to this list, in add.
  */
 private ArrayList<RaceSystem> mSystems = new ArrayList<RaceSystem>(30);

 /**
  * Call order matters: build fills mSystems, and only then is the array sized from it.
  */
 public final RaceSystem[] getSystems(Race race) {
  build(race);
  RaceSystem[] systems = new RaceSystem[mSystems.size()];
  mSystems.toArray(systems);
  return systems;
 }

 protected final void add(RaceSystem system) {
  if (system != null) {
   mSystems.add(system);
  }
 }

 protected abstract void build(Race race);

 protected abstract RaceSystem buildResultSystem(Race race);

 protected RaceSystem buildBarCollisionSystem(Race race) {
  return new BarCollisionSystem(race);
 }

 protected RaceSystem buildBuffSystem(Race race) {
  return new BuffSystem(race);
 }

 protected RaceSystem buildCameraSystem(Race race) {
  return new RaceCameraSystem(race);
 }

 protected RaceSystem buildWayPointSystem(NormalRace race) {
  return new WayPointSystem(race);
 }

 protected abstract RaceSystem buildView2DSystem(Race race);

 /**
  * The control mode is read from the PlayerInfo singleton at build time, so a later change there
  * does not affect this race.
  */
 protected RaceSystem buildControllSystem(Race race) {
  return new SensorControlSystem(race, PlayerInfo.getInstance().OperationMode);
 }

 protected RaceSystem buildEffectSystem(Race race) {
  return new RaceEffectSystem(race);
 }

 protected RaceSystem buildDebugSystem(NormalRace race) {
  return new WayPointDebugView(race);
 }

 protected AICivilianSystem buildAiCivilianSystem(NormalRace race) {
  return new AICivilianSystem(race);
 }

 protected CollisionSystem buildCollisionSystem(Race race) {
  return new CollisionSystem(race);
 }

 protected RaceSystem buildItemSystem(Race race) {
  return new ItemSystem(race);
 }

 protected RaceSystem buildGameObjectSystem(Race race) {
  return new TriggerManager(race);
 }

 protected RaceSystem buildPlayerMovementSystem(Race race) {
  // Passes RaceFactory's static waypointVersion to the movement system factory.
  return BasePlayerMovementSystem.createInstance(race,
    RaceFactory.waypointVersion);
 }

 protected RaceSystem buildReportSystem(Race race) {
  return new FpsReporter(race);
 }

 protected RaceSystem buildParticleSystem(Race race) {
  // init must come before getInstance, so the singleton returned is the one bound to this race.
  ParticleManager.init(race);
  return ParticleManager.getInstance();
 }

 protected RaceSystem buildCharacterAttriSystem(Race race) {
  CharacterAttriSystem.createInstance(race);
  return CharacterAttriSystem.getInstance();
 }

 protected RaceSystem buildCarSpecialSystem(Race raceContext) {
  SkillManager.init(raceContext);
  return SkillManager.getInstance();
 }

 protected RaceSystem buildCharacterSkillSystem(Race raceContext) {
  return new CharacterSkillSystem(raceContext);
  
 }
}
