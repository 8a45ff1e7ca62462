/*
 * Drives a lap-counter model from the player's waypoint progress, passing a checked flag to the
 * model's b method each frame. The flag is true only near a lap boundary: in the last tenth of the
 * waypoints of the previous lap, or the first tenth of the target lap. When the race's current
 * task exists and is not timed, the flag is forced false. It works only in a NormalRace; in any
 * other race type it stays inert.
 */
package com.mz.racing.play.trigger;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.resource.ModelLoader.GameObjectDef;
import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.task.RaceTask;
import com.mz.racing.play.task.TaskSystem;
import com.threed.jpct.Object3D;

public class LapCounterTrigger extends TriggerBase{

	private ComWayPoint waypoint;
	private NormalRace race;
	private Object3D model;
	
	private int lapIndex;
	
	private RaceTask wayPointTracker;
	
	/**
	 * A race that is not a NormalRace throws ClassCastException, which is caught here and leaves
	 * race null, so update does nothing.
	 */
	public LapCounterTrigger(Race e,GameObjectDef objectDef){
		
		try{
			this.race = (NormalRace)e;
		}catch(Exception ex)
		{
			this.race = null;
		}
		
		if(this.race!=null){
			lapIndex = objectDef.intArg0;
			model = objectDef.object3D;
			
			waypoint = (ComWayPoint) this.race.getNormalRaceData().playerCar.getComponent(ComponentType.WAYPOINT);
			model.b(false);
			
			TaskSystem taskSystem = SystemManager.getInstance().getTaskSystem();
			if(taskSystem!=null){
				// The task may not exist yet, so update retries this lookup every frame while it
				// is null.
				wayPointTracker = taskSystem.getTask();
			}
		}
	}
	
	@Override
	public void update(long dt) {
		if(this.race!=null){
			
			if(wayPointTracker==null)
			{
				TaskSystem taskSystem = SystemManager.getInstance().getTaskSystem();
				if(taskSystem!=null){
					wayPointTracker = taskSystem.getTask();
				}
			}
			
			if(wayPointTracker!=null && !wayPointTracker.isTimed()){
				model.b(false);
				return ;
			}
			
			// Fraction of the lap done, e.g. waypoint 45 of 50 gives 0.9.
			float percentage = (float) waypoint.getCurrentIndex()/(float) waypoint.getWayPointCount();
			
			int temp = 0;
			
			if(lapIndex<=0){
				temp	= 	this.race.getNormalRaceData().targetScore;
			}else{
				// Example: lapIndex 2 gives temp 1, so checked holds on lap 0 past 90% of the
				// waypoints, or on lap 1 within the first 10%.
				temp  = this.lapIndex-1;
				int totalLap = this.race.getNormalRaceData().targetScore;
				

				// A lapIndex of targetScore+1 sets temp to -1, so a match needs lap -2 or -1.
				if(temp==totalLap){
					temp = -1;
				}
			}
			
			boolean checked = (percentage>0.9f && waypoint.getLap()==temp-1)||
							(percentage<0.1f && waypoint.getLap()==temp);
	
			// b is called only when g reports a value different from checked.
			if(model.g() != checked){
				model.b(checked);
			}
		}
	}
	
	@Override
	public GAMEOBJECT_TYPE getGameObjectType() {
		return GAMEOBJECT_TYPE.LAP_COUNTER;
	}

}
