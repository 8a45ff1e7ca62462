/*
 * No-op base for race triggers. TriggerManager calls these hooks on each trigger it holds, and
 * subclasses override only what they need. The type defaults to NONE.
 */
package com.mz.racing.play.trigger;

import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;

public class TriggerBase {

	public void update(long dt){
		
	}
	
	public void setManager(TriggerManager manager) {
		
	}
	
	public void onPause(TriggerManager manager) {
		
	}

	public void onReset(TriggerManager manager) {
				
	}
	
	public void onPreStart(TriggerManager manager) {
		
	}
	
	public void onStart(TriggerManager manager) {
		
	}
	public GAMEOBJECT_TYPE getGameObjectType() {
		return GAMEOBJECT_TYPE.NONE;
	}

}
