/*
 * Manages the plus-time gates as tasks. The constructor creates one primitive object per plus-time
 * point. reset clears the current tasks, scatters NPC cars over distinct waypoints, hands each
 * gate to the world and wraps it in its own TimingPlustimeHandler. Each update works out the
 * player's movement since the last frame and passes it, with the car's collision bounds, to a call
 * on the player's object. It then drops any task whose isDone reports true. Other code reaches the
 * live task set through query2 with code 100.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TimingTaskSystem extends RaceSystem implements Race.QueryListener {

 private TimingRaceData raceData;
 /**
  * Handlers remove themselves by identity through removeTask.
  */
 private Set<TimingTask> tasks = new HashSet<TimingTask>();
 private Object3D[] gates;
 private ModelComponent playerModel;
 private ComCollision playerCollision;
 private SimpleVector lastPosition = SimpleVector.a();
 private SimpleVector move = SimpleVector.a();

 protected TimingTaskSystem(NormalRace race) {
  super(race.getGameContext());
  raceData = (TimingRaceData) race.getNormalRaceData();
  playerModel = (ModelComponent) raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
  playerCollision = (ComCollision) raceData.playerCar.getComponent(Component.ComponentType.COLLISION);
  gates = new Object3D[raceData.plusTimePoints.length];
  for (int i = 0; i < gates.length; i++) {
   gates[i] = Primitives.a(10f);
   gates[i].a(raceData.plusTimePoints[i]);
  }
 }

 @Override
 public Object query2(int qCode, Object[] args) {
  // Only query code 100 is accepted, and it returns the live set itself.
  Assertions.check(qCode == 100);
  return tasks;
 }

 public void clearTasks() {
  // Each task gets onReset, and each of its models is passed to the world, before the set is
  // emptied.
  for (TimingTask task : tasks) {
   task.onReset();
   for (Object3D model : task.getModels()) {
    getGameContext().getWorld().a(model);
   }
  }
  tasks.clear();
 }

 public void removeTask(TimingTask remove) {
  // onReset runs before the task leaves the set, as it does in clearTasks.
  remove.onReset();
  tasks.remove(remove);
 }

 @Override
 public void reset() {
  super.reset();
  clearTasks();
  placeNpcCars();
  // Every gate stands again, each a task of its own.
  for (Object3D gate : gates) {
   getGameContext().getWorld().b(gate);
   tasks.add(new TimingPlustimeHandler(this, Collections.singletonList(gate)));
  }
  // Seeds lastPosition with the player's position at reset, so the first update measures movement
  // from there.
  playerModel.position(lastPosition);
 }

 @Override
 public void update(long elapsed) {
  // The player's car sweeps the way it went this frame: a gate it enters tells its handler.
  playerModel.position(move);
  move.m(lastPosition);
  lastPosition.l(move);
  playerModel.getObject3d().a(move, playerCollision.boundsSize, 1);
  // Finished tasks are removed through the iterator, so the set is not changed outside it during
  // the loop.
  Iterator<TimingTask> t = tasks.iterator();
  while (t.hasNext()) {
   TimingTask task = t.next();
   if (task.isDone(elapsed)) {
    for (Object3D model : task.getModels()) {
     getGameContext().getWorld().a(model);
    }
    t.remove();
    continue;
   }
  }

 }

 private void placeNpcCars() {
  int[] indexs = new int[raceData.npcNum];
  for (int i = 0; i < indexs.length; i++) {
   indexs[i] = -1;
  }
  for (int i = 0; i < raceData.npcNum; i++) {
   while (true) {
    int index = -1;
    // Picks an index from 2 to length − 3. For example, 20 waypoints give 2 to 17. There must be
    // more than 4 waypoints, and at least npcNum distinct values, or the retry loop never ends.
    index = MathUtil.random.nextInt(raceData.wayPoints.length - 4) + 2;
    // The first empty slot stores a new index. A match with an earlier slot rejects the candidate,
    // and the while loop then draws again.
    for (int j = 0; j < indexs.length; j++) {
     if (indexs[j] < 0) {
      indexs[j] = index;
      break;
     }

     if (index == indexs[j]) {
      index = -1;
      break;
     }
    }
    if (index >= 0) {
     // place this npc;

     ModelComponent modelCom = (ModelComponent) raceData.npcCars[i]
       .getComponent(Component.ComponentType.MODEL3D);
     Object3D carModel = modelCom.getObject3d();
     // Keeps the car's current height and takes x and z from the chosen waypoint's start position,
     // using the shared vector Util.vectorB.
     SimpleVector p = carModel.c(Util.vectorB);
     Util.vectorB.b(raceData.wayPoints[index].getStartPosition().x, p.y,
       raceData.wayPoints[index].getStartPosition().z);
     carModel.j(Util.vectorB);
     carModel.y();
     carModel.A();
     break;
    }
   }
  }
 }
}
