/*
 * Race data for timed races. It extends the normal race data with a time limit, returned by
 * initAccPoints, and with plus-time gate positions that TimingTaskSystem turns into gates. NPC
 * cars are created with the timing-race NPC car type and named "npc" plus their index. The same
 * call, with false, is applied to each car's "shadow" extra object and, when present, its "weiyi"
 * object.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.level.LevelContext;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.VectorHolder;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.Asset;
import com.mz.racing.play.data.Boost;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.data.PoliceCar;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class TimingRaceData extends NormalRaceData {

 /**
  * TimingRaceRule compares this against its elapsed milliseconds, so it is used as a limit in
  * milliseconds.
  */
 private long timeLimit;
 /** Where the plus-time gates stand (the race file's plustime nodes). */
 public SimpleVector[] plusTimePoints = new SimpleVector[0];

 public TimingRaceData(RaceEnvironment env, long pointLimit, WayPoint[] wp,
                       VectorHolder[] obsVectors, CarAttribute player, PersonConfig person,
                       CarAttribute[] npcs, Asset[] objs, Boost[] boost, PoliceCar policeCar) {
  super(env, player, person, npcs, objs, boost, policeCar, wp, obsVectors);
  // The constructor argument `pointLimit` becomes the time limit.
  this.timeLimit = pointLimit;
 }

 public long initAccPoints() {
  return timeLimit;
 }

 @Override
 protected void createNpcCars(LevelContext pctl) {
  // The NPC array is rebuilt with one car per attribute entry, and npcNum is kept equal to its
  // length.
  npcCars = new GameEntity[npcAttributes.length];
  npcNum = npcCars.length;
  for (int i = 0; i < npcNum; i++) {
   npcCars[i] = CarFactory.createNpcCar(CarFactory.CarType.NPC_OF_TIMING_RACE,
     npcAttributes[i], getNpcDatas(), pctl.getGameContext());
   npcCars[i].setName("npc" + i);
   ModelComponent npcMovable = (ModelComponent) npcCars[i]
     .getComponent(Component.ComponentType.MODEL3D);
   // The shadow object must exist, because only "weiyi" is null-checked.
   Object3D npcShadow = npcMovable.getExtraObject3d("shadow");
   npcShadow.b(false);
   Object3D npcWeiyi = npcMovable.getExtraObject3d("weiyi");
   if (npcWeiyi != null) {
    npcWeiyi.b(false);
   }
  }
 }

 @Override
 protected void init(LevelContext pctl) {
  super.init(pctl);
 }

}
