/*
 * Base for the tasks that TimingTaskSystem polls each frame through isDone. onReset is an empty
 * hook.
 */
package com.mz.racing.play.TimingRace;

import com.threed.jpct.Object3D;

import java.util.List;

/**
 * 任务基类
 */
public abstract class TimingTask {

 abstract public boolean isDone(long elapsed);

 abstract public List<Object3D> getModels();

 public void onReset() {
 }

}
