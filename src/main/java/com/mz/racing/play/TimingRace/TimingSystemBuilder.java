/*
 * Assembles the timing race's systems in a fixed order, which getSystems keeps. Civilian AI is
 * added only when the environment has civilians, and police AI only when police car data exists.
 * The result system is TimingRaceRule. The timing player and HUD systems come after the collision,
 * item, skill and buff systems, and TimingTaskSystem comes later still. The race must be a
 * NormalRace whose data is TimingRaceData, or the casts fail.
 */
package com.mz.racing.play.TimingRace;

import com.mz.racing.play.ItemSystem;
import com.mz.racing.play.CarAnimationSystem;
import com.mz.racing.play.EquipItemLoader;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.ai.AIPoliceSystem;
import com.mz.racing.play.ai.AiController;
import com.mz.racing.play.normalrace.BuffSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.task.TaskSystem;

public class TimingSystemBuilder extends RaceSystemBuilder {

 @Override
 protected void build(Race race) {
  // The cast assumes the race passed in is a NormalRace.
  NormalRace r = (NormalRace) race;
  add(buildControllSystem(race));
  add(buildWayPointSystem(r));
  add(buildPlayerMovementSystem(race));
  add(buildGameObjectSystem(race));
  add(new CarAnimationSystem(race));
  add(buildReportSystem(race));
  if (race.getRaceData().env.hasCivilians) {
   add(buildAiCivilianSystem(r));
  }
  if (race.getRaceData().policeCar != null) {
   add(buildPoliceSystem(r));
  }
  // The base rule system is an AiController.
  add(buildBaseRuleSystem(r));
  add(buildCollisionSystem(r));
  add(buildItemSystem(race));
  add(buildCharacterSkillSystem(race));
  add(buildBuffSystem(race));
  add(buildTimingPlayerSystem(r));
  add(buildTimingHudSystem(r));
  add(buildResultSystem(race));
  add(buildEffectSystem(race));
  add(buildCameraSystem(race));
  add(buildStateSystem(race));
  add(new TimingTaskSystem(r));
  add(new EquipItemLoader(race));
  add(buildParticleSystem(race));
  add(buildCharacterAttriSystem(race));
  add(buildCarSpecialSystem(race));
 }

 protected RaceSystem buildBaseRuleSystem(NormalRace race) {
  return new AiController(race);
 }

 @Override
 protected RaceSystem buildBuffSystem(Race r) {
  return new BuffSystem(r);
 }

 @Override
 protected RaceSystem buildItemSystem(Race r) {
  return new ItemSystem(r);
 }

 @Override
 protected RaceSystem buildResultSystem(Race r) {
  // Requires the race data to be TimingRaceData.
  return new TimingRaceRule((NormalRace) r,
    ((TimingRaceData) r.getRaceData()).initAccPoints());
 }

 protected RaceSystem buildTimingPlayerSystem(NormalRace r) {
  return new TimingPlayerSystem(r);
 }

 protected RaceSystem buildStateSystem(final Race r) {
  return new TaskSystem(r);
 }

 protected RaceSystem buildTimingHudSystem(NormalRace r) {
  return new TimingHudSystem(r);
 }

 @Override
 protected RaceSystem buildView2DSystem(Race r) {
  return null;
 }

 protected RaceSystem buildPoliceSystem(NormalRace r) {
  return new AIPoliceSystem(r);
 }

}
