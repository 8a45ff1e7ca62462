/*
 * A task covering plus-time gate models. It registers itself as a collision listener on each model
 * it is given. On any collision it raises the shared static `collided` flag and asks the owning
 * TimingTaskSystem to remove it. isDone always returns false, so the task ends only through a
 * collision or a system-wide clear. TimingRaceRule reads and clears the flag.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.entity.GameEntity;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;

import java.util.List;

/**
 * 加时点的处理
 */
public class TimingPlustimeHandler extends TimingTask implements CollisionListener {

	private static final long serialVersionUID = 1L;
	private TimingTaskSystem mAiSystem;
 private GameEntity mThisEntity;
 private List<Object3D> models;
 
 /**
  * Static, so one flag is shared by every handler. A collision on any gate raises it until
  * TimingRaceRule consumes it.
  */
 public static boolean collided = false;
 
 public TimingPlustimeHandler(TimingTaskSystem aiSystem, List<Object3D> models) {
  mAiSystem = aiSystem;
  this.models = models;
  for (Object3D model : models) {
   model.addCollisionListener(this);
  }
 }


 @Override
 public void onReset() {
  super.onReset();
  removeModels();
 }

 @Override
 public boolean requiresPolygonIDs() {
  return false;
 }

 @Override
 public List<Object3D> getModels() {
  return models;
 }

 @Override
 public void collision(CollisionEvent ce) {
  collided = true;
  // removeTask runs this handler's onReset and then drops it from the task set.
  mAiSystem.removeTask(this);
 }

 @Override
 public boolean isDone(long elapsed) {
  return false;
 }

 private void removeModels() {
  for (Object3D model : models) {
   model.b(this);
  }
 }

}
